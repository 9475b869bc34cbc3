/*
 * Lists the user's service addresses page by page, searches them by keyword in a second list, and
 * hands the chosen address back to an order flow. The OrderListEvent taken from the intent extra
 * "bean" carries the order state. A chosen row fills that event and caches it as JSON. If the
 * event has a demand id or an organization id, the matching edit request is sent; otherwise the
 * event is posted and the screen closes. After a confirmed delete, an EmptyEvent is posted, and
 * this activity, registered on EventBus from onCreate until onDestroy, reloads from page 1.
 */
package dranodor.ui.activity.nurse;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.ArrayList;

import modulebase.net.res.pat.UserPat;
import modulebase.ui.activity.ActivityRouter;
import modulebase.util.common.CacheUtil;
import modulebase.util.common.DateUtil;
import modulebase.util.common.IntentUtil;
import modulebase.util.common.ToastUtil2;

import dranodor.R;
import dranodor.net.nurse.service.AddressDeleteRequester;
import dranodor.net.nurse.service.AddressListRequester;
import dranodor.net.nurse.service2.EditRequirementRequest;
import dranodor.net.req.nurse.AddressReq;
import dranodor.net.req.nurse2.AddRequirementReq;
import dranodor.net.res.nurse.AddressListRes;
import dranodor.net.res.nurse.DiseaseRes;
import dranodor.ui.adapter.nurse.AddressAdapter;
import dranodor.ui.base.PatientSelectActivity;
import dranodor.ui.event.EmptyEvent;
import dranodor.ui.event.OrderListEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 服务地址
 */
public class ServiceAddressListActivity extends PatientSelectActivity {

