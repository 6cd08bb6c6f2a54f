package jet.rptengine;

import com.mirevo.util.JRLog;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.cs.jacl.SecurityData;
import jet.dataengine.api.DSException;
import jet.dataengine.api.dbbuffer.JDbBufferData;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.query.JGroupQuery;
import jet.formula.ParamDesc;
import jet.report.JetRptDataContainer;
import jet.report.JetRptFilterControl;
import jet.report.JetRptParamForm;
import jet.report.JetRptRefParameterField;
import jet.report.OnScreenFilter;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptengine.util.DataChannelManager;
import jet.rptengine.util.EngineTools;
import jet.rptengine.util.FcWithDcManager;
import jet.rptengine.util.OnScreenFilterTool;
import jet.rptservice.api.DashboardEnv;
import jet.rptservice.api.EngineEnv;
import jet.rptservice.api.IConditionControlExpander;
import jet.rptservice.api.IDynamicQueryInfoProvider;
import jet.rptservice.api.ParameterFormEnv;
import jet.rptservice.api.ParameterFormEnvFactory;
import jet.rptservice.api.ReportSetProvider;
import jet.rptservice.api.RuntimeEnv;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.engine.JRptSetEngine;
import jet.rptservice.engine.accessor.group.GTAccessor;
import jet.rptservice.engine.infocenter.ReportSetCenter;
import jet.rptservice.engine.infocenter.ReportViewCenter;
import jet.rptservice.util.ActionRelationInfo;
import jet.rptservice.util.ReportTools;
import jet.server.api.SecurityContext;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.JBusinessLogic;
import jet.util.nls.NLSApplyParam;
import jet.util.tokenChecker;

public class JReportEngine extends JEngineInitializer implements ReportEngine,Runnable, EngineInfo,tokenChecker{
	public StreamEngine streamEngine;
	protected GTAccessor gtAccessor = null;
	
	//设置当前model的模板（不需要再创建新的model）
	public synchronized void updateRptTemplateAbso(JetRptReport rptReport) {
		// Only the template reference is replaced, so rptReport_Run keeps its value. No new model
		// is built.
		if (JRLog.isTrace(5))
	      JRLog.trace(5, name() + " *** updateRptTemplateAbso in report enigne ( " + EngineTools.printObject(rptReport) + " )");
	    if (this.rptReport != rptReport) 
	      this.rptReport = rptReport; 
	    if (JRLog.isTrace(5))
	      JRLog.trace(5, name() + " *** the current report template in report enigne after updateRptTemplateAbso is: " + 
	          " rptReport = " + EngineTools.printObject(this.rptReport) + ", rptReport_Run = " + 
	          EngineTools.printObject(this.rptReport_Run));
	}


	/**
	 * Containers that are null are skipped. The result keeps the order of infos, and each entry is
	 * expanded through parseContainer.
	 */
	public ActionRelationInfo[] doActionInfo(ActionRelationInfo[] infos) throws JRScheduleException, JRStopEngineException 
	{
		Vector parseInfos = new Vector();
		for(int i=0;i<infos.length;i++){
			JetRptDataContainer container = infos[i].getContainer();
			if(container != null){
				int dataLevel = infos[i].getDataLevel();
				parseContainer(container, dataLevel, parseInfos);
			}
		}
		return (ActionRelationInfo[]) parseInfos.toArray(new ActionRelationInfo[0]);
	}
	
