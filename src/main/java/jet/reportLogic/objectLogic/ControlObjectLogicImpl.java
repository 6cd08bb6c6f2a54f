/*
 * Supports report controls in four ways: it attaches a set-parameter action to parameter controls,
 * finds parameter forms in a report's body tree, converts on-screen filter controls to and from
 * FilterControlInfo, and works out which data containers a filter can or does apply to. The
 * applicability queries turn filter entries into query keys (catalog, data source, query) and test
 * each container's dataset against them with a comparator. When no comparator is given, they use
 * one that looks only at data source and query names. A report that belongs to a report set is
 * searched through the set's datasets and the objects that reference them. Any other report is
 * searched by walking its body tree, passing a match flag down to containers that inherit their
 * data. A per-search map caches each dataset's match result, so each dataset is compared once.
 */
package jet.reportLogic.objectLogic;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.ireport.IReport;
import jet.ireport.IRptBody;
import jet.report.JRObjectTemplate;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptDataContainer;
import jet.report.JetRptFilterControl;
import jet.report.JetRptParamForm;
import jet.report.JetRptRefParameterField;
import jet.report.JetRptReportBody;
import jet.report.JetRptSectionObject;
import jet.report.JetRptSliderCtrl;
import jet.report.OnScreenFilter;
import jet.report.chart.JetRptChartPlatform;
import jet.report.gmap.JetRptGMap;
import jet.report.mode.common.RptAction;
import jet.report.mode.common.argExpression.AtomicParamArgExp;
import jet.report.mode.common.cusAction.CustomActionParam;
import jet.report.mode.common.cusAction.CustomAtomicAction;
import jet.report.paragraph.build.JetRptParagraph;
import jet.report.table.JetRptNewTable;
import jet.reportLogic.objectInfo.FilterControlInfo;
import jet.reportset.DataSet;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.universe.JetUDatabase;
import jet.universe.JetUParameter;
import jet.universe.JetUUniverse;
import jet.util.QueryKeyInfo;
import jet.util.QueryKeyInfoComparator;

/**
 * Holds no fields of its own, so each call depends only on its arguments and the logic objects it
 * gets from ObjectLogicFactory.
 */
class ControlObjectLogicImpl extends AbstractObjectLogicImpl implements ControlObjectLogic {

	/**
	 * Whether the parameter is a Boolean parameter with no value list and no bound column.
	 */
	private boolean isCheckBoxCondition(JetUUniverse unv,JetRptRefParameterField field){
		String dsName = field.getDataSourceName();
		String paramName = field.param.get();
		// A null universe or an unknown data source name makes the lookup chain return null, so
		// the condition is false.
		JetUDatabase database = (unv == null) ? null : unv.getDatabase(dsName);
		JetUParameter param = (database == null) ? null : database.getParameterByResourceName(paramName);
		// All three must hold: the parameter is found, it has neither a value list nor a bound
		// column, and its type string equals "Boolean".
		return (param != null) &&
				((param.getValues() == null || param.getValues().size() == 0) &&
				(param.column.get() == null || param.column.get().length() == 0)) &&
				param.getType().equals("Boolean");
	}
	
	/**
	 * Uses the current universe from JetUUniverse for the checkbox test.
	 */
	public boolean appliedParamCtrlDefAction(JetRptRefParameterField field) {
		return appliedParamCtrlDefAction(field,JetUUniverse.GetCurrentUniverse());
	}
	
