/*
 * Each handler that register binds to a request name is a static method that reads the request's
 * JSON fields and changes the JSON tables that Backend holds, both this module's "nurse2" tables
 * and the catalogue, address, patient and order tables under "nurse". A user's cart is created by
 * add, changed by the edit and delete handlers, and turned into an order by submit. submit and
 * groupOrder price each service order in cents, copy it from a cart item or request into the
 * order's details, and store the order-wide distance, urgent, coupon and points fees on the order,
 * which summary later spreads across the details. Refunds and evaluations set a single detail's
 * status, and followDetails raises the main order to that status only once every detail has
 * reached it.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The backend replacement's nurse2 services: the demand cart (a person's, and an organization's
 * for a station), informed consents, turning a cart into an order, the orders with their details,
 * refunds, rewards and evaluations, group buys and the patients grouped by station. Amounts are in
 * cents; service and consumable prices in the data are in yuan, as the app shows them. Orders start
 * unpaid (status 0) and stay so: payment never completes here.
 */
public class Nurse2Services {

    private static final String F = "nurse2";
    /** The catalogue, addresses and patients are the first version's: one set for both. */
    private static final String N = "nurse";
    private static final int PAGE_SIZE = 10;
    private static final int PAY_SECONDS = 1800;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** A day as the group-buy screens show it. */
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("MM月dd日");

    static void register(Backend b) {
        b.on("smarthos.home.demand.add", r -> add(b, r, false));
        b.on("smarthos.home.demand.order.save", r -> groupOrder(b, r, false));
        b.on("smarthos.home.share.bill.order.save", r -> groupOrder(b, r, true));
        b.on("smarthos.home.organization.add", r -> add(b, r, true));
        b.on("smarthos.home.demand.service.edit", r -> editService(b, r, false));
        b.on("smarthos.home.organization.service.edit", r -> editService(b, r, true));
        b.on("smarthos.home.demand.base.edit", r -> editBase(b, r, false));
        b.on("smarthos.home.organization.base.edit", r -> editBase(b, r, true));
        b.on("smarthos.home.demand.delete", r -> delete(b, r, false));
        b.on("smarthos.home.organization.delete", r -> delete(b, r, true));
        b.on("smarthos.home.demand.show", r -> show(b, r, false));
        b.on("smarthos.home.organization.show", r -> show(b, r, true));
        b.on("smarthos.home.demand.service.stat", r -> stat(b, r, false));
        b.on("smarthos.home.organization.service.stat", r -> stat(b, r, true));
        b.on("smarthos.home.demand.discount.info", r -> discounts(b, r));
        b.on("smarthos.home.demand.informedcontent.list", r -> consents(b, r, false));
        b.on("smarthos.home.organization.informedcontent.list", r -> consents(b, r, true));
        b.on("smarthos.home.classification.datail.informedconsent.info", r -> consentInfo(b, r));
        b.on("smarthos.home.demand.informedconsent.submit", r -> submit(b, r, false));
        b.on("smarthos.home.organization.informedconsent.submit", r -> submit(b, r, true));
        b.on("smarthos.home.order.next.list", r -> orders(b, r));
        b.on("smarthos.home.order.page.list", r -> orders(b, r));
        b.on("smarthos.home.demand.order.detail", r -> orderDetail(b, r, false));
        b.on("smarthos.home.organization.order.detail", r -> orderDetail(b, r, true));
        b.on("smarthos.home.demand.order.main", r -> mainOrder(b, r, "demandOrderId", true));
        b.on("smarthos.home.organization.order.main", r -> mainOrder(b, r, "organizationOrderId", true));
        b.on("smarthos.home.share.wait.participation.order.detail", r -> mainOrder(b, r, "demandOrderId", false));
        b.on("smarthos.home.order.next.refund.tooltips", r -> refundTips(b, r));
        b.on("smarthos.home.order.next.refund.apply", r -> applyRefund(b, r));
        b.on("smarthos.home.order.share.refund.apply", r -> applyRefund(b, r));
        b.on("smarthos.home.order.next.compenreward.list", r -> rewards(b, r));
        b.on("smarthos.all.evaluate.tag.list", r -> tags(b));
        b.on("smarthos.home.order.next.evaluation.save", r -> evaluate(b, r));
        b.on("smarthos.home.order.next.instructions", r -> Backend.okList(data(b).getAsJsonArray("instructions")));
        b.on("smarthos.home.share.wait.participation.order.list", r -> groups(b, r));
        b.on("smarthos.home.share.bill.available.serviceTime.list", r -> groupTimes(b));
        b.on("smarthos.home.patient.station.list", r -> patients(b, r, false));
        b.on("smarthos.home.patient.station.search", r -> patients(b, r, true));
        b.on("smarthos.home.poststation.list", r -> Backend.okList(b.table(F, "stations")));
        b.on("smarthos.home.order.next.delete", r -> deleteOrder(b, r));
        b.on("smarthos.home.order.next.pay", r -> pay(b, r, Backend.str(r, "orderId")));
        b.on("smarthos.home.share.bill.order.pay", r -> pay(b, r, Backend.str(r, "shareBillOrderId")));
    }

    private static JsonObject deleteOrder(Backend b, JsonObject r) {
        JsonObject order = order(b, Backend.str(r, "orderId"));
        if (order == null || !s(order, "loginUserId").equals(Backend.str(r, "loginUserId"))) {
            return Backend.fail(1, "订单不存在");
        }
        b.table(F, "orders").remove(order);
        return Backend.ok(null);
    }

    // ---- payment: the pay parameters of an unpaid order; nothing here marks an order paid ----

    /** An order of the user, or a tip of one of its service orders, still to be paid. */
    private static JsonObject pay(Backend b, JsonObject r, String orderId) {
        String user = Backend.str(r, "loginUserId");
        JsonObject order = order(b, orderId);
        String number;
        int amount;
        int seconds;
        JsonObject tip = b.find(N, "rewardOrders", "id", orderId);
        if (order != null) {
            number = s(order, "orderNumber");
            amount = summary(order, order.getAsJsonArray("details")).get("actuallyAmount").getAsInt();
            seconds = invalidSeconds(order);
        } else if (tip != null) {
            order = tip;
            number = s(order, "id");
            amount = number(tip, "money");
            seconds = Integer.parseInt(s(order, "invalidSeconds"));
        } else {
            return Backend.fail(1, "订单不存在");
        }
        if (!s(order, "loginUserId").equals(user)) {
            return Backend.fail(1, "订单不存在");
        }
        if (!"0".equals(s(order, "status")) && !"UNPAID".equals(s(order, "status"))) {
            return Backend.fail(1, "订单已支付，请勿重复支付");
        }
        String provider = Backend.str(r, "payProvider");
        if (!"ALIPAY".equals(provider) && !"WECHATPAY".equals(provider)) {
            return Backend.fail(1, "暂不支持该支付方式");
        }
        String tradeNo = "T" + b.nextId();
        order.addProperty("payProvider", provider);
        order.addProperty("tradeNo", tradeNo);
        JsonObject obj = new JsonObject();
        obj.addProperty("trade_no", tradeNo);
        obj.addProperty("out_trade_no", number);
        obj.addProperty("pay_str", Backend.payStr(provider, number, amount, "上门护理", seconds / 60));
        obj.addProperty("invalidSeconds", seconds);
        return Backend.ok(obj);
    }

    /** For tests: the order and its service orders paid (waiting for service). */
    public static void markPaid(Backend b, String orderId) {
        JsonObject order = order(b, orderId);
        for (JsonElement e : order.getAsJsonArray("details")) {
            e.getAsJsonObject().addProperty("status", "1");
        }
        order.addProperty("status", "1");
    }

    // ---- the carts: a person's (demand) or an organization's, one per user ----

    private static String table(boolean org) {
        return org ? "organizations" : "demands";
    }

    private static String idField(boolean org) {
        return org ? "organizationId" : "demandId";
    }

    private static String itemField(boolean org) {
        return org ? "organizationServiceId" : "userServiceId";
    }

