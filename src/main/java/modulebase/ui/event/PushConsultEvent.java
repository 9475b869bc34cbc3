package modulebase.ui.event;

/**
 * Posted when a push message about a consult arrived; addressed to the screen that fetches it.
 */
public class PushConsultEvent extends MBaseEvent {
}
