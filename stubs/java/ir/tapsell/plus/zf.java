/*
 * Stand-in for the serialized-name annotation (gson's, under its shrunk name) that the ad models
 * carry; nothing reads it here.
 */
package ir.tapsell.plus;

public @interface zf {
    String value();
}
