package jet.ie;

import jet.connect.DbColDesc;
import jet.connect.DbValue;

public class DBBufferConstantValues {

	public DbValue[] values;

	public DBBufferConstantValues(DbColDesc[] arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

}
