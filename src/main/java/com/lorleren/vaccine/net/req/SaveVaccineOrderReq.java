package com.lorleren.vaccine.net.req;

import modulebase.net.req.MBaseReq;

/**
 * Body of the vaccine order save.
 */
public class SaveVaccineOrderReq extends MBaseReq {
    public String loginUserId;
    public String detailId;
    public String patientId;
    public String appointmentDate;
    public String appointmentTime;
}