	/**
	 * The removed container, each of its descendants and its parent, if there is one, each get an
	 * R1 and an R2 entry. Added entries always come in that order.
	 */
	public Vector parseTemplate(JetRptDataContainer rmDataContainer, JetRptDataContainer addDataContainer)throws JRScheduleException, JRStopEngineException{
		Vector ret = new Vector();
		/*
		 * 1. get parent DC
		 * 2. remove Dc
		 */
		String rmDcName = rmDataContainer.getInstName();
		String addDcName = addDataContainer.getInstName(); 
		String[] conInstName = getAllDataContainerNodes();  
		ContainerInfo containerInfo = null;
		String dataContainerName = null; 
		String pDcName = null;
		// The parent is found by the same rule as in parseContainer: the container's own parent,
		// or the container whose includingDC holds the name.
		for (int i = 0; i < conInstName.length; i++) {
			dataContainerName = conInstName[i];
			containerInfo = rptViewCenter.getContainerInfo(dataContainerName);
			if (containerInfo == null) 
				throw new JRScheduleException(225005,new String[]{dataContainerName}, null);
			String name = containerInfo.getContainer().getInstName();
			if (name.equals(rmDcName)) {
				if (containerInfo.getParentContainer() != null) {
					pDcName= containerInfo.getParentContainer().getInstName();
				}
				break;
			}
			if (containerInfo.includingDC.contains(rmDcName)) {
				pDcName= containerInfo.getContainer().getInstName();
				break;
			}
		}
		//==============remove old Dc::===================
		ret.addElement(new ActionRelationInfo(rmDataContainer,ActionRelationInfo.DataLevel_R1));
		ret.addElement(new ActionRelationInfo(rmDataContainer,ActionRelationInfo.DataLevel_R2));
		String[] childInstNames = rptViewCenter.getDescendant(rmDcName);
		JetRptDataContainer childDataContainer = null;
		for(int i=0;i<childInstNames.length;i++){
			childDataContainer = (JetRptDataContainer) rmDataContainer.nameToObject(childInstNames[i]);
			ret.addElement(new ActionRelationInfo(childDataContainer,ActionRelationInfo.DataLevel_R1));
			ret.addElement(new ActionRelationInfo(childDataContainer,ActionRelationInfo.DataLevel_R2));
        }
		JetRptDataContainer parContainer = null;
		if(pDcName != null){
			parContainer = (JetRptDataContainer) rptReport.nameToObject(pDcName);
			ret.addElement(new ActionRelationInfo(parContainer,ActionRelationInfo.DataLevel_R1));
			ret.addElement(new ActionRelationInfo(parContainer,ActionRelationInfo.DataLevel_R2));
			ContainerInfo pContainerInfo = rptViewCenter.getContainerInfo(pDcName);	
			JetRptDataContainer ppContainer = pContainerInfo.getParentContainer();
			parseContainer(ppContainer, parContainer,true);
		}
		return ret;

	}

	
	/**
	 * Works out which containers and data levels must be processed again after a container
	 * changes, and appends them to parseInfos in order. Nothing is deduplicated, so one container
	 * can appear more than once across calls.
	 */
	public void parseContainer(JetRptDataContainer container,int dataLevel,Vector parseInfos)throws JRScheduleException, JRStopEngineException {
		Vector ret = parseInfos;
		String dcName = container.getInstName();
		String pDcName = null;
		boolean status1 = false; 
		String[] conInstName = getAllDataContainerNodes();  
		ContainerInfo containerInfo = null;
		String dataContainerName = null;
		
		/*1.要添加的INSTNAME在原来的TEMPLATE是否存在*/
		boolean canBeFindBefore = false; 
		boolean canBeFindAfter = false; 
		
		// A name is found either as a container node itself (status1 false, parent is its parent
		// container) or inside another container's includingDC (status1 true, and that container
		// is the parent). The scan stops at the first match, and a node without a container info
		// fails with 225005.
		for (int i = 0; i < conInstName.length; i++) {
			dataContainerName = conInstName[i];
			containerInfo = rptViewCenter.getContainerInfo(dataContainerName);
			if (containerInfo == null) 
				throw new JRScheduleException(225005,new String[]{dataContainerName}, null);
			String name = containerInfo.getContainer().getInstName();
			if (name.equals(dcName)) {
				status1 = false;
				if (containerInfo.getParentContainer() != null) {
					pDcName= containerInfo.getParentContainer().getInstName();
				}
				canBeFindBefore = true;
				break;
			}
			if (containerInfo.includingDC.contains(dcName)) {
				status1 = true;
				pDcName= containerInfo.getContainer().getInstName();
				canBeFindBefore = true;
				break;
			}
		}
		/*2.要添加的INSTNAME在现在的TEMPLATE是否存在*/
		boolean status2 = false;
		if(rptReport.nameToObject(dcName) != null){
			canBeFindAfter = true;
		}

		if(canBeFindAfter){
			// status2 is true when the container in the current template does not pass
			// checkDataContainerNode.
			status2 = !checkDataContainerNode(container, true,true);
		}
		
		JetRptDataContainer parContainer = null;
		if(pDcName != null){
			parContainer = (JetRptDataContainer) rptReport.nameToObject(pDcName);
		}else if(canBeFindAfter && !canBeFindBefore){
			parContainer = ObjectLogicFactory.getDataContainerLogic().getDataContainer(container,true);
			parContainer = checkDataContainer(parContainer);
		}
		boolean bFromParentDC = false;
		// decide which containers and data levels have to be processed again
		if(canBeFindBefore){
			if(canBeFindAfter){
				if(dataLevel == ActionRelationInfo.DataLevel_R1){
					if(!status1){
						if(status2){
							ret.addElement((new ActionRelationInfo(container,ActionRelationInfo.DataLevel_R2)));
							ret.addElement((new ActionRelationInfo(parContainer,ActionRelationInfo.DataLevel_R1)));
							bFromParentDC = true;
						}else{
							ret.addElement((new ActionRelationInfo(container,ActionRelationInfo.DataLevel_R1)));
						}
					}else{
						if(!status2){
							ret.addElement((new ActionRelationInfo(parContainer,ActionRelationInfo.DataLevel_R1)));
							bFromParentDC = true;
						}
					}
		        }else if(dataLevel == ActionRelationInfo.DataLevel_R2){ 
					if(!status1){
						if(status2){
							ret.addElement((new ActionRelationInfo(container,ActionRelationInfo.DataLevel_R2)));
							ret.addElement((new ActionRelationInfo(parContainer,ActionRelationInfo.DataLevel_R1)));
							bFromParentDC = true;
						}else{
							ret.addElement((new ActionRelationInfo(container,ActionRelationInfo.DataLevel_R2)));
						}
					}else{
						if(!status2){
							ret.addElement((new ActionRelationInfo(parContainer,ActionRelationInfo.DataLevel_R1)));
							bFromParentDC = true;
						}else{
							ret.addElement((new ActionRelationInfo(parContainer,ActionRelationInfo.DataLevel_R1)));
							bFromParentDC = true;
						}
					}
		        }
			}else{
				if(!status1){
					ret.addElement((new ActionRelationInfo(container,ActionRelationInfo.DataLevel_R2)));
				}
		        bFromParentDC = true;
			}
		}else if(canBeFindAfter && status2){
			ret.addElement((new ActionRelationInfo(parContainer,ActionRelationInfo.DataLevel_R1)));
			bFromParentDC = true;
		}
	}

	
	/**
	 * Returns null when the container has no info or the lookup throws JRScheduleException. The
	 * exception is logged and not rethrown.
	 */
	public Hashtable getCtFormulaQueue(JetRptDataContainer rptDataContainer) {
		Hashtable fq = null;
		try {
			JetRptDataContainer fitContainer = checkDataContainer(rptDataContainer);
			ContainerInfo containerInfo = getContainerInfo(fitContainer.getInstName());
			if (containerInfo != null) 
				fq =  containerInfo.getCTFldFmlQueue();
		} catch (JRScheduleException rse) {
			if (JRLog.isError(2))
			  JRLog.error(2, rse);
		}
		return fq;
	}
	
	

