/*
 * Keeps one report view's state: the original view, an initial deep copy of it, browse filters and
 * sort containers keyed by data container name, run info, link info and filter-control navigator
 * state. Tree queries reach the data container tree through the owning SReportCenter. That center
 * builds the tree only in its refresh, which reads this object's run info, so setReportRunInfo
 * must come before refresh. Both navigator infos are created lazily with the action manager's
 * stack size and are given one shared current-values map.
 */
package jet.rptservice.structurengine.engine.infocenter;

import com.mirevo.util.JRLog;

import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import jet.dataengine.api.expression.tuple.IBooleanExpression;
import jet.dataengine.groupengine.GroupModel;
import jet.report.JetRptFilterControl;
import jet.report.JetRptSortContainer;
import jet.report.OnScreenFilter;
import jet.reportLogic.objectInfo.NavigatorInfo;
import jet.reportLogic.service.ActionManagerForService;
import jet.reportset.JetRptReport;
import jet.rptengine.JSubLinkContainer;
import jet.rptservice.api.infocenter.IReportViewCenter;
import jet.rptservice.engine.infocenter.DataContainerNode;
import jet.rptservice.engine.infocenter.GoToInfoCenter;
import jet.rptservice.pub.DataContainerRunInfo;
import jet.rptservice.pub.LinkInfo;
import jet.rptservice.pub.ReportRunInfo;
import jet.rptservice.util.MemoryCacheConditionCtrlExpander;
import jet.rptservice.util.Tools;

public class SReportViewCenter implements IReportViewCenter {

  /**
   * initialView stays null until generateInitialView runs.
   */
  public SReportViewCenter(String viewName, SReportCenter rptCenter, JetRptReport oriView) {
    this.viewName = viewName;
    this.rptCenter = rptCenter;
    this.oriView = oriView;
  }

  @Override
  public String getRptName() {
    return rptCenter.getRptName();
  }

	/**
	 * return view's name
	 */
  @Override
	public String getViewName(){
    return viewName;
	}

  /**
   * get report view which is not bound with any engine, the copy of the
   * original view made by generateInitialView().
   */
  @Override
	public JetRptReport getInitialView(){
	  // Null before generateInitialView and after clearMem.
	  return initialView;
	}

  @Override
	public JetRptReport getOriReportView(){
	  return oriView;
	}

  public void setLinkInfo(LinkInfo info) {
    linkInfo = info;
  }

  public LinkInfo getLinkInfo() {
    return linkInfo;
  }

  public void setSubLinkContainer(JSubLinkContainer container) {
    subLinkContainer = container;
  }

  public JSubLinkContainer getSubLinkContainer() {
    return subLinkContainer;
  }

	/**
	 * get descendant data containers of this dc.<br>
	 * includes all decendant data containers of its children, or null
	 * if the dc is not found or has no children.
	 */
  @Override
	public String[] getDescendant(String dataContainerName) {
	  return getDescendantDataContainerNames(dataContainerName);
	}

  @Override
	public void setBrowseFilter (String dataContainerName, IBooleanExpression filter){
	  // Both browse maps are created on first set; passing a null filter removes the entry, so a
	  // later get returns null just as if nothing had been set.
	  if(hmBrowseFilter == null){
		hmBrowseFilter = new HashMap<String, IBooleanExpression>();
	  }
	  if(filter == null){
		hmBrowseFilter.remove(dataContainerName);
	  }else{
		hmBrowseFilter.put(dataContainerName, filter);
	  }
	}

  @Override
	public IBooleanExpression getBrowseFilter(String dataContainerName){
	  // A map that was never created reads as no filter.
	  return hmBrowseFilter == null ? null : hmBrowseFilter.get(dataContainerName);
	}

  @Override
	public void setBrowsSortContainer(String dataContainerName, JetRptSortContainer container){
	  // Same contract as setBrowseFilter: the map is created lazily and a null container clears
	  // the entry.
	  if(hmBrowseSort == null){
		  hmBrowseSort = new HashMap<String, JetRptSortContainer>();
	  }
	  if(container == null){
		hmBrowseSort.remove(dataContainerName);
	  }else{
		hmBrowseSort.put(dataContainerName, container);
	  }
	}

