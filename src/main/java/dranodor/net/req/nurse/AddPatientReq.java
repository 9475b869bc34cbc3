package dranodor.net.req.nurse;

import modulebase.net.req.MBaseReq;

public class AddPatientReq extends MBaseReq {
}
