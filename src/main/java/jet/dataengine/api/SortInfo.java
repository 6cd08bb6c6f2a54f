/*
 * Describes a sort through an int, the column descriptions and an int array.
 */
package jet.dataengine.api;

import jet.connect.DbColDesc;

public class SortInfo {

	public SortInfo(int i, DbColDesc[] dbColDesc, int[] i2) {
		throw new UnsupportedOperationException("not written yet");
	}
}
