/* Part of the stand-in server (see StandInServer): the older version's bank-card wallet (util.ApiService card/...) and ID-card business orders (util.OrderApiService). */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static standin.OldVersionRoutes.counted;
import static standin.OldVersionRoutes.expiredAnswer;
import static standin.OldVersionRoutes.session;
import static standin.StandInServer.fail;
import static standin.StandInServer.now;
import static standin.StandInServer.ok;
import static standin.StandInServer.param;
import static standin.StandInServer.str;

/**
 * Bank cards are kept in "bankCards" by the holder's ID number. An ID-card order is scanned from the
 * fee window's code (qrCodes, kind idCardFee) and kept in "payOrders" with the newer version's fee
 * orders (QrRoutes.order: same fee, same pay page); names come from "idCardOrders". Nothing here
 * marks a priced order paid; only a zero-fee order is completed by its confirmation.
 */
class OrderRoutes {

    private static final String PAYED = "10000";
    private static final String CANCELED = "10002";
    private static final String UNPAY = "10004";
    /** The states of the order list's categories, by category: 1 (受理单) is every order. */
    private static final String[] CATEGORIES = {null, null, UNPAY, CANCELED, PAYED};

    static void register(StandInServer s) {
        JsonObject names = s.data.getAsJsonObject("idCardOrders");

        // ---- bank cards ----
        s.route("card/getcards", body -> {
            JsonObject user = session(s, body);
            if (user == null) {
                return expiredAnswer();
            }
            JsonArray cards = new JsonArray();
            for (JsonObject card : cards(s, user)) {
                JsonObject shown = card.deepCopy();
                shown.remove("idNum");
                cards.add(shown);
            }
            return ok(cards);
        });
        s.route("card/addcard", body -> {
            JsonObject user = session(s, body);
            if (user == null) {
                return expiredAnswer();
            }
            String cardnum = str(param(body, "cardnum"));
            if (!cardnum.matches("\\d{16}")) {
                return fail(0, "卡号有误");
            }
            for (JsonObject card : cards(s, user)) {
                if (cardnum.equals(str(card.get("cardnum")))) {
                    return fail(0, "该卡已添加");
                }
            }
            JsonObject card = new JsonObject();
            card.add("idNum", user.get("idNum"));
            card.addProperty("cardnum", cardnum);
            card.addProperty("cardname", str(param(body, "cardname")));
            card.addProperty("type", str(param(body, "type")));
            s.data.getAsJsonArray("bankCards").add(card);
            return ok(null);
        });

        // ---- ID-card orders ----
        s.route("orders/matchByCard", body -> {
            if (session(s, body) == null) {
                return expiredAnswer();
            }
            JsonObject citizen = s.userBy("idNum", str(param(body, "idCards")));
            if (citizen == null || !str(citizen.get("name")).equals(str(param(body, "userName")))) {
                return fail(0, "姓名和身份证号不匹配");
            }
            return ok(null);
        });
        s.route("orders/createOrder", body -> {
            JsonObject user = session(s, body);
            if (user == null) {
                return expiredAnswer();
            }
            return create(s, names, user, user, str(param(body, "policeId")), str(param(body, "goodId")), str(param(body, "orderType")));
        });
        s.route("orders/helpPayOrder", body -> {
            JsonObject user = session(s, body);
            if (user == null) {
                return expiredAnswer();
            }
            JsonObject holder = s.userBy("idNum", str(param(body, "idCards")));
            if (holder == null || !str(holder.get("name")).equals(str(param(body, "userName")))) {
                return fail(0, "姓名和身份证号不匹配");
            }
            return create(s, names, user, holder, str(param(body, "policeId")), str(param(body, "goodId")), "1");
        });
        s.route("orders/payOrder", body -> {
            JsonObject order = ownOrder(s, body);
            if (order == null) {
                return session(s, body) == null ? expiredAnswer() : fail(0, "订单不存在");
            }
            if (!UNPAY.equals(state(order)) || order.get("reciveableAmount").getAsInt() == 0) {
                return fail(0, "该订单无需支付");
            }
            JsonObject url = new JsonObject();
            url.add("myPayHttp", order.get("payUrl"));
            return ok(url);
        });
        s.route("orders/zeroByOrder", body -> {
            JsonObject order = ownOrder(s, body);
            if (order == null) {
                return session(s, body) == null ? expiredAnswer() : fail(0, "订单不存在");
            }
            if (!UNPAY.equals(state(order)) || order.get("reciveableAmount").getAsInt() != 0) {
                return fail(0, "该订单不是零元订单");
            }
            order.addProperty("paid", true);
            return ok(null);
        });
        s.route("orders/deleteBankOrder", body -> {
            JsonObject order = ownOrder(s, body);
            if (order == null) {
                return session(s, body) == null ? expiredAnswer() : fail(0, "订单不存在");
            }
            if (!UNPAY.equals(state(order))) {
                return fail(0, "订单已完结或已取消");
            }
            order.addProperty("cancelled", true);
            return ok(new JsonObject());
        });
        s.route("orders/queryByOrder", body -> {
            JsonObject user = session(s, body);
            if (user == null) {
                return expiredAnswer();
            }
            List<JsonObject> held = held(s, user, str(param(body, "idCard")));
            return held.isEmpty() ? fail(0, "暂无受理单") : ok(detail(held.get(held.size() - 1)));
        });
        s.route("orders/queryOrderList", body -> {
            JsonObject user = session(s, body);
            if (user == null) {
                return expiredAnswer();
            }
            int category = param(body, "category").getAsInt();
            JsonArray listed = new JsonArray();
            for (JsonObject order : held(s, user, str(param(body, "idCard")))) {
                if (category == 1 || state(order).equals(CATEGORIES[category])) {
                    listed.add(detail(order));
                }
            }
            return counted(ok(StandInServer.page(listed, param(body, "pageNum").getAsInt(), 10)), listed.size());
        });
    }

