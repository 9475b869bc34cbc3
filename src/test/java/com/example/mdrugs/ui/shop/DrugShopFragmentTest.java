/*
 * Robolectric tests that drive the drug shop screen against the test backend: the category lists,
 * a category's drug list and a drug's details, the search, the cart, adding to the cart and the
 * certification screens. openShop hosts the fragment in the test activity and waits until its
 * second-level categories and its cart count have arrived. The count label it stores stays
 * attached while later screens run, so cart tests read it to see the shop follow their changes.
 * next takes the intent the last tap started and builds that screen from it, and awaitDrugs waits
 * until a drug list screen shows the wanted number of rows.
 */
package com.example.mdrugs.ui.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.mdrugs.R;
import com.example.mdrugs.ui.activity.DrugDetailsActivity;
import com.example.mdrugs.ui.activity.DrugSearchListActivity;
import com.example.mdrugs.ui.activity.ShoppingCenterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import modulebase.ui.activity.CertificationActivity;
import testing.PageCase;

public class DrugShopFragmentTest extends PageCase {

    /**
     * The shop's cart-count label, set by openShop; tests that read it must call openShop first,
     * or it is null.
     */
    private TextView count;

    /**
     * getChildAt counts the attached child views, not adapter positions, so row must be a row that
     * is laid out on screen.
     */
    private static String name(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_name)).getText().toString();
    }

    /** The shop on its tab, with its categories and cart count loaded. */
    private void openShop() throws Exception {
        host(new DrugShopFragment(activity));
        RecyclerView second = (RecyclerView) activity.findViewById(R.id.rc_drug_second);
        count = (TextView) activity.findViewById(R.id.tv_count);
        // Both values come from backend answers that arrive after hosting, so the wait needs two
        // second-level rows and a count of "3" before any test reads them.
        await(() -> second.getChildCount() == 2 && count.getText().toString().equals("3"));
    }

    /** The screen the last tap on screen started, built as Android would. */
    private <T extends Activity> T next(Activity from, Class<T> screen) {
        // The shadow hands out each started intent once; if nothing was started the intent is
        // null, and the next line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup takes the screen through create, start and resume, so the requests it makes on
        // opening are sent.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private ListView awaitDrugs(Activity list, int rows) throws Exception {
        ListView drugs = list.findViewById(R.id.lv_drugs);
        // With rows == 0 the count alone would already hold for an adapter that has nothing yet,
        // so the wait also needs the empty view to be set.
        await(() -> drugs.getEmptyView() != null && drugs.getAdapter().getCount() == rows);
        return drugs;
    }

    @Test
    public void showsTheCategoriesAndTheCartCount() throws Exception {
        openShop();
        RecyclerView first = (RecyclerView) activity.findViewById(R.id.rc_drug_first);
        RecyclerView second = (RecyclerView) activity.findViewById(R.id.rc_drug_second);
        assertEquals("中西药品", name(first, 0));
        assertEquals("医疗器械", name(first, 1));
        assertEquals("感冒发热", name(second, 0));
        assertEquals("心脑血管", name(second, 1));

        // Tapping the second top-level category replaces the second-level rows; idling the main
        // looper runs the posted updates before the rows are counted.
        first.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, second.getChildCount());
        assertEquals("家用检测", name(second, 0));

        // gl_third holds one label per third-level category as direct children; child 1 is the
        // second of them.
        ViewGroup thirds = (ViewGroup) second.getChildAt(0).findViewById(R.id.gl_third);
        assertEquals("血糖仪", ((TextView) thirds.getChildAt(1)).getText().toString());
        thirds.getChildAt(1).performClick();
        // That category has no drugs, so its list opens with zero rows and shows tv_empty.
        DrugSearchListActivity empty = next(activity, DrugSearchListActivity.class);
        awaitDrugs(empty, 0);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.tv_empty).getVisibility());
    }

    @Test
    public void aCategoryListsItsDrugsAndOneOpensItsDetails() throws Exception {
        openShop();
        ((RecyclerView) activity.findViewById(R.id.rc_drug_first)).getChildAt(0).performClick();
        // The posted updates must run before second.getChildAt(0) holds the new row of the first
        // top-level category.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView second = (RecyclerView) activity.findViewById(R.id.rc_drug_second);
        ((ViewGroup) second.getChildAt(0).findViewById(R.id.gl_third)).getChildAt(0).performClick();
        DrugSearchListActivity list = next(activity, DrugSearchListActivity.class);
        ListView drugs = awaitDrugs(list, 2);
        // Each adapter item is the drug's name and its price joined as "name ￥price".
        assertEquals("复方氨酚烷胺片 ￥9.80", drugs.getAdapter().getItem(0));
        assertEquals("感冒灵颗粒 ￥15.00", drugs.getAdapter().getItem(1));
        // Position 1 is the second drug, so the details screen must load the name of that drug.
        shadowOf(drugs).performItemClick(1);
        DrugDetailsActivity details = next(list, DrugDetailsActivity.class);
        // The name is filled in only after the details request answers, so it is waited for, not
        // asserted at once.
        await(() -> "感冒灵颗粒".equals(((TextView) details.findViewById(R.id.tv_name)).getText().toString()));
    }

    @Test
    public void aSearchListsTheDrugsOfTheNameSoldInTheApp() throws Exception {
        openShop();
        activity.findViewById(R.id.tv_search).performClick();
        Activity search = next(activity, com.example.mdrugs.ui.activity.DrugSearchActivity.class);
        search.findViewById(R.id.bar_right_tv).performClick();
        // An empty search field gives a toast and starts no screen; the assertNull below checks
        // the second part.
        assertEquals("请输入药品名称", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());

        ((EditText) search.findViewById(R.id.et_search)).setText("片");
        // With the query "片" the search list is expected to hold exactly one drug.
        search.findViewById(R.id.bar_right_tv).performClick();
        ListView drugs = awaitDrugs(next(search, DrugSearchListActivity.class), 1);
        assertEquals("复方氨酚烷胺片 ￥9.80", drugs.getAdapter().getItem(0));
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Opens the details of one drug directly with its id in the "arg0" extra, without passing
     * through the shop, and waits until its name has loaded.
     */
    private DrugDetailsActivity details(String drugId) throws Exception {
        Intent intent = new Intent(activity, DrugDetailsActivity.class).putExtra("arg0", drugId);
        DrugDetailsActivity details = Robolectric.buildActivity(DrugDetailsActivity.class, intent).setup().get();
        await(() -> !text(details.getWindow().getDecorView(), R.id.tv_name).isEmpty());
        return details;
    }

    @Test
    public void theCartChangesItsQuantitiesAndTheShopCountFollows() throws Exception {
        openShop();
        activity.findViewById(R.id.rl_shop_center).performClick();
        ShoppingCenterActivity cart = next(activity, ShoppingCenterActivity.class);
        RecyclerView groups = cart.findViewById(R.id.rc_cart);
        // The cart is expected to hold one group, whose drug rows sit as children of ll_drugs.
        await(() -> groups.getChildCount() == 1);
        ViewGroup rows = groups.getChildAt(0).findViewById(R.id.ll_drugs);
        // Rows read "name ￥price × quantity".
        assertEquals("布洛芬缓释胶囊 ￥12.50 × 2", text(rows.getChildAt(0), R.id.tv_drug));
        rows.getChildAt(0).findViewById(R.id.tv_more).performClick();
        // All three must hold in one check: the shop count (3 + 1 = 4), the cart header and the
        // row's new quantity. ll_drugs is looked up again on each poll because the row views can
        // be rebuilt after the change.
        await(() -> "4".equals(count.getText().toString()) && "购物车共 4 件药品".equals(text(cart.getWindow().getDecorView(), R.id.tv_cart_count))
                && "布洛芬缓释胶囊 ￥12.50 × 3".equals(text(((ViewGroup) groups.getChildAt(0).findViewById(R.id.ll_drugs)).getChildAt(0), R.id.tv_drug)));
        // Read again after the wait, since rows may have been rebuilt since the earlier lookup.
        ViewGroup changed = groups.getChildAt(0).findViewById(R.id.ll_drugs);
        // The count of 4 leaves quantity 1 for the other row; 12.50 × 3 = 37.50, so that row makes
        // up the remaining 9.80 of 47.30.
        assertEquals("￥47.30", text(groups.getChildAt(0), R.id.tv_total));

        // Lowering row 1 from quantity 1 removes it: the shop count goes back to 3, one row stays,
        // and the backend's cart table has no row left for dr2.
        changed.getChildAt(1).findViewById(R.id.tv_less).performClick();
        await(() -> "3".equals(count.getText().toString())
                && ((ViewGroup) groups.getChildAt(0).findViewById(R.id.ll_drugs)).getChildCount() == 1);
        assertNull(backend.find("home", "cart", "drugId", "dr2"));
    }

    @Test
    public void anAddToTheCartReloadsTheShopCount() throws Exception {
        openShop();
        DrugDetailsActivity details = details("dr4");
        details.findViewById(R.id.tv_add_cart).performClick();
        // The add button opens a popup window; its tv_confirm puts the drug into the cart.
        shadowOf(details.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_confirm).performClick();
        await(() -> "4".equals(count.getText().toString()));
    }

    @Test
    public void theDetailsShowTheDrugsInstructions() throws Exception {
        // Needs no shop: the details screen is opened on its own.
        DrugDetailsActivity details = details("dr1");
        details.findViewById(R.id.tv_instruction).performClick();
        PopupWindow popup = shadowOf(details.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The web view in the popup is expected to have loaded a data: URL rather than a remote
        // page.
        String url = shadowOf((WebView) popup.getContentView().findViewById(R.id.web_view)).getLastLoadedUrl();
        // Everything after the first comma is decoded as Base64 into UTF-8 text; with no comma,
        // indexOf gives -1 and the whole URL is decoded.
        String page = new String(Base64.getDecoder().decode(url.substring(url.indexOf(",") + 1)), StandardCharsets.UTF_8);
        // The decoded page is the failure message, so a failing run shows what was loaded.
        assertTrue(page, url.startsWith("data:text/html") && page.contains("【用法用量】口服，成人一次1粒，一日2次。"));
    }

    @Test
    public void theShopShowsThePlatformsQualificationsAndMineTheUsersCertification() throws Exception {
        openShop();
        activity.findViewById(R.id.tv_check).performClick();
        CertificationActivity platform = next(activity, CertificationActivity.class);
        ViewGroup content = platform.findViewById(android.R.id.content);
        // The list has no id in use here, so it is reached by position: the second child of the
        // content's root view.
        ListView list = (ListView) ((ViewGroup) content.getChildAt(0)).getChildAt(1);
        await(() -> list.getAdapter().getCount() == 4);
        // Each item joins a qualification's name and its number with a newline.
        assertEquals("互联网药品信息服务资格证书\n（浙）-经营性-2023-0118", list.getAdapter().getItem(0));

        // The "subject" extra opens the same screen on the user's own certification instead of the
        // platform's list.
        Intent subject = new Intent(activity, CertificationActivity.class).putExtra("arg0", "subject");
        Activity mine = Robolectric.buildActivity(CertificationActivity.class, subject).setup().get();
        assertEquals("陈志明", text(mine.getWindow().getDecorView(), R.id.cert_name_tv));
    }
}
