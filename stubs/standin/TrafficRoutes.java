/* Part of the stand-in server (see StandInServer): traffic fines (jgjf). */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static standin.StandInServer.fail;
import static standin.StandInServer.find;
import static standin.StandInServer.ok;
import static standin.StandInServer.page;
import static standin.StandInServer.param;
import static standin.StandInServer.str;

/**
 * Licences, vehicles, car violations and penalty decisions come from the seed; bindings and
 * orders are kept per user (by telephone). Nothing here ever marks an order paid.
 */
class TrafficRoutes {

    /** Shortest time between two overview requests of one user. */
    private static final long FETCH_INTERVAL = 10000;
    private static final int PAGE_SIZE = 5;

    static void register(StandInServer s) {
        JsonObject data = s.data;
        Map<String, Long> lastFetch = new HashMap<>();
        s.route("carInfo/getAllBindInfo", body -> {
            JsonObject user = s.user(body);
            if (user == null) {
                return expired();
            }
            String phone = str(user.get("telephone"));
            long now = System.currentTimeMillis();
            Long last = lastFetch.put(phone, now);
            if (last != null && now - last < FETCH_INTERVAL) {
                return fail(2407, "访问过于频繁，请稍后再试");
            }
            JsonObject info = new JsonObject();
            JsonObject licence = find(data.getAsJsonArray("trafficLicenceBinds"), "telephone", phone);
            info.add("jszInfo", licence == null ? JsonNull.INSTANCE : jszInfo(data, str(licence.get("jszhm"))));
            JsonArray cars = new JsonArray();
            for (JsonObject bind : all(data.getAsJsonArray("trafficCarBinds"), "telephone", phone)) {
                cars.add(carInfo(data, bind, user));
            }
            info.add("carInfo", cars);
            return ok(info);
        });
        s.route("carInfo/bindCar", body -> {
            JsonObject user = s.user(body);
            if (user == null) {
                return expired();
            }
            String hphm = str(param(body, "sf")) + str(param(body, "hphm"));
            JsonObject car = find(data.getAsJsonArray("trafficVehicles"), "hphm", hphm);
            if (car == null) {
                return fail(2, "未查询到该车辆信息");
            }
            String fdjh = str(param(body, "fdjh"));
            if (fdjh.length() != 5 || !str(car.get("fdjh")).endsWith(fdjh)) {
                return fail(2, "发动机号后5位与车辆登记信息不符");
            }
            JsonArray binds = data.getAsJsonArray("trafficCarBinds");
            String phone = str(user.get("telephone"));
            if (bound(data, phone, hphm)) {
                return fail(2403, "车辆已绑定");
            }
            int id = 0;
            for (JsonElement bind : binds) {
                id = Math.max(id, bind.getAsJsonObject().get("id").getAsInt());
            }
            JsonObject bind = new JsonObject();
            bind.addProperty("id", id + 1);
            bind.addProperty("telephone", phone);
            bind.addProperty("hphm", hphm);
            binds.add(bind);
            return ok(carInfo(data, bind, user));
        });
        s.route("carInfo/removeCar", body -> {
            JsonObject user = s.user(body);
            if (user == null) {
                return expired();
            }
            JsonArray binds = data.getAsJsonArray("trafficCarBinds");
            for (int i = 0; i < binds.size(); i++) {
                JsonObject bind = binds.get(i).getAsJsonObject();
                if (str(bind.get("id")).equals(str(param(body, "id"))) && str(bind.get("telephone")).equals(str(user.get("telephone")))) {
                    binds.remove(i);
                    return ok(JsonNull.INSTANCE);
                }
            }
            return fail(2, "未找到该绑定车辆");
        });
        s.route("driverLicense/bindJsz", body -> {
            JsonObject user = s.user(body);
            if (user == null) {
                return expired();
            }
            String jszhm = str(param(body, "sfzmhm"));
            JsonObject licence = find(data.getAsJsonArray("trafficLicences"), "jszhm", jszhm);
            if (licence == null) {
                return fail(2, "未查询到该驾驶证信息");
            }
            if (!str(licence.get("cclzrq")).equals(str(param(body, "cclzrq")))) {
                return fail(2, "初次领证日期与驾驶证信息不符");
            }
            JsonArray binds = data.getAsJsonArray("trafficLicenceBinds");
            JsonObject bind = find(binds, "telephone", str(user.get("telephone")));
            if (bind == null) {
                bind = new JsonObject();
                bind.addProperty("telephone", str(user.get("telephone")));
                binds.add(bind);
            }
            bind.addProperty("jszhm", jszhm);
            return ok(jszInfo(data, jszhm));
        });
        s.route("carInfo/queryJdsInfo", body -> {
            if (s.user(body) == null) {
                return expired();
            }
            JsonObject decision = find(data.getAsJsonArray("trafficDecisions"), "jdsbh", str(param(body, "jdsbh")));
            String jszhm = str(param(body, "jszhm"));
            if (decision == null || jszhm.isEmpty() || !str(decision.get("jszhm")).endsWith(jszhm)) {
                return fail(2, "未查询到该决定书信息，请核对驾驶证号和决定书编号");
            }
            return ok(decision);
        });
        s.route("carInfo/queryWfzp", body -> {
            JsonObject violation = find(data.getAsJsonArray("trafficViolations"), "xh", str(param(body, "xh")));
            if (violation == null) {
                return fail(2, "未查询到违法照片");
            }
            JsonObject photo = new JsonObject();
            photo.addProperty("zpstr1", photo(str(violation.get("xh"))));
            return ok(photo);
        });
        s.route("order/getCarOrder", body -> {
            JsonObject user = s.user(body);
            if (user == null) {
                return expired();
            }
            JsonObject violation = find(data.getAsJsonArray("trafficViolations"), "xh", str(param(body, "xh")));
            if (violation == null || !bound(data, str(user.get("telephone")), str(violation.get("hphm")))) {
                return fail(2, "未查询到该违法信息");
            }
            if (!"YES".equals(str(violation.get("clFlag")))) {
                return fail(2, str(violation.get("wfclyy")));
            }
            return order(data, user, body, violation, "xh", violation.get("ysfkje").getAsInt(), 0);
        });
        s.route("order/getJdsOrder", body -> {
            JsonObject user = s.user(body);
            if (user == null) {
                return expired();
            }
            JsonObject decision = find(data.getAsJsonArray("trafficDecisions"), "jdsbh", str(param(body, "jdsbh")));
            if (decision == null || !"0".equals(str(decision.get("jkbj")))) {
                return fail(2, "该决定书无需缴款");
            }
            return order(data, user, body, decision, "jdsbh", decision.get("fkje").getAsInt(), decision.get("znj").getAsInt());
        });
        s.route("order/alipay", body -> "<html><body>支付宝：订单未支付</body></html>");
        s.route("order/queryOrderResult", body -> {
            JsonObject order = find(data.getAsJsonArray("trafficOrders"), "orderNum", str(param(body, "orderNum")));
            return order == null ? fail(2, "订单不存在") : ok(order);
        });
        s.route("order/queryDoList", body -> {
            JsonObject user = s.user(body);
            if (user == null) {
                return expired();
            }
            List<JsonObject> orders = new ArrayList<>();
            for (JsonObject order : all(data.getAsJsonArray("trafficOrders"), "telephone", str(user.get("telephone")))) {
                if (str(order.get("jghxzt")).equals(str(param(body, "status")))) {
                    orders.add(order);
                }
            }
            orders.sort((a, b) -> str(b.get("payTime")).compareTo(str(a.get("payTime"))));
            int page = Math.max(1, param(body, "page").getAsInt());
            return ok(page(orders, page, PAGE_SIZE));
        });
    }

