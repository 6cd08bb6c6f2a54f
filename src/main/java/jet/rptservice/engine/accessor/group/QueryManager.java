/*
 * Pairs a data service with a query factory, both set once by the constructor; only the factory is
 * read back, package-privately, through getQueryFactory.
 */
package jet.rptservice.engine.accessor.group;

import jet.dataservice.api.JDataService;
import jet.dataservice.api.JQueryFactory;

public class QueryManager {

	private JDataService dataService;

	private JQueryFactory queryFactory;

	public QueryManager(JDataService dataService, JQueryFactory queryFactory) {
		this.dataService = dataService;
		this.queryFactory = queryFactory;
	}

	JQueryFactory getQueryFactory() {
		return queryFactory;
	}

}
