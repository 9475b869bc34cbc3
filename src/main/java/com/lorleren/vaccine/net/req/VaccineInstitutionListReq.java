package com.lorleren.vaccine.net.req;

import modulebase.net.req.MBaseReq;

/**
 * Body of the list of institutions that give a vaccine.
 */
public class VaccineInstitutionListReq extends MBaseReq {
    public String loginUserId;
    public String classificationId;
    public String pageNum;
    public String cityCode;
}
