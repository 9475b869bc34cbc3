/*
 * Registers account handlers on the Backend under their service names; they read and change the
 * in-memory account, home and nurse tables through find and table, and answer with ok, okList or
 * fail. Login and registration put a new token into the shared sessions map, and handlers that
 * need a user get it from userId, which looks up the token Backend.call set for the request. Codes
 * work in pairs: sendCode adds a row to smsCodes that takeCode removes once it matches, and
 * codeImage stores a captcha result that codeCheck removes when it is answered right. No text
 * message or call leaves this process.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Random;
import java.util.UUID;
import java.util.function.Function;

import javax.imageio.ImageIO;

/**
 * The backend replacement's account services: help articles, the register captcha, text message
 * and voice codes, registration, login (by password or by a sent code) and logout, password
 * reset, mobile change and cancelling the account; the user's points records, payment records
 * and coupons.
 */
class AccountServices {

    private static final Random random = new Random();

    static void register(Backend b) {
        b.on("smarthos.information.news.commguide.list", req -> guideList(b));
        b.on("smarthos.information.news.info", req -> {
            JsonObject news = b.find("account", "news", "id", Backend.str(req, "id"));
            return Backend.ok(article(news != null ? news : b.find("home", "news", "id", Backend.str(req, "id"))));
        });
        b.on("smarthos.information.news.system.list", req -> systemNews(b, Backend.str(req, "newsTitle")));
        b.on("smarthos.captcha.pat.code.new.register", req -> codeImage(b, req));
        b.on("smarthos.captcha.pat.graphical.code.check", req -> codeCheck(b, req));
        b.on("smarthos.user.pat.login", req -> {
            JsonObject user = b.find("account", "users", "patMobile", Backend.str(req, "patMobile"));
            if (user == null) {
                return Backend.fail(506, "该手机号未注册");
            }
            if (!user.get("patPassword").getAsString().equals(Backend.str(req, "patPassword"))) {
                return Backend.fail(501, "账号或密码错误");
            }
            return login(b, user, req);
        });
        b.on("smarthos.user.pat.code.login", req -> withCode(b, req, user -> login(b, user, req)));
        b.on("smarthos.captcha.pat.sms.send", req -> sendCode(b, req, false));
        b.on("smarthos.captcha.pat.voice.send", req -> {
            req.addProperty("codeType", "11".equals(Backend.str(req, "type")) ? "register" : "login");
            return sendCode(b, req, true);
        });
        b.on("smarthos.user.pat.register", req -> {
            String mobile = Backend.str(req, "phone");
            if (b.find("account", "users", "patMobile", mobile) != null) {
                return Backend.fail(507, "该手机号已注册");
            }
            if (!takeCode(b, mobile, Backend.str(req, "cid"), Backend.str(req, "captcha"))) {
                return Backend.fail(502, "验证码错误");
            }
            String idcard = Backend.str(req, "patIdcard");
            JsonObject user = new JsonObject();
            user.addProperty("id", "u" + b.nextId());
            user.addProperty("patName", Backend.str(req, "patName"));
            user.addProperty("patMobile", mobile);
            user.addProperty("patPassword", Backend.str(req, "patPassword"));
            user.addProperty("patIdcard", idcard == null ? "" : idcard);
            user.addProperty("patGender", "");
            user.addProperty("patAvatar", "");
            user.addProperty("invitationCode", "YD" + b.nextId());
            user.addProperty("invitedBy", Backend.str(req, "invitationCode"));
            user.addProperty("postStationAdmin", false);
            b.table("account", "users").add(user);
            return login(b, user, req);
        });
        b.on("smarthos.user.pat.password.reset", req -> withCode(b, req, user -> {
            user.addProperty("patPassword", Backend.str(req, "patPassword"));
            return Backend.ok(null);
        }));
        b.on("smarthos.user.pat.mobile.change", req -> {
            JsonObject user = b.find("account", "users", "id", b.userId());
            if (user == null) {
                return Backend.fail(1, "请先登录");
            }
            String mobile = Backend.str(req, "newMobile");
            if (b.find("account", "users", "patMobile", mobile) != null) {
                return Backend.fail(507, "该手机号已注册");
            }
            if (!takeCode(b, user.get("patMobile").getAsString(), Backend.str(req, "verifyCodeId"), Backend.str(req, "verifyCode"))) {
                return Backend.fail(502, "验证码错误");
            }
            user.addProperty("patMobile", mobile);
            return Backend.ok(null);
        });
        b.on("smarthos.user.pat.deactivation.tips", req -> Backend.ok(b.data.getAsJsonObject("account").get("deactivation")));
        b.on("smarthos.user.pat.deactivation", req -> {
            String id = b.userId();
            if (id == null || !id.equals(Backend.str(req, "patId"))) {
                return Backend.fail(1, "请先登录");
            }
            b.table("account", "users").remove(b.find("account", "users", "id", id));
            b.sessions.values().removeIf(id::equals);
            return Backend.ok(null);
        });
        b.on("smarthos.user.integral.record.list", req -> records(b, "integralRecords", "createTime"));
        b.on("smarthos.user.pay.record.list", req -> records(b, "payRecords", "tradeTime"));
        b.on("smarthos.user.coupon.list", req -> coupons(b, Backend.str(req, "couponStatus")));
        b.on("smarthos.user.pat.logout", req -> {
            String user = b.userId();
            if (user == null) {
                return Backend.fail(1, "请先登录");
            }
            b.sessions.values().removeIf(user::equals);
            return Backend.ok(null);
        });
    }

