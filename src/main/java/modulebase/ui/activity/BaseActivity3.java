package modulebase.ui.activity;

/**
 * A form with a grid of pictures that upload as they are picked; see ImagesActivity.
 */
public class BaseActivity3 extends ImagesActivity {
}
