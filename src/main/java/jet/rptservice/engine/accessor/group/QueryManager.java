package jet.rptservice.engine.accessor.group;

import jet.dataservice.api.JDataService;
import jet.dataservice.api.JQueryFactory;

/** The data service and its query factory, through which a data container's queries are made. */
public class QueryManager {

	private JDataService dataService;

	private JQueryFactory queryFactory;

	public QueryManager(JDataService arg0, JQueryFactory arg1) {
		this.dataService = arg0;
		this.queryFactory = arg1;
	}

	JDataService getDataService() {
		return dataService;
	}

	JQueryFactory getQueryFactory() {
		return queryFactory;
	}
}
