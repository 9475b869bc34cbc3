/*
 * Shows the logged-in user's pending home-nursing demand and turns it into an order.
 * loadRequirement fetches the demand and fills the address, service time, service list and price.
 * When the demand exists, it chains loadCouponInfo for coupons and points, and updateTotalPrice
 * reprices whenever points or a coupon change. Tapping next needs the agreement checkbox, then
 * requestSignValuation opens each unsigned consent form in turn. The SignValuationEvent subscriber
 * records each signature until all are done, and then submitOrder creates the order and opens the
 * pay or success screen. orderEvent is shared state: it is sent to the edit, time and address
 * screens and comes back through the OrderListEvent subscriber, which reloads the demand.
 */
package dranodor.ui.activity.nurse2;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;

import java.util.ArrayList;

import modulebase.util.common.IntentUtil;
import modulebase.utils.common.LogUtil;
import modulebase.util.common.ToastUtil2;
import modulebase.net.res.pat.IllPatRes;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.activity.MBaseWebFlyActivity3;
import modulebase.ui.activity.SignDocNameActivity;
import modulebase.ui.base.BaseActivity.SimpleRefreshListener;
import modulebase.ui.bean.AgreementInfo;
import modulebase.ui.event.SignValuationEvent;

import dranodor.R2;
import dranodor.net.nurse.service2.DeleteRequirementRequest;
import dranodor.net.nurse.service2.InformedConsentRequester;
import dranodor.net.nurse.service2.InformedContentListRequester;
import dranodor.net.nurse.service2.RequirementCouponRequest;
import dranodor.net.nurse.service2.RequirementListRequester;
import dranodor.net.req.nurse2.AddRequirementReq;
import dranodor.net.req.nurse2.RequirementToOrderReq;
import dranodor.net.req.nurse2.SignValuationPersonReq;
import dranodor.net.res.nurse.AddressListRes;
import dranodor.net.res.nurse.DiseaseRes;
import dranodor.net.res.nurse.GetToolsRes;
import dranodor.net.res.nurse.NurseServiceTypeRes;
import dranodor.net.res.nurse.PersonRes;
import dranodor.net.res.nurse2.GetRequirementCouponListRes;
import dranodor.net.res.nurse2.GetRequirementListRes;
import dranodor.net.res.nurse2.SignValuationPRes;
import dranodor.ui.activity.nurse.ChooseServiceTimeActivity;
import dranodor.ui.activity.nurse.ServiceAddressListActivity;
import dranodor.ui.activity.nurse.TransportDetailsActivity;
import dranodor.ui.adapter.RequirementServiceAdapter;
import dranodor.ui.base.PatientSelectActivity;
import dranodor.ui.event.AddressEvent;
import dranodor.ui.event.OrderListEvent;
import dranodor.ui.event.SexAndAgeEvent;
import dranodor.ui.view.nurse2.CouponChoosePopup;
import dranodor.ui.view.nurse2.DeleteDialogPopup;
import dranodor.ui.view.nurse2.FullyLinearLayoutManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
    需求单
 */

public class RequirementListActivity2 extends PatientSelectActivity {

    private SwipeRefreshLayout refreshLayout;
    private CheckBox agreeCheckBox;  // 协议是否同意
    private View allContentView;//全部内容
    private View contentView;//内容
    private View emptyView;//空布局
    private TextView priceView;//  结算总价
    private View nextView; //   下一步

    private TextView timeView;//   服务时间
    private TextView addressView; //服务地址
    private TextView couponText; //优惠券
    private TextView integrationText; //积分
    private CheckBox integralCheckBox;


    private View couponsContainer; //优惠券容器
    private View integrationView; // 积分
    private View couponLayout;  // 优惠券


    /**
     * Last demand returned by the server, null until a load succeeds. deleteRequirement,
     * submitOrder, requestSignValuation and loadCouponInfo all read demandId from it, so they
     * depend on a successful load having run first.
     */
    private GetRequirementListRes.GetRequirementListObj requirement;
    /**
     * The adapter holds this same list instance, so it is cleared and refilled in place rather
     * than replaced.
     */
    ArrayList<GetRequirementListRes.ServiceObj> services = new ArrayList<>();
    /**
     * Usable coupons from the last coupon request; the popup's returned position indexes into this
     * list in onPopupBack.
     */
    ArrayList<GetRequirementCouponListRes.CouponListObj> coupons = new ArrayList<>();
    private RecyclerView recyclerView;
    private RequirementServiceAdapter serviceAdapter;
    /**
     * Mirrors the agreement checkbox; tv_next refuses to continue while it is false.
     */
    private boolean agreed = false;
    private CouponChoosePopup couponPopup; //优惠券选择界面

