/*
 * Lists help entries and opens the chosen one as a web page. The string argument "arg0" selects
 * the mode: "1" shows two fixed local entries, "2" loads the medical guide list from the server,
 * and any other value leaves the list empty. Tapping an entry fetches its details, by id when it
 * has one and otherwise by title. Response 800 then opens MBaseWebFlyActivity with either the
 * source URL or the HTML content.
 */
package maccount.ui.activity.help;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import maccount.R;
import maccount.net.help.HelpDetailsRequest;
import maccount.net.help.HelpListRequest;
import maccount.net.res.help.HelpDetailsRes;
import maccount.net.res.help.HelpRes;
import maccount.ui.adapter.help.HelpAdapter;

import modulebase.ui.activity.MBaseWebFlyActivity;
import modulebase.ui.base.BaseActivity;
import modulebase.ui.bean.AgreementInfo;
import modulebase.util.common.IntentUtil;
import modulebase.util.common.ToastUtil2;

public class HelpActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    ListView listView;

    private HelpAdapter helpAdapter;
    private HelpListRequest listPresenter;
    private HelpDetailsRequest detailPresenter;
    private String helpType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_view_list, true);
        setBarColor();
        setBarBack();
        listView = findViewById(R.id.lv);
        helpAdapter = new HelpAdapter();
        listView.setOnItemClickListener(this);
        listView.setAdapter(helpAdapter);
        listPresenter = new HelpListRequest(this);
        detailPresenter = new HelpDetailsRequest(this);

        helpType = getStringArg("arg0");
        //1.关于 2.就医指南
        if ("1".equals(helpType)) {
            setBarTvText(1, "关于");
            showStaticHelp();
        }
        if ("2".equals(helpType)) {
            setBarTvText(1, "就医指南");
            // requestGuideList only configures the list request, and loadData sends it. loadData
            // always resends whatever listPresenter was last configured with.
            listPresenter.requestGuideList();
            loadData();
        }
    }

    /**
     * These local entries carry no id, so a tap on them looks the details up by title.
     */
    private void showStaticHelp() {
        List<HelpRes> list = new ArrayList<>();
        HelpRes res = new HelpRes();
        res.title = "关于我们";
        list.add(res);
        res = new HelpRes();
        res.title = "使用条款";
        list.add(res);
        helpAdapter.setItems(list);
        loadingSucceed();
    }


    @Override
    protected void loadData() {
        listPresenter.request();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HelpRes res = helpAdapter.getItem(position);

        String newId = res.id;
        // Example: an entry with id "12" is fetched by id, while "关于我们" with no id is fetched by
        // its title.
        if(!TextUtils.isEmpty(newId)){
            detailPresenter.requestNewsById(newId);
        }else {
            detailPresenter.requestSystemNewsByTitle(res.title);
        }
        showLoading();
        detailPresenter.request();
    }


    @Override
    public void onResponse(int what, Object o, String ps1, String ps2) {
        switch (what) {
            // Code 300 replaces all list items with the server's list.
            case 300:
                dismissLoading();
                List<HelpRes> list = (List<HelpRes>) o;
                helpAdapter.setItems(list);
                loadingSucceed();
                break;
            case 800:
                dismissLoading();
                HelpDetailsRes res = (HelpDetailsRes) o;
                AgreementInfo info = new AgreementInfo();
                // A null detail only shows a toast, and no page is opened.
                if (res == null) {
                    ToastUtil2.showToast("暂无信息");
                } else {
                    // A "URL" news type is shown as a link (type 1). Anything else is passed as
                    // inline content (type 2).
                    if ("URL".equals(res.newsType)) {
                        info.url = res.sourceUrl;
                        info.title = res.title;
                        info.type = 1;
                    } else {
                        info.content = res.content;
                        info.type = 2;
                        info.title = res.title;
                    }
                    IntentUtil.startActivity(MBaseWebFlyActivity.class, info);
                }
                break;
            // Any other code, including a failed detail fetch, hides the loading view and marks
            // the page as failed.
            default:
                dismissLoading();
                loadingFailed();
                break;
        }
        super.onResponse(what, o, ps1, ps2);
    }
}
