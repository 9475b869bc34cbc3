/*
 * Drives MRoomAllOrdersActivity through three of its tabs against the seeded backend replacement.
 * The first test works the booking list: it pages through it, enters a video room and cancels a
 * booking. The second switches to the card tab through rl_2, and the third to the delivery tab
 * through rl_3. The tests open the screen, poll with await until the asynchronous answers have
 * been drawn, and follow the screens that clicks launch. They check both what the views show and
 * what the backend has stored.
 */
package mroom.ui.activity.order;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import modulebase.ui.adapter.MainPagerAdapter;
import mroom.R;
import mroom.ScreenCase;

import static org.robolectric.Shadows.shadowOf;

public class MRoomAllOrdersActivityTest extends ScreenCase {

    @Test
    public void internetTabPagesTheBookingsEntersAVideoRoomAndCancelsOne() throws Exception {
        MRoomAllOrdersActivity a = open("MRoomAllOrdersActivity");
        RecyclerView rv = a.findViewById(R.id.view_rv);
        // The first page holds ten bookings; the list is filled only after the request's answer is
        // posted to the main looper, so this polls rather than asserting at once.
        await(() -> rv.getAdapter().getItemCount() == 10);
        rv.scrollToPosition(2);
        await(() -> rv.getLayoutManager().findViewByPosition(2) != null);
        rv.getLayoutManager().findViewByPosition(2).findViewById(R.id.order_video_tv).performClick();
        // The video tap shows a toast, not a call screen, so the toast text is the only sign that
        // the right room was entered.
        await(() -> "视频问诊房间 Rgh103：视频通话在此无法打开".equals(ShadowToast.getTextOfLatestToast()));
        // Scrolling to the last of the ten rows makes the list ask for the next page. The count
        // then becomes 11, so the seed holds one booking beyond the first page.
        rv.scrollToPosition(9);
        await(() -> rv.getAdapter().getItemCount() == 11);

        rv.scrollToPosition(0);
        // Idling lets the scroll back to the top lay out row 0; without it, findViewByPosition(0)
        // can still be null.
        shadowOf(Looper.getMainLooper()).idle();
        View first = rv.getLayoutManager().findViewByPosition(0);
        assertEquals("杭州市西溪医院", text(first, R.id.order_hos_tv));
        assertEquals("预约成功", text(first, R.id.order_state_tv));
        first.findViewById(R.id.order_cancel_tv).performClick();
        // Cancelling goes through a confirm dialog, and its right button confirms.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_tv).performClick();
        // The cancel is checked in the stored booking gh101 first, whose ddzt becomes "4". The
        // row's text is checked only after that, because the list redraws after the answer comes
        // back.
        await(() -> "4".equals(backend.find("home", "bookings", "ddid", "gh101").get("ddzt").getAsString()));
        await(() -> "已取消".equals(text(rv.getLayoutManager().findViewByPosition(0), R.id.order_state_tv)));
    }

