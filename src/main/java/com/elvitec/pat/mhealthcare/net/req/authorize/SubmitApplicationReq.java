package com.elvitec.pat.mhealthcare.net.req.authorize;

import modulebase.net.req.MBaseReq;

/**
 * A grant of a device type's data: grantUserId lets applyUserId see it. id names the grant to
 * stop or cancel, or the bind to activate.
 */
public class SubmitApplicationReq extends MBaseReq {

    public String loginUserId;
    public String id;
    public String deviceTypeId;
    public String applyUserId;
    public String grantUserId;
}
