package lorrizo.ui.express;

import modulebase.ui.event.MBaseEvent;

/**
 * A patient screen hands a result back to the patient-and-card screen that opened it.
 */
public class PatBackEvent extends MBaseEvent {
}