	public boolean appliedParamCtrlDefAction(JetRptRefParameterField field,
			JetUUniverse unv) {
		// Only a renderer whose render type is 15 receives the action; any other renderer, or
		// none, returns false and leaves the field unchanged.
		if(field.getCurrentUsedRenderer() == null ||
				field.getCurrentUsedRenderer().getRenderType() != 15)
			return false;

		EventActionLogic eaLogic = ObjectLogicFactory.getEventActionLogic();
		ModeRendererLogic mrLogic = ObjectLogicFactory.getModeRendererLogic();
		
		// Set Param
		AtomicParamArgExp name = eaLogic.createConstArgExp(field.param.getDispName());
		AtomicParamArgExp value = eaLogic.createJRObjArgExp(field);
		CustomActionParam param = eaLogic.createCustomSetParamActParam(name, value);
		AtomicParamArgExp scope = eaLogic.createConstArgExp("Other in report...");
		// Wraps the single set-parameter argument in one atomic action, with the constant scope
		// built just above and the fixed codes 3 and 1.
		CustomAtomicAction atomic = eaLogic.createCustomAction(3,"",scope,1,null,null,new CustomActionParam[]{param});
		atomic.setFunctionName("*Parameter");
		RptAction action = eaLogic.createAction(new CustomAtomicAction[]{atomic});

		// add apply action
		if(isCheckBoxCondition(unv,field)){
			return mrLogic.addEventActionToCurrentRenderer(field,17,new int[0],action);
		}else{
			return mrLogic.addEventActionToCurrentRenderer(field,16,new int[0],action);
		}
	}

	/**
	 * Only one parent chain can return false: a paragraph inside a parameter form whose
	 * isTargetOthers is true. A control sitting directly in a form, or a paragraph outside any
	 * form, counts as current. A control with no parent throws IllegalArgumentException.
	 */
	public boolean isParamCtrlFromCurrent(JetRptRefParameterField paramCtrl) {
		JetContainable obj = paramCtrl.getParent();
		if(obj == null) throw new IllegalArgumentException("No Parent");
		if(obj instanceof JetRptParagraph){
			obj = ((JetRptParagraph)obj).getParent();
			if(obj instanceof JetRptParamForm){
				return !((JetRptParamForm)obj).isTargetOthers();
			}
			else{
				return true;
			}
		}else{
			return true;
		}
	}
	
	/**
	 * Searches depth-first from the report body and returns the forms in child order.
	 */
	public List<JetRptParamForm> getAllParameterForms(IReport report){
		List<JetRptParamForm> result = new Vector<JetRptParamForm>(10);
		appendParameterForms(report.getIRptBody(), result);
		return result;
	}
	
	private void appendParameterForms(JetContainable container,List<JetRptParamForm> result){
		Vector<?> children = container.getChildren();

		for(Object child : children){
			// A child with object type 262184 is taken as a form and cast, and its own children
			// are not searched; every other containable child is searched recursively.
			if(child instanceof JRObjectTemplate &&
				 ((JRObjectTemplate)child).getObjectType() == 262184){
				result.add((JetRptParamForm)child);
			}else if(child instanceof JetContainable){
				appendParameterForms((JetContainable)child,result);
			}
		}
	}
	
	/**
	 * create an OnScreenFilter object from a FilterControlInfo object
	 */
	public OnScreenFilter createOnScreenFilter(FilterControlInfo filterInfo){
		JetRptFilterControl retCtrl;		
		// The slider subtype must be chosen before fillPropertiesToObject so that the shared
		// properties land on the final object.
		if(filterInfo.isSlider()){
			retCtrl = new JetRptSliderCtrl();
			retCtrl.setEditable();
			((JetRptSliderCtrl)retCtrl).setSliderType(filterInfo.getSliderType());
		}else{
			retCtrl = new JetRptFilterControl();
			retCtrl.setEditable();
		}
		
		fillPropertiesToObject(filterInfo,retCtrl);
		
		retCtrl.setFilterEntries(filterInfo.getOSFEntryList());
		retCtrl.setSpecialFunction(filterInfo.getSpecialFunction());
		if(filterInfo.isEnableCusomizedValue()){
			retCtrl.setCustomValue(true,filterInfo.getCustomizedValueList());
		}else{
			// When customized values are disabled, an empty list is passed instead of whatever
			// list the info holds.
			retCtrl.setCustomValue(false,new Vector());
		}
		
		// Apply-to-all skips the per-identifier targets. Otherwise each identifier from the info
		// is copied with its list of instance names.
		if(filterInfo.isApplyToAll()){
			retCtrl.setApplyToAll(true);
		}else{
			List<String> identList = filterInfo.getIdentifies();
			for(String ident : identList){
				List<String> infoList = filterInfo.getApplyToInstNames(ident);
				retCtrl.addApplyToInstName(ident,infoList);
			}
		}
		
		return retCtrl;
	}
	
