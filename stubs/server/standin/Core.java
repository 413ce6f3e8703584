/*
 * The stand-in server's answers to the start: f25.php registers a device by its identity and
 * tells what the server knows of it. See StandIn.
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
                for (Map.Entry<String, String> field : known.entrySet()) {
                    user.put(field.getKey(), field.getValue());
                }
                user.put("admin", StandIn.admin);
            }
            return new JSONObject().put("error", false).put("user", user).toString();
        });
    }
}
