package jet.server.db;

import java.util.Vector;
import jet.server.api.ResultVersionRecord;

public class VersionTable {

	public Vector getRecords(String cat, String rpt, Object object, String userID, Object object2, int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public ResultVersionRecord getRecord(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void delRecord(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void commit() {
		throw new UnsupportedOperationException("not written yet");
	}
}
