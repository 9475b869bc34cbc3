package com.elvitec.pat.mhealthcare.net.req;

import modulebase.net.req.MBaseReq;

/**
 * Marks a blood glucose reading (glucoseId) with a glucose standard (stdCode).
 */
public class BloodSugarMarkReq extends MBaseReq {

    public String loginUserId;
    public String glucoseId;
    public String stdCode;
}
