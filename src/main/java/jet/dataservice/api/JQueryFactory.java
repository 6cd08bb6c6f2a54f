/*
 * Creates each of the engine's query kinds, one method per kind, and copies an existing query.
 * Data source, demand, HDS and iterative queries are created for a catalog key; the others take no
 * argument. Every method may throw DSException. The HDS raw data query is returned as the concrete
 * HDSRawDataQuery class rather than an interface, so its callers depend on the engine's query
 * package.
 */
package jet.dataservice.api;

import com.mirevo.api.objectmanager.CatalogKey;
import jet.dataengine.api.DSException;
import jet.dataengine.api.query.JComponentFilterQuery;
import jet.dataengine.api.query.JCrossTableQuery;
import jet.dataengine.api.query.JCubeQuery;
import jet.dataengine.api.query.JDataSourceQuery;
import jet.dataengine.api.query.JDemandQuery;
import jet.dataengine.api.query.JDynamicQuery;
import jet.dataengine.api.query.JGroupQuery;
import jet.dataengine.api.query.JHDSQuery;
import jet.dataengine.api.query.JIterativeQuery;
import jet.dataengine.api.query.JQuery;
import jet.dataengine8.query.HDSRawDataQuery;

public interface JQueryFactory {

	JQuery copy(JQuery jQuery) throws DSException;

	JComponentFilterQuery createComponentFilterQuery() throws DSException;

	JCrossTableQuery createCrossTabQuery() throws DSException;

	JCubeQuery createCubeQuery() throws DSException;

	JDataSourceQuery createDataSourceQuery(CatalogKey catalogKey) throws DSException;

	JDemandQuery createDemandQuery(CatalogKey catalogKey) throws DSException;

	JDynamicQuery createDynammicQuery() throws DSException;

	JGroupQuery createGroupQuery() throws DSException;

	JHDSQuery createHDSQuery(CatalogKey catalogKey) throws DSException;

	HDSRawDataQuery createHDSRawDataQuery() throws DSException;

	JIterativeQuery createIteativeQuery(CatalogKey catalogKey) throws DSException;
}
