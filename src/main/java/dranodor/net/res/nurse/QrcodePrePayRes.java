/*
 * The outer class has no fields; only the nested QrcodePrePayObj holds data, as four public
 * strings.
 */
package dranodor.net.res.nurse;

public class QrcodePrePayRes {

    public static class QrcodePrePayObj {
        public String paycode;
        public String feeall;
        public String fund;
        public String cash;
    }
}
