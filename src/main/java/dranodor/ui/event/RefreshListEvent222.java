/*
 * Has the same fields and toString as RefreshListEvent but is a separate type, so code that
 * matches on one type does not match the other. Its toString label reads RefreshListEvent, so log
 * lines show the two alike.
 */
package dranodor.ui.event;

import modulebase.ui.event.MBaseEvent;

public class RefreshListEvent222 extends MBaseEvent {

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
