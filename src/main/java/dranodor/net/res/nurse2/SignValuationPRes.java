package dranodor.net.res.nurse2;

import java.util.ArrayList;

/**
 * 知情同意书: one (obj) or the list a demand needs signed.
 */
public class SignValuationPRes {

    public int code;
    public String msg;
    public boolean succ;
    public SignValuationPObj obj;
    public ArrayList<SignValuationPObj> list;

    public static class SignValuationPObj {
        public String serviceId;
        public String serviceName;
        public String informedConsentUrl;
        public boolean signFlag;//是否需要签署
        public boolean isSigned;
    }
}
