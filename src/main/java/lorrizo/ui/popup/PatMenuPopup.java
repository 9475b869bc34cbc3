package lorrizo.ui.popup;

import android.app.Activity;

import java.util.Arrays;

import modulebase.ui.view.popup.OptionPopup;

/**
 * The patient's relation to the householder; a pick reports (100, 0, the relation).
 */
public class PatMenuPopup extends OptionPopup {

    public PatMenuPopup(Activity activity) {
        super(activity);
        setTitle("与户主关系");
        setOptions(0, Arrays.asList("本人", "配偶", "父亲", "母亲", "子女", "其他"));
    }

    @Override
    protected void onOptionPicked(int code, int position, Object option) {
        onPopupBackListener.onPopupBack(100, 0, option);
    }
}