    private static JsonObject expired() {
        return fail(2, "登录信息已失效，请重新登录");
    }

    /** A new unpaid order for the violation or decision, kept for the user. */
    private static JsonObject order(JsonObject data, JsonObject user, JsonObject body, JsonObject item, String key, int fkje, int znj) {
        JsonArray orders = data.getAsJsonArray("trafficOrders");
        String orderNum = "JG" + System.currentTimeMillis() + orders.size();
        JsonObject order = new JsonObject();
        order.addProperty("orderNum", orderNum);
        order.addProperty("telephone", str(user.get("telephone")));
        order.addProperty(key, str(item.get(key)));
        order.addProperty("hphm", str(item.get("hphm")));
        order.addProperty("fkje", fkje);
        order.addProperty("znj", znj);
        order.addProperty("wfjfs", item.get("wfjfs").getAsInt());
        order.addProperty("wfsj", str(item.get("wfsj")));
        order.addProperty("reciveableAmount", (fkje + znj) * 100);
        order.addProperty("payType", str(param(body, "payType")));
        order.addProperty("payStatus", 0);
        order.addProperty("jghxzt", 0);
        order.addProperty("payTime", "");
        orders.add(order);
        JsonObject answer = new JsonObject();
        answer.addProperty("orderNum", orderNum);
        answer.addProperty("payUrl", "https://pay.example:9200/jgjf/order/alipay?orderNum=" + orderNum);
        return ok(answer);
    }

