package jet.rptengine.fakeObj;

import jet.connect.DbColDesc;
import jet.connect.Groupable;
import jet.dataengine.api.dbbuffer.JRecordModel;

/**
 * The record model of a container that has no data: it has no columns.
 */
public class FakeRecordModel implements JRecordModel {

	private Groupable groupable;

	public int countColumns() {
		return 0;
	}

	/** There are no columns to dump. */
	public void dump(int level) {
	}

	public DbColDesc getColDesc(int i) {
		throw new ArrayIndexOutOfBoundsException(i);
	}

	public DbColDesc[] getColDescs() {
		return new DbColDesc[0];
	}

	/** Nothing is fetched. */
	public int getFetchTime() {
		return 0;
	}

	public Groupable getGroupable() {
		return groupable;
	}

	public int getRecordSize() {
		return 0;
	}

	public int indexOfCell(String name) {
		return -1;
	}

	public void setGroupable(Groupable groupable) {
		this.groupable = groupable;
	}

}