    /**
     * Null means no coupon. When set, its reductionMoney (in cents) is subtracted in
     * updateTotalPrice and its id is sent as couponId in submitOrder.
     */
    private GetRequirementCouponListRes.CouponListObj selectedCoupon; //选择的优惠券
    /**
     * Point count from the server, sent as the integral field only while the points checkbox is
     * ticked.
     */
    private int integral; //可用积分
    /**
     * Money value of the points at 100 points per yuan, for example 250 points give 2.5.
     */
    private double integralMoney;
    /**
     * Set when a patient's delete button is pressed and read back when the 1045 confirmation
     * arrives in onPopupBack.
     */
    private GetRequirementListRes.PatientInfos selectedPatient; //选择的患者

    /**
     * Consent forms for the demand. Their isSigned flags are set one by one as SignValuationEvents
     * arrive.
     */
    public ArrayList<SignValuationPRes.SignValuationPObj> signValuationList = new ArrayList<>(); //上门服务协议
    /**
     * One entry per completed signature. Its size is compared with signValuationList to decide
     * whether every form is signed, and the list is sent as informConsentList.
     */
    public ArrayList<SignValuationEvent> signedEvents = new ArrayList<>(); //已签订的协议

    /**
     * Created on the first successful load with demandId, addressId and doorDate, then filled with
     * fee and patient details. It is passed to other screens and replaced by the copy they post
     * back.
     */
    private OrderListEvent orderEvent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before any callback or subscriber below touches refreshLayout,
        // contentView or priceView.
        setContentView(R2.layout.activity_requirement_list);
        setBarColor();
        setBarBack();

        setBarTvText(1, "我的需求单");
        // Slot 2 is the bar's option text; tapping it calls onOptionClick to clear the demand.
        setBarTvText(2, "清空");