    private static JsonObject userCart(Backend b, boolean org, String user) {
        return user == null ? null : b.find(F, table(org), "loginUserId", user);
    }

    /** The cart the request names, if it is the user's. */
    private static JsonObject namedCart(Backend b, JsonObject r, boolean org) {
        JsonObject cart = b.find(F, table(org), idField(org), Backend.str(r, idField(org)));
        return cart != null && s(cart, "loginUserId").equals(Backend.str(r, "loginUserId")) ? cart : null;
    }

    private static JsonObject add(Backend b, JsonObject r, boolean org) {
        String user = Backend.str(r, "loginUserId");
        if (user == null) {
            return Backend.fail(1, "请先登录");
        }
        if (service(b, Backend.str(r, "serviceDetailId")) == null) {
            return Backend.fail(1, "服务项目不存在");
        }
        JsonArray patients = patientIds(r, org);
        JsonObject error = checkPatients(b, user, patients);
        if (error != null) {
            return error;
        }
        if (org && b.find(F, "stations", "id", Backend.str(r, "poststationId")) == null) {
            return Backend.fail(1, "请选择驿站");
        }
        JsonObject cart = userCart(b, org, user);
        if (cart == null) {
            cart = new JsonObject();
            cart.addProperty(idField(org), b.nextId());
            cart.addProperty("loginUserId", user);
            cart.add("items", new JsonArray());
            b.table(F, table(org)).add(cart);
        }
        error = setBase(b, r, cart, org);
        if (error != null) {
            return error;
        }
        for (JsonElement e : cart.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            if (!org && s(item, "serviceDetailId").equals(Backend.str(r, "serviceDetailId"))
                    && item.getAsJsonArray("patientIds").equals(patients)) {
                return Backend.fail(1, "该就诊人已添加此服务");
            }
        }
        JsonObject item = new JsonObject();
        item.addProperty(itemField(org), b.nextId());
        item.addProperty("serviceDetailId", Backend.str(r, "serviceDetailId"));
        item.add("patientIds", patients);
        setItem(r, item);
        cart.getAsJsonArray("items").add(item);
        return Backend.ok(null);
    }

    private static JsonObject editService(Backend b, JsonObject r, boolean org) {
        JsonObject cart = namedCart(b, r, org);
        if (cart == null) {
            return Backend.fail(1, "需求单不存在");
        }
        JsonObject item = item(cart, org, Backend.str(r, itemField(org)));
        if (item == null) {
            return Backend.fail(1, "需求项不存在");
        }
        JsonArray patients = patientIds(r, org);
        if (patients.size() > 0) {
            JsonObject error = checkPatients(b, s(cart, "loginUserId"), patients);
            if (error != null) {
                return error;
            }
            item.add("patientIds", patients);
        }
        JsonObject error = setBase(b, r, cart, org);
        if (error != null) {
            return error;
        }
        setItem(r, item);
        return Backend.ok(null);
    }

    private static JsonObject editBase(Backend b, JsonObject r, boolean org) {
        JsonObject cart = namedCart(b, r, org);
        if (cart == null) {
            return Backend.fail(1, "需求单不存在");
        }
        JsonObject error = setBase(b, r, cart, org);
        return error != null ? error : Backend.ok(null);
    }

    private static JsonObject delete(Backend b, JsonObject r, boolean org) {
        JsonObject cart = namedCart(b, r, org);
        if (cart == null) {
            return Backend.fail(1, "需求单不存在");
        }
        JsonArray items = cart.getAsJsonArray("items");
        if (!"all".equals(Backend.str(r, "operType"))) {
            JsonObject item = item(cart, org, Backend.str(r, itemField(org)));
            if (item == null) {
                return Backend.fail(1, "需求项不存在");
            }
            items.remove(item);
        }
        if ("all".equals(Backend.str(r, "operType")) || items.size() == 0) {
            b.table(F, table(org)).remove(cart);
        }
        return Backend.ok(null);
    }

    private static JsonObject show(Backend b, JsonObject r, boolean org) {
        JsonObject cart = userCart(b, org, Backend.str(r, "loginUserId"));
        JsonObject obj = new JsonObject();
        obj.addProperty("exist", cart != null);
        if (cart == null) {
            return Backend.ok(obj);
        }
        obj.addProperty(idField(org), s(cart, idField(org)));
        obj.addProperty("doorDate", millis(s(cart, "doorDate")));
        obj.addProperty("doorDateDesc", dateDesc(s(cart, "doorDate")));
        obj.add("addressInfo", b.find(N, "addresses", "id", s(cart, "addressId")));
        if (org) {
            obj.add("stationVo", b.find(F, "stations", "id", s(cart, "poststationId")));
        }
        obj.add("summaryEntity", summary(b, cart));
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        for (JsonElement e : cart.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject service = service(b, s(item, "serviceDetailId"));
            JsonObject row = new JsonObject();
            row.addProperty(itemField(org), s(item, itemField(org)));
            row.addProperty("diseaseDesc", s(item, "diseaseDesc"));
            row.add("imageUrls", split(s(item, "imageUrls")));
            row.add("optionConsumablesList", consumables(b, service, s(item, "optionConsumableIds")));
            JsonObject delivery = new JsonObject();
            delivery.addProperty("show", transportFee(service) > 0);
            delivery.addProperty("selected", "1".equals(s(item, "isTransportService")));
            row.add("sampleDeliveryInfo", delivery);
            JsonObject pay = new JsonObject();
            pay.addProperty("consumeFee", consumeFee(b, service, item));
            pay.addProperty("sampleDeliveryFee", sampleFee(service, item));
            pay.addProperty("deductionAmount", 0);
            pay.addProperty("actuallyAmount", itemFee(b, item));
            row.add("payInfo", pay);
            JsonArray patients = patients(b, item);
            String key = org ? s(classification(b, s(service, "id")), "id") : s(service, "id");
            if (org) {
                row.add("classificationDetailVo", service);
                row.add("patientList", patients);
            } else {
                JsonObject patient = patients.get(0).getAsJsonObject();
                row.add("homePatient", patient);
                JsonObject welfare = new JsonObject();
                welfare.addProperty("flag", "1".equals(s(patient, "isWelfareUser")));
                welfare.addProperty("surplusNumber", patient.has("welfareNumberResultVo")
                        ? patient.getAsJsonObject("welfareNumberResultVo").get("surplusNumber").getAsInt() : 0);
                row.add("welfareInfo", welfare);
            }
            if (!groups.containsKey(key)) {
                groups.put(key, new JsonArray());
                JsonObject group = new JsonObject();
                if (org) {
                    group.add("serviceDetailList", groups.get(key));
                } else {
                    group.add("classificationDetailVo", service);
                    group.add("patientList", groups.get(key));
                }
                serviceList(obj).add(group);
            }
            groups.get(key).add(row);
        }
        return Backend.ok(obj);
    }

    private static JsonArray serviceList(JsonObject obj) {
        if (!obj.has("serviceList")) {
            obj.add("serviceList", new JsonArray());
        }
        return obj.getAsJsonArray("serviceList");
    }

    private static JsonObject stat(Backend b, JsonObject r, boolean org) {
        JsonObject cart = userCart(b, org, Backend.str(r, "loginUserId"));
        Set<String> users = new LinkedHashSet<>();
        int services = 0;
        if (cart != null) {
            for (JsonElement e : cart.getAsJsonArray("items")) {
                for (JsonElement p : e.getAsJsonObject().getAsJsonArray("patientIds")) {
                    users.add(p.getAsString());
                }
                services++;
            }
        }
        JsonObject obj = new JsonObject();
        obj.addProperty("userNum", users.size());
        obj.addProperty("serviceNum", services);
        return Backend.ok(obj);
    }

