package com.lorleren.vaccine.net.req;

import modulebase.net.req.MBaseReq;

/**
 * Body of the vaccine detail info.
 */
public class VaccineDetailsReq extends MBaseReq {
    public String loginUserId;
    public String detailId;
}
