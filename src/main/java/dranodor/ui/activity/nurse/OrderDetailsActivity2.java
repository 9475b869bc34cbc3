package dranodor.ui.activity.nurse;

import dranodor.ui.activity.nurse2.NurseOrderDetailsActivity2;

/**
 * The detail of a personal nursing order; arg0 is its id, shown as NurseOrderDetailsActivity2
 * shows a demand order.
 */
public class OrderDetailsActivity2 extends NurseOrderDetailsActivity2 {
}
