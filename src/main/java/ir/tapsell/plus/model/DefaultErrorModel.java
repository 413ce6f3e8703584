/*
 * Gson-read name and id pair whose getters return an empty string instead of null.
 */
package ir.tapsell.plus.model;

import com.google.gson.annotations.SerializedName;

public class DefaultErrorModel {

  @SerializedName("name")
  private String name;

  @SerializedName("id")
  private String id;

  public String getId() {
    return id == null ? "" : id;
  }

  public String getName() {
    return name == null ? "" : name;
  }
}