    /** A new token for the user, and the user as UserPatDTO: pat shows the id card and mobile masked. */
    private static JsonObject login(Backend b, JsonObject user, JsonObject req) {
        String id = user.get("id").getAsString();
        String token = UUID.randomUUID().toString().replace("-", "");
        b.sessions.put(token, id);
        user.addProperty("clientId", Backend.str(req, "clientId"));
        String mobile = user.get("patMobile").getAsString();
        String idcard = user.get("patIdcard").getAsString();
        String maskedIdcard = idcard.length() < 15 ? idcard : idcard.substring(0, 6) + "********" + idcard.substring(14);
        JsonObject pat = new JsonObject();
        for (String field : new String[]{"id", "patName", "patGender", "patAvatar", "invitationCode"}) {
            pat.add(field, user.get(field));
        }
        pat.addProperty("patMobile", mobile.substring(0, 3) + "****" + mobile.substring(7));
        pat.addProperty("patIdcard", maskedIdcard);
        JsonObject patPrivate = new JsonObject();
        patPrivate.addProperty("patMobile", mobile);
        patPrivate.addProperty("patIdcard", idcard);
        JsonObject obj = new JsonObject();
        obj.add("pat", pat);
        obj.add("patPrivate", patPrivate);
        obj.add("postStationAdmin", user.get("postStationAdmin"));
        obj.add("homePatHospitalVo", hospital(b, user));
        for (JsonElement e : b.table("home", "commpats")) {
            JsonObject commpat = e.getAsJsonObject();
            if (id.equals(Backend.str(commpat, "loginUserId")) && commpat.get("self").getAsBoolean()) {
                obj.add("userCommonPatVo", commpat);
            }
        }
        obj.addProperty("token", token);
        return Backend.ok(obj);
    }

    /**
     * The user's hospital: the one last chosen (smarthos.home.pat.choose.hospital.save), else the
     * one the user is registered at, else the first service hospital.
     */
    private static JsonObject hospital(Backend b, JsonObject user) {
        JsonObject choice = b.find("nurse", "hosChoices", "loginUserId", user.get("id").getAsString());
        JsonObject hospital = b.find("nurse", "hospitals", "id", Backend.str(choice != null ? choice : user, "hosId"));
        if (hospital == null) {
            hospital = b.table("nurse", "hospitals").get(0).getAsJsonObject();
        }
        JsonObject vo = new JsonObject();
        vo.add("id", hospital.get("id"));
        vo.add("hosName", hospital.get("hosName"));
        return vo;
    }

