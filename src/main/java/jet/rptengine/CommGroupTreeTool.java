/*
 * Produces the group tree for a report data container. It reuses a group query result already held
 * by the data service when the queries and parameter values still match; otherwise it builds the
 * tree through a GTAccessor. Before building, it walks the container's data inheritance chain,
 * swaps in per-container runtime info kept in htRunInfo and prepares each query, and afterwards it
 * puts the original runtime info back. htRunInfo lives as long as the tool, so later calls reuse
 * the same runtime info object for each container name.
 */
package jet.rptengine;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.connect.DbValue;
import jet.dataengine.api.DSException;
import jet.dataengine.api.Group;
import jet.dataengine.api.query.JComponentFilterQuery;
import jet.dataengine.api.query.JGroupQuery;
import jet.dataengine.api.query.JQuery;
import jet.dataengine.api.query.JRawDataQuery;
import jet.dataengine.api.query.ParameterValueList;
import jet.dataengine.groupengine.GroupModel;
import jet.dataservice.api.JDataService;
import jet.formula.ParamDesc;
import jet.report.JetRptDataContainer;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.engine.JRptSetEngine;
import jet.rptservice.engine.accessor.group.GTAccessor;
import jet.rptservice.engine.accessor.group.IGlobalVariableScopeImpl;
import jet.rptservice.engine.accessor.group.QueryBuilder;
import jet.rptservice.util.ReportTools;

public class CommGroupTreeTool {

	JReportEngine     engine;
	
	GTAccessor        cGTAccessor; 
	
	/**
	 * Runtime info keyed by container instance name; each entry is created on first use and reused
	 * by later calls.
	 */
	Hashtable         htRunInfo = new Hashtable();
	
	public CommGroupTreeTool(JReportEngine engine) 
	{
		this.engine = engine;
		
		JRptSetEngine rptSetEngine = engine.getRptSetEngine();
		Hashtable oldParamBuffer = rptSetEngine.getParamsBuffer();
		
		// The accessor is built once, with the engine's parameter buffer as it is at construction,
		// and serves every getCommGroupTree call.
		this.cGTAccessor   = new GTAccessor( engine, oldParamBuffer, false);
	}
	
