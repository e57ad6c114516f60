/* Part of the stand-in server (see StandInServer): the older version's API (util.ApiService, OrderApiService, nfc.ApiService). */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import static standin.RealNameRoutes.hasFace;
import static standin.StandInServer.fail;
import static standin.StandInServer.find;
import static standin.StandInServer.ok;
import static standin.StandInServer.param;
import static standin.StandInServer.str;

/**
 * The older version (util.ApiService, under ".../portal/"): envelope {code, message, data}, code 1 ok,
 * 0 refused (message shown), -1 session expired. Its users are the citizens of "users" (log-in by
 * phone or ID number and password); its own data is under "oldVersion".
 */
class OldVersionRoutes {

    private static final int SESSION_DAYS = 30;

    static void register(StandInServer s) {
        JsonObject old = s.data.getAsJsonObject("oldVersion");
        Set<String> verifiedPhones = new HashSet<>();    // phones whose SMS code was checked
        Set<String> faceChecked = new HashSet<>();       // ID numbers whose face check passed (password change)
        Map<String, String> telChangers = new HashMap<>(); // token -> ID number allowed to change phone
        Map<String, JsonObject> userCodes = new HashMap<>(); // QR code id -> {idNum, request, granted}
        Map<String, String> appCodes = new HashMap<>();  // third-party code id -> ID number

        // ---- log-in, sign-up, password and phone ----
        s.route("user/login", body -> {
            String login = str(param(body, "login"));
            JsonObject user = s.userBy("telephone", login) != null ? s.userBy("telephone", login) : s.userBy("idNum", login);
            if (user == null || !str(user.get("password")).equals(str(param(body, "password")))) {
                return fail(0, "账号或密码错误");
            }
            if (str(user.get("token")).isEmpty() || expired(user)) {
                user.addProperty("token", s.newToken());
                user.addProperty("expiredTime", format(new Date(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(SESSION_DAYS))));
            }
            JsonObject info = new JsonObject();
            for (String field : new String[]{"token", "expiredTime", "name", "telephone", "idNum", "activeDegree", "headPic"}) {
                info.add(field, user.get(field));
            }
            return ok(info);
        });
        s.route("user/preRegist", body -> {
            if (str(param(body, "cardVersion")).isEmpty() || str(param(body, "picVersion")).isEmpty()) {
                return fail(0, "控件版本不支持");
            }
            JsonObject random = new JsonObject();
            random.addProperty("random", s.newToken().substring(0, 16));
            return ok(random);
        });
        s.route("user/getMessageCode", body -> {
            String tel = str(param(body, "telephone"));
            boolean registered = s.userBy("telephone", tel) != null;
            if ("1".equals(str(param(body, "type"))) != registered) {
                return fail(0, registered ? "该手机号已注册" : "该手机号未注册");
            }
            s.sendCode(tel);
            return ok(null);
        });
        s.route("user/checkMessageCode", body -> {
            String code = str(param(body, "messageCode"));
            for (Map.Entry<String, String> sent : s.codes.entrySet()) {
                if (sent.getValue().equals(code) && s.checkCode(sent.getKey(), code)) {
                    verifiedPhones.add(sent.getKey());
                    return ok(null);
                }
            }
            return fail(0, "验证码错误");
        });
        s.route("user/regist", body -> {
            String tel = str(param(body, "telephone"));
            String idNum = str(param(body, "idCard"));
            if (!verifiedPhones.contains(tel) || s.userBy("telephone", tel) != null) {
                return fail(0, "手机号未验证或已注册");
            }
            if (s.userBy("idNum", idNum) != null) {
                return fail(0, "该身份证号已注册");
            }
            if (!hasFace(body) || str(param(body, "password")).isEmpty() || str(param(body, "name")).isEmpty()) {
                return fail(0, "注册信息不完整");
            }
            JsonObject user = new JsonObject();
            user.addProperty("telephone", tel);
            user.addProperty("password", str(param(body, "password")));
            user.addProperty("name", str(param(body, "name")));
            user.addProperty("idNum", idNum);
            user.addProperty("idStartDate", str(param(body, "startDate")));
            user.addProperty("idEndDate", str(param(body, "endDate")));
            user.addProperty("activeDegree", 0);
            user.addProperty("headPic", "");
            s.data.getAsJsonArray("users").add(user);
            verifiedPhones.remove(tel);
            return ok(null);
        });
        s.route("user/postAuth", body -> {
            JsonObject user = s.userBy("idNum", str(param(body, "idCard")));
            if (!sameCitizen(user, body)) {
                return fail(0, "身份信息核验失败");
            }
            faceChecked.add(str(user.get("idNum")));
            return ok(null);
        });
        s.route("user/changePassword", body -> {
            String tel = str(param(body, "telephone"));
            JsonObject user = s.userBy("telephone", tel);
            if (user == null || !verifiedPhones.contains(tel) || !faceChecked.contains(str(user.get("idNum")))) {
                return fail(0, "请先完成手机和身份验证");
            }
            if (str(param(body, "password")).isEmpty()) {
                return fail(0, "密码不能为空");
            }
            user.addProperty("password", str(param(body, "password")));
            user.add("token", JsonNull.INSTANCE);
            verifiedPhones.remove(tel);
            faceChecked.remove(str(user.get("idNum")));
            return ok(null);
        });
        s.route("user/postAuthTel", body -> {
            JsonObject user = session(s, body);
            if (user == null) {
                return expiredAnswer();
            }
            if (!sameCitizen(user, body)) {
                return fail(0, "身份信息核验失败");
            }
            telChangers.put(str(user.get("token")), str(user.get("idNum")));
            return ok(null);
        });
        s.route("user/changeTel", body -> {
            JsonObject user = session(s, body);
            if (user == null) {
                return expiredAnswer();
            }
            String tel = str(param(body, "telephone"));
            if (!str(user.get("idNum")).equals(telChangers.get(str(user.get("token"))))) {
                return fail(0, "请先完成身份验证");
            }
            if (s.userBy("telephone", tel) != null || !s.checkCode(tel, str(param(body, "messageCode")))) {
                return fail(0, "验证码错误");
            }
            telChangers.remove(str(user.get("token")));
            user.addProperty("telephone", tel);
            user.add("token", JsonNull.INSTANCE);
            return ok(null);
        });

        // ---- my QR code: another citizen scans it and asks for some of my data ----
        s.route("code/userCode", body -> {
            JsonObject user = session(s, body);
            if (user == null) {
                return expiredAnswer();
            }
            String codeId = null;
            for (Map.Entry<String, JsonObject> code : userCodes.entrySet()) {
                if (str(code.getValue().get("idNum")).equals(str(user.get("idNum")))) {
                    codeId = code.getKey(); // the code stays the same until someone has used it
                }
            }
            if (codeId == null) {
                codeId = s.newToken();
                JsonObject code = new JsonObject();
                code.addProperty("idNum", str(user.get("idNum")));
                userCodes.put(codeId, code);
            }
            JsonObject qr = new JsonObject();
            qr.addProperty("qrType", 1);
            qr.addProperty("codeId", codeId);
            qr.addProperty("auth", 0);
            return ok(qr);
        });
        s.route("info/userInfo", body -> {
            if (session(s, body) == null) {
                return expiredAnswer();
            }
            JsonObject code = userCodes.get(str(param(body, "codeId")));
            if (code == null) {
                return fail(0, "二维码已失效");
            }
            if (!code.has("granted")) {
                code.add("request", body.get("data"));
                return fail(0, "已通知对方授权，请稍后重新扫描");
            }
            JsonObject owner = s.userBy("idNum", str(code.get("idNum")));
            JsonObject certs = old.getAsJsonObject("certs").getAsJsonObject(str(code.get("idNum")));
            JsonObject info = new JsonObject();
            for (JsonElement granted : code.getAsJsonArray("granted")) {
                String field = granted.getAsString();
                int cert = field.indexOf("Cert_"); // e.g. sfzCert_xm: field xm of the ID card
                JsonElement from = cert < 0 ? owner : certs == null ? null : certs.get(field.substring(0, cert));
                if (from != null && from.isJsonArray()) {
                    from = from.getAsJsonArray().size() > 0 ? from.getAsJsonArray().get(0) : null; // vehicles: the first
                }
                info.add(field, from == null ? null : from.getAsJsonObject().get(cert < 0 ? field : field.substring(cert + 5)));
            }
            userCodes.remove(str(param(body, "codeId")));
            return ok(info);
        });
        s.route("memcache/getMemcachedCode", body -> {
            JsonObject code = ownCode(s, userCodes, body);
            return code != null && code.has("request") && !code.has("granted") ? ok(null) : fail(0, null);
        });
        s.route("info/getAuthArea", body -> {
            JsonObject code = ownCode(s, userCodes, body);
            if (code == null || !code.has("request")) {
                return fail(0, "没有授权请求");
            }
            JsonObject request = code.getAsJsonObject("request");
            JsonObject area = new JsonObject();
            area.add("area", request.get("area"));
            area.add("auth", request.get("auth"));
            area.add("check", request.get("check"));
            return ok(area);
        });
        s.route("info/postAuth", body -> {
            JsonObject user = session(s, body);
            if (user == null) {
                return expiredAnswer();
            }
            return sameCitizen(user, body) ? ok(null) : fail(0, "身份信息核验失败");
        });
        s.route("info/postArea", body -> {
            JsonObject code = ownCode(s, userCodes, body, str(param(body, "codeId")));
            if (code == null) {
                return fail(0, "二维码已失效");
            }
            code.add("granted", param(body, "area"));
            return ok(null);
        });
        s.route("memcache/setMemcachedCode", body -> {
            JsonObject code = ownCode(s, userCodes, body);
            if (code == null || !code.has("request")) {
                return fail(0, "没有授权请求");
            }
            if (!code.has("granted")) {
                code.add("granted", code.getAsJsonObject("request").get("area"));
            }
            return ok(null);
        });

        // ---- a third-party app, and devices (their QR codes are in oldVersion.devices) ----
        s.route("info/generateAlipayCode", body -> {
            JsonObject user = session(s, body);
            if (user == null) {
                return expiredAnswer();
            }
            if (!sameCitizen(user, body)) {
                return fail(0, "身份信息核验失败");
            }
            String codeId = s.newToken();
            appCodes.put(codeId, str(user.get("idNum")));
            return ok(new JsonPrimitive(codeId));
        });
        s.route("info/oAuth", body -> {
            JsonObject user = session(s, body);
            if (user == null) {
                return expiredAnswer();
            }
            if (!sameCitizen(user, body) || !str(user.get("idNum")).equals(appCodes.get(str(param(body, "codeId"))))) {
                return fail(0, "授权失败");
            }
            appCodes.remove(str(param(body, "codeId")));
            return ok(null);
        });
        s.route("info/oAuthForDevice", body -> {
            JsonObject user = session(s, body);
            if (user == null) {
                return expiredAnswer();
            }
            JsonObject device = device(old, str(param(body, "codeId")));
            if (device == null || !sameCitizen(user, body)) {
                return fail(0, "认证失败");
            }
            device.add("pushed", pushed(user));
            return ok(null);
        });
        s.route("info/scanDevice", body -> {
            JsonObject user = session(s, body);
            if (user == null) {
                return expiredAnswer();
            }
            JsonObject device = device(old, str(body.get("data")));
            if (device == null) {
                return fail(0, "设备二维码无效");
            }
            device.add("pushed", pushed(user));
            return ok(null);
        });
        s.route("bind/bindInfo", body -> {
            JsonObject user = session(s, body);
            if (user == null) {
                return expiredAnswer();
            }
            JsonObject device = device(old, str(param(body, "codeId")));
            JsonObject res = new JsonObject();
            if (device == null) {
                res.addProperty("dataCode", "002");
            } else if (device.getAsJsonArray("bound").contains(user.get("idNum"))) {
                res.addProperty("dataCode", "001");
            } else {
                device.getAsJsonArray("bound").add(user.get("idNum"));
                res.addProperty("dataCode", "000");
            }
            return ok(res);
        });

        // ---- certificates of the citizen of the session, by ID number ----
        String[][] certs = {{"getsfz", "sfz"}, {"gethk", "hk"}, {"getjzz", "jzz"}, {"gethz", "hz"},
                {"getgatxz", "gatxz"}, {"gettwtxz", "twtxz"}, {"getjsz", "jsz"}, {"getxsz", "xsz"}};
        for (String[] cert : certs) {
            s.route("cert/" + cert[0], body -> {
                JsonObject user = session(s, body);
                if (user == null) {
                    return expiredAnswer();
                }
                JsonObject own = old.getAsJsonObject("certs").getAsJsonObject(str(user.get("idNum")));
                return own != null && own.has(cert[1]) ? ok(own.get(cert[1])) : fail(0, "暂无该证照");
            });
        }

        // ---- news, messages, profile, settings ----
        s.route("information/getCategory", body -> ok(old.get("newsCategories")));
        s.route("information/getInformation", body -> {
            JsonArray all = new JsonArray();
            for (JsonElement item : old.getAsJsonArray("news")) {
                if (str(item.getAsJsonObject().get("category")).equals(str(body.get("data")))) {
                    all.add(item);
                }
            }
            return counted(ok(StandInServer.page(all, body)), all.size());
        });
        s.route("message/getMessages", body -> {
            JsonObject user = session(s, body);
            return user == null ? expiredAnswer() : ok(messages(s, user));
        });
        s.route("message/getCount", body -> {
            JsonObject user = session(s, body);
            if (user == null) {
                return expiredAnswer();
            }
            int unread = 0;
            for (JsonElement message : messages(s, user)) {
                if (!readIds(user).contains(message.getAsJsonObject().get("id"))) {
                    unread++;
                }
            }
            return ok(new JsonPrimitive(String.valueOf(unread)));
        });
        s.route("message/readMessages", body -> {
            JsonObject user = session(s, body);
            if (user == null) {
                return expiredAnswer();
            }
            for (JsonElement message : messages(s, user)) {
                if (!readIds(user).contains(message.getAsJsonObject().get("id"))) {
                    readIds(user).add(message.getAsJsonObject().get("id"));
                }
            }
            return ok(null);
        });
        s.route("file/uploadHeadPic", body -> {
            if (str(body.get("raw")).indexOf("name=\"file\"") < 0) {
                return fail(0, "没有收到文件");
            }
            JsonObject path = new JsonObject();
            path.addProperty("url", s.url() + "/portal/images/head/" + s.newToken() + ".jpg");
            return ok(path);
        });
        s.route("user/changeHeadPic", body -> {
            JsonObject user = session(s, body);
            if (user == null) {
                return expiredAnswer();
            }
            user.addProperty("headPic", str(param(body, "url")));
            return ok(null);
        });
        s.route("version/getVersion", body -> ok(old.get("version")));
        s.route("func/getAds", body -> ok(pictures(s, old.getAsJsonArray("ads"))));
        s.route("func/getBanner", body -> ok(pictures(s, old.getAsJsonArray("banners"))));
        s.route("advice/addAdvice", body -> {
            if (str(param(body, "subject")).isEmpty() || str(param(body, "content")).isEmpty()) {
                return fail(0, "请填写标题和内容");
            }
            JsonObject user = session(s, body);
            JsonObject advice = new JsonObject();
            advice.addProperty("subject", str(param(body, "subject")));
            advice.addProperty("content", str(param(body, "content")));
            advice.addProperty("telephone", user == null ? "" : str(user.get("telephone")));
            old.getAsJsonArray("advice").add(advice);
            return ok(null);
        });
    }

