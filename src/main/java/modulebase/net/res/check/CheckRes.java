package modulebase.net.res.check;

/**
 * The answer of a card check: code 0 passes, code 1 asks the user (msg), others refuse (msg).
 */
public class CheckRes {
    public int code;
    public String msg;
}
