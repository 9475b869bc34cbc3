/*
 * Edits one order held in an OrderListEvent: its patients, the service count, optional and basic
 * consumables, blood transport, a description and images, while the price on the confirm button
 * keeps updating. onCreate reads the event and service type, builds the views and requests the
 * service counts. The count response picks a count through selectCount, which loads consumables
 * and transport for that count and then calls refreshFees to fill the form. calculateTotal
 * rebuilds the total from the shared fields whenever the count, tools, transport or patients
 * change. On confirm, service type "2" sends an edit request before closing, and every other type
 * posts the edited event on EventBus and closes.
 */
package dranodor.ui.activity.nurse2.team;

import android.os.Bundle;
import android.text.TextUtils;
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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import modulebase.util.common.DateUtil;
import modulebase.util.common.IntentUtil;
import modulebase.utils.common.LogUtil;
import modulebase.util.common.ToastUtil2;
import modulebase.net.manager.upload.NetRequest;
import modulebase.net.res.loading.AttaRes;
import modulebase.ui.activity.BaseActivity3;

import dranodor.R;
import dranodor.net.nurse.service.GetToolsRequest;
import dranodor.net.nurse.service.ServiceCountTask;
import dranodor.net.nurse.service2.AddRequirementRequest;
import dranodor.net.req.nurse.GetToolsReq;
import dranodor.net.req.nurse2.AddRequirementReq;
import dranodor.net.res.nurse.DiseaseRes;
import dranodor.net.res.nurse.GetToolsRes;
import dranodor.net.res.nurse.PersonRes;
import dranodor.net.res.nurse.ServiceCountRes;
import dranodor.ui.activity.nurse.ToolDetailsActivity;
import dranodor.ui.activity.nurse.TransportDetailsActivity;
import dranodor.ui.adapter.nurse.ToolsAdapter;
import dranodor.ui.adapter.PersonAdapter;
import dranodor.ui.event.OrderListEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EditInfosActivity3 extends BaseActivity3 {

    private TextView rechooseText;//重新选择
    private RecyclerView personsRecycler;//显示服务人员列表
    private ImageView extendArrow;//展开/收起(第一种布局)
    private ImageView extendArrow2;//展开/收起(第二种布局)
    private TextView personsCountText;//共 n 人

    private TextView showText;//就诊人
    private TextView relationshipText;//相关关系
    private TextView countText;
    private ImageView typeIcon;
    private TextView descText;
    private TextView limitCountText;
    private EditText detailEdit;
    private TextView countEdit;


    private RadioButton hasToolsRadio;
    private RadioButton noToolsRadio;
    private ToolsAdapter chooseToolsAdapter;

    private OrderListEvent orderEvent;//订单详情
    private TextView toolsTitle;//耗材提示
    private RecyclerView chooseToolsRecycler;
    private View toolsContainer;//可选耗材容器
    private View toolsTipsView;
    private RadioButton transportNeedRadio;
    private RadioButton transportNoRadio;
    private TextView basicToolsText;
    private RecyclerView basicToolsRecycler;//基础物资列表容器
    private View uploadLayout;//上传图片容器

    private CheckBox agreeCheckBox;
    private TextView confirmText;
    private PersonAdapter personAdapter;
    private View addressFeeLayout;
    private View urgentFeeLayout;
    private View reduceFeeLayout;
    private View transportFeeLayout;
    private View basicToolsLayout;
    private View basicToolsContainer;
    private View contentScroll;

    /**
     * Rebuilt from zero by calculateTotal on each call and only used to format the confirm button
     * text.
     */
    private double totalFee;//合计费用

    private TextView serviceFeeText;
    private TextView addressFeeText;
    private TextView urgentFeeText;
    private TextView toolsFeeText;
    private TextView transportFeeText;
    private TextView reduceFeeText;
    private TextView actualFeeText;
    private View secondLayout;
    private View firstLayout;//第一种布局
    /**
     * Set once in onCreate as deductionAmount divided by the starting patient count, e.g. 30 over
     * 3 patients gives 10. calculateTotal multiplies it by the current patient count, and onBack
     * does not recompute it.
     */
    private double deductionPerPerson;//每人核销金额
    private TextView uploadTitle;
    private View serviceLayout;//列表项容器
    private View feeLayout;//费用信息容器

    private ServiceCountRes serviceCountRes;
    private String serviceType;//1 上门(随访)      2 日托(驻院)
    private View transportLayout;
    private TextView transportText;
    private View countTextLayout;
    private View countEditLayout;

    /**
     * Stays 100 until a successful count response replaces it with the server limit. The + button
     * clamps to this value.
     */
    private int maxCount = 100;
    /**
     * The same list object is handed to chooseToolsAdapter, so it is cleared and refilled in place
     * rather than replaced, or the adapter would keep showing the old list.
     */
    private ArrayList<GetToolsRes.ToolsDetails> chooseToolsList = new ArrayList<>();
    /**
     * Shared with basicToolsAdapter in the same way as chooseToolsList. Its items are only
     * displayed, because basic tools are priced through totalMoney.
     */
    private ArrayList<GetToolsRes.ToolsDetails> basicToolsList = new ArrayList<>();
    /**
     * Null until the count response arrives. calculateTotal then skips re-matching the typed count
     * against it.
     */
    private ArrayList<ServiceCountRes.ServiceCountDetails.CountDetails> countDetailsList;
    private ServiceCountTask serviceCountLoader;

    /**
     * Re-resolved by calculateTotal from the number in countEdit. If no entry matches that number,
     * the previous entry stays.
     */
    private ServiceCountRes.ServiceCountDetails.CountDetails selectedCount;//选中的服务数量
    /**
     * Written by selectCount and by calculateTotal from countEdit. Tool, basic tool and transport
     * fees are all multiplied by it.
     */
    private int count;//选中的服务数量
    private GetToolsRequest toolsLoader;


    private int defaultValue;//服务类别默认的服务数量
    /**
     * -1 means the user has not answered the consumables question, and submit is refused while it
     * stays -1. Tool loading failures and a hidden optional list force it to 0.
     */
    private int toolsMode = -1;//耗材模式 0  不需要   1  需要
    /**
     * Reset to 0 at the start of calculateTotal, so the resets done in the listeners only matter
     * before that call.
     */
    private double toolsFee;

    /**
     * Mirrors the agreement check box through its listener. refreshFees ticks the box when a
     * description already exists.
     */
    private boolean isAgreed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_infos3);
        // Any value other than "2", including an empty one, takes the home visit (上门) path in the
        // branches below.
        serviceType = getStringArg("arg0");

        // The rest of the activity dereferences orderEvent without checking it, so the starting
        // intent must carry the "bean" extra.
        orderEvent = (OrderListEvent) getIntent().getSerializableExtra("bean");
        LogUtil.log("mOrderList = ", new Gson().toJson(orderEvent));
        setBarBack();
        setBarColor();
        initViews();
        loadImages();

        setBarTvText(1, "填写就诊人信息");

        // Copies the event's patients into the list the adapter shows, so onBack can later refill
        // the same list object.
        ArrayList<PersonRes.PersonDetails> patientIds = orderEvent.patientIds;
        patients.clear();
        patients.addAll(patientIds);
        personAdapter = new PersonAdapter(patients, getResources(), this);
        deductionPerPerson = orderEvent.deductionAmount / patients.size();
        personsRecycler.setAdapter(personAdapter);
        // The expand arrow appears only with more than two patients. INVISIBLE keeps its space in
        // the layout.
        if (TextUtils.equals("2", serviceType)) {//日托(驻院)
            secondLayout.setVisibility(View.VISIBLE);
            firstLayout.setVisibility(View.GONE);
            if (patients.size() > 2) {
                extendArrow2.setVisibility(View.VISIBLE);
            } else {
                extendArrow2.setVisibility(View.INVISIBLE);
            }
        } else {//上门(随访)
            secondLayout.setVisibility(View.GONE);
            firstLayout.setVisibility(View.VISIBLE);
            if (patients.size() > 2) {
                extendArrow.setVisibility(View.VISIBLE);
            } else {
                extendArrow.setVisibility(View.INVISIBLE);
            }
        }
        // The count response drives selectCount, which loads tools, which calls refreshFees, so
        // the form fills in only after both requests return.
        loadServiceCounts();
        // Registered before any event can be posted. onDestroy unregisters it.
        EventBus.getDefault().register(this);

        rechooseText.setText("共" + patients.size() + "人  重选");
        personsCountText.setText("共" + patients.size() + "人");
    }


    //加载服务数量
    private void loadServiceCounts() {
        // The task is created once and reused. The listener is set again on each call, and only
        // the latest one is kept.
        if (serviceCountLoader == null)
            serviceCountLoader = new ServiceCountTask(this);
        serviceCountLoader.getRequest().setClassificationDetailId(orderEvent.classificationDetailId);
        serviceCountLoader.setListener(new ServiceCountTask.ServiceCountListener() {
            @Override
            public void onSuccess(Object t) {
                serviceCountRes = (ServiceCountRes) t;
                // Code 0 marks success. Any other code only shows the message, and the content
                // scroll stays hidden.
                if (serviceCountRes.getCode() == 0) {//成功
                    ServiceCountRes.ServiceCountDetails details = serviceCountRes.getObj();
                    countDetailsList = details.getHomeMealVolList();
                    maxCount = details.getAmout();
                    defaultValue = details.getDefaultValue();
                    limitCountText.setText("限购" + maxCount + "次");

                    // For day care (驻院) the entry whose count equals the stored amount is chosen.
                    // With amount "3", the entry with count 3 is selected. If no entry matches,
                    // nothing is selected. A non-numeric amount makes parseDouble throw.
                    if (TextUtils.equals("2", serviceType)) {//日托(驻院)
                        if (countDetailsList != null && countDetailsList.size() > 0) {
                            for (int i = 0; i < countDetailsList.size(); i++) {
                                ServiceCountRes.ServiceCountDetails.CountDetails countDetails = countDetailsList.get(i);
                                if (countDetails.getCount() == Double.parseDouble(orderEvent.amount)) {
                                    selectCount(countDetails);
                                }
                            }
                        }
                    } else {
                        //默认选中第一项
                        if (countDetailsList != null && countDetailsList.size() > 0) {
                            // Selecting an entry also starts the tools request for that count.
                            selectCount(countDetailsList.get(0));
                        }
                    }
                    // The main content is revealed only after a successful count response.
                    contentScroll.setVisibility(View.VISIBLE);
                } else {//失败
                    ToastUtil2.showToast(serviceCountRes.getMsg());
                }
            }

            @Override
            public void onError(String info) {
                ToastUtil2.showToast(info);
            }
        });
        serviceCountLoader.request();
    }

    @Override
    protected void onUploadRequest(NetRequest r) {
        // Each request handed to this override is cancelled at once.
        r.cancel();
    }

    private void initViews() {
        personsCountText = (TextView) findViewById(R.id.tv_persons_count);
        personsCountText.setOnClickListener(this);
        toolsTipsView = findViewById(R.id.tv_tips);
        basicToolsLayout = findViewById(R.id.rl_basic_tools222);
        contentScroll = findViewById(R.id.ns_content);
        serviceLayout = findViewById(R.id.rl_service);
        this.firstLayout = findViewById(R.id.rL_first);
        this.secondLayout = findViewById(R.id.rL_second);
        personsRecycler = (RecyclerView) findViewById(R.id.rc_person);
        // The RecyclerView's own vertical scrolling is turned off, so the list moves with the
        // surrounding content instead.
        personsRecycler.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rechooseText = (TextView) findViewById(R.id.tv_rechoose);
        rechooseText.setOnClickListener(this);
        extendArrow = (ImageView) findViewById(R.id.iv_extend);
        extendArrow.setOnClickListener(this);
        extendArrow2 = (ImageView) findViewById(R.id.iv_extend2);
        extendArrow2.setOnClickListener(this);
        findViewById(R.id.rv_bottom).setOnClickListener(this);
        findViewById(R.id.im_delete).setOnClickListener(this);
        findViewById(R.id.im_add).setOnClickListener(this);
        findViewById(R.id.tv_service_tips).setOnClickListener(this);

        countTextLayout = findViewById(R.id.rl_count_tv);
        countEditLayout = findViewById(R.id.rl_count_edit);

        feeLayout = findViewById(R.id.ll_fee);
        addressFeeLayout = findViewById(R.id.rl_address_fee);
        urgentFeeLayout = findViewById(R.id.rl_urgent_fee);
        reduceFeeLayout = findViewById(R.id.rl_reduce_fee);
        transportFeeLayout = findViewById(R.id.rl_transport_fee);

        // An empty type hides the fee block. Type "2" shows it without the address and urgent
        // rows. Both show the read-only count row instead of the editable one, while any other
        // type keeps the layout defaults.
        if (TextUtils.isEmpty(serviceType)) {
            feeLayout.setVisibility(View.GONE);
            countTextLayout.setVisibility(View.VISIBLE);
            countEditLayout.setVisibility(View.GONE);
            serviceLayout.setVisibility(View.GONE);
        } else {
            if (TextUtils.equals("2", serviceType)) {
                feeLayout.setVisibility(View.VISIBLE);
                addressFeeLayout.setVisibility(View.GONE);
                urgentFeeLayout.setVisibility(View.GONE);
                countTextLayout.setVisibility(View.VISIBLE);
                countEditLayout.setVisibility(View.GONE);
                serviceLayout.setVisibility(View.GONE);
            }
        }

        serviceFeeText = (TextView) findViewById(R.id.tv_service_fee);
        addressFeeText = (TextView) findViewById(R.id.tv_address_fee);
        urgentFeeText = (TextView) findViewById(R.id.tv_urgent_fee);
        toolsFeeText = (TextView) findViewById(R.id.tv_tools_fee);
        transportFeeText = (TextView) findViewById(R.id.tv_transport_fee);
        reduceFeeText = (TextView) findViewById(R.id.tv_reduce_fee);
        actualFeeText = (TextView) findViewById(R.id.tv_actual_fee);

        showText = (TextView) findViewById(R.id.tv_show);
        agreeCheckBox = (CheckBox) findViewById(R.id.iv_is_checked);
        // Only records the state. Submit does not read it.
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                isAgreed = b;
            }
        });
        relationshipText = (TextView) findViewById(R.id.tv_relationship);
        countText = (TextView) findViewById(R.id.tv_count);
        confirmText = (TextView) findViewById(R.id.tv_next);
        descText = (TextView) findViewById(R.id.tv_des);
        limitCountText = (TextView) findViewById(R.id.tv_limit_count);
        toolsTitle = (TextView) findViewById(R.id.tv_tools);
        basicToolsText = (TextView) findViewById(R.id.tv_basic_tools);
        uploadTitle = (TextView) findViewById(R.id.tv_upload_title);
        transportText = (TextView) findViewById(R.id.tv_transport);
        countEdit = (TextView) findViewById(R.id.et_number);//套餐数量
        typeIcon = (ImageView) findViewById(R.id.im_type);
        basicToolsContainer = findViewById(R.id.rl_basic_tools);
        toolsContainer = findViewById(R.id.rv_tools);
        basicToolsRecycler = (RecyclerView) findViewById(R.id.rc_basic_tools);
        uploadLayout = findViewById(R.id.ll_upload);
        transportLayout = findViewById(R.id.rv_blood_transport);
        chooseToolsRecycler = (RecyclerView) findViewById(R.id.rv_choosable_tools);
        hasToolsRadio = (RadioButton) findViewById(R.id.rb_has);
        noToolsRadio = (RadioButton) findViewById(R.id.rb_none);
        transportNeedRadio = (RadioButton) findViewById(R.id.rb_transport_need);
        transportNeedRadio.setOnClickListener(this);
        transportNoRadio = (RadioButton) findViewById(R.id.rb_transport_no);
        detailEdit = (EditText) findViewById(R.id.et_detail);

        chooseToolsRecycler.setLayoutManager(new LinearLayoutManager(this) {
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
        chooseToolsAdapter = new ToolsAdapter(chooseToolsList, getResources(), this);
        chooseToolsRecycler.setAdapter(chooseToolsAdapter);
        basicToolsAdapter = new ToolsAdapter(basicToolsList, getResources(), this);
        basicToolsRecycler.setAdapter(basicToolsAdapter);

        // rb_has is the "no consumables" choice. It hides the optional list and deselects every
        // optional item, so a later switch to "need" starts with nothing ticked.
        hasToolsRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {//不需要耗材
                    chooseToolsRecycler.setVisibility(View.GONE);
                    toolsMode = 0;
                    toolsFee = 0;
                    for (GetToolsRes.ToolsDetails details : chooseToolsList) {
                        if (details.isSelected()) {
                            details.setSelected(false);
                        }
                    }
                    calculateTotal();
                }
            }
        });

        // rb_none is the "need consumables" choice. It shows the list and sets mode 1, so
        // calculateTotal starts adding the selected items. The notify redraws items deselected
        // earlier.
        noToolsRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {//需要耗材
                    chooseToolsRecycler.setVisibility(View.VISIBLE);
                    toolsMode = 1;
                    toolsFee = 0;
                    calculateTotal();
                    if (chooseToolsAdapter != null) {
                        chooseToolsAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        // Only the "no" radio has a checked listener. The "need" radio is handled in onClick, and
        // its flag comes back through onBack.
        transportNoRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    orderEvent.setIsTransportService(0);
                    calculateTotal();
                }
            }
        });

        // Clicking an optional item opens its detail page by name and id. Ticking one only
        // triggers a full recompute, because calculateTotal rebuilds toolsFee itself.
        chooseToolsAdapter.setListener(new ToolsAdapter.ToolsAdapterListener() {
            @Override
            public void onItemClick(int position) {
                GetToolsRes.ToolsDetails details = chooseToolsList.get(position);
                IntentUtil.startActivity(ToolDetailsActivity.class, details.getConsumablesName(), details.getId());
            }

            @Override
            public void onCheckChanged() {
                toolsFee = 0;
                calculateTotal();
            }
        });

        // Ticks in the basic list change nothing, since the basic fee is the flat totalMoney from
        // the tools response.
        basicToolsAdapter.setListener(new ToolsAdapter.ToolsAdapterListener() {
            @Override
            public void onItemClick(int position) {
                GetToolsRes.ToolsDetails details = basicToolsList.get(position);
                IntentUtil.startActivity(ToolDetailsActivity.class, details.getConsumablesName(), details.getId());
            }

            @Override
            public void onCheckChanged() {

            }
        });

        // fileFlag also makes an image mandatory on submit, so the upload area is shown whenever
        // that check can fire.
        if (orderEvent.fileFlag) {//上传文件  true,false
            uploadLayout.setVisibility(View.VISIBLE);
            uploadTitle.setVisibility(View.VISIBLE);
        } else {
            uploadLayout.setVisibility(View.GONE);
            uploadTitle.setVisibility(View.GONE);
        }
    }

    private ToolsAdapter basicToolsAdapter;
    /**
     * Per-time price parsed from the transport info. It stays at its last value, initially 0, when
     * the server sends no price.
     */
    private double transportPrice;//服务价格

    //刷新费用展示
    private void refreshFees() {
        // Runs after each tools response and each onBack. Rows whose amount is 0 are set GONE here
        // and nothing here makes them visible again.
        if (orderEvent != null) {
            serviceFeeText.setText("￥" + orderEvent.serviceMoney);
            if (orderEvent.addressMoney == 0) {
                addressFeeLayout.setVisibility(View.GONE);
            } else {
                addressFeeText.setText("￥" + orderEvent.addressMoney);
            }
            if (orderEvent.additionalFee == 0) {
                urgentFeeLayout.setVisibility(View.GONE);
            } else {
                urgentFeeText.setText("￥" + orderEvent.additionalFee);
            }
            if (orderEvent.basicToolsMoney == 0) {
                basicToolsLayout.setVisibility(View.GONE);
            } else {
                toolsFeeText.setText("￥" + orderEvent.basicToolsMoney);
            }
            if (orderEvent.sampleDeliveryFee == 0) {
                transportFeeLayout.setVisibility(View.GONE);
            } else {
                transportFeeText.setText("￥" + orderEvent.sampleDeliveryFee);
            }

            if (orderEvent.deductionAmount == 0) {
                reduceFeeLayout.setVisibility(View.GONE);
            } else {
                reduceFeeText.setText("￥" + orderEvent.deductionAmount);
            }

            // actualFee comes straight from the event. The confirm button shows the locally
            // computed total instead.
            actualFeeText.setText("￥" + orderEvent.actualFee);

            String serviceName = orderEvent.serviceName;
            if (!TextUtils.isEmpty(serviceName)) {
                toolsTitle.setText(serviceName + "可选耗材");
                basicToolsText.setText(serviceName + "基础耗材");
            }

            String uploadName = orderEvent.uploadFileDesc;
            if (!TextUtils.isEmpty(uploadName)) {//上传描述
                uploadTitle.setText(uploadName);
            }


            showText.setText(orderEvent.patientName);
            relationshipText.setText(orderEvent.patientRelation);
            // The remaining-uses count and its icon appear only when isWelfareUser is "1".
            if (TextUtils.equals("1", orderEvent.isWelfareUser)) {//是福利用户
                countText.setVisibility(View.VISIBLE);
                typeIcon.setVisibility(View.VISIBLE);
                countText.setText(orderEvent.surplusNumber + "次");
            } else {
                countText.setVisibility(View.GONE);
                typeIcon.setVisibility(View.GONE);
            }

            descText.setText(orderEvent.patientSex + "  " + orderEvent.patientAge + "岁  " + orderEvent.patientPhone);

            // Shows the stored amount, which calculateTotal later reads back from this view as the
            // count.
            String amount = orderEvent.amount;//套餐数量
            if (!TextUtils.isEmpty(amount)) {
                countEdit.setText(amount + "");
            }

            String des = orderEvent.description;//详细描述
            // An existing description is restored with the cursor at its end and also ticks the
            // agreement box.
            if (!TextUtils.isEmpty(des)) {
                detailEdit.setText(des);
                detailEdit.setSelection(des.length());
                agreeCheckBox.setChecked(true);
            }

            //选中的可选耗材
            String toolIds = orderEvent.toolsId;
            // Each comma-separated id is matched against the loaded optional list. With "7,9" both
            // items are ticked. Any match checks the "need" radio, whose listener sets mode 1. If
            // no id matches, neither radio is changed here. Matching needs the tools list, so this
            // only takes effect after the tools response.
            if (!TextUtils.isEmpty(toolIds)) {
                String toolIdArray[] = toolIds.split(",");
                for (int i = 0; i < toolIdArray.length; i++) {
                    if (chooseToolsList != null) {
                        for (int j = 0; j < chooseToolsList.size(); j++) {
                            GetToolsRes.ToolsDetails details = chooseToolsList.get(j);
                            if (TextUtils.equals(details.getId(), toolIdArray[i])) {
                                details.setSelected(true);
                                chooseToolsList.set(j, details);
                                noToolsRadio.setChecked(true);
                            }
                        }
                    }
                }
            } else {
                // An empty id list selects "no consumables", which sets mode 0 through that
                // radio's listener.
                hasToolsRadio.setChecked(true);
            }


            // Stored URLs are turned back into attachments whose ids are their positions, e.g.
            // "a,b" gives ids "0" and "1".
            String imageUrls = orderEvent.imageUrls;//图片
            if (!TextUtils.isEmpty(imageUrls)) {
                List<AttaRes> attas = new ArrayList<>();
                String urlArray[] = imageUrls.split(",");
                for (int i = 0; i < urlArray.length; i++) {
                    AttaRes attaRes = new AttaRes();
                    attaRes.attaFileUrl = urlArray[i];
                    attaRes.id = i + "";
                    attas.add(attaRes);
                }
                LogUtil.log("imageUrls ", new Gson().toJson(attas));
                setImages(attas);
            }
            // Recomputes with the restored selections, then refreshes the patient count text,
            // which onBack may have changed.
            calculateTotal();
            rechooseText.setText("共" + patients.size() + "人  重选");
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.tv_rechoose) {//重选服务人员
            // Opens the re-choose screen with the current event and the argument "3".
            IntentUtil.startActivity(ChooseServicePersonActivity3.class, orderEvent, "3");
        } else if (id == R.id.iv_extend || id == R.id.iv_extend2
                || id == R.id.tv_persons_count) {//设置图标
            // Both arrows flip together because only one layout is visible at a time. The adapter
            // receives the same flag.
            extended = !extended;
            if (extended) {//展开
                extendArrow.setImageResource(R.drawable.icon_nurse_arrow_up);
                extendArrow2.setImageResource(R.drawable.icon_nurse_arrow_up);
            } else {//收起
                extendArrow.setImageResource(R.drawable.icon_nurse_arrow_down);
                extendArrow2.setImageResource(R.drawable.icon_nurse_arrow_down);
            }
            personAdapter.setExtended(extended);
        } else if (id == R.id.tv_service_tips) {//介绍服务
            IntentUtil.startActivity(TransportDetailsActivity.class, orderEvent, "", "1");//上门服务介绍
        } else if (id == R.id.rv_bottom) {//确认提交申请
            String number = countEdit.getText().toString();
            String des = detailEdit.getText().toString();
            if (TextUtils.isEmpty(number)) {
                ToastUtil2.showToast("请选择套餐数量");
                return;
            }
            // The amount is written before the description check, so a later failed check still
            // leaves the new amount on the event.
            orderEvent.amount = number;
            if (TextUtils.isEmpty(des)) {
                ToastUtil2.showToast("请输入详细描述");
                return;
            } else {
                orderEvent.setDescription(des);
            }
            if (toolsMode == -1) {
                ToastUtil2.showToast("请选择是否需要耗材");
                return;
            }
            ArrayList<String> choosedTools = new ArrayList<>();
            String toolIds = "";
            // Selected ids are joined with commas, e.g. ids 7 and 9 give "7,9". In mode 0 the
            // string stays empty, which clears toolsId.
            if (toolsMode == 1) {
                for (GetToolsRes.ToolsDetails details : chooseToolsList) {
                    if (!details.isSelected()) continue;
                    choosedTools.add(details.getId());
                    if (TextUtils.isEmpty(toolIds)) {
                        toolIds = details.getId();
                    } else {
                        toolIds = toolIds + "," + details.getId();
                    }
                }
                if (choosedTools.size() == 0) {
                    ToastUtil2.showToast("请选择具体可选耗材");
                    return;
                }
            }
            orderEvent.toolsId = toolIds;

            ArrayList<String> urls = getImageUrls();
            // With fileFlag set, at least one uploaded image is required.
            if (orderEvent.fileFlag && urls.size() == 0) {//需要上传文件
                ToastUtil2.showToast("请上传就医证明");
                return;
            }
            // URLs are joined in the order getImageUrls returns them, with no leading comma.
            StringBuffer sb = new StringBuffer();
            for (String url : urls) {
                if (TextUtils.isEmpty(sb)) {
                    sb.append(url);
                } else {
                    sb.append("," + url);
                }
            }//将图片地址用逗号拼接
            orderEvent.imageUrls = sb.toString();
            orderEvent.needEdit = true;
            // For day care (驻院) the edit is sent here. The screen closes, posting the event, only
            // when the response code is 0. Otherwise it shows the message and stays open.
            if (TextUtils.equals("2", serviceType)) {//驻院(日托)直接在这里提交修改并且直接返回
                AddRequirementRequest request = new AddRequirementRequest(this);
                AddRequirementReq req = request.getRequest();
                req.loginUserId = application.getUser().id;
                req.addressId = orderEvent.addressId;
                req.diseaseDesc = orderEvent.description;
                String ids = "";
                // Patient ids are joined with commas, e.g. patients 3 and 5 give "3,5".
                for (PersonRes.PersonDetails details : patients) {
                    if (TextUtils.isEmpty(ids)) {
                        ids = details.getId();
                    } else {
                        ids = ids + "," + details.getId();
                    }
                }
                req.homePatientIds = ids;
                req.doorDate = DateUtil.formatDate(orderEvent.getDoorDate());
                req.imageUrls = orderEvent.imageUrls;
                // The int flag is sent as a string, so the values are "0" or "1".
                req.isTransportService = orderEvent.isTransportService + "";//是否有同体采血
                req.optionConsumableIds = orderEvent.toolsId;
                req.serviceDetailId = orderEvent.classificationDetailId;
                req.organizationId = orderEvent.organizationId;
                req.organizationServiceId = orderEvent.organizationServiceId;
                req.poststationId = orderEvent.insId;
                request.useOrganizationServiceEdit();
                request.setListener(new AddRequirementRequest.AddRequirementCallback() {
                    @Override
                    public void onSuccess(Object t) {
                        dismissLoading();
                        DiseaseRes res = (DiseaseRes) t;
                        ToastUtil2.showToast(res.getMsg());
                        if (res.getCode() == 0) {
                            EventBus.getDefault().post(orderEvent);
                            finish();
                        }
                    }

                    @Override
                    public void onError(String info) {
                        dismissLoading();
                        ToastUtil2.showToast(info);
                    }
                });
                request.request();
                // Both callbacks dismiss the loading indicator, whichever way the request ends.
                showLoading();
            } else {//上门(随访)
                // The home visit path posts without any request. This activity is registered too,
                // so its own onBack also receives the post before finish.
                EventBus.getDefault().post(orderEvent);
                finish();
            }
        } else if (id == R.id.rb_transport_need) {
            // Clicks are ignored until the tools response has supplied transport info. The radios
            // are then reset from the event flag, so "need" stays checked only once the flag is 1.
            if (transportVo == null) return;
            IntentUtil.startActivity(TransportDetailsActivity.class, orderEvent, transportVo.getH5Introduction() + "");
            if (orderEvent.getIsTransportService() == 1) {
                transportNeedRadio.setChecked(true);
            } else {
                transportNoRadio.setChecked(true);
            }
        } else if (id == R.id.im_add) {
            // The + button clamps to maxCount and the − button clamps to 1. With maxCount 5 and a
            // count of 5, + leaves 5. calculateTotal then recomputes the total.
            String str = countEdit.getText().toString().trim();
            int count = Integer.parseInt(str);
            count++;
            if (count > maxCount) {
                count = maxCount;
            }
            countEdit.setText(count + "");
            calculateTotal();
        } else if (id == R.id.im_delete) {
            String str = countEdit.getText().toString().trim();
            int count = Integer.parseInt(str);
            count--;
            if (count < 1) {
                count = 1;
            }
            countEdit.setText(count + "");
            calculateTotal();
        }
    }


    /**
     * Null until a tools response arrives, and then replaced on each response, possibly with null.
     */
    private GetToolsRes.HomeClassificationTransportVo transportVo;

    /**
     * The same list object is shared with personAdapter, so it is refilled in place rather than
     * reassigned.
     */
    ArrayList<PersonRes.PersonDetails> patients = new ArrayList<>();
    /**
     * Expansion state shared by both arrows and the adapter.
     */
    private boolean extended = false;

    /**
     * Records the chosen entry and copies its count into the event and the count view. It then
     * fetches consumables and transport for that count. It needs a successful count response
     * first, because the request reads serviceCountRes.
     */
    private void selectCount(ServiceCountRes.ServiceCountDetails.CountDetails details) {
        selectedCount = details;
        count = selectedCount.getCount();
        orderEvent.setAmount(count + "");
        Double.parseDouble(selectedCount.getActualPriceChange());
        countEdit.setText(count + "");

        // The consumables radios become clickable once a count is chosen.
        hasToolsRadio.setClickable(true);
        noToolsRadio.setClickable(true);

        // The loader is created once. Each call replaces its listener, so only the last one
        // handles the response.
        if (toolsLoader == null) {
            toolsLoader = new GetToolsRequest(this);
        }
        GetToolsReq req = toolsLoader.getRequest();
        req.setCount(count);
        req.setDetailId(serviceCountRes.getObj().getId());
        toolsLoader.setListener(new GetToolsRequest.GetToolsCallback() {
            @Override
            public void onSuccess(Object object) {
                GetToolsRes res = (GetToolsRes) object;
                if (res != null && res.getCode() == 0) {//请求成功
                    if (res.getObj() != null) {
                        GetToolsRes.ToolsRes obj = res.getObj();
                        GetToolsRes.UnnecessaryToolsRes canChooseConsumablesVo = obj.getCanChooseConsumablesVo();
                        if (canChooseConsumablesVo != null) {//可选耗材
                            ArrayList<GetToolsRes.ToolsDetails> tools = res.getObj().getCanChooseConsumablesVo()
                                    .getCanChooseHomeConsumablesList();
                            // The optional list is shown only when isShow is "1". Otherwise the
                            // section is hidden and mode is forced to 0, so submit does not wait
                            // for an answer that cannot be given.
                            if (TextUtils.equals("1", canChooseConsumablesVo.getIsShow())) {//显示
                                chooseToolsList.clear();
                                if (tools != null) {
                                    chooseToolsList.addAll(tools);
                                }
                                toolsContainer.setVisibility(View.VISIBLE);
                                toolsTipsView.setVisibility(View.VISIBLE);
                                chooseToolsAdapter.notifyDataSetChanged();
                            } else {
                                chooseToolsRecycler.setVisibility(View.GONE);
                                toolsContainer.setVisibility(View.GONE);
                                toolsTipsView.setVisibility(View.GONE);
                                toolsMode = 0;
                            }
                        }

                        GetToolsRes.NecessaryToolsRes availableConsumablesVo = obj.getAvailableConsumablesVo();
                        if (availableConsumablesVo != null) {//基础物资
                            ArrayList<GetToolsRes.ToolsDetails> detailsList =
                                    availableConsumablesVo.getAvailablehomeConsumablesList();
                            // totalMoney is updated only when basic tools are shown. A hidden
                            // section keeps the previous value, which calculateTotal still
                            // charges.
                            if (TextUtils.equals("1", availableConsumablesVo.getIsShow())) {//显示
                                basicToolsList.clear();
                                if (detailsList != null) {
                                    basicToolsList.addAll(detailsList);
                                }
                                basicToolsRecycler.setVisibility(View.VISIBLE);
                                basicToolsContainer.setVisibility(View.VISIBLE);
                                basicToolsAdapter.notifyDataSetChanged();
                                totalMoney = availableConsumablesVo.getTotalMoney();
                            } else {
                                basicToolsRecycler.setVisibility(View.GONE);
                                basicToolsContainer.setVisibility(View.GONE);
                            }
                        }
                        transportVo = obj.getHomeClassificationTransportVo();
                        String isShowTransport = transportVo != null ? transportVo.getIsShowTransport() : null;
                        // Transport is shown only when the flag is "1". Otherwise the service flag
                        // on the event is forced to 0, so calculateTotal adds no transport fee.
                        if (!TextUtils.isEmpty(isShowTransport)
                                && TextUtils.equals("1", isShowTransport)) {//1 显示
                            transportLayout.setVisibility(View.VISIBLE);
                            String price = transportVo.getServicePrice();
                            if (!TextUtils.isEmpty(price)) {
                                transportPrice = Double.parseDouble(price);
                            }
                            // The price is a double, so 20 shows as "(￥20.0/次)".
                            transportText.setText(transportVo.getServiceName() + "(￥" + transportPrice + "/次)");
                        } else {
                            transportLayout.setVisibility(View.GONE);
                            orderEvent.setIsTransportService(0);
                        }
                        // Fills the form from the event. This also restores tool selections and
                        // ends in calculateTotal.
                        refreshFees();
                    }
                } else {//请求失败
                    // A failed or non-zero response sets mode 0, so submit is not blocked on the
                    // consumables question.
                    toolsMode = 0;
                }
            }

            @Override
            public void onError(String info) {
                toolsMode = 0;
            }
        });
        toolsLoader.request();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(OrderListEvent event) {
        orderEvent = event;
        if (orderEvent.getIsTransportService() == 1) {
            transportNeedRadio.setChecked(true);
        } else {
            transportNoRadio.setChecked(true);
        }
        ArrayList<PersonRes.PersonDetails> patientIds = orderEvent.patientIds;
        patients.clear();
        patients.addAll(patientIds);
        personAdapter.notifyDataSetChanged();
        calculateTotal();
        refreshFees();
    }

    /**
     * Per-unit basic tools price as sent by the server. It is null until a shown basic tools
     * section arrives, and calculateTotal skips it while empty.
     */
    private String totalMoney;

    /**
     * Rebuilds the total shown on the confirm button from scratch, and resets totalFee and
     * toolsFee first so repeated calls never accumulate. Example: unit price 100 with 2 patients
     * gives 200. Basic tools at 5 with count 3 add 5×3×2 = 30. Transport at 20 adds 20×3×2 = 120.
     * A deduction of 10 per person subtracts 20. The button then reads "确定(￥330.00)".
     */
    private void calculateTotal() {
        totalFee = 0;
        toolsFee = 0;
        ArrayList<PersonRes.PersonDetails> patientIds = orderEvent.patientIds;
        // Urgent and distance fees apply to home visits only. The distance fee also needs
        // distanceFlag, e.g. urgent 15 plus distance 10 starts the total at 25.
        if (!TextUtils.equals("2", serviceType)) {//上门
            if (orderEvent.additionalFee != 0) {//加急费
                totalFee = orderEvent.additionalFee;
            }
            if (orderEvent.addressMoney != 0) {//公里数费用
                if (orderEvent.distanceFlag) {//超出公里数
                    totalFee = totalFee + orderEvent.addressMoney;
                }
            }
        }
        String numStr = "";
        numStr = countEdit.getText().toString();
        // The count is read from the view, not the field, so typed or stepped values win. Matching
        // it also updates serviceMoney, e.g. count 3 picks the entry with count 3 and its price.
        if (!TextUtils.isEmpty(numStr)) {
            count = Integer.parseInt(numStr);
            orderEvent.amount = count + "";
            if (countDetailsList != null) {
                for (ServiceCountRes.ServiceCountDetails.CountDetails details : countDetailsList) {
                    if (count == details.getCount()) {
                        selectedCount = details;
                        orderEvent.serviceMoney = Double.parseDouble(selectedCount.getActualPriceChange());
                        break;
                    }
                }
            }
        }
        // The service fee is the unit price times the patients, e.g. 100 × 2 = 200. It is also
        // shown in the service fee row.
        if (selectedCount != null) {
            double selectPrice = Double.parseDouble(selectedCount.getActualPriceChange());
            double serviceFee = selectPrice * patientIds.size();
            totalFee += serviceFee;
            LogUtil.log("getActualPriceChange ", selectedCount.getActualPriceChange());
            LogUtil.log("mTotalFee 1  ", totalFee + "");
            serviceFeeText.setText("￥" + serviceFee);
        }
        // The basic price is also written to the event, then multiplied by count and patients.
        if (!TextUtils.isEmpty(totalMoney)) {//基础物资费用
            double price = Double.parseDouble(totalMoney);
            orderEvent.basicToolsMoney = price;
            totalFee += price * count * patientIds.size();
        }
        // Only ticked optional items count, and only in mode 1, each as price × count × patients.
        if (toolsMode == 1) {//选择了耗材
            for (GetToolsRes.ToolsDetails details : chooseToolsList) {
                if (!details.isSelected()) continue;
                double unitPrice = details.getPrice();//耗材单价
                toolsFee += unitPrice * count * patientIds.size();
            }
        }
        if (toolsFee > 0) {
            totalFee += toolsFee;
        }
        LogUtil.log("mToolsFee ", toolsFee + "");
        LogUtil.log("mTotalFee 2  ", totalFee + "");
        // Transport is added only when the event flag is 1, as price × count × patients.
        if (orderEvent.getIsTransportService() == 1) {//有同体采血
            totalFee += transportPrice * count * patientIds.size();
        }
        // The result can go below zero if the deduction exceeds the other fees. Nothing here
        // clamps it.
        totalFee -= deductionPerPerson * patients.size();
        LogUtil.log("mTotalFee 3  ", totalFee + "");
        // Two decimal places for display only. totalFee itself is not rounded.
        DecimalFormat df = new DecimalFormat("0.00");//格式化小数
        String text = df.format(totalFee);
        confirmText.setText("确定(￥" + text + ")");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so no events reach the activity after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}
