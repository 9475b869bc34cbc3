package modulebase.ui.event;

/**
 * Posted when a payment started from a scanned code has gone through.
 */
public class CodePaySuccessEvent {
}
