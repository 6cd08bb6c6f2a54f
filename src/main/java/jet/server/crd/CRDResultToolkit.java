package jet.server.crd;

import com.mirevo.api.crd.DataResult;
import com.mirevo.api.crd.QueryInformation;
import com.mirevo.api.objectmanager.CatalogKey;
import com.mirevo.api.objectmanager.CatalogKeyImp;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import jet.dataengine.api.DSException;
import jet.dataservice.api.JDataService;
import jet.formula.ParamDesc;
import jet.formula.fArray;
import jet.server.api.ParamInfo;
import jet.server.api.crd.CRDInfoKey;
import jet.server.jrc.JRRemoteCRDManager;
import jet.server.jrserver.JRParamInfo;
import jet.server.log.ServiceLogger;
import jet.server.objmanager.ObjectManagerImpl;
import jet.server.schedule.jrtasks.JRTUtil;
import jet.universe.JetUUniverse;

/**
 * Create CRDResult object based on CRDInfo information and data source configuration.
 * 
 *
 */
public class CRDResultToolkit {

	/**
	 * Generate a simple CRD result object.
	 * @param jrManager
	 * @param dataService
	 * @param crdInfo
	 * @return
	 */
	public static CRDSimpleResult generateCRDResult(JRRemoteCRDManager jrManager,JDataService dataService,ExtCRDInfo crdInfo){
		
		if (ServiceLogger.isLoggable(4, 6)){
			ServiceLogger.logDebug(String.format("CRDManager: CRDResultToolkit.generateCRDResult...(crdInfo=%s)", crdInfo), 6);
		}
			
		// Create result key
		int version=crdInfo.getResultVersion();
		CRDInfoKey infoKey=crdInfo.getCRDKey();
		CRDResultKey resultKey=new CRDResultKey(infoKey,version);
		
		try
		{
			List paramInfos=jrManager.getParamInfos(infoKey);
			
			if (ServiceLogger.isLoggable(4, 6))
				ServiceLogger.logDebug(String.format("CRDManager: CRDResultToolkit.generateCRDResult: paramInfos.size is %s [crdInfo=%s]", paramInfos==null?0:paramInfos.size(), crdInfo), 6);
			
			Map map=new HashMap();
			if(paramInfos!=null){
				for(Iterator iter=paramInfos.iterator();iter.hasNext();){
					ParamInfo info=(ParamInfo)iter.next();
					map.put(info.getName().toUpperCase(), info);
				}
			}

			Map uiParamValues=crdInfo.getParamValues();
			Map runtimeValues=new HashMap();

			if(uiParamValues!=null){
				for(Iterator iter=uiParamValues.keySet().iterator();iter.hasNext();){
					String paramName=(String)iter.next();
					
					JRParamInfo paramInfo=(JRParamInfo)map.get(paramName.toUpperCase());
					
					ParamDesc desc=paramInfo.getParamDesc();
					
					String[] values=null;
					if(!desc.isMultipleValue()){
						values=new String[]{desc.getDisplayValue(desc.getValue(),Locale.getDefault())};
					}else{
						if(desc.isAllSelected()){
							values=new String[]{"\u0007"};
						}else{
							values=desc.getMultiDisplayValue((fArray)desc.getValue(),Locale.getDefault());
						}
					}
					
					if (ServiceLogger.isLoggable(4, 6))
						ServiceLogger.logDebug(String.format("CRDManager: CRDResultToolkit.generateCRDResult: runtimeParamValues.put %s=%s [crdInfo=%s]", paramName,values, crdInfo), 6);
					
					runtimeValues.put(paramName, values);
				}
			}
			
			if (ServiceLogger.isLoggable(4, 6))
				ServiceLogger.logDebug(String.format("CRDManager: CRDResultToolkit.generateCRDResult: runtimeParamValues.size is %s [crdInfo=%s]", runtimeValues==null?0:runtimeValues.size(), crdInfo), 6);
			
			crdInfo.setRuntimeParamValues(runtimeValues);
			
		}catch (Exception e) {
			ServiceLogger.logError(e);
			ServiceLogger.logError(String.format("CRDManager: CRDResultToolkit.generateCRDResult: failed! %s [crdInfo=%s]", e, crdInfo), 2);
			return null;
		}

		// Fetch the result object.
		DataResult dResult=fetchDataResult(dataService,convert(crdInfo));
		if(dResult==null){
			ServiceLogger.logError(String.format("CRDManager: CRDResultToolkit.generateCRDResult: failed! result is null [crdInfo=%s]", crdInfo), 6);
			return null;
		}else{
			// Create result object
			CRDSimpleResult crdResult=new CRDSimpleResult(resultKey,dResult.getType());
			crdResult.setStream(dResult.getStream());
			ServiceLogger.logDebug(String.format("CRDManager: CRDResultToolkit.generateCRDResult: success! [crdInfo=%s]", crdInfo), 6);
			return crdResult;
		}
	}

	
	private static QueryInformation convert(ExtCRDInfo crdInfo){
		// Query type 1 by default, 2 when the CRD query type is 6.
		int queryType=1;
		
		if(crdInfo.getQueryType()==6){
			queryType=2;
		}
		
		Properties config=new Properties();
		
		Map uiConfig=crdInfo.getConnConfigs();
		if(uiConfig!=null){
			for(Iterator iter=uiConfig.keySet().iterator();iter.hasNext();){
				String key=(String)iter.next();
				String[] values=(String[])uiConfig.get(key);
				if(values!=null && values.length>0){
					config.put(key, values[0]);
				}
			}
		}

		Date lastModified=crdInfo.getCatalogLastModified();
		CatalogKeyImp catalogKey=new CatalogKeyImp(crdInfo.getCatalogPath(), (lastModified==null)?0:lastModified.getTime(), crdInfo.getCatalogVersion());
		QueryInformation jdsQueryInfo = new QueryInformation(catalogKey,crdInfo.getQueryName(),queryType,crdInfo.getDataSource(),crdInfo.getRuntimeParamValues(),Locale.getDefault());

		jdsQueryInfo.setJdbcUrl(null);
		if(crdInfo.getRuntimeJdbcUrl()==null || crdInfo.getRuntimeJdbcUrl().trim().length()==0){
			config.remove("jrs.jdbc_url");
		}
		jdsQueryInfo.setJndiName(null);
		if(crdInfo.getRuntimeJndiName()==null || crdInfo.getRuntimeJndiName().trim().length()==0){
			config.remove("jrs.jndi_datasource");
		}

		if(crdInfo.getRuntimePassword()!=null && crdInfo.getRuntimePassword().trim().length()==0){
			jdsQueryInfo.setPwd("");
			config.remove("jrs.ds_pswd");
		}else{
			jdsQueryInfo.setPwd(crdInfo.getPassword());
		}
		if(crdInfo.getRuntimeUserName()!=null && crdInfo.getRuntimeUserName().trim().length()==0){
			jdsQueryInfo.setUser("");
			config.remove("jrs.ds_user");
		}else{
			jdsQueryInfo.setUser(crdInfo.getRuntimeUserName());
		}
		
		if(config.size()!=0)
			jdsQueryInfo.setConfigs(config);
		
		return jdsQueryInfo;
	}
	
	
	
