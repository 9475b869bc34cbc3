package modulebase.ui.activity;

import modulebase.ui.base.BaseActivity;

/**
 * A screen that hosts pages (BaseDialog): pages that open popups cast their context to it.
 */
public class HostActivity extends BaseActivity {
}
