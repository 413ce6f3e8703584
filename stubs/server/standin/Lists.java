/*
 * The stand-in server's answers to the list and management screens. See StandIn.
 */
package standin;

final class Lists {

    private Lists() {
    }

    static void register() {
    }
}
