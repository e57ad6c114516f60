/* Part of the stand-in server (see StandInServer): QR identity exchange, the MQTT HTTP gateway and QR payments. */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static standin.StandInServer.fail;
import static standin.StandInServer.find;
import static standin.StandInServer.ok;
import static standin.StandInServer.param;
import static standin.StandInServer.str;

class QrRoutes {

    static void register(StandInServer s) {
        // Codes shown by third parties (web log-in, V1 log-in, police-hive admin): the scanning user authorises them.
        // V1 devices, mutual identity and police binding: OldVersionRoutes (the same server API).
        s.route("code/scanCode/login", body -> authorise(s, body, "web", str(body.get("uuid"))));
        s.route("memcache/setMemcachedInfo", body -> authorise(s, body, "login", str(body.get("data"))));
        s.route("qrCode/qrCodeLogin", body -> authorise(s, body, "admin", str(body.get("uuid"))));
        s.route("operate/addOperate", body -> {
            s.data.getAsJsonArray("operations").add(body);
            return ok(null);
        });
        // The MQTT HTTP gateway: checks the sender's signature and publishes the message to the topic "to".
        s.route("/", body -> {
            String from = str(body.get("from"));
            String to = str(body.get("to"));
            JsonElement with = body.get("with");
            if (to.isEmpty() || str(body.get("type")).isEmpty() || with == null || !with.isJsonArray()) {
                return gateway("001", "数据出错");
            }
            JsonObject sender = s.userBy("eid", from);
            if (sender == null) {
                sender = find(s.data.getAsJsonArray("foreignUsers"), "eid", from);
            }
            if (sender == null) {
                return gateway("003", "用户信息出错");
            }
            StringBuilder signed = new StringBuilder(from + to + str(body.get("type")));
            for (JsonElement part : with.getAsJsonArray()) {
                signed.append(part.getAsString());
            }
            signed.append(str(body.get("ts")));
            if (!sign(signed.toString(), sha256(str(sender.get("mid"))).substring(32)).equals(str(body.get("sign")).replaceAll("\\s", ""))) {
                return gateway("002", "数字签名出错");
            }
            if (to.startsWith("dept/") && code(s, to.substring(5), "dept") == null) {
                return gateway("004", "单位信息出错");
            }
            if (to.startsWith("person/") && s.userBy("eid", to.split("/")[1]) == null) {
                return gateway("003", "用户信息出错");
            }
            // Type 5 (person to person, after the face): the receiver is shown the sender's identity.
            if ("5".equals(str(body.get("type")))) {
                if (!str(sender.get("dynamicsCode")).equals(with.getAsJsonArray().get(0).getAsString())) {
                    return gateway("001", "数据出错");
                }
                JsonObject identity = new JsonObject();
                if (sender.has("passportNo")) {
                    // A foreign sender: its name, mailbox and passport, which the receiver labels as such.
                    identity.addProperty("name", str(sender.get("givenName")) + " " + str(sender.get("sueName")));
                    identity.add("tel", sender.get("mailBox"));
                    identity.add("idCard", sender.get("passportNo"));
                } else {
                    identity.add("name", sender.get("name"));
                    identity.add("tel", sender.get("telephone"));
                    identity.add("idCard", sender.get("idNum"));
                }
                s.publisher.accept(to, identity.toString());
            } else {
                s.publisher.accept(to, body.toString());
            }
            // Type 63: the department reads the user back from a one-time code the user shows.
            return gateway("000", "63".equals(str(body.get("type"))) ? s.newToken() : "");
        });
        // Dog licence fee: the licence the code names must belong to the person asking.
        s.route("unionPay/createOrder", body -> {
            if (s.user(body) == null) {
                return fail(1100, "登录已过期");
            }
            JsonObject code = code(s, str(body.get("codeId")), "dogLicence");
            if (code == null) {
                return fail(1003, "二维码无效");
            }
            if (!str(code.get("idCard")).equals(str(body.get("idCard"))) || !str(code.get("name")).equals(str(body.get("name")))) {
                return fail(1203, "用户没有缴费信息");
            }
            return ok(order(s, code, s.user(body)));
        });
        s.route("unionPay/confirmOrder", body -> {
            for (JsonElement order : s.data.getAsJsonArray("payOrders")) {
                if (str(order.getAsJsonObject().get("orderNum")).equals(str(body.get("orderNum")))
                        && str(order.getAsJsonObject().get("eid")).equals(str(body.get("eid")))) {
                    order.getAsJsonObject().add("payType", body.get("payType"));
                    return ok(order.getAsJsonObject().get("payUrl"));
                }
            }
            return fail(0, "订单不存在");
        });
        // ID-card fee (in fen): goodId 3 is free (no pay page), 1 and 2 are 20 and 40 yuan.
        s.route("orders/v2/toPayOrder", body -> {
            JsonObject user = s.user(body);
            if (user == null || code(s, str(param(body, "policeId")), "idCardFee") == null) {
                return fail(0, "获取支付链接失败");
            }
            JsonObject fee = new JsonObject();
            fee.addProperty("codeId", str(param(body, "policeId")));
            fee.addProperty("amount", idCardFee(str(param(body, "goodId"))));
            JsonObject order = order(s, fee, user);
            JsonObject answer = new JsonObject();
            answer.addProperty("myPayHttp", order.get("reciveableAmount").getAsInt() == 0 ? "" : str(order.get("payUrl")));
            return ok(answer);
        });
        // The pay page of these orders (payUrl): it hands off to payment, which answers unpaid.
        s.route("pay/h5", body -> {
            for (JsonElement order : s.data.getAsJsonArray("payOrders")) {
                if (str(order.getAsJsonObject().get("orderNum")).equals(str(body.get("orderNum")))) {
                    return "<html><body>支付：订单" + (order.getAsJsonObject().get("paid").getAsBoolean() ? "已支付" : "未支付") + "</body></html>";
                }
            }
            return "<html><body>订单不存在</body></html>";
        });
    }

