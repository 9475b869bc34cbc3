package maccount.ui.event;

import modulebase.ui.event.MBaseEvent;

/**
 * The user's account data changed: the addressed pages show it again.
 */
public class AccountEvent extends MBaseEvent {
}
