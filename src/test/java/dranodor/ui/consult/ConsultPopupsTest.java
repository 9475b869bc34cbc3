/*
 * Tests build each consult popup on a HostActivity and record what its listener or the event bus
 * reports in the back list, then compare that list. Price, sort, tabs and share, department,
 * goods, consult-type and agreement popups are each driven by clicks on their views. The goods
 * test registers this instance on the default EventBus only around its click, so onGoods collects
 * the posted goods, and unregisters it in a finally block. The consult-type and agreement tests
 * read the screen each popup starts from the activity's shadow.
 */
package dranodor.ui.consult;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.google.gson.Gson;

import org.robolectric.shadows.ShadowToast;

import dranodor.R;
import dranodor.net.res.card.DocCardRes;
import modulebase.ui.activity.ActivityRouter;
import dranodor.net.res.consult1.GetNurseGoodsRes;
import dranodor.net.res.department.DeptRes;
import dranodor.net.res.department.DeptsMinorRes;
import modulebase.ui.activity.HostActivity;
import modulebase.util.common.CacheUtil;
import testing.BackendCase;

public class ConsultPopupsTest extends BackendCase {

    /**
     * JUnit creates a new instance for each test, so each test gets a new activity and an empty
     * back list.
     */
    private final Activity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
    private final List<Object> back = new ArrayList<>();

    @Test
    public void priceIsChosenInYuanFromTheCachedPricesInFen() {
        // Prices are cached in fen as strings; "x" is not a number, and 1000 appears twice.
        CacheUtil.save(CacheUtil.KEY_DEPT_PRICE, new String[]{"500", "1000", "x", "2000", "1000"});
        DaptPricePopup popup = new DaptPricePopup(activity);
        popup.setListener(back::add);
        popup.showLocation(Gravity.BOTTOM);
        // Each price is divided by 100 (500 becomes 5.0); the non-number is dropped and the
        // duplicate 1000 appears once.
        assertEquals(Arrays.asList("5.0", "10.0", "20.0"), popup.getPriceOptions());
        popup.findViewById(R.id.option_confirm_tv).performClick();
        // Confirming without choosing reports 20.0, the last of the three options.
        assertEquals(Arrays.asList("20.0"), back);
    }

    @Test
    public void sortOptionReportsItsTypeTextAndPosition() {
        SortPopup popup = new SortPopup(activity);
        popup.setListener((type, option, position) -> back.addAll(Arrays.asList(type, option, position)));
        // The type given to loadOptions is reported back by the listener.
        popup.loadOptions(1);
        popup.showLocation(Gravity.TOP);
        // The main looper is idled so the shown popup's list is ready before it is clicked.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) popup.findViewById(R.id.lv);
        list.performItemClick(null, 2, 2);
        // The click at position 2 reports the loaded type 1, the option text at that position and
        // the position.
        assertEquals(Arrays.asList(1, "视频咨询", 2), back);
    }

    @Test
    public void tabsAndShareReportTheTappedEntry() {
        TabsPopup tabs = new TabsPopup(activity);
        tabs.setOnPopupBackListener((id, index, data) -> back.addAll(Arrays.asList(id, index)));
        tabs.setTabs(new ArrayList<>(Arrays.asList("内科", "外科")));
        ((android.view.ViewGroup) tabs.findViewById(R.id.tab_layout)).getChildAt(1).performClick();
        tabs.findViewById(R.id.tabs_all_tv).performClick();
        SharePopup share = new SharePopup(activity);
        share.setOnPopupBackListener((id, index, data) -> back.addAll(Arrays.asList(id, index)));
        share.findViewById(R.id.wb_tv).performClick();
        // All entries report id 101: the second tab gives index 1, the all button -1, and the
        // wb_tv entry 3.
        assertEquals(Arrays.asList(101, 1, 101, -1, 101, 3), back);
    }

    /**
     * Builds a department with one sub-department per extra name; with none, its list is empty
     * rather than null.
     */
    private static DeptRes dept(String code, String name, String... subs) {
        DeptRes dept = new DeptRes();
        dept.deptCode = code;
        dept.deptName = name;
        dept.subDeptList = new ArrayList<>();
        for (String sub : subs) {
            DeptsMinorRes minor = new DeptsMinorRes();
            minor.deptName = sub;
            dept.subDeptList.add(minor);
        }
        return dept;
    }

    @Test
    public void departmentOrItsSubDepartmentIsChosen() {
        DeptPopup popup = new DeptPopup(activity);
        popup.setDeptSelectListener((dept, second) -> back.addAll(Arrays.asList(dept.deptName, dept.id, second)));
        popup.setDepts(Arrays.asList(dept("01", "内科", "心内科", "消化内科"), dept("02", "儿科")));
        ListView subs = (ListView) popup.findViewById(R.id.dept_item_lv);
        // The sub list starts with the first department's two sub-departments.
        assertEquals(2, subs.getAdapter().getCount());
        subs.performItemClick(null, 1, 1);
        ((ListView) popup.findViewById(R.id.dept_lv)).performItemClick(null, 1, 1);
        // The sub-department is reported with a null id and false; the department 儿科 is reported
        // with its code 02 as id and true.
        assertEquals(Arrays.asList("消化内科", null, false, "儿科", "02", true), back);
        // 儿科 has no sub-departments, so choosing it empties the sub list.
        assertEquals(0, subs.getAdapter().getCount());
    }

