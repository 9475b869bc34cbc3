package mroom.net.req.drug_person;

import modulebase.net.req.MBaseReq;

/**
 * The drug people of a user's patient.
 */
public class GetDrugPersonListReq extends MBaseReq {
    public String loginUserId;
    public String userCommonPatId;
}
