/*
 * Shows nurse services as a category list beside a list of the selected category's services,
 * filled from ServiceTypeRequest. onCreate starts the service-type request and the
 * requirement-count request, and also the team-requirement request when the intent carries an
 * OrderListEvent. Tapping a service opens ServiceDetailsActivity2 with that service. When an order
 * is present, the team requirement detail whose id matches is first copied into the shared
 * orderEvent, which is then attached to the service. The activity is registered on EventBus
 * between onCreate and onDestroy: RefreshListEvent222 closes it, and AddressEvent reloads the
 * count and the team requirement.
 */
package dranodor.ui.activity.nurse2;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.ArrayList;

import modulebase.util.common.IntentUtil;
import modulebase.utils.common.LogUtil;
import modulebase.util.common.ToastUtil2;
import modulebase.net.res.pat.UserPat;

import dranodor.R;
import dranodor.net.nurse.service.ServiceTypeRequest;
import dranodor.net.nurse.service2.ServiceStatRequester;
import dranodor.net.nurse.service2.team.TeamRequirementRequest;
import dranodor.net.res.nurse.GetToolsRes;
import dranodor.net.res.nurse.NurseServiceTypeRes;
import dranodor.net.res.nurse2.GetRequirementCountRes;
import dranodor.net.res.nurse2.GetTeamRequirementListRes;
import dranodor.ui.activity.nurse.ServiceDetailsActivity;
import dranodor.ui.activity.nurse2.team.TeamRequirementListActivity2;
import dranodor.ui.adapter.ServiceDetailAdapter;
import dranodor.ui.adapter.ServiceTitleAdapter;
import dranodor.ui.base.PatientSelectActivity;
import dranodor.ui.event.AddressEvent;
import dranodor.ui.event.OrderListEvent;
import dranodor.ui.event.RefreshListEvent222;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 护士服务预约（eventbus）
 *
 */
