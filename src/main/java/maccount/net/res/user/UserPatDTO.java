/*
 * User record read from the server, with helpers that return the patient id and merge the private
 * id card and mobile into pat.
 */
package maccount.net.res.user;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

import modulebase.net.res.GetAllHosRes;
import modulebase.net.res.pat.IllPatRes;
import modulebase.net.res.pat.UserPat;

/**
 * Unknown JSON properties are skipped instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class UserPatDTO implements Serializable {

    public UserPatPrivate patPrivate;//用户端信息
    public IllPatRes userCommonPatVo;//用户常用就诊人
    public UserPat pat;//个人信息
    public boolean postStationAdmin;//是否为服务站管理员
    public GetAllHosRes.HosipitalDetails homePatHospitalVo;//有就诊人绑定的家医
    public String token;//登录凭证

    public String getPatId() {
        if (pat == null) return "";
        return pat.id;
    }

    /**
     * Overwrites pat's id card and mobile only with non-empty values from patPrivate, and does
     * nothing if either object is null.
     */
    public void setPatIdCard() {
        if (patPrivate == null || pat == null) return;
        if(!TextUtils.isEmpty(patPrivate.patIdcard))pat.patIdcard = patPrivate.patIdcard;
        if(!TextUtils.isEmpty(patPrivate.patMobile))pat.patMobile = patPrivate.patMobile;
    }
}
