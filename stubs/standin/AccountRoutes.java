/* Part of the stand-in server (see StandInServer): sign-up, log-in and account security (Chinese version), FAQ and feedback. */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import static standin.StandInServer.fail;
import static standin.StandInServer.ok;
import static standin.StandInServer.param;
import static standin.StandInServer.str;

class AccountRoutes {

    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final long HOUR = 3600_000L;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static void register(StandInServer s) {
        JsonObject data = s.data;
        // Failed password log-ins per phone in the last hour (5 allowed).
        Map<String, List<Long>> failures = new HashMap<>();

        s.route("user/v2/getRegisterSmsCode", body -> {
            String phone = str(param(body, "telephone"));
            if (!PHONE.matcher(phone).matches()) {
                return fail(101, "手机号码格式不正确");
            }
            if (s.userBy("telephone", phone) != null) {
                return fail(102, "手机号码已注册");
            }
            s.sendCode(phone);
            return ok(null);
        });
        s.route("user/v2/register", body -> {
            String phone = str(param(body, "telephone"));
            if (!PHONE.matcher(phone).matches()) {
                return fail(101, "手机号码格式不正确");
            }
            if (s.userBy("telephone", phone) != null) {
                return fail(102, "手机号码已注册");
            }
            if (!s.checkCode(phone, str(param(body, "messageCode")))) {
                return fail(105, "验证码错误");
            }
            JsonArray users = data.getAsJsonArray("users");
            String number = String.valueOf(4201020000000001L + users.size());
            JsonObject user = new JsonObject();
            user.addProperty("telephone", phone);
            user.addProperty("password", str(param(body, "password")));
            user.addProperty("expiredTime", LocalDateTime.now().plusDays(30).format(TIME));
            for (String field : new String[]{"gestureErrors", "isGestured", "activeDegree", "bonusPoints", "cardNum",
                    "cloudBean", "isRealName", "count", "realNameLevel", "sign"}) {
                user.addProperty(field, 0);
            }
            user.addProperty("designation", "");
            user.addProperty("eid", "E" + number);
            user.addProperty("mid", "M" + number);
            user.addProperty("staticCode", "S" + number);
            user.addProperty("imUser", "");
            user.addProperty("imPassword", "");
            user.addProperty("headPic", "");
            users.add(user);
            return logIn(s, user);
        });
        s.route("user/v2/userLoginByPassword", body -> {
            String phone = str(param(body, "login"));
            if (!PHONE.matcher(phone).matches()) {
                return fail(108, "手机格式错误");
            }
            long now = System.currentTimeMillis();
            List<Long> failed = failures.computeIfAbsent(phone, key -> new ArrayList<>());
            failed.removeIf(time -> now - time > HOUR);
            if (failed.size() >= 5) {
                return fail(107, "登陆错误超出次数（5次/时）");
            }
            JsonObject user = s.userBy("telephone", phone);
            if (user == null || !str(user.get("password")).equals(str(param(body, "password")))) {
                failed.add(now);
                return fail(109, "账号或密码错误");
            }
            failed.clear();
            return logIn(s, user);
        });
        s.route("user/v2/userLoginByGesture", body -> {
            JsonObject user = s.userBy("telephone", str(param(body, "login")));
            if (user == null) {
                return fail(115, "手机号码未注册");
            }
            if (user.get("isGestured").getAsInt() != 1) {
                return fail(116, "未开启手势密码");
            }
            if (!str(user.get("gesture")).equals(str(param(body, "password")))) {
                user.addProperty("gestureErrors", user.get("gestureErrors").getAsInt() + 1);
                user.addProperty("gestureTime", LocalDateTime.now().format(TIME));
                return fail(112, "手势密码错误");
            }
            user.addProperty("gestureErrors", 0);
            return logIn(s, user);
        });
        s.route("user/v2/userMatchByGesture", body -> {
            JsonObject user = s.user(body);
            if (user == null) {
                return fail(-1, "请重新登录");
            }
            return str(user.get("gesture")).equals(str(param(body, "password"))) ? ok(null) : fail(112, "手势密码错误");
        });
        s.route("user/v2/userSetGesture", body -> {
            JsonObject user = s.user(body);
            if (user == null) {
                return fail(-1, "请重新登录");
            }
            String gesture = str(param(body, "password"));
            if (gesture.length() < 4) {
                return fail(100, "请求体JSON字符串格式异常");
            }
            user.addProperty("gesture", gesture);
            user.addProperty("isGestured", 1);
            return ok(null);
        });
        s.route("user/v2/userCloseGesture", body -> {
            JsonObject user = s.user(body);
            if (user == null) {
                return fail(-1, "请重新登录");
            }
            user.add("gesture", null);
            user.addProperty("isGestured", 0);
            return ok(null);
        });
        s.route("user/v2/getRetrieveSmsCode", body -> {
            String phone = str(param(body, "telephone"));
            if (!PHONE.matcher(phone).matches()) {
                return fail(101, "手机号码格式不正确");
            }
            if (s.userBy("telephone", phone) == null) {
                return fail(115, "手机号码未注册");
            }
            s.sendCode(phone);
            return ok(null);
        });
        s.route("user/v2/userFindPassword", body -> {
            String phone = str(param(body, "telephone"));
            JsonObject user = s.userBy("telephone", phone);
            if (user == null) {
                return fail(115, "手机号码未注册");
            }
            if (!s.checkCode(phone, str(param(body, "messageCode")))) {
                return fail(105, "验证码错误");
            }
            user.addProperty("password", str(param(body, "password")));
            return ok(null);
        });
        s.route("user/v2/modifyPassword", body -> {
            JsonObject user = s.user(body);
            if (user == null) {
                return fail(-1, "请重新登录");
            }
            if (!str(user.get("password")).equals(str(param(body, "oldPassword")))) {
                return fail(112, "原始密码错误");
            }
            user.addProperty("password", str(param(body, "password")));
            return ok(null);
        });
        s.route("user/v2/userModifyPassword", body -> {
            JsonObject user = s.user(body);
            if (user == null) {
                return fail(-1, "请重新登录");
            }
            user.addProperty("password", str(param(body, "password")));
            return ok(null);
        });
        s.route("user/v2/getPhoneChangeSmsCode", body -> {
            JsonObject user = s.user(body);
            String phone = str(param(body, "telephone"));
            if (user == null) {
                return fail(-1, "请重新登录");
            }
            if (!PHONE.matcher(phone).matches()) {
                return fail(101, "手机号码格式不正确");
            }
            if (s.userBy("telephone", phone) != null) {
                return fail(102, "手机号码已注册");
            }
            s.sendCode(phone);
            return ok(null);
        });
        s.route("user/v2/userChangeTelephone", body -> {
            JsonObject user = s.user(body);
            String phone = str(param(body, "telephone"));
            if (user == null) {
                return fail(-1, "请重新登录");
            }
            if (!PHONE.matcher(phone).matches()) {
                return fail(101, "手机号码格式不正确");
            }
            if (s.userBy("telephone", phone) != null) {
                return fail(102, "手机号码已注册");
            }
            if (!s.checkCode(phone, str(param(body, "messageCode")))) {
                return fail(105, "验证码错误");
            }
            user.addProperty("telephone", phone);
            return ok(null);
        });
        s.route("user/v2/uploadHeadPic", body -> {
            JsonObject user = s.user(body);
            if (user == null) {
                return fail(-1, "请重新登录");
            }
            String nickName = str(param(body, "nickName"));
            JsonElement picture = param(body, "url");
            if (nickName.isEmpty() || picture == null || !picture.isJsonArray()) {
                return fail(100, "请求体JSON字符串格式异常");
            }
            // The picture arrives as the JPEG's bytes, a JSON array of numbers; none means "keep the avatar".
            JsonArray numbers = picture.getAsJsonArray();
            if (numbers.size() > 0) {
                byte[] bytes = new byte[numbers.size()];
                for (int i = 0; i < bytes.length; i++) {
                    bytes[i] = numbers.get(i).getAsByte();
                }
                String eid = str(user.get("eid"));
                data.getAsJsonObject("headPics").addProperty(eid, Base64.getEncoder().encodeToString(bytes));
                user.addProperty("headPic", s.url() + "/idportal/images/head/" + eid + ".jpg");
            }
            user.addProperty("nickName", nickName);
            JsonObject answer = new JsonObject();
            answer.add("nickName", user.get("nickName"));
            answer.add("headPic", user.get("headPic"));
            return ok(answer);
        });
        s.route("user/v2/userSignIn", body -> {
            JsonObject user = s.user(body);
            if (user == null) {
                return fail(-1, "请重新登录");
            }
            String today = LocalDate.now().toString();
            if (today.equals(str(user.get("signDate")))) {
                return fail(110, "每天只能签到一次");
            }
            user.addProperty("signDate", today);
            user.addProperty("sign", 1);
            user.addProperty("activeDegree", user.get("activeDegree").getAsInt() + 5);
            return ok(null);
        });
        s.route("advice/getAllProblems", body -> ok(data.get("problems")));
        s.route("advice/v2/postAdvice", body -> {
            String subject = str(param(body, "subject"));
            String content = str(param(body, "content"));
            if (subject.isEmpty() || content.isEmpty()) {
                return fail(100, "请求体JSON字符串格式异常");
            }
            JsonObject user = s.user(body);
            JsonObject advice = new JsonObject();
            advice.add("telephone", user == null ? null : user.get("telephone"));
            advice.addProperty("subject", subject);
            advice.addProperty("content", content);
            advice.addProperty("time", LocalDateTime.now().format(TIME));
            data.getAsJsonArray("advices").add(advice);
            return ok(null);
        });
    }

    /** A new session for the user: the user's record as the app stores it, without its secrets. */
    private static JsonObject logIn(StandInServer s, JsonObject user) {
        user.addProperty("token", s.newToken());
        user.addProperty("sign", LocalDate.now().toString().equals(str(user.get("signDate"))) ? 1 : 0);
        JsonObject answer = user.deepCopy();
        answer.remove("password");
        answer.remove("gesture");
        return ok(answer);
    }
}
