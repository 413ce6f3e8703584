/*
 * The stand-in server's answers to the coin, lottery and wheel screens. See StandIn.
 */
package standin;

final class Coins {

    private Coins() {
    }

    static void register() {
    }
}
