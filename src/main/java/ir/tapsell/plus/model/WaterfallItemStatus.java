package ir.tapsell.plus.model;

import ir.tapsell.plus.zf;

/**
 * Per-item states whose annotation strings match the constant names exactly, case included.
 */
public enum WaterfallItemStatus {
    @zf("Created")
    Created,
    @zf("Requested")
    Requested,
    @zf("Canceled")
    Canceled,
    @zf("RequestError")
    RequestError,
    @zf("Filled")
    Filled,
    @zf("Timeout")
    Timeout,
    @zf("Show")
    Show,
    @zf("ShowError")
    ShowError
}
