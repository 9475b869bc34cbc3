package dranodor.ui.activity.nurse2;

import dranodor.ui.activity.nurse.AddPersonActivity;

/**
 * Adds a patient, or edits the one passed as "bean", from the v2 and team person lists.
 */
public class AddPersonActivity2 extends AddPersonActivity {
}
