package dranodor.net.req.nurse2;

import modulebase.net.req.MBaseReq;

public class GetRewardListReq extends MBaseReq {
    public String loginUserId;
    public String orderId;
    /** REWARD (a tip) or COMPEN (a repay). */
    public String rewardType;
}
