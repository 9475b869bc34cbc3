/*
 * One page of evaluations for a service item; pageNum is an int and stays 0 unless setPageNum is
 * called.
 */
package dranodor.net.req.nurse;

import modulebase.net.req.MBaseReq;

public class ServiceEvaluationReq extends MBaseReq {
    private int pageNum;
    private String classificationDetailId;

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setClassificationDetailId(String classificationDetailId) {
        this.classificationDetailId = classificationDetailId;
    }
}
