/*
 * Holds a network's app id, key and signature, read from appId, appKey and appSignature; each
 * getter turns null into an empty string.
 */
package ir.tapsell.plus.model;

import com.google.gson.annotations.SerializedName;

public class AdNetworkParamsModel {

    @SerializedName("appId")
    private String id;

    @SerializedName("appKey")
    private String key;

    @SerializedName("appSignature")
    private String signature;

    /**
     * Leaves key unset, so getKey returns "" for objects built here.
     */
    public AdNetworkParamsModel(String id, String signature) {
        this.id = id;
        this.signature = signature;
    }

    public AdNetworkParamsModel() {
    }

    public String getId() {
        return id == null ? "" : id;
    }

    public String getKey() {
        return key == null ? "" : key;
    }

    public String getSignature() {
        return signature == null ? "" : signature;
    }
}
