package jet.reportLogic.objectLogic;

import com.mirevo.api.datatypes.Types;
import com.mirevo.datatypes.DataTypeUtils;
import com.mirevo.util.JRLog;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import jet.JException;
import jet.acl.JetAcl;
import jet.connect.DbColDesc;
import jet.controls.JetBLColumnable;
import jet.controls.JetColumnable;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.controls.JetStringList;
import jet.dataengine.api.DSException;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.util.IParseParametersForQuery;
import jet.dataengine.util.ParseParametersForQueryFactory;
import jet.formula.ParamDesc;
import jet.ireport.IReport;
import jet.lc.LCConfiguration;
import jet.naming.EnumerationConstant;
import jet.naming.PropertyNameConstant;
import jet.report.JRUnSupportedSpecialTypeException;
import jet.report.JetRptCTAggField;
import jet.report.JetRptCTAggInfo;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptCTDBField;
import jet.report.JetRptColAttr;
import jet.report.JetRptColumns;
import jet.report.JetRptDBField;
import jet.report.JetRptDataContainer;
import jet.report.JetRptField;
import jet.report.JetRptFilterControl;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptObject;
import jet.report.JetRptReportPanel;
import jet.report.JetRptSystemField;
import jet.report.OnScreenFilter;
import jet.report.chart.JetRptChartPlatform;
import jet.report.dhtmlView.JetRptBLNameNode;
import jet.report.dhtmlView.JetRptDHTMLView;
import jet.report.filter.JetFilterExpression;
import jet.report.onTheFlyFormula.JetRptFlyFormula;
import jet.report.onTheFlyFormula.JetRptFlyMeasure;
import jet.report.onTheFlyFormula.Scope;
import jet.report.specialFunc.SpecialFunction;
import jet.report.table.JetRptNewTable;
import jet.reportLogic.objectLogic.resourceLogic.DataContainerInfo;
import jet.reportLogic.objectLogic.resourceLogic.DataContainerInfoFactory;
import jet.reportLogic.objectLogic.resourceLogic.ResourceTool;
import jet.reportset.DataSet;
import jet.reportset.JSecurityEntryException;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptHDSDataSet;
import jet.reportset.JetRptModelingDataSet;
import jet.reportset.JetRptOnDemandDataSet;
import jet.rptservice.util.DataTools;
import jet.rptservice.util.ReportTools;
import jet.universe.JetUDBField;
import jet.universe.JetUDatabase;
import jet.universe.JetUFileQuery;
import jet.universe.JetUFormula;
import jet.universe.JetUFormulaInterface;
import jet.universe.JetUHierDataSource;
import jet.universe.JetUParameter;
import jet.universe.JetUProcedure;
import jet.universe.JetUQueriable;
import jet.universe.JetUQuery;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUSummary;
import jet.universe.JetUUniverse;
import jet.universe.JetUUserDataSource;
import jet.universe.businesslogic.BLException;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.DataElementInfo;
import jet.universe.businesslogic.JBusinessLogic;
import jet.universe.businesslogic.JBusinessView;
import jet.universe.businesslogic.MeasureInfo;
import jet.universe.exception.CannotFindEntity;
import jet.universe.exception.CannotFindQuery;
import jet.universe.exception.InvalidEntityException;
import jet.util.IntVector;
import jet.util.ReportFormat;
import jet.util.TreeIterater;

/**
 * Its only fields are the three int constants near getDefaultFormat, which tell
 * hasSameDefaultValue whether to compare default formats, horizontal alignments or vertical
 * alignments of two SQL types.
 */
class DataSetLogicImpl extends DataContainerLogicImpl implements DataSetLogic {
	/**
	 * Returns direct binders only: containers that merely inherit the data set are left out, and
	 * no report filter is applied.
	 */
	public Vector getDataContainers(DataSet dataset){
		return getDataContainers(dataset, false, null);
	}
	/**
	 * A data set counts as used when some container binds it directly. Failing that, an
	 * LCConfiguration among its reference objects counts only while it still has a parent. Null or
	 * empty references with no binding container give false.
	 */
	public boolean isBeUsedByDataContainer(DataSet dataset) {
		Vector p = getDataContainers(dataset, false, null);
		if (p.size() == 0) {
			Vector<JetObject> refs = ((JetRptDataSet)dataset).getRefObjects();
			if (refs == null || refs.size() == 0)
				return false; 
			for (JetObject jObj : refs) {
				if (jObj instanceof LCConfiguration) {
					if (jObj.getParent() != null)
						return true;
				}
			}
			return false;
		} else 
			return true;
	}
	
	/**
	 * Also returns descendants that inherit data from a direct binder, placed right after that
	 * binder in the result.
	 */
	public Vector getAllDataContainers(DataSet dataset){
		return getDataContainers(dataset, true, null);		
	}
	/**
	 * @param iDataset, the data set the container use.
	 * @param includeInheritData, <code>true</code> means return the containers use this data set or inherit this data set.
	 * @param report, <code>null</code> means the containers use the data set in this report(iDataset), others this report.
	 */
	private Vector getDataContainers(DataSet iDataset, boolean includeInheritData, IReport report){
		// Walks the data set's reference objects and keeps each JetRptDataContainer that lives
		// under the same root object as the data set and still resolves by instance name through
		// nameToObject. When report is given, the container must also belong to that report.
		// Containers flagged dataInherit are skipped unless includeInheritData is true. Result
		// order follows the reference list.
		JetRptDataSet dataset = (JetRptDataSet)iDataset;
		Vector ret = new Vector();
		Vector refObjs = dataset.getRefObjects();
		JetObject datasetroot = JetObject.getRoot(dataset);
		JetObject refobj;
		for(int j=0;refObjs != null && j<refObjs.size(); j++){
			refobj = (JetObject)refObjs.elementAt(j);
			if(refobj instanceof JetRptDataContainer){
				JetObject root = JetObject.getRoot(refobj);
				// A container in another tree, whose root differs from the data set's root, never
				// counts, even though it references the data set.
				if((((JetRptDataContainer)refobj).dataInherit.get() && !includeInheritData) 
						|| root != datasetroot){
					continue;
				}
				// The owning report is the root itself when the root is an IReport; otherwise it
				// comes from basicComponentLogic. The comparison with report is by identity.
				if(report != null) {
					IReport objReport = null;
					if(root instanceof IReport){
						objReport = (IReport)root;
					} else {
						objReport = basicComponentLogic.getIReportOf(refobj);
					}
					if(objReport != report)
						continue;
				}
				
				// A reference whose instance name the data set can no longer resolve is dropped.
				if(dataset.nameToObject(refobj.getInstName()) != null){
					ret.add(refobj);
					if(includeInheritData){
						// With inheritance requested, the container's subtree is scanned for bound
						// containers that inherit data. contains() keeps each descendant from
						// being added twice by this scan.
						TreeIterater t = new TreeIterater(refobj, false);
						JetObject o;
						while((o = (JetObject)t.next()) != null){
							if(o instanceof JetRptDataContainer && isBindDataContainer((JetRptObject)o) 
									&& ((JetRptDataContainer)o).dataInherit.get() 
									&& !ret.contains(o)){
								ret.add(o);
							}
						}
					}
				}
			}
		}
		return ret;	
	}
	
	public JetUResourceEntity getResourceByName(DataSet dataset, String mappingName) {
		return dataset.getResourceByName(mappingName);
	}
	
	/**
	 * Type 3 gathers the DB field names each container uses, plus the data set's own DB fields
	 * because includeDataSetRsc is true. They sit under key 0, so names the query does not accept
	 * are removed before returning.
	 */
	public Vector getUsedDBFildNames(DataSet dataset){
		Map<Integer, List<String>> retValue = 
			collectUsedResourceNames(null, dataset, 3, true, true);
		
		return mergeMapValueList(retValue, true, dataset);
	}	
	
	/**
	 * Type 7 stores dimension, detail and measure names under key 1, which mergeMapValueList
	 * passes through without validation. report limits the scan to containers of that report, and
	 * null means all containers.
	 */
	private Vector getUsedBlColumnNames(DataSet dataset, IReport report){
		Map<Integer, List<String>> retValue = 
			collectUsedResourceNames(report, dataset, 7, true, true);
		
		return mergeMapValueList(retValue, true, dataset);
	}
	
	/**
	 * Collects the qualify names of every BL node found by getAllBlNodes, deduplicated by exact
	 * string match and kept in first-seen order.
	 */
	private Vector getAllBlColumnNames(DataSet dataset){
		Vector ret = new Vector();
		Vector nodes = getAllBlNodes(dataset);
		for(int i=0;nodes != null && i<nodes.size(); i++){
			BLNode info = (BLNode)nodes.elementAt(i);				
			if(!ret.contains(info.getBLQualifyName())){
				ret.add(info.getBLQualifyName());					
			}
		}
		return ret;
	}

	/**
	 * The queriable is looked up from the data source and query name, then read as business logic
	 * for resource type 1 or as a business view for type 2. Type 0 and any other type give an
	 * empty vector.
	 */
	public Vector getAllBlNodes(DataSet dataset){
		JetUQueriable query = dataset.getCurrentUniverse().
		getQueriableByResourceName(dataset.getDataSourceName(), dataset.getQueryName());
		JBusinessLogic bl;
		JBusinessView  bv;
		switch(dataset.getDataResourceType()){
			case 0: 
				return new Vector();
			case 1:
				bl = getBusinessLogic(query);
				return getAllBlNodes(bl);
			case 2:
				bv = getBusinessView(query);
				return getAllBlNodes(bv);
			default:
		}
		return new Vector();
	}
	
	/**
	 * Walks each top-level BL child's subtree and collects nodes with element type 4, 5 or 7 in
	 * walk order, without deduplication. A null view yields an empty vector.
	 */
	private Vector getAllBlNodes(JBusinessView bv){
		Vector ret = new Vector();
		if(bv == null)
			return ret;
		BLNode[] nodes = bv.getBLChildren();
		for(int i=0;i<nodes.length;i++){
			BLNode info = nodes[i];
			TreeIterater iterater = new TreeIterater(info, false);
			Object obj;
			while((obj=iterater.next()) != null){
				if(obj instanceof BLNode){
					BLNode node = (BLNode)obj;
					if(node.getElementType() == 4
							|| node.getElementType() == 7
							|| node.getElementType() == 5){
						ret.add(obj);
					}
				}
			}
		}
		return ret;
	}

	/**
	 * Performs the same subtree walk as the business-view overload, keeping element types 4, 5 and
	 * 7. A null logic yields an empty vector.
	 */
	public Vector getAllBlNodes(JBusinessLogic bl) {
		Vector ret = new Vector();
		if(bl == null)
			return ret;
		BLNode[] nodes = bl.getBLChildren();
		for(int i=0;i<nodes.length;i++){
			BLNode info = nodes[i];
			TreeIterater iterater = new TreeIterater(info, false);
			Object obj;
			while((obj=iterater.next()) != null){
				if(obj instanceof BLNode){
					BLNode node = (BLNode)obj;
					if(node.getElementType() == 4
							|| node.getElementType() == 7
							|| node.getElementType() == 5){
						ret.add(obj);
					}
				}
			}
		}
		return ret;
		
	}	
	
	/**
	 * Appends the upper-cased form of every non-null entry of names to allNames in place, skipping
	 * entries already present; null items are only traced. Either list being null makes it a
	 * no-op. Existing entries are compared as stored: with allNames ["Amount"] and names
	 * ["amount","AMOUNT"], the first new name adds AMOUNT and the second finds it, giving
	 * ["Amount","AMOUNT"].
	 */
	private void addNames(List allNames, List names){
		if(allNames == null || names == null)
			return;
		String s;
		String name;
		for(int i=0;i<names.size();i++){
			s = (String)names.get(i);
			if(s == null)
			{
				if (JRLog.isTrace(6)) 
					JRLog.trace(6, "addNames.......... ,null item.");				
			}
			else
			{
				name = s.toUpperCase();
				if(!allNames.contains(name)){
					allNames.add(name);
				}
			}
			
		}		
	}
	
	/**
	 * Type 2 collects formula names from each container plus the data set's own formulas, all
	 * under key 0, so names unknown to the query are removed.
	 */
	public Vector getUsedFormulaNames(DataSet dataset){
		Map<Integer, List<String>> retValue = 
			collectUsedResourceNames(null, dataset, 2, true, true);

		return mergeMapValueList(retValue, true, dataset);
	}
	
	public Vector getUsedParameterNames(DataSet dataset){
		return getUsedParameterNames( dataset, true);
	}
	
	/**
	 * Type 1 collects parameter names under key 0. With includeAnonymousParameter false,
	 * parameters that are cascading but not set as parameters are left out for every container.
	 */
	private Vector getUsedParameterNames(DataSet dataset, boolean includeAnonymousParameter){
		Map<Integer, List<String>> retValue = 
			collectUsedResourceNames(null, dataset, 1, includeAnonymousParameter, true);

		return mergeMapValueList(retValue, true, dataset);
	}
	
	/**
	 * Starts from the names the data set itself references (additions, filters, HDS where formulas
	 * and display names). ResourceTool then keeps the parameter names for the data set's source
	 * and query.
	 */
	public Vector getParameterNamesInDataset(DataSet dataset){
		Vector names = getResourceNamesInDataset(dataset);
		return ResourceTool.getParameterNames(dataset.getCurrentUniverse(), dataset.getDataSourceName(), dataset.getQueryName(), false, names);
	}
	
	/**
	 * 
	 * @param dataset
	 * @param includeQueryParmter  false, 不获取QUERY中的Parameter;
	 */
	public Hashtable getParametersInDataset(DataSet dataset, boolean includeQueryParmter){
		// When requested, query parameters are added upper-cased and deduplicated. ResourceTool
		// then turns the names into a table of parameter descriptions for the data set's source
		// and query.
		Vector names = getResourceNamesInDataset(dataset);
		if(includeQueryParmter)
		{
			Vector tNames = getParametersInQuery( dataset);
			addNames(names, tNames);	
		}
		return ResourceTool.getParameters(dataset.getCurrentUniverse(), dataset.getDataSourceName(), dataset.getQueryName(), false, names);
	}
	 /**
	 * 返回QUERY的parameter 引用。
	 * @param dataSet
	 */
	
