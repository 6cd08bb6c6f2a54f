package jet.rptservice.engine.accessor.group;

import jet.dataengine.groupengine.GroupModel;
import jet.rptengine.ContainerInfo;

public class QueryBuilder {

	public QueryBuilder(GTAccessor arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public GroupModel createGroupModel(ContainerInfo arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

}
