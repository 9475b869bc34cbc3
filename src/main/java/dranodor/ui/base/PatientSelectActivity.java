package dranodor.ui.base;

import modulebase.ui.base.BaseActivity;

/**
 * The base of the nursing screens that choose patients and services.
 */
public class PatientSelectActivity extends BaseActivity {
}
