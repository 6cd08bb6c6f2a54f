/*
 * Declares sorting a Group with an IntKeyHashtable array and an int, and resetting a whole Group.
 */
package jet.dataengine.api;

import jet.util.IntKeyHashtable;

public class SortProcessor {

	public void doSort(IntKeyHashtable[] intKeyHashtable, Group group, int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void resetWholeGroup(Group group) {
		throw new UnsupportedOperationException("not written yet");
	}
}
