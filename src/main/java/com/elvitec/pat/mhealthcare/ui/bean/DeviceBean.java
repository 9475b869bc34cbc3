package com.elvitec.pat.mhealthcare.ui.bean;

/**
 * Posted when a device was bound: device lists load again.
 */
public class DeviceBean {
}
