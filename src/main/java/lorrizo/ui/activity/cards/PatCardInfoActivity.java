/*
 * Shows one patient record passed in through the "bean" extra, edits its relationship and area in
 * place through popups, and sends name, ID number, phone, card binding and real-name changes to
 * other screens. Relationship and area edits go to the server through CommpatRequest.updateInfo,
 * and a response with what 300 replaces card and redraws every view through refreshViews. Results
 * from other screens come back as PatCardEvent and ExpressEvent on the main thread; each is
 * filtered by this class's tag, patches or replaces card, then redraws. The activity registers on
 * the event bus at the end of initViews and unregisters in onDestroy.
 */
package lorrizo.ui.activity.cards;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Switch;
import android.widget.TextView;

import com.library.baseui.util.text.SpanUtil;

import module.res.R;

import modulebase.util.common.IntentUtil;
import modulebase.util.common.ToastUtil2;
import modulebase.db.address.area.AreaBean;
import modulebase.net.manager.check.VarifyRequest;
import modulebase.net.res.check.VarifyTwoRes;
import modulebase.net.res.pat.IllPatRes;
import modulebase.net.res.pat.UserCommonPatRecord;
import modulebase.ui.activity.BaseClickActivity;
import modulebase.ui.activity.VarifyTwoParamsActivity;
import modulebase.ui.event.PatCardEvent;

import lorrizo.net.manager.card.CommpatRequest;
import lorrizo.ui.activity.bound.BoundHosActivity;
import lorrizo.ui.express.ExpressEvent;
import lorrizo.ui.popup.AddressPopup;
import lorrizo.ui.popup.PatMenuPopup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 就诊人信息
 */
public class PatCardInfoActivity extends BaseClickActivity {
    /**
     * refreshViews and the click handlers read this directly, so the "bean" extra must carry an
     * IllPatRes before initViews runs.
     */
    protected IllPatRes card;//当前就诊人

    public Switch switchDefault;


    private AddressPopup areaPopup;
    private Switch switchTrueName;
    private PatMenuPopup menuPopup;
    private int clickedViewId;

    /**
     * When true, onViewClick refuses the add-card and name, ID and phone edits with a toast; the
     * real-name, area and relationship rows are handled before that check and stay usable.
     */
    private boolean bound = false;
    private CommpatRequest request;

