package dranodor.net.req.nurse2;

import modulebase.net.req.MBaseReq;

public class GetRewardListReq extends MBaseReq {
    public String loginUserId;
    public String orderId;
}
