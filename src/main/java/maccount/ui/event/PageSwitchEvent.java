package maccount.ui.event;

/**
 * Asks the main screen to show the page cls.
 */
public class PageSwitchEvent {
    public Class cls;
}
