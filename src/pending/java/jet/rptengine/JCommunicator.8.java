package jet.rptengine;

import com.mirevo.util.JRLog;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import jet.controls.JetObject;
import jet.dataengine.api.dbbuffer.JDbBufferData;
import jet.datastream.Communicator;
import jet.datastream.DSFilterControl;
import jet.datastream.DSPage;
import jet.datastream.DSSubReport;
import jet.datastream.DSTemplatible;
import jet.datastream.DSTextBox;
import jet.datastream.JRObjectResult;
import jet.datastream.exportInfo.ExportTimeInfo;
import jet.datastream.exportInfo.ExportTimeInfoImpl;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptDataContainer;
import jet.report.JetRptFilterControl;
import jet.report.JetRptMap;
import jet.report.JetRptObject;
import jet.report.JetRptSectionObject;
import jet.report.JetRptSubReport;
import jet.report.OnScreenFilter;
import jet.report.chart.JetRptChartPlatform;
import jet.report.table.JetRptNewTable;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptReport;
import jet.util.JRInterruptedException;
import jet.util.TreeIterater;

/**
 * Per-engine bookkeeping for on-screen filters, keyed by the engine's index in subEngines boxed as
 * a Short. filteredContainer holds the containers that filter controls apply to, and
 * IterateOverComponent holds the containers whose iteration has been reported as finished.
 */
public class JCommunicator implements Communicator{
	
	boolean finish;
	private StreamEngine streamEngine;
	private LayoutRunTimeInfo layoutRunTimeInfo = new LayoutRunTimeInfo();
	private ExportTimeInfo exportTimeInfo = null;
	private Vector subEngines = new Vector(3);
	private Hashtable IterateOverComponent = new Hashtable();
	private Hashtable filteredContainer = new Hashtable();
	
	/**
	 * Recurses through nested subreports, collecting the filtered-container lists of each one that
	 * has a registered engine.
	 */
	private void addPosterityinSubList(List subList,Hashtable touchedPosterityContainers){
		int s = subList.size();
		JetRptSubReport sub = null;
		for(int i=0;i<s;i++){
			sub = (JetRptSubReport)subList.get(i);
			int subIdx = subIndex(sub.runTimeInstName.get());
			Short subIdxS =  null;
			// A subreport with no engine index is skipped, and so are the subreports nested inside
			// it.
			if ( -1 != subIdx ) {
				subIdxS = new Short((short)subIdx);
				addPosterityInSubRpt(sub,subIdxS,touchedPosterityContainers);
			}
		}
	}
	
	private void addPosterityInSubRpt(JetRptSubReport sub,Short subIdxS,Hashtable touchedPosterityContainers){
		JetRptReport rpt = ObjectLogicFactory.getReportLogic().getSubOrLinkReport(sub);
		ArrayList conListInSubRpt = null;
		// Only indices set up by preDealFilterControl are recorded, but the recursion continues
		// either way.
		if (filteredContainer.containsKey(subIdxS)){
			conListInSubRpt = (ArrayList)filteredContainer.get(subIdxS);
			touchedPosterityContainers.put(subIdxS,conListInSubRpt);
		}
		List subRptList = ObjectLogicFactory.getReportLogic().getAllSubReport(rpt);
		addPosterityinSubList(subRptList,touchedPosterityContainers);
	}
	
	private ArrayList findContainers(ArrayList filteredConList, JetRptObject parentContainer){
		ArrayList tragetContainerList = new ArrayList();
		ArrayList ContainerList = null;
		// Nothing is filtered, so the descendant searches are skipped.
		if ( 0 == filteredConList.size()){
			return tragetContainerList;
		}
		// The search order fixes the result order: charts, crosstabs, tables, maps, then sections.
		searchTragetContainer(tragetContainerList, filteredConList,parentContainer, JetRptChartPlatform.class);
		searchTragetContainer(tragetContainerList, filteredConList,parentContainer, JetRptCTCrossTab.class);
		searchTragetContainer(tragetContainerList, filteredConList,parentContainer, JetRptNewTable.class);
		searchTragetContainer(tragetContainerList, filteredConList,parentContainer, JetRptMap.class);
		searchTragetContainer(tragetContainerList, filteredConList,parentContainer, JetRptSectionObject.class);
		return tragetContainerList;
	}
	
