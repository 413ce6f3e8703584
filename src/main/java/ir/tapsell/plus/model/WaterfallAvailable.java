/*
 * Three-way choice among Tapsell, a waterfall, or neither.
 */
package ir.tapsell.plus.model;

public enum WaterfallAvailable {

    TAPSELL,
    WATERFALL,
    NONE
}
