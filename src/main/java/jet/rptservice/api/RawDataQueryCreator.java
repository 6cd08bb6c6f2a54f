package jet.rptservice.api;

import com.mirevo.api.objectmanager.CatalogKey;
import jet.dataengine.api.expression.set.ISortExpression;
import jet.dataengine.api.query.JRawDataQuery;
import jet.dataservice.api.JQueryFactory;

public class RawDataQueryCreator {

	public JRawDataQuery createRawDataQuery(JQueryFactory arg0, CatalogKey arg1, ISortExpression arg2) {
		throw new UnsupportedOperationException("not written yet");
	}

}
