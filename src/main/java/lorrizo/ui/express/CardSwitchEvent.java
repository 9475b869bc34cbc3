package lorrizo.ui.express;

import modulebase.ui.event.MBaseEvent;

/**
 * A card picked for the shown patient (type 2: index is the card's place in its records).
 */
public class CardSwitchEvent extends MBaseEvent {

    public int index;
}