    /** A new unpaid order of the goods for the holder, paid by the user, at the fee window the code names. */
    private static Object create(StandInServer s, JsonObject names, JsonObject payer, JsonObject holder,
                                 String policeId, String goodId, String orderType) {
        if (QrRoutes.code(s, policeId, "idCardFee") == null) {
            return fail(0, "二维码无效");
        }
        if (!names.getAsJsonObject("goods").has(goodId) || !names.getAsJsonObject("orderTypes").has(orderType)) {
            return fail(0, "业务类型无效");
        }
        JsonObject fee = new JsonObject();
        fee.addProperty("codeId", policeId);
        fee.addProperty("amount", QrRoutes.idCardFee(goodId));
        JsonObject order = QrRoutes.order(s, fee, payer);
        order.addProperty("payer", str(payer.get("idNum")));
        order.add("orderName", names.getAsJsonObject("goods").get(goodId));
        order.add("orderType", names.getAsJsonObject("orderTypes").get(orderType));
        order.addProperty("orderTime", now("yyyy-MM-dd HH:mm:ss"));
        order.add("userName", holder.get("name"));
        order.add("userCards", holder.get("idNum"));
        order.add("sellerName", names.get("sellerName"));
        order.addProperty("cancelled", false);
        return ok(detail(order));
    }

    /** The orders held by this ID number, oldest first, if it is the user's own. */
    private static List<JsonObject> held(StandInServer s, JsonObject user, String idCard) {
        List<JsonObject> held = new ArrayList<>();
        for (JsonElement order : s.data.getAsJsonArray("payOrders")) {
            if (order.getAsJsonObject().has("userCards") && idCard.equals(str(order.getAsJsonObject().get("userCards")))
                    && idCard.equals(str(user.get("idNum")))) {
                held.add(order.getAsJsonObject());
            }
        }
        return held;
    }

    /** The order named by orderNum, if the user of the session placed it. */
    private static JsonObject ownOrder(StandInServer s, JsonObject body) {
        JsonObject user = session(s, body);
        for (JsonElement order : s.data.getAsJsonArray("payOrders")) {
            JsonObject o = order.getAsJsonObject();
            if (user != null && o.has("payer") && str(o.get("orderNum")).equals(str(param(body, "orderNum")))
                    && str(o.get("payer")).equals(str(user.get("idNum")))) {
                return o;
            }
        }
        return null;
    }

    private static String state(JsonObject order) {
        return order.get("cancelled").getAsBoolean() ? CANCELED : order.get("paid").getAsBoolean() ? PAYED : UNPAY;
    }

    /** The order as the app's OrderDetail reads it (price in yuan). */
    private static JsonObject detail(JsonObject order) {
        JsonObject detail = new JsonObject();
        for (String field : new String[]{"orderNum", "orderName", "orderType", "orderTime", "userName", "userCards", "sellerName"}) {
            detail.add(field, order.get(field));
        }
        detail.addProperty("orderPrice", String.valueOf(order.get("reciveableAmount").getAsInt() / 100));
        String state = state(order);
        detail.addProperty("orderPay", state);
        detail.addProperty("pidStatus", PAYED.equals(state) ? "已完结" : CANCELED.equals(state) ? "已取消" : "待缴费");
        detail.addProperty("status", PAYED.equals(state) ? 1 : 0);
        return detail;
    }

    /** The user's bank cards. */
    private static List<JsonObject> cards(StandInServer s, JsonObject user) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement card : s.data.getAsJsonArray("bankCards")) {
            if (str(user.get("idNum")).equals(str(card.getAsJsonObject().get("idNum")))) {
                mine.add(card.getAsJsonObject());
            }
        }
        return mine;
    }
}
