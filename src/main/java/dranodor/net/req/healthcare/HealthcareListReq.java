/*
 * Request body for a paged healthcare list filtered by title for a user; all three fields are
 * private and reached only through accessors.
 */
package dranodor.net.req.healthcare;

import modulebase.net.req.MBaseReq;

public class HealthcareListReq extends MBaseReq {
    private String loginUserId;
    private String title;
    /**
     * Because this is an int, an unset page is 0 rather than null.
     */
    private int pageNum;

    @Override
    public String toString() {
        // Prints title before loginUserId, the reverse of their declaration order.
        return "HealthcareListReq{" +
                "title='" + title + '\'' +
                ", loginUserId='" + loginUserId + '\'' +
                ", pageNum=" + pageNum +
                '}';
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLoginUserId() {
        return loginUserId;
    }

    public void setLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }
}
