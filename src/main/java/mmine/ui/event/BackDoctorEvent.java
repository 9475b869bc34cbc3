package mmine.ui.event;

import modulebase.ui.event.MBaseEvent;

/**
 * Asks the main screen to show its second tab.
 */
public class BackDoctorEvent extends MBaseEvent {
}