    /** ID-card fee in fen: goodId 3 is free, 1 and 2 are 20 and 40 yuan. */
    static int idCardFee(String goodId) {
        return "3".equals(goodId) ? 0 : "1".equals(goodId) ? 2000 : 4000;
    }

    private static Object authorise(StandInServer s, JsonObject body, String kind, String codeId) {
        JsonObject user = s.user(body);
        if (user == null) {
            return fail(100, "登录已过期");
        }
        JsonObject code = code(s, codeId, kind);
        if (code == null) {
            return fail(-1, "二维码已失效");
        }
        code.add("authorisedBy", user.get("eid"));
        return ok(null);
    }

    static JsonObject code(StandInServer s, String codeId, String kind) {
        for (JsonElement code : s.data.getAsJsonArray("qrCodes")) {
            if (codeId.equals(str(code.getAsJsonObject().get("codeId"))) && kind.equals(str(code.getAsJsonObject().get("kind")))) {
                return code.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject order(StandInServer s, JsonObject fee, JsonObject user) {
        JsonArray orders = s.data.getAsJsonArray("payOrders");
        JsonObject order = new JsonObject();
        order.addProperty("orderNum", String.format("PO%08d", orders.size() + 1));
        order.add("codeId", fee.get("codeId"));
        order.add("eid", user.get("eid"));
        order.add("reciveableAmount", fee.get("amount"));
        order.addProperty("paid", false);
        order.addProperty("payUrl", s.url() + "/pay/h5?orderNum=" + str(order.get("orderNum")));
        orders.add(order);
        return order;
    }

    private static JsonObject gateway(String code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        return answer;
    }

    private static String sha256(String text) {
        try {
            return hex(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String sign(String text, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder out = new StringBuilder();
        for (byte b : bytes) {
            out.append(String.format("%02x", b));
        }
        return out.toString();
    }
}