	private Vector getParametersInQuery(DataSet dataSet) {
		// Names are read by a parser built for the data set's source and query, and the call used
		// depends on whether the parser reports an SQL, procedure, UDS or HDS query. A missing
		// source or query name, a failure building the parser, or a failing parser call all end in
		// an empty vector, with failures logged at level 3. Names come back upper-cased, in
		// first-seen order, without duplicates.
		Vector vName = new Vector();
		String[] paramNames = null;
		String dataSourceName = dataSet.getDataSourceName();
		String queryName = dataSet.getQueryName();
		if(dataSourceName == null || queryName == null)
				return vName;
		JetUUniverse universe = dataSet.getCurrentUniverse();
		IParseParametersForQuery parser = null;
		try
		{
			parser = ParseParametersForQueryFactory.CreateParseParametersForQuery(universe, dataSourceName, queryName);
		}
		catch(DSException e)
		{
			JRLog.error(3,
					3215001,
					e);
			return vName;
		}
		// All three locals stay null here, so the SQL branch always calls the where-portion-string
		// variant with null arguments.
		String wPortion = null;
		String wPortionName = null;
		String whereString = null;
		if(parser.isSQLQuery())
		{
			try
			{
				if(wPortionName != null)
				{
					paramNames = parser.getParameterNamesInSqlQueryByWherePortionName(wPortionName,
																	   whereString);
				}
				else{
					paramNames = parser.getParameterNamesInSqlQueryByWherePortionString(
								wPortion, whereString);
				}
			}
			catch(DSException e)
			{
				JRLog.error(
						3,
						3215002,
						e);	
			}
		}
		else if(parser.isProcedureQuery())
		{
			paramNames = parser.getParameterNamesInProcedureQuery();
		}
		else if(parser.isUDSQuery())
		{
			try{
				paramNames = parser.getParameterNamesInUDSQuery();
			}
			catch(DSException e)
			{
				JRLog.error(
						3,
						3215007,
						e);
			}
		}
		
		else if(parser.isHDSQuery())
		{
			try{
				paramNames = parser.getParameterNamesInHDSQuery();
			}
			catch(DSException e)
			{
				JRLog.error(
						3,
						3215007,
						e);
			}
		}
		if(paramNames == null)
			return vName;
		for(int j=0;j<paramNames.length; j++)
		{
			String pName = paramNames[j].toUpperCase();
			if (!vName.contains(pName)) 
			{
				vName.addElement(pName);
			}
		}
		return vName;
	}
	
	
	
	/**
	 * 取数据集本身用到的资源名，包括
	 * 附加资源、过滤条件、HDS的where公式和显示名引用的资源。
	 */
	public Vector<String> getResourceNamesInDataset(DataSet dataset){
		// Mapping list types 0 and 1 start from an empty vector. Any other type starts from the
		// data set's addition mapping names, and every later step adds to that same vector.
		Vector<String> names = new Vector<String>();
		if(dataset.getMappingListType() != 0 && dataset.getMappingListType() != 1)
			names = dataset.getAdditionMappingNames();

		// The filter and the pre-filter each contribute the resource names their expressions
		// reference, upper-cased and deduplicated by addNames.
		JetFilterExpression exp = dataset.getFilterExp();
		if(exp != null){
			List temp =JetFilterExpressionToolKit.getFilterResourceList(dataset, exp);
			addNames(names, temp);
		}
			
		exp = dataset.getPreFilterExp();
		if(exp != null){
			List temp =JetFilterExpressionToolKit.getFilterResourceList(dataset, exp);
			addNames(names, temp);
		}

		// For data set type 3 the data set is cast to an HDS data set. Each formula-where key
		// names a where formula of the HDS source, and that formula's referenced DB fields,
		// formulas and parameters are all added.
		if(dataset.getDatasetType() == 3){
			JetUHierDataSource uHDS = (JetUHierDataSource)dataset.getCurrentUniverse().getQueriableByResourceName(dataset.getDataSourceName(), dataset.getQueryName());
			JetRptHDSDataSet tDataset = (JetRptHDSDataSet)dataset;
			Hashtable fws = tDataset.getFormulaWheres();
			Iterator keys = fws.keySet().iterator();
			String key;
			JetUFormula f;
			while(keys.hasNext()){
				key = (String)keys.next();
				f = uHDS.getWhereFormula(key);
				addNames(names, f.getRefDbFld());
				addNames(names, f.getRefFormuFld());
				addNames(names, f.getRefParamFld());
			}
		}
		
		// A display name bound to another object contributes that object's name, upper-cased. Only
		// the first JetRptColumns child is examined.
		Vector children = ((JetRptDataSet)dataset).getChildren();
		Vector<String> displayNames = new Vector<String>();
		Object o;
		for(int i=0; i< children.size(); i++){
			o = children.elementAt(i);
			if(o instanceof JetRptColumns){
				Vector colAttrs = ((JetRptColumns)o).getChildren();
				Object t;
				for(int j=0 ; j< colAttrs.size(); j++){
					t = colAttrs.elementAt(j);
					if(t instanceof JetRptColAttr){
						if(((JetRptColAttr)t).displayName.isChangeByOther())
							displayNames.add(((JetRptColAttr)t).displayName.getChangeByObjectName().toUpperCase());
					}
				}					
				break;
			}
		}
		
		addNames(names, displayNames);
		return names;
	}
	
	public Vector getUsedResouceNames(DataSet dataset){
		return getUsedResouceNames(dataset, true);
	}

	/**
	 * Resource type 0 collects type 6, which puts formulas, DB fields, data set formulas and DB
	 * fields, then parameters, all under key 0. Types 1 and 2 collect type 7, which puts BL names
	 * under key 1. Any other type leaves the map empty, so the result is an empty vector.
	 */
	private Vector<String> getUsedResouceNames(DataSet dataset, boolean includeAnonymousParameter, int dataResourceType){
		if (JRLog.isTrace(6))
		{
			JRLog.trace(6, "getUsedResouceNames...begine"+dataset+",  "+includeAnonymousParameter);
		}
		Map<Integer, List<String>> retValue = new HashMap<Integer, List<String>>();
		switch(dataResourceType){
			case 0:
				retValue = 
					collectUsedResourceNames(null, dataset, 6, includeAnonymousParameter, true);
				break;
			case 1:
			case 2:	
				retValue = 
					collectUsedResourceNames(null, dataset, 7, includeAnonymousParameter, true);
				break;
		}
		
		if (JRLog.isTrace(6))
		{
			JRLog.trace(6, "getUsedResouceNames...end.");
		}

		return mergeMapValueList(retValue, true, dataset);
	}
	
	/**
	 * Type 0 yields two lists. Key 0 holds formulas, DB fields, parameters and the data set's own
	 * formulas and DB fields, validated against the query. Key 1 holds dimension, detail and
	 * measure names, passed through unchecked. A name present in both lists appears twice in the
	 * result.
	 */
	public Vector getUsedResouceNames(DataSet dataset, boolean includeAnonymousParameter){
		if (JRLog.isTrace(6))
		{
			JRLog.trace(6, "getUsedResouceNames...begine"+dataset+",  "+includeAnonymousParameter);
		}
		Map<Integer, List<String>> retValue = 
			collectUsedResourceNames(null, dataset, 0, includeAnonymousParameter, true);
		if (JRLog.isTrace(6))
		{
			JRLog.trace(6, "getUsedResouceNames...end.");
		}
		return mergeMapValueList(retValue, true, dataset);
	}
/**
 * 
 * @param includeDataSetRsc true 则所有LC绑定的DATASET 数据集中字段也取出
 */
	private Map<Integer, List<String>> collectUsedResourceNames(IReport rpt, DataSet dataset, int rscType, boolean includeAnonymousParameter, boolean includeDataSetRsc){
		// Type 8 is answered with an empty map: its results are keyed by container rather than by
		// integer (see the list overload), and they do not fit this return type.
		if(rscType == 8){
			return new HashMap<Integer, List<String>>();
		}
		ArrayList<Integer> types = new ArrayList<Integer>();
		types.add(rscType);
		Map<Integer, Object> ret = collectUsedResourceNames(rpt, dataset, types, includeAnonymousParameter, includeDataSetRsc);
		// Returns only the key-to-list map for the single requested type; which keys it holds
		// depends on the type.
		return (Map<Integer, List<String>>)ret.get(rscType);
	}

	@SuppressWarnings("unchecked")
	private Map<Integer, Object> collectUsedResourceNames(IReport rpt, DataSet dataset, List<Integer> rscType, boolean includeAnonymousParameter, boolean includeDataSetRsc){
		// Only containers that bind the data set directly are scanned. An empty type list returns
		// an empty map, although the containers are still looked up first.
		Vector dcs = getDataContainers(dataset);//dataContainer bind the dataset
		JetRptDataContainer dc;
		DataContainerInfo dcInfo;
		Vector childDcs;
		Map<Integer, Object> retValues = new HashMap<Integer, Object>();
		if(rscType.size() == 0)
			return retValues;
		
		// Every requested type gets its own map up front: container-keyed for type 8, key-to-list
		// for the others. As a result, each type appears in the result even when no container
		// matches.
		for(int j=0; j< rscType.size(); j++)
		{
			int type = rscType.get(j);
			if(type == 8)
			{
				retValues.put(type, new HashMap<JetRptDataContainer, List<String>>());
			}				
			else
			{
				retValues.put(type, new HashMap<Integer, List<String>>());
			}		
		}
		
		// This is true only when every requested type is 4 or 5. In that case, container info is
		// built with its last flag false, and child containers are not initialised through the
		// resource util.
		boolean isTemplateRsc = isTemplateResourceType(rscType);
		for(int i=0; i<dcs.size(); i++){
			dc = (JetRptDataContainer)dcs.elementAt(i);
			IReport dcReport = ObjectLogicFactory.getBasicComponentLogic().getIReportOf(dc);
			// A null rpt accepts every container. Otherwise the container's report must equal rpt,
			// tested with equals rather than the identity test used in getDataContainers.
			if(rpt == null || dcReport.equals(rpt)){
				if(isTemplateRsc)
				{
					dcInfo = 
						(DataContainerInfoFactory.newInstance()).createDataContainerInfo(dataset.getCurrentUniverse(),
																			rpt, dc,
																			true,
																			true,
																			false);
				}
				else
				{
					dcInfo = 
						(DataContainerInfoFactory.newInstance()).createDataContainerInfo(dataset.getCurrentUniverse(),
																			rpt, dc,
																			true,
																			true,
																			true);

				}
					
				// collectDCInfoResources reads the map stored for the type in retValues and
				// replaces or merges into it, so an entry must exist before the call. The
				// container's own info is read with includeChildren true.
				for(int j=0; j< rscType.size(); j++)
				{
					int type = rscType.get(j);
					if(type == 8)
					{
						Map retmap = (Map)retValues.get(8);
						if(retmap == null)
						{
							retmap = new HashMap<JetRptDataContainer, List<String>>();
							retValues.put(type, retmap);
						}							
						collectDCInfoResources(retValues, dcInfo, includeAnonymousParameter, true, dataset,type, includeDataSetRsc);
					}
					else
					{
						HashMap<Integer, List<String>> rscs = (HashMap<Integer, List<String>>)retValues.get(type);
						if(rscs == null){
							rscs = new HashMap<Integer, List<String>>();
							retValues.put(type, rscs);
						}						
						collectDCInfoResources(retValues, dcInfo, includeAnonymousParameter, true, dataset, type, includeDataSetRsc);
					}						
				}
				
				// Nested containers that bind other data are handled separately. For each one, an
				// info is built from the pair (dc, child), and resources are read from its parent
				// info with includeChildren false.
				childDcs = getChildNotSameDataDCs(dc, dataset);
				for(int j=0; j<childDcs.size(); j++){
					JetRptDataContainer cDc = (JetRptDataContainer)childDcs.elementAt(j);
					dcInfo = (DataContainerInfoFactory.newInstance()).createDataContainerInfo(dc, cDc, false, true, false);
					// Skipped for template-only types, matching the false flag used when building
					// the container's own info.
					if(isTemplateRsc == false)
					{
						DataContainerInfoFactory.newInstance().getResourceUtil().initDataContainer(dcInfo.getParent(), true);
					}
					
					for(int k=0; k< rscType.size(); k++)
					{
						int type = rscType.get(k);
						if(type == 8)
						{
							Map retmap = (Map)retValues.get(8);
							if(retmap == null)
							{
								retmap = new HashMap<JetRptDataContainer, List<String>>();
								retValues.put(type, retmap);
							}							
							collectDCInfoResources(retValues, dcInfo.getParent(), includeAnonymousParameter, false, dataset, type,includeDataSetRsc);
						}
						else
						{
							HashMap<Integer, List<String>> rscs = (HashMap<Integer, List<String>>)retValues.get(type);
							if(rscs == null){
								rscs = new HashMap<Integer, List<String>>();
								retValues.put(type, rscs);
							}						
							collectDCInfoResources(retValues, dcInfo.getParent(), includeAnonymousParameter, false, dataset, type, includeDataSetRsc);
						}	
					}
				}
			}
		}
		return retValues;
	}

	/**
	 * For example, [4] and [4,5] give true, while [4,0] gives false. An empty list would give
	 * true, but callers return before reaching this check.
	 */
	private boolean isTemplateResourceType(List<Integer> rscType)
	{
		int type;
		for(int i =0; i< rscType.size(); i++)
		{
			type = rscType.get(i);
			if(type == 4
					|| type == 5)
				continue;
			else
				return false;
		}
		return true;
	}
    /**
     * Merges all name lists of the map into one vector.
     * When checkMappingName is true, the names under key 0 are checked against the query first.
     */
	private Vector<String> mergeMapValueList(Map<Integer, List<String>> map, boolean checkMappingName, DataSet dataset){
		// Concatenates every list of the map in HashMap iteration order, without removing
		// duplicates across keys. The key 0 list is copied into a fresh vector before
		// checkMappingNames removes entries in place, so the list held in the map is not altered.
		Vector ret = new Vector();
		Iterator<Map.Entry<Integer, List<String>>> it = map.entrySet().iterator();
		Map.Entry<Integer, List<String>> item;
		while(it.hasNext()){
			item = it.next();
			if(checkMappingName && item.getKey() == 0){
				Vector vValue = new Vector();
				for(int i=0; i<item.getValue().size(); i++){
					vValue.add(item.getValue().get(i));
				}
				vValue = checkMappingNames(dataset, vValue);
				for(int i=0; i<vValue.size(); i++){
					ret.add(vValue.get(i));
				}
			} else {
				ret.addAll(item.getValue());
			}
		}
		return ret;
	}
	
