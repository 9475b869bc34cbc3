/*
 * Names the service item whose details are asked for.
 */
package dranodor.net.req.nurse;

import modulebase.net.req.MBaseReq;

public class ToolsDetailsReq extends MBaseReq {
    private String classificationDetailId;

    public void setClassificationDetailId(String classificationDetailId) {
        this.classificationDetailId = classificationDetailId;
    }
}
