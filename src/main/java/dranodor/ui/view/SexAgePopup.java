/*
 * Two wheels pick a sex and an age, and confirm reports both chosen labels in a SexAndAgeEvent
 * under code 1111. The constructor builds both label lists and selects a default age. Confirm
 * reads the text at each wheel's position back from those same lists.
 */
package dranodor.ui.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.aigestudio.wheelpicker.WheelPicker;

import java.util.ArrayList;

import modulebase.ui.view.popup.BasePopup;
import dranodor.R;
import dranodor.ui.event.SexAndAgeEvent;

//性别和年龄选择
public class SexAgePopup extends BasePopup implements View.OnClickListener {
    private WheelPicker agePicker;
    private WheelPicker sexPicker;
    private ArrayList<String> sexNames = new ArrayList<>();
    private ArrayList<String> ageNames = new ArrayList<>();
    private Context context;

    @Override
    protected void onCreate() {
        setPopupWindowView(R.layout.popup_choose_sex_age);
        findViewById(R.id.bt_cancel).setOnClickListener(this);
        findViewById(R.id.bt_confirm).setOnClickListener(this);
        agePicker = (WheelPicker) findViewById(R.id.wl_age);
        sexPicker = (WheelPicker) findViewById(R.id.wl_sex);
    }

    public SexAgePopup(Activity activity) {
        super(activity);
        this.context = activity;
        // Both wheels are only assigned in onCreate, so these calls rely on them existing once
        // super returns.
        setupPicker(agePicker);
        setupPicker(sexPicker);
        sexNames.add("男");
        sexNames.add("女");
        // The age list holds two zero-age entries first and then 1 to 120, 122 entries in all, so
        // any index i from 2 on shows age i - 1.
        ageNames.add("0岁（28天内）");
        ageNames.add("0岁（1岁内）");
        for (int i = 1; i <= 120; i++) {
            ageNames.add(i + "岁");
        }
        agePicker.setData(ageNames);
        sexPicker.setData(sexNames);
        // By that offset of one, index 19 is the label for age 18.
        agePicker.setSelectedItemPosition(19);
    }

    private void setupPicker(WheelPicker picker) {
        picker.setVisibleItemCount(5);
        picker.setCyclic(false);
        picker.setSelectedItemTextColor(context.getResources().getColor(R.color.black33));
        picker.setItemTextSize((int) context.getResources().getDimension(R.dimen.text_size_14));
        picker.setItemTextColor(context.getResources().getColor(R.color.black33));
        picker.setAtmospheric(true);
        picker.setCurved(true);
    }


    @Override
    public void onClick(View view) {
        dismiss();
        if (view.getId() == R.id.bt_confirm) {
            String sex = sexNames.get(sexPicker.getCurrentItemPosition());
            String age = ageNames.get(agePicker.getCurrentItemPosition());
            onPopupBackListener.onPopupBack(1111, 0, new SexAndAgeEvent(sex, age));
        }
    }

}