	/**
	 * Asks the universe to validate the names for the data set's source and query. Names reported
	 * in the InvalidEntityException's table are removed from the given vector in place, and a
	 * query that cannot be found yields an empty vector. For example, [A, B, C] with B invalid
	 * returns the same vector, now holding [A, C].
	 */
	private Vector checkMappingNames(DataSet dataset, Vector names){
		JetUUniverse unv = dataset.getCurrentUniverse();
		try {
			unv.checkIfMappingFldsValidToQuery(dataset.getDataSourceName(), dataset.getQueryName(), names);
		} catch (InvalidEntityException e) {
			Hashtable es = e.getInvalidEntities();
			Iterator<Map.Entry> it = es.entrySet().iterator();
			while(it.hasNext()){
				names.remove(it.next().getKey());
			}
		} catch (CannotFindQuery e) {
			return new Vector();
		}
		return names;

	}
	
	/**
	 * Returns the nearest bound containers below dc that neither inherit data nor bind this data
	 * set, including those bound to no data set at all. Every bound container met, added or not,
	 * has its branch skipped, so containers nested inside another bound container are never
	 * examined. isBindDataContainer must imply JetRptDataContainer for the cast that follows it.
	 */
	private Vector getChildNotSameDataDCs(JetRptDataContainer dc, DataSet dataset){
		Vector ret = new Vector();
		TreeIterater it = new TreeIterater(dc, false);
		Object o;
		while((o = it.next()) != null){
			if(o.equals(dc) || !(o instanceof JetRptObject) || !isBindDataContainer((JetRptObject)o))
				continue;
			if(!((JetRptDataContainer)o).dataInherit.get() 
					&& (((JetRptDataContainer)o).dataSet.getObject() == null
						|| !((JetRptDataContainer)o).dataSet.getObject().equals(dataset))){
				ret.add(o);
				it.skipBranch();
			}
			else{
				it.skipBranch();
			}
		}
		
		return ret;
	}
	@SuppressWarnings("unchecked")
	private void collectDCInfoResources(Map<Integer, Object> retValues, DataContainerInfo dcInfo, boolean includeAnonymousParameter, boolean includeChildren, DataSet dataset, int rscType, boolean includeDataSetRscs)
	{
		// Computes this info's names for one type and merges them into that type's entry in
		// retValues. For type 8, the container-keyed map under key 2 is unioned in, and later
		// containers replace equal keys. For other types, keys 0 and 1 are merged separately: the
		// first list found is stored as returned, and later lists go through addNames, which
		// upper-cases names and skips duplicates.
		Map<Integer, Object> temp = getAllUsedResourcNames(dcInfo, includeAnonymousParameter, rscType, includeChildren, includeDataSetRscs);
		Map<Integer, Object> values = (Map<Integer, Object>)retValues.get(rscType);
		if(rscType == 8)
		{
			Map<JetRptDataContainer, List<String>> getNames = (Map<JetRptDataContainer, List<String>>)temp.get(2);
			Map retMap = unionMap(values, getNames);
			retValues.put(rscType, retMap);
		}
		else
		{
			if(values == null){
				values = new HashMap<Integer, Object>();
			}
			
			List<String> names = (List<String>)temp.get(0);
			List<String> value = (List<String>)values.get(0);
			if(value == null){
				if(names != null)
					values.put(0, names);
			} else if(names != null)
			this.addNames(value, names);
			
			names = (List<String>)temp.get(1);
			value = (List<String>)values.get(1);
			if(value == null){
				if(names != null)
					values.put(1, names);
			} else if(names != null)
			this.addNames(value, names);			
		}
		
	}
	
	/**
	 * Copies every entry of map2 into map1, which is changed in place and returned; on equal keys,
	 * map2's value wins. A null map1 is replaced by a new map, and a null map2 leaves map1 as it
	 * is.
	 */
	private Map unionMap(Map map1, Map map2)
	{
		if(map1 == null)
			map1 = new HashMap();
		if(map2 == null)
			return map1;
		Iterator it = map2.keySet().iterator();
		Object o;
		while(it.hasNext())
		{
			o = it.next();
			map1.put(o, map2.get(o));
		}
		return map1;
	}

	public Vector getUsedResouceNames(DataSet dataset, IReport report){
		return getUsedResouceNames(dataset, report, true);
	}
	
	/**
	 * Performs the same type 0 lookup as the data-set-wide variant, restricted to containers whose
	 * report equals report; null means every container.
	 */
	public Vector getUsedResouceNames(DataSet dataset, IReport report, boolean includeAnonymousParameter)
	{
		if (JRLog.isTrace(6))
		{
			JRLog.trace(6, " getUsedResouceNames...begine."+dataset+",   "+report);
		}
		Map<Integer, List<String>> retValue = 
			collectUsedResourceNames(report, dataset, 0, includeAnonymousParameter, true);
		if (JRLog.isTrace(6))
		{
			JRLog.trace(6, "getUsedResouceNames...end.");
		}
		return mergeMapValueList(retValue, true, dataset);
	}

	/**
	 * Get the resource names of the given type used in corresponding dataContainerInfo.
	 * Mapping names are stored under key 0, BL column names under key 1 and component formulas under key 2.
	 */
	private Map<Integer, Object> getAllUsedResourcNames(DataContainerInfo info, boolean includeAnonymousParameter, int rscType, boolean includeChildren, boolean includeDataSetRscs){
		// Case 0 fills key 0 with formula names, DB fields and used parameters, then the data
		// set's formulas and DB fields if includeDataSetRscs is set, and fills key 1 with
		// dimension, detail and measure names. Cases 1 to 4 fill key 0 only, and case 5 adds BL
		// column names under key 1. Case 6 is case 0's key 0 with data set names placed before
		// parameters, and case 7 is case 0's key 1. An unknown type yields an empty map.
		Map<Integer, Object> ret = new HashMap<Integer, Object>();
		List temp = new ArrayList();

		switch(rscType){
			case 0:		
				// Cases 0, 2 and 3 start from the list returned by the info, and addNames appends
				// to it. That list's own entries are not upper-cased here, unlike everything
				// appended.
				temp = info.getFmlNames(includeChildren);
				addNames(temp, info.getDbFields(includeChildren));
				addNames(temp, getUsedParameterNames(info, includeChildren, includeAnonymousParameter, includeDataSetRscs));
				if(includeDataSetRscs)
				{
					addNames(temp, info.getDataSetFmlNames(includeChildren));
					addNames(temp, info.getDataSetDbFields(includeChildren));					
				}
				ret.put(0, temp);
				
				temp = new ArrayList();
				addNames(temp, info.getDimensionNames(includeChildren));
				addNames(temp, info.getDetailInfoNames(includeChildren));
				addNames(temp, info.getMeasureNames(includeChildren));
				ret.put(1, temp);
				
				break;
				
				
			case 1:
				addNames(temp, getUsedParameterNames(info, includeChildren, includeAnonymousParameter, includeDataSetRscs));
				ret.put(0, temp);
				break;
				
			case 2:
				temp = info.getFmlNames(includeChildren);
				if(includeDataSetRscs)
				{
					addNames(temp, info.getDataSetFmlNames(includeChildren));
				}
				ret.put(0, temp);
				break;
			case 3:
				temp = info.getDbFields(includeChildren);
				if(includeDataSetRscs)
				{
					addNames(temp, info.getDataSetDbFields(includeChildren));
				}
				ret.put(0, temp);
				break;
			case 4:	
				temp = info.getMappingNames(includeChildren);
				ret.put(0, temp);
				break;
			case 5:
				temp = info.getMappingNames(includeChildren);
				ret.put(0, temp);
				temp = new ArrayList();
				addNames(temp, info.getBlColumnNames(includeChildren));
				ret.put(1, temp);
				break;
			case 6:
				addNames(temp, info.getFmlNames(includeChildren));
				addNames(temp, info.getDbFields(includeChildren));
				if(includeDataSetRscs)
				{
					addNames(temp, info.getDataSetFmlNames(includeChildren));
					addNames(temp, info.getDataSetDbFields(includeChildren));					
				}
				addNames(temp, getUsedParameterNames(info, includeChildren, includeAnonymousParameter, includeDataSetRscs));
				ret.put(0, temp);
				break;
				
			case 7:
				addNames(temp, info.getDimensionNames(includeChildren));
				addNames(temp, info.getDetailInfoNames(includeChildren));
				addNames(temp, info.getMeasureNames(includeChildren));
				ret.put(1, temp);
				break;
			case 8:
				ret.put(2, info.getComponentFmlNames(includeChildren));
				break;
		}

		return ret;
	}

	
	/**
	 * Parameter names come from the info's parameter table, extended with the data set's
	 * parameters when includeDatasetRscs is true; those replace equal keys. Anonymous parameters
	 * (cascading, not set as parameters) are dropped when includeAnonymousParameter is false. Keys
	 * keep their original case and come in Hashtable enumeration order.
	 */
	private List getUsedParameterNames(DataContainerInfo info, boolean includeChildren, boolean includeAnonymousParameter,boolean includeDatasetRscs){
		Vector ret = new Vector();
		Hashtable tParam = info.getParameters(includeChildren, true);
		if(includeDatasetRscs)
		{
			tParam.putAll(info.getDataSetParameters(includeChildren));
		}		
		Enumeration keys = tParam.keys();
		Object key;
		ParamDesc paramDesc;
		while(keys.hasMoreElements()){
			key = keys.nextElement();
			paramDesc = (ParamDesc)tParam.get(key);
			if((!includeAnonymousParameter) && isAnonymousParameter(paramDesc)){
				continue;
			}else if(!ret.contains(key)){
				ret.add(key);
			}
		}
		return ret;
	}
	
	/**
	 * Resolves each name against the data set's source and query, and appends it to every non-null
	 * output vector whose entity class matches: JetUDBField, JetUFormula or JetUParameter. A name
	 * that resolves to none of these, or to nothing, is placed nowhere.
	 */
	public void classifyMappingNames(DataSet dataset, Vector mappingName, Vector columNames, Vector formulaNames, Vector parameters){
		JetUUniverse unv = dataset.getCurrentUniverse();
		JetUResourceEntity entry;
		int length = mappingName.size();
		for(int i=0; i<length; i++){
			entry = unv.getResourceByName(dataset.getDataSourceName(), dataset.getQueryName(), (String)mappingName.get(i));
			
			if(columNames != null && entry instanceof JetUDBField){
				columNames.add(mappingName.get(i));
			}
			if(formulaNames != null && entry instanceof JetUFormula){
				formulaNames.add(mappingName.get(i));
			}
			if(parameters != null && entry instanceof JetUParameter){
				parameters.add(mappingName.get(i));
			}			
			
		}
	}

	public void classifyMappingNames(JetRptModelingDataSet dataset, Vector mappingName, Vector dimensions, Vector measures){
	}	
	
	public void classifyFormulaNames(DataSet dataset, Vector formulaNames, Vector pass1, Vector pass2, Vector summary){
		JetUUniverse unv = dataset.getCurrentUniverse();
		JetUResourceEntity entry;
		int length = formulaNames.size();
		if(pass1 != null){
			for(int i=0; i<length; i++){
			}
		}
		if(pass2 != null){
			for(int i=0; i<length; i++){
			}
		}
		// A formula name goes into summary when it resolves to a JetUSummary for the data set's
		// source and query.
		if(summary != null){
			for(int i=0; i<length; i++){
				entry = unv.getResourceByName(dataset.getDataSourceName(), dataset.getQueryName(), (String)formulaNames.get(i));
				if(entry instanceof JetUSummary)
					summary.add(formulaNames.get(i));
			}
		}
	}

	public Vector getBlColumnNames(DataSet dataset){
		return getBlColumnNames(dataset, dataset.getMappingListType());
	}

	
	public Vector getBlColumnNames(DataSet dataset, int listType){
		return getBlColumnNames(dataset, listType, null);
	}
	
	/**
	 * List type 0 gives every BL node name and 1 the names containers use. Type 2 gives the used
	 * names plus the data set's additional names, upper-cased and deduplicated, and 3 gives the
	 * additional names alone; any other type returns null. Only the used-name lookup honours
	 * report.
	 */
	public Vector getBlColumnNames(DataSet dataset, int listType, IReport report){
		switch(listType){
			case 0:
				return getAllBlColumnNames(dataset);
			case 1:
				return getUsedBlColumnNames(dataset, report);
			case 2:{
				Vector used = getUsedBlColumnNames(dataset, report);
				Vector additionalNames = dataset.getAdditionalNames();
				addNames(used, additionalNames);
				return used;
			}
			case 3:
				return dataset.getAdditionalNames();
			default:
				return null;
		}		
	}
	
	public Vector getBlColumnNamesForDbField(DataSet dataset){
		return getBlColumnNamesForDbField(dataset, dataset.getMappingListType());
	}
	
	/**
	 * Keeps the names that resolve, directly or through their BL element, to a JetUDBField.
	 */
	public Vector getBlColumnNamesForDbField(DataSet dataset, int listType){
		Vector allNames = getBlColumnNames(dataset, listType);
		Vector dbNames = new Vector();
		classifyBlColNames(dataset, allNames, dbNames, null);
		return dbNames;
	}
	
	public Vector getBlColumnNamesForFml(DataSet dataset){
		return getBlColumnNamesForFml(dataset, dataset.getMappingListType());
	}
	
	/**
	 * Keeps the names that resolve, directly or through their BL element, to a
	 * JetUFormulaInterface entity.
	 */
	public Vector getBlColumnNamesForFml(DataSet dataset, int listType){
		Vector allNames = getBlColumnNames(dataset, listType);
		Vector fmlNames = new Vector();
		classifyBlColNames(dataset, allNames, null, fmlNames);
		return fmlNames;
	}
	
