/*
 * Collects three answers for an intelligent consultation (whether the patient is the user, sex and
 * birth date) and then opens AiSymptomActivity with them. The "is self" and sex fields share one
 * SexSelfPopup, which reports back through onPopupBack. That callback shows the chosen label and
 * keeps the option code in selfOption or selfGender. Choosing "self" also prefills sex and birth
 * date from the logged-in user. The activity registers with EventBus in onCreate, unregisters in
 * onDestroy, and closes itself when a RefreshListEvent222 is posted.
 */
package dranodor.ui.activity.ai_consult;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import modulebase.net.res.pat.UserPat;
import modulebase.ui.base.BaseActivity;
import modulebase.util.common.DateUtil;
import modulebase.util.common.IntentUtil;
import modulebase.util.common.ToastUtil2;

import dranodor.R;
import dranodor.ui.event.RefreshListEvent222;
import dranodor.ui.event.SexAndAgeEvent;
import dranodor.ui.view.SexSelfPopup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：智能问诊
 */
public class AiConsultActivity extends BaseActivity {
    /**
     * Read from the launching intent and passed unchanged as the last argument to
     * AiSymptomActivity.
     */
    private String arg0;
    private TextView tv_is_self ;
    private TextView tv_sex;
    private TextView tv_birthday;
    private View rv_bottom;
    /**
     * Created on the first tap of either field and then reused; its type is set before each show,
     * so one instance serves both questions.
     */
    private SexSelfPopup sexSelfPopup;

    private String selfOption; // 是否本人的选项值，"1" 为本人
    private String selfGender; // 性别选项值：88 男，89 女

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_consult);
        setBarColor();
        setBarBack();
        setBarTvText(2,"");
        setBarTvText(1,"智能问诊");

        arg0 = getStringArg("arg0");

        tv_is_self = (TextView) findViewById(R.id.tv_is_self);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_birthday = (TextView) findViewById(R.id.tv_birthday);
        rv_bottom = findViewById(R.id.rv_bottom);

        // The activity itself is the click listener, so every tap below is routed through onClick
        // by view id.
        tv_sex.setOnClickListener(this);
        tv_is_self.setOnClickListener(this);
        tv_birthday.setOnClickListener(this);
        rv_bottom.setOnClickListener(this);

        // 注册事件监听，收到 RefreshListEvent222 时关闭页面
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The picker writes the chosen date straight into tv_birthday and opens on today's date.
        if (id == R.id.tv_birthday) {
            DateUtil.getDatePicker(this,tv_birthday).show(DateUtil.now());
        } else if (id == R.id.tv_is_self) {
            // Lazy creation; registering this activity as listener routes the popup's result to
            // onPopupBack.
            if (sexSelfPopup==null){
                sexSelfPopup=new SexSelfPopup(this);
                sexSelfPopup.setOnPopupBackListener(this);
            }
            sexSelfPopup.setType(SexSelfPopup.SELF_TAG);
            sexSelfPopup.showLocation(Gravity.BOTTOM);
        } else if (id == R.id.tv_sex) {
            if (sexSelfPopup==null){
                sexSelfPopup=new SexSelfPopup(this);
                sexSelfPopup.setOnPopupBackListener(this);
            }
            sexSelfPopup.setType(SexSelfPopup.SEX_TAG);
            sexSelfPopup.showLocation(Gravity.BOTTOM);
        } else if (id == R.id.rv_bottom) {// 校验后进入症状页
            // Checks run in the order self, sex, birthday; the first empty field shows its toast
            // and stops the submit. Only the on-screen texts are checked here, not the stored
            // option codes.
            String birthday = tv_birthday.getText().toString().trim();
            String sex = tv_sex.getText().toString().trim();
            String isself = tv_is_self.getText().toString().trim();
            if (TextUtils.isEmpty(isself)){
                ToastUtil2.showToast("请选择是否是本人");
                return;
            }
            if (TextUtils.isEmpty(sex)){
                ToastUtil2.showToast("请选择性别");
                return;
            }
            if (TextUtils.isEmpty(birthday)){
                ToastUtil2.showToast("请选择出生日期");
                return;
            }
            // Sends the option codes held in selfOption and selfGender, not the labels on screen.
            // They are followed by the birthday text and arg0, in that order.
            IntentUtil.startActivity(AiSymptomActivity.class, selfOption + "", selfGender, birthday, arg0);
        }else {
            // Ids not handled here, such as the bar's back button, fall through to BaseActivity.
            super.onClick(v);

        }
    }

    @Override
    public void onPopupBack(int id, int type, Object event) {
        // Only popup results with id 1141 are read here; every result, this one included, is still
        // passed to super at the end.
        if (id == 1141){
            // For both question types the event carries the label in getSex() and the option code
            // in getAge().
            SexAndAgeEvent sexAndAgeEvent = (SexAndAgeEvent) event;
            if (type==1){// 是否本人
                tv_is_self.setText(sexAndAgeEvent.getSex());
                selfOption = sexAndAgeEvent.getAge();
                // 只有选择了本人需要设置默认值
                if (TextUtils.equals("1",selfOption)){
                    // Prefill applies only when the self option code is "1"; any other choice
                    // leaves sex and birthday as they are.
                    UserPat userPat = application.getUser();
                    // 性别
                    String s = userPat.patGender;
                    // M:男
                    if (TextUtils.equals("M",s)){
                        tv_sex.setText("男");
                        selfGender = "88";
                    }else if (TextUtils.equals("F",s)){
                        tv_sex.setText("女");
                        selfGender = "89";
                    }
                    // 出生日期
                    String idCard = userPat.patIdcard;
                    // Birth date comes from an 18-character patIdcard, characters 6 to 13 as
                    // yyyyMMdd. For example, characters 19900315 at those places give 1990-03-15.
                    if (idCard != null && idCard.length() == 18){
                        String year = idCard.substring(6, 10);
                        String month = idCard.substring(10, 12);
                        String day = idCard.substring(12, 14);
                        tv_birthday.setText(year+"-"+month+"-"+day);
                    }
                }
            }else if (type==0){// 性别
                // Choosing a sex directly overwrites any sex prefilled from the user profile.
                tv_sex.setText(sexAndAgeEvent.getSex());
                selfGender = sexAndAgeEvent.getAge();
            }
        }
        super.onPopupBack(id, type, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(RefreshListEvent222 event) {
        // Closes this screen whenever a RefreshListEvent222 is posted while it is registered.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so EventBus holds no reference after the
        // activity is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
