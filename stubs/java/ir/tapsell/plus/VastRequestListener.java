/*
 * Stand-in for the ad SDK's VAST listener type that TapsellPlus names; VAST ads are not served,
 * so nothing calls it.
 */
package ir.tapsell.plus;

public interface VastRequestListener {
}
