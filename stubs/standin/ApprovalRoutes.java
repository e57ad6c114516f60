/* Part of the stand-in server (see StandInServer): video approval. */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

class ApprovalRoutes {

    /** The fields of addSupervise that a record cannot do without. */
    private static final String[] REQUIRED = {"departmentName", "serviceType", "verifyId", "verifyMaterial", "authorizeIdCardNo"};
    private static final String[] FIELDS = {"departmentName", "serviceType", "verifyName", "verifyId", "authorizeIdCardNo", "groupName", "verifyMaterial", "principal", "telephone"};

    static void register(StandInServer s) {
        s.route("department/queryDepartment", body -> {
            JsonArray list = new JsonArray();
            for (JsonElement d : s.data.getAsJsonArray("approvalDepartments")) {
                JsonObject dept = new JsonObject();
                dept.add("departmentName", d.getAsJsonObject().get("departmentName"));
                dept.add("departmentUniqueId", d.getAsJsonObject().get("departmentUniqueId"));
                list.add(dept);
            }
            return StandInServer.ok(list);
        });
        s.route("phone/selectPhoneInfo", body -> StandInServer.ok(s.data.get("approvalPhone")));
        // An IM account is made for the user once and kept.
        s.route("user/v2/requestImAccount", body -> {
            JsonObject user = s.user(body);
            if (user == null) {
                return StandInServer.fail(149, "创建失败");
            }
            if (StandInServer.str(user.get("imUser")).isEmpty()) {
                user.addProperty("imUser", "u" + user.get("telephone").getAsString());
                user.addProperty("imPassword", UUID.randomUUID().toString().substring(0, 8));
            }
            JsonObject account = new JsonObject();
            account.add("imUser", user.get("imUser"));
            account.add("imPassword", user.get("imPassword"));
            return StandInServer.ok(account);
        });
        s.route("servicetype/newAdminInDept", body -> {
            JsonObject dept = department(s, StandInServer.str(StandInServer.param(body, "departmentUniqueId")));
            return dept == null ? StandInServer.fail(2, "无此单位") : StandInServer.ok(dept.get("services"));
        });
        // Not authorised without an ID number; 8 while an application of this service is unfinished.
        s.route("authorize/checkAuth", body -> {
            String idCard = StandInServer.str(StandInServer.param(body, "authorizeIdCardNo"));
            String service = serviceName(s, StandInServer.str(StandInServer.param(body, "serviceId")));
            if (idCard.isEmpty() || service == null) {
                return StandInServer.fail(7, "未授权");
            }
            for (JsonElement r : s.data.getAsJsonArray("supervises")) {
                JsonObject record = r.getAsJsonObject();
                if (idCard.equals(record.get("authorizeIdCardNo").getAsString())
                        && service.equals(record.get("serviceType").getAsString())
                        && record.get("verifySchedule").getAsInt() == 0) {
                    return StandInServer.fail(8, "有未完结的申请");
                }
            }
            return StandInServer.ok(new JsonObject());
        });
        // Stores the application; serviceType comes in as the service id and goes out as its name.
        s.route("supervise/addSupervise", body -> {
            for (String field : REQUIRED) {
                if (StandInServer.str(StandInServer.param(body, field)).isEmpty()) {
                    JsonObject answer = StandInServer.fail(2, "缺少必要参数");
                    answer.add("data", new JsonObject());
                    return answer;
                }
            }
            String service = serviceName(s, StandInServer.str(StandInServer.param(body, "serviceType")));
            if (service == null) {
                JsonObject answer = StandInServer.fail(2, "无此业务");
                answer.add("data", new JsonObject());
                return answer;
            }
            JsonArray records = s.data.getAsJsonArray("supervises");
            JsonObject record = new JsonObject();
            for (String field : FIELDS) {
                record.addProperty(field, StandInServer.str(StandInServer.param(body, field)));
            }
            Date now = new Date();
            record.addProperty("serviceType", service);
            record.addProperty("serviceNum", new SimpleDateFormat("yyyyMMdd").format(now) + String.format("%03d", records.size() + 1));
            record.addProperty("applicationTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now));
            record.addProperty("verifySchedule", 0);
            record.addProperty("satisfaction", 0);
            records.add(record);
            return StandInServer.ok(record);
        });
        // The applicant's records, newest first.
        s.route("supervise/queryBySort", body -> {
            String idCard = StandInServer.str(StandInServer.param(body, "authorizeIdCardNo"));
            JsonArray mine = new JsonArray();
            JsonArray records = s.data.getAsJsonArray("supervises");
            for (int i = records.size() - 1; i >= 0; i--) {
                if (!idCard.isEmpty() && idCard.equals(records.get(i).getAsJsonObject().get("authorizeIdCardNo").getAsString())) {
                    mine.add(records.get(i));
                }
            }
            return StandInServer.ok(mine);
        });
        // The rating: servifyId is the record's number, serviceNum the grade (1 satisfied, 2 not); the record is then finished.
        s.route("supervise/updateSupervise", body -> {
            String number = StandInServer.str(StandInServer.param(body, "servifyId"));
            String grade = StandInServer.str(StandInServer.param(body, "serviceNum"));
            for (JsonElement r : s.data.getAsJsonArray("supervises")) {
                JsonObject record = r.getAsJsonObject();
                if (number.equals(record.get("serviceNum").getAsString()) && (grade.equals("1") || grade.equals("2"))) {
                    record.addProperty("satisfaction", Integer.parseInt(grade));
                    record.addProperty("verifySchedule", 1);
                    return StandInServer.ok(record);
                }
            }
            return StandInServer.fail(2, "缺少必要参数");
        });
    }

    private static JsonObject department(StandInServer s, String id) {
        return StandInServer.find(s.data.getAsJsonArray("approvalDepartments"), "departmentUniqueId", id);
    }

    /** The name of the service with this id, or null. */
    private static String serviceName(StandInServer s, String serviceId) {
        for (JsonElement d : s.data.getAsJsonArray("approvalDepartments")) {
            for (JsonElement service : d.getAsJsonObject().getAsJsonArray("services")) {
                for (JsonElement admin : service.getAsJsonObject().getAsJsonArray("admins")) {
                    if (admin.getAsJsonObject().get("serviceId").getAsString().equals(serviceId)) {
                        return service.getAsJsonObject().get("serviceName").getAsString();
                    }
                }
            }
        }
        return null;
    }
}
