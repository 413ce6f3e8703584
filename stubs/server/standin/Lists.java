/*
 * The stand-in server's answers to the list and management screens: managers, users (100 a page),
 * colour holders, colour and rank sellers, people by when they were last seen, the lucky wheel's
 * winners, and 13_pm_rang.php, which sells a public-message colour for diamonds. See StandIn.
 *
 * Every list is made of the users StandIn holds, each as a row with every key the screens read:
 * id = code, s1 = psn (the identity _04_pm is opened with), s2 and s4 = name, s3 = prize,
 * s5/s6 = date/time won, s10 = last seen or won ("yyyy-MM-dd HH:mm:ss"), s11..s13 = the bought
 * gradient and text colours ("aaaaaa" for none), s15 = rank, s16 and s17 = theme. Besides Core's
 * fields a user may carry: modir ("1" for a manager), daraje (rank), seen (set by f25.php), almas
 * (diamonds), c1..c3 (bought colours), theme, froshande ("rang" or "magham" for a seller), prize
 * and won (the wheel).
 */
package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONObject;

final class Lists {

    /** What a public-message colour costs, in diamonds. */
    static final int COLOUR_PRICE = 20;
    static final int PAGE = 100;

    private Lists() {
    }

    static void register() {
        // A start registers through f25.php: that is when a user was last seen.
        StandIn.Endpoint f25 = StandIn.endpoints.get("f25.php");
        StandIn.endpoints.put("f25.php", params -> {
            String reply = f25.answer(params);
            Map<String, String> user = StandIn.userBy("psn", params.get("datas1"));
            if (user != null) {
                user.put("seen", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            }
            return reply;
        });
        StandIn.endpoints.put("18_modir_read.php", params -> list(user -> "1".equals(user.get("modir"))
                || StandIn.admin.equals(user.get("psn")), null, "seen"));
        StandIn.endpoints.put("18_karbaran.php", params -> {
            int from;
            try {
                from = Integer.parseInt(params.get("datas1"));
            } catch (NumberFormatException e) {
                return new JSONObject().put("error", true).put("error_msg", "01").toString();
            }
            List<Map<String, String>> all = new ArrayList<>(StandIn.users.values());
            JSONArray page = new JSONArray();
            for (int i = Math.max(from, 0); i < Math.min(from + PAGE, all.size()); i++) {
                page.put(row(all.get(i), "seen").put("s12", String.valueOf(all.size())));
            }
            return page.toString();
        });
        StandIn.endpoints.put("17_coloran.php", params -> list(user -> user.containsKey("c1"), null, "seen"));
        StandIn.endpoints.put("17_coloran_san.php", params -> list(user -> user.containsKey("theme"), null, "seen"));
        StandIn.endpoints.put("17_rfroshan.php", params -> list(user -> "rang".equals(user.get("froshande")), null, "seen"));
        StandIn.endpoints.put("17_mfroshan.php", params -> list(user -> "magham".equals(user.get("froshande")), null, "seen"));
        StandIn.endpoints.put("zz.php", params -> list(user -> user.containsKey("seen"), "seen", "seen"));
        StandIn.endpoints.put("akhbar.php", params -> list(user -> user.containsKey("won"), "won", "won"));
        // sha and bat are the buyer's identity and token; c1, c2 the gradient, c3 the text colour.
        StandIn.endpoints.put("13_pm_rang.php", params -> {
            Map<String, String> user = StandIn.userBy("psn", params.get("sha"));
            JSONObject reply = new JSONObject().put("user", new JSONObject().put("1", "no"));
            if (user == null || !user.get("bat").equals(params.get("bat"))) {
                return reply.put("error", true).put("error_msg", "01").toString();
            }
            for (String c : new String[]{"c1", "c2", "c3"}) {
                if (params.get(c) == null || !params.get(c).matches("#[0-9A-Fa-f]{6}")) {
                    return reply.put("error", true).put("error_msg", "01").toString();
                }
            }
            int almas = Integer.parseInt(user.getOrDefault("almas", "0"));
            if (almas >= COLOUR_PRICE) {
                user.put("almas", String.valueOf(almas - COLOUR_PRICE));
                for (String c : new String[]{"c1", "c2", "c3"}) {
                    user.put(c, params.get(c));
                }
                reply.getJSONObject("user").put("1", "yes");
            }
            return reply.put("error", false).toString();
        });
    }

    /** The users that {@code which} picks, newest {@code newest} first if given, as rows. */
    private static String list(Predicate<Map<String, String>> which, String newest, String s10) throws Exception {
        List<Map<String, String>> picked = new ArrayList<>();
        for (Map<String, String> user : StandIn.users.values()) {
            if (which.test(user)) {
                picked.add(user);
            }
        }
        if (newest != null) {
            picked.sort(Comparator.comparing((Map<String, String> user) -> user.get(newest)).reversed());
        }
        JSONArray rows = new JSONArray();
        for (Map<String, String> user : picked) {
            rows.put(row(user, s10));
        }
        return rows.toString();
    }

    private static JSONObject row(Map<String, String> user, String s10) throws Exception {
        String name = user.get("name");
        String[] won = user.getOrDefault("won", "0 0").split(" ");
        JSONObject row = new JSONObject().put("id", user.get("code")).put("s1", user.get("psn")).put("s2", name)
                .put("s3", user.getOrDefault("prize", "0")).put("s4", name).put("s5", won[0]).put("s6", won[1])
                .put("s10", user.getOrDefault(s10, "0"))
                .put("s11", user.getOrDefault("c1", "aaaaaa")).put("s12", user.getOrDefault("c2", "aaaaaa"))
                .put("s13", user.getOrDefault("c3", "aaaaaa")).put("s15", user.getOrDefault("daraje", "0"))
                .put("s16", user.getOrDefault("theme", "0")).put("s17", user.getOrDefault("theme", "0"));
        for (String key : new String[]{"s7", "s8", "s9", "s14"}) {
            row.put(key, "0");
        }
        return row;
    }
}
