package modulebase.util.common;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.TextView;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import modulebase.ui.activity.ActivityRouter;

/**
 * Dates, prices and a few view helpers the screens share.
 */
public class DateUtil {

    public static final String DATE_FORMAT = "yyyy-MM-dd";
    public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm";

    /** Today as yyyy-MM-dd. */
    public static String now() {
        return format(new Date(), DATE_FORMAT);
    }

    public static String format(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** A Date, a millisecond count or a date text as yyyy-MM-dd HH:mm:ss (a door time keeps its hour). */
    public static String formatDate(Object date) {
        return formatAs(date, DATE_TIME_FORMAT);
    }

    /** A Date, a millisecond count or a date text as yyyy-MM-dd HH:mm. */
    public static String formatTime(Object date) {
        return formatAs(date, TIME_FORMAT);
    }

    private static String formatAs(Object value, String pattern) {
        Date date = toDate(value);
        if (date == null) {
            return value == null ? "" : String.valueOf(value);
        }
        return format(date, pattern);
    }

    private static Date toDate(Object value) {
        if (value instanceof Date) {
            return (Date) value;
        }
        if (value instanceof Number) {
            return new Date(((Number) value).longValue());
        }
        if (value == null) {
            return null;
        }
        String text = String.valueOf(value).trim();
        if (text.matches("\\d{10,}")) {
            return new Date(Long.parseLong(text));
        }
        String[] patterns = {DATE_TIME_FORMAT, TIME_FORMAT, DATE_FORMAT};
        for (String pattern : patterns) {
            if (text.length() < pattern.length()) {
                continue;
            }
            try {
                return new SimpleDateFormat(pattern, Locale.CHINA).parse(text.substring(0, pattern.length()));
            } catch (ParseException e) {
                // next pattern
            }
        }
        return null;
    }

    /** Whether the day of date (yyyy-MM-dd) is not before the day of now (milliseconds). */
    public static boolean isValidDate(String date, long now) {
        Date day = toDate(date);
        if (day == null) {
            return false;
        }
        return format(day, DATE_FORMAT).compareTo(format(new Date(now), DATE_FORMAT)) >= 0;
    }

    /** A price text or number with at most two decimals and no trailing zeros. */
    public static String formatPrice(Object price) {
        if (price == null || TextUtils.isEmpty(String.valueOf(price).trim())) {
            return "0";
        }
        try {
            BigDecimal value = new BigDecimal(String.valueOf(price).trim()).setScale(2, BigDecimal.ROUND_HALF_UP);
            String text = value.stripTrailingZeros().toPlainString();
            return text;
        } catch (NumberFormatException e) {
            return String.valueOf(price);
        }
    }

    /** 13812345678 as 138****5678. */
    public static String formatPhone(String phone) {
        if (phone == null || phone.length() < 11) {
            return phone == null ? "" : phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /** An id card number with all but the first and last four characters hidden. */
    public static String formatIdCard(String idCard) {
        if (idCard == null || idCard.length() <= 8) {
            return idCard == null ? "" : idCard;
        }
        StringBuilder masked = new StringBuilder(idCard.substring(0, 4));
        for (int i = 4; i < idCard.length() - 4; i++) {
            masked.append('*');
        }
        return masked.append(idCard.substring(idCard.length() - 4)).toString();
    }

    /** Shows a card number, hiding it when there is none. */
    public static void setCardNo(String cardNo, TextView view) {
        if (TextUtils.isEmpty(cardNo)) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        view.setText(cardNo);
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static int getDimensionPixel(int dimenRes) {
        return ActivityRouter.getContext().getResources().getDimensionPixelSize(dimenRes);
    }

    /** Turns the view round and round, as a loading sign. */
    public static void startLoadingAnimation(View view) {
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(800);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        view.startAnimation(rotate);
    }

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        return String.valueOf(context.getPackageManager().getApplicationLabel(info));
    }

    /** A date picker that writes the picked day into target as yyyy-MM-dd. */
    public static DateSelector getDatePicker(Activity activity, TextView target) {
        return new DateSelector(activity, target);
    }

    public static class DateSelector {

        private final Activity activity;
        private final TextView target;

        DateSelector(Activity activity, TextView target) {
            this.activity = activity;
            this.target = target;
        }

        /** Opens on the day given as yyyy-MM-dd, or today. */
        public void show(String date) {
            Calendar calendar = Calendar.getInstance();
            Date start = toDate(date);
            if (start != null) {
                calendar.setTime(start);
            }
            new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    target.setText(String.format(Locale.CHINA, "%04d-%02d-%02d", year, month + 1, dayOfMonth));
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
        }
    }
}
