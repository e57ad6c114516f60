/*
 * Part of the stand-in server (see StandInServer): the card payment platform's NFC top-up (nfcGAJ:
 * Alipay orders, the three-step load of the card, the check of a doubtful load, refunds) and the
 * older version's top-up protocol. Card keys and the terminal are under "nfcTopUp" in seed.json;
 * paid orders join "cityCardRecharges", which yxtOrderQuery (CityCardRoutes) lists.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import static standin.CityCardRoutes.card;
import static standin.CityCardRoutes.md5;
import static standin.CityCardRoutes.nfcAnswer;
import static standin.CityCardRoutes.signed;
import static standin.StandInServer.fail;
import static standin.StandInServer.find;
import static standin.StandInServer.now;
import static standin.StandInServer.ok;
import static standin.StandInServer.str;

/**
 * Order states (order_state, as the records screen labels them): 0 (and 4) paid and not loaded, 1 loaded,
 * 3 load to be confirmed, 5 refunded. Unpaid orders are kept here and listed nowhere.
 * The load: writeInit sends the card "initialise for load"; writeApply checks the card's MAC1 and
 * sends "credit for load" with MAC2; writeUpload checks the card's TAC. A MAC is the first 4 bytes
 * of MD5(card key + data), data in hex.
 */
class NfcRoutes {

