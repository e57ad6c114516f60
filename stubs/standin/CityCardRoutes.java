/* Part of the stand-in server (see StandInServer): city card, addresses and insurance. */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

import static standin.StandInServer.fail;
import static standin.StandInServer.find;
import static standin.StandInServer.ok;
import static standin.StandInServer.page;
import static standin.StandInServer.param;
import static standin.StandInServer.str;

class CityCardRoutes {

    /** The card payment platform's key for the request signature (nfcGAJ). */
    static final String SIGN_KEY = "YOUR_SIGN_KEY";

    static void register(StandInServer s) {
        JsonObject data = s.data;

        // ---- city card (Wuhan-tong): the cards bound by each user, keyed by telephone ----
        s.route("cst/v2/getBindingCst", body -> {
            JsonObject user = s.user(body);
            if (user == null) {
                return fail(-1, "登录已失效");
            }
            JsonArray cards = new JsonArray();
            for (JsonElement bound : bindings(data, user)) {
                JsonObject card = card(data, str(bound.getAsJsonObject().get("printno")));
                JsonObject shown = new JsonObject();
                shown.add("printno", card.get("printno"));
                shown.add("balance", card.get("balance"));
                shown.add("ismaincard", bound.getAsJsonObject().get("ismaincard"));
                shown.add("status", card.get("status"));
                cards.add(shown);
            }
            return cards.size() == 0 ? fail(122, "暂无可展示的一卡通") : ok(cards);
        });
        s.route("cst/v2/bindCst", body -> {
            JsonObject user = s.user(body);
            if (user == null) {
                return fail(-1, "登录已失效");
            }
            String printno = str(param(body, "printno"));
            if (printno.isEmpty()) {
                return fail(100, "请求体JSON字符串格式异常");
            }
            JsonObject card = card(data, printno);
            if (card == null) {
                return fail(123, "卡号不存在");
            }
            for (Map.Entry<String, JsonElement> entry : data.getAsJsonObject("cityCardBindings").entrySet()) {
                if (find(entry.getValue().getAsJsonArray(), "printno", printno) != null) {
                    return fail(124, "此卡已绑定");
                }
            }
            if (card.get("status").getAsInt() == 7) {
                return fail(125, "卡信息查询失败");
            }
            String psw = str(card.get("psw"));
            if (!psw.isEmpty() && !psw.equals(str(param(body, "psw")))) {
                return fail(4, "需要输入密码或密码错误");
            }
            JsonArray mine = bindings(data, user);
            if (mine.size() >= 6) {
                return fail(127, "绑卡失败");
            }
            JsonObject bound = new JsonObject();
            bound.addProperty("printno", printno);
            bound.addProperty("ismaincard", mine.size() == 0 ? 1 : 0);
            mine.add(bound);
            return ok(new JsonObject());
        });
        s.route("cst/v2/unBindCst", body -> {
            JsonObject user = s.user(body);
            if (user == null) {
                return fail(-1, "登录已失效");
            }
            JsonArray mine = bindings(data, user);
            JsonObject bound = find(mine, "printno", str(param(body, "printno")));
            if (bound == null || bound.get("ismaincard").getAsInt() == 1) {
                return fail(127, "解绑失败");
            }
            mine.remove(bound);
            return ok(new JsonObject());
        });
        s.route("cst/v2/getCstRecord", body -> {
            JsonObject user = s.user(body);
            if (user == null) {
                return fail(-1, "登录已失效");
            }
            String printno = str(body.get("id"));
            JsonArray records = new JsonArray();
            if (find(bindings(data, user), "printno", printno) != null) {
                for (JsonElement record : data.getAsJsonArray("cityCardRecords")) {
                    if (printno.equals(str(record.getAsJsonObject().get("printno")))) {
                        records.add(record);
                    }
                }
            }
            return records.size() == 0 ? fail(111, "暂无使用记录") : ok(records);
        });
        // The card payment platform (nfcGAJ): GET with the parameters and their MD5 signature.
        s.route("yxtOrderQuery", body -> {
            if (!signed(body)) {
                return nfcAnswer(1, "签名错误", null);
            }
            String identifid = str(body.get("identifid"));
            int page = Math.max(1, body.has("page") ? body.get("page").getAsInt() : 1);
            JsonArray orders = new JsonArray();
            for (JsonElement order : data.getAsJsonArray("cityCardRecharges")) {
                if (identifid.equals(md5(str(order.getAsJsonObject().get("idNum"))))) {
                    orders.add(order);
                }
            }
            JsonArray pageOrders = page(orders, page, 20);
            JsonObject detail = new JsonObject();
            detail.addProperty("identifid", identifid);
            detail.add("order_lists", pageOrders);
            return nfcAnswer(0, "成功", detail);
        });

        // ---- shipping addresses, keyed by telephone; exactly one default while there are any ----
        s.route("address/v2/selectAllAddress", body -> {
            JsonObject user = s.user(body);
            if (user == null) {
                return fail(-1, "登录已失效");
            }
            JsonArray mine = addresses(data, user);
            return mine.size() == 0 ? fail(111, "暂无收货地址") : ok(mine);
        });
        s.route("address/v2/userAddAddress", body -> {
            JsonObject user = s.user(body);
            if (user == null) {
                return fail(-1, "登录已失效");
            }
            JsonObject address = new JsonObject();
            int id = 0;
            for (Map.Entry<String, JsonElement> entry : data.getAsJsonObject("shippingAddresses").entrySet()) {
                for (JsonElement other : entry.getValue().getAsJsonArray()) {
                    id = Math.max(id, other.getAsJsonObject().get("addressId").getAsInt());
                }
            }
            address.addProperty("addressId", id + 1);
            addresses(data, user).add(address);
            return saveAddress(data, user, address, body);
        });
        s.route("address/v2/userUpdateAddress", body -> {
            JsonObject user = s.user(body);
            if (user == null) {
                return fail(-1, "登录已失效");
            }
            JsonObject address = find(addresses(data, user), "addressId", str(param(body, "addressId")));
            return address == null ? fail(100, "地址不存在") : saveAddress(data, user, address, body);
        });
        s.route("address/v2/userDeleteAddress", body -> {
            JsonObject user = s.user(body);
            if (user == null) {
                return fail(-1, "登录已失效");
            }
            JsonArray mine = addresses(data, user);
            JsonObject address = find(mine, "addressId", str(param(body, "addressId")));
            if (address == null) {
                return fail(100, "地址不存在");
            }
            mine.remove(address);
            oneDefault(mine, null);
            return ok(new JsonObject());
        });
        s.route("address/v2/userDefaultAddress", body -> {
            JsonObject user = s.user(body);
            if (user == null) {
                return fail(-1, "登录已失效");
            }
            JsonArray mine = addresses(data, user);
            JsonObject address = find(mine, "addressId", str(param(body, "addressId")));
            if (address == null) {
                return fail(100, "地址不存在");
            }
            oneDefault(mine, address);
            return ok(new JsonObject());
        });

        // ---- insurance policies of the user (by ID number), 10 a page ----
        s.route("externOrigin/cwxList", body -> {
            JsonObject user = s.user(body);
            if (user == null) {
                return fail(-1, "登录已失效");
            }
            int page = Math.max(1, body.has("page") ? body.get("page").getAsInt() : 1);
            JsonArray mine = new JsonArray();
            for (JsonElement policy : data.getAsJsonArray("insurancePolicies")) {
                if (str(user.get("idNum")).equals(str(policy.getAsJsonObject().get("idNum")))) {
                    mine.add(policy);
                }
            }
            JsonArray pagePolicies = page(mine, page, 10);
            return pagePolicies.size() == 0 && page > 1 ? fail(111, "没有更多保单了") : ok(pagePolicies);
        });
    }

