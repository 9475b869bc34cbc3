package mroom.net.req.drug_person;

import modulebase.net.req.MBaseReq;

/**
 * A new drug person of a patient.
 */
public class AddDrugPersonReq extends MBaseReq {
    public String userCommonPatId;
    public String name;
    public String mobile;
}
