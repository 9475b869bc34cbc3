/*
 * Shows one nurse home-visit service (image, name, price, web introduction, first page of ratings,
 * open group-buy list) and collects what an order needs into a single OrderListEvent draft. Picker
 * screens get that draft and send results back as an OrderListEvent on EventBus;
 * onBack(OrderListEvent) takes the new draft and showOrderInfo redraws the address, time and
 * patient rows. With arg0 "1" no service is read and only the service agreement page loads.
 * Otherwise the draft is either submitted here through submitOrder or handed to EditInfosActivity2
 * with mode "3", "4" or "5". The group-buy path goes share popup, then time popup, then result
 * codes 1111 or 1112. A draft cached after a successful personal order is read again by the next
 * onCreate.
 */
package dranodor.ui.activity.nurse2;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;

import java.util.ArrayList;

import modulebase.utils.image.ImageLoader;
import modulebase.util.common.CacheUtil;
import modulebase.util.common.DateUtil;
import modulebase.util.common.IntentUtil;
import modulebase.utils.common.LogUtil;
import modulebase.util.common.ToastUtil2;
import modulebase.ui.view.dialog.CallDialog;
import modulebase.ui.view.popup.SharePopup;

import dranodor.R;
import dranodor.net.nurse.service.ServiceEvaluationTask;
import dranodor.net.nurse.service.ServiceTipRequester;
import dranodor.net.nurse.service2.AddRequirementRequest;
import dranodor.net.nurse.service2.GroupBuyListRequest;
import dranodor.net.nurse.service2.GroupTimeRequester;
import dranodor.net.req.nurse.ServiceEvaluationReq;
import dranodor.net.req.nurse2.AddRequirementReq;
import dranodor.net.res.nurse.DiseaseRes;
import dranodor.net.res.nurse.NurseServiceTypeRes;
import dranodor.net.res.nurse.PersonRes;
import dranodor.net.res.nurse.ServiceEvaluationRes;
import dranodor.net.res.nurse.ServiceTipRes;
import dranodor.net.res.nurse2.GroupListRes;
import dranodor.net.res.nurse2.GroupTimeRes;
import dranodor.ui.activity.nurse.ChooseServiceTimeActivity;
import dranodor.ui.activity.nurse.NurseServiceEvaluationActivity;
import dranodor.ui.activity.nurse.ServiceAddressListActivity;
import dranodor.ui.activity.nurse2.team.ChooseServicePersonActivity3;
import dranodor.ui.adapter.EvaluationAdapter;
import dranodor.ui.adapter.GroupListAdapter;
import dranodor.ui.adapter.PersonAdapter2;
import dranodor.ui.base.PatientSelectActivity;
import dranodor.ui.event.AddressEvent;
import dranodor.ui.event.OrderListEvent;
import dranodor.ui.event.RefreshListEvent222;
import dranodor.ui.view.ChooseGroupTimePopup;
import dranodor.ui.view.nurse2.TipsDialogPopup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 护士服务详情
 */
public class ServiceDetailsActivity2 extends PatientSelectActivity {

    private RecyclerView evaluationRecycler;
    private RecyclerView personRecycler;
    private View evaluationLayout;
    private View nextView;
    private View bottomView;
    private View addView;

    /**
     * Null in agreement mode. A non-null orderListEvent inside it marks organization ordering,
     * which hides the address and time rows and switches submitOrder to the multi-patient request.
     */
    private NurseServiceTypeRes.AllService.ServiceDetails serviceDetails;

    private ImageView serviceImage;
    private TextView nameText;
    private TextView addressTips;
    private TextView priceText;
    private TextView addressText;
    private TextView timeText;
    private TextView personText;
    private EvaluationAdapter evaluationAdapter;
    ArrayList<ServiceEvaluationRes.ServiceEvaluationDetails> evaluations = new ArrayList<>();
    private View addressRow;
    private View timeRow;
    private View makeListView;
    private View contentView;
    private WebView serviceWebView;

    /**
     * Stays -1 until callCustomerService sets it to 1; onDialogBack only acts while it is 1.
     */
    public int dialState = -1;
    private CallDialog callDialog;
    private String serviceTel;

    /**
     * The one order draft for this screen. It is passed to every picker and replaced as a whole
     * whenever an OrderListEvent arrives, so hold no separate reference to it.
     */
    private OrderListEvent orderEvent;
    private double addressMoney;
    /**
     * Backs personAdapter. It is changed in place with clear, addAll and remove, followed by
     * notifyDataSetChanged, never reassigned.
     */
    private ArrayList<PersonRes.PersonDetails> selectedPersons = new ArrayList<>();
    private PersonAdapter2 personAdapter;

