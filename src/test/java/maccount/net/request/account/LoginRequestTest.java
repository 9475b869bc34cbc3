/*
 * Sends password logins to the test server and checks both the returned user and the session token
 * the request stores. `login` clears any token, sends one request and consumes its single answer,
 * so consecutive calls in one test don't see each other's results.
 */
package maccount.net.request.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.retrofits.net.common.RequestContext;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import maccount.net.res.user.UserPatDTO;
import modulebase.net.base.HttpSession;
import testing.BackendCase;

public class LoginRequestTest extends BackendCase {

    // EncryptUtil.encrypt("abc123"), the seeded user's password as the login screen sends it
    private static final String PASSWORD = "e9a5b934db6905019371cfe0d9a9ede8";

    private final List<Object[]> answers = new ArrayList<>();
    private final RequestContext context = (what, obj, msg, other) -> answers.add(new Object[]{what, obj, msg});

    /**
     * Clearing the token first means a failed login can be shown to leave no token. `remove(0)`
     * empties the list so that the next call waits for a fresh answer.
     */
    private Object[] login(String phone, String password) throws Exception {
        HttpSession.setToken(null);
        LoginRequest request = new LoginRequest(context);
        request.setPasswordLogin(phone, password, "cid-1");
        request.request();
        await(() -> !answers.isEmpty());
        return answers.remove(0);
    }

    @Test
    public void registeredUserLogsInAndGetsAToken() throws Exception {
        // Code 300 carries a `UserPatDTO`. `setPatIdCard` is called before its fields are read,
        // and the backend maps the stored token to user `u1`.
        Object[] answer = login("13800000000", PASSWORD);
        assertEquals(300, answer[0]);
        UserPatDTO user = (UserPatDTO) answer[1];
        user.setPatIdCard();
        assertEquals("陈志明", user.pat.patName);
        assertEquals("13800000000", user.pat.patMobile);
        assertEquals("cp1", user.userCommonPatVo.id);
        assertEquals("杭州市第一人民医院", user.homePatHospitalVo.getHosName());
        assertEquals("u1", backend.sessions.get(HttpSession.getToken()));
    }

    @Test
    public void wrongPasswordAndUnknownPhoneGiveTheServersCodes() throws Exception {
        // Changing every 'e' to 'f' alters the hash so it no longer matches: this gives 501 with
        // the wrong-account message and sets no token, while an unregistered phone gives 506.
        Object[] answer = login("13800000000", PASSWORD.replace('e', 'f'));
        assertEquals(501, answer[0]);
        assertEquals("账号或密码错误", answer[2]);
        assertNull(HttpSession.getToken());
        assertEquals(506, login("13811112222", PASSWORD)[0]);
    }
}