    static void register(StandInServer s) {
        JsonObject topUp = s.data.getAsJsonObject("nfcTopUp");
        String terminal = str(topUp.get("terminal"));
        Map<String, JsonObject> orders = new HashMap<>();    // out_trade_no -> order (the record fields)
        Map<String, JsonObject> trades = new HashMap<>();    // trade_no -> load under way
        int[] serial = {0};

        s.route("cst/getRechargeProtocol", body -> s.user(body) == null ? fail(-1, "登录已失效") : ok(topUp.get("protocol")));

        s.route("AliPayOrderSign", body -> {
            JsonObject user = signed(body) ? citizen(s, body) : null;
            if (user == null) {
                return nfcAnswer(1, "签名错误", null);
            }
            if (card(s.data, str(body.get("print_no"))) == null || amount(body, "total_fee") <= 0) {
                return nfcAnswer(3, "卡号不存在或金额有误", null);
            }
            String day = now("yyyyMMddHHmmss");
            JsonObject order = new JsonObject();
            order.addProperty("idNum", str(user.get("idNum")));
            for (String field : new String[]{"print_no", "card_no", "physic_no", "total_fee"}) {
                order.add(field, body.get(field));
            }
            order.addProperty("payment_id", "P" + day + String.format("%04d", ++serial[0]));
            order.addProperty("pay_time", "");
            order.addProperty("pay_channel", "2");
            order.addProperty("order_state", "");
            String outTradeNo = "NFC" + day + String.format("%04d", serial[0]);
            orders.put(outTradeNo, order);
            JsonObject biz = new JsonObject();
            biz.addProperty("out_trade_no", outTradeNo);
            biz.addProperty("total_amount", String.format(Locale.US, "%.2f", amount(body, "total_fee") / 100.0));
            biz.addProperty("subject", "武汉通充值");
            JsonObject detail = new JsonObject();
            detail.addProperty("out_trade_no", outTradeNo);
            // The order string carries only app_id, biz_content, method and notify_url. It has no
            // charset, sign_type, timestamp, version or sign. Alipay's app payment takes a string
            // that includes these and is signed with the merchant's key, and Alipay checks that
            // signature before it pays.
            detail.addProperty("order_info", "app_id=" + str(body.get("partner")) + "&biz_content=" + encode(biz.toString())
                    + "&method=alipay.trade.app.pay&notify_url=" + encode(s.url() + "/nfcGAJ/AliPayNotify"));
            return nfcAnswer(0, "成功", detail);
        });
        // Alipay's notice of a payment (sent by the Alipay stand-in, com.alipay.sdk.app.PayTask)
        s.route("AliPayNotify", body -> {
            JsonObject order = orders.get(str(body.get("out_trade_no")));
            if (order == null || !str(order.get("order_state")).isEmpty() || !"TRADE_SUCCESS".equals(str(body.get("trade_status")))
                    || Math.round(Double.parseDouble(str(body.get("total_amount"))) * 100) != amount(order, "total_fee")) {
                return "failure";
            }
            order.addProperty("pay_time", now("yyyy-MM-dd HH:mm:ss"));
            order.addProperty("order_state", "0");
            s.data.getAsJsonArray("cityCardRecharges").add(order);
            return "success";
        });
        s.route("QueryAlipayDetailById", body -> {
            if (!signed(body)) {
                return nfcAnswer(1, "签名错误", null);
            }
            JsonObject order = orders.get(str(body.get("out_trade_no")));
            if (order == null) {
                return nfcAnswer(6, "订单不存在", null);
            }
            if (str(order.get("order_state")).isEmpty()) {
                return nfcAnswer(4, "订单未支付", null);
            }
            JsonObject detail = new JsonObject();
            detail.add("payment_id", order.get("payment_id"));
            return nfcAnswer(0, "成功", detail);
        });

        s.route("writeInit", body -> {
            JsonObject order = signed(body) ? paidOrder(s, body) : null;
            int refused = order == null ? 5 : refusal(order, body);
            if (refused != 0) {
                return nfcAnswer(refused, "不能圈存", null);
            }
            JsonObject trade = new JsonObject();
            trade.add("payment_id", order.get("payment_id"));
            trade.addProperty("amount", String.format("%08x", amount(order, "total_fee")));
            String tradeNo = "T" + now("yyyyMMddHHmmss") + String.format("%04d", ++serial[0]);
            trades.put(tradeNo, trade);
            JsonObject detail = answer(order, tradeNo);
            detail.addProperty("apdus", commands("00A40000021001", "0020000003123456",
                    "805000020B01" + str(trade.get("amount")) + terminal));
            return nfcAnswer(0, "成功", detail);
        });
        s.route("writeApply", body -> {
            JsonObject order = signed(body) ? paidOrder(s, body) : null;
            JsonObject trade = trades.get(str(body.get("trade_no")));
            int refused = order == null || trade == null ? 5 : refusal(order, body);
            if (refused != 0) {
                return nfcAnswer(refused, "不能圈存", null);
            }
            String[] replies = replies(str(body.get("apdus")));
            String init = replies.length == 3 ? replies[2] : "";
            String key = str(topUp.getAsJsonObject("cardKeys").get(str(order.get("print_no"))));
            // balance(4) counter(2) key version(1) algorithm(1) random(4) MAC1(4) 9000
            if (init.length() != 36 || !init.endsWith("9000") || !mac(key, init.substring(0, 8) + str(trade.get("amount"))
                    + "02" + terminal + init.substring(16, 24) + init.substring(8, 12)).equals(init.substring(24, 32))) {
                return nfcAnswer(2, "写卡失败", null);
            }
            trade.addProperty("balance", init.substring(0, 8));
            trade.addProperty("counter", init.substring(8, 12));
            trade.addProperty("time", now("yyyyMMddHHmmss"));
            order.addProperty("order_state", "3");
            JsonObject detail = answer(order, str(body.get("trade_no")));
            detail.addProperty("apdus", commands("805200000B" + str(trade.get("time")) + mac(key, init.substring(16, 24)
                    + init.substring(8, 12) + str(trade.get("amount")) + "02" + terminal + str(trade.get("time")))));
            return nfcAnswer(0, "成功", detail);
        });
        s.route("writeUpload", body -> {
            JsonObject order = signed(body) ? paidOrder(s, body) : null;
            JsonObject trade = trades.get(str(body.get("trade_no")));
            if (order == null || trade == null || !trade.has("time")) {
                return nfcAnswer(5, "订单无效", null);
            }
            String[] replies = replies(str(body.get("apdus")));
            String credit = replies.length == 1 ? replies[0] : "";
            String key = str(topUp.getAsJsonObject("cardKeys").get(str(order.get("print_no"))));
            String balance = String.format("%08x", Long.parseLong(str(trade.get("balance")), 16) + amount(order, "total_fee"));
            JsonObject detail = answer(order, str(body.get("trade_no")));
            if (credit.length() == 12 && credit.endsWith("9000") && mac(key, balance + next(str(trade.get("counter")))
                    + str(trade.get("amount")) + "02" + terminal + str(trade.get("time"))).equals(credit.substring(0, 8))) {
                order.addProperty("order_state", "1");
                detail.addProperty("write_code", "00");
                detail.addProperty("write_time", str(trade.get("time")));
            } else if (credit.length() == 4 && !credit.equals("9000")) {
                order.addProperty("order_state", "0");    // the card refused the load: nothing was written
                return nfcAnswer(2, "写卡失败", null);
            } else {
                detail.addProperty("write_code", "F0");
            }
            return nfcAnswer(0, "成功", detail);
        });
        s.route("OrderFailedVerify", body -> {
            JsonObject order = signed(body) && citizen(s, body) != null ? paidOrder(s, body) : null;
            JsonObject trade = trades.get(str(body.get("trade_no")));
            if (order == null) {
                return nfcAnswer(5, "订单无效", null);
            }
            String[] replies = replies(str(body.get("apdus")));
            // the last record of the card's log: counter(2) overdraft(3) amount(4) type(1) terminal(6) time(7)
            String record = replies.length == 7 && replies[4].length() == 50 ? replies[4].substring(0, 46) : "";
            String load = replies.length == 7 && replies[6].length() == 36 ? replies[6] : "";
            String result = "03";
            if (trade != null && trade.has("time") && record.equals(str(trade.get("counter")) + "000000"
                    + str(trade.get("amount")) + "02" + terminal + str(trade.get("time")))) {
                result = "01";
                order.addProperty("order_state", "1");
            } else if (!load.isEmpty() && (trade == null || !trade.has("time") || load.substring(8, 12).equals(str(trade.get("counter"))))) {
                result = "02";
                order.addProperty("order_state", "0");
            }
            JsonObject detail = answer(order, str(body.get("trade_no")));
            detail.addProperty("verify_result", result);
            return nfcAnswer(0, "成功", detail);
        });
        s.route("AliPayOrderRefund", body -> {
            JsonObject user = signed(body) ? citizen(s, body) : null;
            JsonObject order = user == null ? null : byPaymentId(s, str(body.get("payment_id")));
            if (order == null || !str(order.get("idNum")).equals(str(user.get("idNum")))) {
                return nfcAnswer(5, "订单无效", null);
            }
            if (!"0".equals(str(order.get("order_state"))) && !"4".equals(str(order.get("order_state"))) || amount(body, "refund_fee") != amount(order, "total_fee")) {
                return nfcAnswer(7, "订单不允许退款", null);
            }
            order.addProperty("order_state", "5");
            JsonObject detail = new JsonObject();
            detail.add("payment_id", order.get("payment_id"));
            detail.addProperty("total_fee", amount(order, "total_fee"));
            detail.addProperty("refund_ok", 1);
            return nfcAnswer(0, "成功", detail);
        });
        s.route("orderDetailByPid", body -> {
            JsonObject user = signed(body) ? citizen(s, body) : null;
            JsonObject order = user == null ? null : byPaymentId(s, str(body.get("payment_id")));
            if (order == null || !str(order.get("idNum")).equals(str(user.get("idNum")))) {
                return nfcAnswer(4, "订单不存在", null);
            }
            String tradeNo = "";
            for (Map.Entry<String, JsonObject> trade : trades.entrySet()) {
                if (trade.getValue().get("payment_id").equals(order.get("payment_id")) && trade.getValue().has("time")) {
                    tradeNo = trade.getKey();
                }
            }
            JsonObject detail = answer(order, tradeNo);
            detail.add("identifid", body.get("identifid"));
            for (String field : new String[]{"pay_channel", "pay_time", "total_fee"}) {
                detail.add(field, order.get(field));
            }
            detail.add("order_status", order.get("order_state"));
            detail.addProperty("pay_order_state", "1");
            detail.add("wht_print_no", order.get("print_no"));
            return nfcAnswer(0, "成功", detail);
        });
    }

