/*
 * Interface for the run-time state of one report view. Most of that state is keyed by data
 * container name: browse filters, sort containers, descendants, mapping names, group models and
 * the cube cursor check. Current values are keyed by component name, and filter values by filter
 * control. It also carries link, sublink, run, go-to and navigator information.
 */
package jet.rptservice.api.infocenter;

import java.util.HashMap;
import java.util.List;
import jet.dataengine.api.expression.tuple.IBooleanExpression;
import jet.dataengine.groupengine.GroupModel;
import jet.report.JetRptFilterControl;
import jet.report.JetRptSortContainer;
import jet.report.OnScreenFilter;
import jet.reportLogic.objectInfo.NavigatorInfo;
import jet.reportLogic.service.ActionManagerForService;
import jet.reportset.JetRptReport;
import jet.rptengine.JSubLinkContainer;
import jet.rptservice.engine.infocenter.DataContainerNode;
import jet.rptservice.engine.infocenter.GoToInfoCenter;
import jet.rptservice.pub.LinkInfo;
import jet.rptservice.pub.ReportRunInfo;
import jet.rptservice.util.MemoryCacheConditionCtrlExpander;

/**
 * The information center of a report view at run time: its data containers, filters, sorts, navigation and go-to information.
 */
public interface IReportViewCenter {

	public String getRptName();

	public String getViewName();

	public JetRptReport getInitialView();

	public JetRptReport getOriReportView();

	public void setLinkInfo(LinkInfo info);

	public LinkInfo getLinkInfo();

	public void setSubLinkContainer(JSubLinkContainer container);

	public JSubLinkContainer getSubLinkContainer();

	public String[] getDescendant(String dataContainerName);

	/**
	 * Holds one filter per data container name; getBrowseFilters returns all of them as a single
	 * map under the same keys.
	 */
	public void setBrowseFilter (String dataContainerName, IBooleanExpression filter);

	public IBooleanExpression getBrowseFilter(String dataContainerName);

	/**
	 * The setter name is setBrowsSortContainer as written; getBrowseSortContainer reads one back,
	 * and getRptSortContainers returns every sort container keyed by data container name.
	 */
	public void setBrowsSortContainer(String dataContainerName, JetRptSortContainer container);

	public JetRptSortContainer getBrowseSortContainer(String dataContainerName);

	public GoToInfoCenter getGotoInfoCenter();

	public ActionManagerForService getActionManager();

	public void generateInitialView();

	public String[] getAllDataContainerNames();

	public String[] getChildrenDataContainerNames(String dataContainerName);

	public String[] getDescendantDataContainerNames(String dataContainerName);

	public String[] getMappingNames(String dcName, int mappingType);

	public HashMap<String, IBooleanExpression> getBrowseFilters();

	public HashMap<String, JetRptSortContainer> getRptSortContainers();

	/**
	 * Root of the data container tree; the names given by the children and descendant lookups are
	 * nodes under it.
	 */
	public DataContainerNode getRootDataContainer();

	public boolean canGetCubeCursor(String dcName);

	public void setReportRunInfo(ReportRunInfo info);

	public ReportRunInfo getReportRunInfo();

	public GroupModel getGroupModel(String dcName);

	public void clearMem();

	/**
	 * Values are stored per component name and read back with getCurrValue, as an untyped List.
	 */
	public void setCurrValue(String compName, List values);

	public List getCurrValue(String compName);

	public void setConditionCtrlExpander(MemoryCacheConditionCtrlExpander expander);

	public MemoryCacheConditionCtrlExpander getConditionCtrlExpander();

	public List<String> getFilterCtrlValue(JetRptFilterControl fc);

	public List<String> getOnScreenFilterValue(OnScreenFilter filter);

	public NavigatorInfo getNavigatorInfo();

	public NavigatorInfo getNavigatorInfo(int type);

	/**
	 * Seeds the filter control values in the same List<String> form that getFilterCtrlValue
	 * returns, one entry per control.
	 */
	public void initializeFCValue(HashMap<JetRptFilterControl,List<String>> initValues);

	/**
	 * Takes the same int type as the getNavigatorInfo overload; the no-argument getNavigatorInfo
	 * takes no type.
	 */
	public NavigatorInfo createNavigatorInfo(int type);

}