public class ChooseNurseServiceActivity2 extends PatientSelectActivity {
    private TextView tipsView, countView;
    /**
     * Both lists are handed to the adapters by reference, so they are only cleared and refilled in
     * place and never reassigned; reassigning would leave the adapters showing the old lists.
     */
    private ArrayList<NurseServiceTypeRes.AllService> allServices = new ArrayList<>();
    private ArrayList<NurseServiceTypeRes.AllService.ServiceDetails> serviceDetails = new ArrayList<>();
    private RecyclerView titleRecyclerView, serviceRecyclerView;
    private ServiceTitleAdapter titleAdapter;
    private ServiceDetailAdapter detailAdapter;
    private View bottomView, requirementLayout;
    private ServiceTypeRequest loader;
    //来自意图的订单信息，可为空
    private OrderListEvent orderEvent;
    private NurseServiceTypeRes.ServiceSwitch serviceSwitch;
    /**
     * Stays null until loadTeamRequirement succeeds; services tapped before then skip the
     * requirement matching entirely.
     */
    private GetTeamRequirementListRes.GetTeamRequirementListObj teamRequirement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_nurse_service2);
        setBarColor();
        setBarBack();
        setBarTvText(2, "");
        setBarTvText(1, "服务项目");
        initViews();

        // A missing "bean" extra leaves this null, which selects the non-order mode used
        // throughout: the personal requirement list, no team lookup and no organization count.
        orderEvent = (OrderListEvent) getIntent().getSerializableExtra("bean");

        loader = new ServiceTypeRequest(this);
        loader.setListener(new ServiceTypeRequest.ResultListener() {
            @Override
            public void onSuccess(Object data) {
                dismissLoading();
                NurseServiceTypeRes res = (NurseServiceTypeRes) data;
                serviceSwitch = res.getObj();
                // The announcement banner is switched on only when classificationSwitch is exactly
                // "0"; any other value or a null switch leaves the banner's visibility as the
                // layout set it.
                if (serviceSwitch != null && TextUtils.equals("0", serviceSwitch.getClassificationSwitch())) {
                    tipsView.setVisibility(View.VISIBLE);
                    tipsView.setText(serviceSwitch.getAnnouncementContent());
                }
                ArrayList<NurseServiceTypeRes.AllService> datas = res.getList();
                // An empty or missing category list counts as a load failure; otherwise the first
                // category's services are shown until another title is tapped.
                if (datas != null && datas.size() > 0) {
                    allServices.addAll(datas);
                    if (allServices.size() > 0) {
                        serviceDetails.clear();
                        serviceDetails.addAll(allServices.get(0).getList());
                    }
                    detailAdapter.notifyDataSetChanged();
                    titleAdapter.notifyDataSetChanged();
                } else {
                    loadingFailed();
                }
            }

            @Override
            public void onError(String error) {
                dismissLoading();
                loadingFailed();
            }
        });
        loader.request();
        // Both callbacks of this request call dismissLoading, so the indicator shown here is
        // cleared on success and on error.
        showLoading();
        loadServiceCount();

        //带有订单信息时加载团队需求
        if (orderEvent != null) {
            LogUtil.log("mOrderList ", new Gson().toJson(orderEvent));
            loadTeamRequirement();
        }
        EventBus.getDefault().register(this);
    }

    /**
     * Fetches the number of requirements and shows it as a badge. A count above 0 is shown as
     * text, and 0 or less hides it. With no logged-in user it shows a toast, opens the login
     * screen and sends nothing.
     */
    private void loadServiceCount() {
        UserPat pat = application.getUser();
        if (pat == null) {
            ToastUtil2.showToast("请登录");
            IntentUtil.startActivity(application.getActivityClass("MAccountLoginActivity"));
            return;
        }
        ServiceStatRequester requester = new ServiceStatRequester(this);
        requester.getRequest().loginUserId = pat.id;
        //带有订单信息时
        if (orderEvent != null) {
            requester.switchToOrganization();
        }
        requester.setListener(new ServiceStatRequester.Listener() {
            @Override
            public void onSuccess(Object data) {
                GetRequirementCountRes res = (GetRequirementCountRes) data;
                // A non-zero code or a null obj leaves the badge exactly as it was.
                if (res.code == 0) {
                    if (res.obj != null) {
                        int count = res.obj.serviceNum;
                        if (count > 0) {
                            countView.setVisibility(View.VISIBLE);
                            countView.setText(count + "");
                        } else {
                            countView.setVisibility(View.GONE);
                        }
                    }
                }
            }

            // Errors are ignored, so the badge keeps its previous state.
            @Override
            public void onError(String error) {
            }
        });

        requester.request();
    }

    private void initViews() {
        requirementLayout = findViewById(R.id.rl_requirement);
        requirementLayout.setOnClickListener(this);
        countView = (TextView) findViewById(R.id.tv_count);
        tipsView = (TextView) findViewById(R.id.tv_tips);
        bottomView = findViewById(R.id.view_bottom);
        serviceRecyclerView = (RecyclerView) findViewById(R.id.rc_service);
        titleRecyclerView = (RecyclerView) findViewById(R.id.rc_title);
        titleRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        serviceRecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter holds serviceDetails itself, which is why the title click refills that list
        // instead of building a new one.
        detailAdapter = new ServiceDetailAdapter(serviceDetails, getResources(), this);
        serviceRecyclerView.setAdapter(detailAdapter);
        detailAdapter.setOnItemClickListener(new ServiceDetailAdapter.Listener() {
            @Override
            public void onItemClick(int position, Object object) {
                NurseServiceTypeRes.AllService.ServiceDetails bean = (NurseServiceTypeRes.AllService.ServiceDetails) object;
                // Without an order the tapped service is passed on unchanged.
                if (orderEvent != null) {
                    boolean isFind = false;
                    // 需求过来  处置项目id相同的  得到需求的选项
                    if (teamRequirement != null && teamRequirement.exist) {
                        ArrayList<GetTeamRequirementListRes.ServiceObj> serviceList = teamRequirement.serviceList;
                        if (serviceList != null) {
                            for (GetTeamRequirementListRes.ServiceObj requirementService : serviceList) {
                                ArrayList<GetTeamRequirementListRes.ServiceDetailsObj> list = requirementService.serviceDetailList;
                                for (GetTeamRequirementListRes.ServiceDetailsObj requirementDetail : list) {
                                    NurseServiceTypeRes.AllService.ServiceDetails chooseService = requirementDetail.classificationDetailVo;
                                    // A requirement detail matches when the id of its
                                    // classificationDetailVo equals the tapped service's id; for
                                    // example, tapping service "12" copies the data of the detail
                                    // whose classificationDetailVo id is "12".
                                    if (TextUtils.equals(bean.getId(), chooseService.getId())) {
                                        isFind = true;
                                        //id相同的需求
                                        orderEvent.patientIds = requirementDetail.patientList;
                                        ArrayList<String> images = requirementDetail.imageUrls;
                                        // With no images, imageUrls is cleared, because the same
                                        // orderEvent is reused on every tap.
                                        orderEvent.imageUrls = "";
                                        if (images != null && images.size() > 0) {
                                            String newImage = "";
                                            // Joins the URLs with commas, e.g. ["a.jpg","b.jpg"]
                                            // gives "a.jpg,b.jpg". Because the test is on the
                                            // joined text being empty, a blank first entry adds no
                                            // leading comma: ["","b.jpg"] gives "b.jpg".
                                            for (int i = 0; i < images.size(); i++) {
                                                if (TextUtils.isEmpty(newImage)) {
                                                    newImage = images.get(i);
                                                } else {
                                                    newImage = newImage + "," + images.get(i);
                                                }
                                            }
                                            orderEvent.imageUrls = newImage;
                                        }
                                        orderEvent.description = requirementDetail.diseaseDesc;
                                        ArrayList<GetToolsRes.ToolsDetails> consumes = requirementDetail.optionConsumablesList;
                                        // Cleared before joining for the same reason as imageUrls:
                                        // the same orderEvent carries the previous tap's tools
                                        // otherwise.
                                        orderEvent.toolsId = "";
                                        if (consumes != null && consumes.size() > 0) {
                                            String toolId = "";
                                            // Consumable ids are joined the same way as the
                                            // images, e.g. ids "3" and "7" give "3,7".
                                            for (int i = 0; i < consumes.size(); i++) {
                                                if (TextUtils.isEmpty(toolId)) {
                                                    toolId = consumes.get(i).getId();
                                                } else {
                                                    toolId = toolId + "," + consumes.get(i).getId();
                                                }
                                            }
                                            orderEvent.toolsId = toolId;
                                        }
                                        // This break leaves only the inner loop, so the scan
                                        // continues through the remaining services, and a later
                                        // matching detail overwrites the fields set here.
                                        break;
                                    }
                                }
                            }
                            // With no match, the copied fields are cleared so that data from an
                            // earlier tap does not reach this service. The reset happens only when
                            // serviceList is non-null.
                            if (!isFind) {
                                orderEvent.toolsId = "";
                                orderEvent.description = "";
                                orderEvent.patientIds = null;
                                orderEvent.imageUrls = "";
                            }
                        }

                    }
                    // Every tapped service receives this same orderEvent instance, so later taps
                    // change the object earlier services point to.
                    bean.orderListEvent = orderEvent;
                }
                // 进入对应的详情界面
                IntentUtil.startActivity(ServiceDetailsActivity2.class, bean);
            }
        });

        titleAdapter = new ServiceTitleAdapter(allServices, getResources(), this);
        titleRecyclerView.setAdapter(titleAdapter);
        titleAdapter.setOnItemClickListener(new ServiceTitleAdapter.Listener() {
            @Override
            public void onItemClick(int i, Object object) {

                // 更新底部背景以及详情
                if (i == allServices.size() - 1) {
                    bottomView.setBackgroundResource(R.drawable.shape_coner_10_gray_right_up);
                } else {
                    bottomView.setBackgroundResource(R.color.gray_f0);
                }
                NurseServiceTypeRes.AllService bean = (NurseServiceTypeRes.AllService) object;
                serviceDetails.clear();
                // Refills the shared list in place, so the single notify below is enough for the
                // detail adapter.
                serviceDetails.addAll(bean.getList());
                detailAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onOptionClick() {
        // Opens the older ServiceDetailsActivity with no data.
        IntentUtil.startActivity(ServiceDetailsActivity.class);
    }

    @Override
    public void onResponse(int what, Object data, String error, String from) {
        LogUtil.log("what ", what + "");
        switch (what) {
            case 800:
                NurseServiceTypeRes res = (NurseServiceTypeRes) data;
                break;
        }
    }

    @Override
    protected void onViewClick(int id) {
        // The requirement entry opens the personal requirement list when there is no order and the
        // team requirement list when there is one; every other id falls through to the base class.
        if (id == R.id.rl_requirement) {
            if (orderEvent == null) {
                IntentUtil.startActivity(RequirementListActivity2.class);
            } else {
                IntentUtil.startActivity(TeamRequirementListActivity2.class);
            }

        } else {
            super.onViewClick(id);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(RefreshListEvent222 event) {
        finish();
    }


    /**
     * Reloads both the count and the team requirement. Unlike onCreate, this calls
     * loadTeamRequirement even when no order was passed in.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(AddressEvent addressEvent) {
        loadServiceCount();
        loadTeamRequirement();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the register call at the end of onCreate; without it the bus
        // would keep this finished activity as a subscriber.
        EventBus.getDefault().unregister(this);
    }

    //获得团队需求
    private void loadTeamRequirement() {
        // With no logged-in user it returns silently, unlike loadServiceCount, which sends the
        // user to log in.
        UserPat pat = application.getUser();
        if (pat == null) {
            return;
        }
        TeamRequirementRequest teamRequirementRequest = new TeamRequirementRequest(this);
        teamRequirementRequest.getRequest().loginUserId = pat.id;
        teamRequirementRequest.setListener(new TeamRequirementRequest.Listener() {
            @Override
            public void onSuccess(Object data) {
                dismissLoading();
                GetTeamRequirementListRes res = (GetTeamRequirementListRes) data;
                if (res.code == 0) {
                    // Only a zero code replaces teamRequirement; a non-zero code keeps the
                    // previous value and shows the server message.
                    teamRequirement = res.obj;
                } else {
                    ToastUtil2.showToast(res.msg);
                }
            }

            @Override
            public void onError(String error) {
                dismissLoading();
                ToastUtil2.showToast(error);
            }
        });
        teamRequirementRequest.request();
        // Both callbacks call dismissLoading, so this indicator is cleared whether the request
        // succeeds or fails.
        showLoading();
    }

}
