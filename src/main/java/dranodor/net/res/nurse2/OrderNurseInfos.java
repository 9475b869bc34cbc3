/*
 * One status-log entry for an order detail, with person identity and phone, status text, source,
 * content and nurse id.
 */
package dranodor.net.res.nurse2;

import java.io.Serializable;

public class OrderNurseInfos implements Serializable {

    public String orderDetailId;
    public String orderNumber;
    public String name;
    public String idNumber;
    public String phone;
    public String status;
    public String statusMsg;
    public String source;
    public String content;
    public String nurseId;
    public String orderType;

}
