package mroom.net.res.registered;

import java.io.Serializable;
import java.util.List;

/**
 * A bookable doctor (ysid set) or department (ysid empty) of a hospital with its sessions; state
 * "0" can be booked.
 */
public class YyghYyysVo implements Serializable {

    public String yyid;
    public String yymc;
    public String ysid;
    public String ysxm;
    public String zc;
    public String ksid;
    public String ksmc;
    private String state;
    private List<GhHisSchemeVo> deptSchemeList;

    public String getState() {
        return state;
    }

    public boolean isDoc() {
        return ysid != null && !ysid.isEmpty();
    }

    public List<GhHisSchemeVo> getDeptSchemeList() {
        return deptSchemeList;
    }

    public void setDeptSchemeList(List<GhHisSchemeVo> deptSchemeList) {
        this.deptSchemeList = deptSchemeList;
    }

    /** The sessions of the first group; null when there is none. */
    public List<WsScheme> getWsSchemes() {
        if (deptSchemeList == null || deptSchemeList.isEmpty() || deptSchemeList.get(0) == null) {
            return null;
        }
        return deptSchemeList.get(0).schemeList;
    }

    /** A copy of the doctor or department with the same sessions. */
    public YyghYyysVo getNewVo() {
        YyghYyysVo vo = new YyghYyysVo();
        vo.yyid = yyid;
        vo.yymc = yymc;
        vo.ysid = ysid;
        vo.ysxm = ysxm;
        vo.zc = zc;
        vo.ksid = ksid;
        vo.ksmc = ksmc;
        vo.state = state;
        vo.deptSchemeList = deptSchemeList;
        return vo;
    }
}
