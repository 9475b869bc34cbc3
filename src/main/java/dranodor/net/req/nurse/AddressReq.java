/*
 * Request body for a paged address lookup by keyword and user.
 */
package dranodor.net.req.nurse;

import modulebase.net.req.MBaseReq;

public class AddressReq extends MBaseReq{
    public String keyWord;
    public String loginUserId;
    public int pageNum;
    /**
     * Page size defaults to 10; keyWord, pageNum and pageSize have no accessors and are set
     * directly.
     */
    public int pageSize = 10;

    @Override
    public String toString() {
        return "AddressReq{" +
                "loginUserId='" + loginUserId + '\'' +
                '}';
    }

    public String getLoginUserId() {
        return loginUserId;
    }

    public void setLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
    }
}
