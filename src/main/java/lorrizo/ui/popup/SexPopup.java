/*
 * Popup with a two-entry WheelPicker and confirm and cancel buttons. setSexOptions fills the
 * picker and showTitle can show a title. Confirm maps the picked position to a code, "1" for
 * position 0 and "0" otherwise, and sends it with the item text as a SexSelection through
 * onPopupBackListener with type 1141. Both buttons close the popup first.
 */
package lorrizo.ui.popup;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;

import java.util.ArrayList;

import modulebase.ui.view.popup.BasePopup;

import lorrizo.res.R;
import lorrizo.ui.express.SexSelection;

public class SexPopup extends BasePopup implements View.OnClickListener {

    private Context context;
    private WheelPicker sexPicker;
    private TextView titleText;


    /**
     * Filled only by setSexOptions. On confirm, the entry at the picker position is read from it.
     */
    private ArrayList<String> sexItems = new ArrayList<>();


    public static String SEX_SELF = "SELF";


    public static String DEFAULT_SEX = "";

    /**
     * Holds the value last passed to setSexOptions.
     */
    private String currentValue = "";

    public SexPopup(Activity activity) {
        super(activity);
        context = activity;
        // Runs after context is assigned, because styling reads resources through context.
        // sexPicker, which onCreate assigns, must already be non-null here.
        styleSexPicker(sexPicker);
    }

    @Override
    protected void onCreate() {
        setPopupWindowView(R.layout.popup_choose_sex_self_new);
        findViewById(R.id.bt_cancel).setOnClickListener(this);
        findViewById(R.id.bt_confirm).setOnClickListener(this);

        titleText = (TextView) findViewById(R.id.tv_title);
        sexPicker = (WheelPicker) findViewById(R.id.wl_sex);
    }

    /**
     * Sets display properties only; no data or listeners are set here.
     */
    private void styleSexPicker(WheelPicker picker) {
        //设置显示的选项上指下的数量
        picker.setVisibleItemCount(5);
        //设置是否循环滚动
        picker.setCyclic(false);
        //设置选中项的颜色
        picker.setSelectedItemTextColor(context.getResources().getColor(R.color.black33));
        //设置选项的大小
        picker.setItemTextSize((int) (context.getResources().getDimension(R.dimen.text_size_20)));
        //设置选项的颜色
        picker.setItemTextColor(context.getResources().getColor(R.color.black33));
        //设置是否使用大气压强效果
        picker.setAtmospheric(true);
        //设置是否使用弯曲效果
        picker.setCurved(true);
    }

    @Override
    public void onClick(View v) {
        // Cancel only closes the popup, while confirm also reports. sexItems must already be
        // filled by setSexOptions, or get throws. For example, position 1 yields code "0" together
        // with the second entry's text.
        dismiss();
        int vId = v.getId();
        if (vId == R.id.bt_confirm) {
            int positon = sexPicker.getCurrentItemPosition();
            String sexValue = sexItems.get(positon);
            String sex = "0";
            if (positon == 0) {
                sex = "1";
            }

            SexSelection sexSelection = new SexSelection(sex, sexValue);

            onPopupBackListener.onPopupBack(1141, 0, sexSelection);
        }
    }

    /**
     * 设置性别信息
     *
     * @param sex 已选的性别信息
     */
    public void setSexOptions(String sex) {
        // Each call rebuilds the list with exactly two entries, so repeated calls don't grow it.
        // sexPicker must exist, so call this after onCreate.
        currentValue = sex;
        sexItems.clear();
        sexItems.add("");
        sexItems.add("");
        sexPicker.setData(sexItems);
    }

    public void showTitle(String title) {
        // A null or empty title leaves the title view unchanged, including its visibility.
        if (!TextUtils.isEmpty(title)) {
            titleText.setText("" + title);
            titleText.setVisibility(View.VISIBLE);
        }

    }
}
