package modulebase.ui.activity;

/**
 * A document screen opened from the about page; see MBaseWebFlyActivity.
 */
public class MBaseWebFlyActivity2 extends MBaseWebFlyActivity {
}
