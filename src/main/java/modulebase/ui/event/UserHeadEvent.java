package modulebase.ui.event;

/**
 * Posted when the user's picture or data changed.
 */
public class UserHeadEvent {
}
