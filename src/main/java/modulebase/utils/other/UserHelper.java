package modulebase.utils.other;

import modulebase.R;

/**
 * The picture shown for a person without one of their own.
 */
public class UserHelper {

    public static int getDefaultHead() {
        return R.drawable.mbase_default_head;
    }

    /** gender "男" or "女"; anything else gets the neutral picture. */
    public static int getDefaultHead(String gender) {
        if ("男".equals(gender)) {
            return R.drawable.mbase_default_head_man;
        }
        if ("女".equals(gender)) {
            return R.drawable.mbase_default_head_woman;
        }
        return R.drawable.mbase_default_head;
    }
}
