/*
 * Lists the amounts that can be paid for a service order and turns a picked one into a payment.
 * arg1 chooses the mode: "666" loads compensation amounts and saves a repay order, anything else
 * loads rewards and saves a tip for the nurse in arg2. Both paths end in onSaved, which opens
 * NursePayActivity22 with the saved order and closes this screen, or toasts if saving failed.
 */
package dranodor.ui.activity.nurse2;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import modulebase.ui.base.BaseActivity;
import modulebase.util.common.IntentUtil;
import modulebase.util.common.ToastUtil2;

import dranodor.R;
import dranodor.net.manager.nurse.RepayRequester;
import dranodor.net.nurse.service.MoneyRewardTask;
import dranodor.net.nurse.service2.RewardListRequester;
import dranodor.net.req.nurse.MoneyReq;
import dranodor.net.req.nurse.RepayOrderReq;
import dranodor.net.res.nurse.RepayOrderRes;
import dranodor.net.res.nurse.RewardOrderRes;
import dranodor.net.res.nurse.SaveMoneyRes;
import dranodor.net.res.nurse2.GetRewardListRes;

/**
 * The amounts that can be given for a service order (arg0): with arg1 "1" a tip for its nurse
 * (arg2), with "666" a repay. A picked amount becomes a tip or repay order, paid on the pay screen:
 * a tip with arg1 as its scene, a repay as RepayActivity pays one of payType "666" (scene "333").
 */
public class RewardListActivity2 extends BaseActivity {

    private LinearLayout rewardsLayout;
    /**
     * arg1 as given; it decides the mode and, for tips, is passed on to the pay screen.
     */
    private String scene;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_list2);
        scene = getStringArg("arg1");
        setBarColor();
        setBarBack();
        setBarTvText(1, isRepay() ? "补缴费用" : "打赏");
        rewardsLayout = (LinearLayout) findViewById(R.id.ll_rewards);
        RewardListRequester requester = new RewardListRequester(this);
        requester.getRequest().loginUserId = application.getUser().id;
        requester.getRequest().orderId = getStringArg("arg0");
        // The reward type follows the mode: "COMPEN" for repay, "REWARD" for tips.
        requester.getRequest().rewardType = isRepay() ? "COMPEN" : "REWARD";
        requester.setListener(new RewardListRequester.Listener() {
            @Override
            public void onSuccess(Object obj) {
                GetRewardListRes res = (GetRewardListRes) obj;
                if (res.code != 0 || res.list == null) {
                    ToastUtil2.showToast(res.msg);
                    return;
                }
                for (final GetRewardListRes.RewardObj reward : res.list) {
                    TextView rewardView = (TextView) getLayoutInflater().inflate(R.layout.item_nurse2_reward, rewardsLayout, false);
                    // Money is in cents, so 500 shows as "¥5.0".
                    rewardView.setText(reward.rewardName + "  ¥" + (reward.rewardMoney / 100d));
                    // Each row saves its own amount; a tap shows loading until the save answers.
                    rewardView.setOnClickListener(v -> save(reward));
                    rewardsLayout.addView(rewardView);
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtil2.showToast(msg);
            }
        });
        requester.request();
    }

    private boolean isRepay() {
        return TextUtils.equals("666", scene);
    }

    /** Saves the picked amount as a repay or a tip of the order, then opens its payment. */
    private void save(GetRewardListRes.RewardObj reward) {
        showLoading();
        if (isRepay()) {
            RepayRequester repay = new RepayRequester(this);
            // Switched so the repay is created through the nurse2 service.
            repay.useNurse2Service();
            RepayOrderReq req = repay.getRequest();
            req.setLoginUserId(application.getUser().id);
            req.setOrderDetailId(getStringArg("arg0"));
            // The repay is sent in yuan as text, so 500 cents becomes "5.0".
            req.setPayMoney(String.valueOf(reward.rewardMoney / 100d));
            req.setReason(reward.rewardName);
            repay.setOnResultListener(new RepayRequester.ResultListener() {
                @Override
                public void onSuccess(Object data) {
                    RepayOrderRes res = (RepayOrderRes) data;
                    RepayOrderRes.RepayOrder order = res.getCode() == 0 ? res.getObj() : null;
                    // On success the array holds the amount in cents as text, the new order's id
                    // and its seconds left to pay; a refused save passes null so onSaved toasts.
                    onSaved(res.getMsg(), order == null ? null : new String[]{"" + reward.rewardMoney, order.getId(), order.getInvalidSeconds()});
                }

                @Override
                public void onFailure(String error) {
                    onSaved(error, null);
                }
            });
            repay.request();
        } else {
            MoneyRewardTask tip = new MoneyRewardTask(this);
            MoneyReq req = tip.getRequest();
            req.setUserType("NURSE");
            req.setDocId(getStringArg("arg2"));
            req.setLoginUserId(application.getUser().id);
            req.setServiceOrderId(getStringArg("arg0"));
            // The tip amount is sent in yuan as a number, so 500 cents becomes 5.0.
            req.setMoney(reward.rewardMoney / 100d);
            tip.setListener(new MoneyRewardTask.MoneyRewardListener() {
                @Override
                public void onSuccess(Object data) {
                    SaveMoneyRes res = (SaveMoneyRes) data;
                    RewardOrderRes order = res.getCode() == 0 ? res.getObj() : null;
                    // The tip uses the amount the server returns, not the picked one.
                    onSaved(res.getMsg(), order == null ? null : new String[]{order.getMoney(), order.getId(), order.invalidSeconds});
                }

                @Override
                public void onError(String msg) {
                    onSaved(msg, null);
                }
            });
            tip.request();
        }
    }

    /** order: the amount in cents, the id and the seconds left to pay, or null when refused. */
    private void onSaved(String msg, String[] order) {
        dismissLoading();
        if (order == null) {
            ToastUtil2.showToast(msg);
            return;
        }
        // The pay screen gets the amount, id, seconds left and scene; repays always use "333",
        // tips the scene from arg1.
        IntentUtil.startActivity(NursePayActivity22.class, new String[]{order[0], order[1], order[2], isRepay() ? "333" : scene});
        // Closing here means the pay screen returns to whatever opened this list.
        finish();
    }
}