	/**
	 * formating properties to exists Control!
	 */
	public void formatOnScreenFilter(OnScreenFilter osf,
			FilterControlInfo filterCtrlInfo) {
		// Updates an existing control in place. The cast requires osf to be a JetRptFilterControl,
		// and slider info requires a JetRptSliderCtrl.
		JetRptFilterControl filterCtrl = (JetRptFilterControl)osf;
		fillPropertiesToObject(filterCtrlInfo,filterCtrl);
		if(filterCtrlInfo.isSlider()){
			((JetRptSliderCtrl)osf).setSliderType(filterCtrlInfo.getSliderType());
		}
		filterCtrl.setFilterEntries(filterCtrlInfo.getOSFEntryList());
		filterCtrl.setSpecialFunction(filterCtrlInfo.getSpecialFunction());
		filterCtrl.setCustomValue(filterCtrlInfo.isEnableCusomizedValue(),filterCtrlInfo.getCustomizedValueList());
		
		// The identifiers are copied into a new list before deletion, so the loop does not walk a
		// list the deletions may change. Clearing every old target means that targets missing from
		// the new info do not survive.
		List<String> eIdentList = new Vector<String>(filterCtrl.getAllIdentifies());
		for(String dIdentify : eIdentList){
			filterCtrl.delApplyToInstName(dIdentify);
		}
		if(filterCtrlInfo.isApplyToAll()){
			filterCtrl.setApplyToAll(true);
		}else{
			// Reset explicitly because an existing control may still have apply-to-all set from
			// earlier.
			filterCtrl.setApplyToAll(false);
			List<String> nIdentList = filterCtrlInfo.getIdentifies();
			for(String ident : nIdentList){
				List<String> infoList = filterCtrlInfo.getApplyToInstNames(ident);
				filterCtrl.addApplyToInstName(ident,infoList);
			}
		}		
	}
	
	/**
	 * create a FilterControlInfo Object from a OnScreenFilter object
	 */
	public FilterControlInfo getOnScreenFilterInfo(OnScreenFilter osf){
		JetRptFilterControl filterCtrl = (JetRptFilterControl)osf;
		// Whether the info describes a slider comes from the control's runtime type, mirroring the
		// choice made in createOnScreenFilter.
		FilterControlInfo retInfo = new FilterControlInfo(filterCtrl instanceof JetRptSliderCtrl,filterCtrl.getFilterEntries());;
		fillPropertiesToInfo(retInfo,filterCtrl.getProperties());
		retInfo.setSpecialFunction(filterCtrl.getSpecialFunction());
		retInfo.enableCustomizedValue(filterCtrl.isUseCustomValue(),filterCtrl.getCustomValueList());
		
		// When apply-to-all is set, per-identifier targets are not copied, the same rule
		// createOnScreenFilter applies in the other direction.
		if(filterCtrl.isApplyToAllDataContainer()){
			retInfo.setApplyToAll(true);
		}else{
			List<String> identList = filterCtrl.getAllIdentifies();
			for(String identify : identList){
				retInfo.appendApplyTo(identify,filterCtrl.getApplyToInstNames(identify));
			}
		}
		return retInfo;
	}
	
