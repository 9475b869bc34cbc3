package modulebase.net.manager.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import modulebase.net.api.CommonApi;
import modulebase.net.api.ListenerCallback;
import modulebase.net.api.ResultListener;
import modulebase.net.base.BaseRequest;
import modulebase.net.req.update.VersionReq;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.update.VersionRes;

import retrofit2.Retrofit;

/**
 * Asks the server for a version newer than the installed one. A newer one is offered in a
 * dialog whose update button opens its download address. Type 2 (the user asked) also tells
 * when the app is up to date or the check failed; type 1 (at start) stays quiet then.
 */
public class UpdateChecker extends BaseRequest {
    private static UpdateChecker instance;
    private VersionReq req;
    private Activity activity;
    private int type;

    private UpdateChecker() {
        super(null);
    }

    public static synchronized UpdateChecker getInstance() {
        if (instance == null) {
            instance = new UpdateChecker();
        }
        return instance;
    }

    @Override
    protected void initRequest() {
        req = new VersionReq();
        req.service = "smarthos.app.version.newest";
        setRequest(req);
    }

    public UpdateChecker setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public UpdateChecker setType(int type) {
        this.type = type;
        return this;
    }

    @Override
    protected void send(Retrofit retrofit, String url) {
        final Activity activity = this.activity;
        try {
            req.versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            req.versionCode = 0;
        }
        retrofit.create(CommonApi.class).newestVersion(getHeaders(), req)
                .enqueue(new ListenerCallback<MBaseResultObject<VersionRes>>(new ResultListener() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public void onSuccess(Object res) {
                        MBaseResultObject<VersionRes> answer = (MBaseResultObject<VersionRes>) res;
                        if (answer.code != 0) {
                            onFailure(answer.msg);
                        } else if (answer.obj != null) {
                            showUpdate(activity, answer.obj);
                        } else if (type == 2) {
                            Toast.makeText(activity, "已是最新版本", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        if (type == 2) {
                            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                }));
    }

    private void showUpdate(final Activity activity, final VersionRes version) {
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本 v" + version.versionName)
                .setMessage(version.updateContent)
                .setNegativeButton("以后再说", null)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(version.downloadUrl)));
                    }
                })
                .show();
    }
}
