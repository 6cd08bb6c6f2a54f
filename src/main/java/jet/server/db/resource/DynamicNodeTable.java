package jet.server.db.resource;

import java.sql.SQLException;
import java.util.Vector;

public class DynamicNodeTable {

	public int getMaxVersionAmount(String absolutePath) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getRecord(String nodePath) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isNodeExists(String absolutePath) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object updateDescriptionAndLinkedCatProp(String node, String string, boolean bValue, String string2, boolean bValue2, int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateEnableNLS(String absolutePath, boolean bValue) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateStatus(String absolutePath, byte bValue) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateAcl(String absolutePath, int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void addRecord(String resPath, String root, String realDir, byte bValue, boolean bValue2, boolean bValue3, int i, String string, int i2, boolean bValue4, String string2, boolean bValue5, boolean bValue6, byte bValue7, int i3) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateMaxVersionAmount(String resPath, int maxVerAmt) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getAllRecords() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void deleteRecord(String nodePath) {
		throw new UnsupportedOperationException("not written yet");
	}
}
