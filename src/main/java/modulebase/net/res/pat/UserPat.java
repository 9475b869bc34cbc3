package modulebase.net.res.pat;

import java.io.Serializable;

/**
 * The logged-in user.
 */
public class UserPat implements Serializable {
    public String id;
    public String patName;
    public String patMobile;
    public String patIdcard;
    public String patGender;//M 男，F 女
    public String patAvatar;
    public String invitationCode;//邀请码
    public String loginTime;
    public boolean postStationAdmin;//是否为服务站管理员
    public IllPatRes patRecord;//当前就诊人
    public IllPatRes defaultPatRecord;//默认就诊人

    public String getInvitationCode() {
        return invitationCode;
    }

    public void setPatRes(IllPatRes patRes) {
        this.patRecord = patRes;
    }

    /**
     * The gender ("男", "女" or "") and the age from the id card ("" when unknown).
     */
    public String[] getUserInfo() {
        String gender = "M".equals(patGender) ? "男" : "F".equals(patGender) ? "女" : "";
        return new String[]{gender, IllPatRes.ageOf(patIdcard)};
    }
}
