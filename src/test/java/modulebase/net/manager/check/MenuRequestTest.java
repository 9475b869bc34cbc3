/*
 * Sends the menu request with a null argument and a callback that stores each successful result.
 * The test waits for the first result, then checks the bottom-menu group's five tabs and their
 * order.
 */
package modulebase.net.manager.check;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import modulebase.net.res.check.CheckIsShowRes;
import testing.BackendCase;

public class MenuRequestTest extends BackendCase {

    @Test
    public void bottomMenuHoldsTheFiveTabs() throws Exception {
        List<CheckIsShowRes> answers = new ArrayList<>();
        MenuRequest request = new MenuRequest(null);
        request.setCallback(new MenuRequest.MenuCallback() {
            @Override
            public void onSuccess(Object res) {
                answers.add((CheckIsShowRes) res);
            }

            @Override
            public void onFailure(String msg) {
            }
        });
        request.request();
        // The answer arrives asynchronously, so the test polls until onSuccess has stored one.
        // onFailure does nothing, so a failure only leaves the list empty.
        await(() -> !answers.isEmpty());
        CheckIsShowRes res = answers.get(0);
        assertEquals(0, res.code);
        CheckIsShowRes.CheckIsShowObj1 bottom = res.list.get(0);
        assertEquals("BOTTOM_MENU", bottom.moudleType);
        StringBuilder tabs = new StringBuilder();
        for (CheckIsShowRes.CheckIsShowObj2 menu : bottom.appMenuControlVoList) {
            // Each tab appends its code, its name and a space. The expected string therefore ends
            // in a space and also fixes the order of the tabs.
            tabs.append(menu.identificationCode).append(menu.menuName).append(' ');
        }
        assertEquals("3000001首页 3000004健康 3000002药品商城 3000005订单 3000003我的 ", tabs.toString());
    }
}
