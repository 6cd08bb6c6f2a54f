/*
 * Makes JDbBufferData as a DbBufferDataImpl from a RecordModelInfo and two long values.
 */
package jet.dataengine.api.dbbuffer;

import jet.dataengine.api.DSException;

public class DbBufferDataFactory {

	public JDbBufferData createDbBufferData(RecordModelInfo recordModelInfo, long l, long l2) throws DSException {
		// Each cast keeps only the low 32 bits of its long, so values outside the int range do not
		// pass through unchanged.
		return new jet.dataengine8.dbbuffer.DbBufferDataImpl(recordModelInfo, (int) l, (int) l2);
	}
}