    static JsonObject card(JsonObject data, String printno) {
        return find(data.getAsJsonArray("cityCards"), "printno", printno);
    }

    static JsonArray bindings(JsonObject data, JsonObject user) {
        return perUser(data.getAsJsonObject("cityCardBindings"), user);
    }

    private static JsonArray addresses(JsonObject data, JsonObject user) {
        return perUser(data.getAsJsonObject("shippingAddresses"), user);
    }

    private static JsonArray perUser(JsonObject byTelephone, JsonObject user) {
        String telephone = str(user.get("telephone"));
        if (!byTelephone.has(telephone)) {
            byTelephone.add(telephone, new JsonArray());
        }
        return byTelephone.getAsJsonArray(telephone);
    }

    /** Writes the request's fields into the address and keeps exactly one default. */
    private static JsonObject saveAddress(JsonObject data, JsonObject user, JsonObject address, JsonObject body) {
        for (String field : new String[] {"name", "tel", "province", "city", "area", "detail"}) {
            address.addProperty(field, str(param(body, field)));
        }
        boolean isDefault = "1".equals(str(param(body, "isDefault")));
        address.addProperty("isDefault", 0);
        oneDefault(addresses(data, user), isDefault ? address : null);
        return ok(new JsonObject());
    }

    /** Makes the given address the only default; with none given, keeps the current one or takes the first. */
    private static void oneDefault(JsonArray addresses, JsonObject chosen) {
        if (chosen == null) {
            chosen = find(addresses, "isDefault", "1");
        }
        if (chosen == null && addresses.size() > 0) {
            chosen = addresses.get(0).getAsJsonObject();
        }
        for (JsonElement address : addresses) {
            address.getAsJsonObject().addProperty("isDefault", address == chosen ? 1 : 0);
        }
    }

    /** True when "sign" is the MD5 of the other parameters in name order, joined with the key. */
    static boolean signed(JsonObject query) {
        Map<String, String> sorted = new TreeMap<>();
        for (Map.Entry<String, JsonElement> entry : query.entrySet()) {
            if (!entry.getKey().equals("sign")) {
                sorted.put(entry.getKey(), str(entry.getValue()));
            }
        }
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : sorted.entrySet()) {
            text.append(text.length() == 0 ? "" : "&").append(entry.getKey()).append('=').append(entry.getValue());
        }
        return md5(text + "&signkey=" + SIGN_KEY).equals(str(query.get("sign")));
    }

    static JsonObject nfcAnswer(int code, String message, JsonObject detail) {
        JsonObject answer = new JsonObject();
        answer.addProperty("resp_code", code);
        answer.addProperty("resp_msg", message);
        answer.add("resp_detail", detail);
        return answer;
    }

    static String md5(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, hash));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
