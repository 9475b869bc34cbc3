package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The backend replacement's consult services: symptoms, consult orders and the question rounds
 * of a consult. Each chosen answer adds points to the symptom's conclusions; after the last round
 * the conclusions with points, most first, grouped by their visit advice, are the result (flag
 * "101"). An urgent answer ends the consult at once with the hotline (flag "102").
 */
public class ConsultServices {

    static void register(Backend b) {
        b.on("smarthos.huimei.symptom.group", req -> symptomGroups(b));
        b.on("smarthos.huimei.symptom.query", req -> symptomQuery(b, Backend.str(req, "keyword")));
        b.on("smarthos.huimei.order.introduce", req -> Backend.ok(b.data.getAsJsonObject("consult").get("intro")));
        b.on("smarthos.huimei.order.save", req -> saveOrder(b, req));
        b.on("smarthos.huimei.order.list", req -> orderList(b, req));
        b.on("smarthos.huimei.consult.start", req -> start(b, req));
        b.on("smarthos.huimei.consult.next", req -> next(b, req));
        b.on("smarthos.huimei.consult.detail", req -> detail(b, req));
        b.on("smarthos.huimei.order.evaluate", req -> evaluate(b, req));
        b.on("smarthos.huimei.order.pay", req -> pay(b, req));
    }

    /** Starts the payment of an unpaid consult order, as the other pay services; it stays unpaid. */
    private static JsonObject pay(Backend b, JsonObject req) {
        JsonObject order = b.find("consult", "orders", "orderNumber", Backend.str(req, "orderNumber"));
        if (order == null || !order.get("loginUserId").getAsString().equals(Backend.str(req, "loginUserId"))) {
            return Backend.fail(3, "订单不存在");
        }
        if (!"0".equals(order.get("status").getAsString())) {
            return Backend.fail(1, "订单已支付，请勿重复支付");
        }
        return NurseServices.payData(b, req, order, order.get("orderPrice").getAsString());
    }

    /** What the payment would do: the order moves to "in consult". */
    public static void markPaid(Backend b, String orderNumber) {
        synchronized (b) {
            setStatus(b.find("consult", "orders", "orderNumber", orderNumber), "1");
        }
    }

    private static JsonObject symptom(Backend b, String symptomId) {
        return b.find("consult", "symptoms", "symptomId", symptomId);
    }

    private static JsonObject brief(JsonObject symptom) {
        JsonObject item = new JsonObject();
        item.add("symptomId", symptom.get("symptomId"));
        item.add("symptomName", symptom.get("symptomName"));
        return item;
    }

    private static JsonObject symptomGroups(Backend b) {
        JsonArray groups = new JsonArray();
        for (JsonElement e : b.table("consult", "groups")) {
            JsonObject group = new JsonObject();
            group.add("groupName", e.getAsJsonObject().get("groupName"));
            JsonArray keys = new JsonArray();
            for (JsonElement id : e.getAsJsonObject().getAsJsonArray("symptomIds")) {
                keys.add(brief(symptom(b, id.getAsString())));
            }
            group.add("keyList", keys);
            groups.add(group);
        }
        JsonObject obj = new JsonObject();
        obj.add("groupList", groups);
        return Backend.ok(obj);
    }

    private static JsonObject symptomQuery(Backend b, String keyword) {
        JsonArray list = new JsonArray();
        for (JsonElement e : b.table("consult", "symptoms")) {
            JsonObject symptom = e.getAsJsonObject();
            if (keyword == null || symptom.get("symptomName").getAsString().contains(keyword.trim())) {
                list.add(brief(symptom));
            }
        }
        JsonObject obj = new JsonObject();
        obj.add("list", list);
        return Backend.ok(obj);
    }

