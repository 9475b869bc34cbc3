package modulebase.ui.view.popup;

import android.app.Activity;
import android.view.View;

import modulebase.R;

/**
 * A titled list of people to pick from; with type 1 it also offers to add one. A pick reports
 * the code the options were set with, the index and the option's text; adding reports 11142.
 */
public class ToolsPopup extends OptionPopup {

    public static final int RESULT_ADD = 11142;

    private String userId;

    public ToolsPopup(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findViewById(R.id.option_add_tv).setOnClickListener(this);
    }

    @Override
    public void setPopupType(int popupType) {
        super.setPopupType(popupType);
        findViewById(R.id.option_add_tv).setVisibility(popupType == 1 ? View.VISIBLE : View.GONE);
    }

    /** The user the people belong to. */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    protected void onOptionPicked(int code, int position, Object option) {
        onPopupBackListener.onPopupBack(code, position, option);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.option_add_tv && onPopupBackListener != null) {
            onPopupBackListener.onPopupBack(RESULT_ADD, 0, userId);
        }
    }
}