	private void searchTragetContainer(ArrayList tragetContainerList, ArrayList filteredConList2,JetRptObject parentContainer,Class name){
		ArrayList containerList = new ArrayList();
		ObjectLogicFactory.getBasicComponentLogic().getAllPosterityComponentByClass(parentContainer, name, containerList);
		int size = containerList.size();
		for ( int i=0; i< size; i++ ){
			JetRptDataContainer container = (JetRptDataContainer)containerList.get(i);
			// The result is restricted to descendants of parentContainer that are also filter
			// targets.
			if (filteredConList2.contains(container) ){
				tragetContainerList.add(container);
			}
		}
	}

	/**
	 * Appends to the finished list for each sub index, creating the list on first use. Lists only
	 * grow and may hold duplicates, which is harmless because readiness is checked with contains.
	 */
	public void registerPosterityOverInfo(JReportEngine engine,JetRptDataContainer parentContainer){
		Hashtable poserityConList = getContainers(engine,parentContainer); 
		Short key = null;
		ArrayList<JetRptDataContainer> containerList = null;
		ArrayList<JetRptDataContainer> overConList= null;
		int size = 0;
		Enumeration e = poserityConList.keys( );
		while( e.hasMoreElements( ) ){
			key= (Short)e.nextElement( );
			containerList = (ArrayList)poserityConList.get(key);
			if (IterateOverComponent.containsKey(key))
				overConList = (ArrayList)IterateOverComponent.get(key);
			else{
				overConList = new ArrayList();
				IterateOverComponent.put(key,overConList);
			}
			overConList.addAll(containerList);
		}
	}
	
	/**
	 * preDealFilterControl -- the fuction used to initialize the mapping info between filter control and containers.
	 */
	public void preDealFilterControl(JReportEngine engine,int subIdx){
		List filterControlList = engine.getAllFilterControl();
		int s = filterControlList.size();
		JetRptFilterControl filterControl = null;
		List containerListAll = new ArrayList();
		for ( int i = 0; i < s; i++ ) {
			filterControl = ( JetRptFilterControl )filterControlList.get( i );
			List containerList = ObjectLogicFactory.getControlObjectLogic().getOnScreenFilterAppliedTo( filterControl, engine.getReport(), true );
			containerListAll.addAll(containerList);
		}
		Short subIdxO = new Short((short)subIdx);
		filteredContainer.put(subIdxO, containerListAll);
		
	}
	
	/**
	 * isValueListReady -- the fuction used to determine if the value list of a OnScreenFilter is ready
	 */
	public boolean isValueListReady(JReportEngine engine,OnScreenFilter filterControl){
		List containerList = ObjectLogicFactory.getControlObjectLogic().getOnScreenFilterAppliedTo( filterControl, engine.getReport(), true );
		if (null == containerList || 0 == containerList.size())
			return true;
		// An engine missing from subEngines gives key -1, which normally has no finished list, so
		// the result is false unless finish is set.
		Short subIdxO = new Short((short)(subEngines.indexOf( engine )));
		return isIterateLastTime(subIdxO, containerList);
	}
	
	/**
	 * isValueListReady -- the fuction used to determine if the value list of a OnScreenFilter is ready
	 */
	public boolean isValueListReady(Short subIdxO,OnScreenFilter filterControl){
		// subIdxO must be a valid position in subEngines, or get throws.
		JReportEngine engine = (JReportEngine)(subEngines.get(subIdxO.shortValue()));
		List containerList = ObjectLogicFactory.getControlObjectLogic().getOnScreenFilterAppliedTo( filterControl, engine.getReport(), true );
		if (null == containerList || 0 == containerList.size())
			return true;
		return isIterateLastTime(subIdxO, containerList);
	}
	
