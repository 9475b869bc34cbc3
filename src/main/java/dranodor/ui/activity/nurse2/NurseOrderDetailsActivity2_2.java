/*
 * Shows the details of one nurse service order. The ids, business type and entrance are read from
 * the launch arguments, the order is requested from the server, and the reply fills the status,
 * nurse, station, address, fee breakdown and a list of service items. loadDetails is the only path
 * that fetches and redraws. It runs on creation, from loadData, and on each RefreshListEvent222 or
 * PaySuccessfulEvent from EventBus, so registration in onCreate is paired with unregistration in
 * onDestroy. Click handlers read the last stored reply (orderDetailsObj) and orderType to open
 * follow-up screens.
 */
package dranodor.ui.activity.nurse2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;

import java.util.ArrayList;

import modulebase.util.common.DateUtil;
import modulebase.util.common.IntentUtil;
import modulebase.utils.common.LogUtil;
import modulebase.util.common.ToastUtil2;
import modulebase.net.res.LoginUserInfo;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.base.BaseActivity;

import dranodor.R;
import dranodor.net.nurse.service2.OrderDetailRequester;
import dranodor.net.req.nurse2.GetOrderDetailsReq;
import dranodor.net.res.nurse.AddressListRes;
import dranodor.net.res.nurse.PersonRes;
import dranodor.net.res.nurse2.GetNurseOrderListRes;
import dranodor.net.res.nurse2.GetOrderDetailsRes2_2;
import dranodor.net.res.nurse2.GetRequirementListRes;
import dranodor.net.res.nurse2.OrderNurseInfos;
import dranodor.ui.activity.nurse2.team.TeamMainActivity2;
import dranodor.ui.adapter.OrderDetailsAdapter;
import dranodor.ui.event.PaySuccessfulEvent;
import dranodor.ui.event.RefreshListEvent222;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 护士服务单订单详情
 */
public class NurseOrderDetailsActivity2_2 extends BaseActivity {


    private TextView tv_time;  //上门时间
    private TextView tv_address;
    private TextView tv_status;
    private ImageView iv_type;
    private RecyclerView rc_data;
    private OrderDetailsAdapter adapter;
    /**
     * The adapter is built over this exact list object, so replies refill it in place with clear
     * and addAll rather than replacing it.
     */
    private ArrayList<GetNurseOrderListRes.OrganizationServiceObj2> detailList = new ArrayList<>();
    private TextView tv_service_count;//总服务数量
    private TextView tv_person_count;//服务人员数量
    private TextView tv_service_fee;//服务费用
    private TextView tv_transport_fee;//送检费
    private TextView tv_urgent_fee;//加急费
    private TextView tv_address_fee;//地点费
    private TextView tv_total_fee;//应付款
    private TextView tv_reduce_fee;
    private TextView tv_actual_fee;//实付款
    private TextView tv_order_number;
    private TextView tv_create_time;
    private TextView tv_nurse;
    private TextView tv_judge;  //评价
    private TextView tv_reward;
    private TextView tv_reward_money;  //打赏
    private TextView tv_pay;
    private TextView tv_repay;  //打赏
    private View rl_address_fee;
    private View rl_urgent_fee;
    private View rl_transport_fee;
    private View rl_tools_fee;
    private View ns_content; //整体内容
    private View ll_nurse;
    /**
     * Taken from launch argument arg0 and sent as the order id. For organization orders it is also
     * sent as the organization order id.
     */
    private String demandOrderId;
    /**
     * Taken from launch argument arg2 and sent as the detail id, and also as the organization
     * detail id for organization orders.
     */
    private String demandOrderDetailId;
    /**
     * Taken from arg3 and only handed to the adapter together with the order status.
     */
    private String entrance;

