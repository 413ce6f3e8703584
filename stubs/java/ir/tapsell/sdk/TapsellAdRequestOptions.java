/*
 * Stand-in for the plain Tapsell SDK's request options; the app sets none.
 */
package ir.tapsell.sdk;

public class TapsellAdRequestOptions {
}
