package com.elvitec.pat.mhealthcare.ui.bean;

/**
 * The code a scan read, posted to the screen that asked for it.
 */
public class ScanEventBean {

    public String result;
}
