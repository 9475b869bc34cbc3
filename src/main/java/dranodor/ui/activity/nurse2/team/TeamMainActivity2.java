/*
 * Builds a team order from three choices (station, service address and service time), which are
 * kept in an OrderListEvent, and then opens the service chooser. On creation it asks the server
 * for the team's existing requirement to prefill those choices, and separately loads a count that
 * drives a badge. The address and time screens receive orderEvent, and the OrderListEvent they
 * post back through EventBus replaces it and refreshes the summary. Choosing a different station
 * while a requirement exists first opens a confirmation popup; its callback of type 1043 sends an
 * edit request, and the new station is applied only if that request succeeds.
 */
package dranodor.ui.activity.nurse2.team;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;

import modulebase.util.common.DateUtil;
import modulebase.util.common.IntentUtil;
import modulebase.utils.common.LogUtil;
import modulebase.util.common.ToastUtil2;

import dranodor.R;
import dranodor.net.nurse.service2.EditRequirementRequest;
import dranodor.net.nurse.service2.ServiceStatRequester;
import dranodor.net.manager.nurse2.team.InstitutionListRequest;
import dranodor.net.nurse.service2.team.TeamRequirementRequest;
import dranodor.net.req.nurse2.AddRequirementReq;
import dranodor.net.res.nurse.AddressListRes;
import dranodor.net.res.nurse.DiseaseRes;
import dranodor.net.res.nurse2.GetInstitutionRes;
import dranodor.net.res.nurse2.GetRequirementCountRes;
import dranodor.net.res.nurse2.GetTeamRequirementListRes;
import dranodor.ui.activity.nurse.ChooseServiceTimeActivity;
import dranodor.ui.activity.nurse.ServiceAddressListActivity;
import dranodor.ui.activity.nurse2.ChooseNurseServiceActivity2;
import dranodor.ui.base.PatientSelectActivity;
import dranodor.ui.event.AddressEvent;
import dranodor.ui.event.OrderListEvent;
import dranodor.ui.event.SexAndAgeEvent;
import dranodor.ui.view.nurse2.DeleteDialogPopup;
import dranodor.ui.view.nurse2.InstitutionPickerPopup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 团体下单
 */
public class TeamMainActivity2 extends PatientSelectActivity {

