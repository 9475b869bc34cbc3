package dranodor.ui.base;

import modulebase.ui.base.BaseActivity;

/**
 * The base of the nursing screens that lead to choosing the patient served.
 */
public class PatientSelectActivity extends BaseActivity {
}
