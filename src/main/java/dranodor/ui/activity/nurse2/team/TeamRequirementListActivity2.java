/*
 * Shows the user's team requirement list and moves it toward an order. The list holds service
 * items under one station, with a visit address, a visit time and a total price. loadRequirements
 * fills requirementList and copies station, address and time into the shared orderEvent, which the
 * edit, time, address and transport screens receive. A delete or clear goes through a confirm
 * popup whose answer comes back in onPopupBack; after the delete the list is reloaded. The next
 * button needs the agreement box ticked, then loadSignValuations opens each unsigned informed
 * consent in turn, collecting SignValuationEvent results over EventBus until createOrder submits
 * them.
 */
package dranodor.ui.activity.nurse2.team;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;

import java.util.ArrayList;

import modulebase.net.res.pat.IllPatRes;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.activity.MBaseWebFlyActivity3;
import modulebase.ui.activity.SignDocNameActivity;
import modulebase.ui.base.BaseActivity.SimpleRefreshListener;
import modulebase.ui.bean.AgreementInfo;
import modulebase.ui.event.SignValuationEvent;
import modulebase.util.common.IntentUtil;
import modulebase.utils.common.LogUtil;
import modulebase.util.common.ToastUtil2;

import dranodor.R;
import dranodor.net.nurse.service2.DeleteRequirementRequest;
import dranodor.net.nurse.service2.InformedConsentRequester;
import dranodor.net.nurse.service2.InformedContentListRequester;
import dranodor.net.nurse.service2.team.TeamRequirementRequest;
import dranodor.net.req.nurse2.AddRequirementReq;
import dranodor.net.req.nurse2.RequirementToOrderReq;
import dranodor.net.req.nurse2.SignValuationPersonReq;
import dranodor.net.res.nurse.AddressListRes;
import dranodor.net.res.nurse.DiseaseRes;
import dranodor.net.res.nurse.GetToolsRes;
import dranodor.net.res.nurse.NurseServiceTypeRes;
import dranodor.net.res.nurse.PersonRes;
import dranodor.net.res.nurse2.GetInstitutionRes;
import dranodor.net.res.nurse2.GetRequirementListRes;
import dranodor.net.res.nurse2.GetTeamRequirementListRes;
import dranodor.net.res.nurse2.SignValuationPRes;
import dranodor.ui.activity.nurse.ChooseServiceTimeActivity;
import dranodor.ui.activity.nurse.ServiceAddressListActivity;
import dranodor.ui.activity.nurse.TransportDetailsActivity;
import dranodor.ui.activity.nurse2.NurseOrderActivityDemind2;
import dranodor.ui.activity.nurse2.NursePayActivity22;
import dranodor.ui.adapter.ServiceListAdapter;
import dranodor.ui.base.PatientSelectActivity;
import dranodor.ui.event.AddressEvent;
import dranodor.ui.event.OrderListEvent;
import dranodor.ui.view.nurse2.DeleteDialogPopup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 需求单列表
 */
public class TeamRequirementListActivity2 extends PatientSelectActivity {

    /**
     * Holds the service tapped in onDelete until the confirm popup answers; onPopupBack type 1045
     * passes it to deleteRequirement.
     */
    private GetTeamRequirementListRes.ServiceDetailsObj deleteServiceObj;

    private SwipeRefreshLayout sr;
    private View rl_content;
    private View rL_empty;
    private android.widget.TextView tv_sta_name;// 站点名称

    private RecyclerView rc_data;
    private ServiceListAdapter serviceListAdapter;
    /**
     * Backing list shared with the adapter. loadRequirements replaces its contents only when the
     * response carries a non-empty serviceList, so an empty serviceList leaves the rows from the
     * previous load in place.
     */
    ArrayList<GetTeamRequirementListRes.ServiceObj> data = new ArrayList<>();
    private android.widget.TextView tv_price;
    private View tv_next;
    private android.widget.TextView tv_time;
    private android.widget.TextView tv_address;
    private android.widget.TextView tv_coupon;
    private android.widget.TextView tv_integration;
    private View rl_coupons;
    private View rl_integration;
    private View rl_coupon;
    private CheckBox agreementBox;
    private CheckBox pointsBox;
    /**
     * Mirrors agreementBox through its listener; onClick reads it when tv_next is pressed and
     * stops with a toast while it is false.
     */
    private boolean isChecked = false;

