/*
 * Collects the details of a home nursing order, keeps a running price on the booking button, then
 * submits the order and opens the payment screen. On start it requests the user's addresses,
 * patients and the service's package options. When an existing order is passed in, each list
 * preselects the entry that matches it. Choosing a package fetches the optional and basic
 * consumables and the transport offer for that package count. Child screens and popups send
 * results back through EventBus subscribers and popup callbacks. Those results update the shared
 * orderEvent, which carries address, time, patient, amount and transport choice into the saved
 * request.
 */
package dranodor.ui.activity.nurse;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DecimalFormat;
import java.util.ArrayList;

import modulebase.net.manager.upload.NetRequest;
import modulebase.net.res.PneumoniaRes;
import modulebase.ui.activity.ActivityRouter;
import modulebase.util.common.IntentUtil;
import modulebase.util.common.ToastUtil2;

import dranodor.R;
import dranodor.net.nurse.service.AddressListRequester;
import dranodor.net.nurse.service.GetToolsRequest;
import dranodor.net.nurse.service.PersonListRequest;
import dranodor.net.nurse.service.SaveOrderRequest;
import dranodor.net.nurse.service.ServiceCountTask;
import dranodor.net.req.nurse.GetToolsReq;
import dranodor.net.req.nurse.SaveOrderListReq;
import dranodor.net.res.nurse.AddressListRes;
import dranodor.net.res.nurse.DiseaseRes;
import dranodor.net.res.nurse.GetOrderDetailsRes;
import dranodor.net.res.nurse.GetToolsRes;
import dranodor.net.res.nurse.GetToolsRes.HomeClassificationTransportVo;
import dranodor.net.res.nurse.GetToolsRes.NecessaryToolsRes;
import dranodor.net.res.nurse.GetToolsRes.ToolsDetails;
import dranodor.net.res.nurse.GetToolsRes.UnnecessaryToolsRes;
import dranodor.net.res.nurse.NurseServiceTypeRes;
import dranodor.net.res.nurse.NurseServiceTypeRes.AllService.ServiceDetails;
import dranodor.net.res.nurse.PersonRes;
import dranodor.net.res.nurse.PersonRes.PersonDetails;
import dranodor.net.res.nurse.SaveOrderRes;
import dranodor.net.res.nurse.SaveOrderRes.ResDetaisl;
import dranodor.net.res.nurse.ServiceCountRes;
import dranodor.net.res.nurse.ServiceCountRes.ServiceCountDetails.CountDetails;
import dranodor.ui.adapter.nurse.ToolsAdapter;
import dranodor.ui.base.PatientSelectActivity;
import dranodor.ui.event.OrderListEvent;
import dranodor.ui.event.RefreshListEvent222;
import dranodor.ui.view.DiseasePopup;
import dranodor.ui.view.ServiceCountPopup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：填写基本信息
 */

public class FillInBasicInfoActivity extends PatientSelectActivity {

