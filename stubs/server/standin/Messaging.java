/*
 * The stand-in server's answers to the messaging screens. See StandIn.
 */
package standin;

final class Messaging {

    private Messaging() {
    }

    static void register() {
    }
}
