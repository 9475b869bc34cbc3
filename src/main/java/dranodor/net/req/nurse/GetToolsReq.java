/*
 * An item and a count to ask for; count is an int and stays 0 unless set.
 */
package dranodor.net.req.nurse;

import modulebase.net.req.MBaseReq;

public class GetToolsReq extends MBaseReq {
    private String detailId;
    private int count;

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
