package modulebase.ui.base;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import modulebase.R;

/**
 * The load states of a content view (loading, failed, empty) and the loading prompt, shared by
 * screens and pages. A tap on the failure note shows loading again and runs retry.
 */
public class LoadStates {

    private final FrameLayout root;
    private final View content;
    private final View loading;
    private final View failed;
    private final View empty;

    public LoadStates(Context context, View content, final Runnable retry) {
        this.content = content;
        root = new FrameLayout(context);
        root.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        View states = LayoutInflater.from(context).inflate(R.layout.mbase_view_load_state, root, false);
        root.addView(states);
        loading = states.findViewById(R.id.state_loading_ll);
        failed = states.findViewById(R.id.state_failed_ll);
        empty = states.findViewById(R.id.state_empty_ll);
        failed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(loading);
                retry.run();
            }
        });
        show(loading);
    }

    /** The content with the state views over it. */
    public View getRoot() {
        return root;
    }

    /** isEmpty: the empty note instead of the content; showHint: with its text. */
    public void succeed(boolean isEmpty, boolean showHint) {
        show(isEmpty ? empty : null);
        empty.findViewById(R.id.state_empty_tv).setVisibility(showHint ? View.VISIBLE : View.GONE);
    }

    public void failed() {
        show(failed);
    }

    public void setEmpty(int icon, String text) {
        ((ImageView) empty.findViewById(R.id.state_empty_iv)).setImageResource(icon);
        ((TextView) empty.findViewById(R.id.state_empty_tv)).setText(text);
    }

    private void show(View state) {
        content.setVisibility(state == null ? View.VISIBLE : View.INVISIBLE);
        loading.setVisibility(state == loading ? View.VISIBLE : View.GONE);
        failed.setVisibility(state == failed ? View.VISIBLE : View.GONE);
        empty.setVisibility(state == empty ? View.VISIBLE : View.GONE);
    }

    /** The "loading" prompt shown over a screen while a request runs. */
    public static Dialog createLoadingDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.mbase_dialog_loading);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
