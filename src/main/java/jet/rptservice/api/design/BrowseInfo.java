/*
 * Declares a value type over a group index and name, with optional branch index, an int[][] of
 * group node indexes and a DbValue, one getter each plus getGroupNo. The browse queries of
 * DesignService return arrays of it.
 */
package jet.rptservice.api.design;

import jet.connect.DbValue;

public class BrowseInfo {

	public BrowseInfo(int groupIndex, String groupName) {
		throw new UnsupportedOperationException("not written yet");
	}

	/**
	 * The two-argument constructor leaves out branch, node indexes and value.
	 */
	public BrowseInfo(int groupIndex, String groupName, int branchIndex, int[][] groupNodeIndex, DbValue value) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getBranchIndex() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getGroupIndex() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getGroupName() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getGroupNo() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int[][] getGroupNodeIndex() {
		throw new UnsupportedOperationException("not written yet");
	}

	public DbValue getValue() {
		throw new UnsupportedOperationException("not written yet");
	}

}