	/**
	 * With resource type 0, each name is a mapping name looked up directly. With types 1 and 2,
	 * each name is a BL qualify name whose data element's ref mapping name is looked up, and names
	 * without a data element are dropped. DB fields go to dbFieldNames and formula-interface
	 * entities to fmlNames when those lists are given. Other resource types add nothing.
	 */
	private void classifyBlColNames(DataSet dataset, Vector blColNames, Vector dbFieldNames, Vector fmlNames){
		JetUUniverse univ = dataset.getCurrentUniverse();
		String dsName = dataset.getDataSourceName();
		String strQueryName = dataset.getQueryName();
		int rsType = dataset.getDataResourceType();
		switch(rsType){
			case 0:
				JetUResourceEntity en;
				String blname;
				for(int i=0; i<blColNames.size(); i++){
					blname = (String)blColNames.elementAt(i);
					en =  univ.getResourceByName(dsName, strQueryName, blname);
					if(dbFieldNames != null && en instanceof JetUDBField)
						dbFieldNames.add(blname);
					if(fmlNames != null && en instanceof JetUFormulaInterface)
						fmlNames.add(blname);
				}
				break;
			case 1:
			case 2:
				BLNode node = null;
				for(int i=0; i<blColNames.size(); i++){
					blname = (String)blColNames.elementAt(i);
					node = getRefDataElement(dataset, blname);
					if(node instanceof DataElementInfo){
						en = univ.getResourceByName(dsName, strQueryName, ((DataElementInfo)node).getRefMappingName());
						if(dbFieldNames != null && en instanceof JetUDBField)
							dbFieldNames.add(blname);
						if(fmlNames != null && en instanceof JetUFormulaInterface)
							fmlNames.add(blname);
					}
				}
				break;
		}
	}
	

	/**
	 * Get FormulaNames in corresponding dataset.
	 * It includes formula and summary.
	 */
	public Vector getFormulaNames(DataSet dataset){
		return getFormulaNames(dataset, dataset.getMappingListType());
	}
	
	
	/**
	 * Type 0 lists every formula-interface resource of the query. Types 2 and 3 take the
	 * additional names that resolve to JetUFormula, which classifyMappingNames tests instead of
	 * JetUFormulaInterface. Any other type returns null.
	 */
	public Vector getFormulaNames(DataSet dataset, int listType){
		switch(listType){
			case 0:
				return getAllMappingName(dataset, 2, false);
			case 1:
				return getUsedFormulaNames(dataset);
			case 2:{
				Vector used = getUsedFormulaNames(dataset);
				Vector fmlnames = new Vector();
				classifyMappingNames(dataset, dataset.getAdditionalNames(), null, fmlnames, null);
				addNames(used, fmlnames);
				return used;
			}
			case 3:{
				Vector fmlnames = new Vector();
				classifyMappingNames(dataset, dataset.getAdditionalNames(), null, fmlnames, null);
				return fmlnames;
			}
			default:
				return null;
		}
	}
	public Vector getDbFieldNames(DataSet dataset){
		return getDbFieldNames(dataset, dataset.getMappingListType());
	}
		
	/**
	 * Type 0 lists every JetUDBField resource of the query, and 1 the DB fields containers use,
	 * validated against the query. Type 2 adds the additional names that are DB fields, and 3
	 * gives those additional names alone; other types return null.
	 */
	public Vector getDbFieldNames(DataSet dataset, int listType){
		switch(listType){
			case 0:
				return getAllMappingName(dataset, 3, false);//get db fildes only.
			case 1:
				return getUsedDBFildNames(dataset);
			case 2:{
				Vector used = getUsedDBFildNames(dataset);
				Vector fieldnames = new Vector();
				classifyMappingNames(dataset, dataset.getAdditionalNames(), fieldnames, null, null);
				addNames(used, fieldnames);
				return used;
			}
			case 3:{
				Vector fieldnames = new Vector();
				classifyMappingNames(dataset, dataset.getAdditionalNames(), fieldnames, null, null);
				return fieldnames;
			}
			default:
				return null;
		}
	}
	

	public Vector getParameterNames(DataSet dataset){
		return getParameterNames(dataset, dataset.getMappingListType());
	}
	
	public Vector getParameterNames(DataSet dataset, int listType){
		return getParameterNames(dataset, listType, true);
	}
	
	/**
	 * Follows the same pattern as the other name getters. When includeAnonymousParameter is false,
	 * anonymous parameters are filtered at every step, including among the additional names before
	 * they are classified.
	 */
	public Vector getParameterNames(DataSet dataset, int listType, boolean includeAnonymousParameter){
		switch(listType){
			case 0:
				return getAllMappingName(dataset, 1, includeAnonymousParameter);
			case 1:
				return getUsedParameterNames(dataset, includeAnonymousParameter);
			case 2:{
				Vector used = getUsedParameterNames(dataset, includeAnonymousParameter);
				Vector paranames = new Vector();
				classifyMappingNames(dataset, getAdditionMappingNames(dataset, includeAnonymousParameter), null, null, paranames);
				addNames(used, paranames);
				return used;
			}
			case 3:{
				Vector paranames = new Vector();
				classifyMappingNames(dataset, getAdditionMappingNames(dataset, includeAnonymousParameter), null, null, paranames);
				return paranames;
			}
			default:
				return null;
		}		
	}

	/**
	 * Get resources names in corresponding dataset.
	 * It includes formula summary parameter.
	 */				
	public Vector getResourceNames(DataSet dataset){
		// A null data set yields an empty vector; otherwise the data set's own mapping list type
		// is used.
		if(dataset == null)
			return new Vector(0);
		return getResourceNames(dataset, dataset.getMappingListType());
	}
	
	/**
	 * Get resources names in corresponding dataset.
	 * It includes formula summary parameter.
	 */								
	public Vector getResourceNames(DataSet dataset, int listType){
		return getResourceNames(dataset, listType, true);
	}
	
	/**
	 * Get resources names in corresponding dataset.
	 * It includes formula summary parameter.
	 */								
	public Vector getResourceNames(DataSet dataset, int listType, boolean includeAnonymousParameter){
		// Passing 0 selects the int overload with data resource type 0. Names are therefore the
		// flat resource names of the query (type 6 collection), not BL column names, whatever the
		// data set's own resource type.
		return getResourceNames(dataset, listType, includeAnonymousParameter, 0);
	}
	
	/**
	 * Get resources names in corresponding dataset for each of the data resource types.
	 */	
	private Hashtable<Integer, Vector<String>> getResourceNames(DataSet dataset, int listType, boolean includeAnonymousParameter, int[] dataResourceTypes){
		// Produces one entry per given data resource type; a type listed twice is computed twice,
		// and the second result replaces the first. A null data set yields an empty table.
		Hashtable<Integer, Vector<String>> ret = new Hashtable<Integer, Vector<String>>();
		if(dataset == null)
			return ret;

		for(int i: dataResourceTypes)
			ret.put(i, getResourceNames(dataset, listType, includeAnonymousParameter, i));

		return ret;
	}	
	
	private Vector<String> getResourceNames(DataSet dataset, int listType, boolean includeAnonymousParameter, int dataResourceType){
		// For list type 0, the data resource type chooses between every resource name of the query
		// (type 0) and every BL column name (types 1 and 2). List types 1 and 2 collect used names
		// for that resource type.
		if(dataset == null)
			return new Vector<String>(0);
		switch(listType){
			case 0:
				switch(dataResourceType){
					case 0:
						return getAllMappingName(dataset, 6, includeAnonymousParameter);
					case 1:
					case 2:
						return getAllBlColumnNames(dataset);
				}
			case 1:
				return getUsedResouceNames(dataset, includeAnonymousParameter, dataResourceType);
				
			case 2:{
				// Additional names whose entity is an anonymous parameter are dropped unless
				// requested. The rest are added upper-cased, without duplicates.
				Vector used =  getUsedResouceNames(dataset, includeAnonymousParameter, dataResourceType);
				addNames(used, getAdditionMappingNames(dataset, includeAnonymousParameter));
				return used;
			}
			case 3:
				// additional names are returned without considering dataResourceType.
				return getAdditionMappingNames(dataset,includeAnonymousParameter);
			default:
				return null;
		}		
	}

	private Vector getAdditionMappingNames(DataSet dataset, boolean includeAnonymousParameter)
	{
		Vector names = dataset.getAdditionalNames();
		String name;
		Vector ret = new Vector();
		JetUResourceEntity en;
		for(int i=0;i<names.size(); i++){
			name = (String)names.elementAt(i);
			en = getResourceByName(dataset, name);
			if(includeAnonymousParameter || !isAnonymousParameter(en))
				ret.add(name);
		}
		return ret;
	}
	/**
	 * Return the resource names could be used for RL Filter in specific dataset.
	 * <p>Names of resources whose SQL type is not comparable, summaries and
	 * pass2, page level, global and group formulas are removed from the resource list.</p>
	 * In particular, if <code>dataset</code> is null, an empty collection 
	 * instance will be returned.
	 */
	public Vector getResourceNamesForRLFilter(DataSet dataset, int listType){
		return getResourceNamesForRLFilter(dataset, listType, true);
	}
	public Vector getResourceNamesForRLFilter(DataSet dataset, int listType, boolean includeAnonymousParameter){
		// Names come from getResourceNames for listType, and each is resolved through the data set
		// and removed when filtered out. Walking from the last index down lets entries be removed
		// without skipping ones still to visit. The SQL type test runs first, so any entity with a
		// non-comparable type is removed before its kind is examined.
		Vector names = getResourceNames(dataset, listType, includeAnonymousParameter);
		String name;
		JetUResourceEntity entity;
		int sqltype = 0;
		for(int i= names.size()-1; i>=0; i--){
			name = (String)names.elementAt(i);
			entity = dataset.getResourceByName(name);
			sqltype = entity.getColDesc().getSqlType();
			if(!DataTypeUtils.isCompareAble(sqltype))
				names.remove(name);
			else if(entity instanceof JetUSummary)
				names.remove(name);
			else if(entity instanceof JetUFormula){
				// ReportTools classifies the formula for the data set's source. Formula types 101,
				// 102, 103 and 105 are removed, and every other formula type stays.
				int fType = ReportTools.getFormulaType(
						dataset.getCurrentUniverse(),
						dataset.getDataSourceName(),
						(JetUFormula)entity);
				boolean isPass2Formula = fType == 105;
				boolean isGroupFormula = fType == 103;
				boolean isGlobalFormula = fType == 102;
				boolean isPageLevelFormula = fType == 101;
				
				if(isPass2Formula || isPageLevelFormula || isGlobalFormula ||isGroupFormula)
					names.remove(name);
			}
		}
		
		return names;
	}

	/**
	 * @param formulaTypes formula types to keep in the result, null keeps all resources.
	 * @param includeSummary whether summaries stay in the result when formulaTypes is not null.
	 */
	public Vector getResourceNames(DataSet dataset,
								int listType,
								IntVector formulaTypes,
								boolean includeSummary) {
		return getResourceNames( dataset, listType, formulaTypes, includeSummary, true);
	}
	
	/**
	 * @param formulaTypes formula types to keep in the result, null keeps all resources.
	 * @param includeSummary whether summaries stay in the result when formulaTypes is not null.
	 * @param includeAnonymousParameter false removes anonymous parameters from the result.
	 */
	public Vector getResourceNames(DataSet dataset,
								int listType,
								IntVector formulaTypes,
								boolean includeSummary,
								boolean includeAnonymousParameter) {
		// A null data set gives an empty vector. The names include anonymous parameters at first,
		// and they are removed at the end when includeAnonymousParameter is false. With
		// formulaTypes null, only that parameter filter applies; otherwise a formula stays only if
		// its ReportTools type is in formulaTypes, and a summary is removed when includeSummary is
		// false. For example, formulaTypes {102} drops a formula of type 105 and keeps one of type
		// 102.
		if(dataset == null)
			return new Vector(0);
		Vector names = getResourceNames(dataset, listType);
		String name;
		JetUResourceEntity entity;
		for(int i= names.size()-1; i>=0; i--){
			name = (String)names.elementAt(i);
			entity = dataset.getResourceByName(name);
			if(formulaTypes != null)
			{
				if(entity instanceof JetUSummary && !includeSummary)
				{
					names.remove(name);
				}
				else if(entity instanceof JetUFormula)
				{
					
					int fType = ReportTools.getFormulaType(
						dataset.getCurrentUniverse(),
						dataset.getDataSourceName(),
						(JetUFormula)entity);
					if(!formulaTypes.contains(fType))
					{
						names.remove(name);
					}
						
				}
			}
			if(!includeAnonymousParameter && isAnonymousParameter(entity))
				names.remove(name);
		}
		
		return names;
	}
	
	/**
	 * Lists the query's available entities in universe order, upper-cased and without
	 * deduplication. Type 1 keeps parameters, 2 formula-interface entities, 3 DB fields and 6
	 * everything; types 1 and 6 drop anonymous parameters unless requested. Other types, or a null
	 * universe, give an empty vector.
	 */
	private Vector getAllMappingName(DataSet dataSet, int type, boolean includeAnonymousParameter) {
		Vector ret = new Vector();
		String dataSourceName = dataSet.getDataSourceName();
		String queryName = dataSet.getQueryName();
		JetUUniverse universe = dataSet.getCurrentUniverse();
		if(universe == null)
			return ret;
		Vector vecAvailableColumns = universe.getAvailableResourceEntitys(dataSourceName, queryName);
		int iSize = vecAvailableColumns.size();
		for(int i=0; i<iSize; i++) {
			JetUResourceEntity re = (JetUResourceEntity )vecAvailableColumns.elementAt(i);	
			switch(type){
				case 1:
					if( re instanceof JetUParameter){
						if(includeAnonymousParameter || !isAnonymousParameter(re)){
							ret.addElement(re.getResourceNameInUpperCase());
						}
					}						
					break;	
				case 2:
					if(re instanceof JetUFormulaInterface){
						ret.addElement(re.getResourceNameInUpperCase());
					}						
					break;
				case 3:
					if(re instanceof JetUDBField){
						ret.addElement(re.getResourceNameInUpperCase());
					}						
					break;
				case 6:
					if(includeAnonymousParameter || !isAnonymousParameter(re)){
						ret.addElement(re.getResourceNameInUpperCase());
					}						
					break;
			}
			
		}
		
		return ret;
	}
	
	/**
	 * Only parameters can be anonymous; any other entity, including null, is not.
	 */
	private boolean isAnonymousParameter(JetUResourceEntity en){
		if(en instanceof JetUParameter){
			ParamDesc pDesc = ((JetUParameter)en).getParamDesc();
			return isAnonymousParameter(pDesc);
		}
		return false;
	}
	/**
	 * Anonymous means cascading and not set as a parameter; pDesc must not be null.
	 */
	private boolean isAnonymousParameter(ParamDesc pDesc){
		if(pDesc.isCascading() && !pDesc.isSetAsParameter())
			return true;
		return false;
	}
	
	public Vector getDHTMLViews(DataSet dataset){
		return dataset.getDHTMLViews();
	}
	
