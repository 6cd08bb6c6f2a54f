/*
 * DataServiceImpl subclass that adds sendRawDataQuery, which passes a raw data query to the
 * inherited sendQuery.
 */
package jet.dataservice.impl;

import jet.JRStopEngineException;
import jet.dataengine.api.DSException;
import jet.dataengine.api.query.JRawDataQuery;
import jet.dataservice.api.DataServiceConfig;
import jet.dataservice.api.ShareInfo;

public class DataServiceExt extends DataServiceImpl 
{

	public DataServiceExt(DataServiceConfig conf)throws DSException
	{
		super(conf);
	}
	
	public void sendRawDataQuery(ShareInfo jsi,JRawDataQuery query)
	throws DSException,JRStopEngineException
	{
		// The ShareInfo argument is not used; only the query is forwarded.
		sendQuery(query);
	}
}
