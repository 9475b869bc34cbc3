package modulebase.ui.window.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * A dialog in the given theme; subclasses set their view in onCreate and handle the clicks of
 * the views they give this dialog as listener.
 */
public class CommonDialog extends Dialog implements View.OnClickListener {

    public CommonDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void onClick(View v) {
    }
}
