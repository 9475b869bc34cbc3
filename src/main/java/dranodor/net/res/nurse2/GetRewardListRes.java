package dranodor.net.res.nurse2;

import java.util.ArrayList;

/**
 * 打赏/补偿 amounts offered for an order, in cents.
 */
public class GetRewardListRes {

    public int code;
    public String msg;
    public boolean succ;
    public ArrayList<RewardObj> list;

    public static class RewardObj {
        public String id;
        public String rewardName;
        public int rewardMoney;
    }
}
