package information.net.res;

import java.io.Serializable;

/**
 * A banner: its image (adUrl) and what a tap opens. clickType INNER_URL opens a screen of the
 * app (innerUrlResultEntity); otherwise clickLayout says what clickVal is (URL, NEWS, DOCARTICLE,
 * DOCCARD, KNOWLEDGE, NVL for nothing).
 */
public class SysAdSetting implements Serializable {
    public String adName;
    public String adUrl;
    public String clickType;
    public String clickLayout;
    public String clickVal;
    public InnerInfo innerUrlResultEntity;

    public static class InnerInfo implements Serializable {
        public InnerInfo2 androidInfo;
    }

    public static class InnerInfo2 implements Serializable {
        public String url;//界面名
        public boolean includeParam;
        public InnerInfo3 params;
    }

    public static class InnerInfo3 implements Serializable {
        public String keyword;
    }
}
