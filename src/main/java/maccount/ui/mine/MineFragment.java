/*
 * Builds and drives the signed-in user's account page. onInit binds views and click handlers, and
 * refreshUserInfo fills the header from application.getUser(), then starts a menu request and a
 * VIP request whose callbacks both edit the shared menuItems list. The menu reply copies the
 * MY_MENU entries into menuItems and drops the team entry for non-admins. refreshVipState then
 * drops the 4000022 entry once a non-member answer is known, and since the two replies can arrive
 * in either order, both callbacks call it. Grid taps and row clicks route to activities by code or
 * view id, while the cache, out_login_tv and service-call prompts share one CallDialog whose
 * outcome onDialogBack routes by pendingAction. EventBus events and onResponse feed back into
 * refreshUserInfo, the unread badge and the service-phone flow.
 */
package maccount.ui.mine;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;

import com.retrofits.utils.JsonUtil;

import maccount.R;
import maccount.net.manager.user.NetHelper;
import maccount.ui.activity.account.MAccountAccountActivity;
import maccount.ui.activity.help.AboutActivity;
import maccount.ui.event.AccountEvent;
import maccount.ui.menu.MenuAdapter;

import modulebase.utils.image.ImageLoader;
import modulebase.util.common.CacheUtil;
import modulebase.util.common.DateUtil;
import modulebase.util.common.IntentUtil;
import modulebase.utils.common.LogUtil;
import modulebase.utils.screen.ScaleHelper;
import modulebase.util.common.ToastUtil2;
import modulebase.utils.other.UserHelper;
import modulebase.db.manager.DbInitializer;
import modulebase.net.manager.update.UpdateChecker;
import modulebase.net.manager.check.MenuRequest;
import modulebase.net.manager.check.VipRequest;
import modulebase.net.manager.service.NetPresenter;
import modulebase.net.res.check.CheckIsShowRes;
import modulebase.net.res.check.CheckIsVipRes;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.activity.CertificationActivity;
import modulebase.ui.page.BaseDialog;
import modulebase.ui.event.MsgNewEvent;
import modulebase.ui.event.PatCardEvent;
import modulebase.ui.event.UserHeadEvent;
import modulebase.ui.view.dialog.CallDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A page-style dialog for the user's own account. It shows the profile header, a server-driven
 * menu grid, fixed shortcut rows and a few confirm prompts. It registers on the default EventBus
 * in onInit and unregisters in onDestroy.
 */
public class MineFragment extends BaseDialog implements View.OnClickListener {
    /**
     * Unread-count label; onBack(MsgNewEvent) sets its text and hides it when the count is zero.
     */
    TextView consultSizeText;
    private TextView versionText;
    /**
     * Selects what onDialogBack does when the shared CallDialog returns: 1 dials servicePhone, 2
     * opens Main2Activity, 666 clears the cache. It must be set before each show(), because the
     * one dialog instance serves all three prompts. Starts at -1, which matches none of them.
     */
    public int pendingAction = -1;
    /**
     * Created lazily by the first prompt and then reused; each path that shows it sets
     * pendingAction, its message, its buttons and its listener again before show().
     */
    private CallDialog dialog;
    private ImageView headImage, sexImage;
    private TextView nameText, infoText;
    private NetPresenter netPresenter;
    private NetHelper netHelper;
    private RecyclerView menuRecycler;
    private MenuAdapter menuAdapter;
    private String servicePhone;
    /**
     * Set by refreshUserInfo; the invitation long-press reads it and does nothing while it is
     * still null.
     */
    private UserPat userPat;
    private View teamView, vipQuestionView;
    private TextView invitationCodeText;
    /**
     * Backing list handed to menuAdapter; onMenuClick uses adapter positions as indexes into it,
     * so every change to it is followed by notifyDataSetChanged.
     */
    ArrayList<CheckIsShowRes.CheckIsShowObj2> menuItems = new ArrayList<>();
    /**
     * Taken from vipObj after a successful VIP reply; when set, its id is passed to the
     * health-question page.
     */
    private CheckIsVipRes.CheckIsVipObj2 healthMember;
    /**
     * Null until the VIP request succeeds with code 0; refreshVipState reads null as "answer not
     * known yet".
     */
    private CheckIsVipRes.CheckIsVipObj vipObj;

    public MineFragment(Context context) {
        super(context);
    }

