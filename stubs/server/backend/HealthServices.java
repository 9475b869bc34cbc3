package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The backend replacement's health services: device types (specifications) and binds, measured
 * data (blood pressure, glucose, bracelet) of the login user's bound devices, glucose standards,
 * the health integral, and grants, by which a user lets another user, a doctor or a nurse see one
 * type of data.
 */
class HealthServices {

    private static final String F = "health";

    static void register(Backend b) {
        b.on("smarthos.device.specification.list", req -> Backend.okList(
                filter(b.table(F, "specifications"), "typeKey", Backend.str(req, "typeKey"))));
        b.on("smarthos.device.bind.detail", req -> Backend.okList(filter(filter(filter(
                b.table(F, "binds"), "loginUserId", user(b, req)), "typeKey", Backend.str(req, "typeKey")),
                "id", Backend.str(req, "id"))));
        b.on("smarthos.device.device.bind", req -> bind(b, req));
        b.on("smarthos.device.device.unbind", req -> {
            JsonObject bind = ownBind(b, req);
            if (bind == null) {
                return Backend.fail(1, "未找到绑定的设备");
            }
            b.table(F, "binds").remove(bind);
            return ok("解绑成功");
        });
        b.on("smarthos.device.device.activebind", req -> {
            JsonObject bind = ownBind(b, req);
            if (bind == null) {
                return Backend.fail(1, "未找到绑定的设备");
            }
            bind.addProperty("activeFlag", "1");
            return ok("激活成功");
        });

        b.on("smarthos.device.data.bloodpressure.list", req -> readings(b, req, "BLOOD_PRESSURE", user(b, req)));
        b.on("smarthos.device.data.glucose.list2", req -> readings(b, req, "BLOOD_GLUCOSE", user(b, req)));
        b.on("smarthos.device.data.bracelet.list", req -> readings(b, req, "BRACELET", user(b, req)));
        b.on("smarthos.device.data.grant.show", req -> {
            String owner = Backend.str(req, "grantUserId");
            String typeKey = Backend.str(req, "typeKey");
            if (grant(b, owner, user(b, req), typeKey) == null) {
                return Backend.fail(1, "对方未授权您查看此类数据");
            }
            return readings(b, req, typeKey, owner);
        });
        b.on("smarthos.device.data.bloodpressure.delete", req -> delete(b, req, "BLOOD_PRESSURE"));
        b.on("smarthos.device.data.glucose.delete", req -> delete(b, req, "BLOOD_GLUCOSE"));

        b.on("smarthos.device.data.glucose.standard.list", req -> Backend.okList(b.table(F, "glucoseStandards")));
        b.on("smarthos.device.data.glucose.standard.user", req -> {
            JsonObject reading = ownReading(b, Backend.str(req, "glucoseId"), user(b, req), "BLOOD_GLUCOSE");
            JsonObject std = b.find(F, "glucoseStandards", "stdCode", Backend.str(req, "stdCode"));
            if (reading == null || std == null) {
                return Backend.fail(1, reading == null ? "血糖数据不存在" : "请选择标注结论");
            }
            reading.addProperty("stdCode", std.get("stdCode").getAsString());
            reading.addProperty("stdName", std.get("stdName").getAsString());
            return ok("标注成功");
        });
        b.on("smarthos.integral.healthcare.detail", req -> integral(b, req));

        b.on("smarthos.device.data.grant.doc.query", req -> Backend.okList(doctors(b, req, "DOC")));
        b.on("smarthos.device.data.grant.nurse.query", req -> Backend.okList(doctors(b, req, "NURSE")));
        b.on("smarthos.device.data.grant.user.query", req -> {
            String keyword = Backend.str(req, "keyword");
            JsonArray found = new JsonArray();
            for (JsonElement e : b.table(F, "users")) {
                JsonObject u = e.getAsJsonObject();
                if (keyword != null && !keyword.isEmpty() && !u.get("id").getAsString().equals(user(b, req))
                        && (u.get("patMobile").getAsString().equals(keyword) || u.get("patName").getAsString().contains(keyword))) {
                    found.add(u);
                }
            }
            return Backend.okList(found);
        });
        b.on("smarthos.device.data.grant", req -> submitGrant(b, req));
        b.on("smarthos.device.data.grant.list", req -> {
            JsonObject usings = new JsonObject();
            usings.add("others", filter(b.table(F, "grants"), "grantUserId", user(b, req)));
            usings.add("owners", filter(b.table(F, "grants"), "applyUserId", user(b, req)));
            JsonObject obj = new JsonObject();
            obj.add("usings", usings);
            return Backend.ok(obj);
        });
        b.on("smarthos.device.data.grant.stop", req -> endGrant(b, req, "已解除授权"));
        b.on("smarthos.device.data.grant.cancel", req -> endGrant(b, req, "已取消授权"));
    }

    /** The login user: loginUserId of the body, else the user whose login token came with the request. */
    private static String user(Backend b, JsonObject req) {
        String id = Backend.str(req, "loginUserId");
        return id != null ? id : b.userId();
    }

