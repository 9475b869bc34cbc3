/*
 * Carries one patient id, set through setPatientId.
 */
package dranodor.net.req.nurse;

import modulebase.net.req.MBaseReq;

public class RelationshipReq extends MBaseReq {
    private String patientId;

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }
}
