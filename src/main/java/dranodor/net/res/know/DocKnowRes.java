/*
 * Carries no data: the type declares no fields or methods.
 */
package dranodor.net.res.know;

import java.io.Serializable;

public class DocKnowRes implements Serializable {
}
