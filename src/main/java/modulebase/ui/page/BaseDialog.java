package modulebase.ui.page;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.retrofits.net.common.RequestContext;

import modulebase.ui.base.LoadStates;
import modulebase.ui.activity.ActivityRouter;
import modulebase.ui.view.dialog.CallDialog;
import modulebase.ui.view.popup.BasePopup;
import modulebase.util.common.ToastUtil2;

/**
 * A page of a screen (a tab of a pager): its view is built on first use by onInit, which calls
 * setContentView. With loading true the content shows only once loadingSucceed is called.
 */
public class BaseDialog implements RequestContext, BasePopup.OnPopupBackListener, CallDialog.OnDialogBackListener {

    protected Context context;
    protected ActivityRouter application;
    /** The page's own layout, as setContentView inflated it. */
    protected View contentView;

    private final boolean loading;
    /** The page's view: contentView, wrapped in the load states when loading. */
    protected View rootView;
    private LoadStates loadStates;
    private Dialog loadingDialog;
    private SwipeRefreshLayout refreshLayout;
    private boolean showing;
    private int pageHeight;

    public BaseDialog(Context context) {
        this(context, false);
    }

    public BaseDialog(Context context, boolean loading) {
        this.context = context;
        this.loading = loading;
        this.application = ActivityRouter.getInstance();
    }

    /** Builds the page's view: calls setContentView and looks up its views. */
    protected void onInit() {
    }

    /** After onInit: may wrap contentView and hand the result to setRootView. */
    public void onCreatePageView() {
    }

    /** The page's view, built on the first call. */
    public View getView() {
        if (rootView == null) {
            onInit();
            onCreatePageView();
        }
        return rootView;
    }

    public boolean isViewReady() {
        return rootView != null;
    }

    public void setContentView(int layout) {
        contentView = LayoutInflater.from(context).inflate(layout, null);
        if (!loading) {
            rootView = contentView;
            return;
        }
        loadStates = new LoadStates(context, contentView, new Runnable() {
            @Override
            public void run() {
                loadData();
            }
        });
        rootView = loadStates.getRoot();
    }

    public void setRootView(View view) {
        rootView = view;
    }

    /** The page's height in pixels when it sits in a list; 0 for as tall as its content. */
    public void setPageHeight(int height) {
        pageHeight = height;
    }

    public int getPageHeight() {
        return pageHeight;
    }

    public View findViewById(int id) {
        return contentView.findViewById(id);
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

    /** The pull-to-refresh layout of the page: a load ends its spinning. */
    public void setRefreshLayout(SwipeRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    private void stopRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = LoadStates.createLoadingDialog(context);
        }
        loadingDialog.show();
    }

    public void dismissLoading() {
        stopRefreshing();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public boolean isLogin() {
        return application.isLogin();
    }

    /** Whether the page is the one its pager shows. */
    public boolean isPageShowing() {
        return showing;
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
    }

    // ------------------------------------------------------------------ hooks

    /** Loads the page's data: after a login, when the failure note is tapped; refreshData unless overridden. */
    public void loadData() {
        refreshData();
    }

    /** Shows the data again. */
    public void refreshData() {
    }

    /** Clears what the page shows of the user, after a logout. */
    public void resetData() {
    }

    /** The page became the one its pager shows. */
    public void onPageShow() {
    }

    /** The page stopped being the one its pager shows. */
    public void onUnselected() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        dismissLoading();
    }

    /** Shows the message of a failed request (one that brought no data). */
    @Override
    public void onResponse(int what, Object obj, String msg, String other) {
        if (obj == null && msg != null && !msg.isEmpty()) {
            ToastUtil2.showToast(msg);
        }
    }

    @Override
    public void onPopupBack(int requestCode, int resultCode, Object data) {
    }

    @Override
    public void onDialogBack(int tag, int index, String... values) {
    }
}
