package mroom.ui.event;

import modulebase.ui.event.MBaseEvent;
import mroom.net.res.order.GhBespeakList;

/**
 * A booking changed (type 1: cancelled; type 3: reload the list).
 */
public class OrderEvent extends MBaseEvent {

    public GhBespeakList order;
}