	private static DataResult fetchDataResult(JDataService jds,QueryInformation queryInfo){
        CatalogKey catalogKey=queryInfo.getCatalogKey();
		DataResult jdsResult=null;
        JetUUniverse universe=null;

        try {
            synchronized(ObjectManagerImpl.getInstance()){
                universe = JRTUtil.getCatalog(catalogKey, "JReport_System_User");
                jds.registCatalog(catalogKey, universe);
            }
			
			ServiceLogger.logDebug(String.format("CRDManager: JDataService.getDataResult... (queryInfo=%s)", queryInfo), 5);
			
			jdsResult=jds.getDataResult(queryInfo);

			ServiceLogger.logDebug(String.format("CRDManager: JDataService.getDataResult: success? %s [queryInfo=%s]", jdsResult != null, queryInfo), 5);
			
		} catch (Throwable t) {
			ServiceLogger.logError(t);
			ServiceLogger.logDebug(String.format("CRDManager: JDataService.getDataResult: failed! %s [queryInfo=%s]", t, queryInfo), 2);
			
		} finally{

		    //Free universe.
	        try {
                jds.unregistCatalog(catalogKey);
            } catch (DSException e) {
    			ServiceLogger.logError(e,3);
            }
	        if(universe!=null){
	            universe.free();
	        }
		}
		
		return jdsResult;
	}	
}