	public void addDHTMLView(DataSet dataset, JetRptDHTMLView dhtmlView){
		dataset.addDHTMLView(dhtmlView);
	}
	
	
	/**
	 * 验证OnDemand类型数据集所有预制的JOIN路径是否正确。
	 * 如果是返回所有需要的JOIN路径，
	 * 如果不是，抛出异常。
	 * @param dataset OnDemand类型数据集
	 * @throws JException 当有不符合要求时，BLException是其CAUSE。
	 */
	public String[] getJoins(JetRptOnDemandDataSet dataset) throws JException{
		// The join names preset on the data set are checked against every resource name the data
		// set lists for its mapping list type. DataTools returns the joins to use. A BLException
		// from the check is rethrown as the cause of a JException.
		String[] joins = new String[0];
		String[] joinNames = dataset.getJoinNames().toArray(new String[0]);
		String[] mapps = (String[])(getResourceNames(dataset).toArray(new String[0]));
		try {
			joins =
				DataTools.chkJoinPath(
					dataset.getCurrentUniverse(),
					dataset.getDataSourceName(),
					dataset.getQueryName(),
					joinNames,
					mapps);
			return joins;
		} catch (BLException e) {
			throw new JException(e);
		}
	}
	
	/**
	 * Return mapping names cubeFlag is true
	 */
	public Vector getDHTMLRefMappingNames(DataSet dataset){
		// Walks every DHTML view's tree. For each BL name node whose cubeFlag is set, it adds the
		// ref mapping name of the element its BL column name resolves to. Unresolved names and
		// non-data elements are skipped, and duplicates are kept.
		Vector ret = new Vector();
		Vector dhtmlViews = getDHTMLViews(dataset);
		JetRptDHTMLView dhtmlView;
		TreeIterater iterater;
		Object obj;
		for(int i=0; i< dhtmlViews.size(); i++){
			dhtmlView = (JetRptDHTMLView)dhtmlViews.elementAt(i);
			iterater = new TreeIterater(dhtmlView, false);
			while((obj = iterater.next()) != null){
				if((obj instanceof JetRptBLNameNode) && ((JetRptBLNameNode)obj).cubeFlag.get()){
					BLNode node = getRefDataElement(dataset,
							((JetRptBLNameNode)obj).getBLColumnName());
					if(node != null && node instanceof DataElementInfo){
						ret.add(((DataElementInfo)node).getRefMappingName());
					}
				}
			}	
		}
		return ret;
	}

	

	/**
	 * Get ref data element of specific dataset and name.
	 */
	public BLNode getRefDataElement(DataSet dataset, String qualifyName){
		// A null name is looked up as the empty string. The data set's own resource type decides
		// between business logic and business view.
		String tempName = qualifyName;
		if(tempName == null)
			tempName = "";
				
		return getRefDataElement(dataset.getCurrentUniverse(),
				dataset.getDataSourceName(),
				dataset.getQueryName(),
				tempName,
				dataset.getDataResourceType());
	}
	
	/**
	 * Resource type 0 has no BL elements and returns null. Type 1 looks the name up in the query's
	 * business logic, obtained through the DataSetLogic from ObjectLogicFactory, and type 2 looks
	 * it up in the business view. A missing logic, view or node is traced at level 6 and gives
	 * null, as does any other type.
	 */
	private BLNode getRefDataElement(JetUUniverse unv, String dsName, String queryName, String qualifyName, int dataResourceType){
		JetUQueriable query = unv.getQueriableByResourceName(dsName, queryName);
		JBusinessLogic bl;
		JBusinessView bv;
		BLNode node;
		switch(dataResourceType){
			case 0:
				return null;
			case 1:
				bl = ObjectLogicFactory.getDataSetLogic().getBusinessLogic(query);
				if(bl == null){
					if(JRLog.isTrace(6))
						JRLog.trace(6, 3215006, new String[]{qualifyName});
					return null;
				}
				node = bl.get(qualifyName);
				if(node == null){
					if(JRLog.isTrace(6))
						JRLog.trace(6, 3215006, new String[]{qualifyName});
					return null;
				}
				return node;
			case 2:
				bv = getBusinessView(unv, dsName, queryName);
				if(bv == null){
					if(JRLog.isTrace(6))
						JRLog.trace(6, 3215006, new String[]{qualifyName});
					return null;
				}
				node = bv.get(qualifyName);
				if(node == null){
					if(JRLog.isTrace(6))
						JRLog.trace(6, 3215006, new String[]{qualifyName});
					return null;
				}
				return node;
		}
		
		return null;
	}

	/**
	 * Type 4 collects mapping names under key 0. checkMappingName is false, so these names are not
	 * validated against the query.
	 */
	public Vector getUsedMappingNames(DataSet dataset){
		Map<Integer, List<String>> retValue = 
			collectUsedResourceNames(null, dataset, 4, true, true);
		return mergeMapValueList(retValue, false, dataset);
	}	
	
	/**
	 *  Returns the formats available for the given mapping name of the dataset.
	 * @param dataset
	 * @param name mapping name.
	 */
	public Vector getDataFormat(DataSet dataset, String name){
		// Performs a mapping-name lookup with no aggregate function. A null data set returns null
		// rather than an empty vector.
		if(dataset == null)
			return null;
		String mappingName = name;
		Vector format = getDataFormat(dataset, null, mappingName);
		return format;
	}
	
	/**
	 *  Returns the formats available for the given resource of the dataset.
	 * @param dataset
	 * @param name bl qualify name or mapping name.
	 * @param isBlData true qualifyName; false mapping name.
	 */
	public Vector getDataFormat(DataSet dataset, String name, boolean isBlData){
		// A BL name is first resolved to its data element. A measure also supplies its aggregate
		// function, which switches the format list to the function's result type.
		if(dataset == null)
			return null;
		String mappingName = "";
		BLNode node = null;
		String sFunc = null;
		if(isBlData){
			node = getRefDataElement(dataset, name);
			if(node != null && node instanceof DataElementInfo){
				mappingName = ((DataElementInfo)node).getRefMappingName();
				if(node instanceof MeasureInfo)
					sFunc = ((MeasureInfo)node).getAggFunction();
			}
		} else {
			mappingName = name;
		}
		Vector format = getDataFormat(dataset, sFunc, mappingName);
		return format;
	}

	/**
	 *  Returns the formats available for the given mapping name of the dataset.
	 * @param dataset
	 * @param funcStr aggregate function applied on the resource, may be null.
	 * @param mappingName mapping name
	 */
	
	public Vector getDataFormat(DataSet dataset, String funcStr, String mappingName){
		return getDataFormat(dataset.getCurrentUniverse(),
				dataset.getDataSourceName(),
				dataset.getQueryName(),
				funcStr, mappingName);
	}
	
	/**
	 * A name the universe cannot resolve is traced as CannotFindEntity and gives an empty vector.
	 */
	public Vector getDataFormat(JetUUniverse unv, String dataSourceName, String queryName, String funcStr, String mappingName){
		JetUResourceEntity entity = unv.getResourceByName(dataSourceName, queryName, mappingName);
		if(entity == null){
			JRLog.trace(6, new CannotFindEntity(mappingName));
			return new Vector();
		}
		return getDataFormat(entity, funcStr);
	}
	/**
	 *  
	 * @param report, used to build the scope when isQualifyName is true.
	 * @param unv
	 * @param dataSourceName data source name.
	 * @param queryName
	 * @param blName, bl/bv name
	 * @param dataResourceType DataSet type.
	 * @param resouceName resource mapping name when isQualifyName is false, bl qualify name otherwise.
	 * @param isQualifyName true: resouceName is bl qualify name; false: it is mapping name.
	 * @return the available formats, null if the resource cannot be found.
	 */
	
	public Vector getDataFormat(IReport report, JetUUniverse unv, String dataSourceName, String queryName, 
			String blName, int dataResourceType, String resouceName, boolean isQualifyName){
		// Unlike the other getDataFormat overloads, a resource that cannot be found here returns
		// null. A qualify name is resolved through a Scope when report is given, and it must yield
		// a data element. getResourceEntity then maps fly formulas and fly measures to entities.
		String sFunc = null;
		BLNode node = null;
		JetUResourceEntity en = null;
		if(isQualifyName) {
			node = getRefDataElementByBLQualifyName(unv, report, dataSourceName, queryName, blName, dataResourceType, resouceName);
			if(!(node instanceof DataElementInfo)){
				JRLog.trace(6, new CannotFindEntity(resouceName));
				return null;
			}
			en = getResourceEntity(unv, report, dataSourceName, queryName, blName, dataResourceType, (DataElementInfo)node);
			if(node instanceof MeasureInfo)
				sFunc = ((MeasureInfo)node).getAggFunction();
		} else {
			en = unv.getResourceByName(dataSourceName, queryName, resouceName);
			if(en == null){
				JRLog.trace(6, new CannotFindEntity(resouceName));
				return null;
			}
		}
		return getDataFormat(en, sFunc);
	}
	
	
	/**
	 * A null entity or a missing column description gives an empty vector. With a non-blank
	 * function, the list is built for the SQL type the function yields on the column type;
	 * otherwise it is built straight from the column description.
	 */
	public Vector getDataFormat(JetUResourceEntity entity, String funcStr){
		if(entity == null){
			return new Vector();
		}
		DbColDesc colDesc = entity.getColDesc();
		if(colDesc == null){
			return new Vector();
		}
		Vector format = null;
		if(!checkIsNullString(funcStr)){
			int funcType = getFuncSqlType(funcStr, colDesc.getSqlType());
			format = ReportFormat.getMoreFormat(funcType, 100);
		}else{				
			format = ReportFormat.getMoreFormat(colDesc);
		}
		return format;		
	}

	
	/**
	 * 
	 * @param unv
	 * @param dataSourceName data resource name.
	 * @param queryName
	 * @param isBlData true: using bl column; false: using mapping name.
	 * @param name bl qualify name/ mapping name.
	 * @return SQL type.
	 */
	public int getDataSqlType(JetUUniverse unv , String dataSourceName, String queryName, boolean isBlData, String name){
		// A BL name is looked up with resource type 1 (business logic); if it does not resolve to
		// a data element, name is used as a mapping name. An entity that cannot be found counts as
		// SQL type 0. A measure then converts the type with its aggregate function.
		String mappingName = name;
		BLNode node = null;
		if(isBlData){
			node = getRefDataElement(unv, dataSourceName, queryName, name, 1);
			if(node != null && node instanceof DataElementInfo){
				mappingName = ((DataElementInfo)node).getRefMappingName();
			}
		}
		JetUResourceEntity en = unv.getResourceByName(dataSourceName, queryName, mappingName);
		int type = getDataSqlType(en);
		if(node != null && node instanceof MeasureInfo){
			type = getFuncSqlType(((MeasureInfo)node).getAggFunction(), type);
		}
		return type;
	}
	
	/**
	 * Resolves the element's entity through the scope, following fly measures to their base field,
	 * and converts the type for measures. A null node gives SQL type 0.
	 */
	public int getDataSqlType(JetUUniverse unv , Scope scope, DataElementInfo node){
		JetUResourceEntity en = getResourceEntity(scope, node);
		int type = getDataSqlType(en);
		if(node != null && node instanceof MeasureInfo){
			type = getFuncSqlType(((MeasureInfo)node).getAggFunction(), type);
		}
		return type;		
	}
		
	/**
	 * Returns the SQL type of a resource.
	 * @param unv JetUUniverse.
	 * @param report used to build the scope when isQualifyName is true.
	 * @param dataSourceName data source name.
	 * @param queryName queryName.
	 * @param blName bl/bv name.
	 * @param dataResourceType the data resource type of the data set.
	 * @param name bl qualify name when isQualifyName is true, mapping name otherwise.
	 * @param isQualifyName whether name is a bl qualify name.
	 * @return SQL type, 0 if the resource cannot be found.
	 */
	public int getDataSqlType(JetUUniverse unv, IReport report, String dataSourceName, String queryName, String blName, int dataResourceType, String name, boolean isQualifyName){
		// A qualify name must resolve to a data element, through a Scope when report is given, and
		// a mapping name must resolve to an entity; otherwise the miss is traced and 0 is
		// returned. Measures convert the entity's type with their aggregate function.
		String sFunc = null;
		BLNode node = null;
		JetUResourceEntity en = null;
		if(isQualifyName){
			node = getRefDataElementByBLQualifyName(unv, report, dataSourceName, queryName, blName, dataResourceType, name);
			if(!(node instanceof DataElementInfo)){
				JRLog.trace(6, new CannotFindEntity(name));
				return 0;
			}
			en = getResourceEntity(unv, report, dataSourceName, queryName, blName, dataResourceType, (DataElementInfo)node);
			if(node instanceof MeasureInfo)
				sFunc = ((MeasureInfo)node).getAggFunction();
		}else{
			en = unv.getResourceByName(dataSourceName, queryName, name);
			if(en == null){
				JRLog.trace(6, new CannotFindEntity(name));
				return 0;
			}
		}
		
		int type = getDataSqlType(en);
		if(node != null && node instanceof MeasureInfo){
			type = getFuncSqlType(((MeasureInfo)node).getAggFunction(), type);
		}
		return type;
	}
	
	
	/**
	 * BL column names go through the element lookup and getResourceEntity. Anything else is read
	 * from the database named dataResourceName, without consulting the query. An unresolved BL
	 * name gives null.
	 */
	public JetUResourceEntity getResourceEntity(JetUUniverse unv, IReport view , String dataResourceName,  String queryName, String blName, int dataResourceType, String resourceName, boolean isBlColumnName){
		if(isBlColumnName){
			BLNode node = getRefDataElementByBLQualifyName(unv, view, dataResourceName, queryName, blName, dataResourceType, resourceName);
			if(node != null && node instanceof DataElementInfo)
				return getResourceEntity( unv, view,  dataResourceName,   queryName,  blName, dataResourceType,(DataElementInfo)node);
			return null;
		}
		return unv.getDatabase( dataResourceName).getResourceByName(resourceName);
	}
	
