/*
 * Runs the deduction query through a RequestContext lambda that records the what code, object and
 * message of each answer. It runs once with a session token and once without. query() waits for an
 * answer and removes it, so each call reads its own answer.
 */
package modulebase.net.manager.deduction;

import static org.junit.Assert.assertEquals;

import com.retrofits.net.common.RequestContext;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import modulebase.net.base.HttpSession;
import modulebase.net.res.deduction.DeductionRes;
import testing.BackendCase;

public class QueryRequestTest extends BackendCase {

    private final List<Object[]> answers = new ArrayList<>();
    private final RequestContext screen = (what, obj, msg, other) -> answers.add(new Object[]{what, obj, msg});

    private Object[] query() throws Exception {
        new QueryRequest(screen).request();
        await(() -> !answers.isEmpty());
        return answers.remove(0);
    }

    @Test
    public void countsUnusedCouponsInDateAndThePoints() throws Exception {
        // Maps this token to user u1 in the backend's sessions and sets it on HttpSession, so the
        // query runs as that user.
        backend.sessions.put("t-u1", "u1");
        HttpSession.setToken("t-u1");
        Object[] answer = query();
        assertEquals(1000, answer[0]);
        DeductionRes res = (DeductionRes) answer[1];
        // The coupon count comes back as display text, not as a number.
        assertEquals("2张可用", res.getDiscountsCount());
        assertEquals(360, res.getIntegral());
    }

    @Test
    public void withoutLoginTheQueryFails() throws Exception {
        // With no token, the answer carries a different what code and the login prompt as its
        // message.
        HttpSession.setToken(null);
        Object[] answer = query();
        assertEquals(1001, answer[0]);
        assertEquals("请先登录", answer[2]);
    }
}
