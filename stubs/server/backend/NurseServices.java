/*
 * Answers the app's nurse requests from JSON tables kept under the "nurse" key of the Backend's
 * data. register has to run on a Backend before any of these service names are served, and the
 * handlers read and change those shared tables in place. Orders, repays and reward orders are
 * added as UNPAID. pay finds the row by id, checks that it belongs to loginUserId and is still
 * UNPAID, and passes its yuan amount to payData, which sets only payProvider and tradeNo on the
 * row. markPaid is what turns a row PAID in this file, and window.order.confirm then moves the
 * user's first PAID order on to CONFIRMED. Paged lists hold ten rows, with pageNum counting from
 * 1.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

/**
 * The backend replacement's nurse services (home nursing, first version): hospitals and the
 * user's choice of one, service addresses, patients, certificate types, evaluation tags, service
 * packages with their counts, evaluations, protocol and pneumonia questionnaire, consumables,
 * door times, rewards for doctors and nurses, repays (also of the second version's orders), order
 * payment (also of scanned window bills and examination orders) and the push messages. Payment goes
 * through Alipay or WeChat and never completes here: orders stay unpaid unless markPaid is called.
 */
public class NurseServices {

    private static final String F = "nurse";
    private static final int PAGE_SIZE = 10;
    /** How long an unpaid order may wait for its payment. */
    private static final int PAY_SECONDS = 900;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static void register(Backend b) {
        b.on("smarthos.system.hos.list.by.code", req -> Backend.okList(b.table(F, "hospitals")));
        b.on("smarthos.home.pat.choose.hospital.save", req -> chooseHospital(b, req));

        b.on("smarthos.home.sysarea.list", req -> Backend.ok(b.table(F, "areas")));
        b.on("smarthos.home.address.list", req -> addresses(b, req, false));
        b.on("smarthos.home.address.next.list", req -> addresses(b, req, false));
        b.on("smarthos.home.address.list.page", req -> addresses(b, req, true));
        b.on("smarthos.home.address.list.page.address.keyword", req -> addresses(b, req, true));
        b.on("smarthos.home.address.save.v1", req -> saveAddress(b, req, null));
        b.on("smarthos.home.address.update.v1", req -> {
            JsonObject address = ownAddress(b, req);
            return address == null ? Backend.fail(1, "地址不存在") : saveAddress(b, req, address);
        });
        b.on("smarthos.home.address.delete", req -> {
            JsonObject address = ownAddress(b, req);
            if (address == null) {
                return Backend.fail(1, "地址不存在");
            }
            b.table(F, "addresses").remove(address);
            return Backend.ok(null);
        });

        b.on("smarthos.home.patient.save", req -> {
            JsonObject patient = patientFields(req, new JsonObject());
            patient.addProperty("id", b.nextId());
            b.table(F, "patients").add(patient);
            return Backend.ok(patient);
        });
        b.on("smarthos.home.patient.update", req -> {
            JsonObject patient = b.find(F, "patients", "id", Backend.str(req, "id"));
            return patient == null ? Backend.fail(1, "就诊人不存在") : Backend.ok(patientFields(req, patient));
        });
        b.on("smarthos.home.patient.list", req -> {
            if (Backend.str(req, "loginUserId") == null) {
                return Backend.fail(1, "请先登录");
            }
            return Backend.okList(filter(b.table(F, "patients"), "loginUserId", Backend.str(req, "loginUserId")));
        });
        b.on("smarthos.home.patient.delete", req -> {
            JsonObject patient = b.find(F, "patients", "id", Backend.str(req, "patientId"));
            if (patient == null || !patient.get("loginUserId").getAsString().equals(b.userId())) {
                return Backend.fail(1, "就诊人不存在");
            }
            b.table(F, "patients").remove(patient);
            return Backend.ok(null);
        });
        b.on("smarthos.patient.certificate.type.list", req -> Backend.okList(b.table(F, "certificateTypes")));
        b.on("smarthos.home.evaluate.tag.list", req -> Backend.okList(b.table(F, "evaluateTags")));

        b.on("smarthos.home.classification.list", req -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : filter(b.table(F, "classifications"), "hosId", Backend.str(req, "hosId"))) {
                JsonObject classification = e.getAsJsonObject().deepCopy();
                JsonArray services = new JsonArray();
                for (JsonElement id : classification.remove("serviceIds").getAsJsonArray()) {
                    services.add(b.find(F, "services", "id", id.getAsString()));
                }
                classification.add("homeClassificationDetailList", services);
                list.add(classification);
            }
            JsonObject answer = Backend.okList(list);
            answer.add("obj", b.data.getAsJsonObject(F).get("serviceSwitch"));
            return answer;
        });
        b.on("smarthos.home.classification.datail.package", req -> {
            JsonObject service = service(b, req);
            return service == null ? Backend.fail(1, "服务不存在") : Backend.ok(service);
        });
        b.on("smarthos.home.order.evaluation.by.classificationDetailId.list", req -> {
            JsonObject page = new JsonObject();
            page.add("dataList", page(filter(b.table(F, "evaluations"), "classificationDetailId",
                    Backend.str(req, "classificationDetailId")), Backend.str(req, "pageNum")));
            return Backend.ok(page);
        });
        b.on("smarthos.home.service.protocal", req -> {
            JsonObject hospital = b.find(F, "hospitals", "id", Backend.str(req, "hosId"));
            JsonObject answer = Backend.ok(null);
            answer.add("serviceProtocalUrl", (hospital != null ? hospital : b.data.getAsJsonObject(F)).get("serviceProtocalUrl"));
            return answer;
        });
        b.on("smarthos.home.pneumonia.switch", req -> Backend.ok(b.data.getAsJsonObject(F).get("pneumonia")));
        b.on("smarthos.home.pneumonia.questioinaire.list", req -> Backend.okList(b.table(F, "pneumoniaQuestions")));
        b.on("smarthos.home.Consumables.detail.list", req -> {
            JsonObject tool = b.find(F, "tools", "id", Backend.str(req, "classificationDetailId"));
            return tool == null ? Backend.fail(1, "耗材不存在") : Backend.okList(tool.getAsJsonArray("details"));
        });
        b.on("smarthos.home.availableServiceTime.list3", req -> Backend.ok(serviceTimes(b)));
        b.on("smarthos.home.Consumables.list", req -> tools(b, req));
        b.on("smarthos.home.order.save", req -> saveOrder(b, req));

        b.on("smarthos.home.order.list", req -> {
            if (Backend.str(req, "loginUserId") == null) {
                return Backend.fail(1, "请先登录");
            }
            String status = Backend.str(req, "status");
            JsonArray list = new JsonArray();
            for (JsonElement e : filter(b.table(F, "orders"), "loginUserId", Backend.str(req, "loginUserId"))) {
                JsonObject order = e.getAsJsonObject();
                String state = order.get("status").getAsString();
                if (status == null || status.isEmpty() || state.equals(ORDER_STATES.get(status))) {
                    JsonObject row = order.deepCopy();
                    row.addProperty("statusName", STATE_NAMES.get(state));
                    row.addProperty("invalidSeconds", invalidSeconds(order));
                    list.add(row);
                }
            }
            return Backend.ok(list);
        });
        b.on("smarthos.home.order.delete", req -> {
            JsonObject order = b.find(F, "orders", "id", Backend.str(req, "orderId"));
            if (order == null || !order.get("loginUserId").getAsString().equals(Backend.str(req, "loginUserId"))) {
                return Backend.fail(1, "订单不存在");
            }
            b.table(F, "orders").remove(order);
            return Backend.ok(null);
        });
        b.on("smarthos.home.order.again", req -> {
            JsonObject order = b.find(F, "orders", "id", Backend.str(req, "detailId"));
            if (order == null || !order.get("loginUserId").getAsString().equals(b.userId())) {
                return Backend.fail(1, "订单不存在");
            }
            for (String field : new String[]{"serviceAddress", "addressId", "doorDate"}) {
                order.add(field, req.get(field));
            }
            return Backend.ok(null);
        });

        b.on("smarthos.home.order.consumable.catch.save", req -> saveCatch(b, req, b.find(F, "orders", "id", Backend.str(req, "orderDetailId"))));
        b.on("smarthos.home.order.next.catch.save", req -> saveCatch(b, req, nextOrder(b, Backend.str(req, "orderDetailId"))));

        b.on("smarthos.home.reward.doc.nurse.money.get", req -> {
            JsonObject money = new JsonObject();
            money.add("moneyList", filter(b.table(F, "rewardMoney"), "userType", Backend.str(req, "userType")));
            return Backend.ok(money);
        });
        b.on("smarthos.home.reward.order.doc.nurse.save", req -> saveReward(b, req));
        b.on("smarthos.home.reward.order.pay", req -> pay(b, req, "rewardOrders", Backend.str(req, "rewardOrderId")));
        b.on("smarthos.home.order.pay", req -> pay(b, req, "orders", Backend.str(req, "orderId")));
        b.on("smarthos.home.order.consumable.catch.pay", req -> pay(b, req, "catchOrders", Backend.str(req, "orderId")));
        b.on("smarthos.home.order.next.catch.pay", req -> pay(b, req, "catchOrders", Backend.str(req, "orderId")));
        b.on("smarthos.examination.order.pay", req -> pay(b, req, "examOrders", Backend.str(req, "id")));
        b.on("smarthos.window.order.pay", req -> {
            JsonObject bill = b.find(F, "qrcodeBills", "expid", Backend.str(req, "expid"));
            if (bill == null || !bill.get("qrcode").getAsString().equals(Backend.str(req, "qrcode"))) {
                return Backend.fail(1, "结算单不存在");
            }
            if (!bill.get("readypaynum").getAsString().equals(Backend.str(req, "readyPayNum"))) {
                return Backend.fail(1, "结算金额不符");
            }
            if (!"UNPAID".equals(bill.get("status").getAsString())) {
                return Backend.fail(1, "订单已支付，请勿重复支付");
            }
            return payData(b, req, bill, bill.get("readypaynum").getAsString());
        });
        b.on("smarthos.qrcode.pay.confirm", req -> {
            JsonObject bill = bill(b, req);
            if (bill == null || !bill.get("qrcode").getAsString().equals(Backend.str(req, "qrcode"))) {
                return Backend.fail(1, "结算单不存在");
            }
            if (!bill.get("readypaynum").getAsString().equals(Backend.str(req, "readypaynum"))) {
                return Backend.fail(1, "结算金额不符");
            }
            return Backend.ok(null);
        });
        b.on("smarthos.qrcode.pay.query", req -> {
            JsonObject bill = bill(b, req);
            if (bill == null) {
                return Backend.fail(1, "结算单不存在");
            }
            return "PAID".equals(bill.get("status").getAsString()) ? Backend.ok(null) : Backend.fail(1, "支付未完成");
        });
        b.on("smarthos.window.order.confirm", req -> {
            if (Backend.str(req, "loginUserId") == null) {
                return Backend.fail(1, "请先登录");
            }
            for (JsonElement e : filter(b.table(F, "orders"), "loginUserId", Backend.str(req, "loginUserId"))) {
                JsonObject order = e.getAsJsonObject();
                if ("PAID".equals(order.get("status").getAsString())) {
                    order.addProperty("status", "CONFIRMED");
                    return Backend.ok(order);
                }
            }
            return Backend.fail(1, "没有待核销的订单");
        });

        b.on("smarthos.home.share.qrcode", req -> {
            if (Backend.str(req, "loginUserId") == null) {
                return Backend.fail(1, "请先登录");
            }
            JsonObject obj = new JsonObject();
            obj.addProperty("qrcodeUrl", b.data.getAsJsonObject(F).get("shareUrl").getAsString() + "?inviter=" + Backend.str(req, "loginUserId"));
            return Backend.ok(obj);
        });
        b.on("smarthos.home.health.lecture.list", req -> {
            if (Backend.str(req, "loginUserId") == null) {
                return Backend.fail(1, "请先登录");
            }
            JsonArray lectures = b.table(F, "lectures");
            JsonObject page = new JsonObject();
            page.add("dataList", page(lectures, Backend.str(req, "pageNum")));
            page.addProperty("lastPage", pageNum(Backend.str(req, "pageNum")) * PAGE_SIZE >= lectures.size());
            return Backend.ok(page);
        });

        b.on("smarthos.home.nurse.push.list", req -> {
            if (Backend.str(req, "loginUserId") == null) {
                return Backend.fail(1, "请先登录");
            }
            JsonArray mine = filter(filter(filter(b.table(F, "messages"), "loginUserId", Backend.str(req, "loginUserId")),
                    "userType", Backend.str(req, "userType")), "msgType", Backend.str(req, "msgType"));
            JsonObject page = new JsonObject();
            page.add("datas", page(mine, Backend.str(req, "pageNum")));
            return Backend.ok(page);
        });
        b.on("smarthos.home.nurse.push.detail", req -> {
            JsonObject message = b.find(F, "messages", "id", Backend.str(req, "id"));
            if (message == null) {
                return Backend.fail(1, "消息不存在");
            }
            message.addProperty("readStatus", "1");
            return Backend.ok(message);
        });
    }

    /** The list filter codes of the order screen's tabs and the order states they stand for. */
    private static final Map<String, String> ORDER_STATES = Map.of("0", "UNPAID", "8", "PAID", "2", "CONFIRMED", "3", "FINISHED");
    private static final Map<String, String> STATE_NAMES = Map.of("UNPAID", "待缴费", "PAID", "已下单", "CONFIRMED", "服务中", "FINISHED", "待评价");

    /** Marks an order of any kind paid, as the payment platform's notice would. */
    public static void markPaid(Backend b, String orderId) {
        for (String table : new String[]{"orders", "catchOrders", "rewardOrders", "qrcodeBills"}) {
            JsonObject order = b.find(F, table, "id", orderId);
            if (order != null) {
                order.addProperty("status", "PAID");
            }
        }
    }

    /** A repay (a further fee) on an order of the login user; it waits unpaid. */
    private static JsonObject saveCatch(Backend b, JsonObject req, JsonObject order) {
        if (order == null || !order.get("loginUserId").getAsString().equals(Backend.str(req, "loginUserId"))) {
            return Backend.fail(1, "订单不存在");
        }
        if (new BigDecimal(Backend.str(req, "payMoney")).signum() <= 0) {
            return Backend.fail(1, "请填写正确的补缴金额");
        }
        JsonObject repay = new JsonObject();
        repay.addProperty("id", b.nextId());
        repay.addProperty("orderId", Backend.str(req, "orderDetailId"));
        for (String field : new String[]{"loginUserId", "payMoney", "reason", "catchType"}) {
            repay.add(field, req.get(field));
        }
        repay.addProperty("invalidSeconds", String.valueOf(PAY_SECONDS));
        repay.addProperty("status", "UNPAID");
        b.table(F, "catchOrders").add(repay);
        return Backend.ok(repay);
    }

    /** The second version's order that holds the order detail, or null. */
    private static JsonObject nextOrder(Backend b, String detailId) {
        for (JsonElement e : b.table("nurse2", "orders")) {
            for (JsonElement d : e.getAsJsonObject().getAsJsonArray("details")) {
                if (d.getAsJsonObject().get("orderId").getAsString().equals(detailId)) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** The scanned bill of the request's patient, or null. */
    private static JsonObject bill(Backend b, JsonObject req) {
        JsonObject bill = b.find(F, "qrcodeBills", "expid", Backend.str(req, "expid"));
        return bill != null && bill.get("patid").getAsString().equals(Backend.str(req, "patid")) ? bill : null;
    }

    private static JsonObject chooseHospital(Backend b, JsonObject req) {
        JsonObject hospital = b.find(F, "hospitals", "id", Backend.str(req, "hosId"));
        String user = Backend.str(req, "loginUserId");
        if (hospital == null) {
            return Backend.fail(1, "医院不存在");
        }
        if (user == null) {
            return Backend.fail(1, "请先登录");
        }
        JsonObject choice = b.find(F, "hosChoices", "loginUserId", user);
        if (choice == null) {
            choice = new JsonObject();
            choice.addProperty("loginUserId", user);
            b.table(F, "hosChoices").add(choice);
        }
        choice.addProperty("hosId", hospital.get("id").getAsString());
        JsonArray list = new JsonArray();
        list.add(hospital);
        return Backend.okList(list);
    }

    private static JsonObject addresses(Backend b, JsonObject req, boolean paged) {
        if (Backend.str(req, "loginUserId") == null) {
            return Backend.fail(1, "请先登录");
        }
        JsonArray mine = filter(b.table(F, "addresses"), "loginUserId", Backend.str(req, "loginUserId"));
        String keyword = Backend.str(req, "keyWord");
        if (keyword != null && !keyword.isEmpty()) {
            JsonArray found = new JsonArray();
            for (JsonElement e : mine) {
                JsonObject a = e.getAsJsonObject();
                String text = a.get("provinceName").getAsString() + a.get("cityName").getAsString()
                        + a.get("countryName").getAsString() + a.get("street").getAsString() + a.get("detailAddress").getAsString();
                if (text.contains(keyword)) {
                    found.add(a);
                }
            }
            mine = found;
        }
        JsonObject obj = new JsonObject();
        JsonArray list = paged ? page(mine, Backend.str(req, "pageNum")) : mine;
        int pageNum = paged ? pageNum(Backend.str(req, "pageNum")) : 1;
        obj.addProperty("lastPage", !paged || pageNum * PAGE_SIZE >= mine.size());
        obj.add("addressList", list);
        return Backend.ok(obj);
    }

    private static JsonObject ownAddress(Backend b, JsonObject req) {
        JsonObject address = b.find(F, "addresses", "id", Backend.str(req, "addressId"));
        String user = Backend.str(req, "loginUserId");
        return address != null && (user == null || user.equals(address.get("loginUserId").getAsString())) ? address : null;
    }

    /** Adds (address null) or changes an address; the area codes give its names and surcharge. */
    private static JsonObject saveAddress(Backend b, JsonObject req, JsonObject address) {
        String user = Backend.str(req, "loginUserId");
        if (user == null) {
            return Backend.fail(1, "请先登录");
        }
        JsonObject province = area(b.table(F, "areas"), Backend.str(req, "provinceCode"));
        JsonObject city = province == null ? null : area(province.getAsJsonArray("subSysArea"), Backend.str(req, "cityCode"));
        JsonObject county = city == null ? null : area(city.getAsJsonArray("subSysArea"), Backend.str(req, "countryCode"));
        if (county == null) {
            return Backend.fail(1, "请选择省市区");
        }
        if (Backend.str(req, "street") == null || Backend.str(req, "detailAddress") == null) {
            return Backend.fail(1, "请输入详细地址");
        }
        if (address == null) {
            address = new JsonObject();
            address.addProperty("id", b.nextId());
            b.table(F, "addresses").add(address);
        }
        if ("1".equals(Backend.str(req, "defaultSelection"))) {
            for (JsonElement e : filter(b.table(F, "addresses"), "loginUserId", user)) {
                e.getAsJsonObject().addProperty("defaultSelection", 0);
            }
        }
        for (String field : new String[]{"loginUserId", "provinceCode", "cityCode", "countryCode", "street",
                "detailAddress", "defaultSelection", "addressLongitudeLatitude"}) {
            address.add(field, req.get(field));
        }
        address.addProperty("provinceName", province.get("areaName").getAsString());
        address.addProperty("cityName", city.get("areaName").getAsString());
        address.addProperty("countryName", county.get("areaName").getAsString());
        address.add("money", county.get("money"));
        address.add("message", county.get("message"));
        return Backend.ok(null);
    }

    private static JsonObject area(JsonArray areas, String code) {
        for (JsonElement e : areas) {
            if (e.getAsJsonObject().get("id").getAsString().equals(code)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The optional consumables of a service package (its toolIds); the package's count is checked. */
    private static JsonObject tools(Backend b, JsonObject req) {
        JsonObject service = b.find(F, "services", "id", Backend.str(req, "detailId"));
        if (service == null) {
            return Backend.fail(1, "服务不存在");
        }
        if (meal(service, Backend.str(req, "count")) == null) {
            return Backend.fail(1, "请选择服务次数");
        }
        JsonArray optional = consumables(b, service, "toolIds");
        JsonObject canChoose = new JsonObject();
        canChoose.addProperty("isShow", optional.size() > 0 ? "1" : "0");
        canChoose.add("canChooseHomeConsumablesList", optional);
        JsonArray necessary = consumables(b, service, "basicToolIds");
        JsonObject basic = new JsonObject();
        basic.addProperty("isShow", necessary.size() > 0 ? "1" : "0");
        basic.addProperty("totalMoney", sum(necessary).toPlainString());
        basic.add("availablehomeConsumablesList", necessary);
        JsonObject transport = service.has("transport") ? service.getAsJsonObject("transport").deepCopy() : new JsonObject();
        transport.addProperty("isShowTransport", service.has("transport") ? "1" : "0");
        JsonObject obj = new JsonObject();
        obj.add("canChooseConsumablesVo", canChoose);
        obj.add("availableConsumablesVo", basic);
        obj.add("homeClassificationTransportVo", transport);
        return Backend.ok(obj);
    }

    /** The consumables a service's field names, without their details. */
    static JsonArray consumables(Backend b, JsonObject service, String field) {
        JsonArray list = new JsonArray();
        if (service.has(field)) {
            for (JsonElement id : service.getAsJsonArray(field)) {
                JsonObject tool = b.find(F, "tools", "id", id.getAsString()).deepCopy();
                tool.remove("details");
                list.add(tool);
            }
        }
        return list;
    }

    static BigDecimal sum(JsonArray tools) {
        BigDecimal total = BigDecimal.ZERO;
        for (JsonElement tool : tools) {
            total = total.add(tool.getAsJsonObject().get("price").getAsBigDecimal());
        }
        return total;
    }

    static JsonObject meal(JsonObject service, String count) {
        for (JsonElement e : service.getAsJsonArray("homeMealVolList")) {
            if (e.getAsJsonObject().get("count").getAsString().equals(count)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Places an order; it waits unpaid. As the order form adds it up: the package price, per
     * visit the basic and the chosen consumables and the transport when asked for, the door time's
     * fee and, for a service that charges the distance, the address's. The v1 form
     * (FillInBasicInfoActivity) always sends pneumoniaAnswers and adds those two fees once; the v2
     * form (EditInfosActivity2) sends none and adds them per visit.
     */
    private static JsonObject saveOrder(Backend b, JsonObject req) {
        String user = Backend.str(req, "loginUserId");
        if (user == null || !user.equals(b.userId())) {
            return Backend.fail(1, "请先登录");
        }
        JsonObject service = b.find(F, "services", "id", Backend.str(req, "detailId"));
        JsonObject meal = service == null ? null : meal(service, Backend.str(req, "amount"));
        if (meal == null) {
            return Backend.fail(1, "请选择服务项目");
        }
        if (Backend.str(req, "patientId") == null || Backend.str(req, "addressId") == null) {
            return Backend.fail(1, "请填写服务对象和服务地址");
        }
        BigDecimal visit = sum(consumables(b, service, "basicToolIds"));
        if (req.has("canChooseConsumablesIdList") && req.get("canChooseConsumablesIdList").isJsonArray()) {
            for (JsonElement id : req.getAsJsonArray("canChooseConsumablesIdList")) {
                JsonObject tool = b.find(F, "tools", "id", id.getAsString());
                if (tool == null) {
                    return Backend.fail(1, "耗材不存在");
                }
                visit = visit.add(tool.get("price").getAsBigDecimal());
            }
        }
        if ("1".equals(Backend.str(req, "isTransportService")) && service.has("transport")) {
            visit = visit.add(service.getAsJsonObject("transport").get("servicePrice").getAsBigDecimal());
        }
        BigDecimal total = new BigDecimal(meal.get("actualPriceChange").getAsString())
                .add(visit.multiply(meal.get("count").getAsBigDecimal()));
        BigDecimal times = req.has("pneumoniaAnswers") ? BigDecimal.ONE : meal.get("count").getAsBigDecimal();
        total = total.add(slotFee(b, Backend.str(req, "doorDate")).multiply(times));
        JsonObject address = b.find(F, "addresses", "id", Backend.str(req, "addressId"));
        if (address != null && service.has("distanceFlag") && service.get("distanceFlag").getAsBoolean()) {
            total = total.add(address.get("money").getAsBigDecimal().multiply(times));
        }
        String id = b.nextId();
        JsonObject order = new JsonObject();
        order.addProperty("id", id);
        order.addProperty("orderNumber", "HN" + id);
        order.addProperty("loginUserId", user);
        order.add("serviceName", service.get("serviceName"));
        order.addProperty("amount", total.stripTrailingZeros().toPlainString());
        order.addProperty("status", "UNPAID");
        order.addProperty("createTime", LocalDateTime.now().format(TIME));
        for (String field : new String[]{"patientId", "addressId", "serviceAddress", "doorDate", "pneumoniaAnswers"}) {
            order.add(field, req.get(field));
        }
        b.table(F, "orders").add(order);
        JsonObject obj = new JsonObject();
        obj.addProperty("id", id);
        obj.addProperty("orderId", id);
        obj.addProperty("orderNumber", "HN" + id);
        // The pay screen shows actualPayableChange as it is, in yuan.
        obj.addProperty("actualPayableChange", total.setScale(2, RoundingMode.HALF_UP).toPlainString());
        obj.addProperty("actualPayable", order.get("amount").getAsString());
        obj.addProperty("invalidSeconds", PAY_SECONDS);
        obj.addProperty("isWelfareUser", "0");
        obj.addProperty("freeFlag", "0");
        return Backend.ok(obj);
    }

    /** The seconds an unpaid order has left for its payment, from its createTime; none once paid. */
    static int invalidSeconds(JsonObject order) {
        return "UNPAID".equals(order.get("status").getAsString())
                ? Nurse2Services.secondsLeft(order.get("createTime").getAsString(), PAY_SECONDS) : 0;
    }

    /** The fee of the time slot a door time (epoch milliseconds, or "yyyy-MM-dd HH:mm[:ss]") starts. */
    static BigDecimal slotFee(Backend b, String doorDate) {
        String ms = Nurse2Services.millis(doorDate);
        if (!ms.matches("\\d+")) {
            return BigDecimal.ZERO;
        }
        String time = Instant.ofEpochMilli(Long.parseLong(ms)).atZone(ZoneId.systemDefault()).format(DateTimeFormatter.ofPattern("HH:mm"));
        for (JsonElement slot : b.data.getAsJsonObject(F).getAsJsonObject("serviceTime").getAsJsonArray("slots")) {
            if (time.equals(slot.getAsJsonObject().get("time").getAsString())) {
                return slot.getAsJsonObject().get("fee").getAsBigDecimal();
            }
        }
        return BigDecimal.ZERO;
    }

    private static JsonObject service(Backend b, JsonObject req) {
        return b.find(F, "services", "id", Backend.str(req, "classificationDetailId"));
    }

    /** The days after today, each with the day's time slots. */
    private static JsonObject serviceTimes(Backend b) {
        JsonObject config = b.data.getAsJsonObject(F).getAsJsonObject("serviceTime");
        String[] weekdays = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar day = Calendar.getInstance();
        JsonArray days = new JsonArray();
        for (int i = 1; i <= config.get("days").getAsInt(); i++) {
            day.add(Calendar.DAY_OF_MONTH, 1);
            String date = format.format(day.getTime());
            JsonObject d = new JsonObject();
            d.addProperty("date", date);
            d.addProperty("dateName", i == 1 ? "明天" : i == 2 ? "后天" : weekdays[day.get(Calendar.DAY_OF_WEEK) - 1]);
            JsonArray slots = new JsonArray();
            for (JsonElement e : config.getAsJsonArray("slots")) {
                JsonObject slot = e.getAsJsonObject();
                JsonObject s = new JsonObject();
                // the app reads a slot's time as epoch milliseconds
                s.addProperty("actDate", Nurse2Services.millis(date + " " + slot.get("time").getAsString() + ":00"));
                s.add("showTime", slot.get("showTime"));
                s.add("fee", slot.get("fee"));
                s.add("message", slot.get("message"));
                slots.add(s);
            }
            d.add("timeList", slots);
            days.add(d);
        }
        JsonObject obj = new JsonObject();
        obj.add("tooltip", config.get("tooltip"));
        obj.add("timeList", days);
        return obj;
    }

    /** A reward order for a doctor or nurse; the amount comes in yuan and is kept in fen. */
    private static JsonObject saveReward(Backend b, JsonObject req) {
        BigDecimal yuan = req.has("money") ? req.get("money").getAsBigDecimal() : BigDecimal.ZERO;
        if (yuan.signum() <= 0) {
            return Backend.fail(1, "请输入正确的打赏金额");
        }
        if (Backend.str(req, "loginUserId") == null) {
            return Backend.fail(1, "请先登录");
        }
        JsonObject order = new JsonObject();
        order.addProperty("id", b.nextId());
        for (String field : new String[]{"loginUserId", "userType", "docId", "serviceOrderId"}) {
            order.add(field, req.get(field));
        }
        order.addProperty("money", yuan.movePointRight(2).setScale(0, RoundingMode.HALF_UP).toPlainString());
        order.addProperty("invalidSeconds", String.valueOf(PAY_SECONDS));
        order.addProperty("status", "UNPAID");
        b.table(F, "rewardOrders").add(order);
        return Backend.ok(order);
    }

    /** Starts the payment of an unpaid order of the login user; the order stays unpaid. */
    private static JsonObject pay(Backend b, JsonObject req, String table, String orderId) {
        JsonObject order = b.find(F, table, "id", orderId);
        String user = Backend.str(req, "loginUserId");
        if (order == null || user == null || !user.equals(order.get("loginUserId").getAsString())) {
            return Backend.fail(1, "订单不存在");
        }
        if (!"UNPAID".equals(order.get("status").getAsString())) {
            return Backend.fail(1, "订单已支付，请勿重复支付");
        }
        return payData(b, req, order, yuan(order));
    }

    /**
     * The data the pay platform is called with for an order that waits for its payment of yuan:
     * Alipay's order string, or the fields of WeChat's pay request (its app id and merchant id
     * left to the app). Nothing is paid here.
     */
    static JsonObject payData(Backend b, JsonObject req, JsonObject order, String yuan) {
        String provider = Backend.str(req, "payProvider");
        if (!"ALIPAY".equals(provider) && !"WECHATPAY".equals(provider)) {
            return Backend.fail(1, "暂不支持该支付方式");
        }
        String tradeNo = "T" + b.nextId();
        String outTradeNo = order.has("orderNumber") ? order.get("orderNumber").getAsString() : order.get("id").getAsString();
        order.addProperty("payProvider", provider);
        order.addProperty("tradeNo", tradeNo);
        JsonObject obj = new JsonObject();
        obj.addProperty("trade_no", tradeNo);
        obj.addProperty("out_trade_no", outTradeNo);
        String subject = order.has("serviceName") ? order.get("serviceName").getAsString() : outTradeNo;
        obj.addProperty("pay_str", Backend.payStr(provider, outTradeNo, (int) Math.round(Double.parseDouble(yuan) * 100), subject, PAY_SECONDS / 60));
        obj.addProperty("invalidSeconds", PAY_SECONDS);
        return Backend.ok(obj);
    }

    private static String yuan(JsonObject order) {
        if (order.has("amount")) {
            return order.get("amount").getAsString();
        }
        if (order.has("payMoney")) {
            return order.get("payMoney").getAsString();
        }
        return new BigDecimal(order.get("money").getAsString()).movePointLeft(2).toPlainString();
    }

    /** The request's own fields, without the service fields every request carries. */
    private static JsonObject copyFields(JsonObject req, JsonObject into) {
        for (Map.Entry<String, JsonElement> field : req.entrySet()) {
            if (!field.getKey().equals("service") && !field.getKey().equals("channel") && !field.getValue().isJsonNull()) {
                into.add(field.getKey(), field.getValue());
            }
        }
        return into;
    }

    /** A patient's fields; an age left empty is stored as none, since the lists read it as a number. */
    private static JsonObject patientFields(JsonObject req, JsonObject into) {
        copyFields(req, into);
        if ("".equals(Backend.str(into, "age"))) {
            into.remove("age");
        }
        return into;
    }

    /** The rows whose field equals value; all rows when value is null. */
    private static JsonArray filter(JsonArray rows, String field, String value) {
        JsonArray found = new JsonArray();
        for (JsonElement e : rows) {
            JsonObject row = e.getAsJsonObject();
            if (value == null || (row.has(field) && value.equals(row.get(field).getAsString()))) {
                found.add(row);
            }
        }
        return found;
    }

    private static int pageNum(String pageNum) {
        return pageNum == null ? 1 : Math.max(1, Integer.parseInt(pageNum));
    }

    private static JsonArray page(JsonArray rows, String pageNum) {
        int from = (pageNum(pageNum) - 1) * PAGE_SIZE;
        JsonArray page = new JsonArray();
        for (int i = from; i < rows.size() && i < from + PAGE_SIZE; i++) {
            page.add(rows.get(i));
        }
        return page;
    }
}
