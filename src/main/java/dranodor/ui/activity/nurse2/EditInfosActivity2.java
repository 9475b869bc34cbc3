/*
 * Collects, checks and prices the details of a service order (package count, description,
 * consumables choice, optional sample transport and proof images), then hands the order on by one
 * of several routes picked by the "arg0" extra. Startup is a chain of calls: onCreate reads the
 * mode and the shared OrderListEvent, loadServiceCount fetches the count packages,
 * selectCountDetail picks one and fetches consumables, and that reply calls fillOrderInfo, which
 * fills the form and calls updateTotalFee. The bottom button runs onClick's checks and then
 * finishes with the order posted back, sends a demand edit, or goes through requestSignValuation
 * to saveOrder. EventBus handlers bring back an updated order, a signature result that triggers
 * saveOrder, or a signal to resend it. The orderEvent object is shared state: nearly every step
 * reads or writes it, and it is what gets passed to other screens.
 */
package dranodor.ui.activity.nurse2;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.library.baseui.utils.number.NumberUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import modulebase.util.common.DateUtil;
import modulebase.util.common.IntentUtil;
import modulebase.utils.common.LogUtil;
import modulebase.util.common.ToastUtil2;
import modulebase.net.manager.upload.NetRequest;
import modulebase.net.res.loading.AttaRes;
import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.activity.BaseActivity3;
import modulebase.ui.activity.ActivityRouter;
import modulebase.ui.activity.MBaseWebFlyActivity3;
import modulebase.ui.activity.SignDocNameActivity;
import modulebase.ui.bean.AgreementInfo;
import modulebase.ui.event.SignValuationEvent;

import dranodor.R;
import dranodor.net.nurse.service.SaveOrderRequest;
import dranodor.net.nurse.service.ServiceCountTask;
import dranodor.net.nurse.service.GetToolsRequest;
import dranodor.net.nurse.service2.AddRequirementRequest;
import dranodor.net.nurse.service2.InformedConsentInfoRequester;
import dranodor.net.req.nurse.GetToolsReq;
import dranodor.net.req.nurse.SaveOrderListReq;
import dranodor.net.req.nurse2.AddRequirementReq;
import dranodor.net.res.nurse.DiseaseRes;
import dranodor.net.res.nurse.GetToolsRes;
import dranodor.net.res.nurse.SaveOrderRes;
import dranodor.net.res.nurse.ServiceCountRes;
import dranodor.net.res.nurse2.SignValuationPRes;
import dranodor.ui.activity.nurse.ChooseServiceTimeActivity;
import dranodor.ui.activity.nurse.NursePayActivity;
import dranodor.ui.activity.nurse.ServiceAddressListActivity;
import dranodor.ui.activity.nurse.ToolDetailsActivity;
import dranodor.ui.activity.nurse.TransportDetailsActivity;
import dranodor.ui.adapter.nurse.ToolsAdapter;
import dranodor.ui.event.AddressEvent;
import dranodor.ui.event.OrderListEvent;
import dranodor.ui.event.RefreshListEvent222;
import dranodor.ui.view.nurse2.DeleteDialogPopup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered on the default EventBus from onCreate to onDestroy, so the three onBack handlers
 * receive results posted by the screens it opens.
 */