	public List<JetRptDataContainer> getOnScreenFilterCanApplyTo(OnScreenFilter osf,IReport iReport){
		// The same placeholder id serves as both owner and report id for single-report calls; the
		// default comparator ignores owner ids.
		String osfId = "~@IDCURRENT@~";
		String rptId = "~@IDCURRENT@~";
		return getOnScreenFilterCanApplyTo(osfId,osf,rptId,iReport,null);
	}
	
	public List<JetRptDataContainer> getOSFEntryCanApplyTo(OnScreenFilter.OSFEntry osfEntry,IReport iReport){
		String osfId = "~@IDCURRENT@~";
		String rptId = "~@IDCURRENT@~";
		return getOSFEntryCanApplyTo(osfId,osfEntry,rptId,iReport,null);
	}
	
	public List<JetRptDataContainer> getOSFEntryCanApplyTo(String osfownerId,OnScreenFilter.OSFEntry osfEntry,String iRptId,IReport iReport,
			QueryKeyInfoComparator queryComparator){
		// Builds a one-key set from the single entry, with no duplicate check needed.
		List<QueryKeyInfo> destKeySet = new Vector<QueryKeyInfo>(1);
		destKeySet.add(new QueryKeyInfoImpl(osfownerId,osfEntry.getCatalogName(),osfEntry.getDataSourceName(),osfEntry.getQueryName()));
		return getOSFEntriesCanApplyTo(destKeySet,iRptId,iReport,queryComparator);
	}
	
	public List<JetRptDataContainer> getOnScreenFilterCanApplyTo(String osfOwnerId,OnScreenFilter osf,String iRptId,IReport iReport,
			QueryKeyInfoComparator queryComparator){
		return getOSFEntriesCanApplyTo(buildQueryKeyInfos(osfOwnerId,osf.getFilterEntries()),iRptId,iReport,queryComparator);
	}
	
	/**
	 * Builds one key per distinct catalog|source|query triple, keeping the first occurrence's
	 * order. For example, entries (C,D,Q1), (C,D,Q1), (C,D,Q2) yield two keys. The names must be
	 * non-null, because concat is called on them.
	 */
	private List<QueryKeyInfo> buildQueryKeyInfos(String osfOwnerId, List<OnScreenFilter.OSFEntry> osfEntries){
		List<QueryKeyInfo> allQueryKeys = new Vector<QueryKeyInfo>(osfEntries.size());
		HashSet<String> tempSet = new HashSet<String>();
		for(OnScreenFilter.OSFEntry osfEntry : osfEntries){
			String catName = osfEntry.getCatalogName();
			String dsName = osfEntry.getDataSourceName();
			String queryName = osfEntry.getQueryName();
			String keyText = catName.concat("|").concat(dsName).concat("|").concat(queryName);
			if(tempSet.contains(keyText)) continue;
			else tempSet.add(keyText);
			
			QueryKeyInfoImpl key = new QueryKeyInfoImpl(osfOwnerId,catName,dsName,queryName);
			allQueryKeys.add(key);
		}
		tempSet.clear();
		tempSet = null;
		return allQueryKeys;
	}
	private List<JetRptDataContainer> getOSFEntriesCanApplyTo(List<QueryKeyInfo> destKeySet,String iRptId,IReport iReport,
			QueryKeyInfoComparator queryComparator){
		// A null comparator falls back to the default, which matches on data source and query name
		// only.
		QueryKeyInfoComparator comparator = queryComparator == null ?
				new DefaultQueryKeyInfoComparator() : queryComparator;
		if(iReport instanceof JetRptReport){
			JetRptReport report = (JetRptReport)iReport;
			JetRptReportSet rptset = report.getReportset();
			// A report with a report set is searched through the set's datasets; a report without
			// one, or any non-JetRptReport, is searched by walking its body.
			if(rptset == null)
				return iterateChildAndCollect(destKeySet,iRptId,iReport,comparator);
			else{
				DataSet[] dss = rptset.getAllDataSet();
				List<DataSet> datasets = new Vector<DataSet>(dss.length);
				for(DataSet ds : dss){
					datasets.add(ds);
				}
				return collectViaDataSet(destKeySet,datasets,iRptId,iReport,comparator);
			}
		}else{
			return iterateChildAndCollect(destKeySet,iRptId,iReport,comparator);
		}
		
	}
	
