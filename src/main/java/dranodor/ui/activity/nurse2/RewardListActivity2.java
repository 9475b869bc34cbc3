package dranodor.ui.activity.nurse2;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import modulebase.ui.base.BaseActivity;
import modulebase.util.common.ToastUtil2;

import dranodor.R;
import dranodor.net.nurse.service2.RewardListRequester;
import dranodor.net.res.nurse2.GetRewardListRes;

/**
 * The rewards that can be given for a served order (arg0, the service order id).
 */
public class RewardListActivity2 extends BaseActivity {

    private LinearLayout rewardsLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_list2);
        setBarColor();
        setBarBack();
        setBarTvText(1, "打赏");
        rewardsLayout = (LinearLayout) findViewById(R.id.ll_rewards);
        RewardListRequester requester = new RewardListRequester(this);
        requester.getRequest().loginUserId = application.getUser().id;
        requester.getRequest().orderId = getStringArg("arg0");
        requester.setListener(new RewardListRequester.Listener() {
            @Override
            public void onSuccess(Object obj) {
                GetRewardListRes res = (GetRewardListRes) obj;
                if (res.code != 0 || res.list == null) {
                    ToastUtil2.showToast(res.msg);
                    return;
                }
                for (GetRewardListRes.RewardObj reward : res.list) {
                    TextView rewardView = (TextView) getLayoutInflater().inflate(R.layout.item_nurse2_order_service, rewardsLayout, false);
                    rewardView.setText(reward.rewardName + "  ¥" + (reward.rewardMoney / 100d));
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
}
