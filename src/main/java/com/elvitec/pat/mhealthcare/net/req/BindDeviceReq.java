package com.elvitec.pat.mhealthcare.net.req;

import modulebase.net.req.MBaseReq;

/**
 * Binds a device (imei) of a device type (deviceId) to the login user; aplicationA is the first
 * user, aplicationB the second user of a blood pressure device.
 */
public class BindDeviceReq extends MBaseReq {

    public String loginUserId;
    public String deviceId;
    public String typeKey;
    public String imei;
    public String aplicationAName;
    public String aplicationAMobile;
    public String aplicationAIdcard;
    public String aplicationBName;
    public String aplicationBIdcard;
    //本人标识：1是,0否
    public String self;
    //查看标识：1是,0否
    public String showFlag;
}
