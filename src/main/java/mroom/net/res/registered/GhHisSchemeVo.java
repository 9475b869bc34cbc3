package mroom.net.res.registered;

import java.io.Serializable;
import java.util.List;

/**
 * The sessions (schemeList) of a doctor or department.
 */
public class GhHisSchemeVo implements Serializable {

    public List<WsScheme> schemeList;

    /** A copy that shares the sessions. */
    public GhHisSchemeVo getNewGhHisSchemeVo() {
        GhHisSchemeVo vo = new GhHisSchemeVo();
        vo.schemeList = schemeList;
        return vo;
    }
}
