package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The backend replacement's home services: the app's menus, agreements, service phone, health
 * membership, IM signature, usage reports, the newest version, the home page (banners, doctors,
 * consult prices, unread messages, news), the user's patients and their hospital cards, drug
 * categories, drugs of a category or name, the drug cart (count, lines, adding, changing), the
 * user's drug orders (list, details, pay data, confirming receipt, review, refund application), the
 * platform's qualifications, a hospital's departments, picture uploads and what the
 * user can take off a payment.
 */
class HomeServices {

    private static final String F = "home";

    static void register(Backend b) {
        b.on("smarthos.app.menu.control.list", req -> menus(b));
        b.on("smarthos.user.token.exist.check", req -> {
            String token = Backend.str(req, "token");
            JsonObject obj = new JsonObject();
            obj.addProperty("isTokenExpire", token == null || token.isEmpty() || b.sessions.containsKey(token) ? "0" : "1");
            return Backend.ok(obj);
        });
        b.on("smarthos.health.member.check", req -> vip(b, Backend.str(req, "loginUserId")));
        b.on("smarthos.system.agreement.url", req -> agreements(b));
        b.on("smarthos.system.service.phone", req -> Backend.ok(b.data.getAsJsonObject(F).get("servicePhone")));
        b.on("smarthos.im.user.sig", req -> imSig(b, Backend.str(req, "userId")));
        b.on("smarthos.stat.app.report", req -> report(b, "statReports", req));
        b.on("smarthos.stat.page.report", req -> report(b, "pageStats", req));
        b.on("smarthos.track.event.save", req -> report(b, "tracks", req));
        b.on("smarthos.app.version.newest", req -> newestVersion(b, req.get("versionCode").getAsInt()));
        b.on("smarthos.pat.home.index", req -> homeIndex(b));
        b.on("smarthos.information.news.home.list", req -> news(b));
        // Doctors: the list with its filters, a doctor's card; advice; disease control; the
        // hospital guide.
        b.on("smarthos.doc.filter.list", req -> {
            JsonObject filters = new JsonObject();
            filters.add("depts", b.table(F, "docDepts"));
            filters.add("titles", b.table(F, "docTitles"));
            return Backend.ok(filters);
        });
        b.on("smarthos.doc.list", req -> docs(b, req));
        b.on("smarthos.yygh.hos.guide", req -> {
            JsonArray blocks = new JsonArray();
            rows(b, "hosGuides", "hosId", Backend.str(req, "hosId")).forEach(blocks::add);
            return Backend.okList(blocks);
        });
        b.on("smarthos.home.disease.controller", req -> Backend.ok(b.data.getAsJsonObject(F).get("diseaseController")));
        b.on("smarthos.user.advice.list", req -> {
            List<JsonObject> advices = rows(b, "advices", "loginUserId", b.userId());
            advices.sort((x, y) -> Backend.str(y, "createTime").compareTo(Backend.str(x, "createTime")));
            JsonArray list = new JsonArray();
            advices.forEach(list::add);
            return b.userId() == null ? Backend.fail(1, "请先登录") : Backend.okList(list);
        });
        b.on("smarthos.user.advice.save", req -> {
            String content = Backend.str(req, "content");
            if (b.userId() == null) {
                return Backend.fail(1, "请先登录");
            }
            if (content == null || content.trim().isEmpty()) {
                return Backend.fail(2, "请输入您的建议");
            }
            JsonObject advice = new JsonObject();
            advice.addProperty("id", "ad" + b.nextId());
            advice.addProperty("loginUserId", b.userId());
            advice.add("dictValue", req.get("dictValue"));
            advice.addProperty("content", content);
            advice.addProperty("status", "0");
            advice.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            advice.add("answerList", new JsonArray());
            b.table(F, "advices").add(advice);
            return Backend.ok(advice);
        });
        b.on("smarthos.doc.card", req -> {
            JsonObject doc = b.find(F, "doctors", "id", Backend.str(req, "docId"));
            if (doc == null) {
                return Backend.fail(1, "医生不存在");
            }
            JsonObject card = doc.deepCopy();
            card.add("docId", doc.get("id"));
            return Backend.ok(card);
        });
        b.on("smarthos.user.commpat.list", req -> pats(b, Backend.str(req, "hosId")));
        b.on("smarthos.user.commpat.hos.record.list", req -> cards(b, req));
        b.on("smarthos.drug.classification.list", req -> Backend.ok(drugTypes(b, null, 1)));
        b.on("smarthos.drug.cart.amount", req -> {
            int amount = 0;
            for (JsonObject row : rows(b, "cart", "loginUserId", Backend.str(req, "loginUserId"))) {
                amount += row.get("amount").getAsInt();
            }
            return Backend.ok(new JsonPrimitive(amount));
        });
        b.on("smarthos.drug.detail", req -> {
            JsonObject drug = b.find(F, "drugs", "id", Backend.str(req, "drugId"));
            if (drug == null) {
                return Backend.fail(1, "药品不存在");
            }
            JsonObject details = new JsonObject();
            details.add("drug", drug);
            details.add("serviceDes", b.data.getAsJsonObject(F).get("drugServices"));
            details.addProperty("instructionsUrl", instructionsPage(drug));
            return Backend.ok(details);
        });
        b.on("smarthos.drug.list", req -> drugList(b, req));
        b.on("smarthos.drug.cart.add", req -> cartChange(b, req, true));
        b.on("smarthos.drug.cart.update", req -> cartChange(b, req, false));
        b.on("smarthos.drug.cart.list", req -> cart(b, req));
        b.on("smarthos.drug.order.pay", req -> payDrugOrder(b, req));
        b.on("smarthos.system.platform.qualification", req -> Backend.okList(b.table(F, "platformQualifications")));
        b.on("smarthos.drug.order.list", req -> drugOrders(b, req));
        b.on("smarthos.drug.order.detail", req -> {
            JsonObject order = drugOrder(b, req);
            return order == null ? Backend.fail(1, "订单不存在") : Backend.ok(drugOrderView(b, order));
        });
        b.on("smarthos.drug.order.receipt", req -> moveDrugOrder(b, req, "2", "3", "已确认收货"));
        b.on("smarthos.drug.order.evaluate", req -> moveDrugOrder(b, req, "3", "4", "评价成功"));
        b.on("smarthos.drug.order.refund", req -> {
            JsonObject order = drugOrder(b, req);
            if (order != null && !order.get("refund").getAsBoolean()) {
                return Backend.fail(1, "该订单不可退款");
            }
            return moveDrugOrder(b, req, "1", "7", "退款申请已提交");
        });
        b.on("smarthos.yygh.dept.list", req -> depts(b, Backend.str(req, "hosId")));
        b.on("smarthos.system.file.upload", req -> upload(b, req));
        b.on("smarthos.user.deduction.query", req -> deduction(b));
        // Patients, cards and hospital: hospitals, bookable doctors and sessions, bookings,
        // deliveries, addresses, prescriptions, binding cards, adding and changing patients, the
        // way real names are verified.
        b.on("smarthos.yygh.hos.list", req -> Backend.okList(b.table(F, "hospitals")));
        b.on("smarthos.yygh.doc.scheme.list", req -> regDocs(b, req));
        b.on("smarthos.yygh.order.list", req -> bookings(b, req));
        b.on("smarthos.yygh.order.state.list", req -> bookingStates(b, req));
        b.on("smarthos.yygh.order.cancel", req -> cancelBooking(b, Backend.str(req, "ddid")));
        b.on("smarthos.yygh.order.save", req -> book(b, req));
        b.on("smarthos.video.room.info", req -> {
            JsonObject order = b.find(F, "bookings", "ddid", Backend.str(req, "ddid"));
            if (order == null || !Backend.str(order, "userId").equals(b.userId())) {
                return Backend.fail(2, "订单不存在");
            }
            if (!"6".equals(Backend.str(order, "ddzt"))) {
                return Backend.fail(3, "视频问诊未开始");
            }
            JsonObject room = new JsonObject();
            room.addProperty("roomNo", "R" + Backend.str(order, "ddid"));
            JsonObject info = new JsonObject();
            info.add("room", room);
            return Backend.ok(info);
        });
        b.on("smarthos.yygh.scheme.num.list", req -> {
            JsonObject scheme = b.find(F, "schemes", "pbid", Backend.str(req, "pbid"));
            if (scheme == null) {
                return Backend.fail(2, "排班不存在");
            }
            JsonArray list = new JsonArray();
            for (int xh : freeNumbers(b, scheme)) {
                list.add(number(scheme, xh));
            }
            return Backend.okList(list);
        });
        b.on("smarthos.express.order.list", req -> userRows(b, "expressOrders", "status", Backend.str(req, "status")));
        b.on("smarthos.express.address.list", req -> userRows(b, "addresses", null, null));
        b.on("smarthos.express.delivery.list", req -> Backend.okList(b.table(F, "expressDeliveries")));
        b.on("smarthos.express.order.pay", req -> payExpress(b, req));
        b.on("smarthos.prescription.list", req -> prescriptions(b, req));
        b.on("smarthos.user.commpat.record.bind", req -> bindCard(b, req));
        b.on("smarthos.user.commpat.save", req -> savePat(b, req));
        b.on("smarthos.user.commpat.update", req -> updatePat(b, req));
        b.on("smarthos.user.commpat.record.unbind", req -> moveCard(b, req, false));
        b.on("smarthos.user.commpat.record.default", req -> moveCard(b, req, true));
        b.on("smarthos.user.commpat.realname.verify", req -> verifyRealName(b, req));
        b.on("smarthos.user.commpat.realname.save", req -> saveRealName(b, req));
        b.on("smarthos.user.realname.mode", req -> Backend.ok(b.data.getAsJsonObject(F).get("realNameMode")));
        b.on("smarthos.drug.person.tips", req -> Backend.ok(b.data.getAsJsonObject(F).get("drugPersonTips")));
        b.on("smarthos.drug.person.type.list", req -> Backend.ok(b.data.getAsJsonObject(F).get("drugPersonTypes")));
        b.on("smarthos.drug.person.list", req -> drugPersons(b, req));
        b.on("smarthos.drug.person.add", req -> addDrugPerson(b, req));
        b.on("smarthos.drug.person.card.check", req -> checkCard(b, req));
        b.on("smarthos.user.visit.record.check", req -> {
            JsonObject check = new JsonObject();
            check.addProperty("isVisitRecord", visited(b, Backend.str(req, "hosId"), Backend.str(req, "jzkh")) ? "1" : "0");
            return Backend.ok(check);
        });
    }

