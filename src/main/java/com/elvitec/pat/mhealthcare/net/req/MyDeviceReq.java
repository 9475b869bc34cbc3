package com.elvitec.pat.mhealthcare.net.req;

import modulebase.net.req.MBaseReq;

/**
 * The body of device, data delete, integral and grant query requests: id names the bind or the
 * data row, keyword the doctor or user searched for.
 */
public class MyDeviceReq extends MBaseReq {

    public String loginUserId;
    public String id;
    public String typeKey;
    public String keyword;

    public void setLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
    }
}
