package modulebase.ui.activity;

import modulebase.ui.base.BaseActivity;

/**
 * A screen whose views report clicks to onViewClick; see BaseActivity.
 */
public class BaseClickActivity extends BaseActivity {
}
