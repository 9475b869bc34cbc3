/*
 * Bare answer with only a public code and msg, and no payload.
 */
package dranodor.net.res.nurse;

public class VarifyHosPayCodeRes {

    public int code;
    public String msg;
}