	private JetRptReport rptReport_Run = null;
	/**
	 * Dataset parameters come from this engine's set center and query parameters from the main set
	 * engine's center. Both lists are appended without removing duplicates, and the result is
	 * empty when neither name pair is given.
	 */
	private Vector getDataSetQueryParamNames(String dataSetName,String dataSourceName,String queryName)throws JRScheduleException{
		Vector ret = new Vector();
		JRptSetEngine rptSetEngine = getRptSetEngine();
		Vector v = null;
		if(dataSetName != null){
			ReportSetCenter rptSetCenter = rptSetEngine.getReportSetCenter();
			String[] params = rptSetCenter.getDataSetParamsWithCache(dataSetName);
			if(params != null){
				ret.addAll(Arrays.asList(params));
			}
		}	
		if(dataSourceName != null && queryName != null){
			ReportSetCenter rptSetCenter = rptSetEngine.getMainRptSetEngine().getReportSetCenter();
			String[] params = rptSetCenter.getQueryParamsWithCache(dataSourceName, queryName);
			if(params != null){
				ret.addAll(Arrays.asList(params));
			}
		}			
		return ret;
	}

	
	public List getCurrValue(String compName) {
		return rptViewCenter.getCurrValue(compName);
	}
	
	
	//for ctrl
	private Hashtable<String,ParameterFormEnv> htParamFormEnv = new Hashtable<String,ParameterFormEnv>();
	
