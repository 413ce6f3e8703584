/*
 * Pairs a network constant with its parameters, read by Gson from "name" and "params"; neither
 * getter returns null.
 */
package ir.tapsell.plus.model;

import com.google.gson.annotations.SerializedName;

public class AdNetworkModel {
    @SerializedName("name")
    private AdNetworkEnum adNetwork;
    @SerializedName("params")
    private AdNetworkParamsModel params;

    public AdNetworkModel(AdNetworkEnum adNetwork, AdNetworkParamsModel params) {
        this.adNetwork = adNetwork;
        this.params = params;
    }

    /**
     * A null name maps to UNKNOWN.
     */
    public AdNetworkEnum getAdNetwork() {
        return adNetwork == null ? AdNetworkEnum.UNKNOWN : adNetwork;
    }

    /**
     * A missing params object yields a new empty AdNetworkParamsModel whose getters all return "".
     */
    public AdNetworkParamsModel getParams() {
        return params == null ? new AdNetworkParamsModel() : params;
    }
}