	public Group getCommGroupTree(JetRptDataContainer rptDataContainer) throws JRScheduleException, JRStopEngineException 
	{
		Group ret = null;
		
		try 
		{
			JetRptDataContainer fitDataContainer = null;
			boolean canReUseCQuery = false;
			boolean canReUseGQuery = false; 
			int compId = -1;
			
			// 1. check whether avail to reuse the maybe exists GQuery and then the CQuery
			if (engine.canGetQueryForSelf(rptDataContainer))
			{
				fitDataContainer = rptDataContainer;
				
				ContainerInfo containerInfo = engine.getContainerInfo(fitDataContainer.getInstName() );
				
				List gQueryIds = engine.getQueryIds( fitDataContainer, false );
				JDataService dataService = engine.getDataService();
				
				if ( gQueryIds != null && !gQueryIds.isEmpty() )
				{
					// Only the first group query id is considered for reuse.
					int gId = ((Integer) gQueryIds.get(0)).intValue();
					
					JQuery query = dataService.getQuery(gId);
					
					if (query instanceof JGroupQuery )
					{
						JGroupQuery gQuery = (JGroupQuery)query;
												
						// Reuse follows the chain from the group query to its original base, a
						// component filter query, and then down to the root raw query. compId is
						// kept so step 2 can build from the component query.
						compId = gQuery.getOriginalBaseId();
						JComponentFilterQuery cQuery = (JComponentFilterQuery)dataService.getQuery( compId );
						
						int rid = cQuery.getBaseId();
						
						JRawDataQuery rQuery = ReportTools.getRootRawQuery(rid, dataService);
						rid = rQuery.getQueryId();
						
						JRawDataQuery shareRQuery = engine.getShareRawDataQuery(fitDataContainer);
						
						// The component query is reusable only if it reads the same root raw data
						// as the container's shared raw query and has no component filter of its
						// own.
						if( rid == shareRQuery.getRawDataId() && cQuery.getComponentFilter() == null )
						{
							// The container's parameter names are the keys of its DC parameters,
							// and both queries are compared against them.
							Vector vecPNames = new Vector();
							Hashtable params = containerInfo.getDCParams();
							if( params != null )
							{
								for (Enumeration e = params.keys(); e.hasMoreElements();)
								{
									vecPNames.addElement(e.nextElement());
				        		}	
							}
							
							JRptSetEngine rptSetEngine = engine.getRptSetEngine();
							Hashtable oldParamBuffer = rptSetEngine.getParamsBuffer();

							if( isParamValueSame( vecPNames, oldParamBuffer, cQuery.getParameterValues() ) )
							{
								canReUseCQuery = true;
								
								// The group query is reused only on top of a reusable component
								// query, only when no filter is applied after the max-record
								// limit, and only when its parameter values match too.
								if( gQuery.getAfterMaxRecordFilter() == null && isParamValueSame( vecPNames, oldParamBuffer, gQuery.getParameterValues()) )
								{
									canReUseGQuery = true;
								}
							}
						}
						
						if( canReUseGQuery )
						{
							ret = dataService.getResult( gId );
							// Rewinds the cached result so the caller reads it from the start.
							ret.resetCursor();
						}
					}
				}
			}
			else
			{
				// When the container cannot get its own query, the tree is built for the container
				// the engine returns as fitting instead.
				fitDataContainer = engine.getfitDataContainerNode( rptDataContainer, false);
			}
					
			// 2. if can't not reuse the GQuery then get the GTAccessor tree.
			if( ret == null )
			{
				// 2.1 prepare for getCommGroupTree
				Hashtable htOriRunInfo = prepareGetCommGroupTree( fitDataContainer, cGTAccessor);
	            
				// 2.2 get CommGroupTree
	            if( canReUseCQuery )
	            {
	            	// A reusable component query has its id passed on; otherwise -1 is passed.
	            	ret = cGTAccessor.getCommGroupTree( fitDataContainer , compId);
	            }
	            else
	            {
	            	ret = cGTAccessor.getCommGroupTree( fitDataContainer, -1);
	            }
	            
	            // 2.3 clear
				// recove origin ContainerInfo
				ContainerInfo cInfo = null;
				String cName = null;
				
				ContainerRuntimeInfo oriRunInfo = null;
				
				// Puts each container's original runtime info back, so the swapped-in objects
				// remain only in this tool's htRunInfo.
				for (Enumeration e = htOriRunInfo.keys(); e.hasMoreElements();)
        		{
	    			cName = (String)e.nextElement();
	    			oriRunInfo = (ContainerRuntimeInfo)htOriRunInfo.get(cName);
	    			
	    			cInfo = engine.getContainerInfo( cName );
	    			cInfo.setRunInfo( oriRunInfo );
        		}				
			}
		} 
		catch (DSException dse) 
		{
			// A data service failure is reported with the requested container's instance name, not
			// the fitting one's, and keeps the original exception as cause.
			throw new JRScheduleException(225001, new String[]{" DataContainer" + " [" + rptDataContainer.getInstName() + "]"} , dse);
		}

		return ret;
	}
	
