package com.lorleren.vaccine.net.req;

import modulebase.net.req.MBaseReq;

/**
 * Body of the classification lists, the appointment times and the patient list.
 */
public class VaccineListReq extends MBaseReq {
    public String loginUserId;
    public String classificationId;
    public String detailId;
    public String month;// yyyy-MM
}
