package modulebase.ui.activity;

import android.os.Bundle;
import android.view.View;

import org.greenrobot.eventbus.EventBus;

import modulebase.R;
import modulebase.ui.event.SignValuationEvent;

/**
 * A service's informed-consent form ("bean"), to be signed by the patient: signing posts a
 * SignValuationEvent for the service "arg0" and closes the form.
 */
public class MBaseWebFlyActivity3 extends MBaseWebFlyActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View sign = findViewById(R.id.web_sign_tv);
        sign.setVisibility(View.VISIBLE);
        sign.setOnClickListener(this);
    }

    @Override
    protected void onViewClick(int id) {
        if (id == R.id.web_sign_tv) {
            SignValuationEvent event = new SignValuationEvent();
            event.serviceId = getStringArg("arg0");
            event.otherSignatureFlag = "1";
            EventBus.getDefault().post(event);
            finish();
        }
    }
}