    /**
     * Collects goods posted on the event bus while this instance is registered.
     */
    @Subscribe
    public void onGoods(GetNurseGoodsRes goods) {
        back.add(goods.goodsName);
    }

    @Test
    public void tappedGoodsArePostedAndThePopupCloses() {
        GetNurseGoodsRes bed = new GetNurseGoodsRes();
        bed.goodsName = "护理床";
        GetNurseGoodsRes pad = new GetNurseGoodsRes();
        pad.goodsName = "护理垫";
        NurseGoodsPopup popup = new NurseGoodsPopup(activity);
        popup.showLocation(Gravity.TOP);
        // Goods are set after the popup is shown, and the list is then laid out by hand.
        popup.setGoods(Arrays.asList(bed, pad));
        RecyclerView list = (RecyclerView) popup.findViewById(R.id.lv);
        list.measure(1000, 1000);
        list.layout(0, 0, 1000, 1000);
        EventBus.getDefault().register(this);
        try {
            list.getChildAt(1).performClick();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // Only the tapped second row is posted, and the tap also closes the popup.
        assertEquals(Arrays.asList("护理垫"), back);
        assertEquals(false, popup.isShowing());
    }

    @Test
    public void consultTypeIsChosenAfterTheAgreementAndOpensItsConsultScreen() {
        // Gson parses this single-quoted JSON leniently; the card opens image and phone consults
        // but sets nothing for video.
        DocCardRes card = new Gson().fromJson("{docId:'d7',docName:'王护士',openConImage:true,openConPhone:true,"
                + "conImagePrice:'20元',conPhonePrice:'50元',conVideoPrice:'80元'}", DocCardRes.class);
        ConsultTypePopup popup = new ConsultTypePopup(activity);
        popup.show(ActivityRouter.getInstance(), card, "咨询服务协议");
        popup.showProtocol(Gravity.BOTTOM, false);
        android.widget.CheckBox agree = (android.widget.CheckBox) popup.findViewById(R.id.consult_hos_agreement_cb);
        agree.setChecked(false);
        // Each confirm is checked in turn: an unticked agreement is refused first, then a missing
        // consult type.
        popup.findViewById(R.id.consult_confirm_tv).performClick();
        assertEquals("请您先同意《咨询服务协议》", ShadowToast.getTextOfLatestToast());
        agree.setChecked(true);
        popup.findViewById(R.id.consult_confirm_tv).performClick();
        assertEquals("请选择咨询类型", ShadowToast.getTextOfLatestToast());
        popup.findViewById(R.id.con_video_card).performClick();
        // The video card is refused because the card does not open video consults.
        assertEquals("护士没有开通音/视频咨询", ShadowToast.getTextOfLatestToast());
        popup.findViewById(R.id.con_image_card).performClick();
        popup.findViewById(R.id.consult_confirm_tv).performClick();
        android.content.Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        // The regex keeps only the simple class name, whatever package the route uses.
        assertEquals("MDocConsultQuickActivity", next.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        // The started screen gets the chosen type "1", the doctor's id and the doctor's name.
        assertEquals(Arrays.asList("1", "d7", "王护士"), Arrays.asList(next.getStringExtra("arg0"), next.getStringExtra("arg1"), next.getStringExtra("arg2")));
        assertEquals(false, popup.isShowing());
    }

    @Test
    public void agreementOpensOnceTheServerAnswered() throws Exception {
        DocCardRes card = new Gson().fromJson("{docId:'d3',docName:'李医生',openConImage:true}", DocCardRes.class);
        ConsultPopup popup = new ConsultPopup(activity);
        popup.bindDocCard(ActivityRouter.getInstance(), card, "咨询服务协议");
        popup.findViewById(R.id.consult_hos_agreement_tv).performClick();
        // Before showAgreement the link has no agreement and only shows 协议异常.
        assertEquals("协议异常", ShadowToast.getTextOfLatestToast());
        popup.showAgreement(Gravity.BOTTOM, true);
        android.content.Intent[] next = new android.content.Intent[1];
        // The click is repeated until the server has answered and a screen starts; the assignment
        // keeps the intent because getNextStartedActivity removes it from the queue.
        await(() -> {
            popup.findViewById(R.id.consult_hos_agreement_tv).performClick();
            return (next[0] = Shadows.shadowOf(activity).getNextStartedActivity()) != null;
        });
        assertEquals("modulebase.ui.activity.MBaseWebFlyActivity", next[0].getComponent().getClassName());
    }
}
