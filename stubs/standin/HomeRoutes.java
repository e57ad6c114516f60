/* Part of the stand-in server (see StandInServer): the home tab (and the reverse geocoding its location asks), discovery and messages. */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import static standin.StandInServer.fail;
import static standin.StandInServer.ok;
import static standin.StandInServer.page;
import static standin.StandInServer.param;
import static standin.StandInServer.str;

class HomeRoutes {

    static void register(StandInServer s) {
        JsonObject data = s.data;
        // Home info of one city: its weather, the banners for all cities and for it, its notice
        // (else the general one) and its office/settle links (null where the city has none). A
        // request with no city is a request-format error (code 100).
        s.route("startInfo/v2/getHomeInfo", body -> {
            JsonObject info = data.getAsJsonObject("homeInfo");
            String city = str(param(body, "city"));
            if (city.isEmpty()) {
                return fail(100, "请求体JSON字符串格式异常");
            }
            JsonObject cities = info.getAsJsonObject("cities");
            JsonObject local = cities.has(city) ? cities.getAsJsonObject(city) : new JsonObject();
            JsonObject weathers = data.getAsJsonObject("weathers");
            JsonArray banners = new JsonArray();
            for (JsonElement banner : info.getAsJsonArray("adBanners")) {
                String bannerCity = str(banner.getAsJsonObject().get("city"));
                if (bannerCity.isEmpty() || bannerCity.equals(city)) {
                    banners.add(banner);
                }
            }
            JsonObject home = new JsonObject();
            home.add("weathers", weathers.has(city) ? weathers.get(city) : new JsonObject());
            home.add("adBanners", banners);
            home.add("notice", local.has("notice") ? local.get("notice") : info.get("notice"));
            home.add("office", local.has("office") ? local.get("office") : JsonNull.INSTANCE);
            home.add("settle", local.has("settle") ? local.get("settle") : JsonNull.INSTANCE);
            return ok(home);
        });
        s.route("foreignUser/showNav", body -> ok(data.get("nav")));
        // AMap's reverse geocoding (the location SDK stand-in asks it for a fix's area code): the
        // district whose centre is nearest to "longitude,latitude", in AMap's answer shape.
        s.route("geocode/regeo", body -> {
            String[] point = str(body.get("location")).split(",");
            double longitude = Double.parseDouble(point[0]);
            double latitude = Double.parseDouble(point[1]);
            JsonObject nearest = null;
            double best = Double.MAX_VALUE;
            for (JsonElement district : data.getAsJsonArray("districts")) {
                JsonObject centre = district.getAsJsonObject();
                double dx = (centre.get("longitude").getAsDouble() - longitude) * Math.cos(Math.toRadians(latitude));
                double dy = centre.get("latitude").getAsDouble() - latitude;
                if (dx * dx + dy * dy < best) {
                    best = dx * dx + dy * dy;
                    nearest = centre;
                }
            }
            JsonObject component = new JsonObject();
            component.add("adcode", nearest.get("adcode"));
            JsonObject regeocode = new JsonObject();
            regeocode.add("addressComponent", component);
            JsonObject answer = new JsonObject();
            answer.addProperty("status", "1");
            answer.add("regeocode", regeocode);
            return answer;
        });
        // The messages of the token's user (sent to all, or to the user's telephone), page by page.
        s.route("message/v2/getMessageByPage", body -> {
            JsonObject user = s.user(body);
            if (user == null) {
                return fail(-1, "登录已失效，请重新登录");
            }
            JsonArray mine = new JsonArray();
            for (JsonElement message : data.getAsJsonArray("messages")) {
                String acceptor = str(message.getAsJsonObject().get("acceptor"));
                if (acceptor.equals("all") || acceptor.equals(str(user.get("telephone")))) {
                    mine.add(message);
                }
            }
            JsonArray page = page(mine, body);
            return page.size() == 0 ? fail(111, "没有更多消息") : ok(page);
        });
    }
}