    private static JsonObject saveOrder(Backend b, JsonObject req) {
        JsonObject symptom = symptom(b, Backend.str(req, "symptomId"));
        if (symptom == null) {
            return Backend.fail(1, "请选择症状");
        }
        if (Backend.str(req, "loginUserId") == null) {
            return Backend.fail(2, "请先登录");
        }
        JsonObject order = new JsonObject();
        order.addProperty("orderNumber", "AI" + b.nextId());
        order.add("symptomId", symptom.get("symptomId"));
        order.add("symptom", symptom.get("symptomName"));
        order.add("abbr", symptom.get("abbr"));
        order.addProperty("loginUserId", Backend.str(req, "loginUserId"));
        order.addProperty("who", Backend.str(req, "who"));
        order.addProperty("csex", Backend.str(req, "sex"));
        order.addProperty("birth", Backend.str(req, "birth"));
        order.add("orderPrice", b.data.getAsJsonObject("consult").getAsJsonObject("intro").get("price"));
        order.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        setStatus(order, "0");
        b.table("consult", "orders").add(order);
        JsonObject obj = new JsonObject();
        obj.add("orderNumber", order.get("orderNumber"));
        obj.add("orderPrice", order.get("orderPrice"));
        return Backend.ok(obj);
    }

    private static void setStatus(JsonObject order, String status) {
        String[] names = {"待支付", "问诊中", "待评价", "已完成"};
        order.addProperty("status", status);
        order.addProperty("statusName", names[Integer.parseInt(status)]);
    }

    private static JsonObject orderList(Backend b, JsonObject req) {
        String user = Backend.str(req, "loginUserId");
        String status = Backend.str(req, "status");
        JsonArray list = new JsonArray();
        JsonArray orders = b.table("consult", "orders");
        for (int i = orders.size() - 1; i >= 0; i--) {
            JsonObject order = orders.get(i).getAsJsonObject();
            if (order.get("loginUserId").getAsString().equals(user)
                    && (status == null || status.isEmpty() || status.equals(order.get("status").getAsString()))) {
                JsonObject item = order.deepCopy();
                for (String internal : new String[]{"round", "points", "history", "result"}) {
                    item.remove(internal);
                }
                list.add(item);
            }
        }
        return Backend.okList(list);
    }

    /** Why the order cannot be consulted on now, or null when it can. */
    private static JsonObject refusal(JsonObject order, JsonObject req) {
        if (order == null || !order.get("loginUserId").getAsString().equals(Backend.str(req, "loginUserId"))) {
            return Backend.fail(3, "订单不存在");
        }
        String status = order.get("status").getAsString();
        if ("0".equals(status)) {
            return Backend.fail(4, "订单未支付");
        }
        return "1".equals(status) ? null : Backend.fail(5, "本次问诊已结束");
    }

    private static JsonObject order(Backend b, JsonObject req) {
        return b.find("consult", "orders", "orderNumber", Backend.str(req, "orderNumber"));
    }

    private static JsonObject start(Backend b, JsonObject req) {
        JsonObject order = order(b, req);
        JsonObject refused = refusal(order, req);
        if (refused != null) {
            return refused;
        }
        order.addProperty("round", 0);
        order.add("points", new JsonObject());
        order.add("history", new JsonArray());
        order.remove("consultStatus");
        order.remove("questionNext");
        return Backend.ok(round(b, order));
    }

    /** The order's current round, with its questions unanswered. */
    private static JsonObject round(Backend b, JsonObject order) {
        JsonObject symptom = symptom(b, order.get("symptomId").getAsString());
        JsonArray questions = symptom.getAsJsonArray("rounds").get(order.get("round").getAsInt()).getAsJsonArray().deepCopy();
        for (JsonElement q : questions) {
            boolean input = isInput(q.getAsJsonObject());
            for (JsonElement a : q.getAsJsonObject().getAsJsonArray("answers")) {
                hideRules(a.getAsJsonObject()).addProperty("checked", input ? "" : "0");
            }
        }
        JsonObject round = head(order, symptom, "100");
        round.add("questions", questions);
        return round;
    }

