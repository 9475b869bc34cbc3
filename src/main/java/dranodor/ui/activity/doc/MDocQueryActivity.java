/*
 * Keeps one DocListRequest whose DocReq accumulates filters. Each selection callback writes its
 * field, relabels its tab and calls loadData, which adds the trimmed search text and resends, so
 * every filter chosen so far goes out together. onCreate first asks for the filter options. Their
 * response builds the department and title popups, which are null until then, while the price and
 * sort popups are made on first tap. Subclasses override the bar title and the starting
 * department. A what 300 response replaces the whole doctor list.
 */
package dranodor.ui.activity.doc;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import modulebase.net.res.doc.DocRes;
import modulebase.ui.base.BaseActivity;

import dranodor.R;
import dranodor.net.nurse.doc.DocListRequest;
import dranodor.net.req.doc.DocReq;
import dranodor.net.res.department.DeptsMinorRes;
import dranodor.net.res.department.DocFilterRes;
import dranodor.ui.adapter.home.DocAdapter;
import dranodor.ui.consult.DaptPricePopup;
import dranodor.ui.consult.DeptPopup;
import dranodor.ui.consult.SortPopup;
import dranodor.ui.consult.TabsPopup;

/**
 * 找医生: the doctors from the server, searched by name and filtered by department (DeptPopup),
 * title (TabsPopup), the most an image consult costs (DaptPricePopup), consult form and order
 * (SortPopup); a doctor opens the doctor's card.
 */
