/*
 * Holds a data source name and a query name array, together with the catalog key, data service,
 * runtime environment and universe fields inherited from ParameterEnvInfo, all assigned in the
 * constructor.
 */
package jet.rptservice.impl;

import com.mirevo.api.objectmanager.CatalogKey;

import jet.dataservice.api.JDataService;
import jet.rptservice.api.RuntimeEnv;
import jet.universe.JetUUniverse;

public class CatalogParameterEnvInfo extends ParameterEnvInfo {
	String dataSource;
	String[] qrys;

	public CatalogParameterEnvInfo(JetUUniverse unv, String dataSource, String[] qrys, RuntimeEnv runtimeEnv,
			JDataService ds, CatalogKey catalogKey) {
		super();
		this.catalogKey = catalogKey;
		this.dataSource = dataSource;
		this.ds = ds;
		this.qrys = qrys;
		this.runtimeEnv = runtimeEnv;
		this.unv = unv;
	}

	public String getDataSource() {
		return dataSource;
	}

	/**
	 * Returns the stored array itself, so a caller's changes to it show here.
	 */
	public String[] getQrys() {
		return qrys;
	}

}