	/**
	 * A fly formula carries its own universe formula. A fly measure is resolved to the element
	 * named by its based field, searched by qualified display name in a Scope, and that element's
	 * entity is returned; without a report view the search gives null, and so does the result. Any
	 * other element maps to the database resource named by its ref mapping name.
	 */
	public JetUResourceEntity getResourceEntity(JetUUniverse unv, IReport view , String dataResourceName,  String queryName, String blName, int dataResourceType, DataElementInfo element){
		if(element == null)
			return null;
		JetUResourceEntity en = null;
		if(element instanceof JetRptFlyFormula){
			en = ((JetRptFlyFormula)element).getJetUFormula();
		}else if(element instanceof JetRptFlyMeasure)
		{
			String qulifiedDispName = ((JetRptFlyMeasure)element).getBasedFieldName();
			BLNode basedNode = getRefDataElementByQulifiedDispName(unv, view, dataResourceName, queryName, blName, dataResourceType, qulifiedDispName);
			en = getResourceEntity(unv, view, dataResourceName,queryName, blName, dataResourceType, (DataElementInfo)basedNode);
		}else{
			en = unv.getDatabase( dataResourceName).getResourceByName(element.getRefMappingName());
		}		
		return en;
	}
	
	/**
	 * Performs the same resolution as the public overload, with the catalog, the data source and
	 * the display-name search all taken from scope.
	 */
	private JetUResourceEntity getResourceEntity(Scope scope, DataElementInfo element){
		if(element == null)
			return null;
		JetUResourceEntity en = null;
		if(element instanceof JetRptFlyFormula){
			en = ((JetRptFlyFormula)element).getJetUFormula();
		}else if(element instanceof JetRptFlyMeasure)
		{
			String qulifiedDispName = ((JetRptFlyMeasure)element).getBasedFieldName();
			BLNode basedNode = getRefDataElementByQulifiedDispName(scope, qulifiedDispName);
			en = getResourceEntity(scope, (DataElementInfo)basedNode);
		}else{
			en = scope.getCatalog().getDatabase( scope.getDataSourceName()).getResourceByName(element.getRefMappingName());
		}		
		return en;
	}	
	/**
	 * 得到BL 元素。
	 * @param unv Universe in class Scope;
	 * @param view  IReport in class Scope;
	 * @param dataSourceName data source name in class Scope;
	 * @param queryName query name in class Scope;
	 * @param blName bl name in class Scope;
	 * @param dataResourceType data resource type in class Scope;
	 * @param qualifyName BL qualify name of the element;
	 */
	public BLNode getRefDataElementByBLQualifyName(JetUUniverse unv, IReport view , String dataSourceName,  String queryName, String blName, int dataResourceType, String qualifyName){
		// Without a report, the plain universe lookup is used; with one, the lookup goes through a
		// Scope built from every argument.
		if(view == null)
			return getRefDataElement(unv, dataSourceName, queryName, qualifyName, dataResourceType);
		Scope scope = new Scope(view, unv, dataSourceName, queryName, blName, dataResourceType);
		return scope.getBLNodeByBLQualifyName(qualifyName);
	}
	
	/**
	 * The display-name search needs a report; without one it returns null.
	 */
	private BLNode getRefDataElementByQulifiedDispName(JetUUniverse unv, IReport view , String dataSourceName,  String queryName, String blName, int dataResourceType, String qualifiedDispName){
		if(view == null)
			return null;
		Scope scope = new Scope(view, unv, dataSourceName, queryName, blName, dataResourceType);
		return scope.getBLNodeByQualifiedDisplayName(qualifiedDispName);
	}	

	private BLNode getRefDataElementByQulifiedDispName(Scope scope, String qualifiedDispName){			
		return scope.getBLNodeByQualifiedDisplayName(qualifiedDispName);
	}	
	
	/**
	 * A null entity, or one whose column description throws or is null, counts as SQL type 0. The
	 * exception is only traced.
	 */
	private int getDataSqlType(JetUResourceEntity en){
		if(en == null)
			return 0;
		DbColDesc dbcol = null;
		try
		{
			dbcol = en.getColDesc();
		}
		catch(Exception e)
		{
			if(JRLog.isTrace(6))
				JRLog.trace(6, "Not find database with this resouce entity "+en);
		}
		return dbcol == null ? 0:dbcol.getSqlType();
	}
	
	/**
	 * Return SQL type of function which apply on column with SQL type baseSqlType.
	 */
	public int getFuncSqlType(String funcStr, int baseSqlType) {
		return Types.getFuncSqlType(funcStr, baseSqlType);
	}
	/**
	 * Resource type 1 gives the query's business logic and type 2 its business view, returned
	 * through the JBusinessLogic type it extends. Type 0 and all others give null.
	 */
	public JBusinessLogic getBusinessLogic(DataSet dataset){
		String dataSourceName = dataset.getDataSourceName();
		String queryName = dataset.getQueryName();
		JetUUniverse unv = dataset.getCurrentUniverse();
		if(dataset.getDataResourceType() == 1){
			return getBusinessLogic(unv, dataSourceName, queryName);
		}
		if(dataset.getDataResourceType() == 2){
			return getBusinessView(unv, dataSourceName, queryName);
		}
		return null;		
	}
	
	public JBusinessLogic getBusinessLogic(JetUUniverse unv, String dataSourceName, String queryName){
		JetUQueriable query = unv.getQueriableByResourceName(dataSourceName, queryName);
		return getBusinessLogic(query);
	}


	/**
	 * Only the four queriable kinds tested here carry a business logic; any other kind, or null,
	 * gives null.
	 */
	public JBusinessLogic getBusinessLogic(JetUQueriable query){
		if(query instanceof JetUQuery)
			return ((JetUQuery)query).getBL();
		if(query instanceof JetUFileQuery)
			return ((JetUFileQuery)query).getBL();
		if(query instanceof JetUProcedure)
			return ((JetUProcedure)query).getBL();
		if(query instanceof JetUUserDataSource)
			return ((JetUUserDataSource)query).getBL();
		return null;		
	}
	
	/**
	 * Uses the same four-way dispatch as getBusinessLogic, reading each kind's name property.
	 */
	public String getQueryName(JetUQueriable query){
		if(query instanceof JetUQuery)
			return ((JetUQuery)query).name.get();
		if(query instanceof JetUFileQuery)
			return ((JetUFileQuery)query).name.get();
		if(query instanceof JetUProcedure)
			return ((JetUProcedure)query).name.get();
		if(query instanceof JetUUserDataSource)
			return ((JetUUserDataSource)query).name.get();
		return null;
	}
	
	public JetUDatabase getDatabase(JetUQueriable query)
	{
	    if(query instanceof JetUQuery)
	        return ((JetUQuery)query).getDatabase();
	    if(query instanceof JetUFileQuery)
            return ((JetUFileQuery)query).getDatabase();
	    if(query instanceof JetUProcedure)
            return ((JetUProcedure)query).getDatabase();
	    if(query instanceof JetUUserDataSource)
            return ((JetUUserDataSource)query).getDatabase();
	    return null;
	}
	
	/**
	 * Walks the subtree of object and styles each DB field and system field from the data set's
	 * resources. Whether names are BL column names is decided once, from the container bound to
	 * object. Crosstabs are styled by setCrosstabDataFormat and charts are left alone, with both
	 * subtrees skipped. A null data set is traced and changes nothing, and a null object changes
	 * nothing.
	 */
	public void setDataFormat(DataSet dataset, JetRptObject object){
		JRLog.trace(6, "setDataFormat....dataset:"+dataset+" object:"+object);
		if(dataset == null){
			JRLog.trace(6, 3215011);
			return;
		}
		if(object == null)
			return;
		
		boolean fromBl = isFromBl(getBindDataContainer(object));
		
		TreeIterater iterater = new TreeIterater(object, false);
		JetObject o;
		while((o = (JetObject)iterater.next()) != null){
			String refMappingName = "";
			String funcStr = null;
			if(o instanceof JetRptCTCrossTab){
				setCrosstabDataFormat(dataset, (JetRptCTCrossTab)o);
				iterater.skipBranch();
				continue;
			}
			if(o instanceof JetRptChartPlatform){
				iterater.skipBranch();
				continue;
			}
			if(!(o instanceof JetRptDBField) && !(o instanceof JetRptSystemField))
				continue;
			JetRptField field = (JetRptField)o;
			String name = "";
			// A DB field names its resource by BL column name or by column name. For BL names, the
			// element supplies the mapping name and, for measures, the aggregate function used for
			// format and alignment.
			if(o instanceof JetRptDBField){
				if(fromBl){
					name = ((JetRptDBField)field).blColumnName.get();
					BLNode node = getRefDataElement(dataset, name);
					if(node != null && node instanceof DataElementInfo){
						refMappingName = ((DataElementInfo)node).getRefMappingName();
					}
					if(node != null && node instanceof MeasureInfo)
						funcStr = ((MeasureInfo)node).getAggFunction();
				}else{
					name = ((JetRptDBField)field).columnName.get();
					refMappingName = name;
				}
				setFieldStyle(dataset, refMappingName, funcStr, field);
			}else if(((JetRptSystemField)o).fieldType.intValue() == 9){
				// group value field: take the style from the resource its group panel groups by
				JetObject parent = (JetObject)o.getParent();
				// Climbs to the nearest group panel ancestor, passing over report panels. If none
				// is found, refMappingName keeps its initial value and the group-specific
				// properties are not set at the end.
				while(parent != null && (!(parent instanceof JetRptGroupPanel) || (parent instanceof JetRptReportPanel))){
					parent = (JetObject)parent.getParent();
				}
				if(parent != null){
					if(fromBl){
						name = ((JetRptGroupPanel)parent).blColumnName.get();
						BLNode node = getRefDataElement(dataset, name);
						if(node != null && node instanceof DataElementInfo){
							refMappingName = ((DataElementInfo)node).getRefMappingName();
						}
						if(node != null && node instanceof MeasureInfo)
							funcStr = ((MeasureInfo)node).getAggFunction();						
					}else{
						name = ((JetRptGroupPanel)parent).groupBy.get();
						refMappingName = name;
					}							
				}

				// Every resource property except bold is copied, because skipOrGet true skips the
				// listed names. The field keeps its own bold value unless a group panel was found,
				// in which case setGroupNameSpecialProps sets it.
				Vector props = new Vector();
				props.add(field.bold.getName());
				Hashtable oProps =
					getFieldStyleProps(
						dataset,
						refMappingName,
						props,
						true);

				setFieldStyleProps(field, oProps);
				// The format list and the default format are rebuilt when the field has no format
				// yet or an aggregate function applies.
				if(checkIsNullString(field.format.get()) || !checkIsNullString(funcStr)){
					Vector format = getDataFormat(dataset, funcStr, refMappingName);						
					field.format.setList(format);
					field.format.set(getDefaultFormat(dataset, refMappingName, funcStr));
				}
				// Non-positive width and height fall back to the unit values 6000 and 1037, the
				// same fallbacks setFieldStyle uses.
				if(field.width.get() <= 0)
					field.width.setUnitValue(6000);
				if(field.height.get() <=0)
					field.height.setUnitValue(1037);

				if(parent != null){
					setGroupNameSpecialProps((JetRptSystemField)field);
				}

			} else {//如果为	非group value类型,那么计算dataformat only.
				// Other system fields take their format purely from the column description of
				// their field type. funcStr is always null in this branch, so only a blank format
				// triggers the rebuild. A field type without a description is logged, and the
				// field is skipped with its size left unchanged.
				DbColDesc colDesc = null;
				if(checkIsNullString(field.format.get()) || !checkIsNullString(funcStr)){
					try {
						colDesc = JetRptSystemField.getColDescForType(((JetRptSystemField)field).fieldType.intValue());
					}catch (JRUnSupportedSpecialTypeException e) {
						JRLog.error(3,
								3215001,
								e);
						continue;
					}
					Vector format = ReportFormat.getMoreFormat(colDesc);						
					field.format.setList(format);
					field.format.set(DataTypeUtils.getDefaultFormat(colDesc.getSqlType()));
				}
				
				if(field.width.get() <= 0)
					field.width.setUnitValue(6000);
				if(field.height.get() <=0)
					field.height.setUnitValue(1037);				
			}
			
		}		
	}
	
	/**
	 * Group value fields get bold set and HAlignment 0; a null field is ignored.
	 */
	private void setGroupNameSpecialProps(JetRptSystemField field){
		if(field != null){
			field.bold.set(true);
			field.HAlignment.set(new Integer(0));
		}
	}
	
	public void setFieldStyle(DataSet dataset, BLNode node, JetRptField field){
		
		String refMappingName = null;
		String funcStr = null;
		if(node != null && !(node instanceof JetRptFlyFormula) && (node instanceof JetRptFlyMeasure))
		{
		}
		// A data element provides the mapping name and a measure its aggregate function. A null or
		// non-element node passes a null mapping name on.
		if(node != null && node instanceof DataElementInfo)
			refMappingName = ((DataElementInfo)node).getRefMappingName();
		if(node != null && node instanceof MeasureInfo)
			funcStr = ((MeasureInfo)node).getAggFunction();		
		setFieldStyle(dataset, refMappingName, funcStr, field);
	}
	
	
	/**
	 *  根据funcStr获取SQLType，再转换default format.
	 * @param dataset
	 * @param mappingName resoruce name.
	 * @param funcStr
	 */
	public String getDefaultFormat(DataSet dataset, String mappingName, String funcStr){
		return getDefaultFormat(getDataSourceEntity(dataset, mappingName), funcStr);
	}
	
	/**
	 * The entity's own format property is kept only when it is non-empty and the function, if any,
	 * does not change the default format of the column's SQL type. Otherwise the default format of
	 * the function's result type, or of the column type when there is no function, is returned.
	 * For example, a function whose result type has a different default format than the column
	 * always gets that type's default, whatever the entity stores.
	 */
	public String getDefaultFormat(JetUResourceEntity en, String funcStr){
		Vector pnames = new Vector();
		String propName = PropertyNameConstant.getNameByID(800);
		pnames.add(propName);
		Hashtable props = getFieldStyleProps(en, pnames, false);
		int sqlType = getDataSqlType(en);
		int funcSqlType = sqlType;
		if(!checkIsNullString(funcStr)){
			funcSqlType = getFuncSqlType(funcStr, sqlType);
		}
		if(!hasSameDefaultValue(funcSqlType, sqlType, DEFAULT_VALUE_FORMAT) 
				|| props.get(propName) == null || ((String)props.get(propName)).length() == 0){
			return DataTypeUtils.getDefaultFormat(funcSqlType);
		}else{
			return (String)props.get(propName);
		}	
	}
	
	private final int DEFAULT_VALUE_FORMAT = 0;
	private final int DEFAULT_VALUE_HALIGNMENT = 1;
	private final int DEFAULT_VALUE_VALIGNMENT = 2;
	
