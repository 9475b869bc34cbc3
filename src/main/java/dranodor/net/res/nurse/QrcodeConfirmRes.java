/*
 * Bare answer with a public code and message and no payload.
 */
package dranodor.net.res.nurse;

public class QrcodeConfirmRes {

    public int code;
    public String msg;
}