    private static JsonObject head(JsonObject order, JsonObject symptom, String flag) {
        JsonObject obj = new JsonObject();
        obj.add("orderNumber", order.get("orderNumber"));
        obj.add("symptomId", symptom.get("symptomId"));
        obj.add("symptomName", symptom.get("symptomName"));
        obj.add("abbr", symptom.get("abbr"));
        obj.addProperty("questionEndFlag", flag);
        return obj;
    }

    /** The answer without the server's scoring rules. */
    private static JsonObject hideRules(JsonObject answer) {
        for (String rule : new String[]{"points", "urgent", "above"}) {
            answer.remove(rule);
        }
        return answer;
    }

    private static boolean isInput(JsonObject question) {
        String type = question.get("questionType").getAsString();
        return "3".equals(type) || "4".equals(type);
    }

    private static JsonObject next(Backend b, JsonObject req) {
        JsonObject order = order(b, req);
        JsonObject refused = refusal(order, req);
        if (refused != null) {
            return refused;
        }
        if (!order.has("round")) {
            return Backend.fail(6, "请先开始问诊");
        }
        JsonObject symptom = symptom(b, order.get("symptomId").getAsString());
        JsonArray rounds = symptom.getAsJsonArray("rounds");
        int index = order.get("round").getAsInt();
        JsonArray sent = req.has("questions") ? req.getAsJsonArray("questions") : new JsonArray();
        JsonObject points = order.getAsJsonObject("points");
        JsonArray history = order.getAsJsonArray("history");
        JsonArray questions = rounds.get(index).getAsJsonArray();
        List<String> replies = new ArrayList<>();
        for (JsonElement q : questions) {
            String reply = reply(sent, q.getAsJsonObject().get("question").getAsString());
            if (reply == null) {
                return Backend.fail(7, "请回答全部问题");
            }
            replies.add(reply);
        }
        boolean urgent = false;
        for (int n = 0; n < questions.size(); n++) {
            JsonObject question = questions.get(n).getAsJsonObject();
            JsonObject record = question.deepCopy();
            List<String> texts = new ArrayList<>();
            JsonArray answers = question.getAsJsonArray("answers");
            String[] values = replies.get(n).split(",", -1);
            for (int i = 0; i < answers.size(); i++) {
                JsonObject answer = answers.get(i).getAsJsonObject();
                String id = answer.get("answerId").getAsString();
                String checked;
                boolean counts;
                if (isInput(question)) {
                    checked = i < values.length ? values[i].trim() : "";
                    counts = !checked.isEmpty() && (!answer.has("above") || number(checked) >= answer.get("above").getAsDouble());
                    if (!checked.isEmpty()) {
                        texts.add("3".equals(question.get("questionType").getAsString()) ? checked + answer.get("answer").getAsString() : checked);
                    }
                } else {
                    counts = contains(values, id);
                    checked = counts ? "1" : "0";
                    if (counts) {
                        texts.add(answer.get("answer").getAsString());
                    }
                }
                if (counts) {
                    urgent |= answer.has("urgent") && answer.get("urgent").getAsBoolean();
                    if (answer.has("points")) {
                        for (Map.Entry<String, JsonElement> p : answer.getAsJsonObject("points").entrySet()) {
                            int sum = points.has(p.getKey()) ? points.get(p.getKey()).getAsInt() : 0;
                            points.addProperty(p.getKey(), sum + p.getValue().getAsInt());
                        }
                    }
                }
                hideRules(record.getAsJsonArray("answers").get(i).getAsJsonObject()).addProperty("checked", checked);
            }
            record.addProperty("answer", String.join("，", texts));
            history.add(record);
        }
        order.addProperty("consultStatus", "1");
        if (urgent || index + 1 >= rounds.size()) {
            JsonObject result = result(b, symptom, order, urgent ? "102" : "101");
            order.add("result", result);
            order.remove("questionNext");
            setStatus(order, "2");
            return Backend.ok(result);
        }
        order.addProperty("round", index + 1);
        JsonObject round = round(b, order);
        order.add("questionNext", round);
        return Backend.ok(round);
    }

