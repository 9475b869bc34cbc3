package modulebase.net.res.check;

import java.io.Serializable;

import modulebase.net.res.MBaseResultObject;

/**
 * Whether the user is a health member, and the membership when so.
 */
public class CheckIsVipRes extends MBaseResultObject<CheckIsVipRes.CheckIsVipObj> {

    public static class CheckIsVipObj implements Serializable {
        public String isHealthMember;//"1" 是健康会员
        public CheckIsVipObj2 healthMemberVo;
    }

    public static class CheckIsVipObj2 implements Serializable {
        public String id;
    }
}
