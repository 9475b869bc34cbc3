/*
 * Shows a wheel picker for one kind of choice and reports the picked item as a
 * SexAndAgeHeightEvent to the popup listener, using the picker type as the result code. setOptions
 * builds the option strings and hands them to the wheel. Type 1111 uses two fixed strings; types
 * 1112–1117 and 1120 each take one field from every AddressType. On confirm, the wheel's current
 * position is used as an index into the same list, so setOptions must run before the user can
 * confirm.
 */
package com.lorleren.vaccine.ui.popup;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.aigestudio.wheelpicker.WheelPicker;
import com.lorleren.vaccine.AppResources;
import com.lorleren.vaccine.net.res.GetPatientDetailsRes;
import com.lorleren.vaccine.ui.event.SexAndAgeHeightEvent;

import java.util.ArrayList;

import modulebase.ui.view.popup.BasePopup;

public class OptionPickerPopup extends BasePopup implements View.OnClickListener {

    /**
     * Static, so every instance shares the last type passed to setOptions. The event is reported
     * under that shared value.
     */
    public static int pickerType = 0;
    private WheelPicker picker;
    private ArrayList<String> options = new ArrayList<>();
    private Context context;

    public OptionPickerPopup(Activity activity) {
        super(activity);
        context = activity;
        // configurePicker styles the wheel: five visible items, non-cyclic, curved, atmospheric,
        // and the same colour and size for selected and unselected text.
        configurePicker(picker);
    }

    @Override
    protected void onCreate() {
        setPopupWindowView(AppResources.Layout.popup_choose_re_va);
        findViewById(AppResources.Id.bt_cancel).setOnClickListener(this);
        findViewById(AppResources.Id.bt_confirm).setOnClickListener(this);
        picker = (WheelPicker) findViewById(AppResources.Id.wl_sex);
    }

    private void configurePicker(WheelPicker picker) {
        picker.setVisibleItemCount(5);
        picker.setCyclic(false);
        picker.setSelectedItemTextColor(context.getResources().getColor(AppResources.Color2.black33));
        picker.setItemTextSize(((int) context.getResources().getDimension(AppResources.Dimen.text_size_14)));
        picker.setItemTextColor(context.getResources().getColor(AppResources.Color2.black33));
        picker.setAtmospheric(true);
        picker.setCurved(true);
    }

    @Override
    public void onClick(View v) {
        // Closes first for either button; only confirm then builds and reports the event.
        dismiss();
        int id = v.getId();
        if (id == AppResources.Id.bt_confirm) {
            // An empty list, from an unknown type, makes this index lookup throw.
            String name = options.get(picker.getCurrentItemPosition());
            SexAndAgeHeightEvent event = new SexAndAgeHeightEvent();
            event.eventName = name;
            event.position = picker.getCurrentItemPosition();
            onPopupBackListener.onPopupBack(pickerType, 0, event);
        }
    }

    /**
     * addressTypes is not read for type 1111, but every other listed type iterates it and needs it
     * non-null. Any unlisted type leaves the options empty.
     */
    public void setOptions(int pickerType, ArrayList<GetPatientDetailsRes.AddressType> addressTypes) {
        options.clear();
        this.pickerType = pickerType;
        if (pickerType == 1111) {
            options.add("\u7537");
            options.add("\u5973");
        } else if (pickerType == 1112) {
            for (int i = 0; i < addressTypes.size(); i++) {
                options.add(addressTypes.get(i).ageShow);
            }
        } else if (pickerType == 1113) {
            for (int i = 0; i < addressTypes.size(); i++) {
                options.add(addressTypes.get(i).heightShow);
            }
        } else if (pickerType == 1114) {
            for (int i = 0; i < addressTypes.size(); i++) {
                options.add(addressTypes.get(i).weightShow);
            }
        } else if (pickerType == 1115) {
            for (int i = 0; i < addressTypes.size(); i++) {
                options.add(addressTypes.get(i).selfCareName);
            }
        } else if (pickerType == 1116) {
            for (int i = 0; i < addressTypes.size(); i++) {
                options.add(addressTypes.get(i).dictVal);
            }
        } else if (pickerType == 1117) {
            for (int i = 0; i < addressTypes.size(); i++) {
                options.add(addressTypes.get(i).serviceAddressTypeName);
            }
        } else if (pickerType == 1120) {
            for (int i = 0; i < addressTypes.size(); i++) {
                options.add(addressTypes.get(i).dicValue);
            }
            // Appends one extra final option after the dictionary values, so its position equals
            // addressTypes.size(). For example, with three values it is position 3.
            options.add("\u5168\u90e8");
        }
        picker.setData(options);
    }


}
