package maccount.net.req.account;

import java.io.Serializable;

import modulebase.net.req.MBaseReq;

/**
 * A registration: the mobile number (phone) with the code (captcha) the server sent under cid,
 * then the user's name, password (patPassword, as EncryptUtil.encrypt gives it), and optionally
 * id card and invitation code. password is the typed password, kept on the device after
 * registering.
 */
public class MAccountRegisterReq extends MBaseReq implements Serializable {
    public String phone;
    public String cid;
    public String captcha;
    public String patName;
    public String patIdcard;
    public String invitationCode;
    public String password;
    public String patPassword;
    public String deviceId;
}
