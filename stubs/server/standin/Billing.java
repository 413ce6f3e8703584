/*
 * The stand-in server's answers to the shop, the token tool and the purchase sync service. See StandIn.
 * A user is known here by the code f25.php gave (the app's KEY_USER_ID). Rank, sticker and colour are
 * the user's fields "daraje" (the one rank that the lists show and the wheel credits), "sticker"
 * and "color" (the colours owned, as f25.php hands them on); a bought wheel ticket is the user's
 * field "tickets_M" or "tickets_B", a bought permanent product the field of its id, set to "1".
 */
package standin;

import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

final class Billing {

    /** The products whose purchase lasts; get_purchase_data.php reports each of them. */
    static final String[] PERMANENT = {"6.Daemi_A", "7.Daemi_B", "8.Daemi_C", "9.Daemi_D", "10.Daemi_E", "11.Daemi_F"};
    /** The purchases update_purchase.php took, in order: user_id, product_id, purchase_token, purchase_type. */
    static final List<Map<String, String>> purchases = new ArrayList<>();
    /** The discount tokens token_creator.php made: token -> sku, price, exp. */
    static final Map<String, Map<String, String>> tokens = new LinkedHashMap<>();
    /** The Bazaar public key get_api_key.php hands out, as Bazaar gives it (Base64 of the key). */
    static String rsaPublicKey;

    private Billing() {
    }

    static void register() throws Exception {
        KeyPairGenerator keys = KeyPairGenerator.getInstance("RSA");
        keys.initialize(1024);
        rsaPublicKey = Base64.getEncoder().encodeToString(keys.generateKeyPair().getPublic().getEncoded());
        StandIn.resets.add(() -> {
            purchases.clear();
            tokens.clear();
        });

        StandIn.endpoints.put("get_purchase_data.php", params -> {
            Map<String, String> user = StandIn.users.get(params.get("user_id"));
            if (user == null) {
                return new JSONObject().put("status", "error").put("message", "user not found").toString();
            }
            JSONObject items = new JSONObject();
            for (String sku : PERMANENT) {
                items.put(sku, "1".equals(user.get(sku)) ? 1 : 0);
            }
            return new JSONObject().put("status", "success").put("magham", user.getOrDefault("daraje", "0"))
                    .put("sticker", user.getOrDefault("sticker", "0")).put("color", user.getOrDefault("color", "0"))
                    .put("purchased_items", items).toString();
        });

        // A JSON body: user_id, product_id, purchase_token, purchase_type. A token is taken once.
        StandIn.endpoints.put("update_purchase.php", params -> {
            Map<String, String> user = StandIn.users.get(params.get("user_id"));
            String token = params.get("purchase_token");
            if (user == null || token == null || token.isEmpty()) {
                return new JSONObject().put("status", "error").put("message", "invalid purchase").toString();
            }
            for (Map<String, String> purchase : purchases) {
                if (token.equals(purchase.get("purchase_token"))) {
                    return new JSONObject().put("status", "error").put("message", "duplicate purchase").toString();
                }
            }
            Map<String, String> purchase = new HashMap<>();
            for (String key : new String[]{"user_id", "product_id", "purchase_token", "purchase_type"}) {
                purchase.put(key, params.get(key));
            }
            purchases.add(purchase);
            String product = params.get("product_id");
            if (java.util.Arrays.asList(PERMANENT).contains(product)) {
                user.put(product, "1");
            }
            if ("5.Masrafi_B".equals(product) || "4.Masrafi_A".equals(product)) {
                String kind = product.equals("5.Masrafi_B") ? "tickets_M" : "tickets_B";
                user.put(kind, String.valueOf(Integer.parseInt(user.getOrDefault(kind, "0")) + 1));
            }
            return new JSONObject().put("status", "success").put("message", "ok").put("new_values", new JSONObject()
                    .put("magham", Integer.parseInt(user.getOrDefault("daraje", "0")))
                    .put("sticker", Integer.parseInt(user.getOrDefault("sticker", "0")))
                    .put("color", Integer.parseInt(user.getOrDefault("color", "0")))).toString();
        });

        // The key goes only to a request signed with the app's shared secret: hex SHA-256 of "device_id|secret".
        StandIn.endpoints.put("get_api_key.php", params -> {
            String device = params.getOrDefault("device_id", "");
            byte[] hash = MessageDigest.getInstance("SHA-256").digest((device + "|YOUR_SECRET_KEY").getBytes(StandardCharsets.UTF_8));
            StringBuilder signature = new StringBuilder();
            for (byte b : hash) {
                signature.append(String.format("%02x", b));
            }
            if (device.isEmpty() || !signature.toString().equals(params.get("signature"))) {
                throw new SecurityException("bad signature");
            }
            String key = Base64.getEncoder().encodeToString(rsaPublicKey.getBytes(StandardCharsets.UTF_8));
            return new JSONObject().put("rsaPublicKey", key).toString();
        });

        // A discount token for one product, a price and a lifetime; an empty token when they don't hold.
        StandIn.endpoints.put("token_creator.php", params -> {
            String sku = params.getOrDefault("sku", "");
            double price;
            int exp;
            try {
                price = Double.parseDouble(params.get("price"));
                exp = Integer.parseInt(params.get("exp"));
            } catch (RuntimeException e) {
                price = 0;
                exp = 0;
            }
            if (sku.isEmpty() || price <= 0 || exp <= 0) {
                return new JSONObject().put("token", "").toString();
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            Map<String, String> made = new HashMap<>();
            made.put("sku", sku);
            made.put("price", String.valueOf(price));
            made.put("exp", String.valueOf(exp));
            tokens.put(token, made);
            return new JSONObject().put("token", token).toString();
        });
    }
}