	private void clearhtParamFormEnv(){
		htParamFormEnv.clear();
	}
	

	
	/**
	 * Keys are compared as upper case, so paramNames must already be upper case. Forms that target
	 * other reports are never evicted here.
	 */
	public void removeParamFormCatch(Vector<String> paramNames) {
		Vector<String> shouldClearParamFormInstNames = new Vector<String>(2);
		for(String paramFormInstName : htParamFormEnv.keySet()){
			JetRptParamForm form = (JetRptParamForm)rptReport.nameToObject(paramFormInstName);
			if(form.isTargetOthers()){
				continue;
			}
			for(JetRptRefParameterField pf : (List<JetRptRefParameterField>)form.getUsedRefParameterFields()){
				if(paramNames.contains(pf.param.get().toUpperCase())){
					shouldClearParamFormInstNames.add(paramFormInstName);
					break;
				}
			}
		}
		// Removal happens after the scan so the key set is not modified while it is being
		// iterated.
		for(String s : shouldClearParamFormInstNames){
			htParamFormEnv.remove(s);
		}
	}
	
	/**
	 * Returns null when the report has no such form. Otherwise the env is built once per form
	 * instance name and reused until the cache entry is removed.
	 */
	public ParameterFormEnv getParameterFormEnv(String paramFormInstName)throws JRScheduleException{
		JetRptParamForm form = (JetRptParamForm)getReport().nameToObject(paramFormInstName);
		if(form == null){
			return null;
		}
		RuntimeEnv runtimeEnv = getRunTimeEnv();
		JRptSetEngine rptSetEngine = getRptSetEngine();
		if(!htParamFormEnv.containsKey(paramFormInstName)){
			ParameterFormEnv fenv;
			// The order matters: RSD first, then bursting RSD, then forms targeting other reports,
			// then the default built from this report's parameters.
			if(rptSetEngine.isRsd()){
				fenv = ParameterFormEnvFactory.createParameterFormEnv(rptSetEngine.getRSDInfo(), getReportViewCenter().getRptCenter().getRptSetCenter().getRsdIndex(), rptReport.getInstName(), paramFormInstName, getParamFormParameters(form), runtimeEnv, rptSetEngine.getDataService(), rptSetEngine.getCatalogKey());
			}else if(rptSetEngine.isBurstingRsd()){
				fenv = ParameterFormEnvFactory.createParameterFormEnv(rptSetEngine.getBurstingRSDProvidor(), getReportViewCenter().getRptCenter().getRptSetCenter().getRsdIndex(), rptReport.getInstName(), paramFormInstName, getParamFormParameters(form), runtimeEnv, rptSetEngine.getDataService(), rptSetEngine.getCatalogKey());
			}else if(form.isTargetOthers()){
				fenv = ParameterFormEnvFactory.createParameterFormEnv(universe, getReportSetByOthersParamForm(form), runtimeEnv, getRptSetEngine().getDataService(), getRptSetEngine().getCatalogKey());
			}else{
				fenv = ParameterFormEnvFactory.createParameterFormEnv(universe, getReport().getReportset(), runtimeEnv, getParamFormParameters(form), getCurrentEngineParameters(), getRptSetEngineParams(),getRptSetEngine().getDataService(), getRptSetEngine().getCatalogKey());
			}
			htParamFormEnv.put(paramFormInstName, fenv);
		}
		return htParamFormEnv.get(paramFormInstName);
	}
	
