package modulebase.scan.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import java.util.UUID;

import modulebase.R;
import modulebase.ui.base.BaseActivity;
import modulebase.util.common.ToastUtil2;

/**
 * Reads a code for the screen: no barcode decoder is part of this build, so startScan offers
 * typing the code printed under the barcode; the code goes to onScanResult.
 */
public abstract class BaseScanActivity extends BaseActivity {

    private EditText codeEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_activity_scan);
        setBarColor();
        setBarBack();
        setBarTvText(1, "扫一扫");
        codeEt = (EditText) findViewById(R.id.scan_code_et);
        findViewById(R.id.scan_submit_tv).setOnClickListener(this);
        onInitScan();
    }

    /** Sets the reading up; subclasses call startScan. */
    protected abstract void onInitScan();

    protected void startScan() {
        codeEt.requestFocus();
    }

    /** result: the code read; format: how it was read; UUID: this reading's id. */
    protected abstract void onScanResult(String result, String format, String UUID);

    @Override
    protected void onViewClick(int id) {
        if (id != R.id.scan_submit_tv) {
            return;
        }
        String code = codeEt.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtil2.showToast("请输入编码");
            return;
        }
        onScanResult(code, "TEXT", UUID.randomUUID().toString());
    }
}