public class MDocQueryActivity extends BaseActivity implements DeptPopup.DeptSelectListener,
        DaptPricePopup.PriceSelectListener, SortPopup.OptionSelectListener {

    /**
     * Handed to DocAdapter once and refilled in place on each result rather than replaced.
     */
    private final ArrayList<DocRes> docs = new ArrayList<>();
    private DocAdapter docAdapter;
    private DocListRequest listRequest;
    private EditText searchEt;
    private DeptPopup deptPopup;
    private TabsPopup tabsPopup;
    private DaptPricePopup pricePopup;
    private SortPopup sortPopup;
    /**
     * Title names from the filter response; onPopupBack maps a chosen tab index back into this
     * list.
     */
    private List<String> titles;

    protected String getBarTitle() {
        return "找医生";
    }

    /** The department the list opens with; null for all. */
    protected DeptsMinorRes getStartDept() {
        // Null makes the first list request go out with no department.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_activity_query, true);
        setBarColor();
        setBarBack();
        setBarTvText(1, getBarTitle());
        searchEt = (EditText) findViewById(R.id.et_search);
        RecyclerView docList = (RecyclerView) findViewById(R.id.rc_doc);
        docList.setLayoutManager(new LinearLayoutManager(this));
        docAdapter = new DocAdapter(docs, getResources(), this);
        docList.setAdapter(docAdapter);
        findViewById(R.id.tv_search).setOnClickListener(this);
        findViewById(R.id.tv_dept).setOnClickListener(this);
        findViewById(R.id.tv_title).setOnClickListener(this);
        findViewById(R.id.tv_price).setOnClickListener(this);
        findViewById(R.id.tv_form).setOnClickListener(this);
        findViewById(R.id.tv_sort).setOnClickListener(this);
        listRequest = new DocListRequest(this);
        // The filter request is separate; its answer arrives as WHAT_FILTERS and builds popups
        // without touching the doctor list.
        listRequest.requestFilters();
        DeptsMinorRes startDept = getStartDept();
        if (startDept != null) {
            // onDeptSelected sets deptId and the label and calls loadData itself, so exactly one
            // list request goes out on either branch.
            onDeptSelected(startDept, false);
        } else {
            loadData();
        }
    }

    @Override
    protected void loadData() {
        String name = searchEt.getText().toString().trim();
        // A blank search sends null rather than "": for example "  " trims to "" and drops a name
        // filter left from an earlier search.
        listRequest.getRequest().docName = name.isEmpty() ? null : name;
        listRequest.request();
    }

    @Override
    protected void onViewClick(int id) {
        if (id == R.id.tv_search) {
            loadData();
        } else if (id == R.id.tv_dept && deptPopup != null) {
            deptPopup.showLocation(Gravity.TOP);
        } else if (id == R.id.tv_title && tabsPopup != null) {
            tabsPopup.showLocation(Gravity.TOP);
        } else if (id == R.id.tv_price) {
            if (pricePopup == null) {
                pricePopup = new DaptPricePopup(this);
                pricePopup.setListener(this);
            }
            pricePopup.showLocation(Gravity.BOTTOM);
        } else if (id == R.id.tv_form || id == R.id.tv_sort) {
            if (sortPopup == null) {
                sortPopup = new SortPopup(this);
                sortPopup.setListener(this);
            }
            // One SortPopup serves both tabs: loadOptions gets 1 for the form tab and 2 for the
            // sort tab, the same numbers onOptionSelected branches on.
            sortPopup.loadOptions(id == R.id.tv_form ? 1 : 2);
            sortPopup.showLocation(Gravity.TOP);
        }
    }

    @Override
    public void onDeptSelected(DeptsMinorRes deptItem, boolean clickSecond) {
        listRequest.getRequest().deptId = deptItem.id;
        ((TextView) findViewById(R.id.tv_dept)).setText(deptItem.deptName);
        loadData();
    }

    @Override
    public void onPriceSelected(String price) {
        // The price is sent as it came: "50" becomes maxPrice "50" and the label "50元内".
        listRequest.getRequest().maxPrice = price;
        ((TextView) findViewById(R.id.tv_price)).setText(price + "元内");
        loadData();
    }

    @Override
    public void onOptionSelected(int optionType, String option, int position) {
        DocReq req = listRequest.getRequest();
        if (optionType == 1) {
            // Position 0 clears the consult form filter; any other position is sent as its index,
            // for example position 2 sends "2".
            req.consultType = position == 0 ? null : String.valueOf(position);
            ((TextView) findViewById(R.id.tv_form)).setText(option);
        } else {
            // Ordering has no clearing option: position 0 is sent as "0".
            req.sortType = String.valueOf(position);
            ((TextView) findViewById(R.id.tv_sort)).setText(option);
        }
        loadData();
    }

    /** A tab of the titles popup (101): its title, or all titles for -1. */
    @Override
    public void onPopupBack(int requestCode, int resultCode, Object data) {
        if (requestCode == 101) {
            // resultCode indexes titles, and a negative one clears the filter. The tabs were built
            // from a copy of this same list, so the indices line up.
            listRequest.getRequest().docTitle = resultCode < 0 ? null : titles.get(resultCode);
            ((TextView) findViewById(R.id.tv_title)).setText(resultCode < 0 ? "全部职称" : titles.get(resultCode));
            loadData();
        }
    }

    @Override
    public void onResponse(int what, Object obj, String msg, String other) {
        // Both popups are rebuilt each time a filter response arrives.
        if (what == DocListRequest.WHAT_FILTERS && obj != null) {
            DocFilterRes filters = (DocFilterRes) obj;
            deptPopup = new DeptPopup(this);
            deptPopup.setDepts(filters.depts);
            deptPopup.setDeptSelectListener(this);
            titles = filters.titles;
            tabsPopup = new TabsPopup(this);
            tabsPopup.setTabs(new ArrayList<>(titles));
            tabsPopup.setOnPopupBackListener(this);
        } else if (what == 300) {
            docs.clear();
            // The result replaces the list whole rather than being appended.
            docs.addAll((List<DocRes>) obj);
            docAdapter.notifyDataSetChanged();
            // The empty hint shows only when the result holds no doctors.
            findViewById(R.id.tv_empty).setVisibility(docs.isEmpty() ? View.VISIBLE : View.GONE);
            loadingSucceed();
        } else {
            // Any other response marks the load failed.
            loadingFailed();
        }
        super.onResponse(what, obj, msg, other);
    }
}
