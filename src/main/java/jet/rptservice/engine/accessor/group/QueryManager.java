package jet.rptservice.engine.accessor.group;

import jet.dataservice.api.JDataService;
import jet.dataservice.api.JQueryFactory;

public class QueryManager {

	public QueryManager(JDataService arg0, JQueryFactory arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

}
