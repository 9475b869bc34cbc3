package mroom.net.req.registered;

import modulebase.net.req.MBaseReq;

/**
 * The doctors (queryType "0") or departments (queryType "1") of a hospital, of one department
 * (ksid) when given, for the patient patId.
 */
public class RegisteredDocsReq extends MBaseReq {

    public String queryType;
    public String ksid;
    public String patId;
}
