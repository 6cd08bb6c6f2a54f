package jet.server.db.version;

import jet.server.db.version.ResultVersionRecord;

import java.util.Vector;

import jet.server.intf.version.ResultVersionTableNew;

public class ResultVersionTableImpl implements ResultVersionTableNew {

	public ResultDetailTable getResultDetailTable() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean hasResultWithTaskID(String taskID) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getRecordsByCatalog(int resourceId) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getRecordsByReport(int resourceId) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getAllRecords(int resID) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getEarliestVerRec(int resID) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getLatestVerRec(int resID) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getRecord(int verNum, int resID) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void delRecord(int verNum, int resID) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void delRecords(int resID) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getVersionAmount(int resID) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void delEarliestVersion(int resID) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int addRecord(String string, int i, String string2, long lValue, String string3, int i2, int i3, int i4, int i5, int i6, String string4, String string5, long lValue2, int i7, String string6, long lValue3, boolean bValue, int i8, String string7, int i9) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateRecord(ResultVersionRecord rec) {
		throw new UnsupportedOperationException("not written yet");
	}
}
