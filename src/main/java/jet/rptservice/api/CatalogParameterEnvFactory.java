/*
 * Packs the universe, data source name, query names, runtime environment, data service and catalog
 * key into a CatalogParameterEnvInfo. It then returns a CatalogQueryParameterEnvImpl built from
 * that info as a ParameterEnv.
 */
package jet.rptservice.api;

import com.mirevo.api.objectmanager.CatalogKey;

import jet.dataservice.api.JDataService;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.impl.CatalogParameterEnvInfo;
import jet.rptservice.impl.CatalogQueryParameterEnvImpl;
import jet.rptservice.impl.ParameterEnvInfo;
import jet.universe.JetUUniverse;

public class CatalogParameterEnvFactory {
	public static ParameterEnv createCatalogQueryParameterEnv(JetUUniverse unv, String datasource, String[] qrys,
	        RuntimeEnv runtimeEnv, JDataService ds, CatalogKey catalogKey) throws JRScheduleException {
		ParameterEnvInfo info = new CatalogParameterEnvInfo(unv, datasource, qrys, runtimeEnv, ds, catalogKey);
		return new CatalogQueryParameterEnvImpl(info);
	}
}
