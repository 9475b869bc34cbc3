package modulebase.ui.view.popup;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import modulebase.R;

/**
 * A titled list to pick one option from. A pick reports 1116 to the listener, with the code the
 * options were set with and the option picked (for the default options, its index: 0 医保,
 * 1 工伤). Options show their name field, or their text.
 */
public class OptionPopup extends BasePopup implements AdapterView.OnItemClickListener, View.OnClickListener {

    public static final int RESULT_OPTION = 1116;
    public static final int CODE_DEFAULT = 1118;

    private TextView titleTv;
    private ListView optionsLv;
    private List<?> options = new ArrayList<>();
    private int code;
    private int popupType;

    public OptionPopup(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate() {
        setPopupWindowView(R.layout.mbase_popup_option);
        titleTv = (TextView) findViewById(R.id.option_title_tv);
        optionsLv = (ListView) findViewById(R.id.option_lv);
        optionsLv.setOnItemClickListener(this);
        findViewById(R.id.option_cancel_tv).setOnClickListener(this);
    }

    public void setTitle(String title) {
        titleTv.setText(title);
    }

    /** The kind of list: 0 plain options, 1 options with an entry to add one. */
    public void setPopupType(int popupType) {
        this.popupType = popupType;
    }

    protected int getPopupType() {
        return popupType;
    }

    public void setOptions(int code, List<?> options) {
        this.code = code;
        this.options = options;
        List<String> names = new ArrayList<>();
        for (Object option : options) {
            names.add(nameOf(option));
        }
        optionsLv.setAdapter(new ArrayAdapter<>(activity, R.layout.mbase_item_option, R.id.option_tv, names));
    }

    /** The reimbursement ways. */
    public void loadDefaultOptions() {
        setOptions(CODE_DEFAULT, Arrays.asList("医保", "工伤"));
    }

    private static String nameOf(Object option) {
        if (option instanceof CharSequence) {
            return option.toString();
        }
        try {
            Field name = option.getClass().getField("name");
            return String.valueOf(name.get(option));
        } catch (NoSuchFieldException | IllegalAccessException e) {
            return String.valueOf(option);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dismiss();
        if (onPopupBackListener == null) {
            return;
        }
        onOptionPicked(code, position, options.get(position));
    }

    /** Reports the pick; the default options report their index. */
    protected void onOptionPicked(int code, int position, Object option) {
        Object data = code == CODE_DEFAULT ? (Object) position : option;
        onPopupBackListener.onPopupBack(RESULT_OPTION, code, data);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
