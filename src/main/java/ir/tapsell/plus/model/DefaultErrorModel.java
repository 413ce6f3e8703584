package ir.tapsell.plus.model;

import ir.tapsell.plus.zf;

public class DefaultErrorModel {

  @zf("name")
  private String name;

  @zf("id")
  private String id;

  /**
   * Both getters return an empty string in place of null.
   */
  public String getId() {
    return id == null ? "" : id;
  }

  public String getName() {
    return name == null ? "" : name;
  }
}