	private List<JetRptDataContainer> iterateChildAndCollect(List<QueryKeyInfo> destKeySet,String iRptId,
			IReport iReport,QueryKeyInfoComparator comparator){
		List<JetRptDataContainer> retList = new Vector<JetRptDataContainer>();
		IRptBody body = iReport.getIRptBody();
		// Caches the match result per dataset for one search, so containers that share a dataset
		// are compared only once.
		Hashtable<DataSet, Boolean> chkedMap = new Hashtable<DataSet, Boolean>();
		if(body instanceof JetRptReportBody ){
			JetRptReportBody rptBody = (JetRptReportBody)body;
			// Without a body dataset, top-level containers that inherit data never match.
			boolean collectInerhit = false;
			DataSet ds = (DataSet)rptBody.dataSet.getObject();
			if(ds != null){
				QueryKeyInfo chkKey = new QueryKeyInfoImpl(iRptId,ds.getCatalogName(),ds.getDataSourceName(),ds.getQueryName());
				collectInerhit = isInDestKeySet(
						destKeySet,
						chkKey,
						comparator);
				// The body's result is cached too, so a child that uses the body's dataset
				// directly gets the same answer without a second comparison.
				chkedMap.put(ds,collectInerhit);
			}
			iterateChildAndCollect(rptBody,retList,destKeySet,iRptId,comparator,collectInerhit,chkedMap);
		}else{
			iterateChildAndCollect(body,retList,destKeySet,iRptId,comparator,false,chkedMap);
		}
		chkedMap.clear();
		chkedMap = null;
		return retList;
	}
	
	/**
	 * Skips non-containables. A matching section or table is added, and its children inherit its
	 * result. Charts, crosstabs and maps are added when matched but are not searched further. Any
	 * other data container, or a plain containable, is searched through with the parent's flag
	 * unchanged.
	 */
	private void iterateChildAndCollect(JetContainable container,List<JetRptDataContainer> resultList,
			List<QueryKeyInfo> destKeySet,String iRptId,QueryKeyInfoComparator comparator,
			boolean collectInherit,Hashtable<DataSet, Boolean> chkedMap){
		for(Iterator tIt = container.getChildren().iterator();tIt.hasNext();){
			JetObject cObj = (JetObject)tIt.next();
			if(!(cObj instanceof JetContainable)) continue;
			if(cObj instanceof JetRptDataContainer ){
				JetRptDataContainer dc = ((JetRptDataContainer)cObj);
				if((cObj instanceof JetRptSectionObject) || (cObj instanceof JetRptNewTable)){
					boolean chkOK = checkDC(dc,collectInherit,destKeySet,iRptId,comparator,chkedMap);
					if(chkOK){
						resultList.add(dc);
					}
					// Children are searched even when the section or table did not match, because
					// a descendant may use its own matching dataset.
					iterateChildAndCollect(dc,resultList,destKeySet,iRptId,comparator,chkOK,chkedMap);
				}else if((cObj instanceof JetRptChartPlatform) || (cObj instanceof JetRptCTCrossTab) ||
						(cObj instanceof JetRptGMap)){
					boolean chkOK = checkDC(dc,collectInherit,destKeySet,iRptId,comparator,chkedMap);
					if(chkOK){
						resultList.add(dc);
					}					
				}
				else{
					iterateChildAndCollect(dc,resultList,destKeySet,iRptId,comparator,collectInherit,chkedMap);
				}
			}else{
				iterateChildAndCollect((JetContainable)cObj,resultList,destKeySet,iRptId,comparator,collectInherit,chkedMap);
			}
		}
	}
	
