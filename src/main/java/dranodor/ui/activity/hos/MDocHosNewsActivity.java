/*
 * Lists the news that HomeDataLoader returns in a RecyclerView. A what 1 response hands the list
 * to NewsAdapter, and any other response fails the load. A tapped item opens
 * InformationDetailsActivity with the title 健康头条 and the item's id as its two string args.
 */
package dranodor.ui.activity.hos;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import information.ui.activity.InformationDetailsActivity;

import modulebase.ui.base.BaseActivity;
import modulebase.util.common.IntentUtil;

import dranodor.R;
import dranodor.net.nurse.home.HomeDataLoader;
import dranodor.net.res.home.DocNews;
import dranodor.ui.adapter.hospital.NewsAdapter;

/**
 * 健康头条: the latest news, as HomeDataLoader lists them; a row opens its article.
 */
public class MDocHosNewsActivity extends BaseActivity {

    private NewsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_activity_hos_news, true);
        setBarColor();
        setBarBack();
        setBarTvText(1, "健康头条");
        RecyclerView newsList = (RecyclerView) findViewById(R.id.rc_news);
        newsList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new NewsAdapter();
        adapter.setOnNewsClickListener(news -> IntentUtil.startActivity(InformationDetailsActivity.class, new String[]{"健康头条", news.id}));
        newsList.setAdapter(adapter);
        loadData();
    }

    @Override
    protected void loadData() {
        // A new loader is made on each load; its answer comes back through onResponse.
        new HomeDataLoader(this).request();
    }

    @Override
    public void onResponse(int what, Object obj, String msg, String other) {
        if (what == 1) {
            List<DocNews> news = (List<DocNews>) obj;
            adapter.setData(news);
            // The first argument is true for a null or empty list, so zero news still counts as
            // success but is flagged as empty.
            loadingSucceed(news == null || news.isEmpty(), true);
        } else {
            loadingFailed();
        }
        // The base class sees every response after this screen has handled it.
        super.onResponse(what, obj, msg, other);
    }
}
