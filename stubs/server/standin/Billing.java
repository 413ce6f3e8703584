/*
 * The stand-in server's answers to the shop, the token tool and the purchase sync service. See StandIn.
 */
package standin;

final class Billing {

    private Billing() {
    }

    static void register() {
    }
}