	/**
	 * An inheriting container takes the flag passed down from its parent. A non-inheriting one is
	 * judged by its own dataset through the cache, and one without a dataset is false. For
	 * example, a table with dataInherit true inside a matched section returns true.
	 */
	private boolean checkDC(JetRptDataContainer dc,boolean collectInherit,
			List<QueryKeyInfo> destKeySet,String iRptId,QueryKeyInfoComparator comparator,
			Map<DataSet, Boolean> chkedMap){
		boolean isInherit = dc.dataInherit.booleanValue();
		boolean chkOk = false;
		
		if(!isInherit){
			DataSet ds = (DataSet)dc.dataSet.getObject();
			if(ds != null){
				Boolean bOK = chkedMap.get(ds);
				if(bOK == null){
					QueryKeyInfo chkKey = new QueryKeyInfoImpl(iRptId,ds.getCatalogName(),ds.getDataSourceName(),ds.getQueryName());
					chkOk = isInDestKeySet(destKeySet,chkKey,comparator);
					chkedMap.put(ds,chkOk);
				}else{
					chkOk = bOK.booleanValue();
				}
			}
		}else{
			chkOk = collectInherit;
		}
		
		return chkOk;
	}
	
	/**
	 * Containers are reached through each matching dataset's referencing objects. Objects in
	 * another report, or objects that inherit data, are skipped here; inheritors are added through
	 * collectInheritDC from their non-inheriting ancestor.
	 */
	private List<JetRptDataContainer> collectViaDataSet(List<QueryKeyInfo> destKeySet,Iterable<DataSet> datasets,String iRptId,
			IReport iReport,QueryKeyInfoComparator comparator){
		List<JetRptDataContainer> retList = new Vector<JetRptDataContainer>();
		
		for(DataSet dataset : datasets){
			QueryKeyInfo chkKey = new QueryKeyInfoImpl(iRptId,dataset.getCatalogName(),dataset.getDataSourceName(),dataset.getQueryName());
			if(isInDestKeySet(destKeySet,chkKey,comparator)){
				// The cast requires every dataset in the report set to be a JetRptDataSet.
				List refs = ((JetRptDataSet)dataset).getRefObjects();
				if(refs == null || refs.size() == 0)continue;
				Iterator<JetObject> dcs = refs.listIterator();
				while(dcs.hasNext()){
					JetObject jObj = dcs.next();
					if(jObj instanceof JetRptDataContainer){
						JetRptDataContainer obj = (JetRptDataContainer)jObj;
						// Report membership is an identity check against the report being
						// searched.
						if(ObjectLogicFactory.getBasicComponentLogic().getIReportOf(obj) != iReport ||
								obj.dataInherit.booleanValue()) 
							continue;
						if((obj instanceof JetRptSectionObject) || (obj instanceof JetRptNewTable)){
							retList.add(obj);
							collectInheritDC(obj,retList);
						}else if((obj instanceof JetRptChartPlatform) || (obj instanceof JetRptCTCrossTab) ||
								(obj instanceof JetRptGMap)){
							retList.add(obj);
						}
						else{
							collectInheritDC(obj,retList);
						}
					}
				}
			}
		}
		
		return retList;
	}
	
	/**
	 * Adds only direct data-container children that inherit data, and follows them down. A
	 * non-inheriting child, or a child that is not a data container, ends the descent on that
	 * branch. Charts, crosstabs and maps are added but not searched further.
	 */
	private void collectInheritDC(JetRptDataContainer container,List<JetRptDataContainer> retList){
		for(Iterator tIt = container.getChildren().iterator();tIt.hasNext();){
			JetObject cObj = (JetObject)tIt.next();
			if(cObj instanceof JetRptDataContainer ){
				if(!((JetRptDataContainer)cObj).dataInherit.booleanValue()) continue;
				if((cObj instanceof JetRptSectionObject) || (cObj instanceof JetRptNewTable)
						|| (cObj instanceof JetRptChartPlatform) || (cObj instanceof JetRptCTCrossTab) ||
						(cObj instanceof JetRptGMap)){
					retList.add((JetRptDataContainer)cObj);
					if((cObj instanceof JetRptSectionObject) || (cObj instanceof JetRptNewTable)){
						collectInheritDC((JetRptDataContainer)cObj,retList);
					}
				}else{
					collectInheritDC((JetRptDataContainer)cObj,retList);
				}
			}
		}		
	}
	