    /**
     * Set from every load whose response code is 0, and that value may itself be null.
     * updatePrice, onOptionClick and the next button check it for null, while deleteRequirement,
     * createOrder and loadSignValuations read organizationId from it directly.
     */
    private GetTeamRequirementListRes.GetTeamRequirementListObj requirementList;


    /**
     * Order draft handed by IntentUtil to the time, address, transport and edit screens;
     * onBack(OrderListEvent) swaps in whatever object those screens post back.
     */
    private OrderListEvent orderEvent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_requirement_list);
        // Uses the "bean" extra when the caller supplied one and a fresh empty event otherwise, so
        // later field writes never meet a null orderEvent.
        orderEvent = (OrderListEvent) getIntent().getSerializableExtra("bean");
        if (orderEvent == null) {
            orderEvent = new OrderListEvent();
        }
        setBarColor();
        setBarBack();
        setBarTvText(1, "我的需求单");
        setBarTvText(2, "清空");
        initViews();
        // Registering before the first load lets the OrderListEvent, SignValuationEvent and
        // IllPatRes handlers receive posts for the whole life of the screen; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        loadRequirements();
    }

    @Override
    protected void loadData() {
        // Base-class reload hook; it sends the same request onCreate sends.
        super.loadData();
        loadRequirements();
    }

    /**
     * Loads the requirement list into requirementList and copies station, address and visit time
     * into orderEvent, which the time, address, edit and order screens all read. When exist is
     * true, stationVo and addressInfo must be non-null.
     */
    private void loadRequirements() {
        TeamRequirementRequest requestNurse = new TeamRequirementRequest(this);
        // The request carries only the logged-in user id; station, organization, address and
        // services all come back in the response.
        requestNurse.getRequest().loginUserId = application.getUser().id;
        requestNurse.setListener(new TeamRequirementRequest.Listener() {
            @Override
            public void onSuccess(Object o) {
                // Both callbacks stop the refresh spinner and loading dialog first, so no branch
                // below leaves them showing.
                sr.setRefreshing(false);
                dismissLoading();
                GetTeamRequirementListRes res = (GetTeamRequirementListRes) o;
                // Any nonzero code shows the empty state, the same as a null requirementList or exist
                // being false.
                if (res.code == 0) {
                    requirementList = res.obj;
                    if (requirementList != null) {
                        if (requirementList.exist) {
                            GetInstitutionRes.GetInstitutionObj stationVo = requirementList.stationVo;
                            // insId and organizationId go into orderEvent so the child screens
                            // opened from onClick and onEdit work against the same station.
                            orderEvent.insId = stationVo.id;
                            orderEvent.organizationId = requirementList.organizationId;
                            tv_sta_name.setText(stationVo.stationName);
                            AddressListRes.AddressDetails addressInfo = requirementList.addressInfo;
                            orderEvent.setAddressId(addressInfo.getId());
                            String provinceName = addressInfo.getProvinceName();
                            String cityName = addressInfo.getCityName();
                            String countryName = addressInfo.getCountryName();
                            String street = addressInfo.getStreet();
                            String detailAddress = addressInfo.getDetailAddress();
                            orderEvent.setShowAddressMsg(addressInfo.getMessage());
                            orderEvent.setAddressMoney(addressInfo.getMoney());
                            // orderEvent gets a space-separated address, while tv_address below
                            // joins the same parts with no spaces. Street and detail are joined
                            // with no space in both.
                            orderEvent.setShowAddress(provinceName + " " + cityName + " " + countryName + " " + street + detailAddress);//地址

                            // Both the raw doorDate and its display text doorDateDesc are copied;
                            // only the text is shown in tv_time and reused as showTime.
                            orderEvent.doorDate = requirementList.doorDate;
                            orderEvent.showTime = requirementList.doorDateDesc;
                            tv_time.setText(requirementList.doorDateDesc);
                            tv_address.setText(addressInfo.getProvinceName() + addressInfo.getCityName() + addressInfo.getCountryName() + addressInfo.getStreet() + addressInfo.getDetailAddress());
                            ArrayList<GetTeamRequirementListRes.ServiceObj> serviceList = requirementList.serviceList;
                            if (serviceList != null && serviceList.size() > 0) {
                                data.clear();
                                data.addAll(serviceList);
                            }
                            // A new adapter is built on every load instead of notifying the old
                            // one; updatePrice then writes the same total that the summaryEntity
                            // block below writes again.
                            setupAdapter();
                            updatePrice();
                            rl_content.setVisibility(View.VISIBLE);
                            rL_empty.setVisibility(View.GONE);
                            GetRequirementListRes.RequirementSummaryEntity summaryEntity = requirementList.summaryEntity;
                            if (summaryEntity != null) {
                                double actuallyAmount = summaryEntity.actuallyAmount;
                                // Amounts arrive in hundredths and are shown through
                                // double-to-string concatenation: actuallyAmount 12345 shows
                                // "123.45", and 5000 shows "50.0".
                                double price = actuallyAmount / 100;
                                tv_price.setText("" + price);
                            }

                            rl_content.setVisibility(View.VISIBLE);
                            rL_empty.setVisibility(View.GONE);
                        } else {
                            showEmptyView(R.drawable.icon_nurse_req_empty, "需求单空空如也", true);
                            rl_content.setVisibility(View.GONE);
                            rL_empty.setVisibility(View.VISIBLE);
                        }
                    } else {
                        rl_content.setVisibility(View.GONE);
                        rL_empty.setVisibility(View.VISIBLE);
                    }
                } else {
                    ToastUtil2.showToast(res.msg);
                    showEmptyView(R.drawable.icon_nurse_req_empty, "需求单空空如也", true);
                    rl_content.setVisibility(View.GONE);
                    rL_empty.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(String error) {
                sr.setRefreshing(false);
                dismissLoading();
                ToastUtil2.showToast(error);
                rl_content.setVisibility(View.GONE);
                rL_empty.setVisibility(View.VISIBLE);
            }
        });
        requestNurse.request();
        showLoading();
    }

    private void initViews() {
        sr = findViewById(R.id.sr);
        // The refresh listener class comes from the base activity, and setRefreshLayout hands it
        // sr; loadRequirements clears the spinner when the response arrives.
        sr.setOnRefreshListener(new SimpleRefreshListener());
        setRefreshLayout(sr);

        agreementBox = findViewById(R.id.iv_is_checked);
        agreementBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Only records the state; nothing reacts until tv_next is pressed.
                isChecked = b;
            }
        });
        findViewById(R.id.tv_service_tips).setOnClickListener(this);
        rl_content = findViewById(R.id.rl_content);
        rL_empty = findViewById(R.id.rL_empty);
        rc_data = findViewById(R.id.rc_data);
        // Items take full width and wrap their height, and vertical scrolling is switched off here
        // and through setNestedScrollingEnabled, so the list never scrolls by itself and any
        // scrolling has to come from its container.
        rc_data.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rc_data.setHasFixedSize(true);
        rc_data.setNestedScrollingEnabled(false);
        pointsBox = findViewById(R.id.cb);
        pointsBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
               // Toggling only recomputes the displayed price; updatePrice reads summaryEntity and
               // never looks at this box, so the shown total does not change with it.
               updatePrice();
            }
        });

        tv_sta_name = findViewById(R.id.tv_sta_name);
        tv_price = findViewById(R.id.tv_price);
        tv_next = findViewById(R.id.tv_next);
        tv_time = findViewById(R.id.tv_time);
        tv_address = findViewById(R.id.tv_address);
        tv_coupon = findViewById(R.id.tv_coupon);
        tv_integration = findViewById(R.id.tv_integration);
        tv_next.setOnClickListener(this);
        findViewById(R.id.rl_time).setOnClickListener(this);
        findViewById(R.id.rl_address).setOnClickListener(this);
        rl_coupons = findViewById(R.id.rl_coupons);
        rl_integration = findViewById(R.id.rl_integration);
        rl_integration.setOnClickListener(this);
        rl_coupon = findViewById(R.id.rl_coupon);
        rl_coupon.setOnClickListener(this);

        // Gives the RecyclerView an adapter over the still-empty list before the first response
        // arrives.
        setupAdapter();

    }

    private void setupAdapter() {
        // The adapter wraps the activity's data list, so a rebuilt adapter shows whatever data
        // holds at that moment.
        serviceListAdapter = new ServiceListAdapter(data, getResources(), this);
        rc_data.setAdapter(serviceListAdapter);
        serviceListAdapter.setItemListener(new ServiceListAdapter.ItemListener() {
            @Override
            public void onEdit(int position, GetTeamRequirementListRes.ServiceDetailsObj serviceDetails) {

                    // Copies the tapped service into orderEvent and opens EditInfosActivity3 with
                    // tag "2"; needEdit set below marks the draft as an edit, and
                    // onBack(OrderListEvent) turns it off again.
                    LogUtil.log("patientInfos ", new Gson().toJson(serviceDetails));
                    ArrayList<PersonRes.PersonDetails> patientInfos = serviceDetails.patientList;
                    orderEvent.patientIds = patientInfos;
                    NurseServiceTypeRes.AllService.ServiceDetails thisMinService = serviceDetails.classificationDetailVo;
                    orderEvent.needEdit = true;
                    orderEvent.classificationDetailId = thisMinService.getId();
                    orderEvent.amount = "1";// 编辑 默认数量是1
                    orderEvent.description = serviceDetails.diseaseDesc;
                    orderEvent.serviceName = thisMinService.getServiceName();
                    // parseDouble throws NumberFormatException for a non-numeric price and
                    // NullPointerException for a null one, so servicePrice must hold a number.
                    orderEvent.serviceMoney = Double.parseDouble(thisMinService.getServicePrice());
                    orderEvent.distanceFlag = thisMinService.distanceFlag;
                    orderEvent.serviceName = thisMinService.getServiceName();
                    orderEvent.classificationDetailId = thisMinService.getId();
                    orderEvent.uploadFileDesc = thisMinService.getUploadFileDesc();
                    orderEvent.fileFlag = thisMinService.isFileFlag();
                    // payInfo must be non-null; its four amounts are in hundredths and divided by
                    // 100.0, so a deductionAmount of 250 becomes 2.5.
                    orderEvent.deductionAmount = serviceDetails.payInfo.deductionAmount / 100.0;
                    orderEvent.sampleDeliveryFee = serviceDetails.payInfo.sampleDeliveryFee / 100.0;
                    orderEvent.actualFee = serviceDetails.payInfo.actuallyAmount / 100.0;
                    orderEvent.basicToolsMoney = serviceDetails.payInfo.consumeFee / 100.0;
                    orderEvent.organizationServiceId = serviceDetails.organizationServiceId;


                    GetRequirementListRes.DeliveryEntity deliveryVo = serviceDetails.sampleDeliveryInfo;
                    // Transport counts as chosen only when the delivery option is both shown and
                    // selected; sampleDeliveryInfo must be non-null.
                    if (deliveryVo.show && deliveryVo.selected) {
                        orderEvent.isTransportService = 1;//是否选择送检
                    } else {
                        orderEvent.isTransportService = 0;//是否选择送检
                    }
                    // 图片
                    ArrayList<String> list = serviceDetails.imageUrls;
                    // The URLs are joined with commas, so ["a","b"] gives "a,b". An empty first
                    // entry is replaced by the next one. When the list is null,
                    // orderEvent.imageUrls keeps whatever an earlier edit left there.
                    if (list != null) {
                        String ids = "";
                        for (String id : list) {
                            if (TextUtils.isEmpty(ids)) {
                                ids = id;
                            } else {
                                ids = ids + "," + id;
                            }
                        }
                        orderEvent.imageUrls = ids;
                    }
                    // 耗材
                    ArrayList<GetToolsRes.ToolsDetails> tools = serviceDetails.optionConsumablesList;
                    if (tools != null) {
                        // Only selected tools join the list: ids "3" and "7" selected out of three
                        // give toolsId "3,7" and isMedicalTool "1", while none selected gives ""
                        // and "0".
                        String toolsIds = "";
                        for (GetToolsRes.ToolsDetails bean : tools) {
                            if (bean.isSelected()) {// 选中的才加进去
                                if (TextUtils.isEmpty(toolsIds)) {
                                    toolsIds = bean.getId();
                                } else {
                                    toolsIds = toolsIds + "," + bean.getId();
                                }
                            }
                        }
                        if (TextUtils.isEmpty(toolsIds)) {
                            orderEvent.toolsId = "";
                            orderEvent.isMedicalTool = "0";
                        } else {
                            orderEvent.toolsId = toolsIds;
                            orderEvent.isMedicalTool = "1";
                        }
                    } else {
                        // A null list sets the flag to "0" but leaves orderEvent.toolsId from any
                        // earlier edit.
                        orderEvent.isMedicalTool = "0";
                    }
                    IntentUtil.startActivity(EditInfosActivity3.class, orderEvent, "2");

            }

            @Override
            public void onDelete(int position, GetTeamRequirementListRes.ServiceDetailsObj serviceDetails) {
                // Kept in a field because the popup answer arrives later through onPopupBack,
                // which carries no reference to the service.
                deleteServiceObj = serviceDetails;
                DeleteDialogPopup deleteDialogPopup = new DeleteDialogPopup(TeamRequirementListActivity2.this);
                deleteDialogPopup.setOnPopupBackListener(TeamRequirementListActivity2.this);
                deleteDialogPopup.setMessage("确定删除此项服务吗？");
                deleteDialogPopup.useSwitchCode();
                deleteDialogPopup.showLocation(Gravity.CENTER);
            }
        });
    }
    private void updatePrice() {
        // Before the first successful load there is no summary to show, so the price text stays as
        // laid out.
        if (requirementList == null) {
            return;
        }
        GetRequirementListRes.RequirementSummaryEntity summaryEntity = requirementList.summaryEntity;
        if (summaryEntity != null) {
            double actuallyAmount = summaryEntity.actuallyAmount;
            double price = actuallyAmount / 100;
            tv_price.setText("" + price);
        }
    }

    // 清空
    @Override
    protected void onOptionClick() {
        // A null requirementList means no list has loaded yet. Clearing would need
        // requirementList.organizationId.
        if (requirementList == null) {
            ToastUtil2.showToast("需求单已为空");
            return;
        }
        DeleteDialogPopup deleteDialogPopup = new DeleteDialogPopup(TeamRequirementListActivity2.this);
        deleteDialogPopup.setOnPopupBackListener(TeamRequirementListActivity2.this);
        deleteDialogPopup.setMessage("确定要清空需求单吗？");
        deleteDialogPopup.useModifyCode();
        deleteDialogPopup.showLocation(Gravity.CENTER);
    }

    /**
     * Deletes one service ("single", with its organizationServiceId) or the whole list ("all",
     * with serviceDetailsObj null). requirementList must already be loaded.
     */
    private void deleteRequirement(GetTeamRequirementListRes.ServiceDetailsObj serviceDetailsObj, String operType) {
        DeleteRequirementRequest deleteRequest = new DeleteRequirementRequest(this);
        AddRequirementReq request = deleteRequest.getRequest();
        // operType tells the server whether one service or all of them go; for "all" no
        // organizationServiceId is set.
        request.organizationId = requirementList.organizationId;
        request.loginUserId = application.getUser().id;
        request.operType = operType;
        if (serviceDetailsObj != null) {

            request.organizationServiceId = serviceDetailsObj.organizationServiceId;
        }

        deleteRequest.useOrganizationDelete();
        deleteRequest.setListener(new DeleteRequirementRequest.DeleteRequirementCallback() {
            @Override
            public void onSuccess(Object obj) {
                dismissLoading();
                DiseaseRes res = (DiseaseRes) obj;
                // The server message is toasted for success and failure alike.
                ToastUtil2.showToast(res.getMsg());

                // Only code 0 reloads the list and posts an AddressEvent to other subscribers; any
                // other code leaves the screen as it was.
                if (res.getCode() == 0) {
                    loadRequirements();
                    EventBus.getDefault().post(new AddressEvent());
                }
            }

            @Override
            public void onError(String error) {
                dismissLoading();
                ToastUtil2.showToast(error);
            }
        });
        showLoading();
        deleteRequest.request();
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_service_tips) {
            // The transport page and the time and address pages all receive the current
            // orderEvent, including the station and address copied in by loadRequirements.
            IntentUtil.startActivity(TransportDetailsActivity.class, orderEvent, "", "1");
        } else if (id == R.id.rl_time) {
            IntentUtil.startActivity(ChooseServiceTimeActivity.class, orderEvent);
        } else if (id == R.id.rl_address) {
            IntentUtil.startActivity(ServiceAddressListActivity.class, orderEvent);
        } else if (v.getId() == R.id.rl_integration) {
            // Flipping pointsBox fires its change listener, which calls updatePrice.
            pointsBox.setChecked(!pointsBox.isChecked());
        } else if (v.getId() == R.id.tv_next) {
            // Agreement first, then a loaded list; loadSignValuations makes the call to
            // createOrder once no consent is left unsigned.
            if (!isChecked) {
                ToastUtil2.showToast("请确认已阅读并同意护士上门服务协议");
                return;
            }
            if (requirementList == null) {
                return;
            }
            loadSignValuations();

        }
    }


    /**
     * Turns the requirement list into an order, sending the consent events collected so far.
     * requirementList must be non-null.
     */
    private void createOrder() {
        InformedConsentRequester createNurseOrderRequest = new InformedConsentRequester(this);
        RequirementToOrderReq request = createNurseOrderRequest.getRequest();
        request.loginUserId = application.getUser().id;
        request.organizationId = requirementList.organizationId;
        createNurseOrderRequest.switchToOrganization();
        // When no consent was signed, informConsentList keeps whatever default the request object
        // has.
        if (signedEvents != null && signedEvents.size() > 0) {
            request.informConsentList = signedEvents;
        }
        createNurseOrderRequest.setListener(new InformedConsentRequester.Listener() {
            @Override
            public void onSuccess(Object obj) {
                dismissLoading();
                DiseaseRes res = (DiseaseRes) obj;
                if (res.getCode() == 0) {
                    GetRequirementListRes.RequirementSummaryEntity summaryEntity = TeamRequirementListActivity2.this.requirementList.summaryEntity;
                    DiseaseRes.SuccessObj createdOrder = res.obj;
                    // With payFlag set, the screen goes to NurseOrderActivityDemind2 and closes.
                    // Otherwise an AddressEvent carries the order to NursePayActivity22:
                    // provinceCode holds orderNumber, addressType the amount, cityCode the order
                    // id and countyCode the visit time text. The amount, order id, invalidSeconds
                    // and the tag "6666" are also passed as strings.
                    if (createdOrder.payFlag) {
                        IntentUtil.startActivity(NurseOrderActivityDemind2.class);
                        finish();
                    } else {
                        AddressEvent add = new AddressEvent();
                        EventBus.getDefault().post(add);
                        add.addressDetails = TeamRequirementListActivity2.this.requirementList.addressInfo;
                        add.provinceCode = createdOrder.orderNumber;
                        add.addressType = createdOrder.actuallyAmount;
                        add.detail = "organization";
                        add.countyCode = TeamRequirementListActivity2.this.requirementList.doorDateDesc;
                        add.cityCode = createdOrder.orderId;
                        int invalidSeconds = createdOrder.invalidSeconds;
                        IntentUtil.startActivity(NursePayActivity22.class, add, createdOrder.actuallyAmount + "", createdOrder.orderId, invalidSeconds + "", "6666");
                        finish();
                    }
                } else if (res.getCode() == 9999) {
                    DeleteDialogPopup deleteDialogPopup = new DeleteDialogPopup(TeamRequirementListActivity2.this);
                    deleteDialogPopup.showUnsignedWarning();
                    deleteDialogPopup.setOnPopupBackListener(TeamRequirementListActivity2.this);
                    deleteDialogPopup.showLocation(Gravity.CENTER);
                } else {
                    ToastUtil2.showToast(res.getMsg());
                }
            }

            @Override
            public void onError(String error) {
                dismissLoading();
                ToastUtil2.showToast(error);

            }
        });
        showLoading();
        createNurseOrderRequest.request();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 从其他页面 刷新
     *
     * @param data
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(OrderListEvent data) {
        // The incoming event replaces orderEvent entirely, so earlier field values survive only if
        // the sender carried them. needEdit is reset so the next edit is flagged again.
        orderEvent = data;
        // INVISIBLE hides the content while keeping its space; loadRequirements makes it visible
        // again only when the reloaded list exists.
        orderEvent.needEdit = false;
        rl_content.setVisibility(View.INVISIBLE);
        loadRequirements();
    }

    @Override
    public void onPopupBack(int type, int id, Object obj1) {
        // Type 1045 deletes the stored single service, 1042 clears the whole list, and 1046 opens
        // SignDocNameActivity with "2"; any other type only reaches the base class.
        if (type == 1045) {//单个删除
            deleteRequirement(deleteServiceObj, "single");
        } else if (type == 1042) {
            deleteRequirement(null, "all");
        } else if (type == 1046) {
            IntentUtil.startActivity(SignDocNameActivity.class, "2");
        }
        // The base class is called after the local handling, so it also sees every popup type.
        super.onPopupBack(type, id, obj1);
    }

    /**
     * signList keeps the consents returned by the last check, and signedEvents the signing results
     * received since then; both survive between presses of tv_next, so signing can resume where it
     * stopped.
     */
    public ArrayList<SignValuationPRes.SignValuationPObj> signList = new ArrayList<>();
    public ArrayList<SignValuationEvent> signedEvents = new ArrayList<>();

    /**
     * 检测是否需要签署知情同意书
     */
    private void loadSignValuations() {
        UserPat user = application.getUser();
        if (user == null) {
            return;
        }
        InformedContentListRequester req = new InformedContentListRequester(this);
        SignValuationPersonReq req1 = req.getRequest();
        req1.organizationId = requirementList.organizationId;
        req1.loginUserId = user.id;
        req.switchToOrganization();
        req.setListener(new InformedContentListRequester.Listener() {
            @Override
            public void onSuccess(Object obj) {
                dismissLoading();
                SignValuationPRes res = (SignValuationPRes) obj;
                if (res.code == 0) {
                    ArrayList<SignValuationPRes.SignValuationPObj> list = res.list;
                    if (list != null && list.size() > 0) {
                        // A size change is treated as a new consent set and restarts signing from
                        // scratch. Equal sizes keep earlier progress. For example, two consents
                        // with the first already signed give signedEvents size 1, so the loop
                        // finds the second unsigned item and opens it.
                        if (list.size() != signList.size()) {
                            signedEvents.clear();
                            signList.clear();
                            signList.addAll(list);
                        }
                        if (signedEvents.size() == 0) {
                            // Nothing signed yet, so signing starts at the first item of the list
                            // the server just returned.
                            startSign(list.get(0));
                        } else {
                            boolean pending = false;
                            for (SignValuationPRes.SignValuationPObj item : signList) {
                                if (!item.isSigned) {
                                    pending = true;
                                    startSign(item);
                                    break;
                                }
                            }
                            if (!pending) {
                                createOrder();
                            }
                        }
                    } else {
                        // No consent required, so the order goes out at once.
                        createOrder();

                    }
                } else {
                    // A non-zero code only shows the message, and no order is created.
                    ToastUtil2.showToast("" + res.msg);
                }
            }

            @Override
            public void onError(String error) {
                dismissLoading();
                ToastUtil2.showToast(error);
            }
        });
        req.request();
        showLoading();
    }

    private void startSign(SignValuationPRes.SignValuationPObj signValuationPObj) {
        // runOnUiThread runs the launch at once when already on the main thread and posts it there
        // otherwise.
        TeamRequirementListActivity2.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each consent opens in MBaseWebFlyActivity3 with its URL, its service name, type
                // 1 and its serviceId as an extra.
                AgreementInfo agreementInfo = new AgreementInfo();
                agreementInfo.url = signValuationPObj.informedConsentUrl;
                agreementInfo.serviceName = signValuationPObj.serviceName;
                agreementInfo.type = 1;
                IntentUtil.startActivity(MBaseWebFlyActivity3.class, agreementInfo, signValuationPObj.serviceId);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(SignValuationEvent event) {
        // Completion is judged by counting received events against signList, not by the isSigned
        // flags. Only the first item with a matching serviceId is marked. With three consents,
        // after the second event the counts are 3 against 2, so the remaining unsigned one opens;
        // after the third, 3 equals 3 and createOrder runs.
        signedEvents.add(event);
        for (int i = 0; i < signList.size(); i++) {
            SignValuationPRes.SignValuationPObj obj = signList.get(i);
            if (TextUtils.equals(event.serviceId, obj.serviceId)) {
                obj.isSigned = true;
                signList.set(i, obj);
                break;
            }
        }
        if (signList.size() != signedEvents.size()) {
            for (SignValuationPRes.SignValuationPObj obj : signList) {
                if (!obj.isSigned) {
                    startSign(obj);
                    break;
                }
            }
        } else {
            createOrder();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(IllPatRes add) {
        // An IllPatRes post goes straight to createOrder without the agreement or consent checks
        // that the next button runs.
        createOrder();
    }

}
