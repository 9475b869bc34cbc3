package modulebase.ui.window.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * A dialog in the given theme; subclasses set their view in onCreate.
 */
public class CommonDialog extends Dialog {

    public CommonDialog(Context context, int theme) {
        super(context, theme);
    }
}
