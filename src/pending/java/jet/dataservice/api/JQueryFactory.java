package jet.dataservice.api;

import com.mirevo.api.objectmanager.CatalogKey;
import jet.dataengine.api.query.JComponentFilterQuery;
import jet.dataengine.api.query.JCrossTableQuery;
import jet.dataengine.api.query.JDataSourceQuery;
import jet.dataengine.api.query.JDemandQuery;
import jet.dataengine.api.query.JDynamicQuery;
import jet.dataengine.api.query.JGroupQuery;
import jet.dataengine.api.query.JRawDataQuery;

public interface JQueryFactory {

	JRawDataQuery copy(JRawDataQuery jRawDataQuery);

	JComponentFilterQuery createComponentFilterQuery();

	JCrossTableQuery createCrossTabQuery();

	JDataSourceQuery createDataSourceQuery(CatalogKey catalogKey);

	JDemandQuery createDemandQuery(CatalogKey catalogKey);

	JDynamicQuery createDynammicQuery();

	JGroupQuery createGroupQuery();
}
