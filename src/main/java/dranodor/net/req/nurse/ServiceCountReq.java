/*
 * Request body carrying one classificationDetailId for a service count lookup, reached only
 * through its getter and setter.
 */
package dranodor.net.req.nurse;

import modulebase.net.req.MBaseReq;

public class ServiceCountReq extends MBaseReq {
    private String classificationDetailId;

    public String getClassificationDetailId() {
        return classificationDetailId;
    }

    public void setClassificationDetailId(String classificationDetailId) {
        this.classificationDetailId = classificationDetailId;
    }
}
