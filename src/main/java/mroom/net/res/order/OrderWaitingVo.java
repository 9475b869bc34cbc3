package mroom.net.res.order;

/**
 * A registration order waiting for the visit: the department (ksmc), the doctor (ysxm) and the
 * time of the visit (jzsj).
 */
public class OrderWaitingVo {

    public String ksmc;
    public String ysxm;
    public String jzsj;
}