    /**
     * Set only when an existing order arrives under the "ALL_INFOS" extra; when non-null, the
     * address, patient, package and description are preselected from it.
     */
    private GetOrderDetailsRes.GetOrderDetails orderDetails;
    /**
     * Shared state for the whole form; it is passed to the address, time, person and transport
     * screens and replaced wholesale when an updated event comes back in onBack.
     */
    private OrderListEvent orderEvent;
    private TextView addressText, timeText, serviceText, personText, diseaseText, toolsText, tipsText, picText, quTipsText;
    private EditText detailEdit;
    private ImageView addressIcon, timeIcon, serviceIcon, personIcon, diseaseIcon, detailIcon;
    private TextView nextButton, addressTipsText;
    private AddressListRequester addressTask;
    private double addressMoney;
    private PersonListRequest personTask;
    /**
     * Service being booked; its id keys the package and order requests, and its distanceFlag,
     * fileFlag and pneumonia switch decide which rows are shown and charged.
     */
    private NurseServiceTypeRes.AllService.ServiceDetails serviceDetails;
    private ServiceCountTask serviceCountTask;
    private ServiceCountPopup servicePopup;
    /**
     * Package options from the service-count response; stays null until that request succeeds, and
     * the package row ignores taps until then.
     */
    private ArrayList<ServiceCountRes.ServiceCountDetails.CountDetails> countDetailsList;
    /**
     * Chosen package; null until one is applied, and both the consumable radios and order
     * submission depend on it.
     */
    private ServiceCountRes.ServiceCountDetails.CountDetails selectedCount;
    /**
     * defaultValue is the popup's preselected position and is reset to 1 when it exceeds the
     * number of packages.
     */
    private int amount, defaultValue;
    private ArrayList<DiseaseRes.DiseaseDetail> diseaseList = new ArrayList<>();
    private DiseaseRes.DiseaseDetail selectedDisease;
    private DiseasePopup diseasePopup;
    private RadioButton hasRadio, noneRadio;
    private GetToolsRequest toolsTask;
    private ArrayList<GetToolsRes.ToolsDetails> toolsList = new ArrayList<>();
    private ArrayList<GetToolsRes.ToolsDetails> basicToolsList = new ArrayList<>();
    private ToolsAdapter toolsAdapter, basicToolsAdapter;
    /**
     * Set to 1 by the rv_pri row and 2 by the rv_drug row before the click is passed to the base
     * class.
     */
    private int pictureType = 1;
    private String tipText = "", remark = "";
    /**
     * Visit count of the chosen package; it multiplies the basic consumables, the selected
     * optional consumables and the transport price in updatePrice.
     */
    private int count;
    private RecyclerView toolsRecycler, basicToolsRecycler;
    /**
     * Questionnaire answers received in onBack; submission is blocked while this is empty and the
     * questionnaire switch is "1".
     */
    ArrayList<PneumoniaRes.PneumoniaQuestion> pneumoniaAnswers = new ArrayList<>();
    private SaveOrderRequest saveOrderTask;
    private ImageView priIcon, drugIcon;
    private View priLayout, priShowLayout, drugLayout, drugShowLayout;
    private View uploadTitleLayout, uploadView, uploadView2;
    private View uploadLayout, toolsLayout, basicToolsLayout, viewBasicToolsLayout;
    private RadioButton transportNoRadio, transportNeedRadio;
    private TextView transportText;
    /**
     * Transport offer from the consumables response; its introduction text is passed on when the
     * transport row is tapped.
     */
    private GetToolsRes.HomeClassificationTransportVo transportInfo;
    /**
     * Price of one transport visit, parsed from the response; it stays at its last value if a
     * later response has no price.
     */
    private double transportPrice = 0;
    private int toolsChoice = -1;//1 需要选择可选耗材 0 不需要 -1 未选择
    private ImageView agreeIcon;
    /**
     * Starts as agreed; each tap on the check icon flips it, and booking is refused while it is
     * false.
     */
    private boolean agreeProtocol = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill_in_basic_info);

        // The service comes from the "bean" extra, but an existing order's own service detail
        // replaces it when present.
        serviceDetails = (ServiceDetails) getIntent().getSerializableExtra("bean");
        orderDetails = (GetOrderDetailsRes.GetOrderDetails) getIntent().getSerializableExtra("ALL_INFOS");
        orderEvent = new OrderListEvent();

        if (orderDetails != null) {
            serviceDetails = orderDetails.getHomeClassificationDetailVo();
        }
        // distanceFlag is copied into the event so the address screens can read it.
        orderEvent.distanceFlag = serviceDetails.distanceFlag;

        if (serviceDetails != null) {
            String name = serviceDetails.getServiceName();
            if (!TextUtils.isEmpty(name)) {
                setBarTvText(1, name);
            }
        }

        setBarColor();
        setBarBack();
        setBarTvText(2, "");
        loadImages();
        bindViews();
        // The logged-in user's id keys both the address and the patient requests.
        application = ActivityRouter.getInstance();
        String userId = application.getUser().id;

        loadAddresses(userId);
        loadPersons(userId);
        // Registering here lets results from the child screens reach the two onBack subscribers
        // until onDestroy unregisters.
        EventBus.getDefault().register(this);
        loadServiceCount();
    }

    /**
     * Applies the request's default setup before the base class sends an upload.
     */
    @Override
    protected void onUploadRequest(NetRequest request) {
        request.initDefault();
    }

    /**
     * Kept because applyCount later reads the package response's id for the consumables request;
     * it is set only in the success callback below.
     */
    private ServiceCountRes serviceCountRes;

    /**
     * Requests the package options for the service id and stores the list, the default position
     * and the disease list from the reply. Nothing changes on error.
     */
    private void loadServiceCount() {
        if (serviceCountTask == null) {
            serviceCountTask = new ServiceCountTask(this);
        }
        serviceCountTask.getRequest().setClassificationDetailId(serviceDetails.getId());
        //获取套餐数据
        serviceCountTask.setListener(new ServiceCountTask.ServiceCountListener() {
            @Override
            public void onSuccess(Object result) {
                serviceCountRes = (ServiceCountRes) result;
                ServiceCountRes.ServiceCountDetails obj = serviceCountRes.getObj();
                countDetailsList = obj.getHomeMealVolList();
                amount = obj.getAmout();
                defaultValue = obj.getDefaultValue();
                // Diseases are appended, not replaced, so the popup list grows if this request
                // succeeds more than once.
                if (obj.getDiseaseList() != null) {
                    diseaseList.addAll(obj.getDiseaseList());
                }

                // For an existing order, each package whose visit count equals the order's amount
                // is applied, which also triggers the consumables request.
                if (orderDetails != null) {
                    if (countDetailsList != null && countDetailsList.size() > 0) {
                        for (int i = 0; i < countDetailsList.size(); i++) {
                            CountDetails details = countDetailsList.get(i);
                            int joinNum = details.getCount();
                            if (joinNum == orderDetails.getAmount()) {
                                applyCount(details);
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(String code) {

            }
        });
        serviceCountTask.request();
    }

    /**
     * Requests the user's patient list and applies one entry. For an existing order it picks the
     * entry whose name matches the order's patient, otherwise the first one. An empty or null list
     * leaves the patient row unset.
     */
    private void loadPersons(String userId) {
        if (personTask == null) {
            personTask = new PersonListRequest(this);
        }
        //人员数据
        personTask.getRequest().setLoginUserId(userId);
        personTask.setListener(new PersonListRequest.Callback() {

            @Override
            public void onSuccess(Object event) {
                PersonRes res = (PersonRes) event;
                if (res != null) {
                    ArrayList<PersonDetails> list = res.getList();
                    if (list != null && list.size() > 0) {
                        // Every name match is applied in turn; the first entry is used only when
                        // none matched.
                        if (orderDetails != null) {
                            boolean has = false;
                            for (int i = 0; i < list.size(); i++) {
                                PersonDetails details = list.get(i);
                                if (TextUtils.equals(details.getName(), orderDetails.getPatientName())) {
                                    applyPerson(details);
                                    showOrderInfo(orderEvent);
                                    has = true;
                                }
                            }
                            if (!has) {
                                applyPerson(list.get(0));
                                showOrderInfo(orderEvent);
                            }
                        } else {
                            applyPerson(list.get(0));
                            showOrderInfo(orderEvent);
                        }
                    }
                }
            }

            @Override
            public void onError(String code) {

            }
        });
        personTask.request();
    }

    /**
     * Requests the user's addresses and applies one of them: the entry whose id equals the order's
     * address id when editing an order, otherwise the first. A null obj or an empty list leaves
     * the address unset.
     */
    private void loadAddresses(String userId) {
        if (addressTask == null) {
            addressTask = new AddressListRequester(this);
        }
        addressTask.getRequest().setLoginUserId(userId);//地址数据
        addressTask.setListener(new AddressListRequester.ResultListener() {

            @Override
            public void onSuccess(Object event) {
                AddressListRes res = (AddressListRes) event;
                AddressListRes.AddressListObj obj = res.obj;
                if (obj == null) return;

                ArrayList<AddressListRes.AddressDetails> list = obj.addressList;
                if (list != null && list.size() > 0) {
                    if (orderDetails != null) {
                        boolean has = false;
                        for (int i = 0; i < list.size(); i++) {
                            AddressListRes.AddressDetails details = list.get(i);
                            if (TextUtils.equals(details.getId(), orderDetails.getAddressId())) {
                                applyAddress(details);
                                showOrderInfo(orderEvent);
                                has = true;
                            }
                        }
                        if (!has) {
                            applyAddress(list.get(0));
                            showOrderInfo(orderEvent);
                        }
                    } else {
                        AddressListRes.AddressDetails details = list.get(0);
                        applyAddress(details);
                        showOrderInfo(orderEvent);
                    }
                }
            }

            @Override
            public void onError(String code) {
            }
        });
        addressTask.request();
    }

    /**
     * Copies one address into orderEvent and reprices. The display text puts single spaces between
     * province, city and district, but joins street and detail directly. For example, "P", "C",
     * "D", "Road", "No.5" gives "P C DRoadNo.5".
     */
    private void applyAddress(AddressListRes.AddressDetails details) {
        orderEvent.setAddressId(details.getId());
        String province = details.getProvinceName();
        String city = details.getCityName();
        String country = details.getCountryName();
        String street = details.getStreet();
        String detail = details.getDetailAddress();

        // The address fee is stored both here and in the event, because showOrderInfo reloads
        // addressMoney from the event.
        addressMoney = details.getMoney();
        orderEvent.setAddressMoney(addressMoney);
        orderEvent.setShowAddressMsg(details.getMessage());
        orderEvent.setShowAddress(province + " " + city + " " + country + " " + street + detail);
        updatePrice();
    }

    /**
     * Builds the patient line shown on the form and records the patient id. A sex of "1" is shown
     * as 男 and any other value as 女.
     */
    private void applyPerson(PersonDetails details) {
        int age = details.getAge();
        String name = details.getName();
        String sex = details.getSex();
        String disease = details.getDictionariesName();
        String sex2 = TextUtils.equals("1", sex) ? "男" : "女";
        String records = details.getId();
        String phone = details.getPhone();
        // Welfare users ("1") get a second line showing the remaining number of fund-assisted
        // visits.
        if (TextUtils.equals("1", details.getIsWelfareUser()))
        {
            PersonRes.WelfareNumberResultVo welfareNumberResultVo = details.getWelfareNumberResultVo();
            orderEvent.setShowPatient(name + " " + sex2 + " " + age + " " + disease + " " + phone + "\n剩余基金救助次数：" + welfareNumberResultVo.surplusNumber + "次");
        } else {
            orderEvent.setShowPatient(name + " " + sex2 + " " + age + " " + disease + " " + phone);
        }
        orderEvent.setPatientId(records);
    }

    /**
     * Binds views and click handlers, wires the consumable and transport radios to the price, and
     * shows or hides the upload and questionnaire sections according to the service. It also
     * pre-fills the description when an existing order is given.
     */
    private void bindViews() {
        quLayout = findViewById(R.id.rv_qu);
        quLayout.setOnClickListener(this);
        findViewById(R.id.rv_address).setOnClickListener(this);
        findViewById(R.id.rv_time).setOnClickListener(this);
        findViewById(R.id.rv_service).setOnClickListener(this);
        findViewById(R.id.rv_person).setOnClickListener(this);
        findViewById(R.id.rv_disease).setOnClickListener(this);
        findViewById(R.id.tv_service_tips).setOnClickListener(this);
        findViewById(R.id.rg).setOnClickListener(this);

        nextButton = (TextView) findViewById(R.id.tv_next);
        addressTipsText = (TextView) findViewById(R.id.tv_address_tips);
        transportText = (TextView) findViewById(R.id.tv_transport);

        nextButton.setOnClickListener(this);
        addressIcon = (ImageView) findViewById(R.id.iv1);
        timeIcon = (ImageView) findViewById(R.id.iv21);
        agreeIcon = (ImageView) findViewById(R.id.iv_is_checked);
        serviceIcon = (ImageView) findViewById(R.id.iv31);
        personIcon = (ImageView) findViewById(R.id.iv41);
        diseaseIcon = (ImageView) findViewById(R.id.iv51);
        detailIcon = (ImageView) findViewById(R.id.iv599);

        transportLayout = findViewById(R.id.rv_transport);

        uploadLayout = findViewById(R.id.rv_upload);
        uploadTitleLayout = findViewById(R.id.rv_upload_title);
        toolsLayout = findViewById(R.id.rv_tools);
        basicToolsLayout = findViewById(R.id.rv_basic_tools);
        viewBasicToolsLayout = findViewById(R.id.view_basic_tools);
        uploadView = findViewById(R.id.view_upload);
        uploadView2 = findViewById(R.id.view_upload2);
        priLayout = findViewById(R.id.rv_pri);
        priShowLayout = findViewById(R.id.rv_pri_show);
        priLayout.setOnClickListener(this);
        drugLayout = findViewById(R.id.rv_drug);
        drugShowLayout = findViewById(R.id.rv_drug_show);
        drugLayout.setOnClickListener(this);
        priIcon = (ImageView) findViewById(R.id.iv_pri);
        drugIcon = (ImageView) findViewById(R.id.iv_drug);

        addressText = (TextView) findViewById(R.id.tv_address);
        quTipsText = (TextView) findViewById(R.id.tv_qu_tips);
        quText = (TextView) findViewById(R.id.tv_qu);
        timeText = (TextView) findViewById(R.id.tv_time);
        serviceText = (TextView) findViewById(R.id.tv_service);
        personText = (TextView) findViewById(R.id.tv_person);
        diseaseText = (TextView) findViewById(R.id.tv_disease);
        toolsText = (TextView) findViewById(R.id.tv_tools);
        basicToolsText = (TextView) findViewById(R.id.tv_basic_tools);
        tipsText = (TextView) findViewById(R.id.tv_tips);
        picText = (TextView) findViewById(R.id.tv_pic);
        detailEdit = (EditText) findViewById(R.id.et_detail);
        hasRadio = (RadioButton) findViewById(R.id.rb_has);
        noneRadio = (RadioButton) findViewById(R.id.rb_none);
        transportNeedRadio = (RadioButton) findViewById(R.id.rb_transport_need);
        transportNoRadio = (RadioButton) findViewById(R.id.rb_transport_no);
        toolsRecycler = (RecyclerView) findViewById(R.id.rc_tools);
        basicToolsRecycler = (RecyclerView) findViewById(R.id.rc_basic_tools);
        agreeIcon.setOnClickListener(this);
        transportNeedRadio.setOnClickListener(this);
        // Vertical scrolling is disabled on both consumable lists so they do not scroll on their
        // own inside the form.
        toolsRecycler.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        basicToolsRecycler.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // Both adapters hold the field lists directly, so the lists are cleared and refilled in
        // place and the adapters are then notified.
        toolsAdapter = new ToolsAdapter(toolsList, getResources(), this);
        toolsAdapter.setType(1);//可选耗材
        toolsRecycler.setAdapter(toolsAdapter);
        basicToolsAdapter = new ToolsAdapter(basicToolsList, getResources(), this);
        basicToolsRecycler.setAdapter(basicToolsAdapter);
        // Checking this radio means no optional consumables: toolsChoice becomes 0, the list
        // hides, the tips show, and every selected optional item is cleared before repricing.
        hasRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    toolsRecycler.setVisibility(View.GONE);
                    toolsChoice = 0;
                    toolsPrice = 0;
                    tipsText.setVisibility(View.VISIBLE);
                    for (ToolsDetails details : toolsList) {
                        if (details.isSelected()) {
                            details.setSelected(false);
                        }
                    }
                    updatePrice();
                }
            }
        });
        // Checking this radio means optional consumables are wanted: toolsChoice becomes 1 and the
        // list shows. Submission then requires at least one item to be ticked.
        noneRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    toolsRecycler.setVisibility(View.VISIBLE);
                    toolsChoice = 1;
                    toolsPrice = 0;
                    updatePrice();
                    tipsText.setVisibility(View.GONE);
                    if (toolsAdapter != null)
                        toolsAdapter.notifyDataSetChanged();
                }
            }
        });
        // Choosing no transport sets the event flag to 0 and reprices. This class never sets the
        // flag to 1 itself; that value can only arrive with an event in onBack.
        transportNoRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    orderEvent.setIsTransportService(0);
                    updatePrice();
                }
            }
        });

        if (serviceDetails != null) {
            String sname = serviceDetails.getServiceName();
            if (!TextUtils.isEmpty(sname)) {
                toolsText.setText(sname + "可选耗材");
                basicToolsText.setText(sname + "基础耗材");
            }
            String text = serviceDetails.getUploadFileDesc();
            if (!TextUtils.isEmpty(text)) {
                picText.setText(text);
            }
        }

        // The consumable radios stay unclickable until applyCount enables them, so a package is
        // always chosen before toolsChoice can change.
        noneRadio.setClickable(false);
        hasRadio.setClickable(false);
        toolsAdapter.setListener(new ToolsAdapter.ToolsAdapterListener() {
            @Override
            public void onItemClick(int position) {
                ToolsDetails details = toolsList.get(position);
                IntentUtil.startActivity(ToolDetailsActivity.class, new String[]{details.getConsumablesName(), details.getId()});
            }

            // Ticking an optional item only triggers a reprice; updatePrice recomputes the
            // consumables sum from the ticked items.
            @Override
            public void onCheckChanged() {
                toolsPrice = 0;
                updatePrice();
            }
        });
        //基础耗材详情
        basicToolsAdapter.setListener(new ToolsAdapter.ToolsAdapterListener() {
            @Override
            public void onItemClick(int position) {
                ToolsDetails details = basicToolsList.get(position);
                IntentUtil.startActivity(ToolDetailsActivity.class, new String[]{details.getConsumablesName(), details.getId()});
            }

            @Override
            public void onCheckChanged() {

            }
        });
        //是否要上传图片
        if (serviceDetails.isFileFlag()) {
            uploadLayout.setVisibility(View.VISIBLE);
            uploadTitleLayout.setVisibility(View.VISIBLE);
            uploadView.setVisibility(View.VISIBLE);
            uploadView2.setVisibility(View.VISIBLE);
        } else {
            uploadLayout.setVisibility(View.GONE);
            uploadTitleLayout.setVisibility(View.GONE);
            uploadView.setVisibility(View.GONE);
            uploadView2.setVisibility(View.GONE);
        }
        // The optional list starts hidden and is shown only when the "needed" radio is checked.
        toolsRecycler.setVisibility(View.GONE);

        // The description icon switches to the checked image whenever the trimmed text is
        // non-empty, and back when it is cleared.
        detailEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(detailEdit.getText().toString().trim())) {
                    detailIcon.setImageResource(R.drawable.icon_nurse_edithead);
                } else {
                    detailIcon.setImageResource(R.drawable.icon_nurse_checked);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // An existing order's description fills both the event and the edit box, with the cursor
        // placed at its end.
        if (orderDetails != null) {
            String description = orderDetails.getDescription();
            if (!TextUtils.isEmpty(description)) {
                orderEvent.setDescription(description);
                detailEdit.setText(orderDetails.getDescription());
                detailEdit.setSelection(orderDetails.getDescription().length());
            }
        }

        // The questionnaire row is shown only when the service's pneumonia switch is exactly "1";
        // the same test later makes answers mandatory.
        if (TextUtils.equals(serviceDetails.getPneumoniaSwitch(), "1")) {
            quLayout.setVisibility(View.VISIBLE);
            quText.setText(serviceDetails.getPneumoniaTitle());
        } else {
            quLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Routes taps. Rows that open screens or popups return at once. The two picture rows set the
     * picture type and then fall through to the final else, which passes the click to
     * super.onClick. The booking button runs the validation chain and submits the order.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rv_qu) {
            IntentUtil.startActivity(PneumoniaActivity.class, pneumoniaAnswers);
            return;
        }

        // Opens transport details with the shared event and the introduction text; transportInfo
        // is set only after a consumables response.
        if (id == R.id.rb_transport_need) {
            IntentUtil.startActivity(TransportDetailsActivity.class, orderEvent, new String[]{transportInfo.getH5Introduction() + ""});
            return;
        }

        if (id == R.id.rv_address) {
            IntentUtil.startActivity(ServiceAddressListActivity.class, orderEvent);
            return;
        } else if (id == R.id.rv_time) {
            IntentUtil.startActivity(ChooseServiceTimeActivity.class, orderEvent);
            return;
        } else if (id == R.id.rv_service) {
            // The package popup is built once and reused, so its limit and default position
            // reflect the first list it was given.
            if (countDetailsList == null) return;
            if (servicePopup == null) {
                servicePopup = new ServiceCountPopup(activity);
                servicePopup.setOnPopupBackListener(this);
                // Example: with 3 packages and a default of 5, the popup opens at position 1.
                if (defaultValue > countDetailsList.size()) {
                    defaultValue = 1;
                }

                servicePopup.setLimitAndQuantity(countDetailsList.size(), defaultValue);
                servicePopup.setCountDetails(countDetailsList);
            }
            servicePopup.showLocation(Gravity.BOTTOM);
            return;
        } else if (id == R.id.rv_person) {
            IntentUtil.startActivity(ChooseServicePersonActivity.class, orderEvent);
            return;
        } else if (id == R.id.rv_disease) {
            if (diseasePopup == null) {
                diseasePopup = new DiseasePopup(activity);
                diseasePopup.setOnPopupBackListener(this);
            }
            // The disease list is handed over on every open so the popup sees diseases added since
            // it was created.
            diseasePopup.setDiseases(diseaseList);
            diseasePopup.showLocation(Gravity.BOTTOM);
            return;
        } else if (id == R.id.rg) {
            if (selectedCount == null) {
                ToastUtil2.showToast("请先选择套餐");
            }
            return;
        } else if (id == R.id.rv_pri) {
            pictureType = 1;
            setTitle("选择照片");
        }
        if (id == R.id.rv_drug) {
            pictureType = 2;
            setTitle("选择照片");
        }

        if (id == R.id.tv_service_tips) {
            IntentUtil.startActivity(ServiceDetailsActivity.class, serviceDetails, new String[]{"1"});
        } else if (id == R.id.iv_is_checked) {
            agreeProtocol = !agreeProtocol;
            if (agreeProtocol) {
                agreeIcon.setImageResource(R.drawable.icon_search_item_checked_true);
            } else {
                agreeIcon.setImageResource(R.drawable.icon_search_item_checked_false);
            }
        } else if (id == R.id.tv_next) {
            if (!agreeProtocol) {
                ToastUtil2.showToast("请确认已同意护士上门服务协议");
                return;
            }
            if (TextUtils.isEmpty(orderEvent.getAddressId())) {
                ToastUtil2.showToast("请选择地址");
                return;
            }
            if (TextUtils.isEmpty(orderEvent.getDoorDate())) {
                ToastUtil2.showToast("请选择时间");
                return;
            }
            if (selectedCount == null) {
                ToastUtil2.showToast("请选择套餐");
                return;
            }
            if (TextUtils.isEmpty(orderEvent.getPatientId())) {
                ToastUtil2.showToast("请选择患者");
                return;
            }
            String detail = detailEdit.getText().toString().trim();
            if (TextUtils.isEmpty(detail)) {
                ToastUtil2.showToast("请输入详细描述");
                return;
            }

            if (toolsChoice == -1) {
                ToastUtil2.showToast("请选择是否需要耗材");
                return;
            }

            // Ids of ticked optional items; sent only when toolsChoice is 1.
            ArrayList<String> list = new ArrayList<>();
            if (toolsChoice == 1) {
                for (ToolsDetails d : toolsList) {
                    if (d.isSelected()) {
                        list.add(d.getId());
                    }
                }
                if (list.size() == 0) {
                    ToastUtil2.showToast("请选择具体可选耗材");
                    return;
                }
            }

            // Image ids from the base class; they are required only when the service's fileFlag is
            // set.
            ArrayList<String> list1 = getImageIds();
            boolean uploadPic = serviceDetails.isFileFlag();
            if (uploadPic && list1.size() == 0) {
                ToastUtil2.showToast("请上传就医证明");
                return;
            }
            // Joins ids with commas and no spaces, e.g. ["a","b","c"] gives "a,b,c".
            StringBuffer sb = new StringBuffer();
            for (String id1 : list1) {
                if (TextUtils.isEmpty(sb)) {
                    sb.append(id1);
                } else {
                    sb.append("," + id1);
                }
            }

            //问卷
            if (TextUtils.equals(serviceDetails.getPneumoniaSwitch(), "1") && pneumoniaAnswers.size() == 0) {
                ToastUtil2.showToast("请填写问卷调查");
                return;
            }

            if (saveOrderTask == null) {
                saveOrderTask = new SaveOrderRequest(this);
            }
            SaveOrderListReq req = saveOrderTask.getRequest();
            // Spaces are removed from the shown address, so "P C DRoad" is sent as "PCDRoad".
            req.setServiceAddress(orderEvent.getShowAddress().replaceAll(" ", ""));
            req.setAddressId(orderEvent.getAddressId());
            req.setDoorDate(orderEvent.getDoorDate());
            req.setDetailId(serviceDetails.getId());
            req.setAmount(selectedCount.getCount() + "");
            req.setPatientId(orderEvent.getPatientId());
            // Only answers of type "radio" are sent; other answer types received from the
            // questionnaire are dropped.
            ArrayList<PneumoniaRes.PneumoniaQuestion> pneumoniaAnswers2 = new ArrayList<>();
            for (int i = 0; i < pneumoniaAnswers.size(); i++) {
                PneumoniaRes.PneumoniaQuestion details = pneumoniaAnswers.get(i);
                if (TextUtils.equals("radio", details.getAnswerType())) {
                    pneumoniaAnswers2.add(details);
                }
            }
            req.setPneumoniaAnswers(pneumoniaAnswers2);
            req.setDescription(detail);
            // Sends toolsChoice as text: "0" for no optional consumables, "1" for chosen ones.
            req.setIsMedicalTool(toolsChoice + "");
            if (uploadPic) {
                req.setImageUrl(sb.toString());
            }

            // The longitude is always sent as "0".
            req.setAddressLongitude("0");
            application = ActivityRouter.getInstance();
            req.setLoginUserId(application.getUser().id);
            req.setIsTransportService(orderEvent.getIsTransportService() + "");
            if (toolsChoice == 1)
                req.setCanChooseConsumablesIdList(list);//可选耗材ID集合

            // On a reply with code 0, opens payment with the payable amount, order id, expiry
            // seconds, welfare flag, an empty slot, free flag and free message in that order. It
            // then posts a list refresh and closes this screen. Any other code only clears the
            // loading state.
            saveOrderTask.setListener(new SaveOrderRequest.SaveOrderCallback() {
                @Override
                public void onSuccess(Object event) {
                    dismissLoading();
                    SaveOrderRes res = (SaveOrderRes) event;
                    int code = res.getCode();
                    if (code == 0) {
                        ResDetaisl res2 = res.getObj();
                        String actualPayableChange = res2.getActualPayableChange();
                        res2.getActualPayable();
                        String orderId = res2.getId();
                        int invalidSeconds = res2.getInvalidSeconds();

                        String freeFlag = res2.getFreeFlag();
                        res2.getFreePrice();
                        String freeMsg = res2.getFreeMsg();

                        IntentUtil.startActivity(NursePayActivity.class, new String[]{actualPayableChange, orderId, invalidSeconds + "", res2.getIsWelfareUser() + "", "", freeFlag, freeMsg});
                        EventBus.getDefault().post(new RefreshListEvent222());
                        finish();
                    }
                }

                @Override
                public void onError(String code) {
                    dismissLoading();
                }
            });
            Log.e("req ", req.toString());
            saveOrderTask.request();
            // The loading indicator appears after the request is started; both callbacks dismiss
            // it.
            showLoading();
        } else {
            // Ids not handled above, including the picture rows, go to the base class.
            super.onClick(v);
        }
    }

    /**
     * Receives an updated OrderListEvent from a child screen on the main thread. The field is
     * replaced before showOrderInfo runs, because that method reads the time fee from the field.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(OrderListEvent orderEvent) {
        this.orderEvent = orderEvent;
        showOrderInfo(orderEvent);
        updatePrice();
    }

    /**
     * Receives the questionnaire answers. EventBus matches by the ArrayList class, since the
     * element type is erased. The stored answers are replaced, and each radio answer becomes a
     * "title    answer" line in the summary below the row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ArrayList<PneumoniaRes.PneumoniaQuestion> answerList) {
        pneumoniaAnswers.clear();
        pneumoniaAnswers.addAll(answerList);
        String answer = "";
        for (int i = 0; i < pneumoniaAnswers.size(); i++) {
            PneumoniaRes.PneumoniaQuestion details = pneumoniaAnswers.get(i);
            if (details.getAnswerType().equals("radio")) {//单选
                answer += details.getTitle() + "    " + details.getAnswer() + "\r\n";
            }
        }

        quTipsText.setText(answer);
        quTipsText.setVisibility(View.VISIBLE);
    }


    /**
     * Copies the event's display values into the form rows and marks each filled row checked.
     * Empty values leave a row as it was. addressMoney is reloaded from the event, and the time
     * surcharge is read only when a time is present.
     */
    private void showOrderInfo(OrderListEvent event) {
        String time = event.getShowTime();
        String address = event.getShowAddress();
        String patient = event.getShowPatient();
        String msg = event.getShowAddressMsg();
        addressMoney = event.getAddressMoney();
        if (!TextUtils.isEmpty(time)) {
            timeText.setText(time);
            timeIcon.setImageResource(R.drawable.icon_nurse_checked);
            additionalFeeValue = orderEvent.getAdditionalFee();
        }
        if (!TextUtils.isEmpty(address)) {
            addressText.setText(address);
            addressIcon.setImageResource(R.drawable.icon_nurse_checked);
        }
        if (!TextUtils.isEmpty(patient)) {
            personText.setText(patient);
            personIcon.setImageResource(R.drawable.icon_nurse_checked);
        }
        // The address note is shown only when it is non-empty and the service's distanceFlag is
        // set; otherwise it is hidden.
        if (!TextUtils.isEmpty(msg)) {
            if (serviceDetails.distanceFlag) {
                addressTipsText.setText("备注：" + msg);
                addressTipsText.setVisibility(View.VISIBLE);
            } else {
                addressTipsText.setVisibility(View.GONE);
            }
        } else {
            addressTipsText.setVisibility(View.GONE);
        }
    }

    private View transportLayout;
    private TextView basicToolsText;
    /**
     * Basic consumables total per visit, as text from the consumables response; parsed and
     * multiplied by count in updatePrice.
     */
    private String basicToolsTotalMoney;
    private View quLayout;
    private TextView quText;

    private double additionalFeeValue = 0;//时间附加费
    private double totalPriceValue = 0;
    private double toolsPrice = 0;

    /**
     * Recomputes the total from scratch. It adds the time surcharge, the address fee when
     * distanceFlag is set, the package price once, basic consumables × count, each ticked optional
     * item × count, and transport × count when the event flag is 1. Example: package 200, count 3,
     * basic 10, one optional item at 5, transport 20 with the flag at 1, address fee 8, no
     * surcharge. That gives 200+8+30+15+60 = 313 and the label "立即预约(￥313.00)".
     */
    private void updatePrice() {
        totalPriceValue = 0;
        toolsPrice = 0;

        if (additionalFeeValue != 0) {
            totalPriceValue = additionalFeeValue;
        }
        if (addressMoney != 0 && serviceDetails.distanceFlag) {
            totalPriceValue += addressMoney;
        }

        // The package's actualPriceChange is parsed as a double; it is added once, not multiplied
        // by count.
        if (selectedCount != null) {
            totalPriceValue += Double.parseDouble(selectedCount.getActualPriceChange());
        }

        if (!TextUtils.isEmpty(basicToolsTotalMoney)) {
            totalPriceValue += Double.parseDouble(basicToolsTotalMoney) * count;
        }

        // toolsPrice is reset at the start and rebuilt here, so it always reflects the items
        // currently ticked.
        for (ToolsDetails details : toolsList) {
            if (details.isSelected()) {
                toolsPrice += details.getPrice() * count;
            }
        }

        if (toolsPrice > 0) {
            totalPriceValue += toolsPrice;
        }

        if (orderEvent.getIsTransportService() == 1) {
            totalPriceValue += (transportPrice * count);
        }

        // A total of zero or less shows the plain label without a price.
        if (totalPriceValue > 0) {
            DecimalFormat df = new DecimalFormat("0.00");
            String v1 = df.format(totalPriceValue);
            nextButton.setText("立即预约" + "(￥" + v1 + ")");
        } else {
            nextButton.setText("立即预约");
        }
    }

    /**
     * Type 1224 carries a CountDetails and applies that package. Type 1242 carries a
     * DiseaseDetail, stored in the event and shown on the disease row.
     */
    @Override
    public void onPopupBack(int type, int position, Object obj) {
        if (type == 1224) {
            applyCount((CountDetails) obj);
        } else if (type == 1242) {
            selectedDisease = (DiseaseRes.DiseaseDetail) obj;
            orderEvent.setDiseaseId(selectedDisease.getId());
            diseaseText.setText(selectedDisease.getName());
            diseaseIcon.setImageResource(R.drawable.icon_nurse_checked);
        }
    }

    /**
     * Unregisters from EventBus so the subscribers stop receiving events once the screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Applies a package: stores it and its visit count, shows the price per count, and enables the
     * consumable radios. It then requests the consumables and transport offer for that count,
     * using the package response's id. The price is shown via Double's string form, e.g. "200"
     * shows as "￥200.0/3次（普通服务）".
     */
    private void applyCount(CountDetails details) {
        selectedCount = details;
        count = selectedCount.getCount();
        orderEvent.setAmount(count + "");
        double price = Double.parseDouble(selectedCount.getActualPriceChange());
        serviceText.setText("￥" + price + "/" + count + "次（普通服务）");

        hasRadio.setClickable(true);
        noneRadio.setClickable(true);
        serviceIcon.setImageResource(R.drawable.icon_nurse_checked);
        // The price is updated once here with the old consumable data and again when the
        // consumables reply arrives.
        updatePrice();

        if (toolsTask == null) {
            toolsTask = new GetToolsRequest(this);
        }
        GetToolsReq req = toolsTask.getRequest();
        req.setCount(count);
        req.setDetailId(serviceCountRes.getObj().getId());

        toolsTask.setListener(new GetToolsRequest.GetToolsCallback() {
            @Override
            public void onSuccess(Object event) {
                GetToolsRes res = (GetToolsRes) event;
                if (res != null && res.getCode() == 0) {
                    GetToolsRes.ToolsRes obj = res.getObj();
                    if (obj != null) {
                        // Optional consumables are listed when isShow is "1". Otherwise the
                        // section hides and toolsChoice becomes 0, so booking does not ask for a
                        // consumables choice.
                        UnnecessaryToolsRes tools = obj.getCanChooseConsumablesVo();
                        if (tools != null) {
                            ArrayList<ToolsDetails> list = res.getObj().getCanChooseConsumablesVo().getCanChooseHomeConsumablesList();
                            if (TextUtils.equals("1", tools.getIsShow())) {
                                toolsList.clear();
                                if (list != null) {
                                    toolsList.addAll(list);
                                }
                                toolsLayout.setVisibility(View.VISIBLE);
                                toolsAdapter.notifyDataSetChanged();
                            } else {
                                toolsRecycler.setVisibility(View.GONE);
                                toolsLayout.setVisibility(View.GONE);
                                toolsChoice = 0;
                            }
                        }

                        // Basic consumables are listed when isShow is "1", and their total is
                        // stored for pricing. When hidden, basicToolsTotalMoney keeps any earlier
                        // value.
                        NecessaryToolsRes tools2 = obj.getAvailableConsumablesVo();
                        if (tools2 != null) {
                            ArrayList<ToolsDetails> list = tools2.getAvailablehomeConsumablesList();
                            if (TextUtils.equals("1", tools2.getIsShow())) {
                                basicToolsList.clear();
                                if (list != null) {
                                    basicToolsList.addAll(list);
                                }
                                basicToolsRecycler.setVisibility(View.VISIBLE);
                                basicToolsLayout.setVisibility(View.VISIBLE);
                                viewBasicToolsLayout.setVisibility(View.VISIBLE);
                                basicToolsAdapter.notifyDataSetChanged();
                                basicToolsTotalMoney = tools2.getTotalMoney();
                            } else {
                                basicToolsRecycler.setVisibility(View.GONE);
                                basicToolsLayout.setVisibility(View.GONE);
                                viewBasicToolsLayout.setVisibility(View.GONE);
                            }
                        }

                        // The transport row appears only when isShowTransport is "1"; a null offer
                        // hides it.
                        HomeClassificationTransportVo transportVo = obj.getHomeClassificationTransportVo();
                        transportInfo = transportVo;
                        String showTransport = transportVo == null ? null : transportVo.getIsShowTransport();
                        if (!TextUtils.isEmpty(showTransport) && TextUtils.equals("1", showTransport)) {
                            transportLayout.setVisibility(View.VISIBLE);
                            String servicePrice = transportVo.getServicePrice();
                            if (!TextUtils.isEmpty(servicePrice)) {
                                transportPrice = Double.parseDouble(servicePrice);
                            }
                            transportText.setText(transportInfo.getServiceName() + "(￥" + transportPrice + "/次)");
                        } else {
                            transportLayout.setVisibility(View.GONE);
                        }
                        // Reprices after the lists, basic total and transport price have all been
                        // updated.
                        updatePrice();
                    }
                } else {
                    // A null or unsuccessful reply sets toolsChoice to 0, so booking can proceed
                    // without a consumables choice.
                    toolsChoice = 0;
                }
            }

            @Override
            public void onError(String code) {
            }
        });
        toolsTask.request();
    }
}
