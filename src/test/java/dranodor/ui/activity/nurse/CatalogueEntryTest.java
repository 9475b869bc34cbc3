/*
 * Builds the nurse catalogue activities directly and checks the right-hand option in their title
 * bar. art() reports which drawable resource fills the option's left slot. next() takes the next
 * started intent, which is fed straight into building the following screen. The tests follow the
 * option through the introduction to ChooseNurseServiceActivity, open one service's introduction
 * from that catalogue, and compare the bar option on two other screens.
 */
package dranodor.ui.activity.nurse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import dranodor.R;
import dranodor.ui.activity.nurse2.ChooseNurseServiceActivity2;
import testing.PageCase;

/**
 * The catalogue's bar option, given "" by the first commit, shows its placeholder art, takes the
 * tap and leads through the introduction to the first version's catalogue; a service of that
 * catalogue shows its own introduction.
 */
public class CatalogueEntryTest extends PageCase {

    /**
     * Each call consumes the intent it returns, so successive calls step through the activities in
     * the order they were started.
     */
    private Intent next() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void hiddenOptionShowsAndLeadsToTheFirstCatalogue() throws Exception {
        ChooseNurseServiceActivity2 catalogue = Robolectric.buildActivity(ChooseNurseServiceActivity2.class).setup().get();
        TextView option = catalogue.findViewById(R.id.bar_right_tv);
        // The option is shown even though its text is empty; the drawable on its left is what the
        // user sees.
        assertTrue(option.isShown());
        assertEquals("", option.getText().toString());
        assertEquals(R.drawable.bar_option_choosenurseserviceactivity2, art(option));
        option.performClick();
        Intent intro = next();
        // The intent the option started is used directly, so the introduction gets exactly the
        // extras the option set.
        ServiceDetailsActivity details = Robolectric.buildActivity(ServiceDetailsActivity.class, intro).setup().get();
        details.findViewById(R.id.tv_next).performClick();
        // This next() is the intent started by tv_next, which leads to the first catalogue class.
        assertEquals(ChooseNurseServiceActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void aServiceOfTheCatalogueShowsItsIntroduction() throws Exception {
        ChooseNurseServiceActivity catalogue = Robolectric.buildActivity(ChooseNurseServiceActivity.class).setup().get();
        RecyclerView list = catalogue.findViewById(R.id.rc_service);
        // The service list fills after loading, so the test waits until it has any rows.
        await(() -> list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        ((ViewGroup) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_details)).getChildAt(0).performClick();
        // Tapping the first child of ll_details in the first service row starts the introduction,
        // which then loads that service's page.
        ServiceDetailsActivity details = Robolectric.buildActivity(ServiceDetailsActivity.class, next()).setup().get();
        WebView web = details.findViewById(R.id.wb_service);
        assertEquals("https://hos1.example/nurse/svc1.html", Shadows.shadowOf(web).getLastLoadedUrl());
    }

    private static int art(TextView option) {
        // Index 0 of getCompoundDrawables is the left drawable, and the shadow reports the
        // resource id it was created from.
        return Shadows.shadowOf(option.getCompoundDrawables()[0]).getCreatedFromResId();
    }

    @Test
    public void optionWithoutItsOwnArtGetsThePlainOneAndATextNone() {
        Intent intent = new Intent().putExtra("arg0", "采血包").putExtra("arg1", "tool1");
        ToolDetailsActivity tools = Robolectric.buildActivity(ToolDetailsActivity.class, intent).setup().get();
        // ToolDetailsActivity has no art of its own, so its option shows the plain bar_option
        // drawable.
        assertEquals(R.drawable.bar_option, art(tools.findViewById(R.id.bar_right_tv)));
        RepayActivity repay = Robolectric.buildActivity(RepayActivity.class).setup().get();
        // After the bar text is set with this call, the left slot holds no drawable at all.
        repay.setBarTvText(2, "补缴");
        assertNull(((TextView) repay.findViewById(R.id.bar_right_tv)).getCompoundDrawables()[0]);
    }
}
