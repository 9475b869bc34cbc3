/*
 * Answers the vaccine requests that register binds on Backend by reading and changing rows of the
 * vaccine tables that Backend keeps as JSON. Saving an order takes one from the vaccine's stock,
 * and close gives it back. Before it counts bookings, lists orders or looks one up, expire cancels
 * unpaid orders whose time to pay has run out. A day can be booked only if it is one of the
 * vaccine's listed weekdays, is not in the past and is below the vaccine's day quota.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * The backend replacement's vaccine services: classifications, the vaccines that institutions
 * give, appointment days, the user's patients, orders (saved unpaid; payment never completes here,
 * a test marks an order paid through markPaid), evaluations and arrival subscriptions.
 */
public class VaccineServices {

    private static final String F = "vaccine";
    private static final int PAGE_SIZE = 10;
    /** Seconds an unpaid order stays open. */
    private static final int PAY_SECONDS = 900;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static void register(Backend b) {
        b.on("smarthos.vaccine.parent.and.child.classification.list", req -> classifications(b));
        b.on("smarthos.vaccine.classification.detail", req -> classification(b, req));
        b.on("smarthos.vaccine.classification.detail.list", req -> institutions(b, req));
        b.on("smarthos.vaccine.classification.detail.info", req -> vaccineInfo(b, req));
        b.on("smarthos.vaccine.appointment.time.list", req -> days(b, req));
        b.on("smarthos.carer.patient.info.to.add", req -> relations(b));
        b.on("smarthos.vaccine.patient.add", req -> savePatient(b, req, null));
        b.on("smarthos.vaccine.patient.update", req -> updatePatient(b, req));
        b.on("smarthos.vaccine.patient.delete", req -> deletePatient(b, req));
        b.on("smarthos.vaccine.patient.list", req -> patients(b, req));
        b.on("smarthos.vaccine.appointment.patient.add", req -> bookingPatient(b, req));
        b.on("smarthos.vaccine.order.save", req -> saveOrder(b, req));
        b.on("smarthos.vaccine.order.patient.list", req -> orders(b, req));
        b.on("smarthos.vaccine.order.patient.detail", req -> orderDetail(b, req));
        b.on("smarthos.vaccine.order.cancel", req -> withOrder(b, req, "0", "订单已支付或已关闭，无法取消", o -> cancelOrder(b, req, o)));
        b.on("smarthos.vaccine.order.pay", req -> withOrder(b, req, "0", "订单已支付或已关闭", o -> payOrder(b, req, o)));
        b.on("smarthos.vaccine.order.refund.apply", req -> withOrder(b, req, "1", "当前订单状态不能退款", o -> refundOrder(b, req, o)));
        b.on("smarthos.vaccine.order.complete.receive", req -> withOrder(b, req, "1", "当前订单状态不能确认接种", o -> completeDose(o)));
        b.on("smarthos.vaccine.order.appointment.date.update", req -> withOrder(b, req, "1", "当前订单状态不能修改预约时间", o -> changeDate(b, req, o)));
        b.on("smarthos.vaccine.evaluate.tag.list", req -> Backend.okList(b.table(F, "evaluateTags")));
        b.on("smarthos.vaccine.order.evaluate.save", req -> withOrder(b, req, "3", "订单完成后才能评价", o -> saveEvaluation(b, req, o)));
        b.on("smarthos.vaccine.subscription.message.notify", req -> subscribe(b, req));
        b.on("smarthos.vaccine.subscription.again", req -> moveSubscription(b, req, "2", "0", "续订成功"));
        b.on("smarthos.vaccine.subscription.message.cancel", req -> moveSubscription(b, req, "0", "3", "取消订阅成功"));
        b.on("smarthos.vaccine.subscription.message.list", req -> subscriptions(b, req));
    }

    /** Marks an unpaid order paid, as the payment provider's notice would; for tests. */
    public static void markPaid(Backend b, String orderId) {
        synchronized (b) {
            JsonObject order = b.find(F, "orders", "id", orderId);
            order.addProperty("status", "1");
            order.addProperty("payChannel", "WECHATPAY".equals(Backend.str(order, "payProvider")) ? "WECHAT" : "ALIPAY");
        }
    }

