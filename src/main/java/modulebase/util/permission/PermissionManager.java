/*
 * Asks the system only for the permissions not yet held and turns its answer into one category for
 * a listener. requestPermissions filters the list and reports at once when nothing is missing.
 * Otherwise it keeps the listener and request code until the activity passes the system's answer
 * to onRequestPermissionsResult. Only one request is tracked at a time, since a later one replaces
 * the stored listener and code. showTip stands apart and only builds a dialog.
 */
package modulebase.util.permission;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions and reports the outcome. Categories passed to
 * onPermissionResult: 0 all granted, 1 some denied, 3 denied for good (the user has to grant
 * them in the settings).
 */
public class PermissionManager {

    /**
     * Created on the first getInstance call and reused, so the pending listener lasts from the
     * asking to the answer.
     */
    private static PermissionManager instance;

    private OnPermissionListener listener;
    private int requestCode;

    public static PermissionManager getInstance() {
        if (instance == null) {
            instance = new PermissionManager();
        }
        return instance;
    }

    public void requestPermissions(Activity activity, OnPermissionListener listener, int requestCode, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // Called before any result; true means every permission was already held.
        listener.onPermissionCheck(missing.isEmpty());
        if (missing.isEmpty()) {
            // Nothing to ask, so the result comes back before this method returns and no listener
            // is stored.
            listener.onPermissionResult(0, requestCode);
            return;
        }
        this.listener = listener;
        this.requestCode = requestCode;
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
    }

    /** Called by the activity that asked, with the system's answer. */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Answers for another code, or a second answer after the listener has been used, are
        // dropped.
        if (listener == null || requestCode != this.requestCode) {
            return;
        }
        OnPermissionListener current = listener;
        // Cleared before the callback, so each listener runs once per request.
        listener = null;
        // An empty answer counts as some denied.
        int category = grantResults.length == 0 ? 1 : 0;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                boolean canAskAgain = ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i]);
                // A denial the system won't ask about again gives 3, and 3 stays. For example,
                // denied without rationale and then denied with rationale gives max(3,1)=3.
                category = canAskAgain ? Math.max(category, 1) : 3;
            }
        }
        current.onPermissionResult(category, requestCode);
    }

    /** A dialog that says why; type 1 offers to open the app's settings. */
    public void showTip(int type, final Activity activity, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage(msg).setNegativeButton("取消", null);
        // Any other type shows only the cancel button.
        if (type == 1) {
            builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.parse("package:" + activity.getPackageName())));
                }
            });
        }
        builder.show();
    }

    public interface OnPermissionListener {

        void onPermissionResult(int category, int index);

        void onPermissionCheck(boolean isOk);
    }
}
