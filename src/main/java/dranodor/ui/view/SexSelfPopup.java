/*
 * One wheel offers either two sex labels or a self/other choice, depending on the type set by
 * setType, and confirm reports the chosen label with a fixed id. The type decides both the wheel
 * contents and the id and second argument passed back under code 1141, so setType must run before
 * showing and before confirm. A type matching neither tag leaves the wheel as it was, and confirm
 * then only dismisses.
 */
package dranodor.ui.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.aigestudio.wheelpicker.WheelPicker;

import java.util.ArrayList;

import modulebase.ui.view.popup.BasePopup;
import dranodor.R;
import dranodor.ui.event.SexAndAgeEvent;

//选择性别/本人
public class SexSelfPopup extends BasePopup implements View.OnClickListener {
    private WheelPicker picker;
    private Context context;
    private ArrayList<String> items = new ArrayList<>();
    private String type = "";
    public static String SEX_TAG = "SEX";
    public static String SELF_TAG = "SELF";

    @Override
    protected void onCreate() {
        setPopupWindowView(R.layout.popup_choose_sex_self);
        findViewById(R.id.bt_cancel).setOnClickListener(this);
        findViewById(R.id.bt_confirm).setOnClickListener(this);
        picker = (WheelPicker) findViewById(R.id.wl_sex);
    }

    public SexSelfPopup(Activity activity) {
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
            if (TextUtils.equals(type, SELF_TAG)) {
                int position = picker.getCurrentItemPosition();
                String sex = items.get(position);
                // The first entry maps to "1" and any other position to "2", sent with second
                // argument 1.
                String id = ((position == 0) ? "1" : "2");
                onPopupBackListener.onPopupBack(1141, 1, new SexAndAgeEvent(sex, id));
            } else if (TextUtils.equals(type, SEX_TAG)) {
                int position = picker.getCurrentItemPosition();
                String sex = items.get(position);
                // Here the first entry maps to "88" and the other to "89", sent with second
                // argument 0.
                String id = ((position == 0) ? "88" : "89");
                onPopupBackListener.onPopupBack(1141, 0, new SexAndAgeEvent(sex, id));
            }
        }
    }

    public void setType(String type) {
        this.type = type;
        // Each branch clears items before refilling, so switching type replaces the entries rather
        // than appending to them.
        if (TextUtils.equals(SEX_TAG, type)) {
            items.clear();
            items.add("男");
            items.add("女");
            picker.setData(items);
        } else if (TextUtils.equals(SELF_TAG, type)) {
            items.clear();
            items.add("本人");
            items.add("其他人");
            picker.setData(items);
        }
    }
}
