package modulebase.ui.event;

/**
 * Posted when the instant-messaging login has to be done again.
 */
public class ImReloginEvent {
}
