/*
 * The stand-in server's answers to the start: f25.php registers a device by its identity and
 * tells what the server knows of it: besides Core's fields, the rights as the app stores them
 * (modir1 "music_on" and modir2 "a4" the admin flags, link "l", pm "s1" the private-message
 * package, shot "shot_m1" the ban right), color the colours owned ("35"), daraje the rank, each
 * "0" until the server's data sets it, and the picture page. See StandIn.
 */
package standin;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

final class Core {

    private Core() {
    }

    static void register() {
        // datas1 is the device's identity; the screens that only read the site's texts send "1".
        StandIn.endpoints.put("f25.php", params -> {
            String psn = params.get("datas1");
            if (psn == null || psn.isEmpty()) {
                return new JSONObject().put("error", true).put("error_msg", "01").toString();
            }
            JSONObject user = new JSONObject().put("pool", "<p>Latife</p>");
            if (!"1".equals(psn)) {
                Map<String, String> known = StandIn.userBy("psn", psn);
                if (known == null) {
                    known = new LinkedHashMap<>();
                    String code = String.valueOf(1000 + StandIn.users.size() + 1);
                    known.put("psn", psn);
                    known.put("bat", UUID.randomUUID().toString());
                    known.put("code", code);
                    known.put("name", "کاربر " + code);
                    StandIn.users.put(code, known);
                }
                for (String right : new String[]{"modir1", "modir2", "link", "pm", "shot", "color", "daraje"}) {
                    user.put(right, "0");
                }
                for (Map.Entry<String, String> field : known.entrySet()) {
                    user.put(field.getKey(), field.getValue());
                }
                user.put("admin", StandIn.admin).put("ax_head", StandIn.PAGE[0]).put("ax_body", StandIn.PAGE[1])
                        .put("ax_tail", StandIn.PAGE[2]);
            }
            return new JSONObject().put("error", false).put("user", user).toString();
        });
    }
}
