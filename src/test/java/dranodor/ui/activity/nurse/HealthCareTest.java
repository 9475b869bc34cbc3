/*
 * Builds the health lectures screen, waits for its three lectures, and taps the second row. It
 * then checks that the started intent targets the news details screen and carries that lecture's
 * title and URL in a serializable NewsDetailBean under "bean".
 */
package dranodor.ui.activity.nurse;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import dranodor.R;
import dranodor.ui.activity.hos.MDocHosNewDetailsActivity;
import dranodor.ui.bean.NewsDetailBean;
import testing.PageCase;

/**
 * The health lectures list and opening one.
 */
public class HealthCareTest extends PageCase {

    @Test
    public void lecturesAreListedAndOpened() throws Exception {
        HealthCareActivity screen = Robolectric.buildActivity(HealthCareActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rc_data);
        // The list fills after loading, so the test waits for all three lectures before laying it
        // out.
        await(() -> list.getAdapter().getItemCount() == 3);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // Position 1 is the second lecture; the title and URL below belong to it.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent started = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(MDocHosNewDetailsActivity.class.getName(), started.getComponent().getClassName());
        // The details screen gets the lecture as a serializable NewsDetailBean, not as separate
        // string extras.
        NewsDetailBean news = (NewsDetailBean) started.getSerializableExtra("bean");
        assertEquals("糖尿病足的日常护理", news.title);
        assertEquals("https://nurse.example/lecture/2.html", news.url);
    }
}
