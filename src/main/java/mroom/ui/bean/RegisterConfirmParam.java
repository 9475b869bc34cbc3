package mroom.ui.bean;

import java.io.Serializable;

import mroom.net.res.registered.WsScheme;

/**
 * What the registration confirm screen books: the hospital, doctor, department and session.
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
}
