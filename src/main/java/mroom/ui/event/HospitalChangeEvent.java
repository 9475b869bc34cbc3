package mroom.ui.event;

import modulebase.ui.event.MBaseEvent;
import dranodor.net.res.hos.YyghYyxx;

/**
 * The user chose another hospital.
 */
public class HospitalChangeEvent extends MBaseEvent {

    public YyghYyxx hospital;
}
