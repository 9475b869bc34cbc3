package mroom.ui.bean;

import java.io.Serializable;

import mroom.net.res.registered.WsResNum;
import mroom.net.res.registered.WsScheme;

/**
 * What the registration confirm screen books: the hospital, doctor, department, session, the
 * number picked (none: the first free one) and the visit of 复诊配药 (none: the user's patient).
 */
public class RegisterConfirmParam implements Serializable {

    public int type;
    public String hosId;
    public String hosName;
    public String docId;
    public String docName;
    public String deptId;
    public String deptName;
    public WsScheme scheme;
    public WsResNum num;
    public SubmitInfo visit;
}
