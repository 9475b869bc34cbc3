/*
 * Serializable type without fields; an instance holds no data.
 */
package dranodor.net.res.know;

import java.io.Serializable;

public class DocKnowPlateRes implements Serializable {
}
