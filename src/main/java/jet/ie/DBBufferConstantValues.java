/*
 * Keeps an array of DbValue in a public field that callers read and write directly.
 */
package jet.ie;

import jet.connect.DbColDesc;
import jet.connect.DbValue;

public class DBBufferConstantValues {

	public DbValue[] values;

	public DBBufferConstantValues(DbColDesc[] colDescs) {
		throw new UnsupportedOperationException("not written yet");
	}

}
