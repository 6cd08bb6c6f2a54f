/*
 * Declares the operations shared by report data containers, which ChartComponentLogic and
 * CrosstabLogic extend. They cover the data set, query, data source and catalog a container uses;
 * getting, setting and clearing its filter expressions, which come as plain, browser and drill
 * kinds; collecting the mapping, formula and resource names it uses; and managing its sort
 * container, links, message-to-action items and resource attributes.
 */
package jet.reportLogic.objectLogic;

import java.util.List;
import java.util.Map;
import jet.controls.JetObject;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.IExpression;
import jet.report.JetRptDataContainer;
import jet.report.JetRptField;
import jet.report.JetRptMsgToActionItem;
import jet.report.JetRptObject;
import jet.report.JetRptSortContainer;
import jet.reportset.DataSet;
import jet.util.IntVector;

/**
 * Operations on the data containers of a report (tables, charts, crosstabs, ...): their data sets, filters, sorts, groups and fields.
 * The filters in the form of the report model are those of JetFilterExpLogic.
 */
public interface DataContainerLogic extends JetFilterExpLogic {

	public String getUsedQueryName(JetRptDataContainer dataContainer);

	/**
	 * Finds the container from an object below it; skipSection is passed through as a flag.
	 */
	public JetRptDataContainer getDataContainer(JetObject posterityComponent,boolean skipSection);

	public DataSet getUsedDataSet(JetRptDataContainer dataContainer);

	public String getUsedDatasourceName(JetRptDataContainer dataContainer);

	public String getUsedCatalogName(JetRptDataContainer dataContainer);

	/**
	 * Only the getter declares ConditionException; clearIExpression and setIExpression return an
	 * IExpression without it.
	 */
	public IExpression getIExpression(JetRptDataContainer dataContainer)throws ConditionException;

	public IExpression clearIExpression(JetRptDataContainer dataContainer);

	public IExpression setIExpression(JetRptDataContainer dataContainer,IExpression expression);

	/**
	 * The four overloads of getUsedMappingNames differ in their inputs: inheriting the data set,
	 * an IntVector of types, children with onlyInherit, and that form with anonymous parameters
	 * added.
	 */
	public List getUsedMappingNames(JetRptDataContainer dataContainer,boolean includingInheritDataSet);

	/**
	 * Returns the names grouped in a Map keyed by an Integer, each key holding a list of names.
	 */
	public Map<Integer, List<String>> getUsedResouceNames(JetRptDataContainer dataContainer, boolean includingInheritDataSet);

	public List getUsedMappingNames(JetRptDataContainer dataContainer,boolean includeingInheritDataSet, IntVector types);

	public List getUsedMappingNames(JetRptDataContainer dataContainer,boolean includingChildren,boolean onlyInherit);

	public List getUsedMappingNames(JetRptDataContainer dataContainer,boolean includingChildren,boolean onlyInherit, boolean includeAnonymousParameter);

	public List getResourceNamesForRLFilter(JetRptDataContainer dataContainer,boolean includingInheritDataSet);

	public List getResourceNamesForRLFilter(JetRptDataContainer dataContainer,boolean includingChildren,boolean onlyInherit);

	public List getUsedFormulaMappingNames(JetRptDataContainer dataContainer,boolean includingChildren,boolean onlyInherit);

	public List getUsedFormulaMappingNames(JetRptDataContainer dataContainer,boolean includingChildren,boolean onlyInherit,boolean includingSummary);

	public boolean isInheritDataSet(JetRptDataContainer dataContainer);

	/**
	 * Takes the sub-report, parameter and return-value link lists and returns an Object array.
	 */
	public Object[] formatDataContainerLink(JetRptDataContainer dataContainer, List subLinks,List paramLinks,List returnValues);

	public List<String> getUsedMappingNamesInIExpression(JetRptDataContainer dataContainer);

	/**
	 * Browser expressions are set, cleared and read by an int browserUsedType, apart from the
	 * plain filter above.
	 */
	public IExpression setBrowserIExpression(JetRptDataContainer dataContainer,IExpression expression,int browserUsedType);

	public IExpression clearBrowserIExpression(JetRptDataContainer dataContainer,int browserUsedType);

	public IExpression getBrowserIExpression(JetRptDataContainer dataContainer,int browserUsedType);

	/**
	 * The drill expression has only clear and get here, with no setter in this interface.
	 */
	public IExpression clearDrillIExpression(JetRptDataContainer dataContainer);

	public IExpression getDrillIExpression(JetRptDataContainer dataContainer);

	public List<String> getUsedMappingNamesInDrillIExpression(JetRptDataContainer dataContainer);

	public int getDataContainerType(JetRptDataContainer dataContainer);

	/**
	 * The overloads differ only in naming the property by name or by int ID.
	 */
	public int getDataControlType(JetRptObject rptObject, String propertyName);

	public int getDataControlType(JetRptObject rptObject, int propertyID);

	public boolean isBlankDataContainer(JetRptDataContainer dc);

	public boolean isParallel(JetRptDataContainer dc);

	public JetRptSortContainer getSortContainer(JetRptDataContainer dataContainer);

	public boolean isDataContainerComponent(Object o);

	public JetRptDataContainer getBindDataContainer(JetObject obj);

	public boolean isBindDataContainer(JetRptObject obj);

	public List getChildBindableDataContainer(JetRptDataContainer parentDataContainer);

	/**
	 * The throws clause declares UnsupportedOperationException, an unchecked exception, besides
	 * the list result.
	 */
	public List getAvailableRscListForConditionFM(JetRptField field, boolean fromBl) throws UnsupportedOperationException;

	public boolean hasPageLevelSecurity(JetRptDataContainer dataContainer);

	/**
	 * Returns an int; removeboundedSpecialDataSet takes the same container and returns nothing.
	 */
	public int boundedSpecialDataset(JetRptDataContainer dataContainer);

	public void removeboundedSpecialDataSet(JetRptDataContainer dataContainer);

	/**
	 * removeResourceAttrs returns void, while addResourceAttrsBack returns a boolean.
	 */
	public void removeResourceAttrs(JetRptDataContainer dataContainer);

	public boolean addResourceAttrsBack(JetRptDataContainer dataContainer);

	/**
	 * Paired with appendAllActionInMtoAItemToActionContainer, which takes the same container.
	 */
	public void removeAllActionInMtoAItemFromActionContainer(JetRptDataContainer dc);

	public void appendAllActionInMtoAItemToActionContainer(JetRptDataContainer dc);

	public void resetMessageToActionItems(JetRptDataContainer dc,List<JetRptMsgToActionItem> newItems);

	/**
	 * Setting and removing both return a JetRptSortContainer, while getSortContainer above reads
	 * the current one.
	 */
	public JetRptSortContainer setSortContainer(JetRptDataContainer obj,JetRptSortContainer sortContainer);

	public JetRptSortContainer removeSortContainer(JetRptDataContainer object);
}