    /** The drug people of the user's patient (userCommonPatId). */
    private static JsonObject drugPersons(Backend b, JsonObject req) {
        String user = b.userId();
        if (user == null || !user.equals(Backend.str(req, "loginUserId"))) {
            return Backend.fail(1, "请先登录");
        }
        JsonArray list = new JsonArray();
        for (JsonObject row : rows(b, "drugPersons", "commpatId", Backend.str(req, "userCommonPatId"))) {
            list.add(row);
        }
        return Backend.okList(list);
    }

    /** A new drug person of the user's patient; a name the patient has already is refused. */
    private static JsonObject addDrugPerson(Backend b, JsonObject req) {
        String user = b.userId();
        JsonObject pat = user == null ? null : userPat(b, user, Backend.str(req, "userCommonPatId"));
        String name = Backend.str(req, "name");
        if (pat == null || name == null || name.isEmpty()) {
            return Backend.fail(1, "就诊人不存在");
        }
        for (JsonObject row : rows(b, "drugPersons", "commpatId", Backend.str(pat, "id"))) {
            if (name.equals(Backend.str(row, "name"))) {
                return Backend.fail(2, "该代开药人已存在");
            }
        }
        JsonObject person = new JsonObject();
        person.addProperty("id", "dp" + b.nextId());
        person.add("commpatId", pat.get("id"));
        person.addProperty("name", name);
        person.add("mobile", req.get("mobile"));
        b.table(F, "drugPersons").add(person);
        return Backend.ok(person);
    }

    /**
     * The card (medcardno) must be the patient's (patvisitId) at the hospital and the fund type
     * known (code 2 otherwise); a card without a visit record there asks the user (code 1).
     */
    private static JsonObject checkCard(Backend b, JsonObject req) {
        String user = b.userId();
        JsonObject pat = user == null ? null : userPat(b, user, Backend.str(req, "patvisitId"));
        String hosId = Backend.str(req, "hosId");
        String kh = Backend.str(req, "medcardno");
        boolean own = false;
        if (pat != null) {
            for (JsonElement r : pat.getAsJsonArray("userCommonPatRecords")) {
                JsonObject record = r.getAsJsonObject();
                own |= kh != null && kh.equals(Backend.str(record, "compatRecord")) && hosId != null
                        && hosId.equals(Backend.str(record, "bookHosId"));
            }
        }
        if (!own) {
            return Backend.fail(2, "就诊卡与就诊人不符");
        }
        boolean fundType = false;
        for (JsonElement t : b.data.getAsJsonObject(F).getAsJsonObject("drugPersonTypes").getAsJsonArray("fundtypeList")) {
            fundType |= t.getAsJsonObject().get("value").getAsString().equals(Backend.str(req, "fundtype"));
        }
        if (!fundType) {
            return Backend.fail(2, "请选择险种类型");
        }
        if (!visited(b, hosId, kh)) {
            return Backend.fail(1, "该就诊卡在本院无就诊记录，是否继续？");
        }
        return Backend.ok(new JsonObject());
    }

    /** Whether the card has a visit at the hospital. */
    private static boolean visited(Backend b, String hosId, String kh) {
        for (JsonObject visit : rows(b, "visitRecords", "jzkh", kh)) {
            if (Backend.str(visit, "hosId").equals(hosId)) {
                return true;
            }
        }
        return false;
    }