public class EditInfosActivity2 extends BaseActivity3 {
    private RecyclerView optionalToolsRv, basicToolsRv;
    private RadioButton hasRb, noneRb, transportNeedRb, transportNoRb;
    private TextView patientNameTv, relationshipTv, surplusCountTv, patientDesTv, toolsTitleTv, uploadTitleTv, nextTv,
            limitCountTv, basicToolsTitleTv, transportTv;
    private EditText detailEt, numberEt;
    private ImageView typeIv;
    private View transportView, toolsView, basicToolsView, uploadView;
    private ArrayList<ServiceCountRes.ServiceCountDetails.CountDetails> countDetailsList;
    /**
     * limitCount caps the count field and starts at 100 until the package reply replaces it.
     * serviceCount holds the last parsed count, and defaultValue is stored from the same reply.
     */
    private int limitCount = 100, serviceCount, defaultValue;
    /**
     * The package entry whose count matches the field. Its getActualPriceChange string is parsed
     * as the service price, and saveOrder reads its count, so it must be set before an order is
     * saved.
     */
    private ServiceCountRes.ServiceCountDetails.CountDetails selectedCountDetails;
    private ServiceCountTask serviceCountTask;
    private ServiceCountRes serviceCountRes;
    /**
     * The two lists given to the adapters. The tools reply clears and refills them in place, then
     * notifies the matching adapter.
     */
    private ArrayList<GetToolsRes.ToolsDetails> optionalTools = new ArrayList<GetToolsRes.ToolsDetails>(),
            basicTools = new ArrayList<GetToolsRes.ToolsDetails>();
    private GetToolsRequest getToolsRequest;
    private ToolsAdapter optionalToolsAdapter, basicToolsAdapter;
    private GetToolsRes.HomeClassificationTransportVo transportVo;
    /**
     * Per-count basic consumables total as text from the tools reply. It is set only when basic
     * tools are shown, and updateTotalFee multiplies it by the count.
     */
    private String basicToolsMoney;
    /**
     * -1 until a choice is made, and onClick refuses to submit while it stays -1. hasRb sets 0,
     * noneRb sets 1, and a hidden optional list or a failed tools request also sets 0.
     */
    private int medicalToolFlag = -1;
    /**
     * Order being edited. It comes from the "bean" extra and is replaced whenever an
     * OrderListEvent arrives on the bus.
     */
    private OrderListEvent orderEvent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_infos);
        // Mode string used throughout: empty, "2", "3", "4" or "5" each change which views show
        // and how the order is submitted.
        arg0 = getStringArg("arg0");
        // Must be non-null, since loadServiceCount and initViews dereference it right away.
        orderEvent = (OrderListEvent) getIntent().getSerializableExtra("bean");
        LogUtil.log("mOrderList = ", new Gson().toJson(orderEvent));
        setBarBack();
        loadImages();
        // initViews has to run before the title logic below, because it assigns timeAddressView.
        initViews();
        setBarColor();

        setBarTvText(1, "填写就诊人信息");
        // Only modes "3" and "4" show the time and address row here. Mode "5" leaves it hidden
        // even though initViews shows the service row for it.
        if (TextUtils.equals("3", arg0) || TextUtils.equals("4", arg0)) {
            setBarTvText(1, "确认信息");
            timeAddressView.setVisibility(View.VISIBLE);
        } else {
            timeAddressView.setVisibility(View.GONE);
        }

        // Starts the request chain that ends in fillOrderInfo. Registering afterwards is harmless
        // because the replies arrive through listeners, not the bus.
        loadServiceCount();
        EventBus.getDefault().register(this);
    }


    /**
     * Requests the purchasable count packages for the order's classification detail. On code 0 it
     * stores the list, the purchase limit and the default value, then selects a package, which
     * starts the tools request.
     */
    private void loadServiceCount() {
        // Created lazily and reused, but the listener is replaced on every call.
        if (serviceCountTask == null) serviceCountTask = new ServiceCountTask(this);
        serviceCountTask.getRequest().setClassificationDetailId(orderEvent.classificationDetailId);
        serviceCountTask.setListener(new ServiceCountTask.ServiceCountListener() {
            @Override
            public void onSuccess(Object data) {
                serviceCountRes = (ServiceCountRes) data;
                if (serviceCountRes.getCode() == 0) {
                    ServiceCountRes.ServiceCountDetails obj = serviceCountRes.getObj();
                    countDetailsList = obj.getHomeMealVolList();
                    // Becomes the upper bound enforced by the second count watcher and by the add
                    // button.
                    limitCount = obj.getAmout();
                    defaultValue = obj.getDefaultValue();
                    limitCountTv.setText("限购" + limitCount + "次");
                    // With no earlier amount the first package is chosen. Otherwise each package
                    // whose count equals the amount parsed as a double is chosen, so "3" matches
                    // count 3. If several match, each starts a tools request and the last one
                    // stays selected. If none match, nothing is selected and fillOrderInfo is
                    // never reached.
                    if (TextUtils.isEmpty(orderEvent.amount)) {
                        if (countDetailsList != null && countDetailsList.size() > 0) {
                            selectCountDetail(countDetailsList.get(0));
                        }
                    } else {
                        if (countDetailsList != null && countDetailsList.size() > 0) {
                            for (int i = 0; i < countDetailsList.size(); i++) {
                                ServiceCountRes.ServiceCountDetails.CountDetails details = countDetailsList.get(i);
                                if (details.getCount() == Double.parseDouble(orderEvent.amount)) {
                                    selectCountDetail(details);
                                }
                            }
                        }
                    }
                    // The form content becomes visible only after a successful reply.
                    contentView.setVisibility(View.VISIBLE);
                } else {
                    ToastUtil2.showToast(serviceCountRes.getMsg());
                }
            }

            @Override
            public void onError(String err) {
                ToastUtil2.showToast(err);
            }
        });
        serviceCountTask.request();
    }

    @Override
    protected void onUploadRequest(NetRequest request) {
        request.request();
    }

    /**
     * Layout groups whose visibility depends on mode and on server flags.
     */
    private View tipsView, contentView, basicToolsFeeView, timeAddressView;
    private View serviceView, countEditView, countTvView;
    private TextView timeTv, addressTv, addressTipsTv;

    /**
     * Binds every view, routes clicks to onClick, sets visibility by mode and wires the listeners
     * that keep the totals current. It does not fill in any data; fillOrderInfo does that later.
     */
    private void initViews() {
        tipsView = findViewById(R.id.tv_tips);
        contentView = findViewById(R.id.ns_content);
        basicToolsFeeView = findViewById(R.id.rl_basic_tools222);
        timeAddressView = findViewById(R.id.rL_time_address);
        timeTv = (TextView) findViewById(R.id.tv_time);
        addressTv = (TextView) findViewById(R.id.tv_address);
        addressTipsTv = (TextView) findViewById(R.id.tv_address_tips);
        // Time, address, bottom button, add, delete and service tips all go to onClick.
        findViewById(R.id.rl_time).setOnClickListener(this);
        findViewById(R.id.rl_address).setOnClickListener(this);
        serviceView = findViewById(R.id.rl_service);
        findViewById(R.id.rv_bottom).setOnClickListener(this);
        findViewById(R.id.im_delete).setOnClickListener(this);
        findViewById(R.id.im_add).setOnClickListener(this);
        findViewById(R.id.tv_service_tips).setOnClickListener(this);

        countTvView = findViewById(R.id.rl_count_tv);
        countEditView = findViewById(R.id.rl_count_edit);

        feeView = findViewById(R.id.ll_fee);
        addressFeeView = findViewById(R.id.rl_address_fee);
        urgentFeeView = findViewById(R.id.rl_urgent_fee);
        reduceFeeView = findViewById(R.id.rl_reduce_fee);
        transportFeeView = findViewById(R.id.rl_transport_fee);

        // Empty mode shows the editable count and hides the fee summary and service row. Mode "2"
        // shows the fee summary without the address and urgent rows and shows the count read-only.
        // Modes "3" to "5" only show the service row; the rest keep their layout defaults.
        if (TextUtils.isEmpty(arg0)) {
            feeView.setVisibility(View.GONE);
            countTvView.setVisibility(View.GONE);
            serviceView.setVisibility(View.GONE);
            countEditView.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals("2", arg0)) {
            feeView.setVisibility(View.VISIBLE);
            addressFeeView.setVisibility(View.GONE);
            urgentFeeView.setVisibility(View.GONE);
            countTvView.setVisibility(View.VISIBLE);
            countEditView.setVisibility(View.GONE);
            serviceView.setVisibility(View.GONE);
        } else if (TextUtils.equals("3", arg0) || TextUtils.equals("4", arg0) || TextUtils.equals("5", arg0)) {
            serviceView.setVisibility(View.VISIBLE);
        }

        serviceFeeTv = (TextView) findViewById(R.id.tv_service_fee);
        addressFeeTv = (TextView) findViewById(R.id.tv_address_fee);
        urgentFeeTv = (TextView) findViewById(R.id.tv_urgent_fee);
        toolsFeeTv = (TextView) findViewById(R.id.tv_tools_fee);
        transportFeeTv = (TextView) findViewById(R.id.tv_transport_fee);
        reduceFeeTv = (TextView) findViewById(R.id.tv_reduce_fee);
        actualFeeTv = (TextView) findViewById(R.id.tv_actual_fee);
        patientNameTv = (TextView) findViewById(R.id.tv_show);
        agreeCb = (CheckBox) findViewById(R.id.iv_is_checked);
        // agreed mirrors the box, and onClick checks it only in modes "3", "4" and "5".
        agreeCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                agreed = isChecked;
            }
        });
        relationshipTv = (TextView) findViewById(R.id.tv_relationship);
        surplusCountTv = (TextView) findViewById(R.id.tv_count);
        nextTv = (TextView) findViewById(R.id.tv_next);
        patientDesTv = (TextView) findViewById(R.id.tv_des);
        limitCountTv = (TextView) findViewById(R.id.tv_limit_count);
        toolsTitleTv = (TextView) findViewById(R.id.tv_tools);
        basicToolsTitleTv = (TextView) findViewById(R.id.tv_basic_tools);
        uploadTitleTv = (TextView) findViewById(R.id.tv_upload_title);
        transportTv = (TextView) findViewById(R.id.tv_transport);

        numberEt = (EditText) findViewById(R.id.et_number);
        // First of two watchers on the count field: after every edit it recomputes the total.
        numberEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                Editable editable = numberEt.getText();
                if (editable != null) {
                    editable.toString().trim();
                    updateTotalFee();
                }
            }
        });
        typeIv = (ImageView) findViewById(R.id.im_type);
        basicToolsView = findViewById(R.id.rl_basic_tools);
        toolsView = findViewById(R.id.rv_tools);
        basicToolsRv = (RecyclerView) findViewById(R.id.rc_basic_tools);
        uploadView = findViewById(R.id.ll_upload);
        transportView = findViewById(R.id.rv_blood_transport);
        optionalToolsRv = (RecyclerView) findViewById(R.id.rv_choosable_tools);
        hasRb = (RadioButton) findViewById(R.id.rb_has);
        noneRb = (RadioButton) findViewById(R.id.rb_none);
        transportNeedRb = (RadioButton) findViewById(R.id.rb_transport_need);
        transportNeedRb.setOnClickListener(this);
        transportNoRb = (RadioButton) findViewById(R.id.rb_transport_no);
        detailEt = (EditText) findViewById(R.id.et_detail);

        // Both lists sit inside a scrolling container, so their own vertical scrolling is turned
        // off.
        optionalToolsRv.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        basicToolsRv.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        optionalToolsAdapter = new ToolsAdapter(optionalTools, getResources(), this);
        optionalToolsRv.setAdapter(optionalToolsAdapter);

        basicToolsAdapter = new ToolsAdapter(basicTools, getResources(), this);
        basicToolsRv.setAdapter(basicToolsAdapter);

        // Choosing the first option hides the optional list, sets the flag to 0 and clears every
        // selection, so the tools fee drops out of the next total.
        hasRb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    optionalToolsRv.setVisibility(View.GONE);
                    medicalToolFlag = 0;
                    mToolsFee = 0;
                    for (GetToolsRes.ToolsDetails details : optionalTools) {
                        if (details.isSelected()) {
                            details.setSelected(false);
                        }
                    }
                    updateTotalFee();
                }

            }
        });

        // Choosing the second option shows the optional list, sets the flag to 1 and starts with
        // nothing selected. updateTotalFee rebuilds the tools fee from zero, so only items ticked
        // later are counted.
        noneRb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    optionalToolsRv.setVisibility(View.VISIBLE);
                    medicalToolFlag = 1;
                    mToolsFee = 0;
                    for (GetToolsRes.ToolsDetails details : optionalTools) {
                        if (details.isSelected()) {
                            details.setSelected(false);
                        }
                        mToolsFee += details.getPrice();
                    }
                    updateTotalFee();
                    if (optionalToolsAdapter != null) {
                        optionalToolsAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        // Only the "no" choice is handled here. The "need" button is handled in onClick, which
        // opens the transport details.
        transportNoRb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    orderEvent.setIsTransportService(0);
                    updateTotalFee();
                }
            }
        });

        // An item click opens the tool details with its name and id. A tick change recomputes the
        // total from the current selections.
        optionalToolsAdapter.setListener(new ToolsAdapter.ToolsAdapterListener() {
            @Override
            public void onItemClick(int position) {
                GetToolsRes.ToolsDetails details = optionalTools.get(position);
                IntentUtil.startActivity(ToolDetailsActivity.class, new String[]{details.getConsumablesName(), details.getId()});
            }

            @Override
            public void onCheckChanged() {
                mToolsFee = 0;
                updateTotalFee();
            }
        });

        basicToolsAdapter.setListener(new ToolsAdapter.ToolsAdapterListener() {
            @Override
            public void onItemClick(int position) {
                GetToolsRes.ToolsDetails details = basicTools.get(position);
                IntentUtil.startActivity(ToolDetailsActivity.class, new String[]{details.getConsumablesName(), details.getId()});
            }

            @Override
            public void onCheckChanged() {
            }
        });

        // Second watcher: checks the range on every change. A value above limitCount or below zero
        // resets the field to 1 with a toast, so with limit 5 typing "7" becomes "1". The reset
        // fires the watchers again with "1", which passes.
        numberEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    int count1 = Integer.parseInt(s.toString());
                    if (count1 > limitCount) {
                        resetCountToOne();
                    } else if (count1 < 0) {
                        resetCountToOne();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // fileFlag decides whether the proof upload section shows. onClick also uses it to require
        // at least one image.
        if (orderEvent.fileFlag) {
            uploadView.setVisibility(View.VISIBLE);
            uploadTitleTv.setVisibility(View.VISIBLE);
        } else {
            uploadView.setVisibility(View.GONE);
            uploadTitleTv.setVisibility(View.GONE);
        }
    }

    /**
     * Copies the order into the form. It is called only from the tools reply, so optionalTools is
     * already loaded when the saved tool ids are matched. A fee row whose amount is zero is
     * hidden; otherwise its label shows the amount.
     */
    private void fillOrderInfo() {
        if (orderEvent != null) {
            serviceFeeTv.setText("￥" + orderEvent.serviceMoney);
            if (orderEvent.addressMoney == 0) {
                addressFeeView.setVisibility(View.GONE);
            } else {
                addressFeeTv.setText("￥" + orderEvent.addressMoney);
            }
            if (orderEvent.additionalFee == 0) {
                urgentFeeView.setVisibility(View.GONE);
            } else {
                urgentFeeTv.setText("￥" + orderEvent.additionalFee);
            }
            if (orderEvent.basicToolsMoney == 0) {
                basicToolsFeeView.setVisibility(View.GONE);
            } else {
                toolsFeeTv.setText("￥" + orderEvent.basicToolsMoney);
            }
            if (orderEvent.sampleDeliveryFee == 0) {
                transportFeeView.setVisibility(View.GONE);
            } else {
                transportFeeTv.setText("￥" + orderEvent.sampleDeliveryFee);

            }

            if (orderEvent.deductionAmount == 0) {
                reduceFeeView.setVisibility(View.GONE);
            } else {
                reduceFeeTv.setText("￥" + orderEvent.deductionAmount);
            }

            actualFeeTv.setText("￥" + orderEvent.actualFee);

            String serviceName = orderEvent.serviceName;
            if (!TextUtils.isEmpty(serviceName)) {
                toolsTitleTv.setText(serviceName + "可选耗材");
                basicToolsTitleTv.setText(serviceName + "基础耗材");
            }
            addressTv.setText("" + orderEvent.showAddress);
            // Group modes "4" and "5" show the group date and time instead of the chosen service
            // time.
            if (TextUtils.equals("4", arg0) || TextUtils.equals("5", arg0)) {
                timeTv.setText("拼单时间:" + orderEvent.groupDate + "  " + orderEvent.groupTime);
            } else {
                timeTv.setText(orderEvent.showTime);
            }

            String uploadFileDesc = orderEvent.uploadFileDesc;
            if (!TextUtils.isEmpty(uploadFileDesc)) {
                uploadTitleTv.setText(uploadFileDesc);
            }

            patientNameTv.setText(orderEvent.patientName);
            relationshipTv.setText(orderEvent.patientRelation);
            // Only a welfare user ("1") sees the remaining count and type icon.
            if (TextUtils.equals("1", orderEvent.isWelfareUser)) {
                surplusCountTv.setVisibility(View.VISIBLE);
                typeIv.setVisibility(View.VISIBLE);
                surplusCountTv.setText(orderEvent.surplusNumber + "次");
            } else {
                surplusCountTv.setVisibility(View.GONE);
                typeIv.setVisibility(View.GONE);
            }
            patientDesTv.setText(orderEvent.patientSex + "  " + orderEvent.patientAge + "岁  " + orderEvent.patientPhone);
            String amount = orderEvent.amount;
            // Setting the text fires both count watchers, so the range check and a total recompute
            // run here.
            if (!TextUtils.isEmpty(amount)) {
                numberEt.setText(amount);
            }

            String description = orderEvent.description;
            if (!TextUtils.isEmpty(description)) {
                detailEt.setText(description);
                detailEt.setSelection(description.length());
            }

            // toolsId is a comma list. For "a,b", matching "a" checks noneRb, whose listener fires
            // only on the first state change and clears all selections, and then "a" is marked;
            // "b" is marked next without clearing. An empty list checks hasRb instead.
            String toolsId = orderEvent.toolsId;
            if (!TextUtils.isEmpty(toolsId)) {
                String[] splits = toolsId.split(",");
                for (int i = 0; i < splits.length; i++) {
                    if (optionalTools != null) {
                        for (int j = 0; j < optionalTools.size(); j++) {
                            GetToolsRes.ToolsDetails details = optionalTools.get(j);
                            if (TextUtils.equals(details.getId(), splits[i])) {
                                noneRb.setChecked(true);
                                details.setSelected(true);
                                optionalTools.set(j, details);
                            }
                        }
                    }
                }
            } else {
                hasRb.setChecked(true);
            }

            // Saved comma-separated URLs are turned into attachment entries with their index as id
            // and handed to the base activity's image list.
            String imageUrls = orderEvent.imageUrls;
            if (!TextUtils.isEmpty(imageUrls)) {
                List<AttaRes> attaResList = new ArrayList<>();
                String[] splits = imageUrls.split(",");
                for (int i = 0; i < splits.length; i++) {
                    AttaRes res = new AttaRes();
                    res.attaFileUrl = splits[i];
                    res.id = i + "";
                    attaResList.add(res);
                }
                LogUtil.log("imageUrls ", new Gson().toJson(attaResList));
                setImages(attaResList);
            }
            // Final recompute once every field has been restored.
            updateTotalFee();
        }
    }

    /**
     * Handles the time, address, tips, submit, transport and count buttons.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();

        if (id == R.id.rl_time) {
            IntentUtil.startActivity(ChooseServiceTimeActivity.class, orderEvent);
        } else if (id == R.id.rl_address) {
            IntentUtil.startActivity(ServiceAddressListActivity.class, orderEvent);
        } else if (id == R.id.tv_service_tips) {
            IntentUtil.startActivity(TransportDetailsActivity.class, orderEvent, new String[]{"", "1"});
        } else if (id == R.id.rv_bottom) {
            // Modes "3", "4" and "5" need the agreement box ticked before anything else is
            // checked.
            if (!agreed && TextUtils.equals("3", arg0)) {
                ToastUtil2.showToast("请确认已阅读并同意护士上门服务协议");
                return;
            }

            if (!agreed && TextUtils.equals("4", arg0)) {
                ToastUtil2.showToast("请确认已阅读并同意护士上门服务协议");
                return;
            }

            if (!agreed && TextUtils.equals("5", arg0)) {
                ToastUtil2.showToast("请确认已阅读并同意护士上门服务协议");
                return;
            }

            // The count is required and is written back to the order as typed.
            String count = numberEt.getText().toString();
            diseaseDesc = detailEt.getText().toString();
            if (!TextUtils.isEmpty(count)) {
                Integer.parseInt(count);
                orderEvent.amount = count;
            } else {
                ToastUtil2.showToast("请选择套餐数量");
                return;
            }
            if (TextUtils.isEmpty(diseaseDesc)) {
                ToastUtil2.showToast("请输入详细描述");
                return;
            }
            orderEvent.setDescription(diseaseDesc);
            // Blocks submission until a consumables choice exists, whether the user made it or a
            // server reply set it.
            if (medicalToolFlag == -1) {
                ToastUtil2.showToast("请选择是否需要耗材");
                return;
            }

            // toolIds is rebuilt on each press. Selected ids "7" and "9" give ids "7,9". With flag
            // 0, ids stays empty, so the order's toolsId is cleared.
            toolIds.clear();
            String ids = "";
            if (medicalToolFlag == 1) {
                for (GetToolsRes.ToolsDetails details : optionalTools) {
                    if (!details.isSelected()) continue;
                    toolIds.add(details.getId());
                    if (TextUtils.isEmpty(ids)) {
                        ids = details.getId();
                    } else {
                        ids = ids + "," + details.getId();
                    }
                }

                if (toolIds.size() == 0) {
                    ToastUtil2.showToast("请选择具体可选耗材");
                    return;
                }
            }
            orderEvent.toolsId = ids;
            ArrayList<String> imageUrls = getImageUrls();
            // When proof is required, at least one uploaded image is needed.
            if (orderEvent.fileFlag && imageUrls.size() == 0) {
                ToastUtil2.showToast("请上传就医证明");
                return;
            }

            // Joins the image URLs with commas, with no separator before the first.
            StringBuffer urls = new StringBuffer();
            for (String url : imageUrls) {
                if (TextUtils.isEmpty(urls)) {
                    urls.append(url);
                } else {
                    urls.append("," + url);
                }
            }

            orderEvent.imageUrls = urls.toString();
            orderEvent.needEdit = true;
            // Mode "2" sends a demand edit request built from the order. Its message is toasted
            // either way, and only code 0 posts the order and closes the screen.
            if (TextUtils.equals("2", arg0)) {
                AddRequirementRequest r = new AddRequirementRequest(this);
                AddRequirementReq req = r.getRequest();
                req.loginUserId = application.getUser().id;
                req.addressId = orderEvent.addressId;
                req.diseaseDesc = orderEvent.description;
                req.homePatientId = orderEvent.patientId;
                req.doorDate = DateUtil.formatDate(orderEvent.getDoorDate());
                req.imageUrls = orderEvent.imageUrls;
                req.isTransportService = orderEvent.isTransportService + "";
                req.optionConsumableIds = orderEvent.toolsId;
                req.serviceDetailId = orderEvent.classificationDetailId;
                req.demandId = orderEvent.demandId;
                req.userServiceId = orderEvent.userServiceId;
                r.useDemandServiceEdit();
                r.setListener(new AddRequirementRequest.AddRequirementCallback() {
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
                    public void onError(String err) {
                        dismissLoading();
                        ToastUtil2.showToast(err);
                    }
                });
                r.request();
                showLoading();
            } else if (TextUtils.equals("3", arg0) || TextUtils.equals("4", arg0) || TextUtils.equals("5", arg0)) {
                requestSignValuation(urls.toString());
            } else {
                EventBus.getDefault().post(orderEvent);
                finish();
            }

        } else if (id == R.id.rb_transport_need) {
            // Opens the transport details with the intro text; transportVo is set by the tools
            // reply. The radio is then set from the current flag, and the real answer comes back
            // later through onBack(OrderListEvent).
            IntentUtil.startActivity(TransportDetailsActivity.class, orderEvent, new String[]{"" + transportVo.getH5Introduction()});
            if (orderEvent.getIsTransportService() == 1) {
                transportNeedRb.setChecked(true);
            } else {
                transportNoRb.setChecked(true);
            }
        } else if (id == R.id.im_add) {
            // Adds 1 and caps at limitCount: with limit 5, "5" stays 5. An empty field counts as
            // 0.
            int up = 1;
            String count = numberEt.getText().toString().trim();
            int mTotalNum = NumberUtil.parseInt(count, 0) + up;
            mTotalNum = mTotalNum > limitCount ? limitCount : mTotalNum;
            numberEt.setText(mTotalNum + "");
            numberEt.setSelection((mTotalNum + "").length());
            updateTotalFee();
        } else if (id == R.id.im_delete) {
            // Subtracts 1 with a floor of 1, so "1" stays 1 and an empty field (read as 0) also
            // becomes 1.
            int down = 1;
            String count = numberEt.getText().toString().trim();
            int mTotalNum = NumberUtil.parseInt(count, 0) - down;
            mTotalNum = mTotalNum < 1 ? 1 : mTotalNum;
            numberEt.setText(mTotalNum + "");
            numberEt.setSelection((mTotalNum + "").length());
            updateTotalFee();
        }
    }

    /**
     * agreed is set only by the agreement checkbox, and toolIds is refilled by onClick and then
     * sent by saveOrder when the flag is 1.
     */
    private boolean agreed = false;
    private String diseaseDesc;
    private ArrayList<String> toolIds = new ArrayList<>();
    private String arg0;
    private View feeView, addressFeeView, urgentFeeView;
    private TextView serviceFeeTv, addressFeeTv, urgentFeeTv, toolsFeeTv, transportFeeTv, reduceFeeTv, actualFeeTv;
    private CheckBox agreeCb;
    private SaveOrderRequest saveOrderRequest;
    /**
     * Per-time transport price parsed from the tools reply. It stays 0 when no price string is
     * given.
     */
    private double transportPrice;
    private View transportFeeView, reduceFeeView;

    /**
     * Builds and sends the order save request. The amount comes from selectedCountDetails, and
     * signature fields are added once a signature result exists. Modes "4" and "5" add group
     * fields and switch to the group endpoint, and mode "5" also joins an existing shared order.
     * The reply decides whether to open a payment screen, show an unsigned warning or toast.
     */
    private void saveOrder(String imageUrl) {
        if (saveOrderRequest == null) saveOrderRequest = new SaveOrderRequest(this);
        SaveOrderListReq r = saveOrderRequest.getRequest();
        r.setServiceAddress(orderEvent.getShowAddress().replaceAll(" ", ""));
        r.setAddressId(orderEvent.getAddressId());
        r.setDoorDate(orderEvent.getDoorDate());
        r.setDetailId(orderEvent.classificationDetailId);
        r.setAmount(selectedCountDetails.getCount() + "");
        r.setPatientId(orderEvent.getPatientId());

        // 已签署状态
        if (signValuationEvent != null) {
            r.otherSignatureFlag = signValuationEvent.otherSignatureFlag;
            r.userOrFamilyOpinions = signValuationEvent.userOrFamilyOpinions;
        }
        r.setDescription(diseaseDesc);
        r.setIsMedicalTool(medicalToolFlag + "");
        if (orderEvent.fileFlag) {
            r.setImageUrl(imageUrl);
        }
        r.setAddressLongitude("0");
        // application is refetched from the router before the user id is read.
        application = ActivityRouter.getInstance();
        r.setLoginUserId(application.getUser().id);
        r.setIsTransportService(orderEvent.getIsTransportService() + "");
        if (medicalToolFlag == 1) {
            r.setCanChooseConsumablesIdList(toolIds);
        }

        // Group orders take time and date from the group fields instead of the chosen door date,
        // and reuse the image URL already set when fileFlag is true.
        if (TextUtils.equals("4", arg0) || TextUtils.equals("5", arg0)) {
            r.doorTimeQuantum = orderEvent.groupTime;
            r.doorDate = orderEvent.groupDate;
            r.imageUrls = r.getImageUrl();
            r.homePatientId = orderEvent.getPatientId();
            r.diseaseDesc = diseaseDesc;
            r.serviceDetailId = orderEvent.classificationDetailId;
            if (signValuationEvent != null) {
                SaveOrderListReq.GroupSign groupSign = new SaveOrderListReq.GroupSign();
                groupSign.otherSignatureFlag = signValuationEvent.otherSignatureFlag;
                groupSign.userOrFamilyOpinions = signValuationEvent.userOrFamilyOpinions;
                groupSign.serviceId = orderEvent.classificationDetailId;
                ArrayList<SaveOrderListReq.GroupSign> signs = new ArrayList<>();
                signs.add(groupSign);
                r.informConsentList = signs;
            }
            // useGroupOrder must come before useShareBill so mode "5" ends on the shared-bill
            // route.
            saveOrderRequest.useGroupOrder();

            if (TextUtils.equals("5", arg0)) {
                r.shareBillOrderId = orderEvent.groupOrderId;
                saveOrderRequest.useShareBill();
            }
        }
        // On code 0 the next screen depends on mode and payFlag. Code 9999 opens the unsigned
        // warning popup, which reports back through onPopupBack. Any other code toasts the
        // message.
        saveOrderRequest.setListener(new SaveOrderRequest.SaveOrderCallback() {
            @Override
            public void onSuccess(Object data) {
                dismissLoading();
                SaveOrderRes res = (SaveOrderRes) data;
                int code = res.getCode();
                if (code == 0) {
                    SaveOrderRes.ResDetaisl details = res.getObj();
                    // Modes "4" and "5" differ only in the last extra passed to the pay screen.
                    // With payFlag set they go to the order list. Otherwise an AddressEvent is
                    // posted and also passed to the pay screen, carrying order number, amount,
                    // group time and order id in its fields, along with the invalid-seconds
                    // countdown.
                    if (TextUtils.equals("4", arg0)) {
                        if (details.payFlag) {
                            IntentUtil.startActivity(NurseOrderActivityDemind2.class);
                            finish();
                        } else {
                            AddressEvent event = new AddressEvent();
                            EventBus.getDefault().post(event);
                            event.provinceCode = details.orderNumber;
                            event.addressType = details.actuallyAmount;
                            event.detail = "organization";
                            event.countyCode = orderEvent.groupDate + " " + orderEvent.groupTime;
                            event.cityCode = details.orderId;
                            int invalidSeconds = details.invalidSeconds;
                            IntentUtil.startActivity(NursePayActivity22.class, event,
                                    details.actuallyAmount + "", details.orderId, invalidSeconds + "", "232");
                        }
                    } else if (TextUtils.equals("5", arg0)) {
                        if (details.payFlag) {
                            IntentUtil.startActivity(NurseOrderActivityDemind2.class);
                            finish();
                        } else {
                            AddressEvent event = new AddressEvent();
                            EventBus.getDefault().post(event);
                            event.provinceCode = details.orderNumber;
                            event.addressType = details.actuallyAmount;
                            event.detail = "organization";
                            event.countyCode = orderEvent.groupDate + " " + orderEvent.groupTime;
                            event.cityCode = details.orderId;
                            int invalidSeconds = details.invalidSeconds;
                            IntentUtil.startActivity(NursePayActivity22.class, event,
                                    details.actuallyAmount + "", details.orderId, invalidSeconds + "", "0000");
                        }
                    } else {
                        // Other modes open the pay screen with the payable amount text, order id,
                        // invalid seconds, welfare flag and free-order flag and message, then post
                        // a list refresh and close.
                        String actualPayableChange = details.getActualPayableChange();
                        details.getActualPayable();
                        String orderId = details.getId();
                        int invalidSeconds = details.getInvalidSeconds();
                        String isWelfareUser = details.getIsWelfareUser();
                        String freeFlag = details.getFreeFlag();
                        details.getFreePrice();
                        String freeMsg = details.getFreeMsg();
                        IntentUtil.startActivity(NursePayActivity.class, actualPayableChange, orderId, invalidSeconds + "",
                                isWelfareUser + "", "", freeFlag, freeMsg);
                        EventBus.getDefault().post(new RefreshListEvent222());
                        finish();
                    }
                } else if (code == 9999) {
                    DeleteDialogPopup mDeleteDialogPopup = new DeleteDialogPopup(EditInfosActivity2.this);
                    mDeleteDialogPopup.showUnsignedWarning();
                    mDeleteDialogPopup.setOnPopupBackListener(EditInfosActivity2.this);
                    mDeleteDialogPopup.showLocation(Gravity.CENTER);
                } else {
                    ToastUtil2.showToast(res.msg + "");
                }
            }

            @Override
            public void onError(String err) {
                dismissLoading();
                ToastUtil2.showToast(err);
            }
        });
        LogUtil.log("req ", r.toString());
        saveOrderRequest.request();
        showLoading();
    }

    /**
     * Set by onBack(SignValuationEvent). onBack(IllPatRes) reads its str, so a signature event
     * must arrive before that one.
     */
    public SignValuationEvent signValuationEvent;
    /**
     * Asks whether the service needs a signed informed consent. If it does, the consent web page
     * opens with the agreement and the image URLs, and saving waits for a SignValuationEvent. If
     * not, the order is saved right away with those URLs.
     */
    private void requestSignValuation(String imageUrl) {
        InformedConsentInfoRequester r = new InformedConsentInfoRequester(this);
        r.getRequest().classificationDetailId = orderEvent.classificationDetailId;
        r.setListener(new InformedConsentInfoRequester.Listener() {
            @Override
            public void onSuccess(Object data) {
                dismissLoading();
                SignValuationPRes res = (SignValuationPRes) data;
                if (res.code == 0) {
                    SignValuationPRes.SignValuationPObj obj = res.obj;
                    if (obj.signFlag) {
                        AgreementInfo agreementInfo = new AgreementInfo();
                        agreementInfo.url = obj.informedConsentUrl;
                        agreementInfo.serviceName = orderEvent.serviceName;
                        agreementInfo.type = 1;
                        IntentUtil.startActivity(MBaseWebFlyActivity3.class, agreementInfo, imageUrl);
                    } else {
                        saveOrder(imageUrl);
                    }
                } else {
                    ToastUtil2.showToast(res.msg + "");
                }
            }

            @Override
            public void onError(String err) {
                dismissLoading();
                ToastUtil2.showToast(err);
            }
        });
        r.request();
        showLoading();
    }

    /**
     * Makes a package current: stores it, writes its count into the order and the count field,
     * enables the consumables radios and requests the consumables for that count and detail. The
     * consumables reply then rebuilds the lists, transport row and form.
     */
    private void selectCountDetail(ServiceCountRes.ServiceCountDetails.CountDetails details) {
        selectedCountDetails = details;
        serviceCount = selectedCountDetails.getCount();
        orderEvent.setAmount(serviceCount + "");
        Double.parseDouble(selectedCountDetails.getActualPriceChange());
        // Setting the text fires the count watchers, so updateTotalFee may match the package again
        // from the field.
        numberEt.setText(serviceCount + "");
        hasRb.setClickable(true);
        noneRb.setClickable(true);

        if (getToolsRequest == null) getToolsRequest = new GetToolsRequest(this);
        GetToolsReq r = getToolsRequest.getRequest();
        r.setCount(serviceCount);
        // Uses the detail id from the package reply, so serviceCountRes must already be loaded.
        r.setDetailId(serviceCountRes.getObj().getId());
        getToolsRequest.setListener(new GetToolsRequest.GetToolsCallback() {
            @Override
            public void onSuccess(Object data) {
                GetToolsRes res = (GetToolsRes) data;
                if (res != null && res.getCode() == 0) {
                    GetToolsRes.ToolsRes obj = res.getObj();
                    if (obj != null) {
                        GetToolsRes.UnnecessaryToolsRes unnecessaryRes = obj.getCanChooseConsumablesVo();
                        if (unnecessaryRes != null) {
                            ArrayList<GetToolsRes.ToolsDetails> unnecessaryToolList = res.getObj().getCanChooseConsumablesVo().getCanChooseHomeConsumablesList();
                            // The optional list is filled only when its isShow is "1".
                            if (TextUtils.equals("1", unnecessaryRes.getIsShow())) {
                                optionalTools.clear();
                                if (unnecessaryToolList != null)
                                    optionalTools.addAll(unnecessaryToolList);
                                toolsView.setVisibility(View.VISIBLE);
                                tipsView.setVisibility(View.VISIBLE);
                                optionalToolsAdapter.notifyDataSetChanged();
                            } else {
                                optionalToolsRv.setVisibility(View.GONE);
                                toolsView.setVisibility(View.GONE);
                                tipsView.setVisibility(View.GONE);
                                // A hidden optional list forces flag 0, so submission does not
                                // wait for a consumables choice.
                                medicalToolFlag = 0;
                            }
                        }

                        GetToolsRes.NecessaryToolsRes necessaryToolsRes = obj.getAvailableConsumablesVo();
                        if (necessaryToolsRes != null) {
                            ArrayList<GetToolsRes.ToolsDetails> necessaryToolList = necessaryToolsRes.getAvailablehomeConsumablesList();
                            if (TextUtils.equals("1", necessaryToolsRes.getIsShow())) {
                                basicTools.clear();
                                if (necessaryToolList != null)
                                    basicTools.addAll(necessaryToolList);
                                basicToolsRv.setVisibility(View.VISIBLE);
                                basicToolsView.setVisibility(View.VISIBLE);
                                basicToolsAdapter.notifyDataSetChanged();
                                // The basic tools money is captured only when the basic list is
                                // shown.
                                basicToolsMoney = necessaryToolsRes.getTotalMoney();
                            } else {
                                basicToolsRv.setVisibility(View.GONE);
                                basicToolsView.setVisibility(View.GONE);
                            }
                        }

                        transportVo = obj.getHomeClassificationTransportVo();
                        // Transport shows only when isShowTransport is "1". A servicePrice of "30"
                        // becomes 30.0, so the label reads "(￥30.0/次)" because a double is
                        // concatenated.
                        String isShowTransport = transportVo != null ? transportVo.getIsShowTransport() : null;
                        if (!TextUtils.isEmpty(isShowTransport) && TextUtils.equals("1", isShowTransport)) {
                            transportView.setVisibility(View.VISIBLE);
                            String servicePrice = transportVo.getServicePrice();
                            if (!TextUtils.isEmpty(servicePrice)) {
                                transportPrice = Double.parseDouble(servicePrice);
                            }
                            transportTv.setText(transportVo.getServiceName() + "(￥" + transportPrice + "/次)");
                        } else {
                            transportView.setVisibility(View.GONE);
                            // Hidden transport forces the order's transport flag to 0, so no
                            // transport fee is added.
                            orderEvent.setIsTransportService(0);
                        }

                        // The form is filled only after a successful reply with a non-null body.
                        fillOrderInfo();
                    }
                } else {
                    // A failed or unsuccessful tools reply sets flag 0 and never calls
                    // fillOrderInfo.
                    medicalToolFlag = 0;
                }
            }

            @Override
            public void onError(String err) {
                medicalToolFlag = 0;
            }
        });
        getToolsRequest.request();
    }

    /**
     * Resets the count to 1, warns, and puts the caret after the digit.
     */
    private void resetCountToOne() {
        int setHint = 1;
        numberEt.setText(setHint + "");
        ToastUtil2.showToast("数量超出范围");
        numberEt.setSelection((setHint + "").length());
    }

    /**
     * Takes the order posted on the bus as the new shared order, syncs the transport radios to it,
     * refreshes time and address and recomputes. Checking transportNoRb also runs its listener,
     * which sets the flag to 0 again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(OrderListEvent event) {
        this.orderEvent = event;
        if (this.orderEvent.getIsTransportService() == 1) {
            transportNeedRb.setChecked(true);
        } else {
            transportNoRb.setChecked(true);
        }
        showOrderInfo(event);
        updateTotalFee();
    }

    /**
     * A signature result stores the event and saves the order with the event's str as the image
     * URL.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(SignValuationEvent e) {
        signValuationEvent = e;
        saveOrder(e.str);
    }

    /**
     * Resends the order with the stored signature's str. It depends on signValuationEvent being
     * set earlier.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(IllPatRes p1) {
        saveOrder(signValuationEvent.str);
    }

    /**
     * Updates time and address only when the event carries non-empty values. The address remark
     * shows only when it is non-empty and the current order's distanceFlag is set.
     */
    private void showOrderInfo(OrderListEvent orderEventBus) {
        String showTime = orderEventBus.getShowTime();
        String showAddress = orderEventBus.getShowAddress();
        orderEventBus.getShowPatient();
        String addressRemarks = orderEventBus.getShowAddressMsg();
        if (!TextUtils.isEmpty(showTime))
            timeTv.setText(showTime);
        if (!TextUtils.isEmpty(showAddress)) {
            addressTv.setText(showAddress);
        }
        if (!TextUtils.isEmpty(addressRemarks)) {
            if (orderEvent.distanceFlag) {
                addressTipsTv.setText("备注：" + addressRemarks);
                addressTipsTv.setVisibility(View.VISIBLE);
            } else {
                addressTipsTv.setVisibility(View.GONE);
            }
        } else {
            addressTipsTv.setVisibility(View.GONE);
        }
    }

    /**
     * Both are rebuilt from zero on every updateTotalFee call.
     */
    private double mTotalFee, mToolsFee;

    /**
     * Recomputes the payable total from the current count. Count 2, urgent 10, address 5 with
     * distanceFlag, package price "100.00", basic tools "3", one selected tool at 4 with flag 1,
     * transport 30 with flag 1 and deduction 20 give 20+10+100+6+8+60−20 = 184, shown as "184.00".
     * The package price is not multiplied by the count, because each package is priced for its own
     * count.
     */
    private void updateTotalFee() {
        // ---------------------- 加急费、上门费 ----------------------
        mTotalFee = 0;
        mToolsFee = 0;
        // Mode "2" leaves out the urgent and address fees. The address fee also needs
        // distanceFlag.
        if (!TextUtils.equals("2", arg0)) {
            String countNumber = numberEt.getText().toString();
            if (!TextUtils.isEmpty(countNumber)) {
                serviceCount = Integer.parseInt(countNumber);
            }
            if (orderEvent.additionalFee != 0) {
                mTotalFee += serviceCount * orderEvent.additionalFee;
            }
            if (orderEvent.addressMoney != 0) {
                if (orderEvent.distanceFlag) {
                    mTotalFee += serviceCount * orderEvent.addressMoney;
                }
            }
        }
        // ---------------------- 套餐服务费 ----------------------
        String countNumber = numberEt.getText().toString();
        // Matches the package again by exact count. When nothing matches, the previous selection
        // and its price stay in use.
        if (!TextUtils.isEmpty(countNumber)) {
            serviceCount = Integer.parseInt(countNumber);
            orderEvent.amount = serviceCount + "";
            if (countDetailsList != null) {
                for (ServiceCountRes.ServiceCountDetails.CountDetails details : countDetailsList) {
                    if (serviceCount == details.getCount()) {
                        selectedCountDetails = details;
                        orderEvent.serviceMoney = Double.parseDouble(selectedCountDetails.getActualPriceChange());
                        break;
                    }
                }
            }
        }

        if (selectedCountDetails != null) {
            mTotalFee += Double.parseDouble(selectedCountDetails.getActualPriceChange());
            LogUtil.log("getActualPriceChange ", selectedCountDetails.getActualPriceChange());
            LogUtil.log("mTotalFee 1  ", mTotalFee + "");
            serviceFeeTv.setText("￥" + Double.parseDouble(selectedCountDetails.getActualPriceChange()));
        }

        // ---------------------- 基础耗材 ----------------------
        if (!TextUtils.isEmpty(basicToolsMoney)) {
            double bassTools = Double.parseDouble(basicToolsMoney);
            orderEvent.basicToolsMoney = bassTools;
            mTotalFee += serviceCount * bassTools;
        }

        // ---------------------- 可选耗材 ----------------------
        if (medicalToolFlag == 1) {
            for (GetToolsRes.ToolsDetails details : optionalTools) {
                if (details.isSelected()) mToolsFee += serviceCount * details.getPrice();
            }
        }

        if (mToolsFee > 0) {
            mTotalFee += mToolsFee;
        }
        LogUtil.log("mToolsFee ", mToolsFee + "");
        LogUtil.log("mTotalFee 2  ", mTotalFee + "");

        // ---------------------- 是否血样运输 ----------------------
        if (orderEvent.getIsTransportService() == 1) {
            mTotalFee += serviceCount * transportPrice;
        }

        // ---------------------- 减免金额 ----------------------
        mTotalFee -= orderEvent.deductionAmount;

        LogUtil.log("mTotalFee 3  ", mTotalFee + "");

        // The total is shown with two decimals on both the button and the summary.
        DecimalFormat df = new DecimalFormat("0.00");
        String total = df.format(mTotalFee);
        nextTv.setText("确定(￥" + total + ")");
        actualFeeTv.setText("￥" + total);
    }

    /**
     * Tab id 1046 opens the signature screen with type "2". Every id, handled or not, is then
     * passed to the base handler.
     */
    @Override
    public void onPopupBack(int tabId, int status, Object data) {
        int taskCode = tabId;
        switch (taskCode) {
            case 1046:
                String[] SIGN_TYPE = {"2"};
                IntentUtil.startActivity(SignDocNameActivity.class, SIGN_TYPE);
                break;
        }
        super.onPopupBack(tabId, status, data);
    }

    /**
     * Unregisters from the bus so no more results reach a destroyed screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