    /** The licence with its unpaid decisions, their count and sums. */
    private static JsonObject jszInfo(JsonObject data, String jszhm) {
        JsonObject info = find(data.getAsJsonArray("trafficLicences"), "jszhm", jszhm).deepCopy();
        info.remove("cclzrq");
        JsonArray wfList = new JsonArray();
        int zfk = 0;
        int znj = 0;
        for (JsonObject decision : all(data.getAsJsonArray("trafficDecisions"), "jszhm", jszhm)) {
            if ("0".equals(str(decision.get("jkbj")))) {
                wfList.add(decision);
                zfk += decision.get("fkje").getAsInt();
                znj += decision.get("znj").getAsInt();
            }
        }
        info.addProperty("wjwfs", String.valueOf(wfList.size()));
        info.addProperty("zfk", String.valueOf(zfk));
        info.addProperty("znj", String.valueOf(znj));
        info.add("wfList", wfList);
        return info;
    }

    /** The bound vehicle with its unprocessed violations, their count and sums. */
    private static JsonObject carInfo(JsonObject data, JsonObject bind, JsonObject user) {
        JsonObject car = find(data.getAsJsonArray("trafficVehicles"), "hphm", str(bind.get("hphm")));
        JsonObject info = new JsonObject();
        info.addProperty("carId", bind.get("id").getAsInt());
        info.addProperty("hphm", str(car.get("hphm")));
        info.addProperty("isOwner", str(car.get("sfzmhm")).equals(str(user.get("idNum"))) ? 1 : 0);
        info.addProperty("xm", str(car.get("xm")));
        JsonArray wfList = new JsonArray();
        int zfk = 0;
        int zjf = 0;
        for (JsonObject violation : all(data.getAsJsonArray("trafficViolations"), "hphm", str(car.get("hphm")))) {
            if ("0".equals(str(violation.get("clbj")))) {
                wfList.add(violation);
                zfk += violation.get("ysfkje").getAsInt();
                zjf += violation.get("wfjfs").getAsInt();
            }
        }
        info.addProperty("wfjls", String.valueOf(wfList.size()));
        info.addProperty("zfk", String.valueOf(zfk));
        info.addProperty("zjf", String.valueOf(zjf));
        info.add("wfList", wfList);
        return info;
    }

    /** A small JPEG of the camera frame, Base64 and URL-encoded as the camera system sends it. */
    private static String photo(String xh) {
        BufferedImage image = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x5A6470));
        g.fillRect(0, 0, 160, 120);
        g.setColor(new Color(Math.abs(xh.hashCode()) % 0xFFFFFF));
        g.fillRect(50, 50, 60, 30);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "jpg", out);
            return URLEncoder.encode(Base64.getEncoder().encodeToString(out.toByteArray()), "UTF-8");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** True when the user (by telephone) has bound the vehicle. */
    private static boolean bound(JsonObject data, String phone, String hphm) {
        return all(data.getAsJsonArray("trafficCarBinds"), "telephone", phone).stream()
                .anyMatch(bind -> hphm.equals(str(bind.get("hphm"))));
    }

    /** The entries whose field holds the value. */
    private static List<JsonObject> all(JsonArray list, String field, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : list) {
            if (value.equals(str(e.getAsJsonObject().get(field)))) {
                found.add(e.getAsJsonObject());
            }
        }
        return found;
    }
}
