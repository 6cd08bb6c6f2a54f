package jet.server.db.resource;

import java.sql.SQLException;
import java.util.Vector;

public class ResourceMapTable {

	public int getResNumber(String resPath) {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getResource(int nodeID) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int addRecord(String resPath, byte resType) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getAllResources() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getRecord(String nodePath) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void deleteRecord(Object resNumber) {
		throw new UnsupportedOperationException("not written yet");
	}
}
