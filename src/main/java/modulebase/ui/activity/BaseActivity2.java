package modulebase.ui.activity;

/**
 * The checkout screen of the nursing orders; see BasePayActivity.
 */
public class BaseActivity2 extends BasePayActivity {
}
