/*
 * Event carrying a type, an index, a count and a label, with no logic.
 */
package dranodor.ui.event;

import modulebase.ui.event.MBaseEvent;

public class ValueEvent extends MBaseEvent {

    public int type;
    public int index;
    public int count;
    public String label;

}