    /**
     * The ActivityRouter singleton, used to read the logged-in user.
     */
    protected ActivityRouter services;
    /**
     * Taken from the intent extra "bean"; initViews reads its distanceFlag, so the screen expects
     * it to be supplied.
     */
    private OrderListEvent orderEvent;
    private RecyclerView addressRecycler, searchRecycler;
    private AddressAdapter addressAdapter, searchAdapter;
    private AddressListRequester addressListRequest;
    private AddressDeleteRequester deleteRequest;
    private LinearLayoutManager layoutManager;
    /**
     * Backing rows of the main list; the list is changed in place and addressAdapter is then
     * notified.
     */
    private ArrayList<AddressListRes.AddressDetails> addressList = new ArrayList<>();
    /**
     * Backing rows of the search list; they are replaced only when a search returns at least one
     * item.
     */
    private ArrayList<AddressListRes.AddressDetails> searchResults = new ArrayList<>();
    /**
     * Copied from each page response; once true, scrolling to the end stops asking for more pages.
     */
    private boolean lastPage = false;
    /**
     * One-based page to load next. The scroll listener raises it, a failed load lowers it, and
     * onBack resets it to 1.
     */
    private int pageNum = 1;
    private EditText searchEdit;
    private AddressListRequester searchRequest;
    private View adminView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_address_list22);

        // Read before initViews, because the adapters built there take its distanceFlag.
        orderEvent = (OrderListEvent) getIntent().getSerializableExtra("bean");
        setBarColor();
        setBarBack();
        setBarTvText(1, "服务地址");
        initViews();

        services = ActivityRouter.getInstance();
        UserPat pat = services.getUser();
        // With no logged-in user, the admin header keeps the visibility set in the layout.
        if (pat != null){
            if (pat.postStationAdmin){
                adminView.setVisibility(View.VISIBLE);
            }else{
                adminView.setVisibility(View.GONE);
            }
        }
        loadAddressList();
        // Registered after the first load so that EmptyEvent posts from deletes reach onBack.
        EventBus.getDefault().register(this);
    }

    private void loadAddressList() {
        // Created once and reused for every page, so each call replaces its listener.
        if (addressListRequest == null) addressListRequest = new AddressListRequester(this);
        AddressReq req = addressListRequest.getRequest();
        addressListRequest.setNextListService();

        application = ActivityRouter.getInstance();
        UserPat pat = services.getUser();
        if (pat == null) {
            return;
        }

        // The request sends the current pageNum, so the caller must set the page before calling.
        req.setLoginUserId(pat.id);
        req.pageNum = pageNum;
        addressListRequest.setPageListService();
        addressListRequest.setListener(new AddressListRequester.ResultListener() {
            @Override
            public void onSuccess(Object data) {
                dismissLoading();
                AddressListRes res = (AddressListRes) data;

                if (res.obj != null) {
                    AddressListRes.AddressListObj obj = res.obj;
                    // lastPage follows each response, including the responses for later pages.
                    lastPage = obj.lastPage;
                    ArrayList<AddressListRes.AddressDetails> items = obj.addressList;
                    // Page 1 replaces the rows, an empty one too (the last address deleted).
                    if (pageNum == 1) addressList.clear();
                    // Later pages append their rows; for example, a second page of 10 extends 10
                    // rows to 20.
                    if (items != null && items.size() > 0) {
                        addressList.addAll(items);
                    }
                    addressAdapter.notifyDataSetChanged();
                } else
                    ToastUtil2.showToast(res.getMsg() + "");
            }

            @Override
            public void onError(String failureMsg) {
                // On failure pageNum steps back, so the failed page is requested again.
                if (pageNum > 1) pageNum -= 1;
                // A failed page load gives no message; it only closes the spinner.
                dismissLoading();
            }
        });
        addressListRequest.request();
        showLoading();
    }

    /**
     * Fetches only the first page of matches for the trimmed keyword and shows them in the search
     * list.
     */
    private void searchAddress() {
        String keyword = searchEdit.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            ToastUtil2.showToast("请输入地址");
            return;
        }

        // Separate from addressListRequest, so a search does not disturb the paging state of the
        // main list.
        if (searchRequest == null) searchRequest = new AddressListRequester(this);
        AddressReq req = searchRequest.getRequest();
        searchRequest.setKeywordPageService();

        application = ActivityRouter.getInstance();
        UserPat pat = services.getUser();
        if (pat == null) {
            return;
        }

        req.setLoginUserId(pat.id);
        req.pageNum = 1;
        req.keyWord = keyword;
        searchRequest.setListener(new AddressListRequester.ResultListener() {
            @Override
            public void onSuccess(Object data) {
                dismissLoading();
                AddressListRes res = (AddressListRes) data;

                if (res.obj != null) {
                    AddressListRes.AddressListObj obj = res.obj;
                    ArrayList<AddressListRes.AddressDetails> items = obj.addressList;
                    // With no matches, the main list is shown again and the earlier search rows
                    // are kept, though the adapter is still notified.
                    if (items != null && items.size() > 0) {
                        searchResults.clear();
                        searchResults.addAll(items);
                        addressRecycler.setVisibility(View.GONE);
                        searchRecycler.setVisibility(View.VISIBLE);
                    } else {
                        addressRecycler.setVisibility(View.VISIBLE);
                        searchRecycler.setVisibility(View.GONE);
                    }
                    searchAdapter.notifyDataSetChanged();
                } else
                    ToastUtil2.showToast(res.getMsg() + "");
            }

            @Override
            public void onError(String failureMsg) {
                dismissLoading();
            }
        });
        searchRequest.request();
        showLoading();
    }


    private void initViews() {
        adminView = findViewById(R.id.rv_title);

        findViewById(R.id.tv_add_address).setOnClickListener(this);
        searchEdit = findViewById(R.id.et_search);

        searchRecycler = findViewById( R.id.rc_address_search);


        searchRecycler.setLayoutManager(new LinearLayoutManager(this));

        addressRecycler = (RecyclerView) findViewById(R.id.rc_address);
        layoutManager = new LinearLayoutManager(this);

        // Both adapters take distanceFlag from orderEvent; only the search adapter is put in
        // search mode.
        searchAdapter = new AddressAdapter(searchResults, getResources(), this);
        searchAdapter.setDistanceFlag(orderEvent.distanceFlag);
        searchAdapter.setSearchMode();
        searchRecycler.setAdapter(searchAdapter);


        addressRecycler.setLayoutManager(layoutManager);
        addressAdapter = new AddressAdapter(addressList, getResources(), this);
        addressAdapter.setDistanceFlag(orderEvent.distanceFlag);
        addressRecycler.setAdapter(addressAdapter);
        // load the next page when the list stops near its end
        addressRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The check runs only when scrolling stops. With 20 rows, the last fully visible
                // position must be 18 or more, so one of the last two rows must be fully shown. An
                // empty list gives a threshold of -2, so even -1, meaning no fully visible row,
                // passes.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastItem = layoutManager.findLastCompletelyVisibleItemPosition();
                    if (lastItem >= addressList.size() - 2) {
                        if (!lastPage) {
                            addressAdapter.setLoadMore(true);
                            // The page is raised before the load reads it, and onError lowers it
                            // again if that load fails.
                            pageNum += 1;
                            loadAddressList();
                        } else addressAdapter.setLoadMore(false);
                    }
                }
            }
        });

        addressAdapter.setOnItemClickListener(new AddressAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Positions match addressList because the adapter was built on this same list.
                AddressListRes.AddressDetails details = addressList.get(position);
                orderEvent.setAddressId(details.getId());
                String provinceName = details.getProvinceName();
                String cityName = details.getCityName();
                String countryName = details.getCountryName();
                String street = details.getStreet();
                String detailAddress = details.getDetailAddress();
                orderEvent.setShowAddressMsg(details.getMessage());
                orderEvent.setAddressMoney(details.getMoney());
                // The parts are joined as province, city and county with spaces, then the street
                // and the detail with no separator; for parts "A", "B", "C", "D" and "E" the
                // result is "A B C DE".
                orderEvent.setShowAddress(provinceName + " " + cityName + " " + countryName + " " + street + detailAddress);
                // Cached before any request is sent, so the choice stays stored even if a later
                // demand edit fails.
                CacheUtil.save("CHOOSED_ADDRESS", (Object) new Gson().toJson(orderEvent));

                // A demand id takes priority over an organization id; with neither, the event goes
                // straight back to the caller.
                if (!TextUtils.isEmpty(orderEvent.demandId)){
                    submitAddress();
                }else if (!TextUtils.isEmpty(orderEvent.organizationId)){
                    submitOrganizationAddress();
                }else {
                    EventBus.getDefault().post(orderEvent);
                    finish();
                }


            }

            @Override
            public void onItemEdit(int position) {
                // Opens the edit screen with the selected address row as its argument.
                IntentUtil.startActivity(AddServiceAddressActivity.class, addressList.get(position));
            }

            @Override
            public void onItemDelete(final int position) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(ServiceAddressListActivity.this);
                dialog.setMessage("确定删除此地址吗？");
                dialog.setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The position is fixed when the dialog is built, and the row is looked up
                        // again only after the user confirms.
                        deleteAddress(position);
                    }
                });
                dialog.setNegativeButton("否", null);
                dialog.show();
            }
        });

        searchAdapter.setOnItemClickListener(new AddressAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Uses the same selection flow as the main list, with rows taken from
                // searchResults.
                AddressListRes.AddressDetails details = searchResults.get(position);
                orderEvent.setAddressId(details.getId());
                String provinceName = details.getProvinceName();
                String cityName = details.getCityName();
                String countryName = details.getCountryName();
                String street = details.getStreet();
                String detailAddress = details.getDetailAddress();
                orderEvent.setShowAddressMsg(details.getMessage());
                orderEvent.setAddressMoney(details.getMoney());
                orderEvent.setShowAddress(provinceName + " " + cityName + " " + countryName + " " + street + detailAddress);
                CacheUtil.save("CHOOSED_ADDRESS", (Object) new Gson().toJson(orderEvent));

                if (!TextUtils.isEmpty(orderEvent.demandId)){
                    submitAddress();
                }else if (!TextUtils.isEmpty(orderEvent.organizationId)){
                    submitOrganizationAddress();
                }else {
                    EventBus.getDefault().post(orderEvent);
                    finish();
                }
            }

            // Edit and delete taps in the search results are ignored.
            @Override
            public void onItemEdit(int position) {

            }

            @Override
            public void onItemDelete(final int position) {

            }
        });


        // Every editor action runs a search; if the box is empty, the main list is shown again
        // instead and the action is marked as handled.
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String inputName = searchEdit.getText().toString().trim();
                if (TextUtils.isEmpty(inputName)) {
                    ToastUtil2.showToast("请输入搜索内容");
                    addressRecycler.setVisibility(View.VISIBLE);
                    searchRecycler.setVisibility(View.GONE);
                    return true;
                }
                DateUtil.hideKeyboard((Context) ServiceAddressListActivity.this, searchEdit);
                searchAddress();
                return true;
            }
        });

        // Each edit that leaves the box empty, for example clearing it, brings the main list back
        // and shows the prompt again.
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String inputName = searchEdit.getText().toString().trim();
                if (TextUtils.isEmpty(inputName)) {
                    ToastUtil2.showToast("请输入搜索内容");
                    addressRecycler.setVisibility(View.VISIBLE);
                    searchRecycler.setVisibility(View.GONE);
                }
            }
        });

    }

    private void deleteAddress(int position) {
        if (deleteRequest == null) {
            deleteRequest = new AddressDeleteRequester(this);
        }
        // The id is taken from addressList at the moment of deletion, so the position must still
        // point to the same row.
        deleteRequest.getRequest().setAddressId(addressList.get(position).getId());
        deleteRequest.setListener(new AddressDeleteRequester.ResultListener() {
            @Override
            public void onSuccess(Object data) {
                AddressListRes res = (AddressListRes) data;
                if (res != null) {
                    int code = res.getCode();
                    boolean isSuccess = res.isSucc();
                    // A delete counts as done only when the code is 0 and isSucc holds; the
                    // EmptyEvent it posts makes onBack reload the list.
                    if (code == 0 && isSuccess) {
                        EventBus.getDefault().post(new EmptyEvent());
                    }
                }
            }

            @Override
            public void onError(String failureMsg) {
                // Deletion shows no spinner; only a failure gives a message.
                ToastUtil2.showToast(failureMsg);
            }
        });
        deleteRequest.request();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_add_address) {
            IntentUtil.startActivity(AddServiceAddressActivity.class);
        }
    }

    /**
     * Runs on the main thread and reloads from page 1, which clears the rows and refills them with
     * the first page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(EmptyEvent event) {
        pageNum = 1;
        loadAddressList();
    }


    /**
     * Sends the new address id for an existing demand, with the door date as stored in the event,
     * and reads the user id without a null check.
     */
    public void submitAddress() {
        EditRequirementRequest request = new EditRequirementRequest(this);
        AddRequirementReq req = request.getRequest();
        req.demandId = orderEvent.demandId;
        req.doorDate = orderEvent.doorDate;
        req.addressId = orderEvent.addressId;
        req.loginUserId = services.getUser().id;


        request.setListener(new EditRequirementRequest.EditRequirementCallback() {
            @Override
            public void onSuccess(Object data) {
                dismissLoading();
                DiseaseRes res = (DiseaseRes) data;
                ToastUtil2.showToast(res.getMsg());
                // The server message is always shown; only code 0 returns the event to the caller
                // and closes the screen.
                if (res.getCode() == 0) {
                    EventBus.getDefault().post(orderEvent);
                    finish();
                }

            }

            @Override
            public void onError(String failureMsg) {
                dismissLoading();
                ToastUtil2.showToast(failureMsg);
            }
        });
        request.request();
        showLoading();
    }


    /**
     * The organization version of the demand edit: it formats the door date, sends the
     * organization and post-station ids, and switches the request to the organization edit service
     * before sending.
     */
    public void submitOrganizationAddress() {
        EditRequirementRequest request = new EditRequirementRequest(this);
        AddRequirementReq req = request.getRequest();
        req.demandId = orderEvent.demandId;
        req.doorDate = DateUtil.formatDate(orderEvent.doorDate);
        req.addressId = orderEvent.addressId;
        req.organizationId = orderEvent.organizationId;
        req.poststationId = orderEvent.insId;
        req.loginUserId = services.getUser().id;
        request.useOrganizationBaseEdit();

        request.setListener(new EditRequirementRequest.EditRequirementCallback() {
            @Override
            public void onSuccess(Object data) {
                dismissLoading();
                DiseaseRes res = (DiseaseRes) data;
                ToastUtil2.showToast(res.getMsg());
                if (res.getCode() == 0) {
                    EventBus.getDefault().post(orderEvent);
                    finish();
                }
            }

            @Override
            public void onError(String failureMsg) {
                dismissLoading();
                ToastUtil2.showToast(failureMsg);
            }
        });
        request.request();
        showLoading();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so this activity gets no more events once it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }

}
