/*
 * Covers the user's nurse orders screen, whose ViewPager holds one list per order state. tab()
 * reaches the list inside a chosen page fragment and lays it out, and row() reads views from rows
 * of the first page. tapAndOpen() builds whatever activity a tap started, so tests can follow each
 * order's action button to its screen and inspect the arguments. The tests cover tab switching,
 * each state's next step, repay amounts, the nurse-side query list, and deleting an order.
 */
package dranodor.ui.activity.nurse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;

import dranodor.R;
import modulebase.ui.adapter.MainPagerAdapter;
import testing.PageCase;

/**
 * The user's nurse orders, tab by tab, what each order's state offers, and deleting one.
 */
public class NurseOrderTest extends PageCase {

    /**
     * Set by open(); tab() and row() read their views from it.
     */
    private NurseOrderActivity screen;

    /**
     * MainPagerAdapter's pages list gives the fragment for each tab, and its view holds that tab's
     * rc_data list. Laying it out 1000 by 3000 makes room for holders of all the rows used here.
     */
    private RecyclerView tab(int index) {
        ViewPager pager = screen.findViewById(R.id.vp);
        RecyclerView list = ((MainPagerAdapter) pager.getAdapter()).pages.get(index).getView().findViewById(R.id.rc_data);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        return list;
    }

    private View row(int position, int id) {
        // Always reads from tab 0, the page that open() waits on and that lists all four orders.
        return tab(0).findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** Taps the view and builds the screen it starts, as the program does. */
    private Activity tapAndOpen(View view) throws Exception {
        view.performClick();
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The target class is loaded by name from the intent, so one helper can build every screen
        // an action opens.
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
    }

    private void open() throws Exception {
        screen = Robolectric.buildActivity(NurseOrderActivity.class).setup().get();
        // Four rows in tab 0 mean the first load has finished.
        await(() -> tab(0).getAdapter().getItemCount() == 4);
    }

    @Test
    public void tabsShowTheOrdersOfTheirState() throws Exception {
        open();
        // Tapping rl_pay loads the pay tab, which holds one order with the pending-payment status
        // label.
        screen.findViewById(R.id.rl_pay).performClick();
        await(() -> tab(1).getAdapter().getItemCount() == 1);
        TextView status = tab(1).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_status);
        assertEquals("待缴费", status.getText().toString());
        screen.findViewById(R.id.rl_assess).performClick();
        await(() -> tab(4).getAdapter().getItemCount() == 1);
    }

    /**
     * Both taps happen with no wait in between. awaitAnswers lets every pending reply land, and
     * each tab must then hold only its own order, not the answer meant for the other tab.
     */
    @Test
    public void aQuickTabSwitchFillsEachTabWithItsOwnOrders() throws Exception {
        open();
        screen.findViewById(R.id.rl_pay).performClick();
        screen.findViewById(R.id.rl_assess).performClick();
        awaitAnswers();
        assertEquals(1, tab(1).getAdapter().getItemCount());
        assertEquals(1, tab(4).getAdapter().getItemCount());
    }

