/*
 * Shows up to four service notes for a drug as title and description pairs in a popup, which the
 * confirm and close buttons both dismiss. onCreate finds the four pairs of text views, and
 * showServices then copies items into them in list order.
 */
package com.example.mdrugs.ui.view;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mdrugs.R;
import com.example.mdrugs.net.res.DrugDetailsRes;

import java.util.ArrayList;

import modulebase.ui.view.popup.BasePopup;

public class DrugSafePopup extends BasePopup implements View.OnClickListener {

    private RelativeLayout contentLayout;
    private TextView title1View;
    private TextView desc1View;
    private TextView title2View;
    private TextView desc2View;
    private TextView title3View;
    private TextView title4View;
    private TextView desc3View;
    private TextView desc4View;

    public DrugSafePopup(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate() {
        setPopupWindowView(R.layout.pop_drug_safe);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        title1View = (TextView) findViewById(R.id.tv_1);
        desc1View = (TextView) findViewById(R.id.tv_1_des);
        title2View = (TextView) findViewById(R.id.tv_2);
        desc2View = (TextView) findViewById(R.id.tv_2_des);
        title3View = (TextView) findViewById(R.id.tv_3);
        title4View = (TextView) findViewById(R.id.tv_4);
        desc3View = (TextView) findViewById(R.id.tv_3_des);
        desc4View = (TextView) findViewById(R.id.tv_4_des);

        contentLayout = (RelativeLayout) findViewById(R.id.rl_content);
    }

    public void showServices(ArrayList<DrugDetailsRes.DetailsRes.ServiceDes> serviceDeslist) {

        // Item 0 goes to the first pair, item 1 to the second, and so on. Items after the fourth
        // match no case and are skipped. With fewer than four items, the remaining pairs keep
        // whatever text they already had.
        for (int i = 0; i < serviceDeslist.size(); i++) {

            switch (i) {

                case 0:

                    title1View.setText(serviceDeslist.get(i).getTitle());
                    desc1View.setText(serviceDeslist.get(i).getContent());
                    break;

                case 1:

                    title2View.setText(serviceDeslist.get(i).getTitle());
                    desc2View.setText(serviceDeslist.get(i).getContent());

                    break;
                case 2:

                    title3View.setText(serviceDeslist.get(i).getTitle());
                    desc3View.setText(serviceDeslist.get(i).getContent());

                    break;
                case 3:
                    title4View.setText(serviceDeslist.get(i).getTitle());
                    desc4View.setText(serviceDeslist.get(i).getContent());

                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_confirm || i == R.id.iv_close) {
            dismiss();
        }
    }

}
