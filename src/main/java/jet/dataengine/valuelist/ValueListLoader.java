package jet.dataengine.valuelist;

import jet.dataengine8.dbbuffer.DbBufferDataAdapterRelation;

public class ValueListLoader {

	public DbBufferDataAdapterRelation loadValueList() {
		throw new UnsupportedOperationException("not written yet");
	}
}