    @Test
    public void eachStateOffersItsNextStep() throws Exception {
        // the unpaid order was placed just now
        backend.find("nurse", "orders", "id", "ord1").addProperty("createTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        open();
        assertEquals("去支付", ((TextView) row(0, R.id.tv_action)).getText().toString());
        // The unpaid order's action opens the pay screen with amount 80 and the order id as arg1.
        NursePayActivity pay = (NursePayActivity) tapAndOpen(row(0, R.id.tv_action));
        assertEquals("80", ((TextView) pay.findViewById(modulebase.R.id.pay_amount_tv)).getText().toString());
        assertEquals("ord1", pay.getStringArg("arg1"));
        // Only checks that arg2 parses as a positive integer, not its exact value.
        assertTrue(Integer.parseInt(pay.getStringArg("arg2")) > 0);
        // The second order's action opens rebooking for ord2, and its label stays as shown after
        // the tap.
        ChangeOrderActivity rebook = (ChangeOrderActivity) tapAndOpen(row(1, R.id.tv_action));
        assertEquals("ord2", rebook.getStringArg("arg0"));
        assertEquals("重新预约", ((TextView) row(1, R.id.tv_action)).getText().toString());
        // Row 2 has its own question button, which passes its two questionnaire answers as a
        // serializable list under "bean".
        DiseaseQuestionShowActivity questions = (DiseaseQuestionShowActivity) tapAndOpen(row(2, R.id.tv_question));
        assertEquals(2, ((ArrayList<?>) questions.getSerializableExtra("bean")).size());
        RepayActivity repay = (RepayActivity) tapAndOpen(row(2, R.id.tv_action));
        assertEquals("ord3", repay.getStringArg("arg0"));
        // The fourth order's action opens the reward screen with the nurse id as arg1 and "NURSE"
        // as arg2.
        RewardActivity tip = (RewardActivity) tapAndOpen(row(3, R.id.tv_action));
        assertEquals("n01", tip.getStringArg("arg1"));
        assertEquals("NURSE", tip.getStringArg("arg2"));
    }

    @Test
    public void repayReachesThePayScreenWithTheAmountGiven() throws Exception {
        open();
        RepayActivity repay = (RepayActivity) tapAndOpen(row(2, R.id.tv_action));
        ((EditText) repay.findViewById(R.id.tv_money)).setText("25");
        ((EditText) repay.findViewById(R.id.et_content)).setText("加用敷料");
        // Confirming finishes the repay screen and starts the pay screen with the amount that was
        // entered.
        repay.findViewById(R.id.tv_confirm).performClick();
        await(repay::isFinishing);
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        NursePayActivity pay = Robolectric.buildActivity(NursePayActivity.class, next).setup().get();
        assertEquals("25", ((TextView) pay.findViewById(modulebase.R.id.pay_amount_tv)).getText().toString());
        // The trade number is written by an asynchronous request, so the test waits for it before
        // reading the status of the same record.
        await(() -> backend.find("nurse", "catchOrders", "id", next.getStringExtra("arg1")).has("tradeNo"));
        assertEquals("UNPAID", backend.find("nurse", "catchOrders", "id", next.getStringExtra("arg1")).get("status").getAsString());
    }

    @Test
    public void repayOfASecondVersionOrderReachesItsPayScreenInCents() throws Exception {
        // The order id and the second value are passed straight in as arg0 and arg1, without going
        // through the order list.
        RepayActivity repay = Robolectric.buildActivity(RepayActivity.class,
                new Intent().putExtra("arg0", "d2002").putExtra("arg1", "666")).setup().get();
        ((EditText) repay.findViewById(R.id.tv_money)).setText("0.29");
        ((EditText) repay.findViewById(R.id.et_content)).setText("加用敷料");
        repay.findViewById(R.id.tv_confirm).performClick();
        await(repay::isFinishing);
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The entered 0.29 reaches the pay screen as "29", that is, the amount times 100.
        assertEquals("29", next.getStringExtra("arg0"));
    }

    @Test
    public void nurseQueryListsTheOrdersWithTheirSteps() throws Exception {
        NurseQueryActivity query = Robolectric.buildActivity(NurseQueryActivity.class).setup().get();
        ViewPager pager = query.findViewById(R.id.vp);
        RecyclerView list = ((MainPagerAdapter) pager.getAdapter()).pages.get(0).getView().findViewById(R.id.rc_data);
        await(() -> list.getAdapter().getItemCount() == 4);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        // On the nurse-side list, row 3 offers the tipping action and hides the delete button.
        TextView tip = list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.tv_action);
        assertEquals("表心意", tip.getText().toString());
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.tv_delete).getVisibility());
    }

    @Test
    public void deleteRemovesTheOrder() throws Exception {
        open();
        row(0, R.id.tv_delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Tab 0 reloads with one order fewer, and the backend no longer holds ord1.
        await(() -> tab(0).getAdapter().getItemCount() == 3);
        assertNull(backend.find("nurse", "orders", "id", "ord1"));
    }
}
