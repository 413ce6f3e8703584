/*
 * The stand-in server's answers to the messaging screens: private messages (sent with 0000_pm.php,
 * fetched once by the recipient's inbox, read by the admin's khandan screens), bans ("shots") and
 * their release, an admin's name filter, blocks and code changes, and finding a user by code.
 * See StandIn.
 */
package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

final class Messaging {

    /** Every message sent: id, s1 sender id, s2 text, s3 sender id, s4 recipient id, s5 sender name,
     *  s6 sender code, s8 date, s9 time, s10 recipient name, s11 recipient code, s12 sticker,
     *  s13 sender rank, s15 "0"; "delivered" once the recipient's inbox has had it. */
    static final List<Map<String, String>> messages = new ArrayList<>();
    /** The bans, by the banned user's code (which is also the row's id). */
    static final Map<String, Map<String, String>> shots = new LinkedHashMap<>();

    private Messaging() {
    }

    static void register() {
        StandIn.resets.add(() -> {
            messages.clear();
            shots.clear();
        });

        // The recipient's undelivered messages, each once.
        StandIn.endpoints.put("0000_inbox.php", params -> {
            Map<String, String> me = signedIn(params.get("datas1"), params.get("bat"));
            if (me == null) {
                return error("01");
            }
            me.put("seen", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
            JSONArray rows = new JSONArray();
            for (Map<String, String> m : messages) {
                if (m.get("s4").equals(me.get("psn")) && !m.containsKey("delivered")) {
                    rows.put(row(m));
                    m.put("delivered", "1");
                }
            }
            return rows.toString();
        });

        // datas1/bat the sender, datas2 the recipient's id, datas3 the text, datas4 date, datas5 time.
        StandIn.endpoints.put("0000_pm.php", params -> {
            Map<String, String> me = signedIn(params.get("datas1"), params.get("bat"));
            Map<String, String> to = StandIn.userBy("psn", params.get("datas2"));
            String text = params.getOrDefault("datas3", "").trim();
            if (me == null || to == null || text.isEmpty()) {
                return error("01");
            }
            if (me.containsKey("masdood")) {
                return error("حساب شما مسدود است");
            }
            if (shots.containsKey(me.get("code"))) {
                return error("شما شوت شده اید");
            }
            Map<String, String> message = new LinkedHashMap<>();
            message.put("id", String.valueOf(messages.size() + 1));
            String[] values = {me.get("psn"), text, me.get("psn"), to.get("psn"), me.get("name"), me.get("code"), "0",
                    params.getOrDefault("datas4", ""), params.getOrDefault("datas5", ""), to.get("name"), to.get("code"),
                    "0", me.getOrDefault("daraje", "0"), "0", "0"};
            for (int i = 0; i < 15; i++) {
                message.put("s" + (i + 1), values[i]);
            }
            messages.add(message);
            return new JSONObject().put("error", false).put("error_msg", "").toString();
        });

        // The messages that user datas1 sent.
        StandIn.endpoints.put("0000_pm2.php", params -> rows(m -> m.get("s1").equals(params.get("datas1")), "asc", "0", 1000));

        // The admin's reading: by one sender code ("" for all), between two codes, one thread.
        StandIn.endpoints.put("05_khandan1.php", params -> rows(m -> params.getOrDefault("dates1", "").isEmpty()
                || m.get("s6").equals(params.get("dates1")), params.get("dates2"), params.get("dates3"), 10));
        StandIn.endpoints.put("05_khandan2.php", params -> rows(m -> between(m, "s6", "s11", params.get("dates1"), params.get("dates2")),
                "asc", params.get("dates3"), 10));
        StandIn.endpoints.put("05_khandan3.php", params -> rows(m -> between(m, "s3", "s4", params.get("dates1"), params.get("dates2")),
                params.get("dates4"), params.get("dates3"), 10));

        // The bans. sort and where come as the SQL fragments _06_mahrom builds.
        StandIn.endpoints.put("14_mahrom_read.php", params -> {
            List<Map<String, String>> list = new ArrayList<>(shots.values());
            String where = params.getOrDefault("where", "1");
            if (where.startsWith("s7 = ")) {
                list.removeIf(s -> !s.get("s7").equals(where.substring(5).trim()));
            }
            String sort = params.getOrDefault("sort", "");
            if (sort.contains("s3")) {
                list.sort((a, b) -> b.get("s3").compareTo(a.get("s3")));
            } else if (sort.contains("desc")) {
                java.util.Collections.reverse(list);
            }
            JSONArray rows = new JSONArray();
            list.forEach(s -> rows.put(row(s)));
            return rows.toString();
        });
        StandIn.Endpoint unshot = params -> {
            Map<String, String> me = signedIn(params.get("psn"), params.get("bat"));
            if (me == null) {
                return error("01");
            }
            String n = "no";
            for (Map<String, String> s : shots.values()) {
                if (s.get("s1").equals(params.get("snshot")) && (s.get("s13").equals(me.get("psn")) || me.get("psn").equals(StandIn.admin))) {
                    shots.remove(s.get("id"));
                    n = "ok";
                    break;
                }
            }
            return new JSONObject().put("error", false).put("user", new JSONObject().put("n", n)).toString();
        };
        StandIn.endpoints.put("15_mahrom_unshot.php", unshot);
        StandIn.endpoints.put("06_mahrom_unshot.php", unshot);
        // The admin's name filter: user datas1 (an id) gets the name datas2.
        StandIn.endpoints.put("16_mahrom_filter.php", params -> {
            Map<String, String> user = StandIn.userBy("psn", params.get("dates1"));
            if (user == null || params.getOrDefault("dates2", "").isEmpty()) {
                return error("01");
            }
            user.put("name", params.get("dates2"));
            for (Map<String, String> s : shots.values()) {
                if (s.get("s1").equals(user.get("psn"))) {
                    s.put("s4", params.get("dates2"));
                }
            }
            return new JSONObject().put("error", false).toString();
        });

        // Finding user datas1 (a code) for the holder of token datas2.
        StandIn.endpoints.put("19_finding.php", params -> {
            Map<String, String> user = StandIn.users.get(params.get("datas1"));
            Map<String, String> asker = StandIn.userBy("bat", params.get("datas2"));
            JSONObject u = new JSONObject().put("kharid_bazdid", asker == null ? "0" : asker.getOrDefault("kharid_bazdid", "0"));
            if (user == null) {
                return new JSONObject().put("error", false).put("user", u.put("sha", JSONObject.NULL).put("Zshot", "0")
                        .put("Esm_shoter", JSONObject.NULL).put("cod_shoter", JSONObject.NULL).put("sha_shoter", JSONObject.NULL)).toString();
            }
            Map<String, String> shot = shots.getOrDefault(user.get("code"), new LinkedHashMap<>());
            u.put("sha", user.get("psn")).put("bazdid", user.getOrDefault("seen", "null"))
                    .put("Zshot", user.getOrDefault("Zshot", "0")).put("shotM", user.getOrDefault("shotM", "0"))
                    .put("RangO", user.getOrDefault("RangO", "0")).put("RangS", user.getOrDefault("RangS", "0"))
                    .put("Goshi", user.getOrDefault("Goshi", "")).put("Esm", user.get("name"))
                    .put("daraje", user.getOrDefault("daraje", "0"))
                    .put("Esm_shoter", shot.getOrDefault("s10", "null")).put("cod_shoter", shot.getOrDefault("s12", "null"))
                    .put("sha_shoter", shot.getOrDefault("s13", "null")).put("drj_shoter", shot.getOrDefault("s6", "null"))
                    .put("Elat", shot.getOrDefault("s3", "null")).put("Madrak", shot.getOrDefault("s14", "null"))
                    .put("Tarikh", shot.getOrDefault("s9", "null")).put("Saat", shot.getOrDefault("s11", "null"));
            return new JSONObject().put("error", false).put("user", u).toString();
        });

        // A ban: dates1..4 the target (id, name, code, rank), dates5..8 the shooter (id, name, code,
        // admin level), dates9 date, dates10 reason, dates11 time, dates12 evidence.
        StandIn.endpoints.put("07_chat_shot.php", params -> {
            Map<String, String> me = signedIn(params.get("dates5"), params.get("bat"));
            Map<String, String> target = StandIn.users.get(params.get("dates3"));
            if (me == null || target == null || !target.get("psn").equals(params.get("dates1"))) {
                return error("01");
            }
            Map<String, String> known = shots.get(target.get("code"));
            if (known != null) {
                return new JSONObject().put("error", false).put("user", new JSONObject().put("1", known.get("s10"))).toString();
            }
            Map<String, String> shot = new LinkedHashMap<>();
            shot.put("id", target.get("code"));
            String[] values = {params.get("dates1"), "", params.get("dates10"), params.get("dates2"), "", params.get("dates8"),
                    params.get("dates3"), "", params.get("dates9"), params.get("dates6"), params.get("dates11"),
                    params.get("dates7"), params.get("dates5"), params.getOrDefault("dates12", ""), params.get("dates4")};
            for (int i = 0; i < 15; i++) {
                shot.put("s" + (i + 1), values[i] == null ? "" : values[i]);
            }
            shots.put(target.get("code"), shot);
            return new JSONObject().put("error", false).put("user", new JSONObject().put("1", "shod")).toString();
        });

        // The admin's acts on a user: a new code (datas1 old, datas2 new), block and release (d1_sn an id).
        StandIn.endpoints.put("17_id.php", params -> {
            Map<String, String> user = StandIn.users.get(params.get("datas1"));
            String code = params.getOrDefault("datas2", "");
            if (user == null || !code.matches("[0-9]+")) {
                return error("01");
            }
            if (StandIn.users.containsKey(code)) {
                return error("taken");
            }
            StandIn.users.remove(user.get("code"));
            user.put("code", code);
            StandIn.users.put(code, user);
            return new JSONObject().put("error", false).toString();
        });
        StandIn.endpoints.put("20_find_mas.php", params -> masdood(params.get("d1_sn"), true));
        StandIn.endpoints.put("20_find_mas2.php", params -> masdood(params.get("d1_sn"), false));
    }

    private static String masdood(String psn, boolean on) throws Exception {
        Map<String, String> user = StandIn.userBy("psn", psn);
        if (user == null) {
            return error("01");
        }
        if (on) {
            user.put("masdood", "1");
        } else {
            user.remove("masdood");
        }
        return new JSONObject().put("error", false).toString();
    }

    /** The user whose id is psn, if bat is that user's token. */
    private static Map<String, String> signedIn(String psn, String bat) {
        Map<String, String> user = StandIn.userBy("psn", psn);
        return user != null && user.get("bat").equals(bat) ? user : null;
    }

    private static boolean between(Map<String, String> m, String from, String to, String a, String b) {
        return m.get(from).equals(a) && m.get(to).equals(b) || m.get(from).equals(b) && m.get(to).equals(a);
    }

    /** Up to count of the messages that pass, by id in order (asc or desc), from offset on. */
    private static String rows(java.util.function.Predicate<Map<String, String>> pass, String order, String offset, int count) throws Exception {
        List<Map<String, String>> list = new ArrayList<>();
        messages.stream().filter(pass).forEach(list::add);
        if ("desc".equals(order)) {
            java.util.Collections.reverse(list);
        }
        int from = Math.min(list.size(), Integer.parseInt(offset == null || offset.isEmpty() ? "0" : offset));
        JSONArray rows = new JSONArray();
        list.subList(from, Math.min(list.size(), from + count)).forEach(m -> rows.put(row(m)));
        return rows.toString();
    }

    private static JSONObject row(Map<String, String> record) {
        Map<String, String> row = new LinkedHashMap<>();
        row.put("id", record.get("id"));
        for (int i = 1; i <= 15; i++) {
            row.put("s" + i, record.get("s" + i));
        }
        return new JSONObject(row);
    }

    private static String error(String message) throws Exception {
        return new JSONObject().put("error", true).put("error_msg", message).toString();
    }
}
