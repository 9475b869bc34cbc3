/*
 * Shows a result screen for the account action named by the string argument "arg0". The title bar
 * and the type text both come from the same mapping: "register" and "reset_psw" each get a
 * message, and anything else gets an empty string. Tapping the login text or pressing back opens
 * the activity registered as "Main2Activity" for the known types and then closes this screen.
 */
package maccount.ui.activity.account;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import maccount.R;

import modulebase.ui.base.BaseActivity;
import modulebase.util.common.IntentUtil;

public class MAccountSuccessActivity extends BaseActivity {

    private String actionType;
    TextView titleTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maccount_activity_success);

        titleTv = (TextView) findViewById(R.id.type_tv);
        findViewById(R.id.login_tv).setOnClickListener(this);
        actionType = getStringArg("arg0");
        setBarTvText(1, getSuccessMessage(actionType));
        titleTv.setText(getResultTitle(actionType));
    }

    /**
     * The type must not be null, because a switch on a null String throws NullPointerException.
     */
    public String getSuccessMessage(String type) {

        String des = "";
        switch (type) {
            case "register":
                des = "注册成功";
                break;
            case "reset_psw":
                des = "修改成功";
                break;
            default:
                break;
        }
        return des;
    }

    /**
     * Gives the same text as getSuccessMessage for every type.
     */
    public String getResultTitle(String type){
        String des = "";

        switch (type) {
            case "register":
                des = "注册成功";
                break;
            case "reset_psw":
                des = "修改成功";
                break;
            default:
                break;
        }
        return des;
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.login_tv) {
            // For any other type no activity is started, and the screen simply finishes.
            switch (actionType) {
                case "register":
                    IntentUtil.startActivity(application.getActivityClass("Main2Activity"));
                    break;
                case "reset_psw":
                    IntentUtil.startActivity(application.getActivityClass("Main2Activity"));
                    break;
            }
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back also covers "modifyPhone", which the login click does not. super.onBackPressed then
        // closes the screen.
        switch (actionType) {
            case "register":
                IntentUtil.startActivity(application.getActivityClass("Main2Activity"));
                break;
            case "reset_psw":
                IntentUtil.startActivity(application.getActivityClass("Main2Activity"));
                break;
            case "modifyPhone":
                IntentUtil.startActivity(application.getActivityClass("Main2Activity"));
                break;
        }
        super.onBackPressed();
    }
}
