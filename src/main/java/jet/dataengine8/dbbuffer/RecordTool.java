package jet.dataengine8.dbbuffer;

import jet.connect.DbColDesc;

public class RecordTool {

	public static int getRecordLen(DbColDesc[] dbColDesc) {
		throw new UnsupportedOperationException("not written yet");
	}
}
