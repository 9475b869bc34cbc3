package mroom.net.res.registered;

import java.io.Serializable;

/**
 * A clinic session (排班): its department, date (pbrq) and half day (sxw: 上午/下午), the fee
 * in cents and the numbers left.
 */
public class WsScheme implements Serializable {

    public String pbid;
    public String deptid;
    public String deptname;
    public String pbrq;
    public String sxw;
    public int ghf;
    public int syhs;
}
