/*
 * Concrete DataServiceFactory whose create passes the given config to a new DataServiceExt, so
 * services built through it are DataServiceExt instances.
 */
package jet.dataservice.impl;

import jet.dataengine.api.DSException;
import jet.dataservice.api.DataServiceConfig;
import jet.dataservice.api.DataServiceFactory;
import jet.dataservice.api.JDataService;

public class DataServiceConcreteFactory extends DataServiceFactory
{

	@Override
	protected JDataService create(DataServiceConfig conf) throws DSException
	{
		return new DataServiceExt(conf);
	}

}
