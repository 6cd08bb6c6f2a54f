/*
 * Builds and caches the parameters used by a set of catalog queries against one data source.
 * Construction runs init, which reads the universe, runtime env and query names from the info
 * object and then calls initParamBuff. initParamBuff collects each query's where-clause parameters
 * into a per-query vector and a shared name-keyed table, then adds every parameter they reach
 * through bindings, imported parameters and bind-column queries. One ParamDesc object is shared by
 * the table and by every query vector that uses it. Pseudo bind-column parameters then get runtime
 * values, and each query vector is reordered by one global sort order.
 */
package jet.rptservice.impl;

import com.mirevo.util.JRLog;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import jet.exception.InvalidParameterException;
import jet.formula.ParamDesc;
import jet.parameter.definition.BindColumn;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.rptservice.api.ParameterEnv;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.util.ParameterSortor;
import jet.rptservice.util.Tools;
import jet.universe.tools.UniverseTools;
import jet.util.ParameterValueDesc;

public class CatalogQueryParameterEnvImpl extends ParameterEnvImpl implements
		ParameterEnv {
	/**
	 * Maps each query name, as given in qrys and not upper-cased, to that query's parameters in
	 * sorted order.
	 */
	private Hashtable<String,Vector> qryParamBuff = new Hashtable<String,Vector>();
	private HashMap hmParamQuery = new HashMap(); 
	private String[] qrys;
	/**
	 * The data source scopes the where-clause lookups and the lookups of bind-column query
	 * parameters in putParameter.
	 */
	private String dataSource;
	public CatalogQueryParameterEnvImpl(ParameterEnvInfo info) throws JRScheduleException	{
		this.info =info; 
		// All building happens here, so a lookup failure surfaces from the constructor as
		// JRScheduleException.
		this.init(); 
	}

	@Override
	protected void init() throws JRScheduleException	{
		JRLog.trace(4,"CatalogQueryParameterEnvImpl init():"+info);
		unv = info.getUnv(); 
		runtimeEnv = info.getRuntimeEnv(); 
		ds = info.getDs(); 
		catalogKey = info.getCatalogKey();
		// The info passed in must be a CatalogParameterEnvInfo, otherwise these casts throw
		// ClassCastException.
		dataSource = ((CatalogParameterEnvInfo)info).getDataSource(); 
		qrys = ((CatalogParameterEnvInfo)info).getQrys(); 
		String[] catparamsOrder = unv.getOrderedParameterNames();
		// When the universe gives no order, vFinalOrderParamNames keeps whatever value it already
		// had.
		if (catparamsOrder != null)	{
			vFinalOrderParamNames = new Vector<String>(Arrays.asList(catparamsOrder));			
		}		
		if (JRLog.isTrace(6))	{
			JRLog.trace(6,getClass().getName() +" catalog Params order: "+vFinalOrderParamNames);
		}
		initParamBuff(qrys);
	}
	
	private void initParamBuff(String[] qrys) throws JRScheduleException	{
		 // paramBuff and curParams are recreated when null, so running init again after clear,
		 // which nulls them, rebuilds them.
		 qryParamBuff.clear();
		 if (JRLog.isTrace(6))	{
	     	JRLog.trace(6,"ParameterEnv.initPramBuff(" + Tools.toString(qrys) + ")");
	     }

	     if (paramBuff == null){
	    	 paramBuff = new Hashtable();			//All the parameters used in this catalog.
	     }else{
	    	 paramBuff.clear();
	     }

	     if (curParams == null){
	    	 curParams = new Vector<ParamDesc>();	//All the real parameters used in this catalog, of which are not subparameters of referred pseudo parameters.
	     }else{
	    	 curParams.clear();
	     }  
	    	 
    	 // Order matters: both tables are filled before referenced parameters are added. Values
    	 // are imported for the complete table, and only then are per-query vectors sorted, since
    	 // sortParams ranks against every name in paramBuff.
    	 this.initParameters(qrys);
	     //refer parameters: referenced parameters, referred pseudo parameter
	     this.addReferedParameters(paramBuff, paramBuff);
	     importParamValues(true);
	     for (int i = 0; i < qrys.length; i++)	{
	    	 // Each query's vector is replaced by a new sorted vector; sortParams empties the old
	    	 // one as it goes.
	    	 qryParamBuff.put(qrys[i], this.sortParams(this.initParametersTypeParams(qryParamBuff.get(qrys[i]), null, null)));  
	     }
	     if (JRLog.isTrace(6))	{
	     	JRLog.trace(6,"End of ParameterEnv.initPramBuff(" + Tools.toString(qrys) + "): " + qryParamBuff);
	     	JRLog.trace(6,"End of ParameterEnv.initPramBuff(), all param: " + paramBuff);
	     }
	}
	private void initQueryParameters(String qry) throws JRScheduleException	{
		String[] whereParamNames = this.getQueryParamNames(dataSource,qry,runtimeEnv.getWherePortion(dataSource, qry), runtimeEnv.getWhereName(dataSource,qry));
		Vector<ParamDesc> params = qryParamBuff.get(qry);  
		if (params == null)	{
			params = new Vector<ParamDesc>();  
			qryParamBuff.put(qry, params);  
		}
		if (whereParamNames != null){
			String whereParamName = null;
			for (int j = 0; j < whereParamNames.length; j++)	{
			    // Upper-casing makes keys case-insensitive, so "region" in one query and "REGION"
			    // in another resolve to the same ParamDesc.
			    whereParamName = whereParamNames[j].toUpperCase();
			    if (!paramBuff.containsKey(whereParamName)){
					ParamDesc pd = UniverseTools.getParamDesc(whereParamName, unv,dataSource);
			        paramBuff.put(whereParamName, pd);
			        params.add(pd);
			        curParams.add(pd);
			   }else {
			     if (!params.contains(paramBuff.get(whereParamName))){
			        params.add(paramBuff.get(whereParamName));
			     }
			   }
			}
		}
	}
	public void initParameters(String[] qrys) throws JRScheduleException	{
		if (JRLog.isTrace(6))	{
	     	JRLog.trace(6,"CatalogQueryParameterEnv.initParameters(" + Tools.toString(qrys) + ") ");
	    }

		for (int i = 0; i < qrys.length; i++)	{
			initQueryParameters(qrys[i]);
		}
		// src and dest are the same table, so parameters reached only by reference are added to
		// paramBuff but to no query vector.
		putReferencedParameters(paramBuff, paramBuff);

		String[] paramNames = paramBuff.keySet().toArray(new String[0]);
		if (!paramBuff.isEmpty()){
			buildQueryParameterReference(paramNames, paramBuff);
		}
		// getParameters covers only parameters in some query's vector, so only those can be marked
		// as bind-column pseudo parameters here.
		Hashtable params = this.getParameters(); 
		initBindColumnParams(params);
		if(runtimeEnv.getNLSParam() != null){
			ObjectLogicFactory.getNLSLogic().doParameterPromptNLS(runtimeEnv.getNLSParam(), paramBuff, new Hashtable());
		} 
		if (JRLog.isTrace(6))	{
			JRLog.trace(6,"End of CatalogQueryParameterEnvImpl.initParameters(): " + qryParamBuff);
			JRLog.trace(6,"End of CatalogQueryParameterEnvImpl.initParameters(), all param: " + paramBuff);
	    }
	}
	private String[] initSortParameters()	{
		// Returns all buffered names as ordered by ParameterSortor, or an empty array when nothing
		// is buffered.
		if (paramBuff != null && !paramBuff.isEmpty())	{
			String[] paramNames = new String[paramBuff.size()];
			int index = 0;
			for (Iterator it = paramBuff.keySet().iterator(); it.hasNext();)	{
				paramNames[index++] = (String)it.next();
			}
			String[] sortNames = new ParameterSortor(paramNames, paramBuff).sort(); 
			if (JRLog.isTrace(6))	{
				JRLog.trace(6,"CatalogQueryParameterEnvImpl.sortParameters(), result: " + Tools.toString(sortNames));
			}
			return sortNames;
		}
		return new String[0];
	}
	
	private boolean putReferencedParameters(Hashtable dest, Hashtable src) 	{
		if (JRLog.isTrace(6))	{
			JRLog.trace(6,"CatalogQueryParameterEnvImpl.putReferencedParameters()..., dest: " + dest + " src: " + src);
		}
		boolean ret = true; 
		if (src != null && !src.isEmpty())	{
			// The loop walks a copy because putParameter adds to dest, which is src itself when
			// called from initParameters, and Hashtable iterators fail on concurrent change.
			Hashtable htTmp = new Hashtable(src);
			for (Iterator it = htTmp.values().iterator(); it.hasNext();)	{
				ParamDesc pd = (ParamDesc)it.next(); 
				// putParameter is placed first in the && so it runs for every descriptor even
				// after a failure; ret only records whether any referenced name was missing.
				ret = putParameter(dest, pd) && ret; 
			}
		}
		if (JRLog.isTrace(6))	{
			JRLog.trace(6,"End of CatalogQueryParameterEnvImpl.putReferencedParameters()..., return: " + ret);
		}
		return ret; 
	}
	/**
	 * Set bind column parameter to pseudo parameter
	 * */
	private void initBindColumnParams(Hashtable params)throws JRScheduleException{
		for(Iterator it = params.keySet().iterator();it.hasNext();){
			String paramName = (String)it.next();
			ParamDesc pd = (ParamDesc)params.get(paramName);
			if(this.isBindColumn(pd)){
				// 4 is the beColumn value initParamValue checks before loading runtime values.
				pd.setBeColumn(4); 
			}
		}
	}
	/**
	 * Adds pd and, recursively, what it depends on to dest and curParams, returning false if any
	 * referenced name is not found in the universe. Each recursive call first stores its own
	 * descriptor, so a cycle such as A importing B and B importing A stops once A is present.
	 */
	private boolean putParameter(Hashtable dest, ParamDesc pd) 	{
		if (JRLog.isTrace(6))	{
			JRLog.trace(6,"CatalogQueryParameterEnvImpl.putParameter()..., dest: " + dest + " pd: " + pd);
		}
		String paramName = pd.getName().toUpperCase(); 
		if (!dest.containsKey(paramName))	{
			if (JRLog.isTrace(6))	{
		    	JRLog.trace(6,"put referenced parameter: " + pd);
		    }
			dest.put(paramName, pd); 
			curParams.add(pd);
		}
		String dataSourceName = pd.getDataSource(); 
		boolean ret = true; 

		String binding = pd.getBinding(); 
		if (binding != null && !binding.equals(""))	{
			String bindName = binding.toUpperCase(); 
			if (!dest.containsKey(bindName))	{
				// A name is looked up in the parameter's own data source first, then across the
				// whole universe.
				ParamDesc desc = UniverseTools.getParamDesc(bindName, unv, dataSourceName); 
				if (desc == null)	{
					desc = UniverseTools.getParamDesc(bindName, unv); 
				}
	    		if (desc == null)	{
	    			ret = false; 
	    			if (JRLog.isTrace(5))	{
		    			JRLog.trace(5,"parameter: " + bindName + " don't exist!");
		    	    }
	    		}else {
					// The binding target is added but not itself expanded, unlike imported and
					// bind-column parameters below.
					dest.put(bindName, desc);
				        curParams.add(desc);
	    		}
			}
		}
		Vector vParamName = pd.getImportParams();
	    if (vParamName!=null && !vParamName.isEmpty())	{
	    	for (int k = 0; k < vParamName.size(); k++)	{
	    		String impName = (((String)vParamName.elementAt(k)).toUpperCase()); 
	    		if (!dest.containsKey(impName))	{
	    			ParamDesc desc = UniverseTools.getParamDesc(impName, unv, dataSourceName); 
	    			if (desc == null)	{
	    				desc = UniverseTools.getParamDesc(impName, unv); 
	    			}
		    		if (desc == null)	{
		    			ret = false; 
		    			if (JRLog.isTrace(5))	{
			    			JRLog.trace(5,"Get cascading parameter: " + impName + " don't exist!");
			    	    }
		    		}else {
		    	    	ret = putParameter(dest, desc) && ret; 
		    	    }
	    		}
	    	}
	    }
	    //The query name associate with pseudo parameter for bind column.
	    BindColumn bc = pd.getDefinition().getBindColumn(); 
	    // For bind type 0, the bound query's parameters are looked up in this env's data source
	    // and expanded too. If listing them throws, the error is only logged and none are added.
	    if (bc != null && bc.getBindType() == 0)	{
	    	String queryName = bc.getQueryName(); 
	    	String[] paramNames = null; 
	    	try {
				paramNames = getQueryParamNames(dataSource, queryName,null,null);
			} catch (JRScheduleException e) {
				JRLog.trace(5, e); 
			} 
	    	if (paramNames != null && paramNames.length > 0)	{
	    		for (int i = 0; i < paramNames.length; i++)	{
	    			if (!dest.containsKey(paramNames[i].toUpperCase()))	{
	    				ParamDesc desc = UniverseTools.getParamDesc(paramNames[i], unv, dataSource); 
	    				if (desc == null)	{
	    					desc = UniverseTools.getParamDesc(paramNames[i], unv); 
	    				}
			    		if (desc == null)	{
			    			ret = false; 
			    			if (JRLog.isTrace(5))	{
				    			JRLog.trace(5,"Get parameter bind of query parameter: " + paramName + " of " + queryName + " don't exist!");
				    	    }
			    		}else {
			    	    	ret = putParameter(dest, desc) && ret; 
			    	    }
	    			}
	    		}
	    	}
	    }
		if (JRLog.isTrace(6))	{
			JRLog.trace(6,"End of CatalogQueryParameterEnvImpl.putParameter()..., return: " + ret);
		}
	    return ret; 
	}

	public Hashtable getAllParameters() throws JRScheduleException{
		return getAllParameters(false);
	}
	
	/**
	 * Get parameters of all queries used in current catalog. 
	 * */
	public Hashtable getAllParameters(boolean refreshParamEnv) throws JRScheduleException{
		// true rebuilds everything through init; either way the live paramBuff is returned, so a
		// caller's changes affect this env.
		if(refreshParamEnv)
			init();
		return paramBuff;
	}

	public Hashtable getParameters() throws JRScheduleException	{
		// Merges the per-query vectors into a fresh table keyed by upper-case name, so a parameter
		// used by several queries appears once.
		Hashtable ret = new Hashtable(); 
		ParamDesc desc = null; 
		for (int i = 0; i < qrys.length; i++)	{
			Vector temp = qryParamBuff.get(qrys[i]);
			if (temp != null)	{
				for (int j = 0; j < temp.size(); j++)	{
					desc = (ParamDesc)temp.get(j); 
					ret.put(desc.getName().toUpperCase(), desc); 
				}
			}
 		}
		return ret; 
	}
	
	private boolean importParamValues(boolean getShowValues) throws JRScheduleException{
		if(JRLog.isTrace(6))	{	
			JRLog.trace(6,"CatalogQueryParameterEnvImpl.importParamValues()..., getShowValues: " + getShowValues);
		}
		String[] paramNames;
		int index = 0;
		int size = paramBuff.size();
		paramNames = new String[size];
		for (Enumeration en = paramBuff.keys(); en.hasMoreElements();)
			paramNames[index++] = (String)en.nextElement();
		this.initSortParameters();
		// SQL failures map to error 220052 carrying the driver message; class-loading and
		// invalid-parameter failures map to 220014.
		if (getShowValues)	{
			try{
				if(JRLog.isTrace(6))	{	
					JRLog.trace(6,"get show value...");
				}
				initParamValue(); 
			}catch(SQLException e)	{
				JRLog.trace(6,e);
				throw new JRScheduleException(220052, new String[]{e.getMessage()}, e);
			}catch(ClassNotFoundException e)	{
				JRLog.trace(6,e);
				throw new JRScheduleException(220014, e);
			}catch(InvalidParameterException e)	{
				JRLog.trace(6,e);
				throw new JRScheduleException(220014, e);
			}
		}	
		if (JRLog.isTrace(6))	{
			JRLog.trace(6,"End of CatalogQueryParameterEnvImpl.importParamValues(): " + qryParamBuff);
			JRLog.trace(6,"End of CatalogQueryParameterEnvImpl.importParamValues(), all param: " + paramBuff);
		}
		return true; 
	}
	
	private void initParamValue() throws SQLException, ClassNotFoundException, InvalidParameterException	{
		Iterator it = paramBuff.keySet().iterator(); 
		while (it.hasNext())	{
			ParamDesc param = paramBuff.get(it.next()); 
			if (param == null)	continue; 
			if(JRLog.isTrace(6))	{
				JRLog.trace(6,"for parameter + " + param.getName() );
			}
			// Only pseudo parameters, marked 4 in initBindColumnParams, get runtime values; others
			// are left as they are.
			if (param.getBeColumn() == 4){
				JRLog.trace(6,"PSEUDO");
				initParamRuntime(param);
			}
		}
		if (JRLog.isTrace(6))	{
			JRLog.trace(6,"End of CatalogQueryParameterEnvImpl.initParamValue().");
		}
    }
	
	private void getcascadingParams(Vector relatedPara,Hashtable allPara){
		ParamDesc temp = null;
		// relatedPara grows while it is walked and its size is rechecked each pass, so whole
		// ancestor chains are added. With C cascading from B and B from A, starting from [C] gives
		// [C, B, A].
		for(int i=0;relatedPara != null&& i < relatedPara.size();i++){
			temp = (ParamDesc)relatedPara.get(i);
			if(temp.isCascading() && allPara.containsKey(temp.getPreviousLevel().toUpperCase())){
				if (!relatedPara.contains(allPara.get(temp.getPreviousLevel().toUpperCase())))
					relatedPara.add(allPara.get(temp.getPreviousLevel().toUpperCase()));
			}
		}
	}
	/**
	 * Remove the parameter which is one of others' associate parameters or parent parameter
	 * @param allPara All parameters
	 * @param bFirstLevel If for first level parameter show values getting
	 * 
	 * @return The remaining parameters with their related first level parameters, keyed by upper-case name
	 */
	private Hashtable removeValueControlParamDescs(Hashtable allPara,boolean bFirstLevel){
		Hashtable paras = new Hashtable();
		Hashtable parasClone = (Hashtable)allPara.clone();
		// Referring parameters and their cascading ancestors are dropped from the copy, so they
		// reach the result only when re-added below as related first-level parameters.
		Vector referPara = ParamDesc.getReferPara(allPara);
		getcascadingParams(referPara,allPara);
		for (int i=0;i<referPara.size();i++){
			ParamDesc referParam = (ParamDesc)referPara.get(i);
			if (parasClone.containsKey(referParam.getName().toUpperCase())){
				parasClone.remove(referParam.getName().toUpperCase());
			}
		}
		for (Enumeration e=parasClone.keys();e.hasMoreElements();){
			ParamDesc param = (ParamDesc)allPara.get(e.nextElement());
			paras.put(param.getName().toUpperCase(),param);
			// Add related first level parameter for dependent parameter
			// such has: pi is dependent parameter of cc, and pi have not first level parameter, so add cc to get show up values
			if (!bFirstLevel && !param.isMultipleValue()){
				Vector relatedPara = new Vector();				
				ParamDesc.getFirstShowParamDescs(allPara,relatedPara,param,param.getStrValue());
				for (int j=0;j<relatedPara.size(); j++){
					ParamDesc p = (ParamDesc)relatedPara.get(j);
					paras.put(p.getName().toUpperCase(),p);
				}				
			}
		}
		
		return paras;
	}	
	private void transParams(Hashtable allParam,Hashtable paramDescs){
		for (Enumeration e=paramDescs.keys();e.hasMoreElements();){
			String name = (String)e.nextElement();
			// Only names already present in allParam are replaced; new names are never added.
			if (allParam.get(name.toUpperCase())!=null)
				allParam.put(name.toUpperCase(),paramDescs.get(name));		
		}
	}
	
	/**
	 * Orders a query's parameters by the global order from initSortParameters and appends any
	 * missing from that order in their original order. Each placed parameter is removed from the
	 * input: params [B, A, X] with order [A, B] gives [A, B, X] and leaves params empty. Null or
	 * empty input gives an empty vector.
	 */
	private Vector sortParams(Vector params){
		Vector retVec = new Vector();
		if (params != null && params.size()>0)	{
			try{
				String[] sortedParams = this.initSortParameters(); 
				if (sortedParams != null)	{
					int size = sortedParams.length;
					// make param name to ParamDesc
					Hashtable paramDescs = ParamDesc.changedVectorToHash(params);
					// add the right params order
					for (int i=0; i<size; i++){
						String uName = sortedParams[i].toUpperCase();
						Object param = paramDescs.get(uName);
						if (param != null){
							retVec.addElement((ParamDesc)param);
							// remove the added param ParamDesc
							params.removeElement(param);
						}
					}
					// add params which are not in the sorted list
					if (!params.isEmpty())	{
						retVec.addAll(params);
					}
				}
			} catch (Exception e){
				// Placed parameters were already removed from params, so adding the rest after a
				// failure creates no duplicates.
				JRLog.trace(5, e);
				retVec.addAll(params);
			}
		}
		return retVec;
	}

	protected ParamDesc[] processParametersTypeParams(String paramName,ParameterValueDesc paramValue){
		// This env yields no parameters-type parameters for any name or value.
		return new ParamDesc[0];
	}
	
	public void clear() {
		if (JRLog.isTrace(6))	{
	    	JRLog.trace(6,"CatalogQueryParameterEnvImpl.clear()");
	    }
		paramBuff.clear();
		// After clear the tables are null until getAllParameters(true) runs init again.
		paramBuff = null;
		qryParamBuff.clear(); 
		hmParamQuery.clear(); 
		curParams.clear();
		curParams = null;
		unv = null;
		runtimeEnv = null;
	}
}
