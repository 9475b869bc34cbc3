/*
 * Shows the user's patients by name in a ListView and stores the tapped one as the user's default
 * patient. The list comes from one request in onCreate; onResponse refills pats and the adapter in
 * the same order, so a tapped position indexes pats directly. After the pick a RefreshPatCardEvent
 * is posted and the screen finishes.
 */
package lorrizo.ui.activity.chooseDefault;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zenvolix.pat.R;

import java.util.ArrayList;
import java.util.List;

import lorrizo.net.manager.card.PatCardRequest;
import lorrizo.ui.express.RefreshPatCardEvent;

import modulebase.net.res.pat.IllPatRes;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择就诊人: lists the user's patients; the one tapped becomes the default patient
 * (RefreshPatCardEvent tells the pages) and the screen closes.
 */
public class ChoosePatRecordActivity extends BaseActivity {

    /**
     * Kept in the same order as the adapter's names, so a position from the list maps straight to
     * it.
     */
    private final List<IllPatRes> pats = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mcard_activity_choose_pat, true);
        setBarColor();
        setBarBack();
        setBarTvText(1, "选择就诊人");
        ListView patList = (ListView) findViewById(R.id.lv_pat);
        adapter = new ArrayAdapter<>(this, R.layout.mbase_item_option, R.id.option_tv);
        patList.setAdapter(adapter);
        patList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UserPat user = application.getUser();
                // The change is saved back through setUser so later reads of the user see the new
                // default.
                user.defaultPatRecord = pats.get(position);
                application.setUser(user);
                EventBus.getDefault().post(new RefreshPatCardEvent());
                finish();
            }
        });
        loadData();
    }

    @Override
    protected void loadData() {
        new PatCardRequest(this).requestPats("");
    }

    @Override
    public void onResponse(int what, Object obj, String msg, String other) {
        if (what == 702) {
            // Cleared first so a repeated load replaces the rows instead of adding to them.
            pats.clear();
            pats.addAll((List<IllPatRes>) obj);
            adapter.clear();
            for (IllPatRes pat : pats) {
                adapter.add(pat.commpatName);
            }
            loadingSucceed(pats.isEmpty(), true);
        } else {
            loadingFailed();
        }
        super.onResponse(what, obj, msg, other);
    }
}