  @Override
	public JetRptSortContainer getBrowseSortContainer(String dataContainerName){
	  return hmBrowseSort == null ? null : hmBrowseSort.get(dataContainerName);
	}

  @Override
	public GoToInfoCenter getGotoInfoCenter(){
		return this.gotoInfoCenter;
	}

  @Override
  public ActionManagerForService getActionManager(){
    return actionManager;
  }

  /**
   * Each call replaces initialView with a fresh deep copy of oriView. The naming system is then
   * rebuilt on the copy, so name lookups resolve within the copy.
   */
  @Override
  public void generateInitialView(){
    // clone oriView to initialView
    initialView = (JetRptReport)oriView.deepDupWithName();

	// rebuild the naming system of the copy
	initialView.createNamingSystem();
  }

	/**
	 * The trace level is checked once so the message strings are built only when tracing is on;
	 * node must be non-null or findNodeByName throws.
	 */
	private DataContainerNode findContainerNodeByName(DataContainerNode node, String contName){
	  boolean logTrace = JRLog.isTrace(6);
	  if(logTrace) {
	    JRLog.trace(6, "SReportViewCenter.findContainerNodeByName()... node=" + node.getContainerName() + " contName: " + contName);
	  }
	  DataContainerNode ret = node.findNodeByName(contName);
	  if(logTrace) {
	    JRLog.trace(6, "End of findContainerNodeByName()... return: " + ret);
	  }
	  return ret;
	}

  public String[] getAllDataContainerNames(){
		JRLog.trace(6, "SReportViewCenter.getAllDataContainerNames()... ");
    DataContainerNode dataContainerRoot = getRootDataContainer();
    Vector<String> v = new Vector<String>();
		// With false the iterator lists nodes pre-order, parent before children, so the root name
		// comes first. A null root yields an empty array.
		TreeIterator ti = new TreeIterator(dataContainerRoot, false);
		while(ti.hasMoreElements()){
			v.addElement(ti.nextElement().getContainerName());
		}
    String[] names = v.toArray(new String[0]);
    if(JRLog.isTrace(6)){
  		JRLog.trace(6, "End of ReportViewCenter.getAllDataContainerNames(), return: " + Tools.toString(names));
    }
    return names;
  }

  /**
   * Lists direct children only; null is returned both for an unknown name and for a node with no
   * children.
   */
  public String[] getChildrenDataContainerNames(String dataContainerName){
    DataContainerNode dataContainerRoot = getRootDataContainer();

    DataContainerNode node = findContainerNodeByName(dataContainerRoot, dataContainerName);
    if(node == null){
		return(null);
	}
	DataContainerNode[] children = node.getChildren();
	if(children == null){//no children
		return(null);
    }
	String[] ret = new String[children.length];
	for(int i = 0; i < children.length; i++){
		ret[i] = children[i].getContainerName();
	}
	return(ret);
  }

  /**
   * Collection starts at the children, so the named node itself is left out; each child's
   * getDescendant appends to v. Null, not an empty array, means an unknown name or no children.
   */
  public String[] getDescendantDataContainerNames(String dataContainerName){
    DataContainerNode dataContainerRoot = getRootDataContainer();

    DataContainerNode node = findContainerNodeByName(dataContainerRoot, dataContainerName);
    if(node == null){
      return(null);
    }
    Vector<DataContainerNode> v = new Vector<DataContainerNode>();
    DataContainerNode[] children = node.getChildren();
    if(children == null){//no children
      return(null);
    }
    for(int i = 0; i < children.length; i++){
      children[i].getDescendant(v);
    }
    String[] ret = new String[v.size()];
    for(int i = 0; i < v.size(); i++){
      ret[i] = v.elementAt(i).getContainerName();
    }
    return ret;
  }

  /**
   * Mapping types are 0 db fields, 1 parameters, and 2 to 4 formula names, merged across the
   * container's merged sub containers. For example, lists [a,b] then [b,c] become [a,b,c], because
   * each list first removes its own names and then appends them.
   */
  public String[] getMappingNames(String dcName, int mappingType) {
    Vector<String> v = rptCenter.getMappingNames(dcName, mappingType);
    return v == null ? null : v.toArray(new String[0]);
  }

