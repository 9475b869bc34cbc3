/*
 * Lets the user pick a symptom either from the common symptom groups loaded on creation or from a
 * keyword search, both shown in the same RecyclerView by swapping adapters. Picking a symptom
 * saves a provisional order, then opens NursePayActivity with a request carrying the patient
 * values, the order number and the formatted price. When a RefreshListEvent222 is posted, the
 * activity opens AiConsultStartActivity with the chosen symptom and order, then finishes. The
 * patient values and any existing order number come from the intent.
 */
package dranodor.ui.activity.ai_consult;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import modulebase.util.common.DateUtil;
import modulebase.util.common.IntentUtil;
import modulebase.util.common.ToastUtil2;
import modulebase.ui.base.BaseActivity;

import dranodor.R2;
import dranodor.net.consult.SaveOrderRequest;
import dranodor.net.consult.SymptomGroupRequest;
import dranodor.net.consult.SymptomQueryRequest;
import dranodor.net.req.aiConsult.ConsultStartReq;
import dranodor.net.res.aiConsult.AiSaveOrderRes;
import dranodor.net.res.aiConsult.CommonSymptomRes;
import dranodor.net.res.aiConsult.SearchSymptomRes;
import dranodor.ui.activity.nurse.NursePayActivity;
import dranodor.ui.aiconsult.CommonSymptomAdapter;
import dranodor.ui.adapter.consult.SearchResultAdapter;
import dranodor.ui.event.RefreshListEvent222;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * AI问诊选择症状
 */
public class AiSymptomActivity extends BaseActivity {

