/* Part of the stand-in server (see StandInServer): the older version's city card (cst/...), on the same cards and bindings as cst/v2. */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import static standin.CityCardRoutes.bindings;
import static standin.CityCardRoutes.card;
import static standin.StandInServer.fail;
import static standin.StandInServer.find;
import static standin.StandInServer.ok;
import static standin.StandInServer.param;
import static standin.StandInServer.str;

/**
 * Envelope {code, message, data}: 1 ok, 0 refused (message shown), -1 session expired, 2 card password
 * missing or wrong, 3 the card belongs to a card account (bound through its main card, cst/bindCstAccount).
 */
class CstRoutes {

    static void register(StandInServer s) {
        JsonObject data = s.data;

        s.route("cst/getCstInfo", body -> OldVersionRoutes.session(s, body) == null
                ? OldVersionRoutes.expiredAnswer() : ok(data.get("cityCardInfo")));
        s.route("cst/getBindProtocol", body -> ok(data.get("cityCardBindProtocol")));
        s.route("cst/getBindingCst", body -> {
            JsonObject user = OldVersionRoutes.session(s, body);
            return user == null ? OldVersionRoutes.expiredAnswer() : ok(shown(data, bindings(data, user)));
        });
        s.route("cst/bindCst", body -> {
            JsonObject user = OldVersionRoutes.session(s, body);
            if (user == null) {
                return OldVersionRoutes.expiredAnswer();
            }
            String printno = str(param(body, "printno"));
            JsonObject card = card(data, printno);
            String refused = refusal(data, card, printno);
            if (refused != null) {
                return fail(0, refused);
            }
            if (account(data, printno) != null) {
                return fail(3, "此卡已绑定到武汉通账户");
            }
            if (!str(card.get("psw")).isEmpty() && !str(card.get("psw")).equals(str(param(body, "psw")))) {
                return fail(2, "卡密码错误");
            }
            if (bindings(data, user).size() >= 6) {
                return fail(0, "最多绑定6张卡");
            }
            return ok(shown(data, bind(bindings(data, user), printno)));
        });
        s.route("cst/bindCstAccount", body -> {
            JsonObject user = OldVersionRoutes.session(s, body);
            if (user == null) {
                return OldVersionRoutes.expiredAnswer();
            }
            String printno = str(param(body, "printno"));
            JsonObject account = account(data, printno);
            if (account == null || !printno.equals(str(account.get("mainCard")))) {
                return fail(0, "请输入武汉通账户的主卡号");
            }
            if (!str(card(data, printno).get("psw")).equals(str(param(body, "psw")))) {
                return fail(2, "卡密码错误");
            }
            JsonArray mine = bindings(data, user);
            JsonArray cards = account.getAsJsonArray("cards");
            int added = 0;
            for (JsonElement number : cards) {
                if (find(mine, "printno", number.getAsString()) == null) {
                    if (boundBy(data, number.getAsString()) != null) {
                        return fail(0, "卡号" + number.getAsString() + "已被他人绑定");
                    }
                    added++;
                }
            }
            if (mine.size() + added > 6) {
                return fail(0, "最多绑定6张卡");
            }
            for (JsonElement number : cards) {
                if (find(mine, "printno", number.getAsString()) == null) {
                    bind(mine, number.getAsString());
                }
            }
            return ok(shown(data, mine));
        });
        s.route("cst/unBindCst", body -> {
            JsonObject user = OldVersionRoutes.session(s, body);
            if (user == null) {
                return OldVersionRoutes.expiredAnswer();
            }
            JsonArray mine = bindings(data, user);
            String printno = str(param(body, "printno"));
            JsonObject bound = find(mine, "printno", printno);
            if (bound == null) {
                return fail(0, "该卡未绑定");
            }
            if (bound.get("ismaincard").getAsInt() == 1) {
                return fail(0, "主卡不能解绑");
            }
            String psw = str(card(data, printno).get("psw"));
            if (!psw.isEmpty() && !psw.equals(str(param(body, "psw")))) {
                return fail(2, "卡密码错误");
            }
            mine.remove(bound);
            return ok(null);
        });
        s.route("cst/getCstRecord", body -> {
            JsonObject user = OldVersionRoutes.session(s, body);
            if (user == null) {
                return OldVersionRoutes.expiredAnswer();
            }
            String printno = str(body.get("id"));
            if (find(bindings(data, user), "printno", printno) == null) {
                return fail(0, "该卡未绑定");
            }
            JsonArray records = new JsonArray();
            for (JsonElement record : data.getAsJsonArray("cityCardRecords")) {
                if (printno.equals(str(record.getAsJsonObject().get("printno")))) {
                    records.add(record);
                }
            }
            return ok(records);
        });
    }

    /** Why the card can't be bound by anyone now, or null. */
    private static String refusal(JsonObject data, JsonObject card, String printno) {
        if (card == null) {
            return "卡号不存在";
        }
        if (boundBy(data, printno) != null) {
            return "此卡已绑定";
        }
        return card.get("status").getAsInt() == 7 ? "卡信息查询失败" : null;
    }

    /** The telephone of the user who has bound the card, or null. */
    private static String boundBy(JsonObject data, String printno) {
        for (Map.Entry<String, JsonElement> entry : data.getAsJsonObject("cityCardBindings").entrySet()) {
            if (find(entry.getValue().getAsJsonArray(), "printno", printno) != null) {
                return entry.getKey();
            }
        }
        return null;
    }

    private static JsonObject account(JsonObject data, String printno) {
        for (JsonElement account : data.getAsJsonArray("cityCardAccounts")) {
            for (JsonElement number : account.getAsJsonObject().getAsJsonArray("cards")) {
                if (number.getAsString().equals(printno)) {
                    return account.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** Binds the card to the user; the user's first card is the main card. */
    private static JsonObject bind(JsonArray mine, String printno) {
        JsonObject bound = new JsonObject();
        bound.addProperty("printno", printno);
        bound.addProperty("ismaincard", mine.size() == 0 ? 1 : 0);
        mine.add(bound);
        return bound;
    }

    private static JsonArray shown(JsonObject data, JsonArray bound) {
        JsonArray cards = new JsonArray();
        for (JsonElement each : bound) {
            cards.add(shown(data, each.getAsJsonObject()));
        }
        return cards;
    }

    /** The CstDetail of a bound card: printno, balance, ismaincard, status. */
    private static JsonObject shown(JsonObject data, JsonObject bound) {
        JsonObject card = card(data, str(bound.get("printno")));
        JsonObject detail = new JsonObject();
        detail.add("printno", card.get("printno"));
        detail.add("balance", card.get("balance"));
        detail.add("ismaincard", bound.get("ismaincard"));
        detail.add("status", card.get("status"));
        return detail;
    }
}