    /** The answer sent for that question (answer ids, or typed values), or null. */
    private static String reply(JsonArray sent, String question) {
        for (JsonElement e : sent) {
            JsonObject q = e.getAsJsonObject();
            String answerId = Backend.str(q, "answerId");
            if (question.equals(Backend.str(q, "question")) && answerId != null && !answerId.trim().isEmpty()) {
                return answerId;
            }
        }
        return null;
    }

    private static boolean contains(String[] values, String id) {
        for (String value : values) {
            if (value.trim().equals(id)) {
                return true;
            }
        }
        return false;
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return Double.NEGATIVE_INFINITY;
        }
    }

    /** The conclusions with points, most first, grouped by their visit advice. */
    private static JsonObject result(Backend b, JsonObject symptom, JsonObject order, String flag) {
        JsonObject points = order.getAsJsonObject("points");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : symptom.getAsJsonArray("conclusions")) {
            JsonObject conclusion = e.getAsJsonObject();
            if (points.has(conclusion.get("key").getAsString())) {
                found.add(conclusion);
            }
        }
        found.sort((x, y) -> points.get(y.get("key").getAsString()).getAsInt() - points.get(x.get("key").getAsString()).getAsInt());
        JsonArray visits = new JsonArray();
        for (JsonObject conclusion : found) {
            JsonObject visit = null;
            for (JsonElement v : visits) {
                if (v.getAsJsonObject().get("visit").equals(conclusion.get("visit"))) {
                    visit = v.getAsJsonObject();
                }
            }
            if (visit == null) {
                visit = new JsonObject();
                visit.add("visit", conclusion.get("visit"));
                visit.add("conclusions", new JsonArray());
                visits.add(visit);
            }
            JsonObject shown = conclusion.deepCopy();
            shown.remove("key");
            shown.remove("visit");
            visit.getAsJsonArray("conclusions").add(shown);
        }
        JsonObject result = head(order, symptom, flag);
        result.add("visitEntitys", visits);
        if ("102".equals(flag)) {
            result.add("hotline", b.data.getAsJsonObject("consult").get("hotline"));
        }
        return result;
    }

    /** The consult so far: the answered questions, and the result once there is one. */
    private static JsonObject detail(Backend b, JsonObject req) {
        JsonObject order = order(b, req);
        if (order == null || !order.get("loginUserId").getAsString().equals(Backend.str(req, "loginUserId"))) {
            return Backend.fail(3, "订单不存在");
        }
        JsonObject symptom = symptom(b, order.get("symptomId").getAsString());
        JsonObject obj = order.has("result") ? order.getAsJsonObject("result").deepCopy() : head(order, symptom, "100");
        obj.add("questions", order.has("history") ? order.get("history").deepCopy() : new JsonArray());
        return Backend.ok(obj);
    }

    /** A finished consult (status "2") takes its score and comment and is then complete. */
    private static JsonObject evaluate(Backend b, JsonObject req) {
        JsonObject order = order(b, req);
        if (order == null || !order.get("loginUserId").getAsString().equals(Backend.str(req, "loginUserId"))) {
            return Backend.fail(3, "订单不存在");
        }
        if (!"2".equals(order.get("status").getAsString())) {
            return Backend.fail(8, "该订单不能评价");
        }
        int score = req.has("score") ? req.get("score").getAsInt() : 0;
        if (score < 1 || score > 5) {
            return Backend.fail(9, "请选择评分");
        }
        order.addProperty("score", score);
        order.addProperty("evaluation", Backend.str(req, "content"));
        order.add("tagIds", req.get("tagIds"));
        setStatus(order, "3");
        return Backend.ok(null);
    }
}