	/**
	 * isValueListReady -- the fuction used to determine if the value list of a OnScreenFilter is ready
	 */
	public boolean isValueListReady(DSFilterControl filterControl){
		// The template is resolved against the main report, while the sub index comes from walking
		// the result's parents.
		List containerList = ObjectLogicFactory.getControlObjectLogic().getOnScreenFilterAppliedTo( ( OnScreenFilter )filterControl.getTemplate(), streamEngine.rptEngine.getReport(), true );
		if (null == containerList || 0 == containerList.size())
			return true;
		Short subIdxO = new Short((short)(getSubIx(filterControl)));
		return isIterateLastTime(subIdxO, containerList);
	}
	
	// Walks up the result tree until the report or a page is reached; returns the index of the first enclosing subreport, or 0.
	private int getSubIx(DSFilterControl filterControl){
		JRObjectResult parent = (JRObjectResult)filterControl.getParent();
		Object tempPt = null;
		while (true){
			if (parent.getObjectType() == 262177)
				break;
			if (parent.getObjectType() == 33)
				return ((DSSubReport)parent).getSubIdx();
			tempPt = parent.getParent();
			if (tempPt instanceof DSPage)
				break;
			parent = (JRObjectResult)tempPt;
		}		
		return 0;
	}

	
	/**
	 * A filter's value list is ready once every container it applies to is in the finished list
	 * for that index. finish overrides everything, an index with no entry is never ready, and an
	 * empty containerList is ready.
	 */
	public boolean isIterateLastTime(Short subIdxO, List containerList){
		if (finish)
			return true;
		List overComList = (List)(IterateOverComponent.get(subIdxO));
		if (null == overComList)
			return false;
		int s = containerList.size();
		for (int i=0;i<s;i++){
			if (!overComList.contains(containerList.get(i)))
				return false;
		}
		return true;
	}

	public int subIndex(JReportEngine engine){
		return subEngines.indexOf( engine );
	}
	
	/**
	 * In this method,we need to judge whether or not the parent report has OnScreenFilter, which will
	 * influence the components. And we need find all the components on the subreport that will affected by the filter controls.
	 */
	public boolean ifControlFilterInvolved(JReportEngine engine, JetRptDataContainer container){
		// First looks for filter targets of this engine among the container's descendants, then
		// falls back to the subreports nested inside it.
		short subIdx = findSubIdxOfSubMainRpt(engine);
		Short key = new Short(subIdx);
		ArrayList containerList = null;
		if (filteredContainer.containsKey(key)){
			containerList = findContainers((ArrayList)filteredContainer.get(key),container);
			if (null != containerList && 0 != containerList.size())
				return true;
		}
		List subList = new ArrayList();
		ObjectLogicFactory.getBasicComponentLogic().getAllPosterityComponentByClass(container,JetRptSubReport.class,subList);
		return ifControlFilterInvolved(subList);
	}
	
	
	private boolean ifControlFilterInvolved(List subList){
		if (null == subList)
			return false;
		int s = subList.size();
		JetRptSubReport sub = null;
		for(int i=0;i<s;i++){
			sub = (JetRptSubReport)subList.get(i);
			if (ifControlFilterInvolved(sub))
				return true;
		}
		return false;
	}

	/**
	 * True if any filter control anywhere in this subreport, or in its nested subreports, applies
	 * to at least one container. This does not require the container to lie under the caller's
	 * container.
	 */
	private boolean ifControlFilterInvolved(JetRptSubReport sub){
		JetRptReport rpt = ObjectLogicFactory.getReportLogic().getSubOrLinkReport(sub);
		ArrayList conListInSubRpt = null;
		List allFilterControls = new ArrayList(0);
		TreeIterater iterater = new TreeIterater(rpt,false);
		JetObject o;
		while ((o = (JetObject)iterater.next()) != null) {
			if ( o instanceof JetRptFilterControl ){
				allFilterControls.add((JetRptFilterControl)o);
			}
		}	
		int s = allFilterControls.size();
		JetRptFilterControl filterControl = null;
		ArrayList containerListAll = new ArrayList();
		for ( int i = 0; i < s; i++ ) {
			filterControl = ( JetRptFilterControl )allFilterControls.get( i );
			List containerList = ObjectLogicFactory.getControlObjectLogic().getOnScreenFilterAppliedTo( filterControl, rpt, true );
			if (null != containerList && 0 != containerList.size())
				return true;
		}
		List subRptList = ObjectLogicFactory.getReportLogic().getAllSubReport(rpt);
		return ifControlFilterInvolved(subRptList);
	}
	
