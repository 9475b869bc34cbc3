package com.elvitec.pat.mhealthcare.ui.bean;

/**
 * Posted when health data or grants changed: the lists that show them load again.
 */
public class MyRefreshBean {
}
