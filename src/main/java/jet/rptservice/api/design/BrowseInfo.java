package jet.rptservice.api.design;

import jet.connect.DbValue;

public class BrowseInfo {

	public BrowseInfo(int arg0, String groupName) {
		throw new UnsupportedOperationException("not written yet");
	}

	public BrowseInfo(int arg0, String groupName, int arg2, int[][] groupNodeIndex, DbValue value) {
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
