/*
 * Event pairing an integer status with a message text, with no logic.
 */
package dranodor.ui.event;

import modulebase.ui.event.MBaseEvent;

public class MessageEvent extends MBaseEvent {

    public int status;

    public String message;

}
