package com.elvitec.pat.mhealthcare.net.res;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Answer of the device services: the device types offered (specification list) or the login
 * user's bound devices (bind detail); code and msg alone for bind, unbind and data delete.
 */
public class MyDeviceRes {

    private int code;
    private String msg;
    public ArrayList<MyDeviceDetails3> list;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * A device type (id, specificationName, typeKey), or a bound device: then id is the bind's,
     * deviceId the device type's.
     */
    public static class MyDeviceDetails3 implements Serializable {
        public String id;
        public String deviceId;
        public String specificationName;
        public String typeKey;
        public String imei;
        public String activeFlag;
    }
}