    /**
     * First derived from arg1 in onCreate, then overwritten from each reply's businessType. The
     * next loadDetails call and the click handlers use whichever value was written last.
     */
    private int orderType;  //组织订单为1  单人订单为2
    private TextView tv_tools_fee;
    private SwipeRefreshLayout sr; //刷新控件
    private View ll_tips; //提示
    private View rl_station; //服务站
    private TextView tv_sta_name; //服务站
    private View iv_call; //一键拨打
    /**
     * Filled from the nurse data of the latest reply. The dial button puts it into a tel: URI.
     */
    public String nursePhone = "";
    /**
     * Last successful reply body. It stays null until the first success, and every click handler
     * that reads it returns early while it is null.
     */
    private GetOrderDetailsRes2_2.GetOrderDetailsRes2_2Obj orderDetailsObj ;
    private View tv_end;
    /**
     * Integration and coupon views are bound in initViews. Each reply that carries a summary hides
     * their rows.
     */
    private TextView integrationFeeText; //积分费用
    private TextView couponFeeText; //优惠费用
    private View rl_coupon;
    private View rl_integration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read by position. arg1 is used only to pick the initial orderType.
        demandOrderId = getStringArg("arg0");
        String businessType = getStringArg("arg1");
        demandOrderDetailId = getStringArg("arg2");
        entrance = getStringArg("arg3");
        // Any value other than "ORGANIZATION", including a missing argument, makes this a
        // single-person order (2).
        if(TextUtils.equals("ORGANIZATION", businessType)){//组织订单
            orderType = 1;
        }else{//单人订单
            orderType = 2;
        }
        // The layout must be set before initViews looks up views, and initViews must run before
        // loadDetails because the reply handler writes into those views.
        setContentView(R.layout.activity_nurse_order_details2_2);
        setBarColor();
        initViews();
        // Registering before the first load lets refresh and payment events trigger reloads. It is
        // undone in onDestroy.
        EventBus.getDefault().register(this);
        setTranslucentStatus(this);
        loadDetails();
    }

    @Override
    protected void loadData() {
        // Reloads through the same loadDetails path used on creation.
        super.loadData();
        loadDetails();
    }

    /**
     * Fetches the order and redraws every section. Called on create, on loadData and on each
     * refresh event, so the same views are rewritten many times and the latest write to a view
     * wins.
     */
    private void loadDetails() {
        // Each load builds a fresh requester and listener, so a reply only updates the views and
        // fields of this activity instance.
        OrderDetailRequester requester = new OrderDetailRequester(this);
        GetOrderDetailsReq request = requester.getRequest();
        request.demandOrderId = demandOrderId;
        UserPat userPat = application.getUser();
        // Without a logged-in user, the method returns before any request is made or the loading
        // indicator is shown.
        if(userPat==null)return;
        // The one-tap dial icon is shown only to station admins, and this is decided again on
        // every load.
        if(userPat.postStationAdmin){//站长
            iv_call.setVisibility(View.VISIBLE);
        }else{
            iv_call.setVisibility(View.GONE);
        }
        request.loginUserId = userPat.id;
        request.demandOrderDetailId = demandOrderDetailId;
        // Uses the orderType known before this reply: from arg1 on the first load, from the
        // previous reply afterwards. Organization orders switch the requester and send the same
        // ids under the organization field names.
        if(orderType==1){//组织订单
            requester.switchToOrganization();
            request.organizationOrderId = demandOrderId;
            request.organizationOrderDetailId = demandOrderDetailId;
        }
        requester.setListener(new OrderDetailRequester.Listener() {
            @Override
            public void onSuccess(Object obj) {
                // Both the loading indicator and the pull-to-refresh spinner are stopped on
                // success and on error.
                dismissLoading();
                sr.setRefreshing(false);
                GetOrderDetailsRes2_2 res= (GetOrderDetailsRes2_2) obj;
                // Code 0 means success. Any other code only shows res.msg, and the views keep
                // their previous content.
                if(res.code== 0){
                    orderDetailsObj = res.obj;
                    if(orderDetailsObj!=null){
                        ArrayList<OrderNurseInfos> list = orderDetailsObj.orderDetail.homeOrderDetailStatusLogList;
                        LogUtil.log( "homeOrderDetailStatusLogList " + new Gson().toJson(list));
                        // When status logs exist, the last entry supplies the nurse name, phone
                        // and state. The text reads as name followed by statusMsg in brackets, and
                        // the end button appears only for log status "3" or "4".
                        if(list!=null&&list.size()>0){
                            ll_nurse.setVisibility(View.VISIBLE);
                            OrderNurseInfos nurseInfos = list.get( list.size() - 1 );
                            nursePhone = nurseInfos.phone;
                            tv_nurse.setText(nurseInfos.name + "["+nurseInfos.statusMsg+"]");
                            String nurseState=nurseInfos.status;
                            if(TextUtils.equals("3",nurseState)||TextUtils.equals("4",nurseState)){
                                tv_end.setVisibility(View.VISIBLE);
                            }else{
                                tv_end.setVisibility(View.GONE);
                            }
                        }else{
                            // Without status logs, the assigned nurseInfo is used instead. The end
                            // button then depends on whether the first person of the first service
                            // item has any nurseServiceContent.
                            LoginUserInfo nurseInfo = orderDetailsObj.orderDetail.nurseInfo;
                            if(nurseInfo!=null){
                                ll_nurse.setVisibility(View.VISIBLE);
                                tv_nurse.setText("护士："+nurseInfo.name);
                                nursePhone=nurseInfo.phone;
                                // This local list shadows the field of the same name, so the
                                // adapter's list is not touched here.
                                ArrayList<GetNurseOrderListRes.OrganizationServiceObj2> detailList = orderDetailsObj.orderDetail.detailList;
                                if(detailList!=null&&detailList.size()>0){
                                    ArrayList<PersonRes.PersonDetails> userInfoList = detailList.get( 0 ).userInfoList;
                                    if(userInfoList.size()>0){
                                        PersonRes.PersonDetails personDetails = userInfoList.get( 0 );
                                        String str = personDetails.nurseServiceContent;
                                        if(TextUtils.isEmpty(str)){
                                            tv_end.setVisibility(View.GONE);
                                        }else{
                                            tv_end.setVisibility(View.VISIBLE);
                                        }
                                    }else{
                                        tv_end.setVisibility(View.GONE);
                                    }
                                }else{
                                    tv_end.setVisibility(View.GONE);
                                }
                            }else{
                                ll_nurse.setVisibility(View.GONE);
                            }
                        }
                        GetNurseOrderListRes.OrganizationServiceObj organizationServiceObj1 = orderDetailsObj.orderDetail;
                        GetNurseOrderListRes.MainOrderInfo orderMainDetails = orderDetailsObj.mainOrderInfo;
                        // The tv_reward button opens the refund screen, and it follows the
                        // server's canRefundFlag.
                        if(orderMainDetails.canRefundFlag){
                            tv_reward.setVisibility(View.VISIBLE);
                        }else{
                            tv_reward.setVisibility(View.GONE);
                        }
                        if(organizationServiceObj1!=null){
                            String state = organizationServiceObj1.status;
                            tv_status.setText(organizationServiceObj1.statusDesc);
                            // The tips block is hidden for states 3, 4, 5, 6, 9 and 15 and shown
                            // for every other state.
                            if(TextUtils.equals("3", state)||TextUtils.equals("4", state)||TextUtils.equals("5", state)||TextUtils.equals("6", state)||TextUtils.equals("9", state)||TextUtils.equals("15", state)){
                                ll_tips.setVisibility(View.GONE);
                            }else{
                                ll_tips.setVisibility(View.VISIBLE);
                            }
                            // Each listed state maps to a header icon. For example, "12" and "14"
                            // both use the cancel icon. States not listed, such as "9" or "15",
                            // keep whatever icon was set before.
                            switch (state){
                                case "0":
                                    iv_type.setImageResource(R.mipmap.icon_nurse_details_pay);
                                    break;
                                case "1":
                                case "13":
                                    iv_type.setImageResource(R.mipmap.icon_nurse_details_send);
                                    break;
                                case "4":
                                case "3":
                                    iv_type.setImageResource(R.mipmap.icon_nurse_details_finish);
                                    break;
                                case "5":
                                case "6":
                                case "12":
                                    iv_type.setImageResource(R.mipmap.icon_nurse_details_cancel);
                                    break;
                                case "8":
                                    iv_type.setImageResource(R.mipmap.icon_nurse_details_order);
                                    break;
                                case "2":
                                case "11":
                                case "10":
                                    iv_type.setImageResource(R.mipmap.icon_nurse_details_service);
                                    break;
                                case "14":
                                    iv_type.setImageResource(R.mipmap.icon_nurse_details_cancel);
                                    break;
                                default:
                            }
                            // States 3, 9 and 4 show the tip-money button and every other state
                            // hides it. This choice is overwritten near the end of the handler by
                            // the nurseInfo check.
                            if (TextUtils.equals("3", state)||TextUtils.equals("9", state)) {
                                tv_reward_money.setVisibility(View.VISIBLE);
                            } else {
                                // Hidden here for states other than 3 and 9, then decided again
                                // after the evaluation scan below.
                                tv_judge.setVisibility(View.GONE);
                                if (TextUtils.equals("4", state)) {
                                    tv_reward_money.setVisibility(View.VISIBLE);
                                }else{
                                    tv_reward_money.setVisibility(View.GONE);
                                }
                            }

                            //服务明细
                            ArrayList<GetNurseOrderListRes.OrganizationServiceObj2> detailList = organizationServiceObj1.detailList;
                            // Becomes true as soon as any service item has evaluatonFlag "1". The
                            // evaluation click handler uses the same test to pick the items it
                            // passes on.
                            boolean isJudge = false;
                            for(int i=0; detailList!=null&&i<detailList.size();i++){
                                GetNurseOrderListRes.OrganizationServiceObj2 organizationServiceObj2 = detailList.get( i );
                                if(TextUtils.equals("1",organizationServiceObj2.evaluatonFlag)){
                                    isJudge=true;
                                    break;
                                }
                            }
                            // State 4 never shows the evaluation button, even when some items are
                            // still open for evaluation.
                            if(TextUtils.equals("4",state)){
                                tv_judge.setVisibility(View.GONE);
                            }else{
                                if(isJudge){
                                    tv_judge.setVisibility(View.VISIBLE);
                                }else{
                                    tv_judge.setVisibility(View.GONE);
                                }
                            }

                            // The reward-center button is hidden for states 0, 5 and 6.
                            if(TextUtils.equals("0", state)||TextUtils.equals("5", state)||TextUtils.equals("6", state)){
                                tv_repay.setVisibility(View.GONE);
                            }else{
                                tv_repay.setVisibility(View.VISIBLE);
                            }
                            // The reply's own businessType decides the station row and rewrites
                            // orderType. The adapter and later reloads use this updated value.
                            if(TextUtils.equals("ORGANIZATION", organizationServiceObj1.businessType)){//组织订单
                                rl_station.setVisibility(View.VISIBLE);
                                orderType=1;
                                tv_sta_name.setText(""+orderMainDetails.postStationVo.stationName);
                            }else{//单人订单
                                rl_station.setVisibility(View.GONE);
                                orderType=2;
                            }

                            //共享服务单的上门日期
                            if (TextUtils.equals( "SHARE",orderMainDetails.businessType)){
                                tv_time.setText(orderMainDetails.shareDoorDateDesc);
                            }else{
                                tv_time.setText(orderMainDetails.doorDateDesc);
                            }
                            AddressListRes.AddressDetails addressInfo = orderMainDetails.addressInfo;
                            // The address parts are joined directly, with no separators between
                            // them.
                            tv_address.setText(addressInfo.getProvinceName()+addressInfo.getCityName()+addressInfo.getCountryName()+addressInfo.getStreet()+addressInfo.getDetailAddress());

                            GetNurseOrderListRes.MainOrderSummary summaryEntity = organizationServiceObj1.summaryEntity;
                            // The whole fee block, order number and create time are written only
                            // when a summary is present. Otherwise those views keep their previous
                            // text.
                            if(summaryEntity!=null){
                                tv_service_count.setText(""+summaryEntity.totalService);
                                tv_person_count.setText(""+summaryEntity.totalUser);
                                // Amounts are divided by 100.0 and shown as a double. For example,
                                // 12345 shows as ￥123.45 and 5000 as ￥50.0.
                                tv_service_fee.setText("￥"+(summaryEntity.totalServiceFee/100.0));

                                double consumeFee = summaryEntity.totalConsumeFee;
                                tv_tools_fee.setText("￥"+(consumeFee/100.0));
                                // Fee rows with a zero amount are hidden. Rows with a nonzero
                                // amount are set back to VISIBLE.
                                if(consumeFee==0){
                                    rl_tools_fee.setVisibility(View.GONE);
                                }else{
                                    rl_tools_fee.setVisibility(View.VISIBLE);
                                }
                                GetRequirementListRes.FeeEntity sampleDeliveryFeeInfo = summaryEntity.sampleDeliveryFeeInfo;
                                if(sampleDeliveryFeeInfo!=null){
                                    tv_transport_fee.setText("￥"+sampleDeliveryFeeInfo.fee/100.0);
                                    // The division binds tighter than string concatenation, so the
                                    // text is formatted the same way as above. A missing fee entry
                                    // is treated like a zero fee: the row is hidden.
                                    if(sampleDeliveryFeeInfo.fee==0){
                                        rl_transport_fee.setVisibility(View.GONE);
                                    }else{
                                        rl_transport_fee.setVisibility(View.VISIBLE);
                                    }
                                }else{
                                    rl_transport_fee.setVisibility(View.GONE);
                                }

                                GetRequirementListRes.FeeEntity urgentFeeInfo = summaryEntity.urgentFeeInfo;
                                if(urgentFeeInfo!=null){
                                    tv_urgent_fee.setText("￥"+urgentFeeInfo.fee/100.0);
                                    if(urgentFeeInfo.fee==0){
                                        rl_urgent_fee.setVisibility(View.GONE);
                                    }else{
                                        rl_urgent_fee.setVisibility(View.VISIBLE);
                                    }
                                }else{
                                    rl_urgent_fee.setVisibility(View.GONE);
                                }
                                GetRequirementListRes.FeeEntity distanceFeeInfo = summaryEntity.distanceFeeInfo;
                                if(distanceFeeInfo!=null){
                                    tv_address_fee.setText("￥"+distanceFeeInfo.fee/100.0);
                                    if(distanceFeeInfo.fee==0){
                                        rl_address_fee.setVisibility(View.GONE);
                                    }else{
                                        rl_address_fee.setVisibility(View.VISIBLE);
                                    }
                                }else{
                                    rl_address_fee.setVisibility(View.GONE);
                                }

                                // Payable, deduction and actual amounts use the same division by
                                // 100.0. For example, a deduction of 0 shows as ￥0.0 rather than
                                // being hidden.
                                tv_total_fee.setText("￥"+summaryEntity.payableAmount/100.0);
                                tv_reduce_fee.setText("￥"+summaryEntity.deductionAmount/100.0);
                                tv_actual_fee.setText("￥"+summaryEntity.actuallyAmount/100.0);
                                tv_order_number.setText(organizationServiceObj1.orderNumber);
                                // The create time comes from the main order, while the order
                                // number comes from the detail.
                                tv_create_time.setText(DateUtil.formatDate(orderMainDetails.createTime));

                                // The integration and coupon rows are hidden on every reply that
                                // has a summary.
                                rl_integration.setVisibility(View.GONE);
                                rl_coupon.setVisibility(View.GONE);
                            }
                        }
                        // The service item list is refreshed whether or not a summary existed. A
                        // null or empty list clears the adapter's items.
                        GetNurseOrderListRes.OrganizationServiceObj orderDetail = orderDetailsObj.orderDetail;
                        ArrayList<GetNurseOrderListRes.OrganizationServiceObj2> detailList = orderDetail.detailList;
                        if(detailList!=null&&detailList.size()>0){
                            NurseOrderDetailsActivity2_2.this.detailList.clear();
                            NurseOrderDetailsActivity2_2.this.detailList.addAll(detailList);
                        }else{
                            NurseOrderDetailsActivity2_2.this.detailList.clear();
                        }
                        // Ids, the possibly updated orderType, the order number, the entrance and
                        // the status are all pushed to the adapter before notifyDataSetChanged, so
                        // rebuilt rows see the current values.
                        adapter.setOrderIds(orderDetail.mainOrderId,orderDetail.orderId);
                        adapter.setOrderType(orderType);
                        adapter.setOrderNumber(orderDetailsObj.orderDetail.orderNumber);
                        adapter.setEntranceStatus(entrance,orderDetail.status);
                        adapter.notifyDataSetChanged();
                        // This is the last write to the tip-money button in the handler, so its
                        // visibility follows only whether a nurse is assigned. This also keeps its
                        // click handler from running with a null nurseInfo.
                        if(orderDetail.nurseInfo==null){
                            tv_reward_money.setVisibility(View.GONE);
                        }else{
                            tv_reward_money.setVisibility(View.VISIBLE);
                        }
                    }

                    // The content view is shown only after a success code. Error replies leave its
                    // visibility as it was.
                    contentView.setVisibility(View.VISIBLE);
                }else{
                    ToastUtil2.showToast(res.msg);
                }
            }

            @Override
            public void onError(String error) {
                // orderDetailsObj is left unchanged on errors, so the buttons keep acting on the
                // last successful reply.
                dismissLoading();
                ToastUtil2.showToast(error);
                sr.setRefreshing(false);
            }
        });
        // The listener is attached before the request is sent.
        requester.request();
        showLoading();
    }

    private View contentView;
    private void initViews() {
        //nurse 护士信息
        ll_nurse =  findViewById(R.id.ll_nurse);
        tv_nurse = findViewById(R.id.tv_nurse);
        tv_end =  findViewById(R.id.tv_end);
        iv_call = findViewById(R.id.iv_call);
        // All clickable views route to this activity's onClick, which dispatches on the view id.
        tv_end.setOnClickListener(this);
        iv_call.setOnClickListener(this);

        //优惠卷
        rl_integration = findViewById(R.id.rl_integration);
        rl_coupon = findViewById(R.id.rl_coupon);
        integrationFeeText = findViewById(R.id.tv_integration_fee);
        couponFeeText = findViewById(R.id.tv_coupon_fee);


        sr = (SwipeRefreshLayout) findViewById(R.id.sr);
        // Pull-to-refresh is handled by SimpleRefreshListener, and the layout is also handed to
        // the base class through setRefreshLayout.
        sr.setOnRefreshListener(new SimpleRefreshListener());
        setRefreshLayout(sr);
        // The ns_content layout is what the success handler reveals.
        contentView = findViewById(R.id.ns_content);
        tv_judge = findViewById(R.id.tv_judge);
        tv_reward_money =  findViewById(R.id.tv_reward_money);
        tv_reward_money.setOnClickListener(this);
        tv_judge.setOnClickListener(this);
        findViewById(R.id.iv_left).setOnClickListener(this);
        ll_tips =  findViewById(R.id.ll_tips);
        rl_station =  findViewById(R.id.rl_station);
        tv_repay =  findViewById(R.id.tv_repay);
        tv_repay.setOnClickListener(this);
        tv_reward = findViewById(R.id.tv_reward);
        tv_pay = findViewById(R.id.tv_pay);
        tv_pay.setOnClickListener(this);
        tv_reward.setOnClickListener(this);
        tv_status =  findViewById(R.id.tv_status);
        iv_type =  findViewById(R.id.iv_type);
        tv_sta_name =  findViewById(R.id.tv_sta_name);
        tv_time =  findViewById(R.id.tv_time);
        tv_address =  findViewById(R.id.tv_address);
        tv_service_count =  findViewById(R.id.tv_service_count);
        tv_person_count =  findViewById(R.id.tv_person_count);
        tv_service_fee =  findViewById(R.id.tv_service_fee);
        tv_tools_fee =  findViewById(R.id.tv_tools_fee);
        tv_transport_fee =  findViewById(R.id.tv_transport_fee);
        tv_urgent_fee =  findViewById(R.id.tv_urgent_fee);
        tv_address_fee =  findViewById(R.id.tv_address_fee);
        tv_total_fee =  findViewById(R.id.tv_total_fee);
        tv_reduce_fee =  findViewById(R.id.tv_reduce_fee);
        tv_actual_fee =  findViewById(R.id.tv_actual_fee);
        tv_order_number =  findViewById(R.id.tv_order_number);
        tv_create_time =  findViewById(R.id.tv_create_time);

        rl_address_fee =  findViewById(R.id.rl_address_fee);
        rl_urgent_fee =  findViewById(R.id.rl_urgent_fee);
        rl_transport_fee =  findViewById(R.id.rl_transport_fee);
        rl_tools_fee =  findViewById(R.id.rl_tools_fee);

        rc_data  = (RecyclerView)findViewById(R.id.rc_data);
        rc_data.setLayoutManager(new LinearLayoutManager(this));
        // The adapter wraps the detailList field itself, which is why replies refill that list in
        // place.
        adapter = new OrderDetailsAdapter(detailList,getResources(),this);
        // At this point orderType still comes from arg1. Each reply sets it again on the adapter.
        adapter.setOrderType(orderType);
        if(orderDetailsObj!=null)adapter.setOrderNumber(orderDetailsObj.orderDetail.orderNumber);
        rc_data.setAdapter(adapter);
    }


    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // Builds the person list for the service result screen. Organization orders take every
        // person in each item's userInfoList. For example, items with 2 and 1 persons give 3
        // entries. Single orders take the one userInfo of each item.
        if(vId == R.id.tv_end){

            if(orderDetailsObj==null)return;
            ArrayList<GetNurseOrderListRes.OrganizationServiceObj2> detailList = orderDetailsObj.orderDetail.detailList;

            if(detailList==null)return;
            ArrayList<PersonRes.PersonDetails> list = new ArrayList<>();
            if (orderType == 1) { //组织订单
                for(int i = 0; i< detailList.size(); i++){//服务项目
                    GetNurseOrderListRes.OrganizationServiceObj2 obj = detailList.get( i );
                    ArrayList<PersonRes.PersonDetails> list2 = obj.userInfoList;
                    if(list2!=null){
                        for(int j=0;j<list2.size(); j++){//服务人员
                            PersonRes.PersonDetails personRes = list2.get( j );
                            // Each person is tagged with the package name of its item. This
                            // changes the objects inside the stored reply.
                            personRes.serviceName = obj.serviceName; //套餐名称
                            list.add( personRes );
                        }
                    }
                }
            } else {//单人订单

                for(int i = 0; i< detailList.size(); i++){//服务项目
                    GetNurseOrderListRes.OrganizationServiceObj2 obj = detailList.get( i );
                    PersonRes.PersonDetails personRes =  obj.userInfo;
                    personRes.serviceName = obj.serviceName; //套餐名称
                    list.add( personRes );
                }
            }
            // The collected persons are passed as the start argument of the result screen.
            IntentUtil.startActivity(MNurseServiceResultActivity.class,list);
        }else if(vId == R.id.iv_call){//一键拨打
            // ACTION_DIAL opens the dialer with the number filled in. The user still has to place
            // the call.
            Intent intent = new Intent( Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + nursePhone);
            intent.setData(data);
            startActivity(intent);
        }  else if(vId == R.id.tv_pay){ //再次选择服务

            if(orderDetailsObj==null)return;
            // Chooses the reorder screen from the main order's orderType field, not from the
            // orderType field of this activity.
            if(TextUtils.equals("ORGANIZATION",orderDetailsObj.mainOrderInfo.orderType)){//组织订单
                IntentUtil.startActivity(TeamMainActivity2.class);
            }else{//单人订单
                IntentUtil.startActivity(ChooseNurseServiceActivity2.class);
            }
        } else if(vId == R.id.tv_repay){ //打赏中心

            if(orderDetailsObj==null)return;
            // Opens the reward list with the order id and a fixed second argument.
            IntentUtil.startActivity(RewardListActivity2.class,new String[]{orderDetailsObj.orderDetail.orderId,"666"});
        } else if(vId == R.id.tv_reward_money){

            if(orderDetailsObj==null)return;
            // Same screen with the order id, "1" and the nurse id. The button is shown only when
            // nurseInfo is set.
            IntentUtil.startActivity(RewardListActivity2.class,new String[]{orderDetailsObj.orderDetail.orderId,"1",orderDetailsObj.orderDetail.nurseInfo.id});
        } else if(vId == R.id.tv_reward){

            if(orderDetailsObj==null)return;
            GetNurseOrderListRes.OrganizationServiceObj orderDetail = orderDetailsObj.orderDetail;
            // The refund screen receives "2", the main order id as text, the order id, the
            // business type and the order number, in that order.
            IntentUtil.startActivity(RefundActivity2.class,new String[]{
                    "2", orderDetail.mainOrderId+"", orderDetail.orderId,orderDetail.businessType,orderDetail.orderNumber});
        } else if(vId == R.id.iv_left){
            finish();
        } else if(vId == R.id.tv_judge){ //评价

            if(orderDetailsObj==null)return;
            GetNurseOrderListRes.OrganizationServiceObj orderDetail = orderDetailsObj.orderDetail;
            ArrayList<GetNurseOrderListRes.OrganizationServiceObj2> detailList = orderDetail.detailList;
            ArrayList<GetNurseOrderListRes.OrganizationServiceObj2> list = new ArrayList<>();
            // Only items with evaluatonFlag "1" are passed on, which is the same test that
            // controls whether the button is visible.
            for(int i=0; i<detailList.size();i++) {
                GetNurseOrderListRes.OrganizationServiceObj2 organizationServiceObj2 = detailList.get(i);
                if (TextUtils.equals("1", organizationServiceObj2.evaluatonFlag)) {
                    list.add(organizationServiceObj2);
                }
            }
            IntentUtil.startActivity(JudgeActivity2.class, list,new String[]{orderDetail.orderId+""});
        }else{
            // Ids not handled here fall through to the base class.
            super.onClick(v);
        }
    }


    @Override
    public void setTranslucentStatus(Activity activity) {
        // Nothing changes below API 19. API 21 and above lets the content draw under a transparent
        // status bar. API 19 and 20 use the translucent status flag instead.
        if (Build.VERSION.SDK_INT >= 19) {
            if (Build.VERSION.SDK_INT >= 21) {//21表示5.0
                Window window = activity.getWindow();
                View decorView = window.getDecorView();
                //两个 flag 要结合使用，表示让应用的主体内容占用系统状态栏的空间
                int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                decorView.setSystemUiVisibility(option);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                Window window = activity.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                int flagTranslucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                attributes.flags |= flagTranslucentStatus;
                window.setAttributes(attributes);
            }
        }
    }

    /**
     * EventBus picks between the two onBack overloads by event type. Both reload on the main
     * thread because loadDetails writes to views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(RefreshListEvent222 result) {
        //刷新订单详情
        loadDetails();
    }

    /**
     * After a payment succeeds, the order is fetched again so status and fees reflect the new
     * state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(PaySuccessfulEvent result) {
        //刷新订单详情
        loadDetails();
    }

    /**
     * 销毁
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate. Without it, the bus would keep this activity
        // and could call loadDetails after it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
