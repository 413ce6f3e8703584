/*
 * Gson-read list of ad networks with a debug flag and a user id; the getters replace missing
 * values with empty defaults.
 */
package ir.tapsell.plus.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AdNetworkListModel {

    @SerializedName("adNets")
    private List<AdNetworkModel> adNets;

    @SerializedName("debugMode")
    private boolean debugMode;

    @SerializedName("userId")
    private String userId;

    /**
     * Returns a fresh empty list when adNets is null, so items added to that result are not kept.
     */
    public List<AdNetworkModel> getAdNets() {
        return adNets == null ? new ArrayList<>() : adNets;
    }

    public String getUserId() {
        return userId == null ? "" : userId;
    }

    public boolean isDebugMode() {
        return debugMode;
    }
}
