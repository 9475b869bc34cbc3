/*
 * All fields are public and set directly.
 */
package dranodor.net.req.nurse2;

import java.util.ArrayList;

import modulebase.net.req.MBaseReq;
import modulebase.ui.event.SignValuationEvent;

/**
 * 需求单转订单, with the signed consents.
 */
public class RequirementToOrderReq extends MBaseReq {
    public String loginUserId;
    public String demandId;
    public String organizationId;
    public String couponId;
    /**
     * A string; the class never parses it as a number.
     */
    public String integral;//使用的积分
    public ArrayList<SignValuationEvent> informConsentList;
}