	/**
	 * Returns true at the first key the comparator calls equal; an empty key set gives false.
	 */
	private boolean isInDestKeySet(List<QueryKeyInfo> destKeySet,QueryKeyInfo chkKey,
			QueryKeyInfoComparator comparator){
		
		boolean retBool = false;
		
		for(QueryKeyInfo reqKey : destKeySet){
			retBool = comparator.isEquals(reqKey,chkKey);
			if(retBool) break;
		}
		
		return retBool;
	}
	
	/**
	 * Searches one report with the default comparator; sameQueryChk decides whether named targets
	 * must also share a query with the filter.
	 */
	public List<JetRptDataContainer> getOnScreenFilterAppliedTo(OnScreenFilter osf,IReport iReport,boolean sameQueryChk){
		String osfId = "~@IDCURRENT@~";
		String rptId = "~@IDCURRENT@~";
		
		return getOnScreenFilterAppliedTo(osfId,osf,rptId,iReport,sameQueryChk,
				new DefaultQueryKeyInfoComparator());
	}
	
	/**
	 * Runs the query check for every report. The result map is keyed by report id; being a
	 * Hashtable, it rejects a null id.
	 */
	public Map<String,List<JetRptDataContainer>> getOnScreenFilterAppliedTo(String ofsOwnerId,
			OnScreenFilter osf,Map<String,IReport> id2iRpt,QueryKeyInfoComparator queryComparator){
		QueryKeyInfoComparator comparator = queryComparator == null ?
				new DefaultQueryKeyInfoComparator() : queryComparator;
		
		Map<String,List<JetRptDataContainer>> retMap = new Hashtable<String,List<JetRptDataContainer>>(id2iRpt.size());
		
		for(Map.Entry<String, IReport> irEntry : id2iRpt.entrySet()){
			retMap.put(irEntry.getKey(),
					getOnScreenFilterAppliedTo(ofsOwnerId,osf,irEntry.getKey(),irEntry.getValue(),true,comparator));
		}
		
		return retMap;
	}
	
	/**
	 * Like the overload above, but named targets are kept without any query check, and the default
	 * comparator is always used.
	 */
	public Map<String,List<JetRptDataContainer>> getOnScreenFilterAppliedTo(String ofsOwnerId,
			OnScreenFilter osf,Map<String,IReport> id2iRpt){
		Map<String,List<JetRptDataContainer>> retMap = new Hashtable<String,List<JetRptDataContainer>>(id2iRpt.size());
		
		for(Map.Entry<String, IReport> irEntry : id2iRpt.entrySet()){
			retMap.put(irEntry.getKey(),
					getOnScreenFilterAppliedTo(ofsOwnerId,osf,irEntry.getKey(),irEntry.getValue(),false,
							new DefaultQueryKeyInfoComparator()));
		}
		
		return retMap;
	}	
	
