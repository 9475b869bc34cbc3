package modulebase.ui.view.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A popup over an activity. Subclasses build their view in onCreate with setPopupWindowView
 * and report a choice to the listener through onPopupBack.
 */
public abstract class BasePopup extends PopupWindow implements View.OnClickListener {

    protected Activity activity;
    protected OnPopupBackListener onPopupBackListener;
    /** The popup's view, as setPopupWindowView inflated it. */
    protected View contextView;

    public BasePopup(Activity activity) {
        this(activity, true);
    }

    /** focusable: whether the popup takes the keys (and the back key closes it). */
    public BasePopup(Activity activity, boolean focusable) {
        super(activity);
        this.activity = activity;
        setFocusable(focusable);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x66000000));
        onCreate();
        setLayoutParams();
        setaAnimation();
    }

    /** Builds the view: calls setPopupWindowView and looks up its views. */
    protected abstract void onCreate();

    /** The popup's size: the screen's width and its view's height unless overridden. */
    protected void setLayoutParams() {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** The popup's show and hide animation; none unless overridden. */
    protected void setaAnimation() {
    }

    /** Called each time the popup is shown. */
    protected void onShow() {
    }

    protected void setPopupWindowView(int layout) {
        contextView = LayoutInflater.from(activity).inflate(layout, null);
        setContentView(contextView);
    }

    public View findViewById(int id) {
        return contextView.findViewById(id);
    }

    public void setOnPopupBackListener(OnPopupBackListener onPopupBackListener) {
        this.onPopupBackListener = onPopupBackListener;
    }

    /** Shows the popup in the activity's window, at gravity (Gravity.BOTTOM, Gravity.CENTER, ...). */
    public void showLocation(int gravity) {
        showAtLocation(activity.getWindow().getDecorView(), gravity, 0, 0);
        onShow();
    }

    /** As showLocation(gravity), in the window that holds anchor. */
    public void showLocation(View anchor, int gravity) {
        showAtLocation(anchor, gravity, 0, 0);
        onShow();
    }

    /** Clicks of subclasses' views that they do not handle themselves. */
    @Override
    public void onClick(View v) {
    }

    public interface OnPopupBackListener {

        /** requestCode: which popup or question; resultCode: the choice; data: what goes with it. */
        void onPopupBack(int requestCode, int resultCode, Object data);
    }
}
