/*
 * Tests the "Mine" page fragment hosted in `PageCase`'s activity. The page shows the profile and a
 * grid of shortcuts loaded from the server, and the tests check the shortcut order, the
 * customer-service call prompt, navigation targets, cache clearing and the version check. `open`
 * must run first in every test: it hosts the page, loads it and waits until the shortcuts are laid
 * out.
 */
package maccount.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import maccount.R;
import modulebase.util.common.CacheUtil;
import modulebase.ui.view.dialog.CallDialog;
import testing.PageCase;

public class MineFragmentTest extends PageCase {

    private RecyclerView menus;

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Collects the names of the grid's current child views in order, so an index from this list is
     * also a valid `getChildAt` index. Shortcuts not yet laid out are missing from it.
     */
    private List<String> shortcuts() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < menus.getChildCount(); i++) {
            names.add(((TextView) menus.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    /** Opens the page and loads it, as Main2Activity does when its tab is chosen. */
    private void open() throws Exception {
        // The fragment is hosted and then loaded explicitly. The clear-cache shortcut appearing
        // signals that the server's shortcut list has been applied.
        MineFragment page = new MineFragment(activity);
        host(page);
        page.loadData();
        menus = (RecyclerView) activity.findViewById(R.id.rc_item);
        await(() -> shortcuts().contains("清理缓存"));
    }

    /** Taps the right-hand button of the prompt the page shows. */
    private String confirm() {
        // Reads the message before tapping the right-hand button, because the tap may close the
        // dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        String msg = ((TextView) dialog.findViewById(modulebase.R.id.dialog_msg_tv)).getText().toString();
        dialog.findViewById(modulebase.R.id.dialog_right_tv).performClick();
        return msg;
    }

    @Test
    public void showsTheProfileAndTheServersShortcuts() throws Exception {
        open();
        assertEquals("陈志明", text(R.id.user_name_tv));
        assertEquals("138****0000", text(R.id.user_info_tv));
        // The invitation code is shown followed by a long-press copy hint.
        assertEquals("YD8M3K   (长按复制)", text(R.id.tv_invitation_code));
        List<String> names = shortcuts();
        // The first nine shortcuts must appear in exactly this order.
        assertEquals("[我的问诊, 我的网络门诊, 我的AI医生, 我的护理单, 药品订单, 常用患者, 联系客服, 关于我们, 我的积分]",
                names.subList(0, 9).toString());
        // the seeded user is no post-station admin: no team entry
        assertFalse(names.contains("我的团队"));
        assertEquals(View.GONE, activity.findViewById(R.id.rl_team).getVisibility());

        // The customer-service shortcut opens a `CallDialog`, whose message includes the service
        // number.
        menus.getChildAt(names.indexOf("联系客服")).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof CallDialog);
        assertEquals("拨打客服电话\n\n400-100-1234", confirm());
    }

    @Test
    public void firstVersionNursingOrdersAndSharingAreReached() throws Exception {
        open();
        View nurseOrders = activity.findViewById(R.id.tv_nurse_order);
        assertTrue(nurseOrders.isShown());
        nurseOrders.performClick();
        // Targets are compared by class name, read from the next started intent.
        assertEquals("dranodor.ui.activity.nurse.NurseOrderActivity", started());
        // the grid lays out every shortcut in the page, the last one too
        await(() -> shortcuts().contains("分享APP"));
        menus.getChildAt(shortcuts().indexOf("分享APP")).performClick();
        assertEquals("dranodor.ui.activity.nurse.ShareAppActivity", started());
    }

    private String started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void clearCacheShortcutEmptiesTheCache() throws Exception {
        open();
        // A value is put in the cache first so that clearing can be seen; after confirming, it is
        // gone and the done toast shows.
        CacheUtil.save(CacheUtil.KEY_HOME, "cached home");
        menus.getChildAt(shortcuts().indexOf("清理缓存")).performClick();
        assertEquals("确定清理缓存？", confirm());
        assertNull(CacheUtil.get(CacheUtil.KEY_HOME));
        assertEquals("清理完毕", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checkVersionOffersTheServersNewestVersion() throws Exception {
        open();
        // The version check shows an alert titled with the server's newest version.
        activity.findViewById(R.id.check_version_rl).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("发现新版本 v1.1.0", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }
}