        initViews();
        // Registered after initViews because the subscribers update views; it is unregistered in
        // onDestroy.
        EventBus.getDefault().register(this);
        loadRequirement();
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Reloads the demand whenever the base activity asks for data.
        loadRequirement();
    }

    /**
     * 加载优惠券信息
     */
    private void loadCouponInfo() {
        // Only called from loadRequirement after the demand is confirmed to exist, because it
        // reads requirement.demandId.
        RequirementCouponRequest couponRequest = new RequirementCouponRequest(this);
        AddRequirementReq req = couponRequest.getRequest();
        req.loginUserId = application.getUser().id;
        req.demandId = requirement.demandId;
        couponRequest.setListener(new RequirementCouponRequest.RequirementCouponCallback() {
            @Override
            public void onSuccess(Object o) {
                GetRequirementCouponListRes res = (GetRequirementCouponListRes) o;
                if (null != res) {
                    if (res.code == 0) {
                        GetRequirementCouponListRes.GetRequirementCouponListObj obj = res.obj;
                        // The whole coupon and points block is shown only when show is true.
                        // Inside it, the coupon row also needs couponFlag and a non-empty list,
                        // and the points row needs integralFlag.
                        if (obj.show) {
                            couponsContainer.setVisibility(View.VISIBLE);
                            if (obj.couponFlag) {
                                ArrayList<GetRequirementCouponListRes.CouponListObj> couponList = obj.couponList;
                                if (null != couponList && couponList.size() > 0) {
                                    couponLayout.setVisibility(View.VISIBLE);
                                    // Refilled in place so the popup, which is handed this list,
                                    // sees the new coupons. For example, three coupons give
                                    // "共3张可用".
                                    coupons.clear();
                                    coupons.addAll(couponList);
                                    couponText.setText("共" + coupons.size() + "张可用");
                                } else {
                                    couponLayout.setVisibility(View.GONE);
                                }
                            } else {
                                couponLayout.setVisibility(View.GONE);
                            }

                            if (obj.integralFlag) {
                                integrationView.setVisibility(View.VISIBLE);
                                integral = obj.integral;
                                // Dividing by 100.0 keeps fractions, so 350 points become 3.5 yuan
                                // in the label.
                                integralMoney = integral / 100.0;
                                integrationText.setText("可用" + integral + "积分抵扣" + integralMoney + "元");
                            } else {
                                integrationView.setVisibility(View.GONE);
                            }
                        } else {
                            couponsContainer.setVisibility(View.GONE);
                        }
                    } else {
                        // A non-zero code leaves the rows as they were and only shows the server
                        // message.
                        ToastUtil2.showToast(res.msg);
                    }
                }
            }

            @Override
            public void onError(String error) {

            }
        });
        couponRequest.request();
    }

    /**
     * 加载需求单
     */
    private void loadRequirement() {
        UserPat user = application.getUser();
        // Without a logged-in user there is no id for the request, so nothing is loaded.
        if (null == user) {
            ToastUtil2.showToast("请重新登录");
            return;
        }
        RequirementListRequester listRequest = new RequirementListRequester(this);
        listRequest.getRequest().loginUserId = user.id;
        listRequest.setListener(new RequirementListRequester.Listener() {
            @Override
            public void onSuccess(Object o) {
                // Stops the pull-to-refresh spinner whatever the response holds.
                refreshLayout.setRefreshing(false);
                GetRequirementListRes res = (GetRequirementListRes) o;
                if (null != res && res.code == 0) {
                    requirement = res.obj;

                    // A null obj or exist == false falls through to the empty-state layout.
                    if (null != requirement && requirement.exist) {
                        //需求单存在
                        loadCouponInfo();

                        // Created only once, so fields set by other screens and posted back
                        // through onBack survive later reloads.
                        if (null == orderEvent) {
                            // 如果第一次进来就初始化
                            orderEvent = new OrderListEvent();
                            orderEvent.demandId = requirement.demandId;
                            // Reads the address id directly, so this branch expects addressInfo to
                            // be present whenever the demand exists.
                            orderEvent.addressId = requirement.addressInfo.getId();
                            orderEvent.doorDate = requirement.doorDate;
                        }

                        //显示数据
                        AddressListRes.AddressDetails addressInfo = requirement.addressInfo;
                        GetRequirementListRes.RequirementSummaryEntity summaryEntity = requirement.summaryEntity;

                        if (null != summaryEntity) {
                            GetRequirementListRes.FeeEntity totalDistanceFee = summaryEntity.totalDistanceFee;

                            if (null != totalDistanceFee) {
                                // 地址
                                if (totalDistanceFee.show) {
                                    addressView.setText(addressInfo.getProvinceName() + addressInfo.getCityName() +
                                            addressInfo.getCountryName() + addressInfo.getStreet() +
                                            addressInfo.getDetailAddress() + "\r\n" + addressInfo.getMessage());
                                } else {
                                    addressView.setText(addressInfo.getProvinceName() + addressInfo.getCityName() +
                                            addressInfo.getCountryName() + addressInfo.getStreet() + addressInfo.getDetailAddress());
                                }
                                // The raw fee is stored unconverted, while the display values
                                // below are divided by 100.
                                orderEvent.addressMoney = totalDistanceFee.fee;
                            }

                            GetRequirementListRes.FeeEntity totalUrgentFee = summaryEntity.totalUrgentFee;
                            if (null != totalUrgentFee) {
                                if (totalUrgentFee.show) {
                                    // totalFee is in cents, so 1500 appears as "(￥15.0)" after the
                                    // date text.
                                    timeView.setText(requirement.doorDateDesc + "(￥" + (totalUrgentFee.totalFee / 100.0) + ")");
                                } else {
                                    timeView.setText(requirement.doorDateDesc);
                                }

                                orderEvent.additionalFee = totalUrgentFee.fee;
                            }

                            // The net amount in cents is shown in yuan, for example 5000 as 50.0.
                            // updateTotalPrice overwrites it a few lines later with points and
                            // coupon applied.
                            priceView.setText((summaryEntity.actuallyAmount / 100.0) + "");
                        }

                        ArrayList<GetRequirementListRes.ServiceObj> serviceList = requirement.serviceList;
                        // A null or empty service list leaves the previous items in place; the
                        // adapter is refreshed either way.
                        if (null != serviceList && serviceList.size() > 0) {
                            services.clear();
                            services.addAll(serviceList);
                        }
                        serviceAdapter.notifyDataSetChanged();
                        // Reprices so a coupon or points choice still ticked from before the
                        // reload is applied to the new summary.
                        updateTotalPrice();

                        contentView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    } else {
                        showEmptyView(R2.drawable.icon_nurse_req_empty, "需求单空空如也", true);
                        contentView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                    dismissLoading();
                } else {
                    // A null response or a non-zero code shows the same empty state as a missing
                    // demand.
                    contentView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    dismissLoading();
                    showEmptyView(R2.drawable.icon_nurse_req_empty, "需求单空空如也", true);
                }
            }

            @Override
            public void onError(String error) {
                // Network failure hides the content, shows the error text and falls back to the
                // empty state.
                dismissLoading();
                refreshLayout.setRefreshing(false);
                ToastUtil2.showToast(error);
                contentView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                dismissLoading();
                showEmptyView(R2.drawable.icon_nurse_req_empty, "需求单空空如也", true);
            }
        });
        listRequest.request();
        // The loading indicator is dismissed by whichever callback runs.
        showLoading();
    }


    private void initViews() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R2.id.sr);
        // Hands the refresh layout to the base activity, which handles the refresh gesture.
        refreshLayout.setOnRefreshListener(new SimpleRefreshListener());
        setRefreshLayout(refreshLayout);

        agreeCheckBox = (CheckBox) findViewById(R2.id.iv_is_checked);
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only records the state; the check itself happens when tv_next is tapped.
                agreed = isChecked;
            }
        });

        //点击说明
        findViewById(R2.id.tv_service_tips).setOnClickListener(this);

        allContentView = findViewById(R2.id.rl_all_content);
        contentView = findViewById(R2.id.rl_content);

        emptyView = findViewById(R2.id.rL_empty);

        recyclerView = (RecyclerView) findViewById(R2.id.rc_data);
        // 重写RecyclerView的排列方式
        recyclerView.setLayoutManager(new FullyLinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                // 重写布局为不用发生滑动
                return false;
            }
        });
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);


        integralCheckBox = (CheckBox) findViewById(R2.id.cb);
        // Ticking or unticking points reprices immediately.
        integralCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateTotalPrice();
            }
        });

        priceView = (TextView) findViewById(R2.id.tv_price);
        nextView = (TextView) findViewById(R2.id.tv_next);

        timeView = (TextView) findViewById(R2.id.tv_time);
        addressView = (TextView) findViewById(R2.id.tv_address);
        couponText = (TextView) findViewById(R2.id.tv_coupon);
        integrationText = (TextView) findViewById(R2.id.tv_integration);

        nextView.setOnClickListener(this);
        findViewById(R2.id.rl_time).setOnClickListener(this);
        findViewById(R2.id.rl_address).setOnClickListener(this);
        couponsContainer = findViewById(R2.id.rl_coupons);
        integrationView = findViewById(R2.id.rl_integration);
        // Tapping the points row flips the checkbox in onClick, which fires the listener above and
        // reprices.
        integrationView.setOnClickListener(this);
        couponLayout = findViewById(R2.id.rl_coupon);
        couponLayout.setOnClickListener(this);

        // The adapter keeps a reference to services, which is why loadRequirement refills that
        // list in place.
        serviceAdapter = new RequirementServiceAdapter(services, getResources(), this);
        recyclerView.setAdapter(serviceAdapter);
        serviceAdapter.setServiceActionListener(new RequirementServiceAdapter.ServiceActionListener() {
            // Copies the chosen patient and service into orderEvent and opens the edit screen with
            // mode "2". It assumes orderEvent was already created by a successful load.
            @Override
            public void onEditClick(int position, final GetRequirementListRes.PatientInfos patientInfos, final NurseServiceTypeRes.AllService.ServiceDetails details) {
                //点击编辑
                LogUtil.log("patientInfos ", new Gson().toJson(patientInfos));
                PersonRes.PersonDetails patient = patientInfos.homePatient;
                int age = patient.getAge();
                String name = patient.getName();
                String sex = patient.getSex();
                String relation = patient.getDictionariesName();

                // Sex code "1" maps to 男; any other value, including null, maps to 女.
                String sex_ = "1".equals(sex) ? "男" : "女";

                String id_ = patient.getId();
                String phone_ = patient.getPhone();

                orderEvent.setPatientId(id_);
                orderEvent.patientName = name;
                orderEvent.patientSex = sex_;
                orderEvent.patientAge = age + "";
                orderEvent.patientRelation = relation;
                orderEvent.patientPhone = phone_;  // 患者 mobileNumber

                // 欢老特权服务
                GetRequirementListRes.EnjoyOldHealthInfo welfareInfo = patientInfos.welfareInfo;
                // When welfareInfo is absent, surplusNumber and isWelfareUser keep whatever
                // orderEvent held before.
                if (null != welfareInfo) {
                    orderEvent.surplusNumber = welfareInfo.surplusNumber;
                    if (welfareInfo.flag) {
                        orderEvent.isWelfareUser = "1";
                    } else {
                        orderEvent.isWelfareUser = "0";
                    }
                }

                // Marks the event as an edit; onBack clears the flag when the event comes back.
                orderEvent.needEdit = true;
                orderEvent.classificationDetailId = details.getId();
                orderEvent.amount = "1"; // 默认是1
                orderEvent.description = patientInfos.diseaseDesc;
                orderEvent.serviceName = details.getServiceName(); //服务项目名称

                // The price arrives as text and is parsed into a double.
                orderEvent.serviceMoney = Double.parseDouble(details.getServicePrice()); // 服务价格是多少

                orderEvent.distanceFlag = details.distanceFlag; // 是否是出地服务
                orderEvent.serviceName = details.getServiceName();
                orderEvent.classificationDetailId = details.getId();
                orderEvent.uploadFileDesc = details.getUploadFileDesc(); // 上传报告文本说明
                orderEvent.fileFlag = details.isFileFlag(); // 是否需要上传报告

                // payInfo amounts are in cents and are converted to yuan, for example a
                // deductionAmount of 1250 gives 12.5.
                orderEvent.deductionAmount = patientInfos.payInfo.deductionAmount / 100.0;//抵扣金额
                orderEvent.sampleDeliveryFee = patientInfos.payInfo.sampleDeliveryFee / 100.0; //送检费
                orderEvent.actualFee = patientInfos.payInfo.actuallyAmount / 100.0;  //实际金额
                orderEvent.basicToolsMoney = patientInfos.payInfo.consumeFee / 100.0; //基础耗材费用

                orderEvent.userServiceId = patientInfos.userServiceId;

                GetRequirementListRes.DeliveryEntity sampleDeliveryInfo = patientInfos.sampleDeliveryInfo;
                // Transport is requested only when the option is both shown and selected.
                if (sampleDeliveryInfo.show && sampleDeliveryInfo.selected) {
                    orderEvent.isTransportService = 1;
                } else {
                    orderEvent.isTransportService = 0;
                }

                // 拼接图片
                ArrayList<String> imageUrls = patientInfos.imageUrls;
                // Joins the URLs with commas, for example ["a", "b"] gives "a,b" and an empty list
                // gives "". A null list leaves the previous imageUrls unchanged.
                if (null != imageUrls) {
                    String typeIdsImage = "";
                    for (String type : imageUrls) {
                        if (TextUtils.isEmpty(typeIdsImage)) {
                            typeIdsImage = type;
                        } else {
                            typeIdsImage = typeIdsImage + "," + type;
                        }
                    }
                    orderEvent.imageUrls = typeIdsImage;
                }

                //  消耗品
                ArrayList<GetToolsRes.ToolsDetails> optionConsumablesList = patientInfos.optionConsumablesList;

                if (null != optionConsumablesList) {
                    //拼接id
                    String typeIds = "";
                    // Only selected consumables are joined, so a list with none selected gives an
                    // empty toolsId and isMedicalTool "0".
                    for (GetToolsRes.ToolsDetails type : optionConsumablesList) {
                        if (type.isSelected()) {
                            if (TextUtils.isEmpty(typeIds)) {
                                typeIds = type.getId();
                            } else {
                                typeIds = typeIds + "," + type.getId();
                            }
                        }
                    }

                    if (TextUtils.isEmpty(typeIds)) {
                        orderEvent.toolsId = "";
                        orderEvent.isMedicalTool = "0";
                    } else {
                        orderEvent.toolsId = typeIds;
                        orderEvent.isMedicalTool = "1";

                    }
                } else {
                    // With no consumable list, toolsId keeps its previous value and only the flag
                    // is reset.
                    orderEvent.isMedicalTool = "0";
                }

                IntentUtil.startActivity(EditInfosActivity2.class, orderEvent, "2");
            }

            @Override
            public void onDeleteClick(int position, GetRequirementListRes.PatientInfos infos) {

                //删除单个
                selectedPatient = infos;
                DeleteDialogPopup deletePopup = new DeleteDialogPopup(RequirementListActivity2.this);
                deletePopup.setOnPopupBackListener(RequirementListActivity2.this);
                deletePopup.setMessage("确定删除此就诊人吗？");
                deletePopup.useSwitchCode();
                deletePopup.showLocation(Gravity.CENTER);
            }
        });
    }


    /**
     * 更新总收费
     */
    private void updateTotalPrice() {
        // Nothing can be priced before a demand has loaded.
        if (null == requirement) {
            return;
        }
        GetRequirementListRes.RequirementSummaryEntity summaryEntity = requirement.summaryEntity;
        if (null != summaryEntity) {
            // For example, 5000 cents with 300 points ticked and a 1000-cent coupon gives 50 − 3 −
            // 10 = 37.0.
            double total = summaryEntity.actuallyAmount / 100.0;
            if (integralCheckBox.isChecked()) {
                total -= integralMoney;
            }
            if (null != selectedCoupon) {
                total -= selectedCoupon.reductionMoney / 100.0;
                // The floor at zero is applied only inside the coupon branch.
                if (total < 0) {
                    total = 0;
                }
            }
            priceView.setText(total + "");
        }
    }

    @Override
    protected void onOptionClick() {
        //清空需求单
        if (null == requirement) {
            ToastUtil2.showToast("需求单已为空");
            return;
        }

        // The confirmed choice arrives in onPopupBack as event 1042, which clears the whole
        // demand.
        DeleteDialogPopup deletePopup = new DeleteDialogPopup(this);
        deletePopup.setOnPopupBackListener(this);
        deletePopup.setMessage("确定要清空需求单吗？");
        deletePopup.useModifyCode();
        deletePopup.showLocation(Gravity.CENTER);
    }

    /**
     * 删除需求单
     *
     * @param operType 删除共有2中操作方式 ； 分别是 ”all“ 和 "single"
     */
    private void deleteRequirement(GetRequirementListRes.PatientInfos infos, String operType) {
        // With infos null only operType decides the scope; otherwise userServiceId names the
        // single item to remove.
        DeleteRequirementRequest deleteRequest = new DeleteRequirementRequest(this);
        AddRequirementReq req = deleteRequest.getRequest();
        req.demandId = requirement.demandId;
        req.loginUserId = application.getUser().id;
        req.operType = operType;//操作类型 single: 单个子项 all: 整个需求单
        if (null != infos) {
            req.userServiceId = infos.userServiceId;
        }
        deleteRequest.setListener(new DeleteRequirementRequest.DeleteRequirementCallback() {
            @Override
            public void onSuccess(Object o) {
                dismissLoading();
                DiseaseRes res = (DiseaseRes) o;
                // The server message is shown for every response; only code 0 reloads the demand
                // and posts an AddressEvent to other subscribers.
                ToastUtil2.showToast(res.getMsg());
                if (res.getCode() == 0) {
                    loadRequirement();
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
        // The base handler runs first, then this one dispatches on view id.
        super.onClick(v);
        int vId = v.getId();
        if (vId == R2.id.tv_service_tips) {
            //点击说明   查看静态html说明
            IntentUtil.startActivity(TransportDetailsActivity.class, orderEvent, "", "1");

        } else if (vId == R2.id.rl_time) {
            // 进入到时间选择界面,并且穿入的时间
            IntentUtil.startActivity(ChooseServiceTimeActivity.class, orderEvent);
        } else if (vId == R2.id.rl_address) {
            //选择服务地址
            IntentUtil.startActivity(ServiceAddressListActivity.class, orderEvent);
        } else if (vId == R2.id.rl_integration) {
            //积分
            boolean integralIsChecked = integralCheckBox.isChecked();
            // Flipping the checkbox fires its listener, which reprices the total.
            integralCheckBox.setChecked(!integralIsChecked);
        } else if (vId == R2.id.rl_coupon) {
            //选择优惠券
            if (null == couponPopup) {
                couponPopup = new CouponChoosePopup(this);
                couponPopup.setOnPopupBackListener(this);
            }
            couponPopup.setCoupons(coupons);
            if (null != selectedCoupon) {
                couponPopup.addCoupon(selectedCoupon);
            }
            couponPopup.showLocation(Gravity.BOTTOM);
        } else if (vId == R2.id.tv_next) {
            //下一步.签知情同意书
            if (!agreed) {
                ToastUtil2.showToast("请确认已阅读并同意护士上门服务协议");
                return;
            }
            if (null == requirement) {
                return;
            }
            //签署协议
            requestSignValuation();
        }
    }


    /**
     * 提交订单
     */
    private void submitOrder() {
        InformedConsentRequester orderRequest = new InformedConsentRequester(this);
        RequirementToOrderReq req = orderRequest.getRequest();
        req.loginUserId = application.getUser().id;
        req.demandId = requirement.demandId;
        // The coupon and points are sent only when chosen; no coupon or unticked points leave
        // those request fields unset.
        if (null != selectedCoupon) {
            req.couponId = selectedCoupon.id;
        }
        if (integralCheckBox.isChecked()) {
            req.integral = integral + "";
        }
        // Signatures collected through the SignValuationEvent subscriber go with the order; an
        // empty list is not sent.
        if (null != signedEvents && signedEvents.size() > 0) {
            req.informConsentList = signedEvents;
        }

        orderRequest.setListener(new InformedConsentRequester.Listener() {
            @Override
            public void onSuccess(Object o) {
                dismissLoading();
                DiseaseRes res = (DiseaseRes) o;
                if (res.getCode() == 0) {
                    DiseaseRes.SuccessObj successObj = res.obj;

                    AddressEvent addressEvent = new AddressEvent();
                    // The event is posted before its fields are filled. The same object is then
                    // passed to the next screen, with orderNumber carried in provinceCode, the
                    // amount in addressType, doorDateDesc in countyCode and orderId in cityCode.
                    EventBus.getDefault().post(addressEvent);
                    addressEvent.addressDetails = requirement.addressInfo;
                    addressEvent.provinceCode = successObj.orderNumber;
                    addressEvent.addressType = successObj.actuallyAmount;
                    addressEvent.detail = "demand";
                    addressEvent.countyCode = requirement.doorDateDesc;

                    addressEvent.cityCode = successObj.orderId;

                    // When payFlag is true no payment is needed and the success screen opens.
                    // Otherwise the pay screen gets the amount, orderId and invalidSeconds. Both
                    // paths close this screen.
                    if (successObj.payFlag) {
                        //免支付
                        IntentUtil.startActivity(PaySuccessfulActivity2.class, addressEvent);
                        finish();
                    } else {
                        IntentUtil.startActivity(NursePayActivity22.class, addressEvent, "" + successObj.actuallyAmount, successObj.orderId, "" + successObj.invalidSeconds);
                        finish();
                    }
                } else if (res.getCode() == 9999) {
                    DeleteDialogPopup deletePopup = new DeleteDialogPopup(RequirementListActivity2.this);
                    deletePopup.setOnPopupBackListener(RequirementListActivity2.this);
                    deletePopup.showUnsignedWarning();
                    deletePopup.showLocation(Gravity.CENTER);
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
        orderRequest.request();
    }


    /**
     * 签署健康知情书
     */
    private void requestSignValuation() {
        // Consent forms are fetched fresh on every tap of next.
        UserPat user = application.getUser();
        if (null == user) {
            return;
        }
        InformedContentListRequester signRequest = new InformedContentListRequester(this);
        SignValuationPersonReq req = signRequest.getRequest();

        req.demandId = requirement.demandId;
        req.loginUserId = user.id;
        signRequest.setListener(new InformedContentListRequester.Listener() {
            @Override
            public void onSuccess(Object o) {
                dismissLoading();
                SignValuationPRes res = (SignValuationPRes) o;
                if (res.code == 0) {
                    ArrayList<SignValuationPRes.SignValuationPObj> list = res.list;
                    if (null != list && list.size() > 0) {
                        //签订的健康服务项目
                        if (list.size() != signValuationList.size()) {
                            signedEvents.clear();
                            signValuationList.clear();
                            signValuationList.addAll(list);
                        }
                        // With no signatures yet, the first form is opened. For example, two new
                        // forms open form 0, and the subscriber below then leads on to form 1.
                        if (signedEvents.size() == 0) {
                            showInformedConsent(list.get(0));
                        } else {
                            boolean hasUnsigned = false;
                            for (SignValuationPRes.SignValuationPObj signValuation : signValuationList) {
                                if (!signValuation.isSigned) {
                                    showInformedConsent(signValuation);
                                    hasUnsigned = true;
                                    break;
                                }
                            }
                            // All cached forms already signed means the order can go straight
                            // through.
                            if (!hasUnsigned) {
                                submitOrder();
                            }
                        }
                    } else {
                        // A demand with no consent forms is submitted without signing.
                        submitOrder();
                    }
                } else {
                    ToastUtil2.showToast("" + res.msg);
                }
            }

            @Override
            public void onError(String error) {
                dismissLoading();
                ToastUtil2.showToast(error);
            }
        });
        signRequest.request();
        showLoading();
    }

    /**
     * 显示知情书
     */
    private void showInformedConsent(final SignValuationPRes.SignValuationPObj signValuation) {
        // Starts the web page on the UI thread. The form's url, title and serviceId are passed,
        // and the serviceId is matched against SignValuationEvent.serviceId when a signature comes
        // back.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AgreementInfo agreementInfo = new AgreementInfo();
                agreementInfo.url = signValuation.informedConsentUrl; // 用来装载html_url
                agreementInfo.title = signValuation.serviceName;  // 用来装载表格的名称
                agreementInfo.type = 1;
                IntentUtil.startActivity(MBaseWebFlyActivity3.class, agreementInfo, signValuation.serviceId);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(OrderListEvent event) {
        // Adopts the event posted back by another screen, so fields set there, such as time or
        // address, become the new shared state.
        orderEvent = event;
        orderEvent.needEdit = false;
        // The content stays hidden, while keeping its space, until the reload fills it again.
        contentView.setVisibility(View.INVISIBLE);
        //重新加载需求单
        loadRequirement();
    }

    @Override
    public void onPopupBack(int eventType, int code, Object obj) {
        // Dispatches on popup event codes: 1042 clears the demand, 1045 removes selectedPatient,
        // 1241 picks a coupon and 1046 opens the signature screen. The base handler runs
        // afterwards in every case.
        if (eventType == 1042) {
            //清空需求单
            deleteRequirement(null, "all");

        } else if (eventType == 1045) {
            //删除某个就诊人
            deleteRequirement(selectedPatient, "single");

        } else if (eventType == 1241) {
            // 选择优惠券
            SexAndAgeEvent sexAndAgeEvent = (SexAndAgeEvent) obj;
            // Position -1 means no coupon was picked in the popup: an earlier choice is dropped.
            if (sexAndAgeEvent.position == -1) {
                selectedCoupon = null;
                couponText.setText("共" + coupons.size() + "张可用");
                updateTotalPrice();
            } else {
                // The position indexes the coupons list; for example, a coupon with reductionMoney
                // 500 shows as "-￥5.0".
                selectedCoupon = coupons.get(sexAndAgeEvent.position);
                couponText.setText("-￥" + selectedCoupon.reductionMoney / 100.0);
                updateTotalPrice();
            }
        } else if (eventType == 1046) {
            // 签名
            IntentUtil.startActivity(SignDocNameActivity.class, "2");

        }
        super.onPopupBack(eventType, code, obj);
    }

    //签署协议完成
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(SignValuationEvent event) {
        // Every event is counted, even one whose serviceId matches no cached form.
        signedEvents.add(event);
        //签订某项服务
        for (int index = 0; index<signValuationList.size(); index++) {
            SignValuationPRes.SignValuationPObj signValuation = signValuationList.get(index);
            // Marks the first form whose serviceId matches, so it is skipped when the next
            // unsigned form is looked for.
            if (TextUtils.equals(event.serviceId, signValuation.serviceId)) {
                signValuation.isSigned = true;
                signValuationList.set(index,signValuation);
                break;
            }
        }
        // Completion is judged by the number of events rather than the flags. For example, with
        // three forms the second event gives 2 ≠ 3, so the next unsigned form opens, and the third
        // event leads to submitOrder.
        if (signValuationList.size() != signedEvents.size()) {
            //还有未签的知情同意书
            for (SignValuationPRes.SignValuationPObj signValuation : signValuationList) {
                if (!signValuation.isSigned) {
                    showInformedConsent(signValuation);
                    break;
                }
            }
        } else {
            submitOrder();
        }
    }


    // 接受回调,提交订单
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(IllPatRes eventBean) {
        // Any IllPatRes posted on the bus while this screen is registered submits the order
        // directly.
        submitOrder();
    }


}
