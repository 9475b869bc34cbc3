package modulebase.ui.event;

/**
 * Posted to close the app's screens.
 */
public class FinishAppEvent {
}