    private static JsonObject ok(String msg) {
        JsonObject answer = Backend.ok(null);
        answer.addProperty("msg", msg);
        return answer;
    }

    /** The rows whose field equals value; all rows when value is null or empty. */
    private static JsonArray filter(JsonArray rows, String field, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : rows) {
            JsonElement v = e.getAsJsonObject().get(field);
            if (value == null || value.isEmpty() || (v != null && value.equals(v.getAsString()))) {
                out.add(e);
            }
        }
        return out;
    }

    private static JsonObject bind(Backend b, JsonObject req) {
        String imei = Backend.str(req, "imei");
        JsonObject spec = b.find(F, "specifications", "id", Backend.str(req, "deviceId"));
        if (imei == null || imei.isEmpty()) {
            return Backend.fail(1, "请输入设备号");
        }
        if (spec == null) {
            return Backend.fail(1, "请选择设备类型");
        }
        if (b.find(F, "binds", "imei", imei) != null) {
            return Backend.fail(1, "该设备已被绑定");
        }
        JsonObject bind = new JsonObject();
        for (String field : new String[]{"loginUserId", "deviceId", "imei", "aplicationAName", "aplicationAMobile",
                "aplicationAIdcard", "aplicationBName", "aplicationBIdcard", "self", "showFlag"}) {
            bind.addProperty(field, Backend.str(req, field));
        }
        bind.addProperty("id", b.nextId());
        bind.addProperty("specificationName", spec.get("specificationName").getAsString());
        bind.addProperty("typeKey", spec.get("typeKey").getAsString());
        bind.addProperty("activeFlag", "0");
        b.table(F, "binds").add(bind);
        return ok("绑定成功");
    }

    /** The bind named by the request's id, when the login user holds it. */
    private static JsonObject ownBind(Backend b, JsonObject req) {
        JsonObject bind = b.find(F, "binds", "id", Backend.str(req, "id"));
        return bind != null && bind.get("loginUserId").getAsString().equals(user(b, req)) ? bind : null;
    }

    private static String table(String typeKey) {
        if ("BLOOD_PRESSURE".equals(typeKey)) {
            return "bloodPressure";
        }
        return "BLOOD_GLUCOSE".equals(typeKey) ? "glucose" : "bracelet";
    }

    /** The imeis of the devices of one type that the user has bound. */
    private static List<String> imeis(Backend b, String user, String typeKey) {
        List<String> imeis = new ArrayList<>();
        for (JsonElement e : filter(filter(b.table(F, "binds"), "loginUserId", user), "typeKey", typeKey)) {
            imeis.add(e.getAsJsonObject().get("imei").getAsString());
        }
        return imeis;
    }

    /**
     * The readings of the user's devices of one type, newest first: of the request's imei only
     * when given, within startDate and endDate when given, one page (pageNum from 1, pageSize 10).
     */
    private static JsonObject readings(Backend b, JsonObject req, String typeKey, String user) {
        if (user == null) {
            return Backend.fail(1, "请先登录");
        }
        List<String> imeis = imeis(b, user, typeKey);
        String imei = Backend.str(req, "imei");
        String start = Backend.str(req, "startDate");
        String end = Backend.str(req, "endDate");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : b.table(F, table(typeKey))) {
            JsonObject row = e.getAsJsonObject();
            String day = row.get("measureTime").getAsString().substring(0, 10);
            if (imeis.contains(row.get("imei").getAsString())
                    && (imei == null || imei.equals(row.get("imei").getAsString()))
                    && (start == null || day.compareTo(start) >= 0) && (end == null || day.compareTo(end) <= 0)) {
                rows.add(row);
            }
        }
        rows.sort((x, y) -> y.get("measureTime").getAsString().compareTo(x.get("measureTime").getAsString()));
        int num = number(req, "pageNum", 1);
        int size = number(req, "pageSize", 10);
        JsonArray page = new JsonArray();
        for (int i = (num - 1) * size; i >= 0 && i < rows.size() && i < num * size; i++) {
            page.add(rows.get(i));
        }
        return Backend.okList(page);
    }

    private static int number(JsonObject req, String field, int absent) {
        String value = Backend.str(req, field);
        return value == null || value.isEmpty() ? absent : Integer.parseInt(value);
    }

    /** The reading of one type named by id, when it comes from one of the user's devices. */
    private static JsonObject ownReading(Backend b, String id, String user, String typeKey) {
        JsonObject row = b.find(F, table(typeKey), "id", id);
        return row != null && imeis(b, user, typeKey).contains(row.get("imei").getAsString()) ? row : null;
    }

    private static JsonObject delete(Backend b, JsonObject req, String typeKey) {
        JsonObject row = ownReading(b, Backend.str(req, "id"), user(b, req), typeKey);
        if (row == null) {
            return Backend.fail(1, "数据不存在");
        }
        b.table(F, table(typeKey)).remove(row);
        return ok("删除成功");
    }

    /** The newest reading of one type of the user's devices, or null. */
    private static JsonObject latest(Backend b, String user, String typeKey) {
        JsonObject req = new JsonObject();
        req.addProperty("pageSize", "1");
        JsonArray list = readings(b, req, typeKey, user).getAsJsonArray("list");
        return list.size() == 0 ? null : list.get(0).getAsJsonObject();
    }

    private static JsonObject integral(Backend b, JsonObject req) {
        String user = user(b, req);
        if (user == null) {
            return Backend.fail(1, "请先登录");
        }
        JsonObject obj = new JsonObject();
        JsonObject integral = b.find(F, "integrals", "loginUserId", user);
        obj.addProperty("todayHeathcareIntegral", integral == null ? 0 : integral.get("todayHeathcareIntegral").getAsInt());
        obj.addProperty("totalHeathcareIntegral", integral == null ? "0" : integral.get("totalHeathcareIntegral").getAsString());
        obj.addProperty("totalIntegral", integral == null ? "0" : integral.get("totalIntegral").getAsString());
        JsonObject glucose = latest(b, user, "BLOOD_GLUCOSE");
        if (glucose != null) {
            obj.add("glucose", glucose.get("glucose"));
        }
        JsonObject pressure = latest(b, user, "BLOOD_PRESSURE");
        if (pressure != null) {
            for (String field : new String[]{"systolicPressure", "diastolicPressure", "heartRate"}) {
                obj.add(field, pressure.get(field));
            }
        }
        return Backend.ok(obj);
    }

    /** Doctors (DOC) or nurses (NURSE) whose name, department or hospital holds the keyword. */
    private static JsonArray doctors(Backend b, JsonObject req, String type) {
        String keyword = Backend.str(req, "keyword");
        JsonArray found = new JsonArray();
        for (JsonElement e : filter(b.table(F, "doctors"), "type", type)) {
            JsonObject d = e.getAsJsonObject();
            if (keyword == null || (d.get("docName").getAsString() + d.get("deptName").getAsString()
                    + d.get("hosName").getAsString()).contains(keyword)) {
                found.add(d);
            }
        }
        return found;
    }

    /** The grant by which owner lets viewer see one type of data, or null. */
    private static JsonObject grant(Backend b, String owner, String viewer, String typeKey) {
        if (owner == null || viewer == null) {
            return null;
        }
        for (JsonElement e : filter(filter(b.table(F, "grants"), "grantUserId", owner), "applyUserId", viewer)) {
            if (e.getAsJsonObject().get("typeKey").getAsString().equals(typeKey)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The name of a user (an account's or another) or doctor, or null when there is none of that id. */
    private static String name(Backend b, String id) {
        JsonObject user = b.find(F, "users", "id", id);
        if (user == null) {
            user = b.find("account", "users", "id", id);
        }
        if (user != null) {
            return user.get("patName").getAsString();
        }
        JsonObject doc = b.find(F, "doctors", "id", id);
        return doc == null ? null : doc.get("docName").getAsString();
    }

    /** The login user (or grantUserId) lets applyUserId see the data of deviceTypeId. */
    private static JsonObject submitGrant(Backend b, JsonObject req) {
        String owner = Backend.str(req, "grantUserId") != null ? Backend.str(req, "grantUserId") : user(b, req);
        String viewer = Backend.str(req, "applyUserId");
        JsonObject type = b.find(F, "specifications", "id", Backend.str(req, "deviceTypeId"));
        if (type == null) {
            return Backend.fail(1, "请选择授权的数据类型");
        }
        if (name(b, owner) == null || name(b, viewer) == null || owner.equals(viewer)) {
            return Backend.fail(1, "请选择授权对象");
        }
        String typeKey = type.get("typeKey").getAsString();
        if (grant(b, owner, viewer, typeKey) != null) {
            return Backend.fail(1, "已授权过此类数据");
        }
        JsonObject grant = new JsonObject();
        grant.addProperty("id", b.nextId());
        grant.addProperty("deviceTypeId", type.get("id").getAsString());
        grant.addProperty("typeKey", typeKey);
        grant.addProperty("typeName", type.get("typeName").getAsString());
        grant.addProperty("grantUserId", owner);
        grant.addProperty("grantUserName", name(b, owner));
        grant.addProperty("applyUserId", viewer);
        grant.addProperty("applyUserName", name(b, viewer));
        b.table(F, "grants").add(grant);
        return ok("授权成功");
    }

    /** Ends the grant named by id (stop by its owner, cancel by its viewer). */
    private static JsonObject endGrant(Backend b, JsonObject req, String msg) {
        for (Iterator<JsonElement> it = b.table(F, "grants").iterator(); it.hasNext(); ) {
            if (it.next().getAsJsonObject().get("id").getAsString().equals(Backend.str(req, "id"))) {
                it.remove();
                return ok(msg);
            }
        }
        return Backend.fail(1, "授权不存在");
    }
}
