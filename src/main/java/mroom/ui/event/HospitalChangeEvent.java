package mroom.ui.event;

import modulebase.ui.event.MBaseEvent;
import mroom.net.res.registered.YyghYyxx;

/**
 * The user chose another hospital.
 */
public class HospitalChangeEvent extends MBaseEvent {

    public YyghYyxx hospital;
}
