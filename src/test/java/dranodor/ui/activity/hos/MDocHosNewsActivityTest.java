/*
 * Starts the health-news list and waits for its three rows. It lays the list out and taps the
 * third row, then picks up the article screen that the tap started. The test waits until the
 * article's WebView has loaded a URL, then checks that URL and the article title.
 */
package dranodor.ui.activity.hos;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Shadows;

import dranodor.R;
import modulebase.util.common.IntentUtil;
import mroom.ScreenCase;

/**
 * 健康头条: a row of the news list opens its article; a link article loads its page.
 */
public class MDocHosNewsActivityTest extends ScreenCase {

    @Test
    public void aLinkRowOpensItsPage() throws Exception {
        IntentUtil.startActivity(MDocHosNewsActivity.class);
        MDocHosNewsActivity list = started();
        RecyclerView rows = list.findViewById(R.id.rc_news);
        await(() -> rows.getAdapter().getItemCount() == 3);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        // Row index 2 is the link article, whose page is loaded from a URL rather than from inline
        // content.
        rows.getChildAt(2).performClick();
        // The inherited started() returns the activity that the row tap launched.
        Activity article = started();
        WebView page = article.findViewById(R.id.web_view);
        // The page load is requested after setup, so the test waits for a URL before comparing it.
        await(() -> Shadows.shadowOf(page).getLastLoadedUrl() != null);
        assertEquals("https://docs.hospital.example/html/blood_pressure.html", Shadows.shadowOf(page).getLastLoadedUrl());
        assertEquals("高血压患者如何在家正确测血压", text(article.getWindow().getDecorView(), R.id.tv_title));
    }
}