    /**
     * Sends a six-digit code to the number: for a login, a password or a mobile change the number
     * must be registered (a mobile change: the logged-in user's), for a registration not. The
     * answer is the code's id; the code itself stays in the smsCodes table, as the text message.
     * A voice call (type 11 registration, else login) reads out the code last sent to the number
     * and not yet used, under its id, or a new one.
     */
    private static JsonObject sendCode(Backend b, JsonObject req, boolean voice) {
        String mobile = Backend.str(req, "patMobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return Backend.fail(1, "请输入正确的手机号码");
        }
        JsonObject user = b.find("account", "users", "patMobile", mobile);
        String type = Backend.str(req, "codeType");
        if ("register".equals(type) && user != null) {
            return Backend.fail(507, "该手机号已注册");
        }
        if (!"register".equals(type) && user == null) {
            return Backend.fail(506, "该手机号未注册");
        }
        if ("mobile".equals(type) && !user.get("id").getAsString().equals(b.userId())) {
            return Backend.fail(1, "请先登录");
        }
        JsonArray codes = b.table("account", "smsCodes");
        for (int i = codes.size() - 1; voice && i >= 0; i--) {
            if (mobile.equals(Backend.str(codes.get(i).getAsJsonObject(), "patMobile"))) {
                return Backend.ok(codes.get(i).getAsJsonObject().get("id"));
            }
        }
        JsonObject sent = new JsonObject();
        sent.addProperty("id", "sms" + b.nextId());
        sent.addProperty("patMobile", mobile);
        sent.addProperty("code", String.format("%06d", random.nextInt(1000000)));
        codes.add(sent);
        return Backend.ok(sent.get("id"));
    }

    /**
     * Answers with then(user) for the registered user of the request's patMobile when its code
     * (verifyCode, sent under verifyCodeId) is right; 506 for an unregistered number, 502 for a
     * wrong code.
     */
    private static JsonObject withCode(Backend b, JsonObject req, Function<JsonObject, JsonObject> then) {
        String mobile = Backend.str(req, "patMobile");
        JsonObject user = b.find("account", "users", "patMobile", mobile);
        if (user == null) {
            return Backend.fail(506, "该手机号未注册");
        }
        if (!takeCode(b, mobile, Backend.str(req, "verifyCodeId"), Backend.str(req, "verifyCode"))) {
            return Backend.fail(502, "验证码错误");
        }
        return then.apply(user);
    }

    /** Whether code is the one sent to mobile under codeId; a right code is used up. */
    private static boolean takeCode(Backend b, String mobile, String codeId, String code) {
        JsonObject sent = b.find("account", "smsCodes", "id", codeId);
        if (sent == null || !mobile.equals(Backend.str(sent, "patMobile")) || !sent.get("code").getAsString().equals(code)) {
            return false;
        }
        b.table("account", "smsCodes").remove(sent);
        return true;
    }

    /** The login user's rows of an account table, newest (last added) first, with their time. */
    private static JsonObject records(Backend b, String table, String time) {
        String user = b.userId();
        if (user == null) {
            return Backend.fail(1, "请先登录");
        }
        JsonArray rows = b.table("account", table);
        JsonArray list = new JsonArray();
        for (int i = rows.size() - 1; i >= 0; i--) {
            JsonObject row = rows.get(i).getAsJsonObject().deepCopy();
            if (user.equals(Backend.str(row, "loginUserId"))) {
                row.addProperty(time, iso(Backend.str(row, time)));
                list.add(row);
            }
        }
        return Backend.okList(list);
    }

    /**
     * The login user's coupons (the home coupons the deduction query counts), an unused one past
     * its end as expired (couponStatus 2); only those of couponStatus when it is given.
     */
    private static JsonObject coupons(Backend b, String couponStatus) {
        String user = b.userId();
        if (user == null) {
            return Backend.fail(1, "请先登录");
        }
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        JsonArray list = new JsonArray();
        for (JsonElement e : b.table("home", "coupons")) {
            JsonObject coupon = e.getAsJsonObject().deepCopy();
            if (!user.equals(Backend.str(coupon, "loginUserId"))) {
                continue;
            }
            if ("0".equals(Backend.str(coupon, "couponStatus")) && Backend.str(coupon, "endTime").compareTo(now) < 0) {
                coupon.addProperty("couponStatus", "2");
            }
            if (couponStatus == null || couponStatus.equals(Backend.str(coupon, "couponStatus"))) {
                coupon.addProperty("startTime", iso(Backend.str(coupon, "startTime")));
                coupon.addProperty("endTime", iso(Backend.str(coupon, "endTime")));
                list.add(coupon);
            }
        }
        return Backend.okList(list);
    }

    /** A stored time (yyyy-MM-dd HH:mm:ss, this machine's time) as the app reads dates: ISO 8601. */
    private static String iso(String time) {
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time);
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX").format(date);
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject guideList(Backend b) {
        JsonArray list = new JsonArray();
        for (JsonElement e : b.table("account", "news")) {
            JsonObject news = e.getAsJsonObject();
            if ("guide".equals(Backend.str(news, "category"))) {
                JsonObject item = new JsonObject();
                item.add("id", news.get("id"));
                item.add("title", news.get("title"));
                list.add(item);
            }
        }
        return Backend.okList(list);
    }

