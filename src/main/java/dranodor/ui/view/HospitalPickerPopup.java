/*
 * Fills one wheel with hospital names and, on confirm, reports the selected position. It reuses
 * the sex/self picker layout and its wheel. The position is carried as a string in the sex field
 * of a SexAndAgeEvent under code 1141, so the receiver must map it back to an entry of the list it
 * passed to setHospitals.
 */
package dranodor.ui.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.aigestudio.wheelpicker.WheelPicker;

import java.util.ArrayList;

import modulebase.net.res.GetAllHosRes;
import modulebase.ui.view.popup.BasePopup;
import dranodor.R;
import dranodor.ui.event.SexAndAgeEvent;

//选择医院
public class HospitalPickerPopup extends BasePopup implements View.OnClickListener {
    private WheelPicker picker;
    private Context context;
    private ArrayList<String> hospitalNames = new ArrayList<>();
    private String currentType = "";
    public static String sexTag = "SEX";
    public static String selfTag = "SELF";

    @Override
    protected void onCreate() {
        setPopupWindowView(R.layout.popup_choose_sex_self);
        findViewById(R.id.bt_cancel).setOnClickListener(this);
        findViewById(R.id.bt_confirm).setOnClickListener(this);
        picker = (WheelPicker) findViewById(R.id.wl_sex);
    }

    public HospitalPickerPopup(Activity activity) {
        super(activity);
        this.context = activity;
        // picker is only assigned in onCreate, so this relies on it existing once super returns.
        setupPicker(picker);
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
            int position = picker.getCurrentItemPosition();
            SexAndAgeEvent event = new SexAndAgeEvent();
            // Example: the third hospital in the wheel gives position 2, which is sent as the
            // string "2".
            event.setSex(position + "");
            onPopupBackListener.onPopupBack(1141, 0, event);
        }
    }

    public void setHospitals(ArrayList<GetAllHosRes.HosipitalDetails> hospitals) {
        // A null list leaves the wheel's previous data in place.
        if (hospitals != null) {
            hospitalNames.clear();
            for (int i = 0; i < hospitals.size(); i++) {
                hospitalNames.add(hospitals.get(i).getHosName());
            }
            picker.setData(hospitalNames);
        }
    }
}
