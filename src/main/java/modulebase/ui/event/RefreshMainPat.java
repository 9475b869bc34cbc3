package modulebase.ui.event;

/**
 * Posted after a login, so that the home page loads the user's patients again.
 */
public class RefreshMainPat {
}
