/*
 * The stand-in server's answers to the coin, lottery and wheel screens. See StandIn.
 */
package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import org.json.JSONException;
import org.json.JSONObject;

public final class Coins {

    /** Each user's wallet (kif) in toman, by user code; the wheels and purchases credit it. */
    public static final Map<String, Long> coins = new HashMap<>();
    /** The emojis each user has won, by user code. */
    public static final Map<String, List<String>> emojis = new HashMap<>();

    static final long EMOJI_PRICE = 2;
    static final String[] EMOJI_NAMES = {"خنده", "قلب", "ستاره", "گل", "خورشید"};

    private Coins() {
    }

    static void register() {
        registerWallet();
        registerWheels();
        StandIn.resets.add(() -> {
            coins.clear();
            emojis.clear();
        });
    }

    /** The emoji lottery: Get_KifPool.php and Purchase_Random_Emoji.php (sha = psn, bat). */
    static void registerWallet() {
        StandIn.endpoints.put("Get_KifPool.php", params -> {
            Map<String, String> user = walletUser(params);
            if (user == null) {
                return error("کاربر یافت نشد").toString();
            }
            long kif = coins.getOrDefault(user.get("code"), 0L);
            return new JSONObject().put("error", false)
                    .put("user", new JSONObject().put("kif", String.valueOf(kif))).toString();
        });
        StandIn.endpoints.put("Purchase_Random_Emoji.php", params -> {
            Map<String, String> user = walletUser(params);
            if (user == null) {
                return error("کاربر یافت نشد").toString();
            }
            String code = user.get("code");
            long kif = coins.getOrDefault(code, 0L);
            if (kif < EMOJI_PRICE) {
                return error("موجودی کافی نیست").put("current_wallet", kif).toString();
            }
            coins.put(code, kif - EMOJI_PRICE);
            int won = ThreadLocalRandom.current().nextInt(EMOJI_NAMES.length);
            String name = EMOJI_NAMES[won];
            emojis.computeIfAbsent(code, c -> new ArrayList<>()).add(name);
            return new JSONObject().put("error", false).put("new_wallet", kif - EMOJI_PRICE)
                    .put("won_emoji", new JSONObject().put("emoji_name", name)
                            .put("emoji_url", "https://localhost/emoji/" + won + ".png")).toString();
        });
    }

    private static Map<String, String> walletUser(Map<String, String> params) {
        Map<String, String> user = StandIn.userBy("psn", params.get("sha"));
        return user != null && user.get("bat").equals(params.get("bat")) ? user : null;
    }

    private static JSONObject error(String message) throws JSONException {
        return new JSONObject().put("error", true).put("error_msg", message);
    }

    // ---- The lucky wheels (gardoone_m1 on kind "M", gardoone_b1 on kind "B") ----

    /** The rank each slot of the wheel (gardoone_m2's labels, in order) gives. */
    static final int[] WHEEL_PRIZES = {10, 4, 5, 7, 2, 4, 1, 3};

    /**
     * Each wheel's ticket check and spin. A user is known by bat; tickets are the user's field
     * "tickets_M" or "tickets_B" (update_purchase.php adds them), rank its field "daraje".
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
                        .put("1", user.getOrDefault(tickets, "0")).put("8", user.getOrDefault("daraje", "0"))).toString();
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
                int target = 1 + ThreadLocalRandom.current().nextInt(8);
                int prize = WHEEL_PRIZES[(8 - target) % 8];
                user.put(tickets, String.valueOf(left - 1));
                user.put("daraje", String.valueOf(Integer.parseInt(user.getOrDefault("daraje", "0")) + prize));
                // The news of winners (akhbar.php) lists what each user last won, and when.
                user.put("prize", String.valueOf(prize));
                user.put("won", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
                return new JSONObject().put("error", false).put("user", new JSONObject()
                        .put("1", String.valueOf(target)).put("g", String.valueOf(prize)).put("2", "yes")).toString();
            });
        }
    }
}