    private View addressView;
    private View timeView;

    private double additionalFee;//额外需要支付的钱

    /**
     * "1" selects agreement-only mode. onCreate reads it twice: before the views are built and
     * again after them.
     */
    private String flag;
    ServiceTipRequester protocolRequester;
    //团表列表
    private View groupLayout;
    private RecyclerView groupRecycler;
    private GroupListAdapter groupAdapter;
    private View allGroupView;

    //从团表选择的时间
    ArrayList<GroupTimeRes.GroupTimeDe> groupTimes = new ArrayList<>();
    //当前团表列表
    ArrayList<GroupListRes.GroupListObj> groups = new ArrayList<>();
    //当前选择的团表
    public int selectedGroupPosition = -1;
    /**
     * Set to true by a join click on an existing group and to false by the make-list button. It is
     * passed to ChooseGroupTimePopup so the time popup knows which of the two started it.
     */
    public boolean editMode = false;


    /**
     * Order matters here. The draft is built first, then the views are created and filled, then
     * EventBus registration happens (its handlers write to views), and only then are the network
     * requests sent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_details2);

        // Without arg0 "1", the service bean is read from the "bean" extra.
        flag = getStringArg("arg0");
        if (!TextUtils.equals("1", flag)) {
            serviceDetails = (NurseServiceTypeRes.AllService.ServiceDetails) getIntent().getSerializableExtra("bean");
            setBarTvText(2, "");
        }

        // The service's name, id, file rules and distance flag are copied into the draft every
        // time, even when the bean already carries a draft.
        if (serviceDetails != null) {
            orderEvent = serviceDetails.orderListEvent;
            if (orderEvent == null) {
                orderEvent = new OrderListEvent();
            }
            orderEvent.distanceFlag = serviceDetails.distanceFlag;
            orderEvent.serviceName = serviceDetails.getServiceName();
            orderEvent.classificationDetailId = serviceDetails.getId();
            orderEvent.uploadFileDesc = serviceDetails.getUploadFileDesc();
            orderEvent.fileFlag = serviceDetails.isFileFlag();

            // A draft handed in with patients already chosen seeds the patient chips.
            if (orderEvent.patientIds != null) {
                selectedPersons.addAll(orderEvent.patientIds);
            }

            // Only for personal ordering with no draft handed in: the draft is prefilled from the
            // last chosen address and from the time of the previous order, both read from
            // CacheUtil as JSON.
            if (serviceDetails.orderListEvent == null) {
                String choosedAddress = CacheUtil.get("CHOOSED_ADDRESS");
                if (!TextUtils.isEmpty(choosedAddress)) {
                    Gson gson = new Gson();
                    OrderListEvent addressEvent = gson.fromJson(choosedAddress, OrderListEvent.class);
                    if (addressEvent != null) {
                        orderEvent.addressId = addressEvent.addressId;
                        orderEvent.showAddressMsg = addressEvent.showAddressMsg;
                        orderEvent.showAddress = addressEvent.showAddress;
                        orderEvent.addressMoney = addressEvent.addressMoney;
                    }
                }

                String cacheOrderEvent = CacheUtil.get(CacheUtil.ORDER_EVENT);
                if (!TextUtils.isEmpty(cacheOrderEvent)) {
                    Gson gson = new Gson();
                    OrderListEvent event = gson.fromJson(cacheOrderEvent, OrderListEvent.class);
                    if (event != null) {
                        LogUtil.log("orderListEvent  ", "" + new Gson().toJson(event));
                        String date = event.doorDate;
                        // This local flag shadows the field only inside this block; the field
                        // still holds arg0 for the check further down. The cached time and its fee
                        // are reused only if isValidDate accepts the cached doorDate against the
                        // current time. Otherwise the time row stays empty and must be picked
                        // again.
                        boolean flag = DateUtil.isValidDate(date, System.currentTimeMillis());
                        LogUtil.log("bbb ", flag + "");
                        if (flag) {
                            orderEvent.doorDate = date;
                            orderEvent.showTime = event.showTime;
                            orderEvent.additionalFee = event.additionalFee;
                        }
                    }
                }

            }

        }

        // initViews must run before fillServiceInfo and showOrderInfo because both write into
        // views found there.
        setBarColor();
        setBarBack();
        initViews();
        fillServiceInfo();
        if (orderEvent != null) {
            showOrderInfo(orderEvent);
        }

        EventBus.getDefault().register(this);

        // Agreement mode: the title becomes the agreement name, the agreement URL is fetched and
        // the bottom order bar is hidden.
        if (TextUtils.equals("1", flag)) {
            setBarTvText(1, "护士上门服务协议");
            if (protocolRequester == null) {
                protocolRequester = new ServiceTipRequester(this);
            }
            protocolRequester.setListener(new ServiceTipRequester.ResultListener() {
                @Override
                public void onSuccess(Object object) {
                    dismissLoading();

                    ServiceTipRes response = (ServiceTipRes) object;
                    int code = response.getCode();
                    // The server message is toasted whatever the code. The URL is loaded only for
                    // code 0 with a non-empty URL.
                    ToastUtil2.showToast(response.getMsg());

                    if (code == 0) {
                        if (!TextUtils.isEmpty(response.getServiceProtocalUrl())) {
                            serviceWebView.loadUrl(response.getServiceProtocalUrl());// 请求网络数据
                        }
                    }
                }

                @Override
                public void onError(String message) {
                    dismissLoading();
                    ToastUtil2.showToast(message);
                }
            });
            protocolRequester.request();
            showLoading();
            bottomView.setVisibility(View.GONE);
        }

        //护士评价
        if (serviceDetails != null) {
            // The ratings list starts hidden and appears only if this call returns at least one
            // item.
            loadEvaluations();
        }

        //支持分享
        if (serviceDetails != null && TextUtils.equals("1", serviceDetails.isSupportShareBill)) {
            // The group-buy list is fetched only when the service supports shared orders. The
            // reply replaces groups; a null list keeps the old rows.
            GroupBuyListRequest request = new GroupBuyListRequest(this);
            request.getRequest().serviceDetailId = serviceDetails.getId();
            request.setListener(new GroupBuyListRequest.GroupBuyListCallback() {
                @Override
                public void onSuccess(Object data) {
                    GroupListRes response = (GroupListRes) data;
                    if (response.succ) {
                        ArrayList<GroupListRes.GroupListObj> list = response.list;
                        if (list != null) {
                            groups.clear();
                            groups.addAll(list);
                        }
                        groupAdapter.notifyDataSetChanged();
                        // The layout is hidden again when no group comes back, even though
                        // initViews made it visible.
                        if (groups.size() == 0) {
                            groupLayout.setVisibility(View.GONE);
                        } else {
                            groupLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        ToastUtil2.showToast(response.msg);
                    }
                }

                @Override
                public void onError(String message) {
                    ToastUtil2.showToast(message);
                }
            });
            request.request();
        }
    }

    /**
     * Sets the title, name, price and icon; does nothing in agreement mode.
     */
    private void fillServiceInfo() {
        if (serviceDetails != null) {
            String title = serviceDetails.getServiceName();
            if (!TextUtils.isEmpty(title)) {
                setBarTvText(1, title);
            }
            nameText.setText(title);

            priceText.setText(serviceDetails.getServicePrice());
            ImageLoader.loadImage(this, serviceDetails.getIcon(), R.drawable.ic_launcher, serviceImage);
            // Waits for the first layout so the image has a measured width, then makes it half as
            // tall as wide. For example, width 1080 gives height 540. The listener removes itself
            // first because setLayoutParams causes another layout pass.
            serviceImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    serviceImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int with = serviceImage.getWidth();
                    LogUtil.log("with 123", with + "");
                    double v1 = (with / 2.0);
                    LogUtil.log("v1 123", v1 + "");
                    ViewGroup.LayoutParams params = serviceImage.getLayoutParams();
                    params.width = with;
                    params.height = (int) v1;
                    serviceImage.setLayoutParams(params);
                }
            });
        }
    }


    /**
     * 查看所有护士服务评价
     */
    @Override
    protected void onOptionClick() {
        // Opens all ratings for this service with its id as a string. Needs serviceDetails, so it
        // relies on not being in agreement mode.
        IntentUtil.startActivity(NurseServiceEvaluationActivity.class, serviceDetails.getId() + "");
    }

    /**
     * Finds every view, sets up the group, patient and rating lists and the WebView, then applies
     * the visibility rules for organization or personal mode and for shared-order support.
     */
    private void initViews() {

        contentView = findViewById(R.id.rl_content);

        groupLayout = findViewById(R.id.ll_group);
        allGroupView = findViewById(R.id.tv_all_group);
        allGroupView.setOnClickListener(this);
        groupRecycler = (RecyclerView) findViewById(R.id.rc_group);
        // Vertical scrolling is turned off so the list does not scroll on its own.
        LinearLayoutManager groupLayoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        groupRecycler.setLayoutManager(groupLayoutManager);
        groupAdapter = new GroupListAdapter(groups, getResources(), this);
        // Joining needs an address and a patient first. The tapped position and editMode true are
        // kept so popup result 1112 can find the chosen group's order id.
        groupAdapter.setOnJoinClickListener(new GroupListAdapter.OnJoinClickListener() {
            @Override
            public void onJoinClick(int position) {
                if (TextUtils.isEmpty(orderEvent.addressId)) {
                    ToastUtil2.showToast("请选择地址");
                    return;
                }

                if (TextUtils.isEmpty(orderEvent.patientId)) {
                    ToastUtil2.showToast("请选择就诊人");
                    return;
                }
                selectedGroupPosition = position;
                editMode = true;
                SharePopup popup = new SharePopup(ServiceDetailsActivity2.this);
                popup.setContent(serviceDetails.shareOrderNotice);
                popup.setOnPopupBackListener(ServiceDetailsActivity2.this);
                popup.showLocation(Gravity.CENTER);
            }
        });
        groupRecycler.setAdapter(groupAdapter);

        timeView = findViewById(R.id.view_time);
        addressView = findViewById(R.id.view_address);

        personRecycler = (RecyclerView) findViewById(R.id.rc_person);
        // Three columns, orientation 1 (vertical), so patient chips wrap three per row.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, 1) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        personRecycler.setLayoutManager(layoutManager);
        personAdapter = new PersonAdapter2(selectedPersons, getResources(), this);
        // position is fixed when the remove icon is tapped, and the removal waits for the "是"
        // answer.
        personAdapter.setRemoveListener(new PersonAdapter2.PersonRemoveListener() {
            @Override
            public void onRemove(final int position) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ServiceDetailsActivity2.this);
                builder.setMessage("是否删除此就诊人？");
                builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectedPersons.remove(position);
                        // The draft now points at the same list object as selectedPersons, so
                        // later changes to either show up in both.
                        orderEvent.patientIds = selectedPersons;
                        personAdapter.notifyDataSetChanged();
                    }
                });
                builder.setNegativeButton("否", null);
                builder.show();
            }
        });
        personRecycler.setAdapter(personAdapter);

        evaluationRecycler = (RecyclerView) findViewById(R.id.rc_judge);

        evaluationLayout = findViewById(R.id.ll_judge);

        nextView = findViewById(R.id.tv_next);
        addView = findViewById(R.id.tv_add);
        serviceImage = (ImageView) findViewById(R.id.iv_first);

        nameText = (TextView) findViewById(R.id.tv_name);
        addressTips = (TextView) findViewById(R.id.tv_address_tips);
        priceText = (TextView) findViewById(R.id.tv_price);
        addressText = (TextView) findViewById(R.id.tv_address);
        timeText = (TextView) findViewById(R.id.tv_time);
        personText = (TextView) findViewById(R.id.tv_person);

        nextView.setOnClickListener(this);
        addView.setOnClickListener(this);

        View allJudge = findViewById(R.id.tv_all_judge);
        allJudge.setOnClickListener(this);
        makeListView = findViewById(R.id.tv_make_list);
        addressRow = findViewById(R.id.rv_address);
        addressRow.setOnClickListener(this);

        timeRow = findViewById(R.id.rv_time);
        timeRow.setOnClickListener(this);
        findViewById(R.id.rv_person).setOnClickListener(this);

        bottomView = findViewById(R.id.rv_bottom);

        serviceWebView = (WebView) findViewById(R.id.wb_service);
        //使WebView缩放时重新调整位置
        serviceWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        serviceWebView.getSettings().setLoadWithOverviewMode(true);
        // Returning true after loadUrl keeps followed links inside this WebView instead of handing
        // them to another app.
        serviceWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        serviceWebView.getSettings().setJavaScriptEnabled(true);
        WebSettings webSettings = serviceWebView.getSettings();
        webSettings.setDefaultFontSize(24);
        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true);
        // Uses a cached copy even if it is stale and goes to the network only when nothing is
        // cached.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSavePassword(false);
        serviceWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);//支持通过JS打开新窗口
        serviceWebView.getSettings().setAllowFileAccess(false);//不访问本地文件
        serviceWebView.getSettings().setAppCacheEnabled(true);//应用可以有缓存
        serviceWebView.getSettings().setSaveFormData(false);//不保存表单数据
        serviceWebView.getSettings().setLoadsImagesAutomatically(true);//支持自动加载图片
        serviceWebView.getSettings().setBuiltInZoomControls(false);//设置内置的缩放控件。若为false，则该WebView不可缩放
        serviceWebView.setWebChromeClient(new WebChromeClient());
        serviceWebView.getSettings().setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= 21) {
            // setMixedContentMode exists from API 21, hence the version check.
            serviceWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        serviceWebView.setHorizontalScrollBarEnabled(false);
        serviceWebView.setVerticalScrollBarEnabled(false);

        // In agreement mode serviceDetails is null, so this block is skipped and the agreement URL
        // is loaded later from onCreate.
        if (serviceDetails != null) {
            String h5 = serviceDetails.getH5Introduction();
            if (!TextUtils.isEmpty(h5)) {
                serviceWebView.loadUrl(h5);// 请求网络数据
            }

            // Organization mode: address, time, next button and content area are hidden, leaving
            // the patient list and the direct add button.
            if (serviceDetails.orderListEvent != null) {
                addressRow.setVisibility(View.GONE);
                timeRow.setVisibility(View.GONE);
                nextView.setVisibility(View.GONE);
                addressView.setVisibility(View.GONE);
                timeView.setVisibility(View.GONE);
                contentView.setVisibility(View.GONE);
            } else {
                timeRow.setVisibility(View.VISIBLE);
                addressRow.setVisibility(View.VISIBLE);
                // Personal mode starts with the patient chips hidden; they appear once patients
                // are chosen.
                personRecycler.setVisibility(View.GONE);
            }

            if (TextUtils.equals("1", serviceDetails.isSupportShareBill)) {
                groupLayout.setVisibility(View.VISIBLE);
                makeListView.setVisibility(View.VISIBLE);
                makeListView.setOnClickListener(this);
            } else {
                groupLayout.setVisibility(View.GONE);
                makeListView.setVisibility(View.GONE);
            }
        }

        // Patients restored from a passed-in draft replace the placeholder text with chips right
        // away.
        if (selectedPersons != null && selectedPersons.size() > 0) {
            personAdapter.notifyDataSetChanged();
            personRecycler.setVisibility(View.VISIBLE);
            personText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();

        addView.setOnClickListener(this);

        findViewById(R.id.tv_all_judge).setOnClickListener(this);
        findViewById(R.id.tv_make_list).setOnClickListener(this);

        findViewById(R.id.rv_address).setOnClickListener(this);
        findViewById(R.id.rv_time).setOnClickListener(this);
        findViewById(R.id.rv_person).setOnClickListener(this);


        if (id == R.id.tv_all_group) {

        } else if (id == R.id.rv_address) {
            // Each picker gets the current draft and answers with an OrderListEvent handled by
            // onBack.
            IntentUtil.startActivity(ServiceAddressListActivity.class, orderEvent);

        } else if (id == R.id.rv_time) {
            IntentUtil.startActivity(ChooseServiceTimeActivity.class, orderEvent);

        } else if (id == R.id.rv_person) {
            // The patient picker depends on the mode: ChooseServicePersonActivity2 for personal
            // orders and ChooseServicePersonActivity3 for organization orders.
            if (serviceDetails.orderListEvent == null) {
                IntentUtil.startActivity(ChooseServicePersonActivity2.class, orderEvent);
            } else {
                IntentUtil.startActivity(ChooseServicePersonActivity3.class, orderEvent);
            }

        } else if (id == R.id.tv_make_list) {
            // Starting a new group needs an address and a patient. editMode false tells the later
            // time popup that a new group is being made.
            if (TextUtils.isEmpty(orderEvent.addressId)) {
                ToastUtil2.showToast("请选择地址");
                return;
            }

            if (TextUtils.isEmpty(orderEvent.patientId)) {
                ToastUtil2.showToast("请选择就诊人");
                return;
            }
            editMode = false;
            SharePopup popup = new SharePopup(this);
            popup.setContent(serviceDetails.shareOrderNotice);
            popup.setOnPopupBackListener(this);
            popup.showLocation(Gravity.CENTER);

        } else if (id == R.id.tv_all_judge) {
            IntentUtil.startActivity(NurseServiceEvaluationActivity.class, serviceDetails.getId() + "");

        } else if (id == R.id.tv_add) {
            // amount is expected to hold whole-number text. When more than one service is ordered,
            // a tip popup is shown instead of submitting right away. Submitting then happens from
            // onPopupBack with code 102.
            String paramJson = orderEvent.amount;
            if (!TextUtils.isEmpty(paramJson)) {
                // For example, amount "3" shows the tip with 3, while "1" or an empty amount
                // submits at once.
                int serviceCount = Integer.parseInt(paramJson);
                if (serviceCount > 1) {
                    TipsDialogPopup popup = new TipsDialogPopup(this);
                    popup.showServiceCountTip(serviceCount);
                    popup.setOnPopupBackListener(this);
                    popup.showLocation(Gravity.CENTER);
                    return;
                }
            }
            submitOrder(1);

        } else if (id == R.id.tv_next) {
            // The checks run in order address, patient, time, and the first missing one is
            // toasted.
            if (TextUtils.isEmpty(orderEvent.addressId)) {
                ToastUtil2.showToast("请选择地址");
                return;
            }

            if (TextUtils.isEmpty(orderEvent.patientId)) {
                ToastUtil2.showToast("请选择就诊人");
                return;
            }

            if (TextUtils.isEmpty(orderEvent.doorDate)) {
                ToastUtil2.showToast("请选择预约时间");
                return;
            }
            // the fee of the time shown, not of a group time chosen since
            orderEvent.additionalFee = additionalFee;
            // Mode "3" is the plain personal order with no group.
            IntentUtil.startActivity(EditInfosActivity2.class, orderEvent, "3");
        }
    }

    /**
     * Copies the draft into an AddRequirementReq and sends it. The state argument is not read
     * here.
     */
    private void submitOrder(int state) {
        AddRequirementRequest req = new AddRequirementRequest(this);
        AddRequirementReq request = req.getRequest();
        request.loginUserId = application.getUser().id;
        request.addressId = orderEvent.addressId;
        request.diseaseDesc = orderEvent.description;
        request.homePatientId = orderEvent.patientId;
        request.doorDate = DateUtil.formatDate(orderEvent.getDoorDate());
        request.imageUrls = orderEvent.imageUrls;
        request.isTransportService = "" + orderEvent.isTransportService;
        request.optionConsumableIds = orderEvent.toolsId;
        request.serviceDetailId = serviceDetails.getId();
        //用于机构下单
        if (serviceDetails.orderListEvent != null) {
            req.useOrganizationAdd();
            ArrayList<PersonRes.PersonDetails> orderPersons = orderEvent.patientIds;
            if (orderPersons == null || orderPersons.size() == 0) {
                ToastUtil2.showToast("请选择用户");
                return;
            }
            String personIds = "";
            // Patient ids are joined with commas and no trailing separator. For example, ids 12
            // and 15 give "12,15".
            for (PersonRes.PersonDetails personDetails : orderPersons) {
                if (TextUtils.isEmpty(personIds)) {
                    personIds = personDetails.getId();
                } else {
                    personIds = personIds + "," + personDetails.getId();
                }
            }
            request.homePatientIds = personIds;
            request.poststationId = serviceDetails.orderListEvent.insId;
        } else {
            //地址为空
            if (TextUtils.isEmpty(request.addressId)) {
                ToastUtil2.showToast("请选择地址");
                return;
            }
            //就诊人为空
            if (TextUtils.isEmpty(request.homePatientId)) {
                ToastUtil2.showToast("请选择就诊人");
                return;
            }

            if (TextUtils.isEmpty(request.doorDate)) {
                ToastUtil2.showToast("请选择预约时间");
                return;
            }
        }
        req.setListener(new AddRequirementRequest.AddRequirementCallback() {

            @Override
            public void onSuccess(Object data) {
                dismissLoading();
                DiseaseRes response = (DiseaseRes) data;
                ToastUtil2.showToast("" + response.getMsg());
                // On code 0 it posts AddressEvent and closes this screen. Personal drafts are also
                // cached under ORDER_EVENT so the next onCreate can reuse the time and fee. Any
                // other code toasts and leaves the screen open.
                if (response.getCode() == 0) {
                    EventBus.getDefault().post(new AddressEvent());
                    if (serviceDetails.orderListEvent == null) {
                        CacheUtil.save(CacheUtil.ORDER_EVENT, (Object) new Gson().toJson(orderEvent));
                    }
                    finish();
                }
            }

            @Override
            public void onError(String message) {
                dismissLoading();
                ToastUtil2.showToast(message);
            }
        });
        req.request();
        showLoading();
    }

    /**
     * Loads only page 1 of ratings and appends it to evaluations. The adapter and its
     * non-scrolling layout manager are created on the first success; later successes only refresh
     * them.
     */
    private void loadEvaluations() {
        ServiceEvaluationTask task = new ServiceEvaluationTask(this);
        ServiceEvaluationReq request = task.getRequest();
        request.setPageNum(1);
        request.setClassificationDetailId(serviceDetails.getId());
        task.setListener(new ServiceEvaluationTask.ServiceEvaluationListener() {

            @Override
            public void onSuccess(Object data) {
                dismissLoading();
                ServiceEvaluationRes response = (ServiceEvaluationRes) data;
                if (response.getCode() == 0) {
                    ArrayList<ServiceEvaluationRes.ServiceEvaluationDetails> details = response.getObj().dataList;
                    if (details != null && details.size() > 0) {
                        evaluations.addAll(details);
                    }

                    // Runs on success, on a non-zero code and on error, so the ratings block is
                    // always shown or hidden to match the list.
                    updateEvaluationVisibility();

                    if (evaluationAdapter == null) {
                        evaluationAdapter = new EvaluationAdapter(evaluations, getResources(), ServiceDetailsActivity2.this);
                        evaluationAdapter.setType(1);
                        LinearLayoutManager layoutManager = new LinearLayoutManager(ServiceDetailsActivity2.this) {
                            @Override
                            public boolean canScrollVertically() {
                                return false;
                            }
                        };
                        evaluationRecycler.setLayoutManager(layoutManager);
                        evaluationRecycler.setAdapter(evaluationAdapter);
                    } else {
                        evaluationAdapter.notifyDataSetChanged();
                    }
                } else {
                    updateEvaluationVisibility();
                    ToastUtil2.showToast(response.getMsg());
                }
            }

            @Override
            public void onError(String message) {
                dismissLoading();
                ToastUtil2.showToast(message);
                updateEvaluationVisibility();
            }
        });
        task.request();
        showLoading();
    }

    private void updateEvaluationVisibility() {
        if (evaluations.size() > 0) {
            evaluationLayout.setVisibility(View.VISIBLE);
        } else {
            evaluationLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Called from onResponse once a number has arrived. It shows the call dialog or a "not
     * available" toast.
     */
    private void callCustomerService() {
        // "nothing" is the marker onResponse stores when the server returns no number. It
        // leads to the same "not available" toast as an empty number.
        if (!TextUtils.isEmpty(serviceTel) && !serviceTel.equals("nothing")) {
            if (callDialog == null) {
                callDialog = new CallDialog(this);
            }
            // dialState 1 tells onDialogBack that the button came from the call dialog. Index 2
            // is the second button, "拨打".
            dialState = 1;
            callDialog.setMsg("拨打客服电话" + "\n\n" + serviceTel);
            callDialog.setBtnText("取消", "拨打");
            callDialog.setGravity(Gravity.CENTER);
            callDialog.setOnDialogBackListener(this);
            callDialog.show();
        } else {
            ToastUtil2.showToast("抱歉，暂未开通");
        }
    }

    /**
     * Dials only when the call dialog is the source and its second button was pressed.
     */
    @Override
    public void onDialogBack(int tag, int index, String... params) {
        if (dialState == 1) {
            if (index == 2) {
                IntentUtil.dial(serviceTel);
            }
        }
    }

    /**
     * Code 6200 carries the customer-service number in obj; an empty one is stored as "nothing".
     * Code 6301 only dismisses loading. Every code is also passed on to the superclass.
     */
    @Override
    public void onResponse(int success, Object obj, String error, String message) {
        if (success == 6200) {
            dismissLoading();
            serviceTel = (String) obj;
            if (TextUtils.isEmpty(serviceTel)) {
                serviceTel = "nothing";
                ToastUtil2.showToast("抱歉，暂未开通");
            } else {
                callCustomerService();
            }
        } else if (success == 6301) {
            dismissLoading();
        }
        super.onResponse(success, obj, error, message);
    }


    /**
     * A RefreshListEvent222 anywhere in the app closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(RefreshListEvent222 event) {
        ServiceDetailsActivity2.this.finish();
    }


    /**
     * 102 confirms the multi-count tip, 1111 and 1112 come from the group time popup, and 10411
     * opens that popup. Every code is also passed to the superclass.
     */
    @Override
    public void onPopupBack(int requestCode, int result, Object obj) {
        if (requestCode == 102) {//确定添加
            submitOrder(1);
        } else if (requestCode == 1111) {
            // Code 1111 carries the time chosen for a new group, with its fee, and moves on with mode "4".
            GroupTimeRes.GroupTimeDe2 groupTimeDe = (GroupTimeRes.GroupTimeDe2) obj;
            orderEvent.groupDate = groupTimeDe.showDate;
            orderEvent.groupTime = groupTimeDe.showTime;
            orderEvent.additionalFee = groupTimeDe.fee;
            IntentUtil.startActivity(EditInfosActivity2.class, orderEvent, "4");

        } else if (requestCode == 1112) {
            // Same as 1111, but for joining: the group order id comes from the row saved in
            // selectedGroupPosition by the last join click, and the mode is "5".
            GroupTimeRes.GroupTimeDe2 groupTimeDe = (GroupTimeRes.GroupTimeDe2) obj;
            orderEvent.groupDate = groupTimeDe.showDate;
            orderEvent.groupTime = groupTimeDe.showTime;
            orderEvent.additionalFee = groupTimeDe.fee;
            orderEvent.groupOrderId = groups.get(selectedGroupPosition).shareBillOrderId;
            IntentUtil.startActivity(EditInfosActivity2.class, orderEvent, "5");

        } else if (requestCode == 10411) {//显示时间
            // Group times are fetched once and kept, so a later 10411 opens the popup with no
            // request.
            if (groupTimes.size() > 0) {
                ChooseGroupTimePopup popup = new ChooseGroupTimePopup(this);
                popup.setOnPopupBackListener(this);
                popup.setGroupTimes(groupTimes, editMode);
                popup.showLocation(Gravity.BOTTOM);
            } else {
                GroupTimeRequester requester = new GroupTimeRequester(this);
                requester.setListener(new GroupTimeRequester.Listener() {
                    @Override
                    public void onSuccess(Object data) {
                        dismissLoading();
                        GroupTimeRes response = (GroupTimeRes) data;
                        if (response.succ) {
                            ArrayList<GroupTimeRes.GroupTimeDe> list = response.obj.dateList;
                            // An empty or missing list shows no popup and no toast and leaves the
                            // cache empty, so the next 10411 asks again.
                            if (list != null && list.size() > 0) {
                                groupTimes.clear();
                                groupTimes.addAll(list);
                                ChooseGroupTimePopup popup = new ChooseGroupTimePopup(ServiceDetailsActivity2.this);
                                popup.setOnPopupBackListener(ServiceDetailsActivity2.this);
                                popup.setGroupTimes(groupTimes, editMode);
                                popup.showLocation(Gravity.BOTTOM);

                            }
                        } else {
                            ToastUtil2.showToast(response.msg);
                        }
                    }

                    @Override
                    public void onError(String message) {
                        dismissLoading();
                        ToastUtil2.showToast(message);
                    }
                });
                requester.request();
                showLoading();
            }

        }
        super.onPopupBack(requestCode, result, obj);
    }


    /**
     * Takes the draft sent back by a picker and clears needEdit on it. Patient chips are replaced
     * only when the new list is non-empty; an empty list keeps the chips already shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(OrderListEvent event) {
        orderEvent = event;
        orderEvent.needEdit = false;

        ArrayList<PersonRes.PersonDetails> patientIds = orderEvent.patientIds;
        if (patientIds != null && patientIds.size() > 0) {
            selectedPersons.clear();
            selectedPersons.addAll(patientIds);
            personAdapter.notifyDataSetChanged();
            personRecycler.setVisibility(View.VISIBLE);
            personText.setVisibility(View.GONE);
        }
        showOrderInfo(event);
    }

    /**
     * Fills only the rows whose text is non-empty, so an empty value keeps what was shown before.
     * The fee used by the next button is refreshed only when a time is present, and it is read
     * from orderEvent, which is the same object as event in both callers.
     */
    private void showOrderInfo(OrderListEvent event) {
        String doorDate = event.getShowTime();
        String addrs = event.getShowAddress();
        String patientName = event.getShowPatient();
        String showAddressMsg = event.getShowAddressMsg();
        addressMoney = event.getAddressMoney();
        if (!TextUtils.isEmpty(doorDate)) {
            timeText.setText(doorDate);
            additionalFee = orderEvent.getAdditionalFee();
        }
        if (!TextUtils.isEmpty(addrs)) {
            addressText.setText(addrs);
        }
        if (!TextUtils.isEmpty(patientName)) {
            personText.setText(patientName);
        }

        if (!TextUtils.isEmpty(showAddressMsg)) {
            // The address note is shown only when the service uses distance rules and a note
            // exists; otherwise it is hidden.
            if (serviceDetails.distanceFlag) {
                addressTips.setText("备注：" + showAddressMsg);
                addressTips.setVisibility(View.VISIBLE);
            } else {
                addressTips.setVisibility(View.GONE);
            }
        } else {
            addressTips.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so events stop reaching this screen once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}
