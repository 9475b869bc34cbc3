/*
 * Event carrying a single integer count, with no logic of its own.
 */
package dranodor.ui.event;

import modulebase.ui.event.MBaseEvent;

public class CountEvent extends MBaseEvent {

    public int count;

}
