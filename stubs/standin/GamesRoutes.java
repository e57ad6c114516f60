/* Part of the stand-in server (see StandInServer): the Games version for foreign visitors. */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

import static standin.StandInServer.fail;
import static standin.StandInServer.find;
import static standin.StandInServer.now;
import static standin.StandInServer.ok;
import static standin.StandInServer.param;
import static standin.StandInServer.str;

class GamesRoutes {

    private static final int PAGE_SIZE = 10;

    static void register(StandInServer s) {
        JsonObject data = s.data;

        // ---- medals, events, venues ----
        s.route("medal/getMedalByPage", body -> {
            List<JsonObject> rows = list(data, "medals");
            rows.sort(Comparator.<JsonObject>comparingInt(m -> -m.get("goldMedal").getAsInt())
                    .thenComparingInt(m -> -m.get("silverMedal").getAsInt())
                    .thenComparingInt(m -> -m.get("bronzeMedal").getAsInt()));
            JsonArray page = page(rows, body, "currPage");
            for (JsonElement row : page) {
                JsonObject m = row.getAsJsonObject();
                m.addProperty("totalMedal", m.get("goldMedal").getAsInt() + m.get("silverMedal").getAsInt() + m.get("bronzeMedal").getAsInt());
            }
            return page.size() == 0 ? fail(111, "暂无数据") : ok(page);
        });
        s.route("event/getEventsByCondition", body -> {
            String date = str(param(body, "eventDateTime"));
            String category = str(param(body, "eventCategoryId"));
            String venue = str(param(body, "eventVenueId"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject event : list(data, "events")) {
                if ((date.isEmpty() || str(event.get("eventDateTime")).startsWith(date))
                        && (category.isEmpty() || category.equals(str(event.get("eventCategoryId"))))
                        && (venue.isEmpty() || venue.equals(str(event.get("eventVenueId"))))) {
                    JsonObject place = find(data.getAsJsonArray("venues"), "id", str(event.get("eventVenueId")));
                    for (String field : new String[]{"venueChineseName", "venueForeignName", "venueLatitude", "venueLongitude"}) {
                        event.add(field, place == null ? null : place.get(field));
                    }
                    rows.add(event);
                }
            }
            rows.sort(Comparator.comparing(e -> str(e.get("eventDateTime"))));
            JsonArray page = page(rows, body, "curPage");
            if (rows.isEmpty()) {
                return fail(111, "暂无赛事");
            }
            return page.size() == 0 ? fail(140, "当前页无数据") : ok(page);
        });
        s.route("eventCategory/getAllEventCategoryAndVenue", body -> {
            JsonArray areas = new JsonArray();
            for (JsonObject area : list(data, "venueAreas")) {
                JsonArray venues = new JsonArray();
                for (JsonObject venue : list(data, "venues")) {
                    if (str(venue.get("venueAreaId")).equals(str(area.get("id")))) {
                        JsonObject item = new JsonObject();
                        item.add("id", venue.get("id"));
                        item.add("venueChineseName", venue.get("venueChineseName"));
                        item.add("venueForeignName", venue.get("venueForeignName"));
                        venues.add(item);
                    }
                }
                area.add("venues", venues);
                areas.add(area);
            }
            JsonObject answer = new JsonObject();
            answer.add("categoryList", data.get("eventCategories"));
            answer.add("areasAndVenues", areas);
            return ok(answer);
        });
        s.route("venueArea/allVenueAreas", body -> ok(data.get("venueAreas")));
        s.route("venue/getVenueByAreaAndPage", body -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject venue : list(data, "venues")) {
                if (str(venue.get("venueAreaId")).equals(str(param(body, "areaId")))) {
                    rows.add(venue);
                }
            }
            return ok(page(rows, body, "curPage"));
        });
        s.route("venue/venueByDim", body -> {
            String keyword = str(param(body, "keyword")).toLowerCase();
            JsonArray found = new JsonArray();
            for (JsonObject venue : list(data, "venues")) {
                if (!keyword.isEmpty() && (str(venue.get("venueChineseName")) + "\n" + str(venue.get("venueForeignName"))).toLowerCase().contains(keyword)) {
                    found.add(venue);
                }
            }
            return found.size() == 0 ? fail(111, "未找到相关场馆") : ok(found);
        });