    TextView tvName;
    TextView tvSex;
    TextView tvAge;
    TextView tvPhone;
    TextView tvIdCard;
    TextView tvRelation;
    TextView tvArea;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mcard_activity_pat_info);
        setBarColor();
        setBarBack();
        setBarTvText(1, "就诊人信息");
        // The card is read before initViews because refreshViews, called at the end of initViews,
        // reads every field of it.
        card = (IllPatRes) getSerializableExtra("bean");
        request = new CommpatRequest(this);
        initViews();
    }

    protected void initViews() {

        tvName = (TextView) findViewById(R.id.pat_name_tv);
        tvIdCard = (TextView) findViewById(R.id.pat_id_tv);
        tvPhone = (TextView) findViewById(R.id.pat_phone_tv);
        tvAge = (TextView) findViewById(R.id.pat_age_tv);
        tvSex = (TextView) findViewById(R.id.pat_sex_tv);
        tvArea = (TextView) findViewById(R.id.location_area_tv);
        tvRelation = (TextView) findViewById(R.id.pat_me_tv);
        switchDefault = (Switch) findViewById(R.id.switch_default);
        switchTrueName = (Switch) findViewById(R.id.switch_true_name);

        findViewById(R.id.pat_card_add_tv).setOnClickListener(this);//添加就诊卡
        findViewById(R.id.pat_name_tv).setOnClickListener(this);
        findViewById(R.id.pat_id_tv).setOnClickListener(this);
        findViewById(R.id.pat_phone_tv).setOnClickListener(this);

        findViewById(R.id.location_area_tv).setOnClickListener(this);
        findViewById(R.id.pat_me_tv).setOnClickListener(this);
        findViewById(R.id.rl_true_name).setOnClickListener(this);

        // The default switch starts unchecked with the s_false text style; refreshViews, called
        // two lines later, sets its real checked state.
        switchDefault.setChecked(false);
        switchDefault.setSwitchTextAppearance(this, R.style.s_false);

        refreshViews();
        // Registration comes after the first refresh, so any event handler that calls refreshViews
        // finds every view already bound.
        EventBus.getDefault().register(this);
    }

    protected void refreshViews() {
        tvName.setText(card.commpatName);
        tvSex.setText(card.getPatGender());
        tvAge.setText(card.getPatAge());
        tvPhone.setText(SpanUtil.mask(card.commpatMobile,3,4));
        tvIdCard.setText(SpanUtil.mask(card.commpatIdcard,3,4));
        tvArea.setText(TextUtils.isEmpty(card.areaName)?"暂无":card.areaName);
        // A self card always shows 本人, even if relationship is filled; otherwise an empty
        // relationship shows 暂无.
        String r = card.relationship;
        if (TextUtils.isEmpty(r)) r = "暂无";
        if (card.self) r = "本人";
        tvRelation.setText(r);
        // isDefault is compared as a string, so only "1" checks the switch; null or any other
        // value leaves it unchecked.
        if (TextUtils.equals("1",card.isDefault)) {
            switchDefault.setChecked(true);
        } else {
            switchDefault.setChecked(false);
        }


        // Only the string "0" checks the real-name switch; null, "-1" or any other status unchecks
        // it.
        if (TextUtils.equals("0",card.realNameAuthStatus)) {
            switchTrueName.setChecked(true);
        } else {
            switchTrueName.setChecked(false);
        }

    }

    @Override
    protected void onViewClick(int res) {
        // A code of 0 with obj "TWO" opens the two-field verification screen, any other obj opens
        // the activity registered as AddTrueNamePersonActivity, and a nonzero code shows the
        // server message. The loading dialog is shown before the request and dismissed in both
        // callbacks.
        if (res == R.id.rl_true_name) {
            VarifyRequest request = new VarifyRequest(this);
            request.setCallback(new VarifyRequest.VarifyCallback() {
                @Override
                public void onSuccess(Object obj) {
                    dismissLoading();
                    VarifyTwoRes res = (VarifyTwoRes) obj;
                    if (res.code == 0) {
                        if (TextUtils.equals("TWO", res.obj)) {
                            IntentUtil.startActivity(VarifyTwoParamsActivity.class, card);
                        } else {
                            IntentUtil.startActivity(application.getActivityClass("AddTrueNamePersonActivity"), card, card.id);
                        }
                    } else {
                        ToastUtil2.showToast(res.msg);
                    }
                }

                @Override
                public void onFailure(String err) {
                    dismissLoading();
                    ToastUtil2.showToast(err);
                }
            });
            showLoading();
            request.request();
            return;
        }


        // Area and relationship are checked before the bound check, so they stay editable for a
        // bound patient.
        if (res == R.id.location_area_tv) {
            showAreaPicker();
            return;
        }

        if (res == R.id.pat_me_tv) {
            if (menuPopup == null) {//与户主关系
                menuPopup = new PatMenuPopup(this);
                menuPopup.setOnPopupBackListener(this);
            }
            menuPopup.showLocation(tvRelation, Gravity.BOTTOM);
            return;
        }

        if (bound) {//绑定就诊卡的就诊人不能修改
            ToastUtil2.showToast("绑定病案号的就诊人无法修改信息");
            return;
        }
        if (res == R.id.pat_card_add_tv) {
            IntentUtil.startActivity(BoundHosActivity.class, card);
        } else if (res == R.id.pat_name_tv) {
            // Each of the three edits is also refused once the card has a bound record; the string
            // passed along is "1" for name, "2" for ID number and "3" for phone.
            if (card.isBindRecord()) {
                ToastUtil2.showToast("您已经绑定过就诊卡，信息不能修改");
                return;
            }
            IntentUtil.startActivity(CardUpdateActivity.class, card, new String[]{"1"});
        } else if (res == R.id.pat_id_tv) {
            if (card.isBindRecord()) {
                ToastUtil2.showToast("您已经绑定过就诊卡，信息不能修改");
                return;
            }
            IntentUtil.startActivity(CardUpdateActivity.class, card, new String[]{"2"});

        } else if (res == R.id.pat_phone_tv) {
            if (card.isBindRecord()) {
                ToastUtil2.showToast("您已经绑定过就诊卡，信息不能修改");
                return;
            }
            IntentUtil.startActivity(CardUpdateActivity.class, card, new String[]{"3"});

        } else {
            clickedViewId = res;

        }
    }


    private void showAreaPicker() {
        // The popup, its preset address and its listener are created only on the first open; later
        // opens reuse the same popup.
        if (areaPopup == null) {
            areaPopup = new AddressPopup(this);
            String pName = "浙江省";
            String cName = "杭州市";
            String aName = "上城区";

            areaPopup.setAddress(pName, cName, aName);

            areaPopup.setListener(new AddressPopup.AddressPickedListener() {
                @Override
                public void onPicked(AreaBean pAddr, AreaBean cAddr, AreaBean aAddr) {
                    tvArea.setText(pAddr.provinceName + "-" + cAddr.cityName + "-" + aAddr.areaName);
                    // The most specific non-empty code wins, and the city or district is skipped
                    // when its name equals the literal label compared below. Example: province
                    // code P, city code C, empty district code gives C.
                    String code = "";
                    if (!TextUtils.isEmpty(pAddr.provinceCode)) code = pAddr.provinceCode;
                    if (!TextUtils.isEmpty(cAddr.cityCode) && !cAddr.cityName.equals("市辖区")) code = cAddr.cityCode;
                    if (!TextUtils.isEmpty(aAddr.areaCode) && !aAddr.areaName.equals("市辖区")) code = aAddr.areaCode;

                    // tvArea already shows the picked text here even when no code was found and
                    // nothing is sent.
                    if (TextUtils.isEmpty(code)) return;
                    onAreaChanged(code);
                }
            });
        }
        areaPopup.showLocation(tvArea, Gravity.BOTTOM);

    }


    protected void onRelationChanged(String relation) {
        request.updateInfo(card.id, relation, null, null);
    }


    protected void onAreaChanged(String code) {
        // The display text is read back from tvArea, which onPicked set just before this call.
        request.updateInfo(card.id, null, code, tvArea.getText().toString());
    }

    /** The patient as the replacement stored its relationship or area. */
    @Override
    public void onResponse(int what, Object obj, String msg, String other) {
        // Only what 300 replaces the card with obj and redraws; super gets every response,
        // including 300.
        if (what == 300) {
            card = (IllPatRes) obj;
            refreshViews();
        }
        super.onResponse(what, obj, msg, other);
    }


    /**
     * 与户主关系弹出框的选择结果
     */
    @Override
    public void onPopupBack(int id, int type, Object obj) {
        // Result 100 comes from the relationship popup set up in onViewClick, and obj must be the
        // chosen relation as a String.
        if (id == 100) {
            if (id == 0) return;
            String relation = (String) obj;
            tvRelation.setText(relation);
            onRelationChanged(relation);
        } else {
            super.onPopupBack(id, type, obj);
        }

    }


    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(final PatCardEvent event) {
        // Events whose tag is not this class's name are ignored.
        if (!event.toCompareTag(PatCardInfoActivity.class.getName())) return;
        // Types 4, 5, 6 and 7 patch one field; 8, 10 and 11 reload the whole patient from the stored
        // user. The views are refreshed for every type, including unknown ones.
        switch (event.type) {
            case 4:
                card.commpatName = event.pat.commpatName;
                break;
            case 5:
                card.commpatIdcard = event.pat.commpatIdcard;
                break;
            case 6:
                card.commpatMobile = event.pat.commpatMobile;
                break;
            case 7:
                card.realNameAuthStatus = event.pat.realNameAuthStatus;
                break;
            case 8:
                // These types replace the card object itself, so later single-field patches apply
                // to the user's stored record.
                card = application.getUser().patRecord;
                break;
            case 10:
                card = application.getUser().patRecord;
                break;
            case 11:
                card = application.getUser().patRecord;
                break;
        }

        refreshViews();


    }


    /** A card bound from 添加就诊卡 (type 2: patRecord is its number). */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ExpressEvent event) {
        if (!event.toCompareTag(PatCardInfoActivity.class.getName())) return;
        // Only compatRecord is filled on the new record before it is handed to updatePatRecord.
        UserCommonPatRecord record = new UserCommonPatRecord();
        record.compatRecord = event.patRecord;
        card.updatePatRecord(record);
        refreshViews();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