    /** The rows of a table whose field equals value. */
    private static List<JsonObject> rows(Backend b, String table, String field, String value) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : b.table(F, table)) {
            JsonObject row = e.getAsJsonObject();
            if (value != null && value.equals(Backend.str(row, field))) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** The menus grouped by module, modules and menus in the order of the table. */
    private static JsonObject menus(Backend b) {
        Map<String, JsonArray> modules = new LinkedHashMap<>();
        for (JsonElement e : b.table(F, "menus")) {
            JsonObject menu = e.getAsJsonObject();
            String module = Backend.str(menu, "moudleType");
            if (!modules.containsKey(module)) {
                modules.put(module, new JsonArray());
            }
            JsonObject item = new JsonObject();
            item.add("menuName", menu.get("menuName"));
            item.add("identificationCode", menu.get("identificationCode"));
            modules.get(module).add(item);
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonArray> module : modules.entrySet()) {
            JsonObject obj = new JsonObject();
            obj.addProperty("moudleType", module.getKey());
            obj.add("appMenuControlVoList", module.getValue());
            list.add(obj);
        }
        return Backend.okList(list);
    }

    /** A health member is one with a membership that has not ended today. */
    private static JsonObject vip(Backend b, String user) {
        if (user == null) {
            return Backend.fail(1, "请先登录");
        }
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        JsonObject obj = new JsonObject();
        obj.addProperty("isHealthMember", "0");
        for (JsonObject member : rows(b, "healthMembers", "loginUserId", user)) {
            if (Backend.str(member, "endDate").compareTo(today) >= 0) {
                obj.addProperty("isHealthMember", "1");
                JsonObject vo = new JsonObject();
                vo.add("id", member.get("id"));
                obj.add("healthMemberVo", vo);
            }
        }
        return Backend.ok(obj);
    }

    private static JsonObject agreements(Backend b) {
        JsonObject obj = new JsonObject();
        for (JsonElement e : b.table(F, "agreements")) {
            JsonObject agreement = e.getAsJsonObject();
            String type = Backend.str(agreement, "type");
            String field = "USER".equals(type) ? "userAgreementInfo" : "PRIVACY".equals(type) ? "privacyAgreementInfo" : "disclaimersInfo";
            JsonObject info = new JsonObject();
            info.add("name", agreement.get("name"));
            info.add("url", agreement.get("url"));
            obj.add(field, info);
        }
        obj.add("userLoginRemindList", b.table(F, "loginReminds"));
        return Backend.ok(obj);
    }

    /**
     * The user's IM signature (the user id and an expiry a week ahead, signed with the secret),
     * and the IM app it is for.
     */
    private static JsonObject imSig(Backend b, String user) {
        if (user == null || !user.equals(b.userId())) {
            return Backend.fail(1, "请先登录");
        }
        JsonObject im = b.data.getAsJsonObject(F).getAsJsonObject("im");
        String secret = im.get("secret").getAsString();
        String payload = user + ":" + (System.currentTimeMillis() / 1000 + 7 * 24 * 3600);
        String sig;
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            sig = Base64.getEncoder().encodeToString(mac.doFinal(payload.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        JsonObject obj = new JsonObject();
        obj.addProperty("userSig", Base64.getEncoder().encodeToString((payload + ":" + sig).getBytes(StandardCharsets.UTF_8)));
        obj.add("sdkAppId", im.get("sdkAppId"));
        return Backend.ok(obj);
    }

    /** Keeps a usage report with its user and time. */
    private static JsonObject report(Backend b, String table, JsonObject req) {
        JsonObject row = new JsonObject();
        row.add("type", req.get("type"));
        if (req.has("versionName")) {
            row.add("versionName", req.get("versionName"));
        }
        row.addProperty("loginUserId", b.userId());
        row.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        b.table(F, table).add(row);
        return Backend.ok(null);
    }

    /** The newest version above the installed one; none when the app is up to date. */
    private static JsonObject newestVersion(Backend b, int installed) {
        JsonObject newest = null;
        for (JsonElement e : b.table(F, "versions")) {
            JsonObject version = e.getAsJsonObject();
            int code = version.get("versionCode").getAsInt();
            if (code > installed && (newest == null || code > newest.get("versionCode").getAsInt())) {
                newest = version;
            }
        }
        return Backend.ok(newest);
    }

    private static JsonObject homeIndex(Backend b) {
        JsonObject obj = new JsonObject();
        obj.add("adsettings", b.table(F, "ads"));
        JsonArray recommend = new JsonArray();
        JsonArray famous = new JsonArray();
        for (JsonElement e : b.table(F, "doctors")) {
            JsonObject doc = e.getAsJsonObject();
            if (doc.get("recommend").getAsBoolean()) {
                recommend.add(doc);
            }
            if (doc.get("famous").getAsBoolean()) {
                famous.add(doc);
            }
        }
        obj.add("docRecommendList", recommend);
        obj.add("docFamousList", famous);
        JsonArray prices = new JsonArray();
        for (JsonElement e : b.table(F, "quickConsultDepts")) {
            prices.add(e.getAsJsonObject().get("price"));
        }
        obj.add("deptPrice", prices);
        int unread = 0;
        String user = b.userId();
        for (JsonElement e : b.table("nurse", "messages")) {
            JsonObject message = e.getAsJsonObject();
            if (user != null && user.equals(Backend.str(message, "loginUserId")) && "0".equals(Backend.str(message, "readStatus"))) {
                unread++;
            }
        }
        obj.addProperty("countUnReadMessage", String.valueOf(unread));
        return Backend.ok(obj);
    }

    /** The news, newest first. */
    private static JsonObject news(Backend b) {
        List<JsonObject> news = new ArrayList<>();
        for (JsonElement e : b.table(F, "news")) {
            news.add(e.getAsJsonObject());
        }
        news.sort((x, y) -> Backend.str(y, "createTime").compareTo(Backend.str(x, "createTime")));
        JsonArray list = new JsonArray();
        news.forEach(list::add);
        return Backend.okList(list);
    }

    /**
     * The doctors whose name holds docName, of the department or sub-department deptId, of the
     * title docTitle, who offer the consult form consultType ("1" image, "2" video), whose image
     * consult costs at most maxPrice; sorted by sortType: "1" score, "2" service count, "3" title
     * (all highest first), else as stored.
     */
    private static JsonObject docs(Backend b, JsonObject req) {
        String name = Backend.str(req, "docName");
        String dept = Backend.str(req, "deptId");
        String title = Backend.str(req, "docTitle");
        String form = Backend.str(req, "consultType");
        String maxPrice = Backend.str(req, "maxPrice");
        List<JsonObject> docs = new ArrayList<>();
        for (JsonElement e : b.table(F, "doctors")) {
            JsonObject doc = e.getAsJsonObject();
            if ((name == null || Backend.str(doc, "docName").contains(name))
                    && (dept == null || dept.isEmpty() || dept.equals(Backend.str(doc, "deptId")) || dept.equals(Backend.str(doc, "deptCode")))
                    && (title == null || title.equals(Backend.str(doc, "docTitle")))
                    && (!"1".equals(form) || doc.get("openConImage").getAsBoolean())
                    && (!"2".equals(form) || doc.get("openConVideo").getAsBoolean())
                    && (maxPrice == null || Double.parseDouble(Backend.str(doc, "conImagePrice")) <= Double.parseDouble(maxPrice))) {
                docs.add(doc);
            }
        }
        String sort = Backend.str(req, "sortType");
        if ("1".equals(sort)) {
            docs.sort((x, y) -> Double.compare(y.get("docScoure").getAsDouble(), x.get("docScoure").getAsDouble()));
        } else if ("2".equals(sort)) {
            docs.sort((x, y) -> Integer.compare(y.get("serveNum").getAsInt(), x.get("serveNum").getAsInt()));
        } else if ("3".equals(sort)) {
            JsonArray titles = b.table(F, "docTitles");
            docs.sort((x, y) -> Integer.compare(titles.asList().indexOf(x.get("docTitle")), titles.asList().indexOf(y.get("docTitle"))));
        }
        JsonArray list = new JsonArray();
        docs.forEach(list::add);
        return Backend.okList(list);
    }

    /** The user's patients; with a hospital, only their cards at that hospital. */
    private static JsonObject pats(Backend b, String hosId) {
        String user = b.userId();
        if (user == null) {
            return Backend.fail(1, "请先登录");
        }
        JsonArray list = new JsonArray();
        for (JsonObject pat : rows(b, "commpats", "loginUserId", user)) {
            JsonObject copy = pat.deepCopy();
            if (hosId != null && !hosId.isEmpty()) {
                JsonArray records = new JsonArray();
                for (JsonElement r : pat.getAsJsonArray("userCommonPatRecords")) {
                    if (hosId.equals(Backend.str(r.getAsJsonObject(), "bookHosId"))) {
                        records.add(r);
                    }
                }
                copy.add("userCommonPatRecords", records);
            }
            list.add(copy);
        }
        return Backend.okList(list);
    }

    /** The cards of the patients (by patId) of the user, at the hospital or at all. */
    private static JsonObject cards(Backend b, JsonObject req) {
        String user = b.userId();
        if (user == null) {
            return Backend.fail(1, "请先登录");
        }
        String hosId = Backend.str(req, "hosId");
        JsonArray patIds = req.has("patIds") ? req.getAsJsonArray("patIds") : new JsonArray();
        JsonArray list = new JsonArray();
        for (JsonObject pat : rows(b, "commpats", "loginUserId", user)) {
            if (!patIds.contains(pat.get("patId"))) {
                continue;
            }
            for (JsonElement r : pat.getAsJsonArray("userCommonPatRecords")) {
                JsonObject record = r.getAsJsonObject();
                if (hosId == null || hosId.isEmpty() || hosId.equals(Backend.str(record, "bookHosId"))) {
                    JsonObject card = new JsonObject();
                    card.add("patvisitId", pat.get("id"));
                    card.add("kh", record.get("compatRecord"));
                    card.add("yymc", record.get("bookHosName"));
                    list.add(card);
                }
            }
        }
        return Backend.okList(list);
    }

    /** The user of a request: loginUserId of the body, else the user of the login token. */
    private static String drugUser(Backend b, JsonObject req) {
        String id = Backend.str(req, "loginUserId");
        return id != null ? id : b.userId();
    }

    /**
     * The drugs sold on the request's source channel, of one third-level category (classificationId)
     * and whose name holds drugName, where these are given.
     */
    private static JsonObject drugList(Backend b, JsonObject req) {
        String type = Backend.str(req, "classificationId");
        String name = Backend.str(req, "drugName");
        String source = Backend.str(req, "source");
        JsonArray list = new JsonArray();
        for (JsonElement e : b.table(F, "drugs")) {
            JsonObject drug = e.getAsJsonObject();
            JsonObject channel = new JsonObject();
            channel.addProperty("channel", source);
            if ((type == null || type.isEmpty() || type.equals(Backend.str(drug, "classificationId")))
                    && (name == null || Backend.str(drug, "commonName").contains(name))
                    && (source == null || drug.getAsJsonArray("appChannels").contains(channel))) {
                list.add(drug);
            }
        }
        return Backend.okList(list);
    }

    /** The drug's instructions as a page the app's web view shows. */
    private static String instructionsPage(JsonObject drug) {
        String html = "<html><head><meta charset=\"utf-8\"></head><body><h3>" + Backend.str(drug, "commonName") + "</h3><p>"
                + Backend.str(drug, "instructions").replace("\n", "</p><p>") + "</p></body></html>";
        return "data:text/html;charset=utf-8;base64," + Base64.getEncoder().encodeToString(html.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * add: quantity units of drugId into the user's cart; else the drug's line set to quantity, 0
     * taking it out. Either as far as the stock goes.
     */
    private static JsonObject cartChange(Backend b, JsonObject req, boolean add) {
        JsonObject drug = b.find(F, "drugs", "id", Backend.str(req, "drugId"));
        String user = drugUser(b, req);
        int quantity = req.has("quantity") ? req.get("quantity").getAsInt() : -1;
        if (drug == null || user == null || quantity < (add ? 1 : 0)) {
            return Backend.fail(1, drug == null ? "药品不存在" : user == null ? "请先登录" : "请选择数量");
        }
        JsonObject line = null;
        for (JsonObject row : rows(b, "cart", "loginUserId", user)) {
            if (row.get("drugId").getAsString().equals(drug.get("id").getAsString())) {
                line = row;
            }
        }
        int amount = quantity + (add && line != null ? line.get("amount").getAsInt() : 0);
        if (amount > drug.get("stockNumber").getAsInt()) {
            return Backend.fail(1, "库存不足");
        }
        if (line == null) {
            line = new JsonObject();
            line.addProperty("loginUserId", user);
            line.add("drugId", drug.get("id"));
            b.table(F, "cart").add(line);
        }
        line.addProperty("amount", amount);
        if (amount == 0) {
            b.table(F, "cart").remove(line);
        }
        JsonObject answer = Backend.ok(null);
        answer.addProperty("msg", add ? "已加入购物车" : "购物车已更新");
        return answer;
    }

    /** The user's cart: its lines grouped by the drugs' pharmacies, freight to be settled with the order. */
    private static JsonObject cart(Backend b, JsonObject req) {
        Map<String, JsonArray> lines = new LinkedHashMap<>();
        for (JsonObject row : rows(b, "cart", "loginUserId", drugUser(b, req))) {
            JsonObject item = new JsonObject();
            item.add("drugId", row.get("drugId"));
            item.add("quantity", row.get("amount"));
            String hosName = Backend.str(b.find(F, "drugs", "id", Backend.str(row, "drugId")), "hosName");
            lines.computeIfAbsent(hosName, k -> new JsonArray()).add(item);
        }
        JsonArray groups = new JsonArray();
        for (Map.Entry<String, JsonArray> e : lines.entrySet()) {
            groups.add(drugGroup(b, e.getKey(), e.getValue(), 0));
        }
        JsonObject cart = new JsonObject();
        cart.add("shoppingCartInfos", groups);
        return Backend.ok(cart);
    }

    /**
     * The pay data of the user's unpaid order for WeChat (WECHATPAY) or Alipay (ALIPAY); the order
     * stays unpaid until the provider says it is paid, which no provider does here.
     */
    private static JsonObject payDrugOrder(Backend b, JsonObject req) {
        JsonObject order = drugOrder(b, req);
        String provider = Backend.str(req, "payProvider");
        if (order == null || !"0".equals(Backend.str(order, "status"))) {
            return Backend.fail(1, order == null ? "订单不存在" : "订单已支付或已关闭");
        }
        if (!"ALIPAY".equals(provider) && !"WECHATPAY".equals(provider)) {
            return Backend.fail(1, "暂不支持该支付方式");
        }
        String number = Backend.str(order, "orderNumber");
        String amount = drugOrderView(b, order).getAsJsonObject("orderSummary").get("strTotalPayable").getAsString();
        String payStr = Backend.payStr(provider, number, (int) Math.round(Double.parseDouble(amount) * 100), Backend.str(order, "title"),
                order.get("invalidSeconds").getAsInt() / 60);
        JsonObject obj = new JsonObject();
        obj.addProperty("pay_str", payStr);
        obj.addProperty("out_trade_no", number);
        obj.add("invalidSeconds", order.get("invalidSeconds"));
        return Backend.ok(obj);
    }

    /** One page (pageNo, pageSize) of the user's drug orders, newest first, of one status when given. */
    private static JsonObject drugOrders(Backend b, JsonObject req) {
        List<JsonObject> orders = rows(b, "drugOrders", "loginUserId", drugUser(b, req));
        String status = Backend.str(req, "status");
        orders.removeIf(o -> status != null && !status.equals(Backend.str(o, "status")));
        orders.sort((x, y) -> y.get("createTime").getAsString().compareTo(x.get("createTime").getAsString()));
        int no = Integer.parseInt(Backend.str(req, "pageNo") == null ? "1" : Backend.str(req, "pageNo"));
        int size = Integer.parseInt(Backend.str(req, "pageSize") == null ? "10" : Backend.str(req, "pageSize"));
        JsonArray page = new JsonArray();
        for (int i = (no - 1) * size; i >= 0 && i < orders.size() && i < no * size; i++) {
            page.add(drugOrderView(b, orders.get(i)));
        }
        return Backend.okList(page);
    }

    /** The user's order of the request's orderNumber, or null. */
    private static JsonObject drugOrder(Backend b, JsonObject req) {
        for (JsonObject order : rows(b, "drugOrders", "orderNumber", Backend.str(req, "orderNumber"))) {
            if (order.get("loginUserId").getAsString().equals(drugUser(b, req))) {
                return order;
            }
        }
        return null;
    }

    /** Moves the user's order from state from to state to; fails in any other state. */
    private static JsonObject moveDrugOrder(Backend b, JsonObject req, String from, String to, String msg) {
        JsonObject order = drugOrder(b, req);
        if (order == null) {
            return Backend.fail(1, "订单不存在");
        }
        if (!from.equals(order.get("status").getAsString())) {
            return Backend.fail(1, "订单状态已变化，请刷新");
        }
        order.addProperty("status", to);
        if (Backend.str(req, "content") != null) {
            order.addProperty("7".equals(to) ? "refundReason" : "evaluation", Backend.str(req, "content"));
        }
        JsonObject answer = Backend.ok(null);
        answer.addProperty("msg", msg);
        return answer;
    }

    /**
     * An order as the app reads it: its drugs in one group with the goods total and the freight,
     * and the sum payable (freight collected on delivery is not paid online).
     */
    private static JsonObject drugOrderView(Backend b, JsonObject order) {
        JsonObject view = order.deepCopy();
        view.remove("items");
        view.remove("hosName");
        view.remove("freight");
        double fee = order.get("freight").getAsDouble();
        JsonObject group = drugGroup(b, Backend.str(order, "hosName"), order.getAsJsonArray("items"), fee);
        double goods = group.getAsJsonObject("hosSummary").get("strTotalPayable").getAsDouble();
        JsonArray groups = new JsonArray();
        groups.add(group);
        view.add("orderGroup", groups);
        view.add("orderSummary", payable("1".equals(Backend.str(order, "freightCollectFlag")) ? goods : goods + fee));
        return view;
    }

    /** One pharmacy's drugs (items: drugId and quantity) with the goods total and the freight fee. */
    private static JsonObject drugGroup(Backend b, String hosName, JsonArray items, double fee) {
        JsonArray drugs = new JsonArray();
        double goods = 0;
        for (JsonElement e : items) {
            JsonObject drug = b.find(F, "drugs", "id", Backend.str(e.getAsJsonObject(), "drugId"));
            JsonObject info = new JsonObject();
            info.add("drug", drug);
            info.add("quantity", e.getAsJsonObject().get("quantity"));
            goods += drug.get("sellPrice").getAsDouble() * e.getAsJsonObject().get("quantity").getAsInt();
            drugs.add(info);
        }
        JsonObject freight = new JsonObject();
        freight.addProperty("free", fee == 0);
        freight.addProperty("strFee", String.format("%.2f", fee));
        JsonObject group = new JsonObject();
        group.addProperty("hosName", hosName);
        group.add("drugsInfos", drugs);
        group.add("hosSummary", payable(goods));
        group.add("freightDetail", freight);
        return group;
    }

    private static JsonObject payable(double money) {
        JsonObject summary = new JsonObject();
        summary.addProperty("strTotalPayable", String.format("%.2f", money));
        return summary;
    }

    /** The categories under parent (top level for null), each with its own subcategories. */
    private static JsonArray drugTypes(Backend b, String parent, int level) {
        JsonArray list = new JsonArray();
        for (JsonElement e : b.table(F, "drugTypes")) {
            JsonObject type = e.getAsJsonObject();
            String of = Backend.str(type, "parentId");
            if (parent == null ? of == null : parent.equals(of)) {
                JsonObject item = new JsonObject();
                item.add("id", type.get("id"));
                item.add("classificationName", type.get("classificationName"));
                if (level < 3) {
                    item.add(level == 1 ? "twoDrugsClassificationList" : "threeDrugsClassificationList",
                            drugTypes(b, Backend.str(type, "id"), level + 1));
                }
                list.add(item);
            }
        }
        return list;
    }

    /** A hospital's departments, each with its sub-departments, in the order of the table. */
    private static JsonObject depts(Backend b, String hosId) {
        Map<String, JsonObject> depts = new LinkedHashMap<>();
        for (JsonObject row : rows(b, "depts", "hosId", hosId)) {
            String code = Backend.str(row, "deptCode");
            if (!depts.containsKey(code)) {
                JsonObject dept = new JsonObject();
                dept.addProperty("deptCode", code);
                dept.add("deptName", row.get("deptName"));
                dept.add("item", new JsonArray());
                depts.put(code, dept);
            }
            JsonObject minor = new JsonObject();
            minor.add("ksid", row.get("ksid"));
            minor.add("ksmc", row.get("ksmc"));
            depts.get(code).getAsJsonArray("item").add(minor);
        }
        JsonArray list = new JsonArray();
        depts.values().forEach(list::add);
        return Backend.okList(list);
    }

    /** Keeps the picture and deletes the user's attachments named in deleteIds. */
    private static JsonObject upload(Backend b, JsonObject req) {
        String user = b.userId();
        if (user == null) {
            return Backend.fail(1, "请先登录");
        }
        String content = Backend.str(req, "fileContent");
        if (content == null || Base64.getDecoder().decode(content).length == 0) {
            return Backend.fail(1, "文件为空");
        }
        JsonArray attachments = b.table(F, "attachments");
        if (req.has("deleteIds") && req.get("deleteIds").isJsonArray()) {
            for (JsonElement id : req.getAsJsonArray("deleteIds")) {
                for (int i = attachments.size() - 1; i >= 0; i--) {
                    JsonObject atta = attachments.get(i).getAsJsonObject();
                    if (id.getAsString().equals(Backend.str(atta, "id")) && user.equals(Backend.str(atta, "loginUserId"))) {
                        attachments.remove(i);
                    }
                }
            }
        }
        String id = b.nextId();
        JsonObject atta = new JsonObject();
        atta.addProperty("id", id);
        atta.addProperty("loginUserId", user);
        atta.addProperty("fileName", Backend.str(req, "fileName"));
        atta.addProperty("fileContent", content);
        attachments.add(atta);
        JsonObject obj = new JsonObject();
        obj.addProperty("id", id);
        obj.addProperty("attaFileUrl", "/files/" + id + "/" + Backend.str(req, "fileName"));
        return Backend.ok(obj);
    }

    /** The user's coupons that are unused and not past their end, and the user's points. */
    private static JsonObject deduction(Backend b) {
        String user = b.userId();
        if (user == null) {
            return Backend.fail(1, "请先登录");
        }
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        int count = 0;
        for (JsonObject coupon : rows(b, "coupons", "loginUserId", user)) {
            if ("0".equals(Backend.str(coupon, "couponStatus")) && Backend.str(coupon, "endTime").compareTo(now) >= 0) {
                count++;
            }
        }
        List<JsonObject> points = rows(b, "integrals", "loginUserId", user);
        JsonObject obj = new JsonObject();
        obj.addProperty("discountsCount", count);
        obj.addProperty("integral", points.isEmpty() ? 0 : points.get(0).get("integral").getAsInt());
        return Backend.ok(obj);
    }

    // ------------------------------------------------------------ patients, cards and hospital

    /** The user's patient of id (its "id" or "patId"), or null. */
    private static JsonObject userPat(Backend b, String user, String id) {
        for (JsonObject pat : rows(b, "commpats", "loginUserId", user)) {
            if (id != null && (id.equals(Backend.str(pat, "id")) || id.equals(Backend.str(pat, "patId")))) {
                return pat;
            }
        }
        return null;
    }

    /** The user's rows of a table, only those whose field equals value when a field is given. */
    private static JsonObject userRows(Backend b, String table, String field, String value) {
        String user = b.userId();
        if (user == null) {
            return Backend.fail(1, "请先登录");
        }
        JsonArray list = new JsonArray();
        for (JsonObject row : rows(b, table, "userId", user)) {
            if (field == null || (value != null && value.equals(Backend.str(row, field)))) {
                list.add(row);
            }
        }
        return Backend.okList(list);
    }

    /**
     * The hospital's doctors (queryType "0") or departments (otherwise) of the sub-department ksid
     * (all when empty), each with its sessions that still have numbers; a department's sessions are
     * those without a doctor.
     */
    private static JsonObject regDocs(Backend b, JsonObject req) {
        String hosId = Backend.str(req, "hosId");
        String ksid = Backend.str(req, "ksid");
        boolean docs = "0".equals(Backend.str(req, "queryType"));
        JsonArray list = new JsonArray();
        for (JsonObject doc : rows(b, "regDocs", "yyid", hosId)) {
            boolean isDoc = Backend.str(doc, "ysid") != null;
            if (isDoc != docs || (ksid != null && !ksid.isEmpty() && !ksid.equals(Backend.str(doc, "ksid")))) {
                continue;
            }
            JsonArray schemes = new JsonArray();
            for (JsonElement e : b.table(F, "schemes")) {
                JsonObject scheme = e.getAsJsonObject();
                String of = isDoc ? Backend.str(scheme, "ysid") : Backend.str(scheme, "deptid");
                boolean own = isDoc ? Backend.str(doc, "ysid").equals(of)
                        : Backend.str(scheme, "ysid") == null && Backend.str(doc, "ksid").equals(of);
                if (own && scheme.get("syhs").getAsInt() > 0) {
                    schemes.add(scheme);
                }
            }
            JsonObject group = new JsonObject();
            group.add("schemeList", schemes);
            JsonArray groups = new JsonArray();
            groups.add(group);
            JsonObject item = doc.deepCopy();
            item.add("deptSchemeList", groups);
            list.add(item);
        }
        return Backend.okList(list);
    }

    /** One page (pageNum from 1) of the user's bookings, newest visit first. */
    private static JsonObject bookings(Backend b, JsonObject req) {
        String user = b.userId();
        if (user == null) {
            return Backend.fail(1, "请先登录");
        }
        List<JsonObject> orders = rows(b, "bookings", "userId", user);
        orders.sort((x, y) -> Backend.str(y, "hyrq").compareTo(Backend.str(x, "hyrq")));
        int num = req.has("pageNum") ? req.get("pageNum").getAsInt() : 1;
        int size = req.has("pageSize") ? req.get("pageSize").getAsInt() : 10;
        JsonArray page = new JsonArray();
        for (int i = (num - 1) * size; i < Math.min(orders.size(), num * size); i++) {
            page.add(orders.get(i));
        }
        return Backend.okList(page);
    }

    /** The states of the user's bookings named in ddids. */
    private static JsonObject bookingStates(Backend b, JsonObject req) {
        String user = b.userId();
        JsonArray ddids = req.has("ddids") ? req.getAsJsonArray("ddids") : new JsonArray();
        JsonArray list = new JsonArray();
        for (JsonObject order : rows(b, "bookings", "userId", user)) {
            if (ddids.contains(order.get("ddid"))) {
                JsonObject state = new JsonObject();
                state.add("ddid", order.get("ddid"));
                state.add("ddzt", order.get("ddzt"));
                list.add(state);
            }
        }
        return Backend.okList(list);
    }

    /** Cancels the user's booking while it waits for payment (0) or for the visit (1). */
    private static JsonObject cancelBooking(Backend b, String ddid) {
        JsonObject order = b.find(F, "bookings", "ddid", ddid);
        if (order == null || !Backend.str(order, "userId").equals(b.userId())) {
            return Backend.fail(2, "订单不存在");
        }
        String state = Backend.str(order, "ddzt");
        if (!"0".equals(state) && !"1".equals(state)) {
            return Backend.fail(3, "该订单无法取消");
        }
        order.addProperty("ddzt", "4");
        JsonObject scheme = b.find(F, "schemes", "pbid", Backend.str(order, "pbid"));
        if (scheme != null) {
            scheme.addProperty("syhs", scheme.get("syhs").getAsInt() + 1);
        }
        return Backend.ok(order);
    }

    /**
     * The free numbers of a session: the first syhs (numbers left) that no live booking of it
     * holds.
     */
    private static List<Integer> freeNumbers(Backend b, JsonObject scheme) {
        List<Integer> taken = new ArrayList<>();
        for (JsonObject order : rows(b, "bookings", "pbid", Backend.str(scheme, "pbid"))) {
            if (order.has("xh") && !"4".equals(Backend.str(order, "ddzt"))) {
                taken.add(order.get("xh").getAsInt());
            }
        }
        List<Integer> free = new ArrayList<>();
        for (int xh = 1; free.size() < scheme.get("syhs").getAsInt(); xh++) {
            if (!taken.contains(xh)) {
                free.add(xh);
            }
        }
        return free;
    }

    /** A number of the session with its time: from 08:00 (上午) or 13:30 (下午), ten minutes each. */
    private static JsonObject number(JsonObject scheme, int xh) {
        int minutes = ("上午".equals(Backend.str(scheme, "sxw")) ? 8 * 60 : 13 * 60 + 30) + (xh - 1) * 10;
        JsonObject num = new JsonObject();
        num.addProperty("xh", String.valueOf(xh));
        num.addProperty("jzsj", String.format("%02d:%02d", minutes / 60, minutes % 60));
        return num;
    }

    /**
     * Books a free number (xh; the first free one when not given) of a session for the user's
     * patient, with the visit of 复诊配药 when sent (its drug person must be the patient's): one
     * number less, a booking that waits for payment.
     */
    private static JsonObject book(Backend b, JsonObject req) {
        String user = b.userId();
        if (user == null) {
            return Backend.fail(1, "请先登录");
        }
        JsonObject pat = userPat(b, user, Backend.str(req, "patId"));
        JsonObject scheme = b.find(F, "schemes", "pbid", Backend.str(req, "pbid"));
        if (pat == null || scheme == null) {
            return Backend.fail(2, "就诊人或排班不存在");
        }
        List<Integer> free = freeNumbers(b, scheme);
        if (free.isEmpty()) {
            return Backend.fail(3, "该排班已约满");
        }
        String xh = Backend.str(req, "xh");
        if (xh != null && !free.contains(Integer.parseInt(xh))) {
            return Backend.fail(3, "该号已被预约");
        }
        JsonObject visit = req.has("visit") ? req.getAsJsonObject("visit") : null;
        String drugPersonId = visit == null ? null : Backend.str(visit, "drugPersonId");
        JsonObject drugPerson = b.find(F, "drugPersons", "id", drugPersonId);
        if (drugPersonId != null && !drugPersonId.isEmpty()
                && (drugPerson == null || !Backend.str(pat, "id").equals(Backend.str(drugPerson, "commpatId")))) {
            return Backend.fail(4, "代开药人不存在");
        }
        JsonObject num = number(scheme, xh == null ? free.get(0) : Integer.parseInt(xh));
        scheme.addProperty("syhs", scheme.get("syhs").getAsInt() - 1);
        JsonObject hos = b.find(F, "hospitals", "yyid", Backend.str(req, "hosId"));
        JsonObject doc = Backend.str(scheme, "ysid") == null ? null : b.find(F, "regDocs", "ysid", Backend.str(scheme, "ysid"));
        JsonObject order = new JsonObject();
        order.addProperty("ddid", "gh" + b.nextId());
        order.addProperty("userId", user);
        order.addProperty("ddzt", "0");
        order.add("pbid", scheme.get("pbid"));
        order.add("yyid", req.get("hosId"));
        order.add("yymc", hos == null ? (doc == null ? null : doc.get("yymc")) : hos.get("yymc"));
        order.add("ksmc", scheme.get("deptname"));
        order.addProperty("ysxm", doc == null ? "" : Backend.str(doc, "ysxm"));
        order.add("jzkh", req.get("jzkh"));
        order.addProperty("qhmm", String.valueOf(100000 + Integer.parseInt(b.nextId())));
        order.add("hyrq", scheme.get("pbrq"));
        order.add("brxm", pat.get("commpatName"));
        order.addProperty("xh", num.get("xh").getAsInt());
        order.add("jzsj", num.get("jzsj"));
        order.add("visit", visit);
        b.table(F, "bookings").add(order);
        return Backend.ok(order);
    }

    /**
     * Pays a delivery order of the user that waits for payment, sent to one of the user's
     * addresses by a way of delivery (its fee added) or in the parcel of another waiting order of
     * the user (packageId); a usable coupon (its money off once the amount reaches fullMoney) and
     * up to the user's points (a cent each) come off. The order keeps what was chosen and the
     * amount, and stays unpaid until the provider's notice.
     */
    private static JsonObject payExpress(Backend b, JsonObject req) {
        String user = b.userId();
        JsonObject order = b.find(F, "expressOrders", "id", Backend.str(req, "orderId"));
        if (user == null || order == null || !user.equals(Backend.str(order, "userId")) || !"0".equals(Backend.str(order, "status"))) {
            return Backend.fail(2, "订单不存在或已支付");
        }
        JsonObject address = b.find(F, "addresses", "id", Backend.str(req, "addressId"));
        if (address == null || !user.equals(Backend.str(address, "userId"))) {
            return Backend.fail(3, "请选择收货地址");
        }
        JsonObject parcel = b.find(F, "expressOrders", "id", Backend.str(req, "packageId"));
        JsonObject way = b.find(F, "expressDeliveries", "deliveryName", Backend.str(req, "deliveryName"));
        if (req.has("packageId") ? parcel == null || parcel == order || !user.equals(Backend.str(parcel, "userId"))
                || !"0".equals(Backend.str(parcel, "status")) : way == null) {
            return Backend.fail(3, "请选择配送方式");
        }
        int amount = order.get("totalFee").getAsInt() + (parcel == null ? way.get("deliveryFee").getAsInt() : 0);
        JsonObject coupon = b.find(F, "coupons", "id", Backend.str(req, "couponId"));
        if (req.has("couponId")) {
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            if (coupon == null || !user.equals(Backend.str(coupon, "loginUserId")) || !"0".equals(Backend.str(coupon, "couponStatus"))
                    || Backend.str(coupon, "endTime").compareTo(now) < 0 || coupon.get("fullMoney").getAsInt() > amount) {
                return Backend.fail(4, "优惠券不可用");
            }
            amount = Math.max(0, amount - coupon.get("reductionMoney").getAsInt());
        }
        List<JsonObject> points = rows(b, "integrals", "loginUserId", user);
        int integral = req.has("integral") ? req.get("integral").getAsInt() : 0;
        if (integral > amount || integral > (points.isEmpty() ? 0 : points.get(0).get("integral").getAsInt())) {
            return Backend.fail(4, "积分不足");
        }
        String provider = Backend.str(req, "payProvider");
        if (!"ALIPAY".equals(provider) && !"WECHATPAY".equals(provider)) {
            return Backend.fail(5, "暂不支持该支付方式");
        }
        amount -= integral;
        order.add("addressId", address.get("id"));
        order.add("address", address.get("address"));
        order.add("deliveryName", way == null ? null : way.get("deliveryName"));
        order.add("packageId", parcel == null ? null : parcel.get("id"));
        order.add("couponId", req.get("couponId"));
        order.addProperty("integral", integral);
        order.addProperty("payAmount", amount);
        order.addProperty("payProvider", provider);
        String number = Backend.str(order, "id") + "-" + b.nextId();
        JsonObject pay = new JsonObject();
        pay.addProperty("pay_str", Backend.payStr(provider, number, amount, number, 15));
        return Backend.ok(pay);
    }

    /** The prescriptions of the user's patient at the hospital, of the card kh when given. */
    private static JsonObject prescriptions(Backend b, JsonObject req) {
        String user = b.userId();
        if (user == null) {
            return Backend.fail(1, "请先登录");
        }
        JsonObject pat = userPat(b, user, Backend.str(req, "patId"));
        String kh = Backend.str(req, "kh");
        JsonArray list = new JsonArray();
        for (JsonObject p : rows(b, "prescriptions", "hosId", Backend.str(req, "hosId"))) {
            if (pat != null && Backend.str(pat, "patId").equals(Backend.str(p, "patId"))
                    && (kh == null || kh.isEmpty() || kh.equals(Backend.str(p, "kh")))) {
                list.add(p);
            }
        }
        return Backend.okList(list);
    }

    /** Adds the card compatRecord at the hospital to the user's patient; a card is bound once. */
    private static JsonObject bindCard(Backend b, JsonObject req) {
        String user = b.userId();
        JsonObject pat = user == null ? null : userPat(b, user, Backend.str(req, "patId"));
        JsonObject hos = b.find(F, "hospitals", "yyid", Backend.str(req, "hosId"));
        String kh = Backend.str(req, "compatRecord");
        if (pat == null || hos == null || kh == null || kh.isEmpty()) {
            return Backend.fail(2, "就诊人或医院不存在");
        }
        for (JsonElement r : pat.getAsJsonArray("userCommonPatRecords")) {
            if (kh.equals(Backend.str(r.getAsJsonObject(), "compatRecord"))) {
                return Backend.fail(3, "该就诊卡已绑定");
            }
        }
        JsonObject record = new JsonObject();
        record.addProperty("compatRecord", kh);
        record.add("bookHosId", hos.get("yyid"));
        record.add("bookHosName", hos.get("yymc"));
        pat.getAsJsonArray("userCommonPatRecords").add(record);
        return Backend.ok(pat);
    }

    /** Adds a patient to the user, without cards. */
    private static JsonObject savePat(Backend b, JsonObject req) {
        String user = b.userId();
        if (user == null) {
            return Backend.fail(1, "请先登录");
        }
        String id = b.nextId();
        JsonObject pat = new JsonObject();
        pat.addProperty("id", "cp" + id);
        pat.addProperty("patId", "p" + id);
        pat.addProperty("loginUserId", user);
        pat.add("commpatName", req.get("commpatName"));
        pat.add("commpatIdcard", req.get("commpatIdcard"));
        pat.add("commpatMobile", req.get("commpatMobile"));
        pat.addProperty("isDefault", "0");
        pat.addProperty("self", false);
        pat.addProperty("realNameAuthStatus", "1");
        pat.add("userCommonPatRecords", new JsonArray());
        b.table(F, "commpats").add(pat);
        return Backend.ok(pat);
    }

    /**
     * Changes the fields given of the user's patient: name, id card and phone unless a card is
     * bound to it; relationship and area always.
     */
    private static JsonObject updatePat(Backend b, JsonObject req) {
        String user = b.userId();
        JsonObject pat = user == null ? null : userPat(b, user, Backend.str(req, "id"));
        if (pat == null) {
            return Backend.fail(2, "就诊人不存在");
        }
        String[] locked = {"commpatName", "commpatIdcard", "commpatMobile"};
        for (String field : locked) {
            if (Backend.str(req, field) != null && pat.getAsJsonArray("userCommonPatRecords").size() > 0) {
                return Backend.fail(3, "您已经绑定过就诊卡，信息不能修改");
            }
        }
        for (String field : new String[]{"commpatName", "commpatIdcard", "commpatMobile", "relationship", "areaCode", "areaName"}) {
            if (Backend.str(req, field) != null) {
                pat.add(field, req.get(field));
            }
        }
        return Backend.ok(pat);
    }

    /** Unbinds the card compatRecord of the user's patient, or makes it its first (default) card. */
    private static JsonObject moveCard(Backend b, JsonObject req, boolean toFirst) {
        String user = b.userId();
        JsonObject pat = user == null ? null : userPat(b, user, Backend.str(req, "patId"));
        JsonArray records = pat == null ? new JsonArray() : pat.getAsJsonArray("userCommonPatRecords");
        for (int i = 0; i < records.size(); i++) {
            if (records.get(i).getAsJsonObject().get("compatRecord").getAsString().equals(Backend.str(req, "compatRecord"))) {
                JsonElement record = records.remove(i);
                if (toFirst) {
                    JsonArray moved = new JsonArray();
                    moved.add(record);
                    moved.addAll(records);
                    pat.add("userCommonPatRecords", moved);
                }
                return Backend.ok(pat);
            }
        }
        return Backend.fail(2, "就诊卡不存在");
    }

    /** Verifies the user's patient by name and id card number: both must be the patient's. */
    private static JsonObject verifyRealName(Backend b, JsonObject req) {
        String user = b.userId();
        JsonObject pat = user == null ? null : userPat(b, user, Backend.str(req, "id"));
        if (pat == null) {
            return Backend.fail(2, "就诊人不存在");
        }
        if (!Backend.str(pat, "commpatName").equals(Backend.str(req, "commpatName"))
                || !Backend.str(pat, "commpatIdcard").equalsIgnoreCase(String.valueOf(Backend.str(req, "commpatIdcard")))) {
            return Backend.fail(3, "姓名或身份证号不一致");
        }
        pat.addProperty("realNameAuthStatus", "0");
        return Backend.ok(pat);
    }

    /** Verifies the user's patient by a certificate: its type, number, name, sex and pictures. */
    private static JsonObject saveRealName(Backend b, JsonObject req) {
        String user = b.userId();
        JsonObject pat = user == null ? null : userPat(b, user, Backend.str(req, "id"));
        if (pat == null) {
            return Backend.fail(2, "就诊人不存在");
        }
        for (String field : new String[]{"certificateType", "commpatName", "commpatIdcard"}) {
            if (Backend.str(req, field) == null || Backend.str(req, field).isEmpty()) {
                return Backend.fail(3, "请填写完整的证件信息");
            }
        }
        for (String field : new String[]{"certificateType", "commpatName", "commpatIdcard", "sex", "imageIds"}) {
            if (req.has(field)) {
                pat.add(field, req.get(field));
            }
        }
        pat.addProperty("realNameAuthStatus", "0");
        return Backend.ok(pat);
    }
}
