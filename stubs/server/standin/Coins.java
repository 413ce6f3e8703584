/*
 * The stand-in server's answers to the coin, lottery and wheel screens. See StandIn.
 */
package standin;

import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

final class Coins {

    private Coins() {
    }

    static void register() {
        registerWheels();
    }

    // ---- The lucky wheels (gardoone_m1 on kind "M", gardoone_b1 on kind "B") ----

    /** The rank each slot of the wheel (gardoone_m2's labels, in order) gives. */
    static final int[] WHEEL_PRIZES = {10, 4, 5, 7, 2, 4, 1, 3};
    static final Random wheelRandom = new Random();

    /**
     * Each wheel's ticket check and spin. A user is known by bat; tickets are the user's field
     * "tickets_M" or "tickets_B" (update_purchase.php adds them), rank its field "magham".
     */
    static void registerWheels() {
        for (String kind : new String[]{"M", "B"}) {
            String tickets = "tickets_" + kind;
            StandIn.endpoints.put("Gardoone_check_" + kind + ".php", params -> {
                Map<String, String> user = StandIn.userBy("bat", params.get("bat"));
                if (user == null) {
                    return new JSONObject().put("error", true).put("error_msg", "01").toString();
                }
                return new JSONObject().put("error", false).put("user", new JSONObject()
                        .put("1", user.getOrDefault(tickets, "0")).put("8", user.getOrDefault("magham", "0"))).toString();
            });
            // Spends a ticket and credits the prize of the slot it sends: the wheel stops with
            // slot (8 - t) mod 8 under the pointer for target t.
            StandIn.endpoints.put("Gardoone_" + kind + ".php", params -> {
                Map<String, String> user = StandIn.userBy("bat", params.get("bat"));
                if (user == null) {
                    return new JSONObject().put("error", true).put("error_msg", "01").toString();
                }
                int left = Integer.parseInt(user.getOrDefault(tickets, "0"));
                if (left < 1) {
                    return new JSONObject().put("error", false).put("user", new JSONObject()
                            .put("1", "0").put("g", "0").put("2", "no")).toString();
                }
                int target = 1 + wheelRandom.nextInt(8);
                int prize = WHEEL_PRIZES[(8 - target) % 8];
                user.put(tickets, String.valueOf(left - 1));
                user.put("magham", String.valueOf(Integer.parseInt(user.getOrDefault("magham", "0")) + prize));
                return new JSONObject().put("error", false).put("user", new JSONObject()
                        .put("1", String.valueOf(target)).put("g", String.valueOf(prize)).put("2", "yes")).toString();
            });
        }
    }
}