	private List<JetRptDataContainer> getOnScreenFilterAppliedTo(String ofsOwnerId,OnScreenFilter osf,
			String iRptId,IReport iReport,boolean sameQueryChk,QueryKeyInfoComparator comparator){
		// Apply-to-all ignores the named targets and returns every container the filter's queries
		// can reach.
		if(osf.isApplyToAllDataContainer()){
			return getOnScreenFilterCanApplyTo(ofsOwnerId,osf,iRptId,iReport,comparator);
		}else{
			List<String> instNames = osf.getApplyToInstNames(iRptId);
			List<JetRptDataContainer> allDCs = new Vector<JetRptDataContainer>();
			for(String instName : instNames){
				// Names are resolved in this report; unknown names and objects that are not data
				// containers are dropped silently.
				JetObject jObj = iReport.nameToObject(instName);
				if(jObj == null || !(jObj instanceof JetRptDataContainer)) continue;
				
				allDCs.add((JetRptDataContainer)jObj);
			}
			BasicComponentLogic bcLogic = ObjectLogicFactory.getBasicComponentLogic();
			List<JetRptDataContainer> retDCs = new Vector<JetRptDataContainer>(allDCs.size());
			for(JetRptDataContainer dc : allDCs){
				IReport report = bcLogic.getIReportOf(dc);
				if(report != iReport ||
						report.getIRptBody() != iReport.getIRptBody()) continue;
				retDCs.add(dc);
			}
			allDCs.clear();
			allDCs = null;
			// Without the query check, resolved names alone decide the result.
			if(!sameQueryChk) return retDCs;
			
			List<QueryKeyInfo> destKeySet = buildQueryKeyInfos(ofsOwnerId,osf.getFilterEntries());
			
			Hashtable<DataSet, Boolean> chkedMap = new Hashtable<DataSet, Boolean>();
			DataContainerLogic dcLogic = ObjectLogicFactory.getDataContainerLogic();
			allDCs = retDCs;
			retDCs = new Vector<JetRptDataContainer>(allDCs.size());
			for(JetRptDataContainer dc : allDCs){
				// The dataset comes from DataContainerLogic rather than the container's own field.
				// A container with no dataset is excluded, and results are cached per dataset as
				// in checkDC.
				DataSet ds = dcLogic.getUsedDataSet(dc);
				boolean chkOk = false;
				if(ds != null){
					Boolean bOK = chkedMap.get(ds);
					if(bOK == null){
						QueryKeyInfo chkKey = new QueryKeyInfoImpl(iRptId,ds.getCatalogName(),ds.getDataSourceName(),ds.getQueryName());
						chkOk = isInDestKeySet(destKeySet,chkKey,comparator);
						chkedMap.put(ds,chkOk);
					}else{
						chkOk = bOK.booleanValue();
					}
				}
				
				if(chkOk){
					retDCs.add(dc);
				}
			}
			destKeySet.clear();
			destKeySet = null;
			chkedMap.clear();
			chkedMap = null;
			return retDCs;
		}
	}
	
	/**
	 * Compares data source and query names with null-safe equality and ignores catalog and owner.
	 * For example, (C1, DS, Q) and (C2, DS, Q) are equal, and null equals only null.
	 */
	class DefaultQueryKeyInfoComparator implements QueryKeyInfoComparator{
		public boolean isEquals(QueryKeyInfo o1, QueryKeyInfo o2) {
			String str1 = o1.getDataSourceName();
			String str2 = o2.getDataSourceName();
			boolean isEquals = (str1 != null) ? str1.equals(str2) : str2 == null;
			str1 = o1.getQueryName();
			str2 = o2.getQueryName();
			isEquals = isEquals && (str1 != null ? str1.equals(str2) : str2 == null);
			return isEquals;
		}
	}
	
	/**
	 * A fixed key record. The constructor overwrites the field initializers, so any null passed in
	 * is stored as it is.
	 */
	class QueryKeyInfoImpl implements QueryKeyInfo{
		private String ownId;
		private String catName = "", dsName = "Data Source 1", queryName = "";
		
		public QueryKeyInfoImpl(String ownId,String catName,String dsName,String queryName){
			this.ownId = ownId;
			this.catName = catName;
			this.dsName = dsName;
			this.queryName = queryName;
		}

		public String getOwnerId() {
			return ownId;
		}

		public String getCatalogName() {
			return catName;
		}

		public String getDataSourceName() {
			return dsName;
		}

		public String getQueryName() {
			return queryName;
		}
		
	}
}
