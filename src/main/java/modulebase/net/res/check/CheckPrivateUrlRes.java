package modulebase.net.res.check;

import java.io.Serializable;
import java.util.ArrayList;

import modulebase.net.res.MBaseResultObject;

/**
 * The agreements the login and about screens link to, and the reminders shown on login.
 */
public class CheckPrivateUrlRes extends MBaseResultObject<CheckPrivateUrlRes.CheckPriUrlObj> {

    public static class CheckPriUrlObj implements Serializable {
        public PriUrlObj userAgreementInfo;//用户协议
        public PriUrlObj privacyAgreementInfo;//隐私政策
        public PriUrlObj disclaimersInfo;//免责声明
        public ArrayList<String> userLoginRemindList;//登录提示
    }

    public static class PriUrlObj implements Serializable {
        public String name;
        public String url;
    }
}
