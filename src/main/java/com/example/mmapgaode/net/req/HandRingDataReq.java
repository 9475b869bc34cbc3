package com.example.mmapgaode.net.req;

import modulebase.net.req.MBaseReq;

/**
 * The body of the bracelet data list: the login user's data, or with grantUserId and typeKey the
 * data that user granted; imei narrows it to one bracelet, startDate and endDate (yyyy-MM-dd) to
 * those days.
 */
public class HandRingDataReq extends MBaseReq {

    public String loginUserId;
    public String grantUserId;
    public String typeKey;
    public String imei;
    public String startDate;
    public String endDate;
    public String pageNum;
    public String pageSize;
}