    private static JsonObject discounts(Backend b, JsonObject r) {
        JsonObject cart = namedCart(b, r, false);
        if (cart == null) {
            return Backend.fail(1, "需求单不存在");
        }
        JsonArray coupons = usableCoupons(b, s(cart, "loginUserId"), total(b, cart));
        int integral = points(b, s(cart, "loginUserId"));
        JsonObject obj = new JsonObject();
        obj.addProperty("show", coupons.size() > 0 || integral > 0);
        obj.addProperty("couponFlag", coupons.size() > 0);
        obj.add("couponList", coupons);
        obj.addProperty("integralFlag", integral > 0);
        obj.addProperty("integral", integral);
        return Backend.ok(obj);
    }

    private static JsonObject consents(Backend b, JsonObject r, boolean org) {
        JsonObject cart = namedCart(b, r, org);
        if (cart == null) {
            return Backend.fail(1, "需求单不存在");
        }
        JsonArray list = new JsonArray();
        for (JsonObject service : consentServices(b, cart)) {
            list.add(consent(service));
        }
        return Backend.okList(list);
    }

    private static JsonObject consentInfo(Backend b, JsonObject r) {
        JsonObject service = service(b, Backend.str(r, "classificationDetailId"));
        return service == null ? Backend.fail(1, "服务项目不存在") : Backend.ok(consent(service));
    }

    private static JsonObject consent(JsonObject service) {
        JsonObject obj = new JsonObject();
        obj.addProperty("serviceId", s(service, "id"));
        obj.addProperty("serviceName", s(service, "serviceName"));
        obj.addProperty("informedConsentUrl", s(service, "informedConsentUrl"));
        obj.addProperty("signFlag", flag(service, "signFlag"));
        obj.addProperty("isSigned", false);
        return obj;
    }

    /** The services of the cart whose consent must be signed, each once. */
    private static List<JsonObject> consentServices(Backend b, JsonObject cart) {
        List<JsonObject> services = new ArrayList<>();
        for (JsonElement e : cart.getAsJsonArray("items")) {
            JsonObject service = service(b, s(e.getAsJsonObject(), "serviceDetailId"));
            if (flag(service, "signFlag") && !services.contains(service)) {
                services.add(service);
            }
        }
        return services;
    }

    /** Turns the cart into an unpaid order (status 0), or a paid-for-nothing one when it costs nothing. */
    private static JsonObject submit(Backend b, JsonObject r, boolean org) {
        JsonObject cart = namedCart(b, r, org);
        if (cart == null || cart.getAsJsonArray("items").size() == 0) {
            return Backend.fail(1, "需求单不存在");
        }
        if (s(cart, "addressId").isEmpty()) {
            return Backend.fail(1, "请选择服务地址");
        }
        if (s(cart, "doorDate").isEmpty()) {
            return Backend.fail(1, "请选择上门时间");
        }
        Set<String> signed = new LinkedHashSet<>();
        if (r.has("informConsentList") && r.get("informConsentList").isJsonArray()) {
            for (JsonElement e : r.getAsJsonArray("informConsentList")) {
                signed.add(s(e.getAsJsonObject(), "serviceId"));
            }
        }
        for (JsonObject service : consentServices(b, cart)) {
            if (!signed.contains(s(service, "id"))) {
                return Backend.fail(9999, "请先签署知情同意书");
            }
        }
        String user = s(cart, "loginUserId");
        int total = total(b, cart);
        int couponFee = 0;
        JsonObject coupon = null;
        if (Backend.str(r, "couponId") != null) {
            for (JsonElement e : usableCoupons(b, user, total)) {
                if (s(e.getAsJsonObject(), "id").equals(Backend.str(r, "couponId"))) {
                    coupon = b.find(F, "coupons", "id", Backend.str(r, "couponId"));
                }
            }
            if (coupon == null) {
                return Backend.fail(1, "优惠券不可用");
            }
            couponFee = Math.min(total, coupon.get("reductionMoney").getAsInt());
        }
        int integral = Backend.str(r, "integral") == null ? 0 : Integer.parseInt(Backend.str(r, "integral"));
        if (integral > points(b, user)) {
            return Backend.fail(1, "积分不足");
        }
        int integralFee = Math.min(total - couponFee, integral);
        if (coupon != null) {
            coupon.addProperty("used", true);
        }
        if (integralFee > 0) {
            b.find(F, "points", "loginUserId", user).addProperty("integral", points(b, user) - integralFee);
        }
        String orderId = b.nextId();
        JsonObject order = new JsonObject();
        order.addProperty("orderId", orderId);
        order.addProperty("orderNumber", "HN" + LocalDate.now().toString().replace("-", "") + orderId);
        order.addProperty("loginUserId", user);
        order.addProperty("orderType", org ? "ORGANIZATION" : "DEMAND");
        order.addProperty("status", total - couponFee - integralFee > 0 ? "0" : "1");
        order.addProperty("createTime", LocalDateTime.now().format(TIME));
        order.addProperty("doorDate", s(cart, "doorDate"));
        order.addProperty("addressId", s(cart, "addressId"));
        order.addProperty("poststationId", s(cart, "poststationId"));
        order.addProperty("distanceFee", distanceFee(b, cart));
        order.addProperty("urgentFee", urgentFee(b, cart));
        order.addProperty("couponFee", couponFee);
        order.addProperty("integralFee", integralFee);
        JsonArray details = new JsonArray();
        for (JsonElement e : cart.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject service = service(b, s(item, "serviceDetailId"));
            JsonObject detail = item.deepCopy();
            detail.remove(itemField(org));
            String detailId = b.nextId();
            detail.addProperty("orderId", detailId);
            detail.addProperty("orderNumber", "HN" + detailId);
            detail.addProperty("status", s(order, "status"));
            detail.addProperty("refundFlag", "false");
            detail.addProperty("payableFee", serviceFee(service, item));
            detail.addProperty("consumeFee", consumeFee(b, service, item));
            detail.addProperty("sampleDeliveryFee", sampleFee(service, item));
            details.add(detail);
        }
        order.add("details", details);
        b.table(F, "orders").add(order);
        b.table(F, table(org)).remove(cart);

        JsonObject obj = new JsonObject();
        obj.addProperty("orderId", orderId);
        obj.addProperty("orderNumber", s(order, "orderNumber"));
        obj.addProperty("actuallyAmount", total - couponFee - integralFee);
        obj.addProperty("payFlag", "1".equals(s(order, "status")));
        obj.addProperty("invalidSeconds", invalidSeconds(order));
        return Backend.ok(obj);
    }

    // ---- orders ----

