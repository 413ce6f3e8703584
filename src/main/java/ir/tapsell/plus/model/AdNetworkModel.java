package ir.tapsell.plus.model;

import ir.tapsell.plus.zf;

public class AdNetworkModel {
    @zf("name")
    private AdNetworkEnum adNetwork;
    @zf("params")
    private AdNetworkParamsModel params;

    public AdNetworkModel(AdNetworkEnum adNetwork, AdNetworkParamsModel params) {
        this.adNetwork = adNetwork;
        this.params = params;
    }

    /**
     * A null network maps to UNKNOWN rather than null.
     */
    public AdNetworkEnum getAdNetwork() {
        return adNetwork == null ? AdNetworkEnum.UNKNOWN : adNetwork;
    }

    public AdNetworkParamsModel getParams() {
        // Null params give a fresh empty params object on each call, so edits to it are lost.
        return params == null ? new AdNetworkParamsModel() : params;
    }
}
