package jet.dataservice.impl;

import jet.dataengine.api.DSException;
import jet.dataservice.api.ManagedServiceFactory;
import jet.server.service.ManagedService;

/**
 * The concrete factory that ManagedServiceFactory loads by name. Every service it creates is a
 * ManagedDataServiceImpl, which the server then initializes through ManagedService.init.
 */
public class ManagedDataServiceConcreteFactory extends ManagedServiceFactory
{

	@Override
	protected ManagedService createManagedService() throws DSException
	{
		return new ManagedDataServiceImpl();
	}

}