  @Override
  public HashMap<String, IBooleanExpression> getBrowseFilters() {
    return hmBrowseFilter;
  }

  @Override
  public HashMap<String, JetRptSortContainer> getRptSortContainers() {
    return hmBrowseSort;
  }

  @Override
  public DataContainerNode getRootDataContainer() {
    return rptCenter.getRootDataContainer();
  }

  @Override
  public boolean canGetCubeCursor(String dcName) {
    // Always false here.
    return false;
  }

  public void setReportRunInfo(ReportRunInfo info) {
    reportRunInfo = info;
  }

  public ReportRunInfo getReportRunInfo() {
    return reportRunInfo;
  }

  @Override
  public GroupModel getGroupModel(String dcName) {
    // Throws if setReportRunInfo has not been called; an unknown container name gives null.
    DataContainerRunInfo info = reportRunInfo.getContainerRunInfo(dcName);
    return info == null ? null : info.getGroupModel();
  }

  /**
   * Only initialView is cleared with clearReport; oriView is just dropped. After this call
   * rptCenter is null, so delegating calls such as getRptName throw.
   */
  public void clearMem() {
    oriView = null;
    if(initialView != null){
      initialView.clearReport();
      initialView = null;
    }
    rptCenter = null;
    if(hmBrowseFilter != null){
      hmBrowseFilter.clear();
      hmBrowseFilter = null;
    }
    if(hmBrowseSort != null){
      hmBrowseSort.clear();
      hmBrowseSort = null;
    }
    gotoInfoCenter = null;
    reportRunInfo = null;

    if(ccExpander != null){
      ccExpander.reset();
      ccExpander = null;
    }
  }
  

  /**
   * Flattens the tree into a list when constructed, so later changes to the tree are not seen.
   * true gives post-order, with children before their parent; false gives pre-order. reset rewinds
   * for another pass over the same list.
   */
  private class TreeIterator{
    TreeIterator(DataContainerNode root, boolean isDeepPriority){
      v = new Vector<DataContainerNode>();
      initTree(root, isDeepPriority);
    }

    private int pos = 0;
    private Vector<DataContainerNode> v = null;

    void initTree(DataContainerNode node, boolean isDeepPriority){
      if(node == null){
        return;
      }
      if(isDeepPriority == false){
        v.addElement(node);
      }
      DataContainerNode[] children = node.getChildren();
      if(children != null){
        for(int i = 0; i < children.length; i++){
          initTree(children[i], isDeepPriority);
        }
      }
      if(isDeepPriority == true){
        v.addElement(node);
      }
    }

    boolean hasMoreElements(){
      return pos < v.size();
    }
    DataContainerNode nextElement(){
      return v.elementAt(pos ++);
    }
    void reset(){
      pos = 0;
    }
  }

  /**
   * the client need to override this function to set the correct set of values on the container
   * */
  @Override
  public void setCurrValue(String compName, List values){}

  /**
   *the client need to override this function to get the correct set of values from the container
   * */
  @Override
  public List getCurrValue(String compName){return null;}

  private String viewName;
  private SReportCenter rptCenter;
  private JetRptReport oriView;
  private JetRptReport initialView;
  private HashMap<String, IBooleanExpression> hmBrowseFilter;
  private HashMap<String, JetRptSortContainer> hmBrowseSort = null;
  private GoToInfoCenter gotoInfoCenter = new GoToInfoCenter();

  private ReportRunInfo reportRunInfo;
  private LinkInfo linkInfo;
  private JSubLinkContainer subLinkContainer;
  /**
   * Its stack size is reused as the stack size of every navigator info created below.
   */
  private ActionManagerForService actionManager = new ActionManagerForService(15, 15);
  
  private MemoryCacheConditionCtrlExpander ccExpander;
  public void setConditionCtrlExpander(MemoryCacheConditionCtrlExpander expander){
	  this.ccExpander = expander;
  }
  @Override
public MemoryCacheConditionCtrlExpander getConditionCtrlExpander(){
	  return(ccExpander);
  }