	/**
	 * Prepares the container and each ancestor it inherits real data from. Ancestors are listed
	 * from nearest to topmost with the container itself last, and each one's current runtime info
	 * is saved in the returned map before it is replaced by the tool's own. For example, when C
	 * inherits from B and B inherits from A, queries are prepared in the order B, A, C.
	 */
	private Hashtable prepareGetCommGroupTree( JetRptDataContainer container, GTAccessor cGTAccessor) throws JRScheduleException
	{
		JetRptDataContainer parent;
		String containerName = container.getInstName();
		ContainerInfo containerInfo = engine.getContainerInfo(containerName);
		
		ContainerInfo rootContainerInfo = containerInfo;
		JetRptDataContainer rootContainer = container;
		
		String rootDCName = null;
				
		Hashtable dCRunInfos = new Hashtable();
		Vector dcNames = new Vector();
		
		// Climbs while the current container inherits real data, and stops at the first container
		// that does not.
		while(ReportTools.isRealDataInherit(rootContainer) ) 
		{
			parent = rootContainerInfo.getParentContainer();
			
			rootContainer = parent;
			rootContainerInfo = engine.getContainerInfo( rootContainer.getInstName());
			
			rootDCName = rootContainer.getInstName();
			
			dCRunInfos.put( rootDCName, rootContainerInfo.getRunInfo() );
			dcNames.addElement(rootDCName);
		}		
		
		dCRunInfos.put( containerName, containerInfo.getRunInfo() );
		dcNames.addElement(containerName);
		
		// prepare for runType
		String dataSourceName = containerInfo.getDataSourceName();
		Hashtable htRuntimeDSInfo = engine.getRuntimeDataSourceInfo();

		// Registers runtime info only once per data source name: it loads the Java formula object,
		// keeps only its class, and gives the entry a new global variable scope.
		if (dataSourceName != null && !htRuntimeDSInfo.containsKey(dataSourceName)) 
		{
			Object javaFormulaObj = engine.loadJavaFormula(dataSourceName);
			Class javaFormulaClass = javaFormulaObj.getClass();
			
			RuntimeDataSourceInfo dsInfo = new RuntimeDataSourceInfo(dataSourceName);
			dsInfo.setIGlobalVariableScope(new IGlobalVariableScopeImpl());
			dsInfo.setJavaFormulaClass(javaFormulaClass);
			
			htRuntimeDSInfo.put(dataSourceName, dsInfo);
		}
		
		ContainerInfo cInfo = null;
		String cName = null;
		ContainerRuntimeInfo runInfo = null;

		for( int i = 0; i < dcNames.size(); i++ )
		{
			cName     = (String)dcNames.elementAt(i);
			cInfo     = engine.getContainerInfo( cName );
			
			// A container without info keeps its runtime info unchanged, but prepareQuery is still
			// called for it.
			if( cInfo != null )
			{
				if( !htRunInfo.containsKey( cName ) )
				{
					runInfo   = new ContainerRuntimeInfo();
					htRunInfo.put( cName, runInfo );
				}
				else
				{
					runInfo = (ContainerRuntimeInfo)htRunInfo.get( cName );
				}
				
				cInfo.setRunInfo( runInfo );
			}
			
			engine.prepareQuery( cName, false);
			
			// for compute groupModel
			if( cName != containerName && cInfo.canGetQuery() ) 
			{
				QueryBuilder qBuilder = new QueryBuilder( cGTAccessor );
				GroupModel gm = qBuilder.createGroupModel( cInfo );
				cInfo.setGroupModel( gm );		
			}
		}
		
		return dCRunInfos;
	}
	
	/**
	 * Checks that every container parameter has the same value in the old buffer as in the query's
	 * parameter list. No names means a match, and a null buffer or list means no match. New
	 * descriptions are keyed by upper-cased name, while names and the old buffer are used as
	 * given. Example: names [P1] with query P1=5 and old P1=5 gives true; an old P1 that is
	 * missing or equal to 6 gives false.
	 */
	private boolean isParamValueSame( Vector vecPNames, Hashtable oldParamBuffer, ParameterValueList newParaValueList )
	{
    	if( vecPNames == null || vecPNames.size() == 0 )
        {
        	return true;
        }
    	
		if( oldParamBuffer == null || newParaValueList == null )
        {
        	return false;
        }
		

		ParamDesc[] newPDescs = newParaValueList.getParameterDescriptions();
		Hashtable newParamBuffer = new Hashtable();
		
        if( newPDescs != null )
        {
	        for( int j = 0; j < newPDescs.length; j++ )
	        {
	        	newParamBuffer.put( newPDescs[j].getName().toUpperCase(), newPDescs[j] );
	        }
        }
        
        String pName = null;
        DbValue v1 = null;
        DbValue v2 = null;
        
        for( int p = 0; p < vecPNames.size(); p++ )
        {
        	pName = (String)vecPNames.elementAt(p);	        	
        	v1 = ((ParamDesc) newParamBuffer.get(pName)).getValue();	        	
        	v2 = null;
        	
        	if( oldParamBuffer.get( pName ) != null )
        	{
        		v2 = ((ParamDesc) oldParamBuffer.get(pName)).getValue();
        	}
        	
        	if( v2 == null || !v1.equals(v2))
        	{
        		return false;
        	}		        		
        }
        
        return true;
	}
	
	/**
	 * Delegates this cleanup to the shared accessor.
	 */
	public void closeAllQuerysNonReUsedForCommGT()
	{
		this.cGTAccessor.closeAllQuerysNonReUsedForCommGT();
	}
}