	@Override
	public JDbBufferData getFieldControlValueList(DSTemplatible control, String runtimeColumnName) {
		JDbBufferData data = null;
		try{
			// Value lists are always fetched from the engine at index 0. Interruption is rethrown
			// so cancellation propagates, and any other exception is logged and yields null.
			data = ((JReportEngine)(subEngines.get(0))).getValueList((JetRptFilterControl)control,runtimeColumnName,false);
		}catch (JRInterruptedException e){
		    if (JRLog.isError(2))
		    	JRLog.error(2, "get JRInterruptedException ", e); //$NON-NLS-1$
			throw e;
		}catch (Exception e){
		    if (JRLog.isError(2))
		    	JRLog.error(2, "Get FilterControl value from JCommunicator error:" + control.getInstName() + " Exception:", e);//$NON-NLS-1$
		}

		return data;
	}
	
	private DSTextBox dsConfig = null;
	public void addLC_Config(DSTextBox dsConfig){
		this.dsConfig = dsConfig ;
	}
	public DSTextBox getLC_Config(){
		return this.dsConfig; 
	}
	
	/**
	 * identify the layoutCenter layout info is ready
	 */
	private boolean isFinishLayoutInLC = false;
	public boolean isFinishLayoutInLC(){
		return this.isFinishLayoutInLC;
	}
	public void setFinishLayoutInLC(boolean isFinishLayoutInLC){
		this.isFinishLayoutInLC = isFinishLayoutInLC;
	}
	public int getLayoutType(){
		return layoutRunTimeInfo.getLayoutType();
	}
	public void setLayoutType(int layoutType){
		layoutRunTimeInfo.setLayoutType(layoutType);
	}
	private boolean isRptFromLC = false;
	/**
	 * identify whether report is from LayoutCenter
	 */
	public void setRptFromLC(boolean b){
		this.isRptFromLC = b;
	}
	public boolean isRptFromLc(){
		return isRptFromLC;		
	}
	
	private boolean isWithPage = false;
	public void setWithPage(boolean isWithPage){
		this.isWithPage = isWithPage;
	}
	public boolean isWithPage(){
		return isWithPage;
	}
	
	private DSTemplatible titleBar = null;
	public void addLC_TitleBar(DSTemplatible titleBar){
		this.titleBar = titleBar;
	}
	public DSTemplatible getLC_TitleBar(){
		return titleBar;
	}

	@Override
	public LayoutRunTimeInfo getLayoutRunTimeInfo() {
		// Recreated on demand if the setter was given null.
		if(layoutRunTimeInfo==null)
			layoutRunTimeInfo = new LayoutRunTimeInfo();
		return this.layoutRunTimeInfo;
	}
	@Override
	public void setLayoutRunTimeInfo(LayoutRunTimeInfo layoutRunTimeInfo){
		this.layoutRunTimeInfo = layoutRunTimeInfo;
	}
	public void mergeChartRunTimeInfo(LayoutRunTimeInfo runTimeInfo){
		layoutRunTimeInfo.mergeChartInfo(runTimeInfo);
	}

	@Override
	public ExportTimeInfo getExportTimeInfo() {
		// Created lazily on first request and then reused.
		if(null==exportTimeInfo)
			return exportTimeInfo = new ExportTimeInfoImpl();
		return exportTimeInfo;
	}
	
	public void clearViewCenter(){
		int len = subEngines.size();
		Object eng = null;
		for(int i =0;i<len;i++){
			eng = subEngines.elementAt(i);
			// Only JSubReportEngine entries have a view center to clear; other engines are left
			// untouched.
			if(eng instanceof JSubReportEngine)
				((JSubReportEngine)eng).clearReportViewCenter();
		}
	}

}
