package jet.dataservice.api.adapter;

import com.mirevo.dataservice.relational.IRelationData;
import jet.dataengine.api.Group;
import jet.dataengine.api.dbbuffer.JDbBufferData;

public interface JDataAdapter {

	DataFragment extract(CrosstabDataModel crosstabDataModel, AdapterInfo adapterInfo);

	DataFragment extract(Group group, AdapterInfo adapterInfo);

	DataFragment extract(IRelationData[] iRelationData, AdapterInfo adapterInfo);

	DataFragment extract(JDbBufferData jDbBufferData, AdapterInfo adapterInfo);
}
