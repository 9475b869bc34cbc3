/*
 * Wheel-picker popup that shows one list of names and reports the selected row index on confirm.
 * Three setters fill the same items list from institutions, patients or patient types. Each setter
 * also sets the static selectedCode: 1241 for institutions and patients, 1242 for types. Because
 * selectedCode is static, the last setter called on any instance decides the code that every
 * instance reports. Every click closes the popup, and confirm also sends a SexAndAgeEvent carrying
 * the index.
 */
package dranodor.ui.view.nurse2;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;

import java.util.ArrayList;

import modulebase.ui.view.popup.BasePopup;

import dranodor.R;
import dranodor.net.res.nurse.PatTypeListRes;
import dranodor.net.res.nurse2.GetAllPatientListRes;
import dranodor.net.res.nurse2.GetInstitutionRes;
import dranodor.ui.event.SexAndAgeEvent;

public class InstitutionPickerPopup extends BasePopup implements View.OnClickListener {
    /**
     * Static, so it is shared by all instances; confirm reports whatever value it currently holds.
     */
    public static int selectedCode = 1241;
    public static int defaultCode = 1241;
    public static int otherCode = 1242;

    public static String sexKey = "SEX";
    public static String selfKey = "SELF";


    /**
     * Reused by every setter, so each successful call replaces the previous names.
     */
    private ArrayList<String> items = new ArrayList<>();

    private WheelPicker picker;
    private TextView titleText;
    private Context context;
    private String selectedText = "";


    public InstitutionPickerPopup(Activity activity) {
        super(activity);

        this.context = activity;
        configurePicker(picker);
    }

    @Override
    protected void onCreate() {
        setPopupWindowView(R.layout.popup_choose_institution);

        findViewById(R.id.bt_cancel).setOnClickListener(this);
        findViewById(R.id.bt_confirm).setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.tv_title);
        picker = (WheelPicker) findViewById(R.id.wl_sex);
    }

    /**
     * Shows five rows, stops at both ends instead of wrapping, and uses black33 for both the
     * selected and the other rows.
     */
    private void configurePicker(WheelPicker picker) {
        picker.setVisibleItemCount(5);
        picker.setCyclic(false);
        picker.setSelectedItemTextColor(context.getResources().getColor(R.color.black33));
        picker.
                setItemTextSize((int) context.getResources().getDimension(R.dimen.text_size_14));
        picker.setItemTextColor(context.getResources().getColor(R.color.black33));
        picker.setAtmospheric(true);
        picker.setCurved(true);
    }

    public void setTitleText(String text) {
        titleText.setText(text + "");
    }

    @Override
    public void onClick(View v) {
        // Dismisses first for any click, including confirm, before the callback runs.
        dismiss();
        if (v.getId() == R.id.bt_confirm) {
            // The index refers to the list from the most recent setter, with the same value put in
            // the sex string and the position field.
            int index = picker.getCurrentItemPosition();
            SexAndAgeEvent event = new SexAndAgeEvent();
            event.setSex("" + index);
            event.position=index;
            onPopupBackListener.onPopupBack(selectedCode, 0, event);
        }
    }

    public void setInstitutions(ArrayList<GetInstitutionRes.GetInstitutionObj> objs) {
        // The code is switched even when objs is null; a null list keeps the old names in the
        // picker.
        selectedCode = defaultCode;
        if (objs != null) {
            items.clear();
            for (int i = 0; i < objs.size(); i++) {
                items.add(objs.get(i).stationName);
            }
            picker.setData(items);
        }
    }

    public void setPatients(ArrayList<GetAllPatientListRes.GetAllPatientListObj> patients) {
        selectedCode = defaultCode;
        if (patients != null) {
            items.clear();
            for (int i = 0; i < patients.size(); i++) {
                // Patients are listed by their postStationName.
                items.add(patients.get(i).postStationName);
            }
            picker.setData(items);
        }

    }

    public void setPatientTypes(ArrayList<PatTypeListRes.PatTypeObj> types) {
        // Patient types switch the shared code to 1242, so a later confirm on any instance reports
        // 1242 until another setter resets it.
        selectedCode = otherCode;
        if (types != null) {
            items.clear();
            for (int i = 0; i < types.size(); i++) {
                items.add(types.get(i).name);
            }
            picker.setData(items);
        }
    }


}
