/*
 * Event pairing an integer result code with a message text, with no logic.
 */
package dranodor.ui.event;

import modulebase.ui.event.MBaseEvent;

public class ResultEvent extends MBaseEvent {

    public int code;

    public String message;

}
