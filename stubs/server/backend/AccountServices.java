package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * The backend replacement's account services: help articles and the register captcha.
 */
class AccountServices {

    private static final Random random = new Random();

    static void register(Backend b) {
        b.on("smarthos.information.news.commguide.list", req -> guideList(b));
        b.on("smarthos.information.news.info", req -> Backend.ok(article(b.find("account", "news", "id", Backend.str(req, "id")))));
        b.on("smarthos.information.news.system.list", req -> systemNews(b, Backend.str(req, "newsTitle")));
        b.on("smarthos.captcha.pat.code.new.register", req -> codeImage(b, req));
        b.on("smarthos.captcha.pat.graphical.code.check", req -> codeCheck(b, req));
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
