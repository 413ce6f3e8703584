/*
 * Mutable request state plus a step counter that starts at 0.
 */
package ir.tapsell.plus.model;

public class WaterfallState {

    public RequestStateEnum state;
    public int step;

    public WaterfallState(RequestStateEnum state) {
        this.state = state;
    }
}
