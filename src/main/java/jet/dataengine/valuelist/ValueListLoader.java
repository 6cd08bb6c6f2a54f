/*
 * loadValueList returns a DbBufferDataAdapterRelation and declares four checked exceptions,
 * DSException, JRStopEngineException, SQLException and UDSDriverFormatException, which every
 * caller must handle.
 */
package jet.dataengine.valuelist;

import jet.universe.dsdriver.UDSDriverFormatException;
import jet.dataengine.api.DSException;
import jet.JRStopEngineException;
import java.sql.SQLException;
import jet.dataengine8.dbbuffer.DbBufferDataAdapterRelation;

public class ValueListLoader {

	public DbBufferDataAdapterRelation loadValueList() throws DSException, JRStopEngineException, SQLException, UDSDriverFormatException {
		throw new UnsupportedOperationException("not written yet");
	}
}