    /**
     * Throws a NullPointerException when no holder is bound at that position, so callers first
     * await findViewHolderForAdapterPosition.
     */
    private static View row(RecyclerView rv, int position) {
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void checkTabShowsTheDefaultCardAndBindsOneAtTheVisitHospital() throws Exception {
        MRoomAllOrdersActivity a = open("MRoomAllOrdersActivity");
        a.findViewById(R.id.rl_2).performClick();
        // The tab page is taken as the parent of hospital_name_ll, so that later lookups stay
        // inside this page and not in the other tabs' views.
        View page = (View) a.findViewById(R.id.hospital_name_ll).getParent();
        // 0012345678 is the seeded user's default card at the default hospital, and its arrival
        // means the page's requests have been answered.
        await(() -> "0012345678".equals(text(page, R.id.pat_card_tv)));
        assertEquals("杭州市第一人民医院", text(page, R.id.hospital_name_tv));
        assertEquals("姓名：陈志明", text(page, R.id.pat_name_tv));
        assertEquals("切换就诊卡", text(page, R.id.pat_card_option_tv));

        // A prescription of the card tells how its drugs are had at the hospital.
        page.findViewById(R.id.pat_prescription_tv).performClick();
        Activity prescriptions = started();
        RecyclerView rx = prescriptions.findViewById(R.id.rc);
        await(() -> rx.findViewHolderForAdapterPosition(0) != null);
        // Tapping the first prescription opens a dialog titled 到院取药; tapping hos_tv picks that
        // way.
        row(rx, 0).performClick();
        assertEquals("到院取药", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.hos_title_tv)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.hos_tv).performClick();

        page.findViewById(R.id.hospital_name_ll).performClick();
        Activity hospitals = started();
        RecyclerView rc = hospitals.findViewById(R.id.rc);
        // Three hospitals are seeded. Row 2, 杭州市西溪医院, is one where the patient has no card, so the
        // option turns to 去绑卡 and the card text is emptied.
        await(() -> rc.getAdapter().getItemCount() == 3 && rc.findViewHolderForAdapterPosition(2) != null);
        row(rc, 2).performClick();
        await(() -> "去绑卡".equals(text(page, R.id.pat_card_option_tv)));
        assertEquals("杭州市西溪医院", text(page, R.id.hospital_name_tv));
        assertEquals("", text(page, R.id.pat_card_tv));

        page.findViewById(R.id.pat_card_option_tv).performClick();
        Activity bind = started();
        ((EditText) bind.findViewById(R.id.card_et)).setText("2100999888");
        bind.findViewById(R.id.bound_tv).performClick();
        await(() -> "2100999888".equals(text(page, R.id.pat_card_tv)));
        // The bind is stored on the second of patient cp1's userCommonPatRecords, with that
        // hospital's id 01001.
        assertEquals("01001", backend.find("home", "commpats", "id", "cp1").getAsJsonArray("userCommonPatRecords")
                .get(1).getAsJsonObject().get("bookHosId").getAsString());
    }

    @Test
    public void transportTabListsDeliveriesByStatusTakesAnAddressAndOpensAPayment() throws Exception {
        MRoomAllOrdersActivity a = open("MRoomAllOrdersActivity");
        a.findViewById(R.id.rl_3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The delivery page is the parent of its own view_pager. The rl_3 clicked next is that
        // page's status tab, not the activity's tab bar, and it moves the pager to page 2.
        View page = (View) a.findViewById(R.id.view_pager).getParent();
        ViewPager pager = page.findViewById(R.id.view_pager);
        // Page 0 lists orders waiting for payment; its first row is 阿司匹林肠溶片.
        await(() -> pagerText(pager, 0).startsWith("阿司匹林肠溶片"));
        page.findViewById(R.id.rl_3).performClick();
        await(() -> pagerText(pager, 2).startsWith("奥美拉唑肠溶胶囊"));
        assertEquals(2, pager.getCurrentItem());

        page.findViewById(R.id.tv_address).performClick();
        Activity addresses = started();
        RecyclerView rc = addresses.findViewById(R.id.rc);
        await(() -> rc.getAdapter().getItemCount() == 2 && rc.findViewHolderForAdapterPosition(1) != null);
        row(rc, 1).performClick();
        // The picked address, the second of two, is shown with its receiver's name on the delivery
        // page.
        assertEquals("收货地址：林秀英  浙江省杭州市西湖区文三路20号", text(page, R.id.tv_address));

        // An order that waits for payment opens its payment.
        pager.setCurrentItem(0);
        // The row is found through the adapter's page list, because the pager's child views don't
        // say which page they belong to.
        row(((MainPagerAdapter) pager.getAdapter()).pages.get(0).getView().findViewById(R.id.view_rv), 0).performClick();
        Activity pay = started();
        // The payment screen gets the order id ex1 as its arg0 extra.
        assertEquals("ex1", pay.getIntent().getStringExtra("arg0"));
    }

    /** The first row of the pager's page at position, "" while none. */
    private static String pagerText(ViewPager pager, int position) {
        MainPagerAdapter adapter = (MainPagerAdapter) pager.getAdapter();
        RecyclerView rv = adapter.pages.get(position).getView().findViewById(R.id.view_rv);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(0);
        // Returning "" rather than null lets await keep polling with startsWith until the page's
        // list is bound.
        return holder == null ? "" : text(holder.itemView, R.id.option_tv);
    }
}