  //navigator info sharing the current values map of this view center
  private class sNavigatorInfo extends NavigatorInfo {
	  /**
	   * Applies the given stack size and current-values map at construction, so both kinds of
	   * navigator start with the same map.
	   */
	  private sNavigatorInfo(int size,
			  HashMap<String,List<String>> currentValues) {
		  setStackSize(size);
		  setCurrentValues(currentValues);
	  }
  }
  
  /**
   * One map is passed to both the normal and the built-in navigator info.
   */
  private HashMap<String,List<String>> currentValues = new HashMap<String,List<String>>();
  private NavigatorInfo navigatorInfo;
  private NavigatorInfo buildInNavigatorInfo;
  
  private boolean isBuildInFC(JetRptFilterControl fc) {
	  return fc.isBuildInFilterCtrl();
  }
  
  @Override
  public List<String> getFilterCtrlValue(JetRptFilterControl fc) {
	  // Built-in filter controls read from buildInNavigatorInfo and the others from navigatorInfo;
	  // if that one has not been created yet, the result is null.
	  if(isBuildInFC(fc)) {
		  return buildInNavigatorInfo==null?null:buildInNavigatorInfo.getValue(fc);
	  }else {
		  return navigatorInfo==null?null:navigatorInfo.getValue(fc);
	  }  
  }
  
  /**
  *
  * @param filter OnScreenFilter
  * @return List
  */
 @Override
public List<String> getOnScreenFilterValue(OnScreenFilter filter) {
   // Only filter controls carry values here; any other on-screen filter gives null.
   if (filter instanceof JetRptFilterControl) {
     return getFilterCtrlValue( (JetRptFilterControl) filter);
   }
   return null;
 }
 
 @Override
public NavigatorInfo getNavigatorInfo() {
	 return this.navigatorInfo;
}
 
 //type 0: navigator info, 1: built-in navigator info
 @Override
public NavigatorInfo getNavigatorInfo(int type){
	 // Type 0 is the normal navigator and 1 the built-in one; any other type gives null. Unlike
	 // createNavigatorInfo, this never creates one.
	 switch(type) {
	 case 0:
		 return this.navigatorInfo ;
	 case 1:
		 return this.buildInNavigatorInfo ;
	 default:
		 break;
	 }
	return null;
 }
 
  @Override
public void initializeFCValue(HashMap<JetRptFilterControl,List<String>> initValues) {
	  // Null keys are skipped. Each control is sent to the built-in or the normal navigator info,
	  // which is created on first need. initValues itself must be non-null.
	  Set<JetRptFilterControl> keys = initValues.keySet();
	  for (JetRptFilterControl fc : keys) {
		  if(fc==null) continue;
		  if(isBuildInFC(fc)) {
			  if(buildInNavigatorInfo==null) {
				  this.buildInNavigatorInfo = new sNavigatorInfo(getActionManager().getStackSize(),currentValues);
			  }			
			  buildInNavigatorInfo.initialize(fc, initValues.get(fc));
		  }else {
			  if(navigatorInfo==null) {
				  this.navigatorInfo = new sNavigatorInfo(getActionManager().getStackSize(),currentValues);
			  }			
			  navigatorInfo.initialize(fc, initValues.get(fc));			  
		  }
	  }
  }
  
  @Override
public NavigatorInfo createNavigatorInfo(int type) {
	  // Returns the existing instance when there is one, so repeated calls give the same object.
	  switch(type) {
	  case 0:
		  if(navigatorInfo==null) {
			  this.navigatorInfo = new sNavigatorInfo(getActionManager().getStackSize(),currentValues);
		  }
		  return navigatorInfo;
	  case 1:
		  if(buildInNavigatorInfo ==null) {
			  this.buildInNavigatorInfo = new sNavigatorInfo(getActionManager().getStackSize(),currentValues);
		  }
		  return buildInNavigatorInfo;
	  default:
		  break;
	  }
	  return null;
	  
  }

}