    // ---- classifications and vaccines

    private static JsonObject classifications(Backend b) {
        JsonArray list = new JsonArray();
        for (JsonObject c : rows(b, "classifications", c -> "".equals(Backend.str(c, "parentId")))) {
            list.add(withChildren(b, c));
        }
        return Backend.okList(list);
    }

    private static JsonObject classification(Backend b, JsonObject req) {
        JsonObject c = b.find(F, "classifications", "id", Backend.str(req, "classificationId"));
        return c == null ? Backend.fail(1, "疫苗分类不存在") : Backend.ok(withChildren(b, c));
    }

    private static JsonObject withChildren(Backend b, JsonObject parent) {
        JsonObject c = parent.deepCopy();
        JsonArray children = new JsonArray();
        rows(b, "classifications", x -> Backend.str(parent, "id").equals(Backend.str(x, "parentId"))).forEach(children::add);
        c.add("classificationTwoList", children);
        return c;
    }

    /** The vaccines of a second-level classification, one per institution that gives it. */
    private static JsonObject institutions(Backend b, JsonObject req) {
        String classificationId = Backend.str(req, "classificationId");
        String cityCode = Backend.str(req, "cityCode");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject d : rows(b, "details", d -> Backend.str(d, "classificationId").equals(classificationId))) {
            JsonObject org = b.find(F, "organizations", "id", Backend.str(d, "organizationId"));
            if (cityCode == null || cityCode.equals(Backend.str(org, "cityCode"))) {
                JsonObject item = new JsonObject();
                item.add("id", d.get("id"));
                item.add("serviceName", d.get("serviceName"));
                item.add("servicePrice", d.get("servicePrice"));
                item.add("organizationName", org.get("organizationName"));
                item.add("organizationAddress", org.get("organizationAddress"));
                found.add(item);
            }
        }
        JsonObject obj = page(found, Backend.str(req, "pageNum"));
        obj.add("classificationDetailList", obj.remove("list"));
        return Backend.ok(obj);
    }

    private static JsonObject vaccineInfo(Backend b, JsonObject req) {
        JsonObject d = b.find(F, "details", "id", Backend.str(req, "detailId"));
        if (d == null) {
            return Backend.fail(1, "疫苗不存在");
        }
        JsonObject obj = d.deepCopy();
        obj.addProperty("organizationName", organization(b, d, "organizationName"));
        String subscribed = activeSubscription(b, Backend.str(req, "loginUserId"), Backend.str(d, "id")) != null ? "0" : "1";
        obj.addProperty("isClickSubscription", d.get("stock").getAsInt() > 0 ? "" : subscribed);
        return Backend.ok(obj);
    }

    /** The days of a month, each bookable when it is a clinic day, not past and not full. */
    private static JsonObject days(Backend b, JsonObject req) {
        JsonObject d = b.find(F, "details", "id", Backend.str(req, "detailId"));
        YearMonth month;
        try {
            month = YearMonth.parse(String.valueOf(Backend.str(req, "month")));
        } catch (DateTimeParseException e) {
            return Backend.fail(1, "月份格式错误");
        }
        if (d == null) {
            return Backend.fail(1, "疫苗不存在");
        }
        JsonArray days = new JsonArray();
        for (int i = 1; i <= month.lengthOfMonth(); i++) {
            LocalDate day = month.atDay(i);
            JsonObject item = new JsonObject();
            item.addProperty("day", day.toString());
            item.addProperty("weekValue", day.getDayOfWeek().getValue());
            item.addProperty("isCloudAppointment", bookable(b, d, day) ? "1" : "0");
            item.addProperty("isAppointmentFull", open(d, day) && booked(b, d, day) >= quota(d) ? "1" : "0");
            days.add(item);
        }
        JsonObject obj = new JsonObject();
        obj.addProperty("monthTitle", month.getYear() + "年" + month.getMonthValue() + "月");
        obj.add("appointmentTimeDayList", days);
        return Backend.ok(obj);
    }

    private static boolean open(JsonObject detail, LocalDate day) {
        if (day.isBefore(LocalDate.now())) {
            return false;
        }
        for (JsonElement w : detail.getAsJsonArray("weekdays")) {
            if (DayOfWeek.of(w.getAsInt()) == day.getDayOfWeek()) {
                return true;
            }
        }
        return false;
    }

    private static int quota(JsonObject detail) {
        return detail.get("dayQuota").getAsInt();
    }

    private static int booked(Backend b, JsonObject detail, LocalDate day) {
        expire(b);
        String id = Backend.str(detail, "id");
        return rows(b, "orders", o -> id.equals(Backend.str(o, "detailId")) && day.toString().equals(Backend.str(o, "appointmentDate"))
                && ("0".equals(Backend.str(o, "status")) || "1".equals(Backend.str(o, "status")))).size();
    }

    private static boolean bookable(Backend b, JsonObject detail, LocalDate day) {
        return open(detail, day) && booked(b, detail, day) < quota(detail);
    }

    private static LocalDate date(String s) {
        try {
            return LocalDate.parse(String.valueOf(s));
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    // ---- patients

    private static JsonObject relations(Backend b) {
        JsonObject obj = new JsonObject();
        obj.add("relationshipList", b.table(F, "relations"));
        return Backend.ok(obj);
    }

    private static JsonObject savePatient(Backend b, JsonObject req, JsonObject patient) {
        if (isEmpty(Backend.str(req, "name"))) {
            return Backend.fail(1, "请填写姓名");
        }
        JsonObject relation = b.find(F, "relations", "dictId", Backend.str(req, "relationId"));
        if (relation == null) {
            return Backend.fail(1, "请选择与本人关系");
        }
        String user = Backend.str(req, "loginUserId");
        if ("1".equals(Backend.str(req, "isDefault"))) {
            rows(b, "patients", p -> user.equals(Backend.str(p, "loginUserId"))).forEach(p -> p.addProperty("isDefault", "0"));
        }
        if (patient == null) {
            patient = new JsonObject();
            patient.addProperty("id", b.nextId());
            patient.addProperty("loginUserId", user);
            b.table(F, "patients").add(patient);
        }
        for (String field : new String[]{"name", "phone", "idNumber", "isDefault"}) {
            patient.addProperty(field, Backend.str(req, field));
        }
        patient.addProperty("completeAddress", Backend.str(req, "detailAddress"));
        patient.addProperty("relationName", Backend.str(relation, "dictVal"));
        return Backend.ok(null);
    }

    private static JsonObject updatePatient(Backend b, JsonObject req) {
        JsonObject patient = patient(b, req);
        return patient == null ? Backend.fail(1, "就诊人不存在") : savePatient(b, req, patient);
    }

    private static JsonObject deletePatient(Backend b, JsonObject req) {
        JsonObject patient = patient(b, req);
        if (patient == null) {
            return Backend.fail(1, "就诊人不存在");
        }
        b.table(F, "patients").remove(patient);
        return Backend.ok(null);
    }

    /** Whether the user's patient can book the vaccine: both must exist. */
    private static JsonObject bookingPatient(Backend b, JsonObject req) {
        JsonObject patient = b.find(F, "patients", "id", Backend.str(req, "patientId"));
        if (patient == null || !Backend.str(patient, "loginUserId").equals(b.userId())) {
            return Backend.fail(1, "就诊人不存在");
        }
        return b.find(F, "details", "id", Backend.str(req, "detailId")) == null ? Backend.fail(1, "疫苗不存在") : Backend.ok(null);
    }

    private static JsonObject patient(Backend b, JsonObject req) {
        JsonObject patient = b.find(F, "patients", "id", Backend.str(req, "patientId"));
        return patient != null && Backend.str(patient, "loginUserId").equals(Backend.str(req, "loginUserId")) ? patient : null;
    }

    private static JsonObject patients(Backend b, JsonObject req) {
        String user = Backend.str(req, "loginUserId");
        JsonArray list = new JsonArray();
        List<JsonObject> mine = rows(b, "patients", p -> user != null && user.equals(Backend.str(p, "loginUserId")));
        mine.stream().filter(p -> "1".equals(Backend.str(p, "isDefault"))).forEach(list::add);
        mine.stream().filter(p -> !"1".equals(Backend.str(p, "isDefault"))).forEach(list::add);
        return Backend.okList(list);
    }

    // ---- orders

    private static JsonObject saveOrder(Backend b, JsonObject req) {
        JsonObject d = b.find(F, "details", "id", Backend.str(req, "detailId"));
        JsonObject patient = patient(b, req);
        LocalDate day = date(Backend.str(req, "appointmentDate"));
        if (d == null) {
            return Backend.fail(1, "疫苗不存在");
        }
        if (patient == null) {
            return Backend.fail(1, "请选择接种人");
        }
        if (d.get("stock").getAsInt() <= 0) {
            return Backend.fail(1, "疫苗库存不足");
        }
        if (day == null || !bookable(b, d, day)) {
            return Backend.fail(1, "该日期不可预约，请重新选择");
        }
        JsonObject order = new JsonObject();
        String id = b.nextId();
        LocalDateTime now = LocalDateTime.now();
        order.addProperty("id", id);
        order.addProperty("orderNumber", "YM" + now.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + id);
        order.addProperty("loginUserId", Backend.str(req, "loginUserId"));
        order.addProperty("detailId", Backend.str(d, "id"));
        order.addProperty("patientId", Backend.str(patient, "id"));
        order.addProperty("patName", Backend.str(patient, "name"));
        order.addProperty("appointmentDate", day.toString());
        order.addProperty("appointmentTime", Backend.str(d, "appointmentServiceTime"));
        order.addProperty("createTime", now.format(TIME));
        order.addProperty("status", "0");
        JsonArray doses = new JsonArray();
        for (int i = 1; i <= d.get("pinNumber").getAsInt(); i++) {
            JsonObject dose = new JsonObject();
            dose.addProperty("inoculateTip", "第" + i + "针");
            dose.addProperty("inoculateDate", i == 1 ? day.toString() : "");
            dose.addProperty("inoculateTime", i == 1 ? Backend.str(d, "appointmentServiceTime") : "");
            dose.addProperty("isComplete", "0");
            doses.add(dose);
        }
        order.add("doses", doses);
        b.table(F, "orders").add(order);
        d.addProperty("stock", d.get("stock").getAsInt() - 1);
        JsonObject obj = new JsonObject();
        obj.addProperty("id", id);
        obj.addProperty("invalidSeconds", PAY_SECONDS);
        return Backend.ok(obj);
    }

    private static JsonObject orders(Backend b, JsonObject req) {
        expire(b);
        String user = Backend.str(req, "loginUserId");
        String status = Backend.str(req, "status");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject o : rows(b, "orders", o -> user != null && user.equals(Backend.str(o, "loginUserId"))
                && (isEmpty(status) || status.equals(Backend.str(o, "status"))))) {
            found.add(0, orderVo(b, o));
        }
        JsonObject obj = page(found, Backend.str(req, "pageNum"));
        obj.addProperty("amout", found.size());
        obj.add("vaccineOrderList", obj.remove("list"));
        return Backend.ok(obj);
    }

    private static JsonObject orderDetail(Backend b, JsonObject req) {
        JsonObject order = order(b, req);
        if (order == null) {
            return Backend.fail(1, "订单不存在");
        }
        String id = Backend.str(order, "id");
        JsonObject obj = new JsonObject();
        obj.add("vaccineOrderVo", orderVo(b, order));
        obj.add("vaccineOrderDetailList", order.get("doses"));
        JsonArray refunds = new JsonArray();
        rows(b, "refunds", r -> id.equals(Backend.str(r, "orderId"))).forEach(refunds::add);
        obj.add("refundOrderList", refunds);
        JsonArray evaluations = new JsonArray();
        rows(b, "evaluations", r -> id.equals(Backend.str(r, "orderId"))).forEach(evaluations::add);
        obj.add("carerOrderEvaluateVoList", evaluations);
        return Backend.ok(obj);
    }

    private static JsonObject order(Backend b, JsonObject req) {
        expire(b);
        return b.find(F, "orders", "id", Backend.str(req, "orderId"));
    }

    /** The order as the lists and the detail show it. */
    private static JsonObject orderVo(Backend b, JsonObject order) {
        JsonObject d = b.find(F, "details", "id", Backend.str(order, "detailId"));
        JsonObject vo = new JsonObject();
        for (String field : new String[]{"id", "orderNumber", "detailId", "patName", "appointmentDate", "appointmentTime",
                "createTime", "status", "isPartRefund"}) {
            vo.add(field, order.has(field) ? order.get(field) : JsonNull.INSTANCE);
        }
        vo.add("serviceName", d.get("serviceName"));
        vo.add("servicePrice", d.get("servicePrice"));
        vo.addProperty("organizationName", organization(b, d, "organizationName"));
        vo.addProperty("organizationAddress", organization(b, d, "organizationAddress"));
        vo.addProperty("address", organization(b, d, "organizationAddress"));
        vo.addProperty("organizationLinkPhone", organization(b, d, "organizationLinkPhone"));
        String status = Backend.str(order, "status");
        vo.addProperty("changeStatus", orderStatusName(status));
        vo.addProperty("invalidSeconds", "0".equals(status) ? secondsLeft(order) : 0);
        JsonObject next = nextDose(order);
        vo.addProperty("inoculatePinNumberChange", next == null ? "" : Backend.str(next, "inoculateTip"));
        return vo;
    }

    private static String orderStatusName(String status) {
        switch (status) {
            case "0": return "待支付";
            case "1": return "待接种";
            case "3": return "已完成";
            case "5": return "已取消";
            default: return "已退款";
        }
    }

    private static long secondsLeft(JsonObject order) {
        LocalDateTime created = LocalDateTime.parse(Backend.str(order, "createTime"), TIME);
        return Math.max(0, PAY_SECONDS - java.time.Duration.between(created, LocalDateTime.now()).getSeconds());
    }

    /** Unpaid orders whose time to pay ran out are cancelled, and give their vaccine back. */
    private static void expire(Backend b) {
        for (JsonObject o : rows(b, "orders", o -> "0".equals(Backend.str(o, "status")) && secondsLeft(o) == 0)) {
            close(b, o, "5");
        }
    }

    private static void close(Backend b, JsonObject order, String status) {
        order.addProperty("status", status);
        JsonObject d = b.find(F, "details", "id", Backend.str(order, "detailId"));
        d.addProperty("stock", d.get("stock").getAsInt() + 1);
    }

    private static JsonObject nextDose(JsonObject order) {
        for (JsonElement e : order.getAsJsonArray("doses")) {
            if ("0".equals(Backend.str(e.getAsJsonObject(), "isComplete"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Runs change on the order when its status is one of statuses, else answers wrong. */
    private static JsonObject withOrder(Backend b, JsonObject req, String statuses, String wrong, Function<JsonObject, JsonObject> change) {
        JsonObject order = order(b, req);
        if (order == null) {
            return Backend.fail(1, "订单不存在");
        }
        return statuses.contains(Backend.str(order, "status")) ? change.apply(order) : Backend.fail(2, wrong);
    }

    private static JsonObject cancelOrder(Backend b, JsonObject req, JsonObject order) {
        order.addProperty("cancelReason", Backend.str(req, "reason"));
        close(b, order, "5");
        return message("取消订单成功");
    }

    /** Gives the string the payment SDK takes; the order stays unpaid. */
    private static JsonObject payOrder(Backend b, JsonObject req, JsonObject order) {
        String provider = Backend.str(req, "payProvider");
        if (!"ALIPAY".equals(provider) && !"WECHATPAY".equals(provider)) {
            return Backend.fail(1, "不支持的支付方式");
        }
        order.addProperty("payProvider", provider);
        JsonObject d = b.find(F, "details", "id", Backend.str(order, "detailId"));
        String number = Backend.str(order, "orderNumber");
        String payStr = Backend.payStr(provider, number, d.get("servicePrice").getAsInt(), Backend.str(d, "serviceName"), (int) (secondsLeft(order) / 60));
        JsonObject obj = new JsonObject();
        obj.addProperty("pay_str", payStr);
        obj.addProperty("trade_no", "");
        obj.addProperty("out_trade_no", number);
        obj.addProperty("invalidSeconds", secondsLeft(order));
        return Backend.ok(obj);
    }

    /** Refunds the doses not yet given. */
    private static JsonObject refundOrder(Backend b, JsonObject req, JsonObject order) {
        JsonObject d = b.find(F, "details", "id", Backend.str(order, "detailId"));
        int doses = order.getAsJsonArray("doses").size();
        int left = 0;
        for (JsonElement e : order.getAsJsonArray("doses")) {
            left += "0".equals(Backend.str(e.getAsJsonObject(), "isComplete")) ? 1 : 0;
        }
        JsonObject refund = new JsonObject();
        refund.addProperty("orderId", Backend.str(order, "id"));
        refund.addProperty("createTime", LocalDateTime.now().format(TIME));
        refund.addProperty("reason", Backend.str(req, "reason"));
        refund.add("payChannel", order.get("payChannel"));
        refund.addProperty("refundAmount", d.get("servicePrice").getAsInt() * left / doses);
        b.table(F, "refunds").add(refund);
        order.addProperty("isPartRefund", left < doses ? "1" : "2");
        close(b, order, "7");
        return message("退款申请成功");
    }

    /** The next dose is given; when none is left the order is complete. */
    private static JsonObject completeDose(JsonObject order) {
        JsonObject dose = nextDose(order);
        dose.addProperty("isComplete", "1");
        dose.addProperty("completeTime", LocalDateTime.now().format(TIME));
        order.addProperty("appointmentDate", "");
        order.addProperty("appointmentTime", "");
        if (nextDose(order) == null) {
            order.addProperty("status", "3");
        }
        return message("确认接种成功");
    }

    private static JsonObject changeDate(Backend b, JsonObject req, JsonObject order) {
        JsonObject d = b.find(F, "details", "id", Backend.str(order, "detailId"));
        LocalDate day = date(Backend.str(req, "appointmentDate"));
        if (day == null || !bookable(b, d, day)) {
            return Backend.fail(1, "该日期不可预约，请重新选择");
        }
        JsonObject dose = nextDose(order);
        dose.addProperty("inoculateDate", day.toString());
        dose.addProperty("inoculateTime", Backend.str(d, "appointmentServiceTime"));
        order.addProperty("appointmentDate", day.toString());
        order.addProperty("appointmentTime", Backend.str(d, "appointmentServiceTime"));
        return message("修改预约时间成功");
    }

    private static JsonObject saveEvaluation(Backend b, JsonObject req, JsonObject order) {
        String id = Backend.str(order, "id");
        if (!rows(b, "evaluations", e -> id.equals(Backend.str(e, "orderId"))).isEmpty()) {
            return Backend.fail(2, "订单已评价");
        }
        int star = req.has("star") ? req.get("star").getAsInt() : 0;
        if (star < 1 || star > 5) {
            return Backend.fail(1, "请选择评分");
        }
        JsonObject evaluation = new JsonObject();
        evaluation.addProperty("orderId", id);
        evaluation.addProperty("star", star);
        evaluation.addProperty("content", Backend.str(req, "content"));
        evaluation.addProperty("evaluateTime", LocalDateTime.now().format(TIME));
        b.table(F, "evaluations").add(evaluation);
        return message("评价成功");
    }

    // ---- arrival subscriptions

    private static JsonObject activeSubscription(Backend b, String user, String detailId) {
        List<JsonObject> found = rows(b, "subscriptions", s -> detailId.equals(Backend.str(s, "detailId"))
                && "0".equals(Backend.str(s, "status")) && Backend.str(s, "loginUserId").equals(user));
        return found.isEmpty() ? null : found.get(0);
    }

    private static JsonObject subscribe(Backend b, JsonObject req) {
        JsonObject d = b.find(F, "details", "id", Backend.str(req, "detailId"));
        JsonObject patient = patient(b, req);
        String user = Backend.str(req, "loginUserId");
        if (d == null) {
            return Backend.fail(1, "疫苗不存在");
        }
        if (patient == null) {
            return Backend.fail(1, "请选择接种人");
        }
        if ("1".equals(Backend.str(d, "isStopSubscription"))) {
            return Backend.fail(2, "该疫苗已暂停订阅");
        }
        if (d.get("stock").getAsInt() > 0) {
            return Backend.fail(2, "该疫苗有库存，请直接预约");
        }
        if (activeSubscription(b, user, Backend.str(d, "id")) != null) {
            return Backend.fail(2, "您已订阅该疫苗的到货通知");
        }
        JsonObject s = new JsonObject();
        s.addProperty("id", b.nextId());
        s.addProperty("loginUserId", user);
        s.addProperty("detailId", Backend.str(d, "id"));
        s.addProperty("name", Backend.str(patient, "name"));
        s.addProperty("status", "0");
        s.addProperty("changeCreateTime", LocalDateTime.now().format(TIME));
        b.table(F, "subscriptions").add(s);
        return message("订阅成功，到货后将通知您");
    }

    private static JsonObject moveSubscription(Backend b, JsonObject req, String from, String to, String done) {
        JsonObject s = b.find(F, "subscriptions", "id", Backend.str(req, "subscriptionId"));
        if (s == null) {
            return Backend.fail(1, "订阅不存在");
        }
        if (!from.equals(Backend.str(s, "status"))) {
            return Backend.fail(2, "订阅状态已变更");
        }
        s.addProperty("status", to);
        return message(done);
    }

    private static JsonObject subscriptions(Backend b, JsonObject req) {
        String user = Backend.str(req, "loginUserId");
        String status = Backend.str(req, "status");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject s : rows(b, "subscriptions", s -> user != null && user.equals(Backend.str(s, "loginUserId"))
                && (isEmpty(status) || status.equals(Backend.str(s, "status"))))) {
            JsonObject d = b.find(F, "details", "id", Backend.str(s, "detailId"));
            JsonObject item = s.deepCopy();
            item.add("serviceName", d.get("serviceName"));
            item.addProperty("organizationName", organization(b, d, "organizationName"));
            String[] names = {"待通知", "已通知", "待续订", "已取消"};
            item.addProperty("changeStatus", names[Integer.parseInt(Backend.str(s, "status"))]);
            found.add(0, item);
        }
        JsonObject obj = page(found, Backend.str(req, "pageNum"));
        obj.add("vaccineSubscriptionList", obj.remove("list"));
        return Backend.ok(obj);
    }

    // ---- helpers

    private static List<JsonObject> rows(Backend b, String table, Predicate<JsonObject> keep) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : b.table(F, table)) {
            if (keep.test(e.getAsJsonObject())) {
                found.add(e.getAsJsonObject());
            }
        }
        return found;
    }

    private static String organization(Backend b, JsonObject detail, String field) {
        return Backend.str(b.find(F, "organizations", "id", Backend.str(detail, "organizationId")), field);
    }

    /** One page (pageNum from 1) of rows, as list, with pageNum and lastPage. */
    private static JsonObject page(List<JsonObject> rows, String pageNum) {
        int page = isEmpty(pageNum) ? 1 : Integer.parseInt(pageNum);
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(rows.size(), page * PAGE_SIZE); i++) {
            list.add(rows.get(i));
        }
        JsonObject obj = new JsonObject();
        obj.addProperty("pageNum", page);
        obj.addProperty("lastPage", page * PAGE_SIZE >= rows.size());
        obj.add("list", list);
        return obj;
    }

    private static JsonObject message(String msg) {
        JsonObject answer = Backend.ok(null);
        answer.addProperty("msg", msg);
        return answer;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
