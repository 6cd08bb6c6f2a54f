/*
 * Builds and tears down the data service as a managed server service. `init` reads the service
 * configuration and creates the catalog container, query key manager, data engine, query factory,
 * temporary-path environment, CRD manager reference and timer, storing them in fields this class
 * inherits from `DataServiceImpl`. `start` does nothing, and `stop` releases the service state
 * through the inherited `clear`.
 */
package jet.dataservice.impl;

import com.mirevo.common.api.JdbcDriversConfig;
import com.mirevo.util.JRLog;

import java.util.Properties;

import jet.dataengine.api.DSException;
import jet.dataengine.api.DataEngineOption;
import jet.dataengine.api.EnvironmentPropertiesFactory;
import jet.dataengine8.DataServiceEnvironmentProperties;
import jet.dataengine8.core.DataEngineImpl;
import jet.server.service.ManagedService;
import jet.server.service.ServiceEnv;
import jet.server.service.ServiceSummary;

public class ManagedDataServiceImpl extends DataServiceImpl implements ManagedService {
	public ManagedDataServiceImpl() { }

	public String getType(){
		return "jet.dataservice.api.JDataService";
	}

	public ServiceSummary getSummary(){
		return null;
	}
	
	/**
	 * Any failure, including a missing temporary path, is logged at error level 1 and swallowed,
	 * so `init` returns normally with only the fields assigned before the failure set up.
	 */
	public void init(ServiceEnv env){
		cc = new CatalogContainer();
		qkm = new QueryKeyManager();

		DataEngineOption deo = new DataEngineOption();

		Properties conf = env.getConfig();

		try
		{
			// The configuration is read with `get`, not `getProperty`, because this entry is a
			// `JdbcDriversConfig` object rather than text; a value of another type throws
			// `ClassCastException`, which the catch below logs.
			deo.setJdbcDriversConfig((JdbcDriversConfig)conf.get("JdbcDriversConfig"));

			// The key is spelled "SingleTread". Both flags go through the `Boolean` string
			// constructor, so "true" in any letter case gives true and any other text gives false.
			if(conf.getProperty("SingleTread") != null)
			{
				deo.setSingleThread(new Boolean(conf.getProperty("SingleTread")));
			}
			if(conf.getProperty("CacheZip") != null)
			{
				deo.setCacheZip(new Boolean(conf.getProperty("CacheZip")));
			}

			// The engine must be built after the option flags are set, because it receives `deo`
			// here, and the query factory needs the engine's query manager.
			del = new DataEngineImpl(deo);
			qf = new QueryFactory(cc,qkm,del.getQueryManager());

			if(conf.getProperty("ThreadPriority") != null)
			{
				// Non-numeric text makes `new Integer` throw `NumberFormatException`, which skips
				// every later step of `init`.
				del.setThreadPriority(new Integer(conf.getProperty("ThreadPriority")));
			}
			if(conf.getProperty("TimeOut") != null)
			{
				timeout = new Integer(conf.getProperty("TimeOut"));
			}
			// A blank or null temporary path raises `DSException` 4171, so the sort memory size,
			// CRD manager and timer are then left unset.
			if(env.getTempPath()!=null && env.getTempPath().trim().length()>0)
				EnvironmentPropertiesFactory.setEnviromentPropertiesClass(new DataServiceEnvironmentProperties(env.getTempPath()));
			else
				throw new DSException(4171);
			String ss = conf.getProperty("SortMemorySize");
			if(ss!=null && ss.trim().length() > 0)
				sortMemorySize = new Integer(ss);

			crdm = env.getRptServer().getCRDManager();
			dst = new DSTimer();
			if(JRLog.isTrace(5))
				JRLog.trace(5,
								"DataService init JdbcDriversConfig:" + deo.getjdbcDriversConfig() +
								" SingleThread:" + deo.isSingleThread() +
								" CacheZip:" + deo.isCacheZip() +
								" ThreadPriority:" + conf.getProperty("ThreadPriority") +
								" TemporaryPath:" + env.getTempPath() +
								" SortMemorySize:" + sortMemorySize +
								" TimeOut=" + timeout +
								" CRDManager=" + crdm +
								" this="    + this);
		}
		catch (Throwable th)
		{
			if(JRLog.isError(1))
				JRLog.error(1,th);
		}
	}

	public void start() { }

	/**
	 * Errors from `clear` are logged at error level 2 and are not passed to the caller.
	 */
	public void stop(){
		try
		{
			clear();
		}
		catch (Throwable th)
		{
			if(JRLog.isError(2))
				JRLog.error(2,th);
		}
	}
}
