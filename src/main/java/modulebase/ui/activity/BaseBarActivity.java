package modulebase.ui.activity;

import modulebase.ui.base.BaseActivity;

/**
 * A screen with the title bar; see BaseActivity.
 */
public class BaseBarActivity extends BaseActivity {
}
