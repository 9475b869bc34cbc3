package maccount.ui.pager.mine;

/**
 * The "mine" page of the main screen, as a PageSwitchEvent names it.
 */
public class MineActivity {
}
