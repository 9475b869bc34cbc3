package modulebase.net.res.check;

/**
 * How a patient's real name is verified: obj "TWO" by name and id card number, otherwise by the
 * full real-name page.
 */
public class VarifyTwoRes {

    public int code;
    public String msg;
    public String obj;
}
