/* Part of the stand-in server (see StandInServer): the home tab, discovery and messages. */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static standin.StandInServer.fail;
import static standin.StandInServer.ok;
import static standin.StandInServer.page;
import static standin.StandInServer.param;
import static standin.StandInServer.str;

class HomeRoutes {

    static void register(StandInServer s) {
        JsonObject data = s.data;
        s.route("startInfo/v2/getHomeInfo", body -> {
            JsonObject home = data.getAsJsonObject("homeInfo").deepCopy();
            String city = str(param(body, "city"));
            JsonObject weathers = data.getAsJsonObject("weathers");
            home.add("weathers", weathers.has(city) ? weathers.get(city) : new JsonObject());
            JsonArray banners = new JsonArray();
            for (JsonElement banner : home.getAsJsonArray("adBanners")) {
                String bannerCity = str(banner.getAsJsonObject().get("city"));
                if (bannerCity.isEmpty() || bannerCity.equals(city)) {
                    banners.add(banner);
                }
            }
            home.add("adBanners", banners);
            return ok(home);
        });
        s.route("foreignUser/showNav", body -> ok(data.get("nav")));
        s.route("message/v2/getMessageByPage", body -> {
            JsonArray page = page(data.getAsJsonArray("messages"), body);
            return page.size() == 0 ? fail(111, "没有更多消息") : ok(page);
        });
    }
}
