/*
 * Event telling a list to refresh. It carries an integer type plus a consult id and a consult
 * type, and prints all three for logging.
 */
package dranodor.ui.event;

import modulebase.ui.event.MBaseEvent;

public class RefreshListEvent extends MBaseEvent {

    public int type;
    public String consultId;
    public String consultType;

    @Override
    public String toString() {
        return "RefreshListEvent{" +
                "type=" + type +
                ", consultId='" + consultId + '\'' +
                ", consultType='" + consultType + '\'' +
                '}';
    }

}
