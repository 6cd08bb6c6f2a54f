package jet.server.db.version;

import java.sql.SQLException;
import java.util.Vector;

public class DynamicResultDetailTable {

	public void delRecord(String name, int version) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void addRecord(String string, int i, String string2, String string3, String string4, long lValue, long lValue2) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getResultFiles(String string, int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object updateViewedFormats(String reportId, int verNum, String viewedFormats, long viewedTime) {
		throw new UnsupportedOperationException("not written yet");
	}
}
