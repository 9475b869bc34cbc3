package modulebase.ui.base;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.library.baseui.activity.BaseCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.retrofits.net.common.RequestContext;

import java.io.Serializable;
import java.util.Locale;

import modulebase.R;
import modulebase.ui.activity.ActivityRouter;
import modulebase.ui.view.dialog.CallDialog;
import modulebase.ui.view.popup.BasePopup;
import modulebase.util.common.ToastUtil2;
import modulebase.util.permission.PermissionManager;

/**
 * The base of the app's screens: the session (application), the title bar (added above the
 * content when the layout has none), the loading prompt, the load states of a content set with
 * setContentView(layout, true), intent arguments, and the default answers to requests, popups
 * and prompts.
 */
public class BaseActivity extends BaseCompatActivity implements RequestContext, View.OnClickListener,
        BasePopup.OnPopupBackListener, CallDialog.OnDialogBackListener {

    protected ActivityRouter application;
    protected Activity activity;

    private boolean statusBarEnabled;
    private Dialog loadingDialog;
    private View barView;
    private LoadStates loadStates;
    private SwipeRefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application = ActivityRouter.getInstance();
        activity = this;
        ActivityRouter.setCurrentActivity(this);
        if (statusBarEnabled) {
            setTranslucentStatus(this);
        }
    }

    // ------------------------------------------------------------------ content and load states

    /**
     * With loading true the layout is shown only once loadingSucceed is called; until then a
     * loading sign, after loadingFailed a failure note that loads again (loadData) when tapped.
     */
    public void setContentView(int layout, boolean loading) {
        if (!loading) {
            setContentView(layout);
            return;
        }
        View content = LayoutInflater.from(this).inflate(layout, null);
        loadStates = new LoadStates(this, content, new Runnable() {
            @Override
            public void run() {
                loadData();
            }
        });
        setContentView(loadStates.getRoot());
    }

    /** Loads the screen's data; also run when the failure note or a pull to refresh asks again. */
    protected void loadData() {
    }

    public void loadingSucceed() {
        loadingSucceed(false, false);
    }

    /** isEmpty: show the empty note instead of the content; showHint: with its text. */
    public void loadingSucceed(boolean isEmpty, boolean showHint) {
        stopRefreshing();
        if (loadStates != null) {
            loadStates.succeed(isEmpty, showHint);
        }
    }

    public void loadingFailed() {
        stopRefreshing();
        if (loadStates != null) {
            loadStates.failed();
        }
    }

    /** The empty note's picture and text; show: whether it replaces the content now. */
    public void showEmptyView(int icon, String text, boolean show) {
        if (loadStates == null) {
            return;
        }
        loadStates.setEmpty(icon, text);
        if (show) {
            loadingSucceed(true, true);
        }
    }

    /** The pull-to-refresh layout of the screen: a pull loads again, a load ends its spinning. */
    public void setRefreshLayout(SwipeRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(new SimpleRefreshListener());
        }
    }

    private void stopRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    /** Loads again when the user pulls the list down. */
    public class SimpleRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {
            loadData();
        }
    }

    // ------------------------------------------------------------------ loading prompt

    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = LoadStates.createLoadingDialog(this);
        }
        if (!isFinishing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoading() {
        stopRefreshing();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    // ------------------------------------------------------------------ title bar

    private View getBar() {
        if (barView != null) {
            return barView;
        }
        barView = findViewById(R.id.bar_rl);
        if (barView == null) {
            ViewGroup root = (ViewGroup) findViewById(android.R.id.content);
            LinearLayout column = new LinearLayout(this);
            column.setOrientation(LinearLayout.VERTICAL);
            barView = LayoutInflater.from(this).inflate(R.layout.mbase_view_bar, column, false);
            column.addView(barView);
            while (root.getChildCount() > 0) {
                View child = root.getChildAt(0);
                root.removeViewAt(0);
                column.addView(child, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            }
            root.addView(column, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        barView.findViewById(R.id.bar_right_tv).setOnClickListener(this);
        return barView;
    }

    /** Gives the title bar and the status bar the app's colours. */
    public void setBarColor() {
        getBar().setBackgroundColor(ContextCompat.getColor(this, R.color.mbase_bar_bg));
        initStatusBar();
    }

    /** Shows the bar's back arrow, which leaves the screen. */
    public void setBarBack() {
        View back = getBar().findViewById(R.id.bar_back_iv);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
    }

    public void setBackButtonVisible(boolean visible) {
        getBar().findViewById(R.id.bar_back_iv).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * index 1: the title, 2: the text on the right, which calls onOptionClick when tapped. An
     * option given "" still shows and takes taps: its word is on placeholder art, the drawable
     * bar_option_ + the screen's class name in lower case, or bar_option when there is none.
     */
    public void setBarTvText(int index, String text) {
        TextView view = (TextView) getBar().findViewById(index == 1 ? R.id.bar_title_tv : R.id.bar_right_tv);
        view.setText(text);
        view.setVisibility(View.VISIBLE);
        int art = 0;
        if (index != 1 && TextUtils.isEmpty(text)) {
            String name = "bar_option_" + getClass().getSimpleName().toLowerCase(Locale.ROOT);
            art = getResources().getIdentifier(name, "drawable", getPackageName());
            art = art != 0 ? art : R.drawable.bar_option;
        }
        view.setCompoundDrawablesWithIntrinsicBounds(art, 0, 0, 0);
    }

    /** An option in its own colour sits on a white chip, as the options' art does, so it reads on the bar. */
    public void setBarTvText(int index, int color, String text) {
        setBarTvText(index, text);
        TextView view = (TextView) getBar().findViewById(index == 1 ? R.id.bar_title_tv : R.id.bar_right_tv);
        view.setTextColor(color);
        if (index != 1) {
            view.setBackgroundResource(R.drawable.bar_option_bg);
        }
    }

    /** Bar taps go to listener instead of onOptionClick. */
    public void setBarClick(View.OnClickListener listener) {
        getBar().findViewById(R.id.bar_title_tv).setOnClickListener(listener);
        getBar().findViewById(R.id.bar_right_tv).setOnClickListener(listener);
    }

    /** The bar's right-hand text was tapped. */
    protected void onOptionClick() {
    }

    // ------------------------------------------------------------------ status bar

    public void initStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.mbase_status_bar));
        }
    }

    /** Before onCreate: the content goes under a see-through status bar. */
    public void setStatusBarEnabled(boolean enabled) {
        statusBarEnabled = enabled;
    }

    public void setTranslucentStatus(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /** light: dark icons on a light status bar. */
    public void setStatusBarLightMode(Activity activity, boolean light) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            if (light) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
        }
    }

    /** Makes activity the one that screens are started from. */
    public void bindActivity(Activity activity) {
        ActivityRouter.setCurrentActivity(activity);
    }

    // ------------------------------------------------------------------ intent arguments

    /** A string argument ("arg0", "arg1", ...) the screen was started with. */
    public String getStringArg(String key) {
        return getIntent().getStringExtra(key);
    }

    public Serializable getSerializableExtra(String key) {
        return getIntent().getSerializableExtra(key);
    }

    // ------------------------------------------------------------------ clicks and answers

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bar_back_iv) {
            onBackPressed();
        } else if (id == R.id.bar_right_tv) {
            onOptionClick();
        } else {
            onViewClick(id);
        }
    }

    /** A click on a view whose listener is this screen. */
    protected void onViewClick(int id) {
    }

    /** Shows the message of a failed request (one that brought no data). */
    @Override
    public void onResponse(int what, Object obj, String msg, String other) {
        if (obj == null && !TextUtils.isEmpty(msg)) {
            ToastUtil2.showToast(msg);
        }
    }

    @Override
    public void onPopupBack(int requestCode, int resultCode, Object data) {
    }

    @Override
    public void onDialogBack(int tag, int index, String... values) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }
}
