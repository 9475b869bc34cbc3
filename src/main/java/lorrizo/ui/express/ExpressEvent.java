package lorrizo.ui.express;

import modulebase.ui.event.MBaseEvent;

/**
 * A card picked in the card screens (type 2: patRecord is the card number to use).
 */
public class ExpressEvent extends MBaseEvent {

    public String patRecord;
}
