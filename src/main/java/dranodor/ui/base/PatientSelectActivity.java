package dranodor.ui.base;

import modulebase.ui.activity.ImagesActivity;

/**
 * The base of the nursing screens that lead to choosing the patient served.
 */
public class PatientSelectActivity extends ImagesActivity {
}
