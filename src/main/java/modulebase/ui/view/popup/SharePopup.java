package modulebase.ui.view.popup;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import modulebase.R;

/**
 * The notice before a group buy: on confirm the listener gets 10411 (pick the group's time).
 */
public class SharePopup extends BasePopup implements View.OnClickListener {

    private TextView contentTv;

    public SharePopup(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate() {
        setPopupWindowView(R.layout.mbase_popup_notice);
        contentTv = (TextView) findViewById(R.id.notice_content_tv);
        findViewById(R.id.notice_cancel_tv).setOnClickListener(this);
        findViewById(R.id.notice_ok_tv).setOnClickListener(this);
    }

    public void setContent(String content) {
        contentTv.setText(content);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.notice_ok_tv && onPopupBackListener != null) {
            onPopupBackListener.onPopupBack(10411, 0, null);
        }
    }
}