    @Override
    protected void onInit() {
        // The layout must be set before any findViewById below, or every lookup returns null.
        setContentView(R.layout.maccount_page_mine2);
        teamView = findViewById(R.id.rl_team);
        teamView.setOnClickListener(this);
        headImage = (ImageView) findViewById(R.id.user_head_iv);
        nameText = (TextView) findViewById(R.id.user_name_tv);
        infoText = (TextView) findViewById(R.id.user_info_tv);
        sexImage = (ImageView) findViewById(R.id.iv_sex);
        versionText = (TextView) findViewById(R.id.version_tv);
        invitationCodeText = (TextView) findViewById(R.id.tv_invitation_code);
        // Returns true in both branches so the long-press is consumed and no click is delivered
        // after it.
        invitationCodeText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (userPat == null) {
                    return true;
                }
                ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboardManager.setText(userPat.getInvitationCode());
                ToastUtil2.showToast("复制成功");
                return true;
            }
        });

        findViewById(R.id.rl_certification).setOnClickListener(this);
        findViewById(R.id.my_discount_tv).setOnClickListener(this);
        findViewById(R.id.user_rl).setOnClickListener(this);
        findViewById(R.id.my_integral_tv).setOnClickListener(this);
        findViewById(R.id.invitation_rl).setOnClickListener(this);

        menuRecycler = (RecyclerView) findViewById(R.id.rc_item);
        // Four spans, vertical; with equal-height cells, 10 entries fill rows of 4, 4 and 2.
        // Overriding canScrollVertically turns off the grid's own vertical scrolling.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(4, RecyclerView.VERTICAL) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        menuRecycler.setLayoutManager(manager);
        menuAdapter = new MenuAdapter(menuItems, context.getResources(), context);
        // Entries are matched by identificationCode, not by position, so server order and the
        // filters do not affect routing, and an unknown code does nothing. Unlike onClick, this
        // path does not check for a signed-in user first.
        menuAdapter.setOnMenuClickListener(new MenuAdapter.OnMenuClickListener() {
            @Override
            public void onMenuClick(int position) {
                // The position must still be valid for menuItems at tap time, which holds while
                // every list change is followed by notifyDataSetChanged.
                CheckIsShowRes.CheckIsShowObj2 menuItem = menuItems.get(position);
                LogUtil.log("ssss", JsonUtil.toJson(menuItem));
                // Opens the same page, with the same "2" argument, as the my_consult_tv row.
                if (TextUtils.equals("4000001", menuItem.identificationCode)) {
                    Class clazz = application.getActivityClass("MDocQueryActivity");
                    IntentUtil.startActivity(clazz, "2");
                } else if (TextUtils.equals("4000002", menuItem.identificationCode)) {//我的网络门诊
                    IntentUtil.startActivity(application.getActivityClass("MRoomOrderActivity"));
                } else if (TextUtils.equals("4000003", menuItem.identificationCode)) {//我的AI医生
                    IntentUtil.startActivity(application.getActivityClass("AiConsultOrderActivity"));
                } else if (TextUtils.equals("4000004", menuItem.identificationCode)) {//我的处方
                    IntentUtil.startActivity(application.getActivityClass("PrescriptionPatActivity"));
                } else if (TextUtils.equals("4000005", menuItem.identificationCode)) {//我的购药
                    IntentUtil.startActivity(application.getActivityClass("DrugPresActivity"));
                } else if (TextUtils.equals("4000006", menuItem.identificationCode)) {//我的护理单
                    IntentUtil.startActivity(application.getActivityClass("NurseOrderActivityDemind2"));
                } else if (TextUtils.equals("4000007", menuItem.identificationCode)) {
                    IntentUtil.startActivity(application.getActivityClass("DrugOrderListActivity"));
                } else if (TextUtils.equals("4000008", menuItem.identificationCode)) {//缴费记录
                    IntentUtil.startActivity(application.getActivityClass("MMinePayRecordActivity"));
                } else if (TextUtils.equals("4000009", menuItem.identificationCode)) {//健康档案
                    IntentUtil.startActivity(application.getActivityClass("MMineRecordsActivity"));
                } else if (TextUtils.equals("4000010", menuItem.identificationCode)) {//电子发票
                    IntentUtil.startActivity(application.getActivityClass("HospitalInvoiceHisActivity"), "222");
                } else if (TextUtils.equals("4000011", menuItem.identificationCode)) {//常用患者
                    IntentUtil.startActivity(application.getActivityClass("CardsActivity"));
                } else if (TextUtils.equals("4000012", menuItem.identificationCode)) {//联系客服
                    // First tap fetches the number and shows the call prompt from onResponse.
                    // Later taps prompt at once.
                    if (TextUtils.isEmpty(servicePhone)) {
                        showLoading();
                        // initRequest runs before each request so the same presenter can be reused
                        // across taps; servicePhone is filled in onResponse under code 6200.
                        netPresenter.initRequest();
                        netPresenter.request();
                    } else {
                        callService();
                    }
                } else if (TextUtils.equals("4000013", menuItem.identificationCode)) {//关于我们
                    IntentUtil.startActivity(AboutActivity.class);
                } else if (TextUtils.equals("4000014", menuItem.identificationCode)) {//分享APP
                    IntentUtil.startActivity(application.getActivityClass("ShareAppActivity"));
                } else if (TextUtils.equals("4000015", menuItem.identificationCode)) {//授权管理
                    IntentUtil.startActivity(application.getActivityClass("AuthorizeDataQueryActivity"));
                } else if (TextUtils.equals("4000016", menuItem.identificationCode)) {//意见建议
                    IntentUtil.startActivity(application.getActivityClass("SubmitAdviceActivity"));
                } else if (TextUtils.equals("4000017", menuItem.identificationCode)) {//我的援助订单
                    IntentUtil.startActivity(application.getActivityClass("SupportOrderListActivity"));
                } else if (TextUtils.equals("4000018", menuItem.identificationCode)) {//我的挂号
                    IntentUtil.startActivity(application.getActivityClass("RegisteredOrderActivity"));
                } else if (TextUtils.equals("4000019", menuItem.identificationCode)) {//我的处方支付
                    IntentUtil.startActivity(application.getActivityClass("PrescriptionDrugPayActivity"), "", "1");
                } else if (TextUtils.equals("4000020", menuItem.identificationCode)) {//我的积分
                    IntentUtil.startActivity(application.getActivityClass("MMineIntegralActivity2"));
                } else if (TextUtils.equals("4000021", menuItem.identificationCode)) {//我的优惠
                    IntentUtil.startActivity(application.getActivityClass("MMineDiscountsActivity"));
                } else if (TextUtils.equals("4000022", menuItem.identificationCode)) {
                    // healthMember is only set after a successful VIP reply, so a tap before that
                    // opens the page without an id.
                    if (healthMember != null) {
                        IntentUtil.startActivity(application.getActivityClass("HealthQuestionVipActivity"), healthMember.id + "");
                    } else {
                        IntentUtil.startActivity(application.getActivityClass("HealthQuestionVipActivity"));
                    }
                } else if (TextUtils.equals("4000023", menuItem.identificationCode)) {//实名认证
                    IntentUtil.startActivity(CertificationActivity.class, "subject");
                } else if (TextUtils.equals("4000024", menuItem.identificationCode)) {//清理缓存
                    // Same prompt as the rl_clear row; setting pendingAction to 666 before show()
                    // is what makes onDialogBack clear the cache when button 2 is pressed.
                    if (dialog == null) {
                        dialog = new CallDialog(context);
                    }
                    pendingAction = 666;
                    dialog.setBtnText("取消", "确定");
                    dialog.setMsg("确定清理缓存？");
                    dialog.setMsgGravity(Gravity.CENTER);
                    dialog.setBtnColor(0xff999999, 0xff1a9b89);
                    dialog.setOnDialogBackListener(MineFragment.this);
                    dialog.show();
                } else if (TextUtils.equals("4000025", menuItem.identificationCode)) {//我的团队
                    IntentUtil.startActivity(application.getActivityClass("TeamMainActivity2"));
                }
            }
        });
        menuRecycler.setAdapter(menuAdapter);
        findViewById(R.id.tv_ai_consult).setOnClickListener(this);
        findViewById(R.id.my_consult_tv).setOnClickListener(this);
        findViewById(R.id.tv_pay_record).setOnClickListener(this);
        findViewById(R.id.tv_health_record).setOnClickListener(this);
        findViewById(R.id.tv_common_pat).setOnClickListener(this);
        findViewById(R.id.tv_connect_service).setOnClickListener(this);
        findViewById(R.id.tv_about_us).setOnClickListener(this);
        findViewById(R.id.check_version_rl).setOnClickListener(this);
        findViewById(R.id.out_login_tv).setOnClickListener(this);
        findViewById(R.id.rl_setting).setOnClickListener(this);

        findViewById(R.id.tv_authorize).setOnClickListener(this);
        findViewById(R.id.tv_advice).setOnClickListener(this);
        findViewById(R.id.tv_shop).setOnClickListener(this);
        findViewById(R.id.my_net_outpatient_tv).setOnClickListener(this);
        findViewById(R.id.my_recipe_tv).setOnClickListener(this);
        findViewById(R.id.tv_e_invoice).setOnClickListener(this);
        findViewById(R.id.my_drugs_tv).setOnClickListener(this);
        findViewById(R.id.rl_clear).setOnClickListener(this);
        findViewById(R.id.rl_judge).setOnClickListener(this);

        findViewById(R.id.tv_support).setOnClickListener(this);
        findViewById(R.id.tv_nurse_order).setOnClickListener(this);
        findViewById(R.id.tv_share_app).setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
        consultSizeText = (TextView) findViewById(R.id.consult_size_tv);
        // Both helpers take this dialog as their owner, and results come back through
        // onResponse.
        netHelper = new NetHelper(this);
        netPresenter = new NetPresenter(this);
        EventBus.getDefault().register(this);
        vipQuestionView = findViewById(R.id.rl_vip_question);
        vipQuestionView.setOnClickListener(this);
    }

    @Override
    public void refreshData() {
        // Only delegates; all refresh work is done in refreshUserInfo.
        refreshUserInfo();
    }

    /**
     * Reloads the header from application.getUser() and starts the menu and VIP requests again, so
     * each call issues one of each, and their replies change menuItems later. A null user leaves
     * every view as it was and sends no request.
     */
    public void refreshUserInfo() {
        userPat = application.getUser();
        if (userPat == null) {
            return;
        }
        // The views are not bound yet if onInit has not run, so the refresh is skipped rather
        // than writing to null views.
        if (nameText == null) {
            return;
        }
        // The default head image is chosen from patGender and used by the loader when patAvatar
        // does not load.
        ImageLoader.loadImage(context, userPat.patAvatar, UserHelper.getDefaultHead(userPat.patGender), headImage);
        nameText.setText(userPat.patName);
        // Only an exact match with the male label shows the male icon; any other first element
        // shows the female icon.
        if (TextUtils.equals("男", userPat.getUserInfo()[0])) {
            sexImage.setImageResource(R.drawable.icons_gender_male);
        } else {
            sexImage.setImageResource(R.drawable.icons_gender_female);
        }
        infoText.setText(DateUtil.formatPhone(userPat.patMobile));
        versionText.setText("v " + ScaleHelper.getInstance().getVersionName());
        // Calls onBack directly instead of posting on the bus, so only this page handles it; the
        // class tag is set for onBack's toCompareTag check.
        MsgNewEvent msgNewEvent = new MsgNewEvent();
        msgNewEvent.type = 0;
        msgNewEvent.setClsName(MineFragment.class);
        onBack(msgNewEvent);
        loadMenu();

        VipRequest vipRequest = new VipRequest(this);
        vipRequest.getRequest().loginUserId = application.getUser().id;
        vipRequest.setCallback(new VipRequest.VipCallback() {
            @Override
            public void onSuccess(Object t) {
                CheckIsVipRes vipRes = (CheckIsVipRes) t;
                // Only code 0 stores the result. Any other code shows the server message and
                // leaves vipObj unchanged, so an earlier answer still governs filtering.
                if (vipRes.code == 0) {
                    vipObj = vipRes.obj;
                    if (vipObj != null) {
                        healthMember = vipObj.healthMemberVo;
                    }
                    refreshVipState();
                } else {
                    ToastUtil2.showToast(vipRes.msg);
                }
            }

            @Override
            public void onFailure(String error) {
                ToastUtil2.showToast(error);
            }
        });
        vipRequest.request();

        // An empty code leaves whatever text the view already showed.
        String invitationCode = userPat.getInvitationCode();
        if (!TextUtils.isEmpty(invitationCode)) {
            invitationCodeText.setText(invitationCode + "   (长按复制)");
        }

    }

    //刷新vip状态
    private void refreshVipState() {
        // Without a VIP result nothing is decided yet. The VIP callback calls this again once
        // the answer arrives, and only a non-member then loses the 4000022 entry.
        if (vipObj == null) {
            return;
        }
        // A member ("1") leaves everything as it is. Any other value, null included, hides the VIP
        // row and removes the first 4000022 entry. With an empty menu only the row is hidden, and
        // the adapter is not notified.
        if (!TextUtils.equals("1", vipObj.isHealthMember)) {
            vipQuestionView.setVisibility(View.GONE);

            if (menuItems != null && menuItems.size() > 0) {
                for (CheckIsShowRes.CheckIsShowObj2 menuItem : menuItems) {
                    if (TextUtils.equals("4000022", menuItem.identificationCode)) {
                        // The break right after remove is required: taking another step of a
                        // for-each over an ArrayList after removing from it throws
                        // ConcurrentModificationException. It also means only the first match is
                        // removed.
                        menuItems.remove(menuItem);
                        break;
                    }
                }
                menuAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * On success, each module whose moudleType is MY_MENU and whose list is non-empty replaces
     * menuItems entirely, so if several such modules come back, the last one wins. An empty or
     * missing list keeps the menu already shown.
     */
    private void loadMenu() {
        MenuRequest menuRequest = new MenuRequest(this);

        menuRequest.setCallback(new MenuRequest.MenuCallback() {
            @Override
            public void onSuccess(Object t) {
                CheckIsShowRes checkIsShowRes = (CheckIsShowRes) t;
                if (checkIsShowRes.code == 0) {
                    ArrayList<CheckIsShowRes.CheckIsShowObj1> modules = checkIsShowRes.list;
                    if (modules != null && modules.size() > 0) {
                        for (int i = 0; i < modules.size(); i++) {
                            CheckIsShowRes.CheckIsShowObj1 module = modules.get(i);
                            if (TextUtils.equals("MY_MENU", module.moudleType)) {//我的中心模块
                                ArrayList<CheckIsShowRes.CheckIsShowObj2> moduleMenus = module.appMenuControlVoList;
                                if (moduleMenus != null && moduleMenus.size() > 0) {
                                    // Clearing drops the filtering done on the previous copy,
                                    // which is why the team and VIP filters below run again on the
                                    // new items.
                                    menuItems.clear();
                                    menuItems.addAll(moduleMenus);
                                    //判断角色，非管理员隐藏团队入口
                                    UserPat userPat = application.getUser();
                                    // A missing user counts as non-admin, so the team row and the
                                    // 4000025 grid entry are both hidden.
                                    if (userPat == null || (!userPat.postStationAdmin)) {
                                        teamView.setVisibility(View.GONE);
                                        for (CheckIsShowRes.CheckIsShowObj2 filter : menuItems) {
                                            if (TextUtils.equals("4000025", filter.identificationCode)) {
                                                // The same break rule as in refreshVipState applies:
                                                // the loop must end right after the removal.
                                                menuItems.remove(filter);
                                                break;
                                            }
                                        }
                                    }

                                    // Applies the VIP filter in case the VIP reply arrived first;
                                    // if it has not, vipObj is null and the VIP callback filters
                                    // later.
                                    refreshVipState();
                                    menuAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                } else {
                    // A non-zero code shows the server message and keeps the current menu.
                    ToastUtil2.showToast(checkIsShowRes.msg);
                }
            }

            @Override
            public void onFailure(String error) {
                ToastUtil2.showToast(error);
            }
        });
        menuRequest.request();
    }

    @Override
    public void onClick(View v) {
        // Every click first checks for a signed-in user; without one, any tapped view opens the
        // login page instead of its own target.
        int id = v.getId();
        if (application.getUser() == null) {
            Class clazz = application.getActivityClass("MAccountLoginActivity");
            ToastUtil2.showToast("请先登录");
            IntentUtil.startActivity(clazz);
        } else {
            if (id == R.id.invitation_rl || id == R.id.tv_invitation_code) {
                IntentUtil.startActivity(application.getActivityClass("InvitationPersonDesActivity"));
            } else if (id == R.id.rl_clear) {
                if (dialog == null) {
                    dialog = new CallDialog(context);
                }
                pendingAction = 666;
                dialog.setBtnText("取消", "确定");
                dialog.setMsg("确定清理缓存？");
                dialog.setMsgGravity(Gravity.CENTER);
                dialog.setBtnColor(0xff999999, 0xff1a9b89);
                dialog.setOnDialogBackListener(this);
                dialog.show();
            } else if (id == R.id.rl_vip_question) {
                if (healthMember != null) {
                    IntentUtil.startActivity(application.getActivityClass("HealthQuestionVipActivity"), healthMember.id + "");
                } else {
                    IntentUtil.startActivity(application.getActivityClass("HealthQuestionVipActivity"));
                }

            } else if (id == R.id.tv_register) {
                IntentUtil.startActivity(application.getActivityClass("RegisteredOrderActivity"));

            } else if (id == R.id.tv_e_invoice) {
                IntentUtil.startActivity(application.getActivityClass("HospitalInvoiceHisActivity"), "222");

            } else if (id == R.id.my_drugs_tv) {
                IntentUtil.startActivity(application.getActivityClass("DrugPresActivity"));
            } else if (id == R.id.my_net_outpatient_tv) {
                IntentUtil.startActivity(application.getActivityClass("MRoomOrderActivity"));
            } else if (id == R.id.my_recipe_tv) {
                IntentUtil.startActivity(application.getActivityClass("PrescriptionPatActivity"));
            } else if (id == R.id.user_rl) {
                IntentUtil.startActivity(application.getActivityClass("MAccountUserDataActivity"));
            } else if (id == R.id.my_integral_tv) {
                IntentUtil.startActivity(application.getActivityClass("MMineIntegralActivity2"));
            } else if (id == R.id.tv_shop) {
                IntentUtil.startActivity(application.getActivityClass("DrugOrderListActivity"));
            } else if (id == R.id.my_consult_tv) {
                Class clazz = application.getActivityClass("MDocQueryActivity");
                IntentUtil.startActivity(clazz, "2");
            } else if (id == R.id.tv_common_pat) {
                IntentUtil.startActivity(application.getActivityClass("CardsActivity"));
            } else if (id == R.id.tv_health_record) {
                IntentUtil.startActivity(application.getActivityClass("MMineRecordsActivity"));
            } else if (id == R.id.tv_pay_record) {
                IntentUtil.startActivity(application.getActivityClass("MMinePayRecordActivity"));
            } else if (id == R.id.rl_setting) {
                IntentUtil.startActivity(MAccountAccountActivity.class);
            } else if (id == R.id.check_version_rl) {
                // The cast requires the page to be built with an Activity context; any other
                // context throws ClassCastException here.
                UpdateChecker.getInstance().setActivity((Activity) context).setType(2).request();
            } else if (id == R.id.tv_about_us) {
                IntentUtil.startActivity(AboutActivity.class);
            } else if (id == R.id.tv_connect_service) {
                // The same fetch-or-prompt logic as grid code 4000012.
                if (TextUtils.isEmpty(servicePhone)) {
                    showLoading();
                    netPresenter.initRequest();
                    netPresenter.request();
                } else {
                    callService();
                }
            } else if (id == R.id.out_login_tv) {
                if (dialog == null) {
                    dialog = new CallDialog(context);
                }
                // With pendingAction 2, button 2 makes onDialogBack open Main2Activity with "1";
                // the red confirm color sets this prompt apart from the cache prompt.
                pendingAction = 2;
                dialog.setBtnText("取消", "退出");
                dialog.setMsg("确定退出登录");
                dialog.setMsgGravity(Gravity.CENTER);
                dialog.setBtnColor(0xff999999, 0xffff4859);
                dialog.setOnDialogBackListener(this);
                dialog.show();
            } else if (id == R.id.rl_team) {
                IntentUtil.startActivity(application.getActivityClass("TeamMainActivity2"));

            } else if (id == R.id.tv_nurse_order) {
                IntentUtil.startActivity(application.getActivityClass("NurseOrderActivity"));
            } else if (id == R.id.tv_share_app) {
                IntentUtil.startActivity(application.getActivityClass("ShareAppActivity"));
            } else if (id == R.id.tv_ai_consult) {
                IntentUtil.startActivity(application.getActivityClass("AiConsultOrderActivity"));
            } else if (id == R.id.tv_authorize) {
                IntentUtil.startActivity(application.getActivityClass("AuthorizeDataQueryActivity"));
            } else if (id == R.id.tv_advice) {
                IntentUtil.startActivity(application.getActivityClass("AdviceListActivity"));
            } else if (id == R.id.rl_certification) {
                IntentUtil.startActivity(CertificationActivity.class, "subject");
            } else if (id == R.id.tv_support) {
                IntentUtil.startActivity(application.getActivityClass("SupportOrderListActivity"));
            } else if (id == R.id.my_discount_tv) {
                IntentUtil.startActivity(application.getActivityClass("MMineDiscountsActivity"));
            } else if (id == R.id.rl_judge) {
                try {
                    Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(context, "您的手机没有安装Android应用市场", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        }
    }

    private void callService() {
        // Worked example: the first tap finds servicePhone empty and starts a request. If the
        // reply is empty, servicePhone becomes "nothing", so every later tap lands here and shows
        // the not-open toast without a new request. A real number shows the prompt with
        // pendingAction 1.
        if (TextUtils.isEmpty(servicePhone) || servicePhone.equals("nothing")) {
            ToastUtil2.showToast("抱歉，暂未开通");
        } else {
            if (dialog == null) {
                dialog = new CallDialog(context);
            }
            pendingAction = 1;
            dialog.setMsg("拨打客服电话\n\n" + servicePhone);
            dialog.setBtnText("取消", "拨打");
            dialog.setMsgGravity(Gravity.CENTER);
            dialog.setOnDialogBackListener(MineFragment.this);
            dialog.show();
        }
    }

    @Override
    public void onDialogBack(int requestCode, int button, String... text) {
        // requestCode is not read. pendingAction, set by whichever prompt was shown last, picks
        // the action, and only button 2 acts; pendingAction is never reset, so it keeps its last
        // value between prompts.
        if (pendingAction == 1 && button == 2) {
            IntentUtil.dial(servicePhone);
        }
        if (pendingAction == 2 && button == 2) {
            IntentUtil.startActivity(application.getActivityClass("Main2Activity"), "1");
        }
        if (pendingAction == 666 && button == 2) {
            CacheUtil.clearCache();
            ToastUtil2.showToast("清理完毕");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(MsgNewEvent event) {
        // Events tagged for other pages, and events arriving before the views are ready, are
        // dropped; only type 0 updates anything.
        if (!event.toCompareTag(this)) {
            return;
        }
        if (!isViewReady()) {
            return;
        }
        if (event.type == 0) {
            // Worked example: a count of 0 hides the label and passes 0 to the grid badge; a count
            // of 5 shows "5" and passes 5.
            int size = DbInitializer.getInstance().getUnreadCount();
            consultSizeText.setText(String.valueOf(size));
            consultSizeText.setVisibility(size == 0 ? View.GONE : View.VISIBLE);
            menuAdapter.setBadgeCount(size);
        }
    }

    @Override
    public void onResponse(int requestCode, Object t, String error, String dou) {
        // Every listed code dismisses the loading shown before its request, and every code, listed
        // or not, is then passed on to super.
        switch (requestCode) {
            case 6301:
                dismissLoading();
                break;
            case 6200://客服
                dismissLoading();
                // The cast expects the 6200 reply to carry a String; an empty one is stored as
                // "nothing", so later taps skip the request and go straight to callService's
                // toast.
                servicePhone = (String) t;
                if (TextUtils.isEmpty(servicePhone)) {
                    servicePhone = "nothing";
                    ToastUtil2.showToast("抱歉，暂未开通");
                } else {
                    callService();
                }
                break;
            case 30012:
                dismissLoading();
                // Opens the same page, with the same argument, as confirming the out_login_tv
                // prompt.
                IntentUtil.startActivity(application.getActivityClass("Main2Activity"), "1");
                break;
            case 30013:
                dismissLoading();
                break;
        }
        super.onResponse(requestCode, t, error, dou);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(PatCardEvent event) {
        // Only events tagged with this class name go further, and only types 8 and 10 refresh;
        // both do the same full refresh.
        if (!event.toCompareTag(getClass().getName())) {
            return;
        }
        switch (event.type) {
            case 8:
                refreshUserInfo();
                break;
            case 10:
                refreshUserInfo();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(AccountEvent event) {
        // A matching tag triggers a full refresh, which also restarts the menu and VIP requests.
        if (!event.toCompareTag(getClass().getName())) {
            return;
        }
        refreshUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(UserHeadEvent event) {
        // There is no tag check here, so every UserHeadEvent triggers refreshUserInfo and its two
        // requests.
        refreshUserInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call in onInit; without it, EventBus would keep this dialog as a
        // subscriber and deliver events to it after it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