    /** The user of the request's token while the session lasts, or null. */
    static JsonObject session(StandInServer s, JsonObject body) {
        JsonObject user = s.user(body);
        return user == null || expired(user) ? null : user;
    }

    static JsonObject expiredAnswer() {
        return fail(-1, "登录已过期，请重新登录");
    }

    /** The answer with the page count (10 rows a page) of these many rows, as paged lists carry it. */
    static JsonObject counted(JsonObject answer, int rows) {
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("pageCount", Math.max(1, (rows + 9) / 10));
        answer.add("pageInfo", pageInfo);
        return answer;
    }

    private static boolean expired(JsonObject user) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(str(user.get("expiredTime"))).before(new Date());
        } catch (ParseException e) {
            return true;
        }
    }

    private static String format(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date);
    }

    /** The face check: a picture was taken, and the name and ID number are this citizen's. */
    private static boolean sameCitizen(JsonObject user, JsonObject body) {
        return user != null && hasFace(body)
                && str(user.get("idNum")).equalsIgnoreCase(str(param(body, "idCard")))
                && str(user.get("name")).equals(str(param(body, "name")));
    }

    /** The QR code named by the request's data, if it is a code of the user of the session. */
    private static JsonObject ownCode(StandInServer s, Map<String, JsonObject> codes, JsonObject body) {
        return ownCode(s, codes, body, str(body.get("data")));
    }

    private static JsonObject ownCode(StandInServer s, Map<String, JsonObject> codes, JsonObject body, String codeId) {
        JsonObject user = session(s, body);
        JsonObject code = codes.get(codeId);
        return user != null && code != null && str(code.get("idNum")).equals(str(user.get("idNum"))) ? code : null;
    }

    private static JsonObject device(JsonObject old, String codeId) {
        return find(old.getAsJsonArray("devices"), "codeId", codeId);
    }

    private static JsonObject pushed(JsonObject user) {
        JsonObject info = new JsonObject();
        info.add("name", user.get("name"));
        info.add("idNum", user.get("idNum"));
        return info;
    }

    /** Pictures with their path on this server ("images/..." under the portal) as full addresses. */
    private static JsonArray pictures(StandInServer s, JsonArray paths) {
        JsonArray pictures = new JsonArray();
        for (JsonElement path : paths) {
            JsonObject picture = new JsonObject();
            picture.addProperty("url", s.url() + "/portal/" + str(path.getAsJsonObject().get("url")));
            pictures.add(picture);
        }
        return pictures;
    }

    /** The messages for everyone and those for this citizen (acceptor = ID number). */
    private static JsonArray messages(StandInServer s, JsonObject user) {
        JsonArray mine = new JsonArray();
        for (JsonElement message : s.data.getAsJsonArray("messages")) {
            String acceptor = str(message.getAsJsonObject().get("acceptor"));
            if (acceptor.equals("all") || acceptor.equals(str(user.get("idNum")))) {
                mine.add(message);
            }
        }
        return mine;
    }

    private static JsonArray readIds(JsonObject user) {
        if (!user.has("readMessages")) {
            user.add("readMessages", new JsonArray());
        }
        return user.getAsJsonArray("readMessages");
    }
}
