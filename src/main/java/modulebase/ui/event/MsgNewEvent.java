package modulebase.ui.event;

/**
 * Unread message counts changed; type 0 means read them again from the database.
 */
public class MsgNewEvent extends MBaseEvent {
}
