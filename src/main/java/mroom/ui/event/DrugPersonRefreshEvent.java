package mroom.ui.event;

import modulebase.ui.event.MBaseEvent;

/**
 * A drug person was added: the lists reload.
 */
public class DrugPersonRefreshEvent extends MBaseEvent {
}
