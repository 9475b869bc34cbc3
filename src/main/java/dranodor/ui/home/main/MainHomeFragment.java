/*
 * Runs the home page of the app as a dialog-based page: onInit builds the service-menu grid, the
 * news list and the doctor list, registers with EventBus, and sends the menu, home-data and
 * account-check requests. Replies arrive either through per-request listeners or through
 * onResponse, which switches on an integer method code (300 home data, 800/801 news detail, 1 news
 * list, 702 patient list). Every click first requires a logged-in user, and most of them also
 * require a hospital from application.getHos(). That hospital is chosen by clicking
 * rl_institution, which loads the list into the shared hospitals field; the pick comes back in
 * onPopupBack and is saved with SaveHosTask. consultPrice, taken from the latest home data, is
 * passed on when starting IntelligentGuidanceActivity.
 */
package dranodor.ui.home.main;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import information.net.res.SysAdSetting;

import java.util.ArrayList;
import java.util.List;

import modulebase.utils.tool.AppConfig;
import modulebase.util.common.CacheUtil;
import modulebase.util.common.IntentUtil;
import modulebase.util.common.ToastUtil2;
import modulebase.data.MsgNew;
import modulebase.net.manager.track.TrackRequest;
import modulebase.net.manager.check.ExistCheckRequest;
import modulebase.net.manager.check.MenuRequest;
import modulebase.net.res.GetAllHosRes;
import modulebase.net.res.check.CheckExistRes;
import modulebase.net.res.check.CheckIsShowRes;
import modulebase.net.res.doc.DocRes;
import modulebase.net.res.pat.IllPatRes;
import modulebase.net.res.pat.UserPat;
import modulebase.db.dao.MessageDb;
import modulebase.ui.activity.HostActivity;
import modulebase.ui.page.BaseDialog;
import modulebase.ui.event.MainChooseShopEvent;
import modulebase.ui.event.RefreshMainPat;

import com.library.baseui.utils.time.DateUtil;

import dranodor.R;
import dranodor.net.nurse.home.HomeDataLoader;
import dranodor.net.nurse.doc.DocHomeRequest;
import dranodor.net.nurse.service.HospitalListRequester;
import dranodor.net.nurse.service.PatMessageListTask;
import dranodor.net.nurse.service.SaveHosTask;
import dranodor.net.req.nurse.PatMessageReq;
import dranodor.net.req.nurse.SaveHosReq;
import dranodor.net.res.home.DocHomeRes;
import dranodor.net.res.home.DocNews;
import dranodor.net.res.nurse.PatMessageRes;
import dranodor.ui.activity.IntelligentGuidanceActivity;
import dranodor.ui.activity.ai_consult.AiDescriptionActivity;
import dranodor.ui.activity.consult.HeartConsultActivity;
import dranodor.ui.activity.consult.MDocConsultQuickActivity;
import dranodor.ui.activity.doc.MDocQueryActivity;
import dranodor.ui.activity.hos.MDocHosNewDetailsActivity;
import dranodor.ui.activity.hos.MDocHosNewsActivity;
import dranodor.ui.activity.nurse.NurseQueryActivity;
import dranodor.ui.activity.nurse2.ChooseNurseServiceActivity2;
import dranodor.ui.activity.phar.PharQueryActivity;
import dranodor.ui.adapter.home.DocAdapter;
import dranodor.ui.adapter.home.MenuAdapter;
import dranodor.ui.adapter.hospital.NewsAdapter;
import dranodor.ui.bean.NewsDetailBean;
import dranodor.ui.event.RefreshListEvent222;
import dranodor.ui.event.SexAndAgeEvent;
import dranodor.ui.view.ChooseConsultPopup;
import dranodor.ui.view.HospitalPickerPopup;
import dranodor.ui.view.MDocBannerRl;

import lorrizo.net.manager.card.PatCardRequest;
import lorrizo.ui.activity.chooseDefault.ChoosePatRecordActivity;
import lorrizo.ui.express.RefreshPatCardEvent;

