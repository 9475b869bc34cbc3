/*
 * Tests host MainHomeFragment in the ScreenCase activity before each test, wait until its view is
 * ready, and destroy it after. They check the menus and famous doctors loaded from the server, the
 * message count refreshed by RefreshListEvent222, and choosing a hospital through the picker
 * popup, which updates the router, AppConfig and the backend. Other tests follow the online
 * consult popup, a news row and two banner pages to the screens they start. tapBanner clicks
 * whichever banner page is currently scrolled into view; texts collects every visible text under a
 * view so assertions can check what the page shows.
 */
package dranodor.ui.home.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.aigestudio.wheelpicker.WheelPicker;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

import dranodor.R;
import dranodor.ui.activity.ai_consult.AiDescriptionActivity;
import dranodor.ui.activity.card.MDocCardActivityNew;
import dranodor.ui.activity.hos.MDocHosNewDetailsActivity;
import dranodor.ui.bean.NewsDetailBean;
import dranodor.ui.event.RefreshListEvent222;
import modulebase.ui.activity.ActivityRouter;
import modulebase.utils.tool.AppConfig;
import maccount.ui.activity.help.HelpActivity;
import modulebase.ui.activity.MBaseWebFlyActivity;
import modulebase.ui.bean.AgreementInfo;
import mroom.ScreenCase;

public class MainHomeFragmentTest extends ScreenCase {

    /**
     * The router singleton, read after the picker closes to see the chosen hospital.
     */
    private final ActivityRouter session = ActivityRouter.getInstance();
    private MainHomeFragment page;

    @Before
    public void showHome() throws Exception {
        page = new MainHomeFragment(activity);
        host(page);
        await(() -> page.isViewReady());
    }

    @After
    public void closeHome() {
        page.onDestroy();
    }

    @Test
    public void showsTheServersMenusDoctorsAndMessageCount() throws Exception {
        RecyclerView menus = (RecyclerView) page.findViewById(R.id.rc_data);
        RecyclerView doctors = (RecyclerView) page.findViewById(R.id.rc_doc);
        // Both lists fill in later, so the test waits for menus and doctors before reading texts.
        await(() -> menus.getAdapter().getItemCount() > 0 && doctors.getAdapter() != null);
        List<String> shown = texts(page.getView());
        // The list of texts is the failure message, so a missing entry shows everything that was
        // visible.
        assertTrue(shown.toString(), shown.containsAll(List.of("找医生", "上门护理", "疫苗预约", "找药师")));
        assertEquals(8, menus.getAdapter().getItemCount());
        // the famous doctors only: 赵丽华 is recommended but not famous
        assertTrue(shown.toString(), shown.containsAll(List.of("陈建国", "刘敏", "心血管内科  杭州市第一人民医院")));
        assertFalse(shown.contains("赵丽华"));

        TextView count = (TextView) page.findViewById(R.id.tv_count);
        // Posting the refresh event makes the page fetch the count, which becomes visible as 2.
        EventBus.getDefault().post(new RefreshListEvent222());
        await(() -> count.getVisibility() == View.VISIBLE);
        assertEquals("2", count.getText().toString());
    }

    @Test
    public void choosingAHospitalSavesItAsTheUsersHospital() throws Exception {
        page.findViewById(R.id.rl_institution).performClick();
        await(() -> latestPopup() != null && latestPopup().isShowing());

        View picker = latestPopup().getContentView();
        ((WheelPicker) picker.findViewById(R.id.wl_sex)).setSelectedItemPosition(1);
        picker.findViewById(R.id.bt_confirm).performClick();
        // Waits until the router holds hos2, after which its name, AppConfig and the user's stored
        // choice are checked.
        await(() -> "hos2".equals(session.getHos().getId()));

        assertEquals("浙江省中医院", session.getHos().getHosName());
        assertEquals("hos2", AppConfig.hospitalId);
        assertEquals("hos2", backend.find("nurse", "hosChoices", "loginUserId", "u1").get("hosId").getAsString());
    }

    @Test
    public void onlineConsultOffersTheAiConsult() throws Exception {
        page.findViewById(R.id.rl_doc_online).performClick();
        latestPopup().getContentView().findViewById(R.id.rl_consult_ai).performClick();
        // The started screen is read from the application's shadow.
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AiDescriptionActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aNewsRowOpensItsArticle() throws Exception {
        RecyclerView news = (RecyclerView) page.findViewById(R.id.rc_news);
        await(() -> news.getAdapter().getItemCount() == 3);
        news.measure(0, 0);
        news.layout(0, 0, 1000, 2000);
        news.getChildAt(0).performClick();
        // peek waits without removing the intent, so the following get still returns it.
        await(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MDocHosNewDetailsActivity.class.getName(), next.getComponent().getClassName());
        NewsDetailBean article = (NewsDetailBean) next.getSerializableExtra("bean");
        assertEquals("老年人居家护理的五个常见误区", article.title);
        assertTrue(article.html, article.html.contains("每两小时翻身"));
    }

    @Test
    public void aDoctorBannerOpensTheDoctorsCard() throws Exception {
        // Banner page 3 opens a doctor's card with the doctor id doc1 as arg0.
        tapBanner(3);
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MDocCardActivityNew.class.getName(), next.getComponent().getClassName());
        assertEquals("doc1", next.getStringExtra("arg0"));
    }

    @Test
    public void theGuideBannerOpensTheMedicalGuideAndItsArticles() throws Exception {
        // Banner page 4 opens the help screen, whose first article opens in a web screen.
        tapBanner(4);
        HelpActivity guide = started();
        ListView list = guide.findViewById(R.id.lv);
        await(() -> list.getAdapter().getCount() == 3);
        list.performItemClick(null, 0, 0);
        MBaseWebFlyActivity article = started();
        assertEquals("如何预约挂号", ((AgreementInfo) article.getIntent().getSerializableExtra("bean")).title);
        WebView web = article.findViewById(R.id.web_view);
        assertTrue(Shadows.shadowOf(web).getLastLoadDataWithBaseURL().data.contains("携带身份证"));
    }

    private void tapBanner(int index) throws Exception {
        ViewPager banner = (ViewPager) page.findViewById(R.id.banner_vp);
        // The banner has five pages once loaded.
        await(() -> banner.getAdapter().getCount() == 5);
        // Jumping without smooth scroll and idling the looper moves the pager at once.
        banner.setCurrentItem(index, false);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Exact 1000 by 300 specs give pages a real width, so each page's left edge differs.
        banner.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        banner.layout(0, 0, 1000, 300);
        for (int i = 0; i < banner.getChildCount(); i++) {
            // ViewPager also keeps neighbouring pages as children; only the child whose left edge
            // equals the scroll offset is the visible one and gets clicked.
            if (banner.getChildAt(i).getLeft() == banner.getScrollX()) {
                banner.getChildAt(i).performClick();
            }
        }
    }

    private PopupWindow latestPopup() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Depth-first, adding only shown TextViews; buttons and edit fields are TextView subclasses
     * and so are included.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
