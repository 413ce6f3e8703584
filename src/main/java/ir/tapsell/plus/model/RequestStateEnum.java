/*
 * States of an ad request, with UNKNOWN as a catch-all; WaterfallState holds one.
 */
package ir.tapsell.plus.model;

public enum RequestStateEnum {
    SEND_REQUEST,
    IN_REQUEST,
    IS_READY,
    DELIVERED,
    FINISHED,
    UNKNOWN
}
