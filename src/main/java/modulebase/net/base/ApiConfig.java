package modulebase.net.base;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The base URL every request posts to. It comes from the manifest's meta-data BASE_URL, read
 * once at start; tests point it at the backend replacement.
 */
public class ApiConfig {

    public static String BASE_URL = "http://127.0.0.1:8080/";

    public static void init(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta != null && meta.getString("BASE_URL") != null) {
                BASE_URL = meta.getString("BASE_URL");
            }
        } catch (PackageManager.NameNotFoundException e) {
            // keeps the default
        }
    }
}
