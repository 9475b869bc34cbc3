package maccount.net.res.user;

import java.util.ArrayList;

/**
 * What the user is told before cancelling the account: a heading, the notes, and the name of the
 * terms to agree to.
 */
public class CancelAccountTipsRes {
    public String deactivationTitleBefore;
    public String deactivationTitleAfter;
    public ArrayList<String> remindList;
}