	/**
	 * Returns true when both SQL types share the selected default. An unknown selector gives
	 * false, which makes callers fall back to the computed default.
	 */
	private boolean hasSameDefaultValue(int sqlType1, int sqlType2, int type){
		switch(type){
			case DEFAULT_VALUE_FORMAT:
				return DataTypeUtils.getDefaultFormat(sqlType1).equals(DataTypeUtils.getDefaultFormat(sqlType2));
			case DEFAULT_VALUE_HALIGNMENT:
				return DataTypeUtils.getDefaultHAlignment(sqlType1) ==
					DataTypeUtils.getDefaultHAlignment(sqlType2);
			case DEFAULT_VALUE_VALIGNMENT:
				return DataTypeUtils.getDefaultVAlignment(sqlType1) ==
					DataTypeUtils.getDefaultVAlignment(sqlType2);
		}
		return false;		
	}
	
	/**
	 * Performs a database-level lookup by mapping name for the data set's source; the query is not
	 * involved.
	 */
	private JetUResourceEntity getDataSourceEntity(DataSet dataset, String mappingName){
		return dataset.getCurrentUniverse().getDatabase(dataset.getDataSourceName()).getResourceByName(mappingName);
	}
	public String getDefaultHAlignment(DataSet dataset, String mappingName, String funcStr){
		return getDefaultHAlignment(getDataSourceEntity(dataset, mappingName), funcStr);
	}
	
	/**
	 * Follows the same rule as getDefaultFormat, except that only a missing property, not an empty
	 * one, falls back to the default alignment.
	 */
	public String getDefaultHAlignment(JetUResourceEntity en, String funcStr){
		Vector pnames = new Vector();
		String propName =
			PropertyNameConstant.getNameByID(979);
		pnames.add(propName);
		Hashtable props = getFieldStyleProps(en, pnames, false);
		int sqlType = getDataSqlType(en);
		int funcSqlType = sqlType;
		if(!checkIsNullString(funcStr)){
			funcSqlType = getFuncSqlType(funcStr, sqlType);
		}
		if(!hasSameDefaultValue(funcSqlType, sqlType, DEFAULT_VALUE_HALIGNMENT) 
				|| props.get(propName) == null){
			return getDefaultHAlignment(funcSqlType);
		}else{
			return (String)props.get(propName);
		}
	}
	
	/**
	 * Maps the numeric default alignment of the SQL type to its name in EnumerationConstant.
	 */
	private String getDefaultHAlignment(int sqlType){
		return EnumerationConstant.ALIGNMENT_HOR_STR_NAMES[DataTypeUtils.getDefaultHAlignment(sqlType)];
	}

	public String getDefaultVAlignment(DataSet dataset, String mappingName, String funcStr){
		return getDefaultVAlignment(getDataSourceEntity(dataset, mappingName), funcStr);
	}

	/**
	 * Follows the same rule as the horizontal variant, applied to the vertical alignment property.
	 */
	public String getDefaultVAlignment(JetUResourceEntity en, String funcStr){
		Vector pnames = new Vector();
		String propName =
			PropertyNameConstant.getNameByID(1760);
		pnames.add(propName);
		Hashtable props = getFieldStyleProps(en, pnames, false);
		int sqlType = getDataSqlType(en);
		int funcSqlType = sqlType;
		if(!checkIsNullString(funcStr)){
			funcSqlType = getFuncSqlType(funcStr, sqlType);
		}
		if(!hasSameDefaultValue(funcSqlType, sqlType, DEFAULT_VALUE_VALIGNMENT) 
				|| props.get(propName) == null){
			return getDefaultVAlignment(funcSqlType);
		}else{
			return (String)props.get(propName);
		}		
			
	}
	
	private String getDefaultVAlignment(int sqlType){
		return EnumerationConstant.ALIGNMENT_VER_STR_NAMES[DataTypeUtils.getDefaultVAlignment(sqlType)];
	}

	/**
	 *  根据dataset中资源的属性设置字段的属性.
	 * @param dataset 数据集
	 * @param mappingName resource name
	 * @param field 需要设置属性的字段
	 */
	
	public void setFieldStyle(DataSet dataset, String mappingName, JetRptField field){
		setFieldStyle(dataset, mappingName, null, field);
	}
	
	/**
	 * When the database lookup yields null, the field is left unchanged, because the entity
	 * overload ignores a null entity.
	 */
	public void setFieldStyle(DataSet dataset, String mappingName, String funcStr, JetRptField field){
		JetUUniverse univ = dataset.getCurrentUniverse();
		JetUResourceEntity db = univ.getDatabase(dataset.getDataSourceName()).getResourceByName(mappingName);
		setFieldStyle(db, funcStr, field);
	}
	
	/**
	 * Copies each entity property the field also has onto the field as a unit string, copying
	 * string lists' item lists as well. Width, height and the field's column-binding properties
	 * are left alone. Format and both alignments are then recomputed: forced to defaults when the
	 * entity lacks the property, otherwise refreshed only when the field value is blank or the
	 * function changes the default. Finally, non-positive width and height and negative paddings
	 * are reset.
	 */
	public void setFieldStyle(JetUResourceEntity entity, String funcStr, JetRptField field){
		if(entity == null || field == null)
			return;
		Hashtable newProps = entity.getProperties();
		Hashtable objProps = field.getProperties();
		Enumeration keys = newProps.keys();
		JetProperty objProp;
		String key;
		JetProperty newProp;
		while(keys.hasMoreElements()){
			key = (String)keys.nextElement();
			if(!objProps.containsKey(key)
				|| key.equals(field.width.getName()) 
				|| key.equals(field.height.getName()))
				continue;
			
			objProp = (JetProperty)objProps.get(key);
			if(objProp instanceof JetColumnable || objProp instanceof JetBLColumnable)//动态属性中的column与field本身的固定关联属性，不需要动态设置
				continue;
			
			newProp = (JetProperty)newProps.get(key);
			objProp.setUnitValue(newProp.toUnitString());
			if(objProp instanceof JetStringList){
				((JetStringList)objProp).setList(((JetStringList)newProp).getList());
			}
		}
		
		// If the entity has a format, it was just copied onto the field, so a non-blank copy is
		// kept unless the aggregate function changes the default format.
		if(newProps.get(field.format.getName()) == null){
			setFieldDefaultFormat(entity, funcStr, field, true);
		} else {
			setFieldDefaultFormat(entity, funcStr, field, false);
		}
		
		if(newProps.get(field.HAlignment.getName()) == null){
			setFieldDefaultHAlignment(entity, funcStr, field, true);
		} else {
			setFieldDefaultHAlignment(entity, funcStr, field, false);
		}
		
		if(newProps.get(field.VAlignment.getName()) == null){
			setFieldDefaultVAlignment(entity, funcStr, field, true);
		} else {
			setFieldDefaultVAlignment(entity, funcStr, field, false);
		}

		if(field.width.get() <= 0)
			field.width.setUnitValue(6000);
		if(field.height.get() <=0)
			field.height.setUnitValue(1037);
		if(field.topPadding.get() < 0)
			field.topPadding.setUnitValue(0);
		if(field.leftPadding.get() < 0)
			field.leftPadding.setUnitValue(0);
		if(field.rightPadding.get() < 0)
			field.rightPadding.setUnitValue(0);
		if(field.bottomPadding.get() < 0)
			field.bottomPadding.setUnitValue(0);
	}
	
	/**
	 * Returns true for null, empty and whitespace-only strings.
	 */
	private boolean checkIsNullString(String str){
		return !(str != null && str.trim().length() != 0);
	}
	
	/**
	 * 设置并列出要设置字段的数据类型相关的format等属性
	 */
	
	public void setFieldPropertiesWidthDataType(DataSet dataset, String mappingName, String funcStr, JetRptField field){
		// Each property is recomputed when it is unset or an aggregate function is given; the
		// three checks are independent of one another.
		if(checkIsNullString(field.format.get()) || !checkIsNullString(funcStr)){
			Vector format = getDataFormat(dataset, funcStr, mappingName);
			field.format.setList(format);
			field.format.set(getDefaultFormat(dataset, mappingName, funcStr));
		}if(field.HAlignment.isNull() || !checkIsNullString(funcStr)){
			field.HAlignment.set(getDefaultHAlignment(dataset, mappingName, funcStr));
		}if(field.VAlignment.isNull() || !checkIsNullString(funcStr)){
			field.VAlignment.set(getDefaultVAlignment(dataset, mappingName, funcStr));
		}
	}
	
	/**
	 * 列出要设置字段的数据类型相关的format等属性
	 */
	
	public void setFieldPropertiesWithDataType(JetUResourceEntity entity, String funcStr, JetRptField field){
		// Recomputes all three properties unconditionally, replacing the field's current values.
		setFieldDefaultFormat(entity, funcStr, field, true);
		setFieldDefaultHAlignment(entity, funcStr, field, true);
		setFieldDefaultVAlignment(entity, funcStr, field, true);
	}

	/**
	 * withDefaultValue, or a blank format, rebuilds both the list and the default. Otherwise a
	 * function forces the rebuild only when its result type has a different default format than
	 * the column; when both types share a default, the field's format stays.
	 */
	private void setFieldDefaultFormat(JetUResourceEntity entity, String funcStr, JetRptField field, boolean withDefaultValue){
		if(checkIsNullString(field.format.get()) || withDefaultValue){
			Vector format = getDataFormat(entity, funcStr);	
			field.format.setList(format);
			field.format.set(getDefaultFormat(entity, funcStr));				
		} else if(!checkIsNullString(funcStr)){
			int sqlType = getDataSqlType(entity);
			int funcSqlType = getFuncSqlType(funcStr, sqlType);
			if(!hasSameDefaultValue(funcSqlType, sqlType, DEFAULT_VALUE_FORMAT)){
				Vector format = getDataFormat(entity, funcStr);						
				field.format.setList(format);
				field.format.set(getDefaultFormat(entity, funcStr));
			}
		}
	}

	/**
	 * Follows the same pattern as the format: the alignment is set when forced or unset, and
	 * otherwise reset only if the function changes the default horizontal alignment.
	 */
	private void setFieldDefaultHAlignment(JetUResourceEntity entity, String funcStr, JetRptField field, boolean withDefaultValue){
		if(field.HAlignment.isNull() || withDefaultValue){
			field.HAlignment.set(getDefaultHAlignment(entity, funcStr));
		} else if(!checkIsNullString(funcStr)){
			int sqlType = getDataSqlType(entity);
			int funcSqlType = getFuncSqlType(funcStr, sqlType);
			if(!hasSameDefaultValue(funcSqlType, sqlType, DEFAULT_VALUE_HALIGNMENT)){
				field.HAlignment.set(getDefaultHAlignment(entity, funcStr));
			}
		}
	}

	/**
	 * Follows the same pattern as the horizontal variant, for the vertical alignment.
	 */
	private void setFieldDefaultVAlignment(JetUResourceEntity entity, String funcStr, JetRptField field, boolean withDefaultValue){
		if(field.VAlignment.isNull() || withDefaultValue){
			field.VAlignment.set(getDefaultVAlignment(entity, funcStr));
		} else if(!checkIsNullString(funcStr)){
			int sqlType = getDataSqlType(entity);
			int funcSqlType = getFuncSqlType(funcStr, sqlType);
			if(!hasSameDefaultValue(funcSqlType, sqlType, DEFAULT_VALUE_VALIGNMENT)){
				field.VAlignment.set(getDefaultVAlignment(entity, funcStr));
			}
		}
	}
	
	/**
	 *  根据dataset，获取meta properties.
	 * @param dataset 数据集
	 * @param mappingName resource name
	 * @param propNames property name列表; skipOrGet=true 跳过这些属性, skipOrGet=false 只取这些属性
	 */
	public Hashtable getFieldStyleProps(DataSet dataset, String mappingName, Vector propNames, boolean skipOrGet){
		// A null data set gives an empty table. Otherwise the data set's resource type decides how
		// mappingName is resolved.
		if(dataset == null)
			return new Hashtable();
		return getFieldStyleProps(dataset.getCurrentUniverse(),
				dataset.getDataSourceName(), dataset.getQueryName(),
				mappingName, dataset.getDataResourceType(), propNames, skipOrGet);
	}
	
	/**
	 *  for Bl column method.
	 * @param dataset 数据集
	 * @param resourceName bl qualify name when blData is true, mapping name otherwise
	 * @param propNames 需要列出的property name列表
	 */
	public Hashtable getFieldStyleProps(DataSet dataset, String resourceName, boolean blData, Vector propNames, boolean skipOrGet){
		// blData selects resource type 1 (business logic) instead of 0.
		return getFieldStyleProps(dataset.getCurrentUniverse(),
				dataset.getDataSourceName(), dataset.getQueryName(),
				resourceName, blData, propNames, skipOrGet);
	}
	
	public Hashtable getFieldStyleProps(JetUUniverse univ, String dsName, String queryName, String resourceName, boolean blData, Vector propNames, boolean skipOrGet){
		int dataRscType = 0;
		if(blData){
			dataRscType = 1;
		}
		return getFieldStyleProps(univ, dsName, queryName, resourceName, dataRscType, propNames, skipOrGet);		
	}
	
	/**
	 * Only names that resolve to a BL data element produce properties. With resource type 0 the
	 * element lookup always returns null, so the table is empty.
	 */
	private Hashtable getFieldStyleProps(JetUUniverse univ, String dsName, String queryName,
			String resourceName, int dataResourceType, Vector propNames, boolean skipOrGet){
		Hashtable props = new Hashtable();
		String mappingName = resourceName;
		BLNode blnode = getRefDataElement(univ, dsName, queryName, resourceName, dataResourceType);
		if(blnode instanceof DataElementInfo){
			mappingName = ((DataElementInfo)blnode).getRefMappingName();
		}else {
			return props;
		}
		JetUResourceEntity db = univ.getDatabase(dsName).getResourceByName(mappingName);
		// Requested properties are read from the element's database entity. The SQL type is then
		// obtained by resolving resourceName as a business-logic name, already converted by a
		// measure's aggregate function.
		props = getFieldStyleProps(db, propNames, skipOrGet);
		
		int dataSqlType = ObjectLogicFactory.getDataSetLogic().getDataSqlType(univ, dsName, queryName, true, resourceName);
		// Measures always get the format from getDefaultFormat with their function and alignments
		// from the aggregated SQL type, replacing the entity's values. Other elements only receive
		// defaults where the entity supplied none.
		if(blnode instanceof MeasureInfo){
			props.put(PropertyNameConstant.getNameByID(
						800),
						getDefaultFormat(db, ((MeasureInfo)blnode).getAggFunction()));
			props.put(PropertyNameConstant.getNameByID(
					979),
					EnumerationConstant.ALIGNMENT_HOR_STR_NAMES[DataTypeUtils
							.getDefaultHAlignment(dataSqlType)]);
			props.put(PropertyNameConstant.getNameByID(
					1760),
					EnumerationConstant.ALIGNMENT_VER_STR_NAMES[DataTypeUtils
							.getDefaultVAlignment(dataSqlType)]);

		} else {
			if(props.get(PropertyNameConstant.getNameByID(
					800)) == null){
				props.put(PropertyNameConstant.getNameByID(
						800),
						DataTypeUtils.getDefaultFormat(dataSqlType));
			}
			if(props.get(PropertyNameConstant.getNameByID(
					979)) == null){
				props.put(PropertyNameConstant.getNameByID(
						979),
						EnumerationConstant.ALIGNMENT_HOR_STR_NAMES[DataTypeUtils
								.getDefaultHAlignment(dataSqlType)]);
			}
			if(props.get(PropertyNameConstant.getNameByID(
					1760)) == null){
				props.put(PropertyNameConstant.getNameByID(
						1760),
						EnumerationConstant.ALIGNMENT_VER_STR_NAMES[DataTypeUtils
								.getDefaultVAlignment(dataSqlType)]);
			}
		}
		
		return props;
	}
	