    private static JsonObject orders(Backend b, JsonObject r) {
        String user = Backend.str(r, "loginUserId");
        String status = Backend.str(r, "status");
        int pageNum = Math.max(1, r.has("pageNum") ? r.get("pageNum").getAsInt() : 1);
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : b.table(F, "orders")) {
            JsonObject order = e.getAsJsonObject();
            if (s(order, "loginUserId").equals(user) && hasStatus(s(order, "status"), status)) {
                mine.add(order);
            }
        }
        // the user's personal orders, placed through the first version's save
        for (JsonElement e : b.table(N, "orders")) {
            JsonObject order = e.getAsJsonObject();
            if (s(order, "loginUserId").equals(user) && hasStatus(personStatus(order), status)) {
                mine.add(order);
            }
        }
        mine.sort((x, y) -> s(y, "createTime").compareTo(s(x, "createTime")));
        Map<String, JsonArray> days = new LinkedHashMap<>();
        for (JsonObject order : mine.subList(Math.min(mine.size(), (pageNum - 1) * PAGE_SIZE), Math.min(mine.size(), pageNum * PAGE_SIZE))) {
            String day = s(order, "createTime").substring(0, 10);
            days.computeIfAbsent(day, d -> new JsonArray()).add(order.has("details") ? listItem(b, order) : personItem(order));
        }
        JsonArray orderList = new JsonArray();
        for (Map.Entry<String, JsonArray> day : days.entrySet()) {
            JsonObject group = new JsonObject();
            group.addProperty("sTime", day.getKey());
            group.add("list", day.getValue());
            orderList.add(group);
        }
        JsonObject obj = new JsonObject();
        obj.addProperty("pageNum", pageNum);
        obj.addProperty("amount", mine.size());
        obj.addProperty("lastPage", pageNum * PAGE_SIZE >= mine.size());
        obj.add("orderList", orderList);
        return Backend.ok(obj);
    }

    /** A list tab's status: none is every order; the 待服务 tab ("2") holds orders waiting for the nurse and in service. */
    private static boolean hasStatus(String own, String status) {
        return status == null || status.isEmpty() || status.equals(own) || "2".equals(status) && "1".equals(own);
    }

    private static JsonObject listItem(Backend b, JsonObject order) {
        JsonObject item = new JsonObject();
        item.addProperty("orderId", s(order, "orderId"));
        item.addProperty("orderNumber", s(order, "orderNumber"));
        item.addProperty("orderType", s(order, "orderType"));
        item.addProperty("status", s(order, "status"));
        item.addProperty("statusDesc", statusDesc(s(order, "status")));
        item.addProperty("createTime", s(order, "createTime"));
        item.addProperty("createDateDesc", dateDesc(s(order, "createTime")));
        item.addProperty("invalidSeconds", String.valueOf(invalidSeconds(order)));
        item.add("ORGANIZATION".equals(s(order, "orderType")) ? "organizationOrderDetail" : "demandOrderDetail", mainView(b, order));
        return item;
    }

    /** The first version's order states as the codes of this one: unpaid, paid (waiting for the nurse), in service, served. */
    private static final Map<String, String> PERSON_STATES = Map.of("UNPAID", "0", "PAID", "1", "CONFIRMED", "2", "FINISHED", "3");

    private static String personStatus(JsonObject order) {
        return PERSON_STATES.getOrDefault(s(order, "status"), "");
    }

    /** A personal (first version) order as a list item, its fields in personOrderDetail; amounts in yuan. */
    private static JsonObject personItem(JsonObject order) {
        String status = personStatus(order);
        int seconds = NurseServices.invalidSeconds(order);
        JsonObject pay = new JsonObject();
        pay.addProperty("invalidSeconds", seconds);
        pay.addProperty("isWelfareUser", "0");
        pay.addProperty("freeFlag", "0");
        pay.addProperty("freeMsg", "");
        JsonObject person = new JsonObject();
        person.addProperty("id", s(order, "id"));
        person.addProperty("orderNumber", s(order, "orderNumber"));
        person.addProperty("serviceName", s(order, "serviceName"));
        person.addProperty("status", status);
        person.addProperty("createTime", s(order, "createTime"));
        person.addProperty("isOrderCatchShow", "0");
        person.addProperty("isParentOrder", "0");
        person.add("actualPayable", order.get("amount"));
        person.add("homeOrderVo", pay);
        JsonObject item = personHead(order, status);
        item.addProperty("createDateDesc", dateDesc(s(order, "createTime")));
        item.addProperty("invalidSeconds", String.valueOf(seconds));
        item.add("personOrderDetail", person);
        return item;
    }

    /** What a personal order's list item and main view both say of it. */
    private static JsonObject personHead(JsonObject order, String status) {
        JsonObject head = new JsonObject();
        head.addProperty("orderId", s(order, "id"));
        head.addProperty("orderNumber", s(order, "orderNumber"));
        head.addProperty("orderType", "PERSON");
        head.addProperty("status", status);
        head.addProperty("statusDesc", statusDesc(status));
        head.addProperty("createTime", s(order, "createTime"));
        return head;
    }

    /** A personal order as an order's main view (one service); amounts in cents. */
    private static JsonObject personView(Backend b, JsonObject order) {
        String status = personStatus(order);
        int cents = order.get("amount").getAsBigDecimal().movePointRight(2).intValue();
        JsonObject sum = new JsonObject();
        sum.addProperty("payableAmount", cents);
        sum.addProperty("actuallyAmount", cents);
        sum.addProperty("deductionAmount", 0);
        sum.addProperty("totalOrder", 1);
        sum.addProperty("totalService", 1);
        JsonObject info = personHead(order, status);
        info.addProperty("businessType", "one");
        info.addProperty("invalidSeconds", NurseServices.invalidSeconds(order));
        info.addProperty("canRefundFlag", false);
        info.addProperty("doorDateDesc", dateDesc(s(order, "doorDate")));
        info.add("addressInfo", b.find(N, "addresses", "id", s(order, "addressId")));
        info.add("summaryEntity", sum);
        JsonObject service = b.find(N, "services", "serviceName", s(order, "serviceName"));
        JsonObject item = new JsonObject();
        item.addProperty("businessType", "one");
        item.addProperty("classificationName", s(classification(b, s(service == null ? new JsonObject() : service, "id")), "classificationName"));
        item.addProperty("mainOrderId", s(order, "id"));
        item.addProperty("mainOrderNumber", s(order, "orderNumber"));
        item.addProperty("orderId", s(order, "id"));
        item.addProperty("orderNumber", s(order, "orderNumber"));
        item.addProperty("status", status);
        item.addProperty("statusDesc", statusDesc(status));
        item.add("summaryEntity", sum);
        JsonArray list = new JsonArray();
        list.add(item);
        JsonObject obj = new JsonObject();
        obj.add("orderDetailList", list);
        obj.add("mainOrderInfo", info);
        return obj;
    }

    private static JsonObject orderDetail(Backend b, JsonObject r, boolean org) {
        JsonObject order = order(b, Backend.str(r, org ? "organizationOrderId" : "demandOrderId"));
        JsonObject detail = order == null ? null : detail(order, Backend.str(r, org ? "organizationOrderDetailId" : "demandOrderDetailId"));
        if (detail == null || !s(order, "loginUserId").equals(Backend.str(r, "loginUserId"))) {
            return Backend.fail(1, "订单不存在");
        }
        JsonObject obj = new JsonObject();
        obj.add("orderDetail", serviceOrder(b, order, detail));
        obj.add("mainOrderInfo", mainInfo(b, order));
        return Backend.ok(obj);
    }

    private static JsonObject mainOrder(Backend b, JsonObject r, String idField, boolean own) {
        JsonObject order = order(b, Backend.str(r, idField));
        if (order == null && own && "demandOrderId".equals(idField)) {
            // a personal order, opened from the order list
            JsonObject person = b.find(N, "orders", "id", Backend.str(r, idField));
            if (person != null && s(person, "loginUserId").equals(Backend.str(r, "loginUserId"))) {
                return Backend.ok(personView(b, person));
            }
        }
        if (order == null || own && !s(order, "loginUserId").equals(Backend.str(r, "loginUserId"))) {
            return Backend.fail(1, "订单不存在");
        }
        return Backend.ok(mainView(b, order));
    }

    private static JsonObject mainView(Backend b, JsonObject order) {
        JsonArray list = new JsonArray();
        for (JsonElement e : order.getAsJsonArray("details")) {
            list.add(serviceOrder(b, order, e.getAsJsonObject()));
        }
        JsonObject obj = new JsonObject();
        obj.add("orderDetailList", list);
        obj.add("mainOrderInfo", mainInfo(b, order));
        return obj;
    }

    private static JsonObject mainInfo(Backend b, JsonObject order) {
        boolean canRefund = false;
        for (JsonElement e : order.getAsJsonArray("details")) {
            canRefund |= canRefund(order, e.getAsJsonObject());
        }
        JsonObject info = new JsonObject();
        info.addProperty("businessType", businessType(order));
        info.addProperty("orderId", s(order, "orderId"));
        info.addProperty("orderNumber", s(order, "orderNumber"));
        info.addProperty("orderType", s(order, "orderType"));
        info.addProperty("status", s(order, "status"));
        info.addProperty("statusDesc", statusDesc(s(order, "status")));
        info.addProperty("createTime", s(order, "createTime"));
        info.addProperty("invalidSeconds", invalidSeconds(order));
        info.addProperty("canRefundFlag", canRefund);
        info.addProperty("doorDateDesc", dateDesc(s(order, "doorDate")));
        info.add("addressInfo", b.find(N, "addresses", "id", s(order, "addressId")));
        info.add("postStationVo", b.find(F, "stations", "id", s(order, "poststationId")));
        // a group order, started or joined, keeps its group time slot
        if (order.has("shareBillOrderId") || !s(order, "doorTimeQuantum").isEmpty()) {
            info.addProperty("businessType", "SHARE");
            info.addProperty("shareDoorDateDesc", s(order, "doorDate") + " " + s(order, "doorTimeQuantum"));
        }
        JsonObject sum = summary(order, order.getAsJsonArray("details"));
        info.add("summaryEntity", sum);
        return info;
    }

    private static JsonObject serviceOrder(Backend b, JsonObject order, JsonObject detail) {
        JsonObject service = service(b, s(detail, "serviceDetailId"));
        JsonArray patients = patients(b, detail);
        if (detail.has("nurseServiceContent")) { // the nurse's summary of a served order, for each patient
            patients = patients.deepCopy();
            for (JsonElement p : patients) {
                p.getAsJsonObject().addProperty("nurseServiceContent", s(detail, "nurseServiceContent"));
            }
        }
        String status = s(detail, "status");
        JsonObject item = new JsonObject();
        item.add("userInfo", patients.get(0));
        item.add("userInfoList", patients);
        item.addProperty("serviceId", s(service, "id"));
        item.addProperty("serviceName", s(service, "serviceName"));
        item.addProperty("icon", s(service, "icon"));
        item.addProperty("payableFee", detail.get("payableFee").getAsInt());
        item.addProperty("consumeFee", detail.get("consumeFee").getAsInt());
        item.addProperty("sampleDeliveryFee", detail.get("sampleDeliveryFee").getAsInt());
        item.addProperty("actuallyFee", detailFee(detail));
        item.addProperty("deductionFee", 0);
        item.addProperty("canRefundFlag", canRefund(order, detail));
        item.addProperty("refundFlag", s(detail, "refundFlag"));
        item.addProperty("description", s(detail, "diseaseDesc"));
        item.addProperty("evaluatonFlag", "3".equals(status) ? "1" : "0");
        item.add("imageUrls", split(s(detail, "imageUrls")));
        item.add("selectedConsumeList", consumables(b, service, s(detail, "optionConsumableIds")));
        item.addProperty("isTransportService", "1".equals(s(detail, "isTransportService")) ? "1" : "");
        JsonArray detailList = new JsonArray();
        detailList.add(item);

        JsonObject obj = new JsonObject();
        obj.addProperty("businessType", businessType(order));
        obj.addProperty("icon", s(service, "icon"));
        obj.addProperty("classificationId", s(classification(b, s(service, "id")), "id"));
        obj.addProperty("classificationName", s(classification(b, s(service, "id")), "classificationName"));
        obj.addProperty("mainOrderId", s(order, "orderId"));
        obj.addProperty("mainOrderNumber", s(order, "orderNumber"));
        obj.addProperty("nurseId", s(detail, "nurseId"));
        obj.add("nurseInfo", b.find(F, "nurses", "id", s(detail, "nurseId")));
        obj.add("detailList", detailList);
        obj.addProperty("orderId", s(detail, "orderId"));
        obj.addProperty("orderNumber", s(detail, "orderNumber"));
        obj.addProperty("status", status);
        obj.addProperty("statusDesc", statusDesc(status));
        obj.addProperty("canRefundFlag", canRefund(order, detail));
        obj.addProperty("invalidSeconds", invalidSeconds(order));
        JsonArray own = new JsonArray();
        own.add(detail);
        obj.add("summaryEntity", summary(order, own));
        return obj;
    }

    /** A team (post-station) order is ORGANIZATION, any other a plain service ("one"). */
    private static String businessType(JsonObject order) {
        return "ORGANIZATION".equals(s(order, "orderType")) ? "ORGANIZATION" : "one";
    }

    /**
     * The fees of some service orders of an order, in cents. The order's own fees (distance, urgent,
     * coupon, points) are shared evenly among all its service orders.
     */
    private static JsonObject summary(JsonObject order, JsonArray details) {
        int parts = order.getAsJsonArray("details").size();
        int service = 0;
        int consume = 0;
        int sample = 0;
        Set<String> users = new LinkedHashSet<>();
        Set<String> services = new LinkedHashSet<>();
        for (JsonElement e : details) {
            JsonObject d = e.getAsJsonObject();
            service += number(d, "payableFee");
            consume += number(d, "consumeFee");
            sample += number(d, "sampleDeliveryFee");
            for (JsonElement p : d.getAsJsonArray("patientIds")) {
                users.add(p.getAsString());
            }
            services.add(s(d, "serviceDetailId"));
        }
        int distance = number(order, "distanceFee") * details.size() / parts;
        int urgent = number(order, "urgentFee") * details.size() / parts;
        int coupon = number(order, "couponFee") * details.size() / parts;
        int integral = number(order, "integralFee") * details.size() / parts;
        int payable = service + consume + sample + distance + urgent;
        JsonObject sum = new JsonObject();
        sum.addProperty("payableAmount", payable);
        sum.addProperty("deductionAmount", coupon + integral);
        sum.addProperty("actuallyAmount", payable - coupon - integral);
        sum.add("couponFeeInfo", fee(coupon, 1));
        sum.add("integralFeeInfo", fee(integral, 1));
        sum.add("sampleDeliveryFeeInfo", fee(sample, 1));
        sum.add("distanceFeeInfo", fee(distance, 1));
        sum.add("urgentFeeInfo", fee(urgent, 1));
        sum.addProperty("totalUser", users.size());
        sum.addProperty("totalOrder", details.size());
        sum.addProperty("totalService", services.size());
        sum.addProperty("totalConsumeFee", consume);
        sum.addProperty("totalServiceFee", service);
        return sum;
    }

    private static JsonObject refundTips(Backend b, JsonObject r) {
        JsonObject order = orderOfDetail(b, Backend.str(r, "orderId"));
        if (order == null || !s(order, "loginUserId").equals(Backend.str(r, "loginUserId"))) {
            return Backend.fail(1, "订单不存在");
        }
        JsonObject detail = detail(order, Backend.str(r, "orderId"));
        if (!canRefund(order, detail)) {
            return Backend.fail(1, "该订单不可退款");
        }
        int persons = detail.getAsJsonArray("patientIds").size();
        int left = persons - (detail.has("refundPatientIds") ? detail.getAsJsonArray("refundPatientIds").size() : 0);
        return Backend.ok(new JsonPrimitive(String.format("可退金额¥%.2f，%s", detailFee(detail) * left / persons / 100.0, s(data(b), "refundTips"))));
    }

    /** A paid service order not yet served or refunded goes to refunding (status 8). */
    private static JsonObject applyRefund(Backend b, JsonObject r) {
        JsonObject order = orderOfDetail(b, Backend.str(r, "orderId"));
        if (order == null || !s(order, "loginUserId").equals(Backend.str(r, "loginUserId"))) {
            return Backend.fail(1, "订单不存在");
        }
        JsonObject detail = detail(order, Backend.str(r, "orderId"));
        if ("0".equals(s(order, "status"))) {
            return Backend.fail(1, "订单未支付，无需退款");
        }
        if (!"false".equals(s(detail, "refundFlag"))) {
            return Backend.fail(1, "已申请退款");
        }
        if (!canRefund(order, detail)) {
            return Backend.fail(1, "该订单不可退款");
        }
        // a team order refunds the persons chosen (all when none are named); the rest stay served
        JsonArray refunded = detail.has("refundPatientIds") ? detail.getAsJsonArray("refundPatientIds") : new JsonArray();
        JsonArray chosen = split(Backend.str(r, "homePatientIds"));
        for (JsonElement id : chosen.size() == 0 ? detail.getAsJsonArray("patientIds") : chosen) {
            if (!detail.getAsJsonArray("patientIds").contains(id) || refunded.contains(id)) {
                return Backend.fail(1, "该就诊人不可退款");
            }
            refunded.add(id);
        }
        detail.add("refundPatientIds", refunded);
        detail.addProperty("refundReason", Backend.str(r, "refundReason"));
        if (refunded.size() == detail.getAsJsonArray("patientIds").size()) {
            detail.addProperty("refundFlag", "REFUNDING");
            detail.addProperty("status", "8");
            followDetails(order, "8");
        }
        return Backend.ok(null);
    }

    private static JsonObject rewards(Backend b, JsonObject r) {
        JsonObject order = orderOfDetail(b, Backend.str(r, "orderId"));
        if (order == null) {
            return Backend.fail(1, "订单不存在");
        }
        String status = s(detail(order, Backend.str(r, "orderId")), "status");
        // tips (REWARD) follow a finished service; a repay (COMPEN) any paid one
        boolean compen = "COMPEN".equals(Backend.str(r, "rewardType"));
        if (!compen && !"3".equals(status) && !"4".equals(status)) {
            return Backend.fail(1, "服务完成后才能打赏");
        }
        if (compen && ("0".equals(status) || "8".equals(status))) {
            return Backend.fail(1, "该订单无需补缴");
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : data(b).getAsJsonArray("rewards")) {
            if (s(e.getAsJsonObject(), "rewardType").equals(compen ? "COMPEN" : "REWARD")) {
                list.add(e);
            }
        }
        return Backend.okList(list);
    }

    private static JsonObject tags(Backend b) {
        JsonObject obj = new JsonObject();
        obj.add("starTags", data(b).get("evaluateTags"));
        return Backend.ok(obj);
    }

    /** A served order (status 3) takes its evaluation and is then complete (status 4). */
    private static JsonObject evaluate(Backend b, JsonObject r) {
        JsonObject order = orderOfDetail(b, Backend.str(r, "orderDetailId"));
        if (order == null || !s(order, "loginUserId").equals(Backend.str(r, "loginUserId"))) {
            return Backend.fail(1, "订单不存在");
        }
        JsonObject detail = detail(order, Backend.str(r, "orderDetailId"));
        if (!"3".equals(s(detail, "status"))) {
            return Backend.fail(1, "该订单不能评价");
        }
        if (!r.has("serviceList") || r.getAsJsonArray("serviceList").size() == 0) {
            return Backend.fail(1, "请填写评价");
        }
        for (JsonElement e : r.getAsJsonArray("serviceList")) {
            JsonObject judge = new JsonObject();
            judge.addProperty("orderDetailId", s(detail, "orderId"));
            judge.addProperty("loginUserId", s(order, "loginUserId"));
            judge.addProperty("serviceId", s(e.getAsJsonObject(), "serviceId"));
            judge.addProperty("star", s(e.getAsJsonObject(), "star"));
            judge.addProperty("content", s(e.getAsJsonObject(), "content"));
            b.table(F, "evaluations").add(judge);
        }
        detail.addProperty("status", "4");
        followDetails(order, "4");
        return Backend.ok(null);
    }

    // ---- group buys and patients ----

    /** The service's groups still open: not full, and their invalidTime not yet passed. */
    private static JsonObject groups(Backend b, JsonObject r) {
        JsonArray list = new JsonArray();
        for (JsonElement e : b.table(F, "groups")) {
            JsonObject group = dated(e.getAsJsonObject());
            if (s(group, "serviceDetailId").equals(Backend.str(r, "serviceDetailId")) && Integer.parseInt(s(group, "shareBillSurplusNumber")) > 0
                    && LocalDateTime.parse(s(group, "invalidTime"), TIME).isAfter(LocalDateTime.now())) {
                list.add(group);
            }
        }
        return Backend.okList(list);
    }

    /**
     * A group the data dates daysAhead of today, so that it stays open: its door day daysAhead days
     * on, open until that day begins. Other groups as the data holds them.
     */
    private static JsonObject dated(JsonObject group) {
        if (!group.has("daysAhead")) {
            return group;
        }
        JsonObject dated = group.deepCopy();
        LocalDate day = LocalDate.now().plusDays(dated.remove("daysAhead").getAsInt());
        dated.addProperty("invalidTime", day.atStartOfDay().format(TIME));
        dated.addProperty("doorDate", day.toString());
        for (JsonElement e : dated.getAsJsonArray("shareBillDetailList")) {
            e.getAsJsonObject().addProperty("doorDate", day.toString());
            e.getAsJsonObject().addProperty("doorDateChange", day.format(DAY));
        }
        return dated;
    }

    /** The group-buy time slots of the coming days; a slot whose bookings reached its capacity cannot be chosen. */
    private static JsonObject groupTimes(Backend b) {
        JsonObject times = data(b).getAsJsonObject("shareTimes");
        JsonArray dates = new JsonArray();
        for (JsonElement e : times.getAsJsonArray("dateList")) {
            JsonObject date = e.getAsJsonObject().deepCopy();
            LocalDate day = LocalDate.now().plusDays(date.remove("daysAhead").getAsInt());
            date.addProperty("date", day.toString());
            date.addProperty("dateName", "周" + "一二三四五六日".charAt(day.getDayOfWeek().getValue() - 1));
            for (JsonElement t : date.getAsJsonArray("timeList")) {
                JsonObject slot = t.getAsJsonObject();
                slot.addProperty("showDate", day.format(DAY));
                boolean free = slot.remove("booked").getAsInt() < slot.remove("capacity").getAsInt();
                slot.addProperty("flag", free);
                if (!free) {
                    slot.addProperty("message", "该时段已约满");
                }
            }
            dates.add(date);
        }
        JsonObject obj = new JsonObject();
        obj.add("dateList", dates);
        obj.add("additionalFee", times.get("additionalFee"));
        return Backend.ok(obj);
    }

    /** The user's patients grouped by station ("个人用户" for those of no station). */
    private static JsonObject patients(Backend b, JsonObject r, boolean search) {
        String keyWord = Backend.str(r, "keyWord");
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (JsonElement e : b.table(N, "patients")) {
            JsonObject patient = e.getAsJsonObject();
            if (!s(patient, "loginUserId").equals(Backend.str(r, "loginUserId"))
                    || search && keyWord != null && !s(patient, "name").contains(keyWord)) {
                continue;
            }
            String stationId = s(patient, "postStationId");
            JsonObject group = groups.get(stationId);
            if (group == null) {
                JsonObject station = b.find(F, "stations", "id", stationId);
                group = new JsonObject();
                group.addProperty("postStationId", stationId);
                group.addProperty("postStationName", station == null ? "个人用户" : s(station, "stationName"));
                group.add("userList", new JsonArray());
                groups.put(stationId, group);
            }
            group.getAsJsonArray("userList").add(patient);
        }
        JsonArray list = new JsonArray();
        groups.values().forEach(list::add);
        if (!search) {
            return Backend.okList(list);
        }
        JsonObject obj = new JsonObject();
        obj.add("patientList", list);
        return Backend.ok(obj);
    }

    // ---- helpers ----

    /** A service of the catalogue (the first version's services, which both versions book). */
    private static JsonObject service(Backend b, String id) {
        return b.find(N, "services", "id", id);
    }

    /** The catalogue class a service is listed under. */
    private static JsonObject classification(Backend b, String serviceId) {
        for (JsonElement e : b.table(N, "classifications")) {
            if (e.getAsJsonObject().getAsJsonArray("serviceIds").contains(new JsonPrimitive(serviceId))) {
                return e.getAsJsonObject();
            }
        }
        return new JsonObject();
    }

    private static boolean flag(JsonObject o, String field) {
        return o.has(field) && o.get(field).getAsBoolean();
    }

    /** The service's sample transport price (yuan, as the v1 form reads it) in cents. */
    private static int transportFee(JsonObject service) {
        return service.has("transport") ? Math.round(Float.parseFloat(s(service.getAsJsonObject("transport"), "servicePrice")) * 100) : 0;
    }

    private static int number(JsonObject o, String field) {
        return o.has(field) ? o.get(field).getAsInt() : 0;
    }

    private static JsonObject data(Backend b) {
        return b.data.getAsJsonObject(F);
    }

    private static String s(JsonObject o, String field) {
        String v = Backend.str(o, field);
        return v == null ? "" : v;
    }

    private static JsonArray split(String csv) {
        JsonArray a = new JsonArray();
        for (String v : csv == null ? new String[0] : csv.split(",")) {
            if (!v.trim().isEmpty()) {
                a.add(v.trim());
            }
        }
        return a;
    }

    private static JsonArray patientIds(JsonObject r, boolean org) {
        return split(Backend.str(r, org ? "homePatientIds" : "homePatientId"));
    }

    private static JsonObject checkPatients(Backend b, String user, JsonArray ids) {
        if (ids.size() == 0) {
            return Backend.fail(1, "请选择就诊人");
        }
        for (JsonElement id : ids) {
            JsonObject patient = b.find(N, "patients", "id", id.getAsString());
            if (patient == null || !s(patient, "loginUserId").equals(user)) {
                return Backend.fail(1, "就诊人不存在");
            }
        }
        return null;
    }

    private static JsonArray patients(Backend b, JsonObject item) {
        JsonArray list = new JsonArray();
        for (JsonElement id : item.getAsJsonArray("patientIds")) {
            list.add(b.find(N, "patients", "id", id.getAsString()));
        }
        return list;
    }

    /** The cart's address, door date and (organization) station, where the request gives them. */
    private static JsonObject setBase(Backend b, JsonObject r, JsonObject cart, boolean org) {
        String addressId = Backend.str(r, "addressId");
        if (addressId != null && !addressId.isEmpty()) {
            JsonObject address = b.find(N, "addresses", "id", addressId);
            if (address == null || !s(address, "loginUserId").equals(s(cart, "loginUserId"))) {
                return Backend.fail(1, "服务地址不存在");
            }
            cart.addProperty("addressId", addressId);
        }
        for (String field : org ? new String[]{"doorDate", "poststationId"} : new String[]{"doorDate"}) {
            if (Backend.str(r, field) != null && !Backend.str(r, field).isEmpty()) {
                cart.addProperty(field, field.equals("doorDate") ? millis(Backend.str(r, field)) : Backend.str(r, field));
            }
        }
        return null;
    }

    private static void setItem(JsonObject r, JsonObject item) {
        for (String field : new String[]{"diseaseDesc", "imageUrls", "optionConsumableIds", "isTransportService"}) {
            if (r.has(field) && !r.get(field).isJsonNull()) {
                item.add(field, r.get(field));
            }
        }
    }

    private static JsonObject item(JsonObject cart, boolean org, String id) {
        for (JsonElement e : cart.getAsJsonArray("items")) {
            if (s(e.getAsJsonObject(), itemField(org)).equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonArray consumables(Backend b, JsonObject service, String selectedIds) {
        JsonArray selected = split(selectedIds);
        JsonArray list = new JsonArray();
        for (JsonElement id : service.has("toolIds") ? service.getAsJsonArray("toolIds") : new JsonArray()) {
            JsonObject tool = b.find(N, "tools", "id", id.getAsString()).deepCopy();
            tool.remove("details");
            tool.addProperty("selected", selected.contains(id));
            list.add(tool);
        }
        return list;
    }

    private static int cents(String yuan) {
        return (int) Math.round(Double.parseDouble(yuan) * 100);
    }

    /** The visits an item books: its package's count (a group order's), one for a cart's item. */
    private static int visits(JsonObject item) {
        return item.has("amount") ? item.get("amount").getAsInt() : 1;
    }

    /** Per patient, the price of the package of the item's visits, as the form adds it. */
    private static int serviceFee(JsonObject service, JsonObject item) {
        JsonObject meal = NurseServices.meal(service, String.valueOf(visits(item)));
        return cents(s(meal, "actualPriceChange")) * item.getAsJsonArray("patientIds").size();
    }

    /** Per visit and patient, the service's basic consumables and the optional ones chosen. */
    private static int consumeFee(Backend b, JsonObject service, JsonObject item) {
        int fee = NurseServices.sum(NurseServices.consumables(b, service, "basicToolIds")).movePointRight(2).intValue();
        for (JsonElement tool : consumables(b, service, s(item, "optionConsumableIds"))) {
            if (tool.getAsJsonObject().get("selected").getAsBoolean()) {
                fee += cents(s(tool.getAsJsonObject(), "price"));
            }
        }
        return fee * visits(item) * item.getAsJsonArray("patientIds").size();
    }

    private static int sampleFee(JsonObject service, JsonObject item) {
        return "1".equals(s(item, "isTransportService"))
                ? transportFee(service) * visits(item) * item.getAsJsonArray("patientIds").size() : 0;
    }

    private static int itemFee(Backend b, JsonObject item) {
        JsonObject service = service(b, s(item, "serviceDetailId"));
        return serviceFee(service, item) + consumeFee(b, service, item) + sampleFee(service, item);
    }

    private static int detailFee(JsonObject detail) {
        return detail.get("payableFee").getAsInt() + detail.get("consumeFee").getAsInt() + detail.get("sampleDeliveryFee").getAsInt();
    }

    /** A cart's items, or an order's service orders. */
    private static JsonArray items(JsonObject cart) {
        return cart.getAsJsonArray(cart.has("items") ? "items" : "details");
    }

    /** The address's fee, per visit of each service that charges the distance. */
    private static int distanceFee(Backend b, JsonObject cart) {
        JsonObject address = b.find(N, "addresses", "id", s(cart, "addressId"));
        int visits = 0;
        for (JsonElement e : items(cart)) {
            visits += flag(service(b, s(e.getAsJsonObject(), "serviceDetailId")), "distanceFlag") ? visits(e.getAsJsonObject()) : 0;
        }
        return address == null ? 0 : (int) Math.round(address.get("money").getAsDouble() * 100) * visits;
    }

    /** The door time's fee (its time slot's, or a group's slot's), per visit of each service. */
    private static int urgentFee(Backend b, JsonObject cart) {
        int fee = cart.has("doorTimeQuantum") ? groupSlotFee(b, s(cart, "doorDate"), s(cart, "doorTimeQuantum"))
                : NurseServices.slotFee(b, s(cart, "doorDate")).movePointRight(2).intValue();
        int visits = 0;
        for (JsonElement e : items(cart)) {
            visits += visits(e.getAsJsonObject());
        }
        return fee * visits;
    }

    /** The fee of the group-buy slot of a day ("yyyy-MM-dd") and time ("08:00-10:00"). */
    private static int groupSlotFee(Backend b, String date, String time) {
        for (JsonElement e : data(b).getAsJsonObject("shareTimes").getAsJsonArray("dateList")) {
            JsonObject day = e.getAsJsonObject();
            if (!LocalDate.now().plusDays(day.get("daysAhead").getAsInt()).toString().equals(date)) {
                continue;
            }
            for (JsonElement t : day.getAsJsonArray("timeList")) {
                if (s(t.getAsJsonObject(), "showTime").equals(time)) {
                    return cents(s(t.getAsJsonObject(), "fee"));
                }
            }
        }
        return 0;
    }

    private static int total(Backend b, JsonObject cart) {
        int total = distanceFee(b, cart) + urgentFee(b, cart);
        for (JsonElement e : cart.getAsJsonArray("items")) {
            total += itemFee(b, e.getAsJsonObject());
        }
        return total;
    }

    private static JsonObject fee(int total, int count) {
        JsonObject fee = new JsonObject();
        fee.addProperty("show", total > 0);
        fee.addProperty("fee", count == 0 ? 0 : total / count);
        fee.addProperty("totalFee", total);
        return fee;
    }

    private static JsonObject summary(Backend b, JsonObject cart) {
        int items = cart.getAsJsonArray("items").size();
        int consume = 0;
        int sample = 0;
        for (JsonElement e : cart.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject service = service(b, s(item, "serviceDetailId"));
            consume += consumeFee(b, service, item);
            sample += sampleFee(service, item);
        }
        JsonObject sum = new JsonObject();
        sum.addProperty("actuallyAmount", total(b, cart));
        sum.addProperty("deductionAmount", 0);
        sum.addProperty("consumeFee", consume);
        sum.addProperty("sampleDeliveryFee", sample);
        sum.add("totalDistanceFee", fee(distanceFee(b, cart), 1));
        sum.add("totalUrgentFee", fee(urgentFee(b, cart), items));
        return sum;
    }

    private static JsonArray usableCoupons(Backend b, String user, int total) {
        JsonArray list = new JsonArray();
        for (JsonElement e : b.table(F, "coupons")) {
            JsonObject coupon = e.getAsJsonObject();
            if (s(coupon, "loginUserId").equals(user) && !coupon.get("used").getAsBoolean() && coupon.get("fullMoney").getAsInt() <= total) {
                list.add(coupon);
            }
        }
        return list;
    }

    private static int points(Backend b, String user) {
        JsonObject row = b.find(F, "points", "loginUserId", user);
        return row == null ? 0 : row.get("integral").getAsInt();
    }

    private static JsonObject order(Backend b, String orderId) {
        return b.find(F, "orders", "orderId", orderId);
    }

    private static JsonObject detail(JsonObject order, String detailId) {
        for (JsonElement e : order.getAsJsonArray("details")) {
            if (s(e.getAsJsonObject(), "orderId").equals(detailId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject orderOfDetail(Backend b, String detailId) {
        for (JsonElement e : b.table(F, "orders")) {
            if (detail(e.getAsJsonObject(), detailId) != null) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The main order takes the status its service orders all reached. */
    private static void followDetails(JsonObject order, String status) {
        for (JsonElement e : order.getAsJsonArray("details")) {
            if (!status.equals(s(e.getAsJsonObject(), "status"))) {
                return;
            }
        }
        order.addProperty("status", status);
    }

    /** Paid (1) or in service (2), and no refund asked yet. */
    private static boolean canRefund(JsonObject order, JsonObject detail) {
        String status = s(detail, "status");
        return !"0".equals(s(order, "status")) && ("1".equals(status) || "2".equals(status)) && "false".equals(s(detail, "refundFlag"));
    }

    /** A group (time slot) order of one service for one patient, or joining a shared bill; it waits unpaid. */
    private static JsonObject groupOrder(Backend b, JsonObject r, boolean share) {
        String user = Backend.str(r, "loginUserId");
        if (user == null) {
            return Backend.fail(1, "请先登录");
        }
        JsonObject service = service(b, Backend.str(r, "serviceDetailId"));
        if (service == null) {
            return Backend.fail(1, "服务项目不存在");
        }
        if (NurseServices.meal(service, Backend.str(r, "amount")) == null) {
            return Backend.fail(1, "请选择服务次数");
        }
        JsonArray patients = new JsonArray();
        if (Backend.str(r, "homePatientId") != null) {
            patients.add(Backend.str(r, "homePatientId"));
        }
        JsonObject error = checkPatients(b, user, patients);
        if (error != null) {
            return error;
        }
        JsonObject group = null;
        if (share) {
            group = b.find(F, "groups", "shareBillOrderId", Backend.str(r, "shareBillOrderId"));
            if (group == null) {
                return Backend.fail(1, "拼单不存在");
            }
            if ("0".equals(s(group, "shareBillSurplusNumber"))) {
                return Backend.fail(1, "拼单人数已满");
            }
        }
        JsonObject item = new JsonObject();
        item.addProperty("serviceDetailId", s(service, "id"));
        item.add("patientIds", patients);
        item.addProperty("amount", Backend.str(r, "amount"));
        item.addProperty("diseaseDesc", Backend.str(r, "diseaseDesc"));
        item.addProperty("imageUrls", Backend.str(r, "imageUrls"));
        JsonArray toolIds = r.has("canChooseConsumablesIdList") && r.get("canChooseConsumablesIdList").isJsonArray()
                ? r.getAsJsonArray("canChooseConsumablesIdList") : new JsonArray();
        StringBuilder tools = new StringBuilder();
        for (JsonElement id : toolIds) {
            tools.append(tools.length() == 0 ? "" : ",").append(id.getAsString());
        }
        item.addProperty("optionConsumableIds", tools.toString());
        item.addProperty("isTransportService", Backend.str(r, "isTransportService"));
        String orderId = b.nextId();
        JsonObject order = new JsonObject();
        order.addProperty("orderId", orderId);
        order.addProperty("orderNumber", "HN" + LocalDate.now().toString().replace("-", "") + orderId);
        order.addProperty("loginUserId", user);
        order.addProperty("orderType", "DEMAND");
        order.addProperty("status", "0");
        order.addProperty("createTime", LocalDateTime.now().format(TIME));
        order.addProperty("doorDate", Backend.str(r, "doorDate"));
        order.addProperty("doorTimeQuantum", Backend.str(r, "doorTimeQuantum"));
        order.addProperty("addressId", Backend.str(r, "addressId"));
        order.addProperty("poststationId", "");
        order.addProperty("couponFee", 0);
        order.addProperty("integralFee", 0);
        if (share) {
            order.addProperty("shareBillOrderId", s(group, "shareBillOrderId"));
        }
        JsonObject detail = item.deepCopy();
        detail.addProperty("orderId", b.nextId());
        detail.addProperty("orderNumber", "HN" + s(detail, "orderId"));
        detail.addProperty("status", "0");
        detail.addProperty("refundFlag", "false");
        detail.addProperty("payableFee", serviceFee(service, item));
        detail.addProperty("consumeFee", consumeFee(b, service, item));
        detail.addProperty("sampleDeliveryFee", sampleFee(service, item));
        JsonArray details = new JsonArray();
        details.add(detail);
        order.add("details", details);
        order.addProperty("distanceFee", distanceFee(b, order));
        order.addProperty("urgentFee", urgentFee(b, order));
        b.table(F, "orders").add(order);
        JsonObject obj = new JsonObject();
        obj.addProperty("orderId", orderId);
        obj.addProperty("orderNumber", s(order, "orderNumber"));
        obj.addProperty("actuallyAmount", summary(order, details).get("actuallyAmount").getAsInt());
        obj.addProperty("invalidSeconds", PAY_SECONDS);
        obj.addProperty("payFlag", false);
        return Backend.ok(obj);
    }

    private static int invalidSeconds(JsonObject order) {
        return "0".equals(s(order, "status")) ? secondsLeft(s(order, "createTime"), PAY_SECONDS) : 0;
    }

    /** What is left of a payment window of the given seconds opened at createTime ("yyyy-MM-dd HH:mm:ss"). */
    static int secondsLeft(String createTime, int window) {
        long passed = Duration.between(LocalDateTime.parse(createTime, TIME), LocalDateTime.now()).getSeconds();
        return (int) Math.max(0, window - passed);
    }

    private static String statusDesc(String status) {
        switch (status) {
            case "0": return "待支付";
            case "1": return "待服务";
            case "2": return "服务中";
            case "3": return "待评价";
            case "4": return "已完成";
            case "8": return "退款中";
            default: return "";
        }
    }

    /** A door time as the app reads it, epoch milliseconds, from milliseconds or "yyyy-MM-dd HH:mm[:ss]". */
    static String millis(String time) {
        if (time == null || time.matches("\\d*")) {
            return time == null ? "" : time;
        }
        String text = time.length() == 10 ? time + " 00:00:00" : time.length() == 16 ? time + ":00" : time;
        try {
            return String.valueOf(LocalDateTime.parse(text, TIME).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
        } catch (DateTimeParseException e) {
            return time;
        }
    }

    /** "2024-06-01 09:00:00", or its milliseconds, as "06月01日 09:00". */
    private static String dateDesc(String time) {
        String ms = millis(time);
        if (!ms.isEmpty() && ms.matches("\\d+")) {
            return Instant.ofEpochMilli(Long.parseLong(ms)).atZone(ZoneId.systemDefault()).format(DateTimeFormatter.ofPattern("MM月dd日 HH:mm"));
        }
        return time;
    }
}
