package jet.server.db.version;

import jet.server.db.version.ResultVersionRecord;

import java.util.Vector;

import jet.server.intf.version.DynamicResultVersionTable;

public class DynamicResultVersionTableImpl implements DynamicResultVersionTable {

	public DynamicResultDetailTable getResultDetailTable() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getAllRecords(String string) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getEarliestVerRec(String string) {
		throw new UnsupportedOperationException("not written yet");
	}

	public ResultVersionRecord getRecord(String string, int verNum) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void deleteRecords(String string) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getExpiredVersions() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getRecordsByCatalog(int aCatalogID) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getVersionRecordId(String report, int verNum) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void deleteRecord(String string, int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getVersionAmount(String reportID) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void delEarliestVersion(String reportID) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int addRecord(String string, String string2, long lValue, int i, int i2, int i3, int i4, String string3, String string4, long lValue2, int i5, String string5, long lValue3, boolean bValue, int i6, int i7) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateRecord(ResultVersionRecord rec) {
		throw new UnsupportedOperationException("not written yet");
	}

	public ResultVersionRecord getRecordByID(int resID) {
		throw new UnsupportedOperationException("not written yet");
	}
}
