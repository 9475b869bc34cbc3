package modulebase.util.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import modulebase.ui.activity.ActivityRouter;

/**
 * Values kept across starts in SharedPreferences. Strings are stored as they are, other values
 * as JSON with their class name, and come back as that class.
 */
public class CacheUtil {

    public static final String KEY_ACCOUNT = "account";
    public static final String KEY_PASSWORD = "password";
    public static final String KEY_PHONE = "phone";
    public static final String KEY_HOME = "home";
    public static final String KEY_DEPT_PRICE = "dept_price";
    public static final String ORDER_EVENT = "order_event";

    private static final String FILE = "cache";
    private static final String CLASS_SUFFIX = "#class";

    private static SharedPreferences prefs() {
        return ActivityRouter.getContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static void save(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value == null) {
            editor.remove(key).remove(key + CLASS_SUFFIX);
        } else if (value instanceof String) {
            editor.putString(key, (String) value).remove(key + CLASS_SUFFIX);
        } else {
            editor.putString(key, new Gson().toJson(value)).putString(key + CLASS_SUFFIX, value.getClass().getName());
        }
        editor.apply();
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(String key) {
        SharedPreferences prefs = prefs();
        String value = prefs.getString(key, null);
        String className = prefs.getString(key + CLASS_SUFFIX, null);
        if (value == null || className == null) {
            return (T) value;
        }
        try {
            return (T) new Gson().fromJson(value, Class.forName(className));
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    public static void clearCache() {
        prefs().edit().clear().apply();
    }
}