	/**
	 * Get properties from corresponding universe entity. 
	 * @param en
	 * @param propNames property names need to get, if propNames is null, return all properties of corresponding universe.
	 * @param skipOrGet false for getting properties specified by propNames. true for getting other properties except properties specified by propNames. 
	 */
	public Hashtable getFieldStyleProps(JetUResourceEntity en, Vector propNames, boolean skipOrGet){
		// The keys Name, SQLType and ColumnName are never returned. For example, with propNames
		// [X], skipOrGet true returns every other property, while false returns only X, if the
		// entity has it.
		Hashtable props = new Hashtable();
		if(en == null)
			return props;
		Hashtable newProps = en.getProperties();
		Enumeration keys = newProps.keys();
		String key;
		JetProperty newProp;
		while(keys.hasMoreElements()){
			key = (String)keys.nextElement();
			if(key.equals("Name"))
				continue;
			if(key.equals("SQLType"))
				continue;
			if(key.equals("ColumnName"))
				continue;
			if(propNames == null 
					|| (skipOrGet ? !propNames.contains(key) :
						propNames.contains(key))){
				newProp = (JetProperty)newProps.get(key);
				props.put(key, newProp.toUnitString());
			}

		}
		return props;		
	}
	
	/**
	 * Applies each value as a unit string to the field property of the same name. Names the field
	 * lacks and column-binding properties are skipped.
	 */
	public void setFieldStyleProps(JetRptField field, Hashtable props){
		Enumeration keys = props.keys();
		String key;
		Object value;
		JetProperty fieldP;
		while(keys.hasMoreElements()){
			key = (String)keys.nextElement();
			value = props.get(key);
			fieldP = field.getProperty(key);
			if(fieldP == null || (fieldP instanceof JetColumnable) || (fieldP instanceof JetBLColumnable))
				continue;
			fieldP.setUnitValue((String)value);
		}
	}

	
	/**
	 * A filter control follows its first filter entry, and having no entries means it is not BL.
	 * Any other object follows the data set used by its bound container, and a null data set means
	 * not BL.
	 */
	public boolean isFromBl(JetObject obj)
	{
		if(obj instanceof JetRptFilterControl){
			List<OnScreenFilter.OSFEntry> entries = ((JetRptFilterControl)obj).getFilterEntries();
			if(entries.size() == 0)
				return false;
			return entries.get(0).getDataResourceType() != 0;
		} else {
			boolean fromBl = false;
			JetRptDataContainer dc = getBindDataContainer(obj);
			DataSet dataset = getUsedDataSet(dc);
			
			fromBl = dataset != null && dataset.getDataResourceType() != 0;
			return fromBl;
		}
	}
	/**
	 * Works in two passes. The walk records, per aggregate index, the mapping name and function of
	 * the first aggregate info with a non-blank name; it also groups aggregate fields by index and
	 * styles crosstab DB fields immediately. Afterwards, every aggregate field is styled with its
	 * index's recorded mapping name and function.
	 */
	private void setCrosstabDataFormat(DataSet dataset, JetRptCTCrossTab crosstab){
		TreeIterater iterater = new TreeIterater(crosstab, false);
		Object o;
		Hashtable aggFields = new Hashtable();
		Hashtable aggRefMappingName = new Hashtable();
		Hashtable aggFuncStr = new Hashtable();
		boolean fromBl = isFromBl(crosstab);
		while((o = iterater.next()) != null){
			if(o instanceof JetRptCTAggInfo){
				JetRptCTAggInfo agg = (JetRptCTAggInfo)o;
				String name = "";
				String refMappingName = "";
				String sFunc = "";
				// In BL mode the function comes from a measure element and stays empty otherwise.
				// In mapping mode it is the aggregate info's own aggFunc.
				if(fromBl){
					name = agg.blColumnName.get();
					BLNode node = getRefDataElement(dataset, name);
					if(node != null && node instanceof DataElementInfo){
						refMappingName = ((DataElementInfo)node).getRefMappingName();
						if(node instanceof MeasureInfo)
							sFunc = ((MeasureInfo)node).getAggFunction();
					}
						
				}else {
					name = agg.field.get();
					refMappingName = name;
					sFunc = agg.aggFunc.get();
				}
				if(name != null && name.trim().length() != 0){
					int index = agg.index.get();
					// The first recorded value wins for each index; later aggregate infos with the
					// same index do not overwrite it.
					if(aggRefMappingName.get(new Integer(index)) == null)
						aggRefMappingName.put(new Integer(index), refMappingName);
					if(aggFuncStr.get(new Integer(index)) == null)
						aggFuncStr.put(new Integer(index), sFunc);
				}
			}else if(o instanceof JetRptCTAggField){
				int index = ((JetRptCTAggField)o).index.get();
				Vector fields = null;
				if((fields = (Vector)aggFields.get(new Integer(index))) == null){
					fields = new Vector();
					aggFields.put(new Integer(index), fields);
				}
				fields.add(o);
			}else if(o instanceof JetRptCTDBField){
				JetRptCTDBField field = (JetRptCTDBField)o;
				String name = "";
				String refMappingName = "";
				// BL-named DB fields are styled straight from their element, which also supplies
				// the measure function. The shared call below is used for column names.
				if(fromBl){
					name = field.blColumnName.get();
					BLNode node = getRefDataElement(dataset, name);
					setFieldStyle(dataset, node, field);
					continue;
				}else{
					name = field.columnName.get();
					refMappingName = name;
				}
				setFieldStyle(dataset, refMappingName, field);
			}
		}
		
		Enumeration index = aggFields.keys();
		Integer key;
		Vector fields;
		String refMappingName;
		JetRptCTAggField field;
		int i;
		// An index that has aggregate fields but no recorded aggregate info passes a null mapping
		// name and function.
		while(index.hasMoreElements()){
			key = (Integer)index.nextElement();
			fields = (Vector)aggFields.get(key);
			refMappingName = (String)aggRefMappingName.get(key);
			for(i=0;i<fields.size();i++){
				field = (JetRptCTAggField)fields.elementAt(i);
				setFieldStyle(dataset, refMappingName, (String)aggFuncStr.get(key), field);
			}
		}
	}
	
	/**
	 * Identical references, including two nulls, are uniform, while exactly one null is not.
	 * Otherwise the source, query, resource type, BL name (when the first set is BL-based) and
	 * mapping list type must match, followed by the filter expressions. Both expressions null
	 * counts as equal, one null as different, and otherwise equals decides; a ConditionException
	 * is logged.
	 */
	public boolean isUniformDataSet(DataSet dataset1, DataSet dataset2){
		if(dataset1 == dataset2)
			return true;
		if(dataset1 == null || dataset2 == null)
			return false;
		boolean tag = dataset1.getDataSourceName().equals(dataset2.getDataSourceName());
		tag = tag && dataset1.getQueryName().equals(dataset2.getQueryName());
		tag = tag && dataset1.getDataResourceType() == dataset2.getDataResourceType();
		if(tag){
			if(dataset1.fromBl()){
				tag = dataset1.getBlName().equals(dataset2.getBlName());
			}
			tag = tag && dataset1.getMappingListType() == dataset2.getMappingListType();
			if(tag){
				IExpression iExp1 = null;
				IExpression iExp2 = null;
				try {
					iExp1 = dataset1.getIExpression();
					iExp2 = dataset2.getIExpression();
				} catch (ConditionException e) {
					JRLog.error(3, e);
				}
				if(iExp1 == iExp2){
					tag = true;
				}else if(iExp1 == null || iExp2 == null){
					tag = false;
				}else{
					tag = iExp1.equals(iExp2);
				}
			}			
		}
		return tag;
	}
	
	/**
	 * Used parameter names, without anonymous ones, are resolved to descriptions. Anonymous
	 * entries that ResourceTool still returns are gathered first and removed after the loop,
	 * because removing from the Hashtable while iterating its entry set would break the iterator.
	 */
	public Hashtable getUsedParameters(DataSet dataset){
		Vector names = getUsedParameterNames(dataset, false);
		Hashtable tbl =
			ResourceTool.getParameters(
				dataset.getCurrentUniverse(),
				dataset.getDataSourceName(),
				dataset.getQueryName(),
				false,
				names);
		
		Iterator it = tbl.entrySet().iterator();
		List anonymousNames = new Vector();
		Map.Entry e;
		while(it.hasNext()){
			e = (Map.Entry)it.next();
			if(isAnonymousParameter((ParamDesc)e.getValue())){
				anonymousNames.add(e.getKey());
			}
		}
		
		it = anonymousNames.listIterator();
		while(it.hasNext()){
			tbl.remove(it.next());
		}
		
		return tbl;
	}
	
	/**
	 * A failed ACL lookup is traced at level 5 and treated as having no ACL, which reports no
	 * column-level security.
	 */
	public boolean hasColSec(DataSet dataSet) {
		JetAcl acl = null;
		try {
			acl = dataSet.getAcl();
		} catch (JSecurityEntryException e) {
			if (JRLog.isTrace(5)) {
				JRLog.trace(5, e);
			}
		}
		return acl == null ? false:acl.isValidCLS();
	}

	public boolean hasRecSec(DataSet dataSet) {
		return dataSet.hasRecSec();
	}
	
	public JBusinessView getBusinessView(JetUUniverse unv, String dataSourceName, String queryName){
		JetUQueriable query = unv.getQueriableByResourceName(dataSourceName, queryName);
		return getBusinessView(query);		
	}
	
	/**
	 * Covers the same four queriable kinds as getBusinessLogic, reading their business view; any
	 * other kind gives null.
	 */
	private JBusinessView getBusinessView(JetUQueriable query){
		if(query instanceof JetUQuery)
			return ((JetUQuery)query).getBV();
		if(query instanceof JetUFileQuery)
			return ((JetUFileQuery)query).getBV();
		if(query instanceof JetUProcedure)
			return ((JetUProcedure)query).getBV();
		if(query instanceof JetUUserDataSource)
			return ((JetUUserDataSource)query).getBV();
		return null;		
	}
	/**
	 * Returns 0 without a universe or report, or when the field is not of type 9. The group panel
	 * comes from the table logic for new tables and otherwise from the nearest group panel
	 * ancestor; finding none gives 0. A group with a special function gives the fixed type 12.
	 * Otherwise, the group's BL column name or group-by name, chosen by the data set's resource
	 * type, is resolved to an entity whose SQL type is returned.
	 */
	public int getDataSqlTypeForGroupName(JetUUniverse univ, IReport report, JetRptSystemField groupName){
		if(univ == null)
			return 0;
		if(groupName.getFieldType() != 9)
			return 0;
		JetRptDataContainer dc = getBindDataContainer(groupName);
		if(report == null || groupName == null)
			return 0;
		JetObject parent;
		if(dc instanceof JetRptNewTable)
			parent = ObjectLogicFactory.getTableLogic().getGroupPanelBelongsto(groupName);
		else {
			parent = (JetObject)groupName.getParent();
			while(parent != null && !(parent instanceof JetRptGroupPanel)){
				parent = (JetObject)parent.getParent();
			}
		}

		if(parent == null)
			return 0;
		JetRptGroupPanel group = (JetRptGroupPanel)parent;
		SpecialFunction sfunc = group.getSpecialFunction();
		int sqltype;
		if(sfunc == null){
			DataSet dataset = getUsedDataSet(dc);
			String resourceName;
			boolean isBlColumnName = dataset.getDataResourceType() != 0;
			if(isBlColumnName){
				resourceName = group.blColumnName.get();
			} else {
				resourceName = group.groupBy.get();
			}
			JetUResourceEntity en = getResourceEntity(univ, report, dataset.getDataSourceName(),
					dataset.getQueryName(), dataset.getBlName(), dataset.getDataResourceType(),
					resourceName,
					isBlColumnName);
			sqltype = getDataSqlType(en);
		} else {
			sqltype = 12;
		}
		return sqltype;
	}
	
	/**
	 * Collects several types in one pass over the containers. Each non-8 type's key lists are
	 * flattened into one upper-cased list without duplicates, and unlike mergeMapValueList,
	 * nothing is validated against the query. Type 8 keeps its container-keyed map.
	 */
	public Map<Integer, Object> getUsedResources(DataSet dataset, List<Integer> rscType){
		Map<Integer, Object> getValues = collectUsedResourceNames(null, dataset, rscType, true, true);
		Map<Integer, Object> retValues = new HashMap<Integer,Object>();
		for(int i=0; i<rscType.size(); i++){
			int type = rscType.get(i);
			if(type != 8)
			{
				Map<Integer,List<String>> value =(Map<Integer,List<String>>)getValues.get(type);
				retValues.put(type, unionMapValue(value));
			}
			else
			{
				retValues.put(type, getValues.get(type));
			}			
		}
		return retValues;
	}
	
	/**
	 * Merges all lists in the map's value order through addNames, so null entries are dropped and
	 * names are upper-cased and deduplicated.
	 */
	private List unionMapValue(Map map)
	{
		List ret = new ArrayList();
		Iterator valueIt = map.values().iterator();
		while(valueIt.hasNext())
		{
			List values = (List)valueIt.next();
			addNames(ret, values);
		}
		return ret;
	}

}