        // ---- help calls and locations, kept with the caller (foreign or Chinese user) when known ----
        s.route("callPolice/newApply", body -> {
            JsonObject call = caller(s, body);
            for (String field : new String[]{"venueId", "longitude", "latitude"}) {
                call.add(field, param(body, field));
            }
            call.addProperty("time", now("yyyy-MM-dd HH:mm:ss"));
            data.getAsJsonArray("helpCalls").add(call);
            return ok(call);
        });
        s.route("location/insertLocation", body -> {
            JsonObject where = caller(s, body);
            if (str(where.get("eid")).isEmpty()) {
                return fail(-1, "请先登录");
            }
            where.add("longitude", param(body, "longitude"));
            where.add("latitude", param(body, "latitude"));
            where.addProperty("time", now("yyyy-MM-dd HH:mm:ss"));
            data.getAsJsonArray("locations").add(where);
            return ok(new JsonObject());
        });

        // ---- foreign users ----
        s.route("foreignUser/registerCode", body -> {
            String mailBox = str(param(body, "mailBox"));
            if (foreignUser(data, "mailBox", mailBox) != null) {
                return fail(141, "邮箱已注册");
            }
            s.sendCode(mailBox);
            return ok(null);
        });
        s.route("foreignUser/register", body -> {
            String mailBox = str(param(body, "mailBox"));
            if (foreignUser(data, "mailBox", mailBox) != null) {
                return fail(141, "邮箱已注册");
            }
            JsonObject refused = code(s, mailBox, str(param(body, "mailCode")));
            if (refused != null) {
                return refused;
            }
            JsonObject user = new JsonObject();
            for (String field : new String[]{"mailBox", "password", "sueName", "givenName", "passportNo", "lastDeviceUuid"}) {
                user.addProperty(field, str(param(body, field)));
            }
            String id = String.format("F%016d", data.getAsJsonArray("foreignUsers").size() + 1);
            user.addProperty("eid", id);
            user.addProperty("mid", "M" + id);
            user.addProperty("staticCode", "S" + id);
            user.addProperty("registerStatus", "0");
            user.addProperty("token", s.newToken());
            user.addProperty("provePhoto", image(param(body, "provePhotoIcon")));
            user.addProperty("passportNoPhoto", image(param(body, "passportNoPhotoIcon")));
            data.getAsJsonArray("foreignUsers").add(user);
            return ok(session(user));
        });
        s.route("foreignUser/login", body -> {
            JsonObject user = foreignUser(data, "mailBox", str(param(body, "mailBox")));
            if (user == null || !str(user.get("password")).equals(str(param(body, "password")))) {
                return fail(109, "账号密码校验失败");
            }
            user.addProperty("token", s.newToken());
            user.addProperty("lastDeviceUuid", str(param(body, "lastDeviceUuid")));
            return ok(session(user));
        });
        s.route("foreignUser/getMailCode", body -> {
            s.sendCode(str(param(body, "mailBox")));
            return ok(null);
        });
        s.route("foreignUser/updatePassword", body -> {
            String mailBox = str(param(body, "mailBox"));
            JsonObject user = foreignUser(data, "token", str(param(body, "token")));
            if (user == null) {
                // reset by mail code: the mailbox names the account
                user = foreignUser(data, "mailBox", mailBox);
                if (user == null) {
                    return fail(142, "邮箱不存在");
                }
                JsonObject refused = code(s, mailBox, str(param(body, "mailCode")));
                if (refused != null) {
                    return refused;
                }
                user.addProperty("password", str(param(body, "password")));
                return ok(null);
            }
            // logged in (the token's account): the mailbox given is the new one, the password confirms
            if (!str(user.get("password")).equals(str(param(body, "password")))) {
                return fail(112, "密码错误");
            }
            if (foreignUser(data, "mailBox", mailBox) != null) {
                return fail(141, "邮箱已注册");
            }
            JsonObject refused = code(s, mailBox, str(param(body, "mailCode")));
            if (refused != null) {
                return refused;
            }
            user.addProperty("mailBox", mailBox);
            user.add("token", null);
            return ok(null);
        });
        s.route("foreignUser/modifyPassword", body -> {
            JsonObject user = foreignUser(data, "mailBox", str(param(body, "mailBox")));
            if (user == null || !str(user.get("password")).equals(str(param(body, "oldPassword")))) {
                return fail(112, "原密码错误");
            }
            if (!str(param(body, "newPassword")).equals(str(param(body, "newTwoPassword")))) {
                return fail(100, "两次密码不一致");
            }
            user.addProperty("password", str(param(body, "newPassword")));
            user.add("token", null);
            return ok(null);
        });
        s.route("authenticate/v2/forignFaceAuth", body -> {
            JsonObject user = foreignUser(data, "mailBox", str(param(body, "emial")));
            if (user == null || image(param(body, "pic")).isEmpty()) {
                return fail(113, "认证失败");
            }
            user.addProperty("dynamicsCode", String.format("%08d", Math.abs(s.newToken().hashCode()) % 100000000));
            JsonObject answer = new JsonObject();
            answer.add("dynamicsCode", user.get("dynamicsCode"));
            return ok(answer);
        });
    }

    /** Copies of the items of a seed list (answers never change the store by accident). */
    private static List<JsonObject> list(JsonObject data, String key) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement item : data.getAsJsonArray(key)) {
            items.add(item.getAsJsonObject().deepCopy());
        }
        return items;
    }

    /** Page pageField (from 1) of PAGE_SIZE rows. */
    private static JsonArray page(List<JsonObject> rows, JsonObject body, String pageField) {
        String asked = str(param(body, pageField));
        int current = asked.isEmpty() ? 1 : Math.max(1, Integer.parseInt(asked));
        return StandInServer.page(rows, current, PAGE_SIZE);
    }

    private static JsonObject foreignUser(JsonObject data, String field, String value) {
        return value.isEmpty() ? null : find(data.getAsJsonArray("foreignUsers"), field, value);
    }

    /** null when the mail code is right (it is then used up), else the refusal: 143 none sent, 144 wrong. */
    private static JsonObject code(StandInServer s, String mailBox, String code) {
        if (!s.codes.containsKey(mailBox)) {
            return fail(143, "验证码不存在");
        }
        return s.checkCode(mailBox, code) ? null : fail(144, "验证码错误");
    }

    /** The log-in data UserUtil.loginSuccesss reads. */
    private static JsonObject session(JsonObject user) {
        JsonObject answer = user.deepCopy();
        answer.remove("password");
        answer.remove("dynamicsCode");
        return answer;
    }

    /** A picture sent as a byte array, kept as a data URL (empty when none was sent). */
    private static String image(JsonElement bytes) {
        if (bytes == null || !bytes.isJsonArray() || bytes.getAsJsonArray().size() == 0) {
            return "";
        }
        byte[] raw = new byte[bytes.getAsJsonArray().size()];
        for (int i = 0; i < raw.length; i++) {
            raw[i] = bytes.getAsJsonArray().get(i).getAsByte();
        }
        return "data:image/jpeg;base64," + Base64.getEncoder().encodeToString(raw);
    }

    /** Who sent the request: the foreign or Chinese user of its token (eid empty when unknown). */
    private static JsonObject caller(StandInServer s, JsonObject body) {
        JsonObject user = foreignUser(s.data, "token", str(param(body, "token")));
        if (user == null) {
            user = s.user(body);
        }
        JsonObject caller = new JsonObject();
        caller.addProperty("eid", user == null ? "" : str(user.get("eid")));
        return caller;
    }
}
