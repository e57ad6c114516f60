/* Part of the stand-in server (see StandInServer): real-name checks and invitations. */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Random;

class RealNameRoutes {

    /** The ID card fields the card form sends and realNameInfo gives back. */
    private static final String[] CARD_FIELDS = {"name", "idCard", "gender", "nationality", "birthDate", "address", "qfjg", "startDate", "endDate"};
    private static final String ID_NUMBER = "[1-9]\\d{5}(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[0-9Xx]";
    private static final String CODE_LETTERS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
    private static final Random random = new Random();

    static void register(StandInServer s) {
        // The ID card data the user gave at level 1.
        s.route("authenticate/v2/realNameInfo", body -> {
            JsonObject user = s.user(body);
            if (user == null) {
                return StandInServer.fail(-1, "请重新登录");
            }
            if (user.get("realNameLevel").getAsInt() < 1) {
                return StandInServer.fail(111, "暂未实名");
            }
            if (!user.has("idCardInfo")) {
                return StandInServer.fail(117, "暂无此身份证信息");
            }
            return StandInServer.ok(user.get("idCardInfo"));
        });
        // Level 1: the card fields are checked against the number and stored on the user.
        s.route("authenticate/v2/cardRealName", body -> {
            JsonObject user = s.user(body);
            if (user == null) {
                return StandInServer.fail(-1, "请重新登录");
            }
            String name = StandInServer.str(StandInServer.param(body, "name"));
            String idCard = StandInServer.str(StandInServer.param(body, "idCard")).toUpperCase();
            if (name.isEmpty() || !idCard.matches(ID_NUMBER)) {
                return StandInServer.fail(100, "请求体JSON字符串格式异常");
            }
            String birthDate = StandInServer.str(StandInServer.param(body, "birthDate"));
            String gender = StandInServer.str(StandInServer.param(body, "gender"));
            String genderOfNumber = (idCard.charAt(16) - '0') % 2 == 1 ? "男" : "女";
            if (!birthDate.isEmpty() && !birthDate.equals(idCard.substring(6, 14))
                    || !gender.isEmpty() && !gender.equals(genderOfNumber)) {
                return StandInServer.fail(113, "姓名和身份证不匹配");
            }
            JsonObject holder = s.userBy("idNum", idCard);
            if (holder != null && holder != user && holder.get("realNameLevel").getAsInt() >= 1) {
                return StandInServer.fail(118, "此身份证已被实名绑定");
            }
            JsonObject card = new JsonObject();
            for (String field : CARD_FIELDS) {
                card.addProperty(field, StandInServer.str(StandInServer.param(body, field)));
            }
            card.addProperty("idCard", idCard);
            user.add("idCardInfo", card);
            user.addProperty("name", name);
            user.addProperty("idNum", idCard);
            user.addProperty("isRealName", 1);
            user.addProperty("realNameLevel", Math.max(1, user.get("realNameLevel").getAsInt()));
            JsonObject data = new JsonObject();
            data.addProperty("idNum", idCard);
            return StandInServer.ok(data);
        });
        // Level 2: a face is compared with the card of a level-1 user.
        s.route("authenticate/v2/faceRealName", body -> {
            JsonObject user = s.user(body);
            if (user == null) {
                return StandInServer.fail(-1, "请重新登录");
            }
            if (!hasFace(body) || user.get("realNameLevel").getAsInt() < 1) {
                return StandInServer.fail(113, "认证失败");
            }
            user.addProperty("realNameLevel", Math.max(2, user.get("realNameLevel").getAsInt()));
            return StandInServer.ok(new JsonObject());
        });
        // Strong authentication: a face check that gives a one-time code for the signed message that follows.
        s.route("authenticate/v2/faceAuth", body -> {
            JsonObject user = s.user(body);
            if (user == null) {
                return StandInServer.fail(-1, "请重新登录");
            }
            if (!hasFace(body) || user.get("realNameLevel").getAsInt() < 1) {
                return StandInServer.fail(113, "认证失败");
            }
            String dynamicsCode = String.format("%06d", random.nextInt(1000000));
            user.addProperty("dynamicsCode", dynamicsCode);
            JsonObject data = new JsonObject();
            data.addProperty("dynamicsCode", dynamicsCode);
            return StandInServer.ok(data);
        });
        // Identity check: does a real-named person hold this name and number.
        s.route("authenticate/v2/idCardAuthCount", body -> StandInServer.ok(s.data.get("idCardAuthCount")));
        s.route("authenticate/v2/idCardAuth", body -> {
            if (s.user(body) == null) {
                return StandInServer.fail(-1, "请重新登录");
            }
            s.data.addProperty("idCardAuthCount", s.data.get("idCardAuthCount").getAsInt() + 1);
            JsonObject holder = s.userBy("idNum", StandInServer.str(StandInServer.param(body, "idCard")).toUpperCase());
            if (holder == null || holder.get("realNameLevel").getAsInt() < 1
                    || !StandInServer.str(holder.get("name")).equals(StandInServer.str(StandInServer.param(body, "name")))) {
                return StandInServer.fail(113, "匹配失败");
            }
            return StandInServer.ok(new JsonObject());
        });
        // Invitations: a face-checked user gets one code; another user can accept it once.
        s.route("invite/v2/getCode", body -> {
            JsonObject user = s.user(body);
            if (user == null) {
                return StandInServer.fail(-1, "请重新登录");
            }
            if (user.get("realNameLevel").getAsInt() < 2) {
                return StandInServer.fail(106, "获取邀请码失败");
            }
            if (!user.has("inviteCode")) {
                StringBuilder code = new StringBuilder();
                while (code.length() < 6 || s.userBy("inviteCode", code.toString()) != null) {
                    code.setLength(0);
                    for (int i = 0; i < 6; i++) {
                        code.append(CODE_LETTERS.charAt(random.nextInt(CODE_LETTERS.length())));
                    }
                }
                user.addProperty("inviteCode", code.toString());
            }
            JsonObject data = new JsonObject();
            data.add("code", user.get("inviteCode"));
            return StandInServer.ok(data);
        });
        s.route("invite/v2/getInfo", body -> {
            JsonObject user = s.user(body);
            if (user == null) {
                return StandInServer.fail(-1, "请重新登录");
            }
            JsonObject inviter = s.userBy("inviteCode", StandInServer.str(StandInServer.param(body, "code")).toUpperCase());
            if (inviter == null || inviter == user) {
                return StandInServer.fail(132, "邀请码不存在");
            }
            if (inviter.has("invited")) {
                return StandInServer.fail(133, "邀请码已过期");
            }
            inviter.add("invited", user.get("telephone"));
            user.add("invitedBy", inviter.get("telephone"));
            return StandInServer.ok(new JsonObject());
        });
    }

    /** True when the request carries a face picture (the JPEG bytes as a JSON array). */
    static boolean hasFace(JsonObject body) {
        JsonElement pic = StandInServer.param(body, "pic");
        return pic != null && pic.isJsonArray() && pic.getAsJsonArray().size() > 0;
    }
}
