/*
 * Declares one instance method that takes a query factory, a catalog key and a sort expression and
 * is typed to return a raw data query.
 */
package jet.rptservice.api;

import com.mirevo.api.objectmanager.CatalogKey;
import jet.dataengine.api.expression.set.ISortExpression;
import jet.dataengine.api.query.JRawDataQuery;
import jet.dataservice.api.JQueryFactory;

public class RawDataQueryCreator {

	public JRawDataQuery createRawDataQuery(JQueryFactory queryFactory, CatalogKey catKey, ISortExpression sort) {
		throw new UnsupportedOperationException("not written yet");
	}

}