    /** The system article of that title; none gives an empty success. */
    private static JsonObject systemNews(Backend b, String title) {
        for (JsonElement e : b.table("account", "news")) {
            JsonObject news = e.getAsJsonObject();
            if ("system".equals(Backend.str(news, "category")) && news.get("title").getAsString().equals(title)) {
                return Backend.ok(article(news));
            }
        }
        return Backend.ok(null);
    }

    private static JsonObject article(JsonObject news) {
        if (news == null) {
            return null;
        }
        JsonObject obj = news.deepCopy();
        obj.remove("category");
        return obj;
    }

    /** A new sum or difference to calculate, drawn as a PNG; the result is kept for the check. */
    private static JsonObject codeImage(Backend b, JsonObject req) {
        String mobile = Backend.str(req, "patMobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return Backend.fail(1, "请输入正确的手机号码");
        }
        int x = 1 + random.nextInt(9);
        int y = 1 + random.nextInt(9);
        boolean plus = random.nextBoolean() || x < y;
        JsonObject captcha = new JsonObject();
        captcha.addProperty("businessId", b.nextId());
        captcha.addProperty("patMobile", mobile);
        captcha.addProperty("result", String.valueOf(plus ? x + y : x - y));
        b.table("account", "captchas").add(captcha);
        JsonObject obj = new JsonObject();
        obj.addProperty("businessId", captcha.get("businessId").getAsString());
        obj.addProperty("base64Url", draw(x + (plus ? "+" : "-") + y + "="));
        return Backend.ok(obj);
    }

    private static JsonObject codeCheck(Backend b, JsonObject req) {
        JsonObject captcha = b.find("account", "captchas", "businessId", Backend.str(req, "businessId"));
        if (captcha == null || !captcha.get("patMobile").getAsString().equals(Backend.str(req, "patMobile"))) {
            return Backend.fail(1, "验证码已失效，请重新获取");
        }
        String answer = Backend.str(req, "calculationResult");
        if (answer == null || !answer.trim().equals(captcha.get("result").getAsString())) {
            return Backend.fail(2, "验证码错误");
        }
        b.table("account", "captchas").remove(captcha);
        return Backend.ok(null);
    }

    // Segments a..g of a seven-segment digit: top, upper right, lower right, bottom, lower left,
    // upper left, middle.
    private static final String[] DIGITS = {"abcdef", "bc", "abged", "abgcd", "fgbc", "afgcd", "afgedc", "abc", "abcdefg", "abcdfg"};

    /** Draws the text (digits, +, -, =) with line segments, so no font is needed. */
    private static String draw(String text) {
        BufferedImage image = new BufferedImage(24 * text.length() + 16, 44, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(240, 244, 250));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(new Color(180, 190, 210));
        for (int i = 0; i < 6; i++) {
            g.drawLine(random.nextInt(image.getWidth()), random.nextInt(44), random.nextInt(image.getWidth()), random.nextInt(44));
        }
        g.setColor(new Color(15, 90, 168));
        for (int i = 0; i < text.length(); i++) {
            int x = 10 + 24 * i;
            int y = 8 + random.nextInt(5);
            char c = text.charAt(i);
            String segments = Character.isDigit(c) ? DIGITS[c - '0'] : c == '+' ? "g|" : c == '-' ? "g" : "g_";
            for (char s : segments.toCharArray()) {
                switch (s) {
                    case 'a': g.fillRect(x, y, 14, 3); break;
                    case 'b': g.fillRect(x + 12, y, 3, 14); break;
                    case 'c': g.fillRect(x + 12, y + 13, 3, 14); break;
                    case 'd': g.fillRect(x, y + 25, 14, 3); break;
                    case 'e': g.fillRect(x, y + 13, 3, 14); break;
                    case 'f': g.fillRect(x, y, 3, 14); break;
                    case 'g': g.fillRect(x, y + 12, 14, 3); break;
                    case '|': g.fillRect(x + 6, y + 6, 3, 15); break;
                    default: g.fillRect(x, y + 18, 14, 3); break;
                }
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }
}
