package com.lorleren.vaccine.net.req;

import modulebase.net.req.MBaseReq;

/**
 * Body of the subscription requests: notify, again and cancel.
 */
public class RegisterVaccineReq extends MBaseReq {
    public String loginUserId;
    public String detailId;
    public String patientId;
    public String subscriptionId;
}
