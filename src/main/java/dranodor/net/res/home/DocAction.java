/*
 * Empty Serializable type with no fields, so an instance carries no data.
 */
package dranodor.net.res.home;

import java.io.Serializable;

public class DocAction implements Serializable {
}
