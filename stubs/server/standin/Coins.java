/*
 * The stand-in server's answers to the coin, lottery and wheel screens. See StandIn.
 */
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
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
}