	private Vector<ParamDesc> getRptSetEngineParams(){
		return getRptSetEngine().getParameters();
	}
	
	private JetRptReportSet getReportSetByOthersParamForm(JetRptParamForm form){
		List<String> targetRptNames = form.getTargetReports();
		List<JetRptReportSet> rpts = new Vector<JetRptReportSet>();
		ReportSetProvider rsp = getRptSetEngine().getReportSetProvider();
		for(String rpt : targetRptNames){
			rpts.add(rsp.getReportSet(rpt));
		}
		JetRptReportSet ret = ReportTools.createReportsetWithSubs(universe, rpts);
		return ret;
	} 
	
	private Vector<String> getParamFormParameters(JetRptParamForm form){
		Vector<String> ret = new Vector<String>(0);
		List<JetRptRefParameterField> list = form.getUsedRefParameterFields();
		for(JetRptRefParameterField f : list){
			ret.add(f.param.get());
		}
		return ret;
	}
	
	private Vector<ParamDesc> getCurrentEngineParameters(){
		Vector<ParamDesc> ret = new Vector<ParamDesc>(0);
		// Parameters are matched case-insensitively against the main engine's buffered values.
		// Only those used in the main report are kept.
		String[] params = getRptSetEngine().getParametersInRpt(getMainReportEngine().rptReport.getInstName());
		Vector<String> paramsInRpt = new Vector<String>();
		for(String s : params){
			paramsInRpt.add(s.toUpperCase());
		}
		for(Object obj : getMainReportEngine().paramsBuff.values()){
			ParamDesc pd = (ParamDesc)obj;
			if(paramsInRpt.contains(pd.getName().toUpperCase()))ret.add(pd);
		} 
		return ret;
	}
	
	/**
	 * Each call creates a new wrapper that reads from the set engine at call time, so it takes no
	 * snapshot of locale, user or security data.
	 */
	private RuntimeEnv getRunTimeEnv(){
		return new RuntimeEnvForParamFormEnv(getRptSetEngine());
	}
	
	class RuntimeEnvForParamFormEnv implements RuntimeEnv{
		private JRptSetEngine rptSetEngine;
		public RuntimeEnvForParamFormEnv(JRptSetEngine setEngine){
			rptSetEngine = setEngine;
		}
		public IDynamicQueryInfoProvider getDynamicQueryInfoProvider() {
			return rptSetEngine.getIDynamicQueryInfoProvider();
		}
		public int getLimitedRecordNumber() {
			return rptSetEngine.getLimitedRecNum();
		}
		public Locale getLocale() {
			return rptSetEngine.getLocale();
		}
		public NLSApplyParam getNLSParam() {
			return rptSetEngine.getNLSParam();
		}
		public SecurityContext getSecurityContext() {
			return rptSetEngine.getSecurityContext();
		}
		public SecurityData getSecurityData() {
			return rptSetEngine.getSecurityData();
		}
		public String getUserName() {
			return rptSetEngine.getUserName();
		}
		/**
		 * Returns null when the set engine has no EngineEnv.
		 */
		public String getWhereName(String dataSourceName, String queryName) {
			EngineEnv engineEnv = rptSetEngine.getEngineEnv();
			String ret = null;
			if(engineEnv != null){
				ret = engineEnv.getWhereName(dataSourceName, queryName);
			}
			return ret;
		}
		public String getWherePortion(String dataSourceName, String queryName) {
			EngineEnv engineEnv = rptSetEngine.getEngineEnv();
			String ret = null;
			if(engineEnv != null){
				ret = engineEnv.getWherePortion(dataSourceName, queryName);
			}
			return ret;
		}
		
	}
	//for FilterControl 
	public void continueRunForFilterControl(String filterControlInstName) throws JRStopEngineException{
		streamEngine.continueRunForFilterControl(getMainReportEngine(), filterControlInstName);
	}
	
