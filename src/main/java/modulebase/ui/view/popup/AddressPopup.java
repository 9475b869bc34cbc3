package modulebase.ui.view.popup;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import modulebase.R;
import modulebase.util.common.ToastUtil2;

/**
 * Shows an address, which the user may copy.
 */
public class AddressPopup extends BasePopup implements View.OnClickListener {

    private TextView addressTv;

    public AddressPopup(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate() {
        setPopupWindowView(R.layout.mbase_popup_address);
        addressTv = (TextView) findViewById(R.id.address_tv);
        findViewById(R.id.address_copy_tv).setOnClickListener(this);
        findViewById(R.id.address_cancel_tv).setOnClickListener(this);
    }

    public void setAddress(String address) {
        addressTv.setText(address);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.address_copy_tv) {
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("address", addressTv.getText()));
            ToastUtil2.showToast("地址已复制");
        }
    }
}
