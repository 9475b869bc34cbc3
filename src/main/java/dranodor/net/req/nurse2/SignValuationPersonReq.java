package dranodor.net.req.nurse2;

import modulebase.net.req.MBaseReq;

/**
 * 知情同意书: of one service (classificationDetailId) or of a cart (demandId / organizationId).
 */
public class SignValuationPersonReq extends MBaseReq {
    public String loginUserId;
    public String classificationDetailId;
    public String demandId;
    public String organizationId;
}