    /**
     * The pending order that is passed to each screen this one starts, and that is replaced
     * whenever an OrderListEvent arrives.
     */
    private OrderListEvent orderEvent;
    private TextView countText;
    private TextView addressText;
    private TextView timeText;
    private TextView teamText;
    private TextView addressTipsText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_main);
        setBarColor();
        setBarBack();

        initViews();
        setBarTvText(1, "团体下单");
        setBarTvText(2, "团队订单");
        // Created before registration and before loadTeamRequirement fills it, so clicks and
        // events never see a null event.
        orderEvent = new OrderListEvent();
        EventBus.getDefault().register(this);
        // Together with the loadRequirementCount call inside initViews, this sends two requests
        // during creation.
        loadTeamRequirement();
    }

    private void loadTeamRequirement() {
        TeamRequirementRequest requirementRequest = new TeamRequirementRequest(this);
        requirementRequest.getRequest().loginUserId = application.getUser().id;
        requirementRequest.setListener(new TeamRequirementRequest.Listener() {
            @Override
            public void onSuccess(Object mode) {
                dismissLoading();
                GetTeamRequirementListRes res = (GetTeamRequirementListRes) mode;
                if (res.code == 0) {
                    // Stored for later use: onPopupBack checks exist, and submitStation reads
                    // organizationId.
                    requirement = res.obj;
                    if (requirement != null && requirement.exist) {
                        // When exist is true, the code expects both stationVo and addressInfo to
                        // be present and dereferences them directly.
                        GetInstitutionRes.GetInstitutionObj stationVo = requirement.stationVo;
                        orderEvent.insId = stationVo.id;
                        teamText.setText(stationVo.stationName);

                        AddressListRes.AddressDetails addressInfo = requirement.addressInfo;
                        orderEvent.setAddressId(addressInfo.getId());
                        String pro = addressInfo.getProvinceName();
                        String city = addressInfo.getCityName();
                        String district = addressInfo.getCountryName();
                        String community = addressInfo.getStreet();
                        String address = addressInfo.getDetailAddress();
                        orderEvent.setShowAddressMsg(addressInfo.getMessage());
                        orderEvent.setAddressMoney(addressInfo.getMoney());
                        // Province, city and district are separated by spaces, but the street and
                        // the detail address are joined with no space between them.
                        orderEvent.setShowAddress(pro + " " + city + " " + district + " " + community + address);

                        // doorDate is later parsed as epoch milliseconds by the expiry check in
                        // onClick, and doorDateDesc is the text shown to the user.
                        orderEvent.doorDate = requirement.doorDate;
                        orderEvent.showTime = requirement.doorDateDesc;
                        // Only the time and address labels are set from the event; the station
                        // label was set above.
                        showEventSummary(orderEvent);
                    }
                } else {
                    ToastUtil2.showToast(res.msg);
                }
            }

            @Override
            public void onError(String result) {
                dismissLoading();
                ToastUtil2.showToast(result);
            }
        });
        requirementRequest.request();
        showLoading();
    }

    private void initViews() {
        findViewById(R.id.rl_requirement).setOnClickListener(this);
        View navBottomView = findViewById(R.id.rv_bottom);
        navBottomView.setOnClickListener(this);
        View addressView = findViewById(R.id.rv_address);
        addressView.setOnClickListener(this);
        View timeView = findViewById(R.id.rv_time);
        timeView.setOnClickListener(this);
        View teamView = findViewById(R.id.rv_team);
        teamView.setOnClickListener(this);

        countText = (TextView) findViewById(R.id.tv_count);
        addressText = (TextView) findViewById(R.id.tv_address);
        timeText = (TextView) findViewById(R.id.tv_time);
        teamText = (TextView) findViewById(R.id.tv_team);
        addressTipsText = (TextView) findViewById(R.id.tv_address_tips);
        // The badge count is loaded as soon as the views exist.
        loadRequirementCount();
    }

    /**
     * 加载需求数
     */
    private void loadRequirementCount() {
        ServiceStatRequester statRequester = new ServiceStatRequester(this);
        statRequester.switchToOrganization();
        statRequester.getRequest().loginUserId = application.getUser().id;
        statRequester.setListener(new ServiceStatRequester.Listener() {
            @Override
            public void onSuccess(Object mode) {
                // No loading dialog is used here, and failures are ignored, so the badge simply
                // keeps its current state.
                GetRequirementCountRes res = (GetRequirementCountRes) mode;
                if (res.code == 0) {
                    GetRequirementCountRes.GetRequirementCount requirement = res.obj;
                    if (requirement != null) {
                        int userNum = requirement.userNum;
                        int serviceNum = requirement.serviceNum;
                        // Only serviceNum decides the badge: 3 shows a visible "3", and 0 or less
                        // hides it.
                        if (serviceNum > 0) {
                            countText.setVisibility(View.VISIBLE);
                            countText.setText(serviceNum + "");
                        } else
                            countText.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onError(String result) {

            }
        });
        statRequester.request();
    }

    @Override
    public void onClick(View v) {
        // The base class handles every click first, before the ids below are checked.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.rv_team) {//选择站点
            // The first tap fetches the stations and then opens the picker; later taps reuse the
            // cached list. If the fetch returns an empty list, nothing opens and the next tap
            // fetches again.
            if (institutionList.size() == 0)
                loadInstitutions();
            else
                showInstitutionPopup();
        } else if (id == R.id.rv_bottom) {//预约下单
            // Checks run in this order: address, time, station, then expiry; the first one that
            // fails shows its message and stops the submission.
            if (TextUtils.isEmpty(orderEvent.addressId)) {
                ToastUtil2.showToast("请选择服务地址");
                return;
            }
            if (TextUtils.isEmpty(orderEvent.doorDate)) {
                ToastUtil2.showToast("请选择服务时间");
                return;
            }
            if (TextUtils.isEmpty(orderEvent.insId)) {
                ToastUtil2.showToast("请选择驿站名称");
                return;
            }
            // doorDate is compared as milliseconds, so a time earlier than the current clock is
            // rejected.
            if (System.currentTimeMillis() > Long.parseLong(orderEvent.doorDate)) {
                ToastUtil2.showToast("该时间已过期，请重新选择预约时间");
                return;
            }
            // The completed orderEvent is carried into the service chooser.
            IntentUtil.startActivity(ChooseNurseServiceActivity2.class, orderEvent);
        } else if (id == R.id.rv_address) {
            IntentUtil.startActivity(ServiceAddressListActivity.class, orderEvent);
        } else if (id == R.id.rl_requirement) {
            IntentUtil.startActivity(TeamRequirementListActivity2.class);
        } else if (id == R.id.rv_time) {//选择时间
            IntentUtil.startActivity(ChooseServiceTimeActivity.class, orderEvent);
        }
    }

    /** The team's orders. */
    @Override
    protected void onOptionClick() {
        // Opened from the second bar item, whose text is set in onCreate.
        IntentUtil.startActivity(NurseOrderActivityTeam2.class);
    }

    private void showInstitutionPopup() {
        InstitutionPickerPopup popup = new InstitutionPickerPopup(this);
        // The picker reports the chosen row back through onPopupBack.
        popup.setOnPopupBackListener(this);
        popup.setInstitutions(institutionList);
        popup.showLocation(Gravity.BOTTOM);
    }

    /**
     * institutionList caches the stations for the picker; selectedInstitution holds the latest
     * pick until it is applied or confirmed; requirement is the team requirement loaded in
     * onCreate, or null.
     */
    ArrayList<GetInstitutionRes.GetInstitutionObj> institutionList = new ArrayList<>();
    private GetInstitutionRes.GetInstitutionObj selectedInstitution;
    private GetTeamRequirementListRes.GetTeamRequirementListObj requirement;

    /**
     * 加载驿站列表
     */
    private void loadInstitutions() {
        InstitutionListRequest requstter = new InstitutionListRequest(this);
        requstter.getRequest().loginUserId = application.getUser().id;
        requstter.setListener(new InstitutionListRequest.Listener() {
            @Override
            public void onSuccess(Object mode) {
                dismissLoading();
                GetInstitutionRes res = (GetInstitutionRes) mode;
                if (res.code == 0) {
                    ArrayList<GetInstitutionRes.GetInstitutionObj> list = res.list;
                    // A null or empty response leaves the cache unchanged and opens no popup.
                    if (list != null && list.size() > 0) {
                        institutionList.clear();
                        institutionList.addAll(list);
                        showInstitutionPopup();
                    }
                } else {
                    ToastUtil2.showToast(res.msg);
                }
            }

            @Override
            public void onError(String result) {
                dismissLoading();
                ToastUtil2.showToast(result);
            }
        });
        requstter.request();
        showLoading();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(AddressEvent event) {
        // An AddressEvent only refreshes the badge count; address details arrive through
        // OrderListEvent.
        loadRequirementCount();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(OrderListEvent event) {
        // The posted event replaces the whole pending order, with needEdit forced to false, and is
        // logged as JSON.
        this.orderEvent = event;
        this.orderEvent.needEdit = false;
        LogUtil.log("event ", new Gson().toJson(orderEvent));
        showEventSummary(event);
    }

    private void showEventSummary(OrderListEvent event) {
        String showTime = event.getShowTime();
        String showAddress = event.getShowAddress();
        event.getShowPatient();
        event.getShowAddressMsg();

        // Empty values keep the text already shown, so a partial event does not blank the labels.
        if (!TextUtils.isEmpty(showTime))
            timeText.setText(showTime);
        if (!TextUtils.isEmpty(showAddress))
            addressText.setText(showAddress);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This balances the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPopupBack(int type, int action, Object obj) {
        // The picker's position indexes institutionList. If a requirement exists and the pick
        // differs from the current station, a confirmation popup opens instead, and the early
        // return skips both the local update and the base class callback.
        if (type == InstitutionPickerPopup.defaultCode) {
            SexAndAgeEvent event = (SexAndAgeEvent) obj;
            selectedInstitution = institutionList.get(event.position);
            if (requirement != null && requirement.exist) {
                if (!TextUtils.equals(selectedInstitution.id, orderEvent.insId)) {
                    DeleteDialogPopup deleteDialogPopup = new DeleteDialogPopup(this);
                    deleteDialogPopup.showClearWarning();
                    deleteDialogPopup.setOnPopupBackListener(this);
                    deleteDialogPopup.showLocation(Gravity.CENTER);
                    return;
                }
            }
            // With no existing requirement, or with the same station picked again, the choice is
            // applied locally without any request.
            orderEvent.insId = selectedInstitution.id;
            teamText.setText(selectedInstitution.stationName);
            orderEvent.insName = selectedInstitution.stationName;
        } else if (type == 1043 && selectedInstitution != null) {
            submitStation();
        }
        // Every other callback, and the two handled ones that do not return early, also reach the
        // base class.
        super.onPopupBack(type, action, obj);
    }

    /**
     * Sends demandId, the formatted doorDate, addressId, the requirement's organizationId and the
     * picked station id. It needs requirement and selectedInstitution to be set, as they are when
     * reached through the confirmation path.
     */
    public void submitStation() {
        EditRequirementRequest editRequest = new EditRequirementRequest(this);
        AddRequirementReq addRequirementReq = editRequest.getRequest();
        addRequirementReq.demandId = orderEvent.demandId;
        addRequirementReq.doorDate = DateUtil.formatDate(orderEvent.doorDate);
        addRequirementReq.addressId = orderEvent.addressId;
        addRequirementReq.organizationId = requirement.organizationId;
        addRequirementReq.poststationId = selectedInstitution.id;
        addRequirementReq.loginUserId = application.getUser().id;
        editRequest.useOrganizationBaseEdit();
        editRequest.setListener(new EditRequirementRequest.EditRequirementCallback() {
            @Override
            public void onSuccess(Object baseRes) {
                dismissLoading();
                DiseaseRes res = (DiseaseRes) baseRes;
                // The server message is shown whether or not the edit succeeded.
                ToastUtil2.showToast(res.getMsg());
                if (res.getCode() == 0) {
                    // Only on code 0 does the pending order take the new station; the badge is
                    // also hidden.
                    orderEvent.insId = selectedInstitution.id;
                    teamText.setText(selectedInstitution.stationName);
                    orderEvent.insName = selectedInstitution.stationName;
                    countText.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(String result) {
                dismissLoading();
                ToastUtil2.showToast(result);
            }
        });
        editRequest.request();
        showLoading();
    }
}
