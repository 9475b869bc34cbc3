/*
 * Sends help-content and captcha requests to the local test server and checks the callback each
 * one produces. Every callback goes into `answers`, and `send` returns the answer belonging to the
 * request it just sent. Result codes are matched as numbers: 300 for the guide list, 800 for an
 * article, 8002 to 8004 for the captcha, and 301 when no server answers.
 */
package maccount.net.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.retrofits.net.common.RequestContext;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.imageio.ImageIO;

import maccount.net.res.help.CodeImageRes;
import maccount.net.res.help.HelpDetailsRes;
import maccount.net.res.help.HelpRes;
import modulebase.net.base.BaseRequest;
import testing.BackendCase;

public class HelpRequestTest extends BackendCase {

    /**
     * Each callback is stored as `[what, obj, msg]`; the fourth argument is dropped.
     */
    private final List<Object[]> answers = new ArrayList<>();
    private final RequestContext context = (what, obj, msg, other) -> answers.add(new Object[]{what, obj, msg});

    /**
     * Notes the list size before sending and waits for it to grow, so an answer left over from an
     * earlier request is never returned; this assumes each request calls back once.
     */
    private Object[] send(BaseRequest request) throws Exception {
        int before = answers.size();
        request.request();
        await(() -> answers.size() > before);
        return answers.get(before);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void guidesAndArticles() throws Exception {
        // The request is first set up as a guide-list call and only then sent; three guides come
        // back with code 300.
        HelpListRequest list = new HelpListRequest(context);
        list.requestGuideList();
        Object[] answer = send(list);
        assertEquals(300, answer[0]);
        List<HelpRes> guides = (List<HelpRes>) answer[1];
        assertEquals(3, guides.size());

        HelpDetailsRequest details = new HelpDetailsRequest(context);
        // Asks for the article of the second guide by its id, which returns code 800 and that
        // article.
        details.requestNewsById(guides.get(1).id);
        answer = send(details);
        assertEquals(800, answer[0]);
        assertEquals("如何添加就诊人", ((HelpDetailsRes) answer[1]).title);

        // The same request object is set up again and resent, this time for the default terms
        // article.
        details.requestDefaultSystemNews();
        assertEquals("使用条款", ((HelpDetailsRes) send(details)[1]).title);
    }

    @Test
    public void captchaIsCheckedAgainstTheStoredResult() throws Exception {
        CaptchaImageRequest image = new CaptchaImageRequest(context);
        image.requestCodeImage("13800138000");
        Object[] answer = send(image);
        assertEquals(8002, answer[0]);
        CodeImageRes code = (CodeImageRes) answer[1];
        // The Base64 payload must decode to bytes that `ImageIO` recognises as an image, since
        // `read` returns null for an unknown format.
        assertNotNull(ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(code.base64Url))));
        // The expected answer is read from the backend's captcha store by business id, so the test
        // never has to solve the image.
        String result = backend.find("account", "captchas", "businessId", code.businessId).get("result").getAsString();

        CaptchaVerifyRequest verify = new CaptchaVerifyRequest(context);
        // Appending "1" to the stored answer guarantees a wrong one, which gives 8004 and the
        // wrong-code message; the exact answer then gives 8003.
        verify.submitCodeCheck("13800138000", code.businessId, result + "1");
        answer = send(verify);
        assertEquals(8004, answer[0]);
        assertEquals("验证码错误", answer[2]);

        verify.submitCodeCheck("13800138000", code.businessId, result);
        assertEquals(8003, send(verify)[0]);
    }

    @Test
    public void noServerGivesTheBusyMessage() throws Exception {
        // With the server stopped, the failed connection still reaches the callback, as 301 with
        // the server-busy message.
        backend.stop();
        HelpListRequest list = new HelpListRequest(context);
        list.requestGuideList();
        Object[] answer = send(list);
        assertEquals(301, answer[0]);
        assertEquals("服务器繁忙，请稍后再试", answer[2]);
    }
}
