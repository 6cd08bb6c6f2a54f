package jet.server.db.version;

import java.sql.SQLException;
import java.util.Vector;

public class ResultDetailTable {

	public void delRecord(int version, int resID) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void addRecord(int i, int i2, String string, String string2, String string3, long lValue, long lValue2) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getResultFiles(int i, int i2) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object updateViewedFormats(int resID, int verNum, String viewedFormats, long viewedTime) {
		throw new UnsupportedOperationException("not written yet");
	}
}