import maccount.net.help.HelpDetailsRequest;
import maccount.net.res.help.HelpDetailsRes;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The same instance is passed as the owner to every request and popup, so their replies and
 * choices come back through onResponse and onPopupBack.
 */
public class MainHomeFragment extends BaseDialog implements View.OnClickListener{

    /**
     * Unread-message badge: loadMessageCount shows it with the size of the returned list when that
     * size is above zero, and hides it when the list is empty.
     */
    private TextView countText;
    /**
     * NewsAdapter is given this list itself, so case 1 of onResponse appends to it and then
     * notifies. The list is never cleared here, so each delivery adds rows after the ones already
     * shown.
     */
    List<DocNews> newsList = new ArrayList<>();
    /**
     * First element of getCOnsultPrice() from the last home data shown; it stays null until
     * showHomeData has run with data.
     */
    private String consultPrice;
    private RecyclerView menuRecycler,docList;
    private ViewPager bannerPager;
    private ArrayList<ImageView> bannerDots =new ArrayList<>();
    private ChooseConsultPopup docOnlinePopup;
    private HospitalPickerPopup hospitalPopup;
    private PatCardRequest patCardRequest;
    private MDocBannerRl banner;
    private PatMessageListTask patMessageRequest;
    /**
     * Auto-advances bannerPager through three pages (indices 0, 1, 2). Each tick drops any queued
     * duplicate ticks, moves one page forward, and reschedules itself after bannerDelayMillis.
     * Example: item 1 goes to 2, and item 2 wraps back to 0.
     */
    private Handler bannerHandler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == bannerMsgWhat) {
                // With no handler left there is nothing to reschedule, so the cycle ends here.
                if (bannerHandler == null) {
                    return;
                }
                //只保留最新的一条消息
                bannerHandler.removeMessages(bannerMsgWhat);
                //如果 是第三页，跳转到首页
                if (bannerPager.getCurrentItem() == 2) {
                    bannerPager.setCurrentItem(0);
                } else {
                    //否则，下一页
                    bannerPager.setCurrentItem(bannerPager.getCurrentItem() + 1);
                }
                //继续循环
                bannerHandler.sendEmptyMessageDelayed(bannerMsgWhat, bannerDelayMillis);
            }
        }
    };

    /**
     * Message code that marks a banner tick; handleMessage ignores other codes.
     */
    private int bannerMsgWhat=1111;
    /**
     * 5 seconds between banner page changes.
     */
    private long bannerDelayMillis=5*1000;
    private HomeDataLoader dataLoader;
    private DocHomeRequest homeRequest;

    /**
     * Filled from the HOME_PAGE_MECHANISM module in loadMenus; no adapter here shows it.
     */
    ArrayList<CheckIsShowRes.CheckIsShowObj2> homeMenus=new ArrayList<>();
    /**
     * Filled from the HOME_PAGE_SERVICE module. MenuAdapter holds this same list, so it is
     * refilled in place and positions from clicks index straight into it.
     */
    ArrayList<CheckIsShowRes.CheckIsShowObj2> serviceMenus=new ArrayList<>();

    /**机构*/
    private HospitalListRequester institutionRequest;
    /**
     * Set when the hospital list loads successfully, and indexed later by the position returned in
     * onPopupBack.
     */
    private ArrayList<GetAllHosRes.HosipitalDetails> hospitals;
    private HostActivity hostActivity;
    private SaveHosTask saveHosRequest;
    private MenuAdapter menuAdapter;
    private NewsAdapter newsAdapter;
    /**
     * The context must be a HostActivity or the cast throws ClassCastException; the popups are
     * built with it.
     */
    public MainHomeFragment(Context context){
        super(context);
        hostActivity = (HostActivity) context;
    }

    @Override
    protected void onInit() {
        setContentView(R.layout.pager_nurse_main_new);
        countText=(TextView) findViewById(R.id.tv_count);
        banner=(MDocBannerRl) findViewById(R.id.banner_rl);
        menuRecycler=(RecyclerView) findViewById(R.id.rc_data);
        // Four-column grid whose own vertical scrolling is turned off, so every menu row is laid
        // out in place.
        StaggeredGridLayoutManager mStaggeredGridLayoutManager=new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        menuRecycler.setLayoutManager(mStaggeredGridLayoutManager);
        menuAdapter=new MenuAdapter(serviceMenus,context.getResources(),context);
        menuAdapter.setListener(new MenuAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Menu taps need a logged-in user; otherwise the login screen opens and nothing
                // else runs.
                if (!application.isLogin()) {
                    ToastUtil2.showToast("请登录");
                    IntentUtil.startActivity(application.getActivityClass("MAccountLoginActivity"));
                    return;
                }
                CheckIsShowRes.CheckIsShowObj2 checkIsShowObj2 = serviceMenus.get(position);
                // Dispatches on the server-supplied identificationCode; a code not listed here
                // does nothing. Some branches also send a track event with a fixed number first.
                if (TextUtils.equals("2000001",checkIsShowObj2.identificationCode)){
                    TrackRequest.getInstance().track(5);
                    IntentUtil.startActivity(MDocQueryActivity.class);
                }else if (TextUtils.equals("2000002",checkIsShowObj2.identificationCode)){
                    TrackRequest.getInstance().track(2);
                    IntentUtil.startActivity(ChooseNurseServiceActivity2.class);
                }else if (TextUtils.equals("2000003",checkIsShowObj2.identificationCode)){
                    IntentUtil.startActivity(application.getActivityClass("MRoomHomePatActivity"));
                }else if (TextUtils.equals("2000004",checkIsShowObj2.identificationCode)){
                    TrackRequest.getInstance().track(1);
                    // Extras are "2" and the current consultPrice, which may still be null if no
                    // home data has arrived.
                    IntentUtil.startActivity(IntelligentGuidanceActivity.class,new String[]{"2",consultPrice});
                }else if (TextUtils.equals("2000005",checkIsShowObj2.identificationCode)){
                    IntentUtil.startActivity(application.getActivityClass("SupportWorkerMainActivity"));
                }else if (TextUtils.equals("2000006",checkIsShowObj2.identificationCode)){
                    IntentUtil.startActivity(NurseQueryActivity.class);
                }else if (TextUtils.equals("2000007",checkIsShowObj2.identificationCode)){
                    IntentUtil.startActivity(application.getActivityClass("MainActivityVaccine"));
                }else if (TextUtils.equals("2000008",checkIsShowObj2.identificationCode)){
                    IntentUtil.startActivity(PharQueryActivity.class);
                }
            }
        });
        menuRecycler.setAdapter(menuAdapter);

        // All these views share onClick, which branches on the view id.
        findViewById(R.id.tv_search).setOnClickListener(this);
        findViewById(R.id.rl_count).setOnClickListener(this);
        findViewById(R.id.rl_shop).setOnClickListener(this);
        findViewById(R.id.rl_health_head).setOnClickListener(this);
        findViewById(R.id.rl_position).setOnClickListener(this);
        findViewById(R.id.rl_institution).setOnClickListener(this);
        findViewById(R.id.rl_doc_online).setOnClickListener(this);
        findViewById(R.id.rl_nurse_to_door).setOnClickListener(this);
        findViewById(R.id.rl_drug).setOnClickListener(this);
        findViewById(R.id.rl_health).setOnClickListener(this);
        findViewById(R.id.rl_user).setOnClickListener(this);
        findViewById(R.id.iv_disease).setOnClickListener(this);
        findViewById(R.id.iv_heart_consult).setOnClickListener(this);
        findViewById(R.id.iv_vaccine).setOnClickListener(this);

        // The news rows show newsList; a tapped row's article comes back as 800.
        RecyclerView newsRecycler = (RecyclerView) findViewById(R.id.rc_news);
        newsRecycler.setLayoutManager(new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        newsAdapter = new NewsAdapter();
        newsAdapter.setData(newsList);
        // Fetches the tapped article by its id and shows the loading indicator, which is dismissed
        // when onResponse receives 800 or 801.
        newsAdapter.setOnNewsClickListener(news -> {
            HelpDetailsRequest newsRequest = new HelpDetailsRequest(this);
            newsRequest.requestNewsById(news.id);
            newsRequest.request();
            showLoading();
        });
        newsRecycler.setAdapter(newsAdapter);

        docList=(RecyclerView) findViewById(R.id.rc_doc);
        // Like the news list, the doctor list does not scroll on its own; showHomeData sets a new
        // adapter on it each time it runs.
        docList.setLayoutManager(new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        findViewById(R.id.rl_doc).setOnClickListener(this);
        // Order matters: dataLoader and homeRequest must exist before refreshAll, because
        // refreshAll calls dataLoader without a null check. Registering with EventBus first lets
        // the subscribers below receive events from then on.
        loadMenus();
        dataLoader=new HomeDataLoader(this);
        homeRequest=new DocHomeRequest(this);
        EventBus.getDefault().register(this);
        refreshAll();
        ExistCheckRequest existRequest = new ExistCheckRequest(this);
        existRequest.initRequest();
        // The listener is attached before request so the reply cannot be missed.
        existRequest.setListener(new ExistCheckRequest.ExistCheckListener() {
            @Override
            public void onSuccess(Object data) {
                CheckExistRes checkExistRes = (CheckExistRes) data;
                // A zero code with no obj, or with isTokenExpire equal to "1", sends the user to
                // Main2Activity with extra "1". Only the expired-token case also shows a toast.
                if (checkExistRes.code == 0) {
                    CheckExistRes.CheckExistObj obj = checkExistRes.obj;
                    if (null == obj) {
                        IntentUtil.startActivity(application.getActivityClass("Main2Activity"), new String[]{"1"});
                        return;
                    }
                    if (TextUtils.equals("1", obj.isTokenExpire)) {
                        ToastUtil2.showToast("请重新登录");
                        IntentUtil.startActivity(application.getActivityClass("Main2Activity"), new String[]{"1"});
                    }
                } else {
                    ToastUtil2.showToast(checkExistRes.msg);
                }
            }
            @Override
            public void onFailure(String msg) {
                ToastUtil2.showToast(msg);
            }
        });
        existRequest.request();
    }

    @Override
    public void refreshData() {

    }

    /**
     * Showing the page only calls refreshData, whose body is empty, so no request is re-sent here;
     * reloads of home data go through refreshAll.
     */
    @Override
    public void onPageShow() {
        refreshData();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View view) {
        int id=view.getId();
        // The login gate comes before every branch, including the hospital picker.
        if (!application.isLogin()){
            ToastUtil2.showToast("请登录");
            IntentUtil.startActivity(application.getActivityClass("MAccountLoginActivity"));
            return;
        }

        // rl_doc and rl_institution are handled before the hospital check, so they work with no
        // hospital chosen.
        if (id== R.id.rl_doc){
            IntentUtil.startActivity(MDocQueryActivity.class);
        }else if (id== R.id.rl_institution){
            // The requester is created once and reused, but a new listener replaces the old one on
            // each click.
            if (institutionRequest==null){
                institutionRequest=new HospitalListRequester(this);
            }
            institutionRequest.setListener(new HospitalListRequester.ResultListener() {
                @Override
                public void onSuccess(Object data) {
                    dismissLoading();
                    GetAllHosRes res = (GetAllHosRes) data;
                    if (res.getCode() == 0) {
                        hospitals = res.getList();
                        // An empty or null list shows no popup and no message.
                        if (hospitals != null && hospitals.size() > 0) {
                            // The popup is built once and then refilled with the latest list; the
                            // user's pick comes back through onPopupBack.
                            if (hospitalPopup == null) {
                                hospitalPopup = new HospitalPickerPopup(hostActivity);
                                hospitalPopup.setOnPopupBackListener(MainHomeFragment.this);
                            }
                            hospitalPopup.setHospitals(hospitals);
                            hospitalPopup.showLocation(Gravity.BOTTOM);
                        }
                    } else {
                        ToastUtil2.showToast(res.getMsg());
                    }
                }
                @Override
                public void onError(String msg) {
                    dismissLoading();
                    ToastUtil2.showToast(msg);
                }
            });
            institutionRequest.request();
            // Both callbacks call dismissLoading, so the indicator is cleared on success and on
            // error.
            showLoading();
        }else {
            // Every remaining button needs a chosen hospital; without one only a toast is shown.
            if (application.getHos()==null){
                ToastUtil2.showToast("请选择服务机构");
                return;
            }

            if (id== R.id.iv_disease){
                IntentUtil.startActivity(application.getActivityClass("DiseaseControllerActivity"));
            }else if (id== R.id.iv_heart_consult){
                IntentUtil.startActivity(HeartConsultActivity.class);
            }else if (id== R.id.rl_shop){//商城
                // The shop branch only posts an event; whatever subscribes to it does the
                // navigation.
                EventBus.getDefault().post(new MainChooseShopEvent());
            }else if (id== R.id.rl_health_head){//头条
                if (!application.isLogin()){
                    ToastUtil2.showToast("请登录");
                    IntentUtil.startActivity(application.getActivityClass("MAccountLoginActivity"));
                    return;
                }
                TrackRequest.getInstance().track(12);
                IntentUtil.startActivity(MDocHosNewsActivity.class);
            }else if (id== R.id.iv_vaccine){
                String[] fromData= {"4","0","","03.19","呼吸与危重症医学科"};
                IntentUtil.startActivity(MDocConsultQuickActivity.class, fromData);
            }else if (id== R.id.rl_user){//选择就诊人
                IntentUtil.startActivity(ChoosePatRecordActivity.class);
            }else if (id== R.id.tv_search){//搜索
                IntentUtil.startActivity(application.getActivityClass("MDocSearchActivity"));
            }else if (id== R.id.rl_count){//消息
                IntentUtil.startActivity(application.getActivityClass("MDocMsgBoxActivity"));
            } else if (id== R.id.rl_doc_online) {//线上问诊
                // The consult chooser is created once, shown centered, and reports its choice
                // through onPopupBack.
                if (docOnlinePopup==null){
                    docOnlinePopup=new ChooseConsultPopup(hostActivity);
                    docOnlinePopup.setOnPopupBackListener(this);
                }
                docOnlinePopup.showLocation(Gravity.CENTER);
            }else if (id== R.id.rl_nurse_to_door){//上门护理
                TrackRequest.getInstance().track(2);
                IntentUtil.startActivity(ChooseNurseServiceActivity2.class);
            }else if (id== R.id.rl_health){
                IntentUtil.startActivity(application.getActivityClass("HealthCareActivity"));
            }else if (id== R.id.rl_drug){
                IntentUtil.startActivity(application.getActivityClass("AgreementTipsH5Activity"));
            }else if (id== R.id.rl_position){//定位
            }
        }
    }

    /**
     * Requires onInit to have run, since dataLoader is used without a check. homeRequest is
     * re-initialised before each send, and its reply arrives as method 300.
     */
    public void refreshAll() {
        dataLoader.request();
        if (homeRequest != null){
            homeRequest.initRequest();
            homeRequest.request();
        }
    }

    /**
     * Walks every module in the reply and copies the menus for the two known module types. A null
     * or empty menu list for a module keeps the previous contents rather than clearing them.
     */
    private void loadMenus(){
        MenuRequest menuRequest=new MenuRequest(this);
        menuRequest.setCallback(new MenuRequest.MenuCallback() {
            @Override
            public void onSuccess(Object data) {
                CheckIsShowRes checkIsShowRes = (CheckIsShowRes) data;
                if (checkIsShowRes.code==0) {
                    ArrayList<CheckIsShowRes.CheckIsShowObj1> list = checkIsShowRes.list;
                    if (list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            CheckIsShowRes.CheckIsShowObj1 checkIsShowObj1 = list.get(i);
                            if (TextUtils.equals("HOME_PAGE_MECHANISM", checkIsShowObj1.moudleType)) {
                                ArrayList<CheckIsShowRes.CheckIsShowObj2> menuData = checkIsShowObj1.appMenuControlVoList;
                                if (menuData != null && menuData.size() > 0) {
                                    homeMenus.clear();
                                    homeMenus.addAll(menuData);
                                }
                                for (int j = 0; j < homeMenus.size(); j++) {

                                }
                            }
                            if (TextUtils.equals("HOME_PAGE_SERVICE", checkIsShowObj1.moudleType)) {
                                ArrayList<CheckIsShowRes.CheckIsShowObj2> data2 = checkIsShowObj1.appMenuControlVoList;
                                if (data2 != null && data2.size() > 0) {
                                    serviceMenus.clear();
                                    serviceMenus.addAll(data2);
                                    // Only the service menus are shown by an adapter, so only they
                                    // trigger a redraw.
                                    menuAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                }else {
                    ToastUtil2.showToast(checkIsShowRes.msg);
                }
            }
            @Override
            public void onFailure(String msg) {
                ToastUtil2.showToast(msg);
            }
        });
        menuRequest.request();
    }

    /**
     * Dispatches replies by method code. After the switch, dismissLoading always runs and the
     * reply is passed on to the base class, whatever the code was.
     */
    @Override
    public void onResponse(int method, Object t, String hitMsg, String code) {
        switch (method){
            case 300:
                // showHomeData also copes with a null reply by using the cached copy. Message
                // counts are saved to MessageDb only when the page is showing and the reply is not
                // null.
                DocHomeRes docHome = (DocHomeRes)t;
                showHomeData(docHome);
                if (isPageShowing() && docHome != null) {
                    MsgNew messageCount=new MsgNew();
                    messageCount.countUnReadMessage = docHome.countUnReadMessage;
                    messageCount.noReadCConsultMessage = docHome.noReadCConsultMessage;
                    messageCount.noReadOutpatientMessage = docHome.noReadOutpatientMessage;
                    MessageDb.save(messageCount);
                }
                break;
            case 800:
                dismissLoading();
                HelpDetailsRes newsDetail = (HelpDetailsRes) t;
                NewsDetailBean newsDetailBean = new NewsDetailBean();
                newsDetailBean.barTitle = "详情";
                newsDetailBean.title = newsDetail.title;
                newsDetailBean.tagName = newsDetail.tagName;
                // createTime is formatted with DateUtil's default pattern for the detail screen.
                newsDetailBean.time = DateUtil.formatDate(newsDetail.createTime, DateUtil.DEFAULT_PATTERN);
                newsDetailBean.viewCount = newsDetail.viewCount;
                String newsType = newsDetail.newsType;
                // Link-type news puts content in url with type 1, and NEWS puts content in html
                // with type 2. Any other newsType leaves both type and body unset.
                if ("EXTERNALLINKS".equals(newsType) || "URL".equals(newsType)) {
                    //外部链接
                    newsDetailBean.type = 1;
                    newsDetailBean.url = newsDetail.content;
                }
                if ("NEWS".equals(newsType)) {
                    newsDetailBean.type = 2;
                    newsDetailBean.html = newsDetail.content;
                }
                newsDetailBean.isShare = true;
                newsDetailBean.shareImage = newsDetail.titleCoverImg;
                newsDetailBean.shareTitle = newsDetail.title;
                newsDetailBean.newsId = newsDetail.id;
                IntentUtil.startActivity(MDocHosNewDetailsActivity.class, newsDetailBean);
                break;
            // 801 only clears the loading indicator; no screen is opened.
            case 801:
                dismissLoading();
                break;
            // Marks the page as loaded, then appends the news items if the list is not null.
            case 1:
                loadingSucceed();
                List<DocNews> docNews = (List<DocNews>) t;
                if (docNews != null) {
                    newsList.addAll(docNews);
                    newsAdapter.notifyDataSetChanged();
                }
                break;
            // First pass: the first entry with self set copies its isDefault flag onto the stored
            // patient record. Second pass: the first entry whose isDefault is "1" becomes
            // defaultPatRecord, and if there is none the field is cleared. Example: for [A(self,
            // isDefault "0"), B(isDefault "1")], patRecord.isDefault becomes "0" and
            // defaultPatRecord becomes B.
            case 702:
                List<IllPatRes> list = (List<IllPatRes>) t;
                IllPatRes patRes;
                for (int i=0; i<list.size(); i++) {
                    patRes = list.get(i);
                    if (patRes.self) {
                        saveDefaultPat(patRes);
                        break;
                    }
                }
                boolean exist = false;
                UserPat pat;
                for (int i=0; i<list.size(); i++) {
                    patRes = list.get(i);
                    if (TextUtils.equals(patRes.isDefault, "1")) {
                        //存在默认就诊卡
                        pat = application.getUser();
                        pat.defaultPatRecord = patRes;
                        application.setUser(pat);
                        exist = true;
                        break;
                    }
                }
                if (!exist) {
                    pat = application.getUser();
                    pat.defaultPatRecord = null;
                    application.setUser(pat);
                }
                loadDefaultPat();
                break;
            // Any code not listed above marks the page as failed to load.
            default:
                loadingFailed();
                break;
        }
        dismissLoading();
        super.onResponse(method, t, hitMsg, code);
    }

    /**
     * Only the isDefault flag is copied; the rest of the stored patRecord is kept, and the user is
     * saved back through the application.
     */
    private void saveDefaultPat(IllPatRes newDefaultPat) {
        UserPat pat = application.getUser();
        IllPatRes originPatRes = pat.patRecord;
        originPatRes.isDefault = newDefaultPat.isDefault;
        pat.setPatRes(originPatRes);
        application.setUser(pat);
    }

    /**
     * A non-null reply is cached under KEY_HOME first; a null reply falls back to that cache, and
     * if nothing is cached the page is left unchanged.
     */
    private void showHomeData(DocHomeRes docHome){
        if (docHome!=null){
            CacheUtil.save(CacheUtil.KEY_HOME, docHome);
        }
        if (docHome==null){
            docHome  = (DocHomeRes) CacheUtil.get(CacheUtil.KEY_HOME);
        }
        if (docHome==null){
            return;
        }

        banner.setContent(application);
        List<SysAdSetting> adsettings=docHome.adsettings;
        banner.setData(adsettings);
        // Only the first element of the price array is kept.
        consultPrice=docHome.getCOnsultPrice()[0];
        loadingSucceed();

        List<DocRes> docRecommendList = docHome.docRecommendList;
        int initSize=docRecommendList==null?0:docRecommendList.size();
        List<DocRes> docFamousList=docHome.docFamousList;
        ArrayList<DocRes> mixList=new ArrayList<>();
        // The doctor list is built from docFamousList alone and given a fresh adapter on every
        // call.
        mixList.addAll(docFamousList);
        DocAdapter docMixAdapter=new DocAdapter(mixList,context.getResources(),context);
        docList.setAdapter(docMixAdapter);
    }

    public void loadDefaultPat() {
        UserPat localDB = application.getUser();
        if (localDB != null) {
            IllPatRes patRecord = localDB.defaultPatRecord;
            if (patRecord != null) {
                String name = patRecord.commpatName;
            }
        }
    }

    /**
     * Needs a stored user; without one nothing is sent. The task is built once and reused, and
     * each call sets page "1", user type "PAT" and msgType "2" on its request.
     */
    public void loadMessageCount(){
        UserPat pat = application.getUser();
        if (pat==null){
            return;
        }
        if (patMessageRequest==null){
            patMessageRequest=new PatMessageListTask(this);
        }
        PatMessageReq request= patMessageRequest.getRequest();
        request.setLoginUserId(pat.id);
        request.setPageNum("1");
        request.setUserType("PAT");
        request.setMsgType("2");
        Log.e("req ", request.toString());
        patMessageRequest.setListener(new PatMessageListTask.PatMessageListListener() {
            @Override
            public void onSuccess(Object data) {
                PatMessageRes res = (PatMessageRes) data;
                if (res.getCode() == 0) {
                    ArrayList itemList = res.getObj().getDatas();
                    if (itemList != null) {
                        // The badge shows the number of items in the returned page. For example, 3
                        // items shows "3" and an empty list hides it; a null list leaves the badge
                        // as it was.
                        if (itemList.size()>0) {
                            countText.setVisibility(View.VISIBLE);
                            countText.setText(itemList.size() + "");
                        }else {
                            countText.setVisibility(View.GONE);
                        }
                    }
                } else {
                    ToastUtil2.showToast(res.getMsg());
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtil2.showToast(msg);
            }
        });
        patMessageRequest.request();
    }

    /**
     * Event from the patient-card side: re-reads the stored default patient.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(RefreshPatCardEvent event) {
        loadDefaultPat();
    }

    //    EventBus接收数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(RefreshListEvent222 event) {
        // A list-refresh event reloads the unread-message badge.
        loadMessageCount();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(RefreshMainPat event) {
        // A new PatCardRequest is built for each event and asks for the patient list with an empty
        // argument.
        patCardRequest = new PatCardRequest(this);
        patCardRequest.requestPats("");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(GetAllHosRes.HosipitalDetails details) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onInit so the page stops receiving events once destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPopupBack(int from, int to, Object value) {
        // For code 1141, the value's getSex() string is parsed as an index into hospitals; for
        // example, "2" picks hospitals.get(2). A non-numeric string makes Integer.parseInt throw
        // NumberFormatException.
        if (from== 1141){
            if (value!=null){
                int position=Integer.parseInt(((SexAndAgeEvent)value).getSex());
                GetAllHosRes.HosipitalDetails hospital = hospitals.get(position);
                if (saveHosRequest == null) {
                    saveHosRequest = new SaveHosTask(this);
                }
                SaveHosReq request = saveHosRequest.getRequest();
                UserPat pat = application.getUser();
                // With no stored user the choice is dropped before any request is sent.
                if (pat==null){
                    return;
                }
                request.setLoginUserId(pat.id);
                request.setHosId(hospital.getId());
                saveHosRequest.setListener(new SaveHosTask.SaveHosListener() {
                    @Override
                    public void onSuccess(Object data) {
                        dismissLoading();
                        GetAllHosRes res = (GetAllHosRes) data;
                        // Only a successful save updates AppConfig.hospitalId and the
                        // application's hospital, which lets onClick's hospital check pass
                        // afterwards.
                        if (res.getCode() == 0) {
                            AppConfig.hospitalId=hospital.getId();
                            application.setHos(hospital);
                        } else {
                            ToastUtil2.showToast(res.getMsg());
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        dismissLoading();
                        ToastUtil2.showToast(msg);
                    }
                });
                saveHosRequest.request();
                showLoading();
            }
        }else if (from== 1243){
            if (to==1){
                IntentUtil.startActivity(AiDescriptionActivity.class);
            }else if (to==2){//智能导诊
                TrackRequest.getInstance().track(1);
                IntentUtil.startActivity(IntelligentGuidanceActivity.class,new String[]{"2",consultPrice});
            }else if (to==3){
                TrackRequest.getInstance().track(5);
                IntentUtil.startActivity(MDocQueryActivity.class);
            }
        }
        // The base class receives every popup result, including those handled above.
        super.onPopupBack(from, to, value);
    }
}
