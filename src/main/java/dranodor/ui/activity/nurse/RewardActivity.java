/*
 * Shows a grid of preset reward amounts and sends a reward for a service order. onCreate reads the
 * order id, doctor id and user type from the arguments, then loads the amount list through
 * MoneyRequester. Tapping a preset copies it into the amount box. onClick checks the amount,
 * builds a MoneyReq for MoneyRewardTask, and on success converts the returned amount from cents.
 * It then opens NursePayActivity, posts a list refresh and finishes.
 */
package dranodor.ui.activity.nurse;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;

import modulebase.ui.base.BaseActivity;
import modulebase.util.common.IntentUtil;
import modulebase.util.common.ToastUtil2;

import dranodor.R;
import dranodor.net.nurse.service.MoneyRequester;
import dranodor.net.nurse.service.MoneyRewardTask;
import dranodor.net.req.nurse.MoneyReq;
import dranodor.net.res.nurse.MoneyRes;
import dranodor.net.res.nurse.RewardOrderRes;
import dranodor.net.res.nurse.SaveMoneyRes;
import dranodor.ui.adapter.nurse.MoneyListAdapter;
import dranodor.ui.event.RefreshListEvent222;

import org.greenrobot.eventbus.EventBus;

/**
 * 打赏
 */
public class RewardActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private EditText moneyEdit;

    /**
     * Created once in onCreate and used only to load the preset amounts.
     */
    private MoneyRequester moneyRequest;
    /**
     * Rebuilt on every save tap, so each tap gets a fresh request and listener.
     */
    private MoneyRewardTask saveMoneyRequest;
    /**
     * Read from arg0, arg1 and arg2 in that order; userType goes to the reward request only.
     */
    private String userType, serviceOrderId, docId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward);
        setBarColor();
        setBarBack();
        setBarTvText(1, "表心意");

        serviceOrderId = getStringArg("arg0");
        docId = getStringArg("arg1");
        userType = getStringArg("arg2");

        recyclerView = findViewById(R.id.rc_data);
        moneyEdit = findViewById(R.id.et_money);
        findViewById(R.id.tv_save).setOnClickListener(this);

        // Four columns; both scroll checks return false, so the grid itself never scrolls.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);

        moneyRequest = new MoneyRequester(this);
        // The preset list is always requested for "NURSE", whatever userType was passed in.
        moneyRequest.getRequest().setUserType("NURSE");

        moneyRequest.setListener(new MoneyRequester.ResultListener() {
            @Override
            public void onSuccess(Object data) {
                dismissLoading();
                MoneyRes res = (MoneyRes) data;
                if (res.getCode() == 0) {
                    ArrayList<MoneyRes.MoneyDetail2> items = res.getObj().getMoneyList();
                    // A new adapter is built on each successful load, and the select listener is
                    // attached to that adapter.
                    MoneyListAdapter adapter = new MoneyListAdapter(items, getResources(), RewardActivity.this, recyclerView);
                    recyclerView.setAdapter(adapter);
                    adapter.setOnMoneySelectListener(new MoneyListAdapter.OnMoneySelectListener() {
                        @Override
                        public void onMoneySelect(String money) {
                            moneyEdit.setText(money);
                            // Moves the cursor to the end of the copied amount; for "50" the
                            // cursor goes to position 2.
                            moneyEdit.setSelection(money.length());
                        }
                    });
                } else {
                    ToastUtil2.showToast(res.getMsg());
                }
            }

            @Override
            public void onError(String failureMsg) {
                dismissLoading();
                ToastUtil2.showToast(failureMsg);
            }
        });
        moneyRequest.request();
        showLoading();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_save) {
            String moneyStr = moneyEdit.getText().toString().trim();
            if (TextUtils.isEmpty(moneyStr)) {
                ToastUtil2.showToast("请输入打赏金额");
                return;
            }

            saveMoneyRequest = new MoneyRewardTask(this);
            MoneyReq req = saveMoneyRequest.getRequest();

            // All four ids come from the launch arguments and the logged-in user; none is checked
            // for being empty.
            req.setUserType(userType);
            req.setDocId(docId);
            req.setLoginUserId(application.getUser().id);
            req.setServiceOrderId(serviceOrderId);
            // Text that does not parse as a number is rejected here; the amount is sent as a double
            // parsed from the trimmed text.
            try {
                req.setMoney(Double.parseDouble(moneyStr));
            } catch (NumberFormatException e) {
                ToastUtil2.showToast("请输入正确的打赏金额");
                return;
            }
            // Logs the request and its service at error level before sending.
            Log.e("req ", req.toString());
            Log.e("req ss", req.service);

            saveMoneyRequest.setListener(new MoneyRewardTask.MoneyRewardListener() {
                @Override
                public void onSuccess(Object t) {
                    dismissLoading();
                    SaveMoneyRes res = (SaveMoneyRes) t;
                    if (res.getCode() == 0) {
                        RewardOrderRes data = res.getObj();
                        // the server returns the amount in cents
                        double money = Double.parseDouble(data.getMoney()) / 100;
                        // For a returned "1000" the division gives 10.0, which is passed on as the
                        // text "10.0" together with the order id, the validity seconds and the
                        // fixed "335".
                        IntentUtil.startActivity(NursePayActivity.class,
                                new String[]{money + "", data.getId(), data.invalidSeconds, "335"});
                        // The list refresh is posted only on success, just before the screen
                        // closes.
                        EventBus.getDefault().post(new RefreshListEvent222());
                        finish();
                    } else
                        ToastUtil2.showToast(res.getMsg());
                }

                @Override
                public void onError(String failureMsg) {
                    dismissLoading();
                    ToastUtil2.showToast(failureMsg);
                }
            });

            saveMoneyRequest.request();
            showLoading();
        } else
            super.onClick(v);
    }

}
