package jet.dataengine8.core.queryengine.atapter;

import com.mirevo.dataservice.api.schema.relational.JRelationMetaData;
import jet.connect.Record;
import jet.dataengine8.core.queryengine.impl.SimpleTuple;

public class RelationalToolkit {

	public void refreshRecord2Tuple(JRelationMetaData jRelationMetaData, Record record, SimpleTuple simpleTuple) {
		throw new UnsupportedOperationException("not written yet");
	}
}
