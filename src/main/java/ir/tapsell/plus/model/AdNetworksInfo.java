/*
 * Plain holder of per-network ids, keys and a signature; every field is public and starts null.
 */
package ir.tapsell.plus.model;

public class AdNetworksInfo {
    public String unityAdId;
    public String adMobId;
    public String tapsellId;
    public String chartBoostId;
    public String chartBoostSig;
    public String appLovinId;
    public String facebookId;
    public String mintegralId;
    public String mintegralKey;
}