    private EditText searchInput;
    private View searchButton;
    private RecyclerView recyclerView;
    private SymptomGroupRequest commonSymptomRequest;
    private SymptomQueryRequest searchSymptomRequest;
    private CommonSymptomAdapter commonSymptomAdapter;
    private SearchResultAdapter searchResultAdapter;
    /**
     * symptomId is set by whichever list the user picks from; orderNumber is replaced by the
     * number returned from saving the order.
     */
    private String symptomId, who, sex, birth, orderNumber;
    private SaveOrderRequest saveOrderRequest;//暂存订单

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R2.layout.activity_ai_symptom);
        setBarColor();
        initStatusBar();
        setBarTvText(2, "");
        setBarTvText(1, "症状");
        // Extras are read as who, sex, birth, order number, a different order from the one
        // AiConsultStartActivity expects.
        who = getStringArg("arg0");
        sex = getStringArg("arg1");
        birth = getStringArg("arg2");
        orderNumber = getStringArg("arg3");
        EventBus.getDefault().register(this);
        searchButton = findViewById(R2.id.tv_search11);
        searchInput = (EditText) findViewById(R2.id.et_data);
        recyclerView = (RecyclerView) findViewById(R2.id.rc_data);
        searchButton.setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = searchInput.getText().toString().trim();
                if (TextUtils.isEmpty(str)) {
                    if (commonSymptomAdapter != null) {
                        recyclerView.setAdapter(commonSymptomAdapter);
                    }
                }
            }
        });
        if (commonSymptomRequest == null) {
            commonSymptomRequest = new SymptomGroupRequest(this);
        }
        // On success builds the common symptom adapter and wires its selection to saveOrder; this
        // request shows no loading view.
        commonSymptomRequest.setCallback(new SymptomGroupRequest.SymptomGroupCallback() {
            @Override
            public void onSuccess(Object o) {
                CommonSymptomRes res = (CommonSymptomRes) o;
                if (res.getCode() == 0) {
                    ArrayList<CommonSymptomRes.CommonSymptomDetails> groups = res.getObj().getGroupList();
                    if (groups != null) {
                        commonSymptomAdapter = new CommonSymptomAdapter(AiSymptomActivity.this, groups);
                        // Existing child views are removed before the adapter is swapped.
                        recyclerView.removeAllViews();
                        recyclerView.setAdapter(commonSymptomAdapter);
                        commonSymptomAdapter.setOnSymptomClickListener(new CommonSymptomAdapter.OnSymptomClickListener() {
                            @Override
                            public void onSymptomSelected(CommonSymptomRes.SymptomDetails details) {
                                symptomId = details.getSymptomId();
                                saveOrder();
                            }
                        });
                    }
                } else {
                    ToastUtil2.showToast(res.getMsg());
                }
            }

            @Override
            public void onFailure7(String str) {
                ToastUtil2.showToast(str);
            }
        });
        commonSymptomRequest.request();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R2.id.tv_search11) {
            searchSymptom(searchInput.getText().toString().trim());
        }
        // super.onClick runs for every click, the search button included.
        super.onClick(view);
    }

    /**
     * Sends the trimmed keyword, empty text included, on a reused request; an empty result leaves
     * the current list in place and shows a prompt.
     */
    private void searchSymptom(String str) {
        if (searchSymptomRequest == null) {
            searchSymptomRequest = new SymptomQueryRequest(this);
        }
        searchSymptomRequest.getRequest().setKeyword(str);
        searchSymptomRequest.setCallback(new SymptomQueryRequest.SymptomQueryCallback() {
            @Override
            public void onSuccess(Object o) {
                dismissLoading();
                SearchSymptomRes res = (SearchSymptomRes) o;
                if (res.getCode() == 0) {
                    ArrayList<SearchSymptomRes.SearchSymptomDetails> symptoms = res.getObj().getList();
                    if (symptoms != null && symptoms.size() > 0) {
                        // Results are copied into searchResults so the click listener can map an
                        // adapter position back to the same item.
                        searchResults.clear();
                        searchResults.addAll(symptoms);
                        searchResultAdapter = new SearchResultAdapter(searchResults, getResources(), AiSymptomActivity.this, recyclerView);
                        recyclerView.removeAllViews();
                        recyclerView.setAdapter(searchResultAdapter);
                        searchResultAdapter.setOnItemClickListener(new SearchResultAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                selectedSymptom = searchResults.get(position);
                                symptomId = selectedSymptom.getSymptomId();
                                saveOrder();
                            }
                        });
                    } else {
                        ToastUtil2.showToast("未检索到相关结果");
                    }
                } else {
                    ToastUtil2.showToast(res.getMsg());
                }
            }

            @Override
            public void onFailure10(String str) {
                ToastUtil2.showToast(str);
                dismissLoading();
            }
        });
        searchSymptomRequest.request();
        showLoading();
    }

    /**
     * Saves the order for the selected symptom; the request object is reused, so values set on an
     * earlier call stay on it.
     */
    private void saveOrder() {
        if (saveOrderRequest == null) {
            saveOrderRequest = new SaveOrderRequest(this);
        }
        ConsultStartReq req = saveOrderRequest.getRequest();
        req.setLoginUserId(application.getUser().id);
        req.setSymptomId(symptomId);
        req.setWho(who);
        req.setSex(sex);
        req.setBirth(birth);
        saveOrderRequest.setCallback(new SaveOrderRequest.SaveOrderCallback() {
            @Override
            public void onSuccess(Object o) {
                dismissLoading();
                AiSaveOrderRes res = (AiSaveOrderRes) o;
                if (res.getCode() == 0) {
                    AiSaveOrderRes.AiSaveOrder savedOrder = res.getObj();
                    if (savedOrder != null) {
                        // The saved order's number is kept for the later move to
                        // AiConsultStartActivity.
                        orderNumber = savedOrder.getOrderNumber();
                        String price = DateUtil.formatPrice(savedOrder.getOrderPrice());
                        // A fresh request object carries the consultation values to
                        // NursePayActivity together with the price and order number.
                        ConsultStartReq req = new ConsultStartReq();
                        req.setSymptomId(symptomId);
                        req.setBirth(birth);
                        req.setSex(sex);
                        req.setWho(who);
                        req.setOrderNumber(orderNumber);
                        req.setLoginUserId(application.getUser().id);
                        IntentUtil.startActivity(NursePayActivity.class, req, price, orderNumber, "0", "444");
                    }
                } else {
                    ToastUtil2.showToast(res.getMsg());
                }
            }

            @Override
            public void onFailure6(String str) {
                dismissLoading();
                ToastUtil2.showToast(str);
            }
        });
        saveOrderRequest.request();
        showLoading();
    }

    /**
     * Opens the consultation with the arguments in the order AiConsultStartActivity reads them:
     * symptom id, order number, sex, birth, who.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(RefreshListEvent222 event) {
        IntentUtil.startActivity(AiConsultStartActivity.class, "" + symptomId, orderNumber, sex, birth, who);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Holds the latest non-empty search results; it is replaced only when a search returns items.
     */
    ArrayList<SearchSymptomRes.SearchSymptomDetails> searchResults = new ArrayList<>();
    /**
     * The search result tapped last; its symptom id is copied into symptomId.
     */
    private SearchSymptomRes.SearchSymptomDetails selectedSymptom;//选定的结果
}