	public List<String> getShouldClearFCs(OnScreenFilter osf,List<String> newValues) throws ConditionException, DSException, JRScheduleException{
		// Both managers are created on the first use by this method or getValueList and then
		// shared. The data channel manager keeps the gtAccessor held at that moment.
		if(dataChannelManager == null){
			dataChannelManager = new DataChannelManager(dataService, gtAccessor);
		}
		if(fcWithDcManager == null){
			fcWithDcManager = new FcWithDcManager(universe, rptReport, htDcToFilterControls);
		}
		return OnScreenFilterTool.getShouldClearFCs(universe, rptReport, rptViewCenter, dataChannelManager, fcWithDcManager, osf, newValues);
	}
	
	public String getFilterControlDisplayName(JetRptFilterControl fc){
		// Only the first entry names the control. Type 0 uses the column name directly, other
		// types go through the business logic node's display name, and an empty string is returned
		// when there are no entries.
		List<OnScreenFilter.OSFEntry> entries = fc.getFilterEntries();
		if(entries.size() > 0){
			OnScreenFilter.OSFEntry entry = entries.get(0);
			if (entry.getDataResourceType() == 0) {
				return entry.getColumnName();
			} else {
				JBusinessLogic bl = getBusinessLogic(entry.getDataSourceName(), entry.getQueryName(), 
					entry.getDataResourceType());
				BLNode blnode = bl.get(entry.getBLColumnName());
				return blnode.getDisplayName(); 
			}
		}
		return "";
	}
	
    public synchronized JDbBufferData getValueList(OnScreenFilter osf,String displayMappingName,boolean bIncludeNull) throws JRScheduleException, JRStopEngineException, ConditionException, DSException {
    	// A dashboard env takes precedence and only accepts filter controls; any other filter
    	// fails with 225033. In that path displayMappingName and bIncludeNull are not used.
    	DashboardEnv dashboardEnv = getRptSetEngine().getDashboardEnv();
		if(dashboardEnv != null){ 
			if(osf instanceof JetRptFilterControl){ 
				return dashboardEnv.getFilterControlValueList(((JetRptFilterControl)osf).getInstName());
			}else{
				throw new JRScheduleException(225033, null, null);
			}
		} 
		if(dataChannelManager == null){ 
			dataChannelManager = new DataChannelManager(dataService, gtAccessor);
		}
		if(fcWithDcManager == null){
			fcWithDcManager = new FcWithDcManager(universe, rptReport, htDcToFilterControls);
		}
		return OnScreenFilterTool.getValueList(universe, rptReport, rptViewCenter, dataChannelManager, fcWithDcManager, osf, displayMappingName, bIncludeNull);
    }

	public List<String> getUsedMappingNamesInDataContainer(String dcInstName) {
		Vector<String> ret = new Vector<String>();
		// Returns a new list copied from mappingFlds. It is empty when the container has no info.
		ContainerInfo cf = getContainerInfo(dcInstName);
		if(cf != null){
			Vector v = cf.mappingFlds;
			for(int i=0;i<v.size();i++){
				ret.add((String)v.get(i));
			}
		}
		return ret;
	}
	
	public JGroupQuery getGroupQuery(JetRptDataContainer rptDataContainer,int queryIndex)throws JRScheduleException, JRStopEngineException{
		JGroupQuery ret = null;
		// Returns null when no fitting container is found for the given one.
		JetRptDataContainer fitContainer = checkDataContainer(rptDataContainer);
		if (fitContainer!=null) {
			ret = gtAccessor.getGroupQuery(fitContainer,queryIndex);
		}
		return ret;
	}

	public IConditionControlExpander getConditionCtrlExpander() {
		ReportViewCenter  viewCenter = getReportViewCenter();
		// Returns null when there is no view center.
		return viewCenter == null ? null : viewCenter.getConditionCtrlExpander();
	}
	
	
	
}
