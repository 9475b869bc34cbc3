package modulebase.net.req.stat;

import modulebase.net.req.MBaseReq;

/**
 * A usage report: the app start, a page shown or a tracked tap, told apart by service and type.
 */
public class StatReq extends MBaseReq {
    public String type;
    public String versionName;
}
