/*
 * Static helper with a merge of two Vectors.
 */
package jet.dataengine8.util;

import java.util.Vector;

public class ArrayToolkit {

	public static void merge(Vector vector, Vector vector1) {
		throw new UnsupportedOperationException("not written yet");
	}
}