    /** The citizen whose ID number's MD5 the request's identifid is, or null. */
    private static JsonObject citizen(StandInServer s, JsonObject body) {
        for (JsonElement user : s.data.getAsJsonArray("users")) {
            String idNum = str(user.getAsJsonObject().get("idNum"));
            if (!idNum.isEmpty() && md5(idNum).equals(str(body.get("identifid")))) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    /** The paid order of the request's payment_id, when the request's card is the order's card. */
    private static JsonObject paidOrder(StandInServer s, JsonObject body) {
        JsonObject order = byPaymentId(s, str(body.get("payment_id")));
        if (order == null) {
            return null;
        }
        for (String field : new String[]{"print_no", "card_no", "physic_no"}) {
            if (!str(order.get(field)).equalsIgnoreCase(str(body.get(field)))) {
                return null;
            }
        }
        return order;
    }

    /** The paid order (a top-up record) with this payment_id, or null. */
    private static JsonObject byPaymentId(StandInServer s, String paymentId) {
        return find(s.data.getAsJsonArray("cityCardRecharges"), "payment_id", paymentId);
    }

    /** 0 when the order may be loaded with the request's amount, else the platform's code. */
    private static int refusal(JsonObject order, JsonObject body) {
        switch (str(order.get("order_state"))) {
            case "1":
                return 6;
            case "3":
                return body.has("trade_no") ? 0 : 8;
            case "5":
                return 9;
            default:
                return amount(body, "trade_amount") == amount(order, "total_fee") ? 0 : 5;
        }
    }

    private static JsonObject answer(JsonObject order, String tradeNo) {
        JsonObject detail = new JsonObject();
        for (String field : new String[]{"print_no", "payment_id", "card_no", "physic_no"}) {
            detail.add(field, order.get(field));
        }
        detail.addProperty("trade_no", tradeNo);
        return detail;
    }

    /** Commands as the app's down() reads them: "01", "00", count, length (4 bytes, little-endian), then per command its number, "00", its length and itself. */
    private static String commands(String... apdus) {
        StringBuilder records = new StringBuilder();
        for (int i = 0; i < apdus.length; i++) {
            records.append(String.format("%02x00%02x", i + 1, apdus[i].length() / 2)).append(apdus[i]);
        }
        return "0100" + String.format("%02x%08x", apdus.length, Integer.reverseBytes(records.length() / 2)) + records;
    }

    /** The card's replies as the app frames them: type, count, length (4 bytes), then per reply its length and itself. */
    private static String[] replies(String apdus) {
        try {
            String[] replies = new String[Integer.parseInt(apdus.substring(2, 4), 16)];
            int at = 12;
            for (int i = 0; i < replies.length; i++) {
                int length = Integer.parseInt(apdus.substring(at, at + 2), 16) * 2;
                replies[i] = apdus.substring(at + 2, at + 2 + length).toLowerCase(Locale.ROOT);
                at += 2 + length;
            }
            return replies;
        } catch (RuntimeException garbled) {
            return new String[0];
        }
    }

    /**
     * The MAC is the first 4 bytes of an MD5 over the key and the data. PBOC electronic purse
     * cards instead compute MAC1, MAC2 and TAC with DES session keys derived from the card's load
     * key, so only a card that uses this same MD5 rule passes these checks.
     */
    private static String mac(String key, String data) {
        return md5(key + data.toLowerCase(Locale.ROOT)).substring(0, 8);
    }

    private static String next(String counter) {
        return String.format("%04x", Integer.parseInt(counter, 16) + 1);
    }

    /** A fee in hundredths of a yuan, or -1. */
    private static long amount(JsonObject object, String field) {
        JsonElement value = object.get(field);
        try {
            return value instanceof JsonPrimitive ? Long.parseLong(value.getAsString()) : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
