/*
 * Dialog that tells the user to go to the clinic, either for an examination or to collect
 * medicine, with an icon, title and hint chosen by showGuide. One button in the layout closes it.
 */
package mroom.ui.popup.hospital;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import modulebase.ui.window.dialog.CommonDialog;
import mroom.R;

/**
 * 去医院提示
 */
public class HospitalGuideDialog extends CommonDialog {
    
    ImageView icon;
    TextView title;
    TextView hint;
    
    public HospitalGuideDialog(Context context) {
        super(context, R.style.WaitingDialog);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_go_hos);
    
        icon = (ImageView) findViewById(R.id.hos_iv);
        title = (TextView) findViewById(R.id.hos_title_tv);
        hint = (TextView) findViewById(R.id.hos_hint_tv);
        findViewById(R.id.hos_tv).setOnClickListener(this);
    }
    
    public void showGuide(int type) {
        // show() comes first because the first show creates the dialog, and onCreate is where the
        // views are looked up; the setters below need those views.
        super.show();
        // Any type other than 1 or 2 changes nothing, so the views keep what the layout or an
        // earlier call put in them.
        switch (type) {
        case 1:
            //到院检查
            icon.setImageResource(R.drawable.hos_examine);
            title.setText("到院检查");
            hint.setText("您可以携带相关就医证件，前往星河诊疗中心进行检查检验。");
            break;
        case 2:
            //到院取药
            icon.setImageResource(R.drawable.hos_drug);
            title.setText("到院取药");
            hint.setText("您可以携带相关就医证件，前往星河诊疗中心药房取药。或者您也可以选择“送药到家”");
            break;
        }
    
        
    }
    
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.hos_tv) {
            dismiss();
        }
        
    }
}
