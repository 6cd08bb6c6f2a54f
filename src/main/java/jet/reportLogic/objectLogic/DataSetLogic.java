/*
 * Interface, extending DataContainerLogic, for reading what a report's data sets use and offer,
 * for looking up formats and SQL types of their data, and for styling fields from them. Most
 * lookups come in three forms: keyed on a DataSet; on a universe plus data source and query names,
 * sometimes with an IReport, a business logic name and an int resource type; or on a
 * JetUResourceEntity directly. Results are mostly raw Vector and Hashtable values, so their
 * element types are set by the implementation, not by these signatures. Overloads add parameters
 * such as listType, an IReport or includeAnonymousParameter.
 */
package jet.reportLogic.objectLogic;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import jet.JException;
import jet.controls.JetObject;
import jet.ireport.IReport;
import jet.report.JetRptField;
import jet.report.JetRptObject;
import jet.report.JetRptSystemField;
import jet.report.dhtmlView.JetRptDHTMLView;
import jet.report.onTheFlyFormula.Scope;
import jet.reportset.DataSet;
import jet.reportset.JetRptModelingDataSet;
import jet.reportset.JetRptOnDemandDataSet;
import jet.universe.JetUDatabase;
import jet.universe.JetUQueriable;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.DataElementInfo;
import jet.universe.businesslogic.JBusinessLogic;
import jet.universe.businesslogic.JBusinessView;
import jet.util.IntVector;

/**
 * Operations on the data sets of a report and the data containers that use them.
 */
public interface DataSetLogic extends DataContainerLogic {

	public Vector getDataContainers(DataSet dataset);

	/**
	 * Takes a mapping name and returns a JetUResourceEntity, the type that the entity-based
	 * getDataFormat, getDefaultFormat, setFieldStyle and getFieldStyleProps overloads accept, so
	 * its result can feed them.
	 */
	public JetUResourceEntity getResourceByName(DataSet dataset, String mappingName);

	public Vector getUsedDBFildNames(DataSet dataset);

	public Vector getAllBlNodes(DataSet dataset);

	/**
	 * getBusinessLogic(DataSet) returns a JBusinessLogic, the type this overload accepts, so
	 * either a data set or its business logic can be the starting point.
	 */
	public Vector getAllBlNodes(JBusinessLogic bl);

	public Vector getUsedFormulaNames(DataSet dataset);

	public Vector getUsedParameterNames(DataSet dataset);

	/**
	 * The boolean chooses whether query parameters are included; the result is a raw Hashtable.
	 */
	public Hashtable getParametersInDataset(DataSet dataset, boolean includeQueryParmter);

	/**
	 * Unlike the raw-Vector name lists around it, this one types its elements as String.
	 */
	public Vector<String> getResourceNamesInDataset(DataSet dataset);

	public Vector getUsedResouceNames(DataSet dataset);

	/**
	 * The includeAnonymousParameter flag recurs on getParameterNames, getResourceNames and
	 * getResourceNamesForRLFilter; overloads without it leave that choice to the implementation.
	 */
	public Vector getUsedResouceNames(DataSet dataset, boolean includeAnonymousParameter);

	public Vector getUsedResouceNames(DataSet dataset, IReport report);

	public Vector getUsedResouceNames(DataSet dataset, IReport report, boolean includeAnonymousParameter);

	/**
	 * Returns void, so results can only come back through the Vector arguments passed in or
	 * through changes to the data set.
	 */
	public void classifyMappingNames(DataSet dataset, Vector mappingName, Vector columNames, Vector formulaNames, Vector parameters);

	/**
	 * Same pattern for modeling data sets, with dimension and measure vectors in place of the
	 * column, formula and parameter vectors.
	 */
	public void classifyMappingNames(JetRptModelingDataSet dataset, Vector mappingName, Vector dimensions, Vector measures);

	public Vector getBlColumnNames(DataSet dataset);

	/**
	 * listType is a plain int whose accepted values this interface does not fix.
	 */
	public Vector getBlColumnNames(DataSet dataset, int listType);

	public Vector getBlColumnNames(DataSet dataset, int listType, IReport report);

	public Vector getBlColumnNamesForDbField(DataSet dataset);

	public Vector getBlColumnNamesForDbField(DataSet dataset, int listType);

	public Vector getBlColumnNamesForFml(DataSet dataset);

	public Vector getBlColumnNamesForFml(DataSet dataset, int listType);

	public Vector getFormulaNames(DataSet dataset);

	public Vector getFormulaNames(DataSet dataset, int listType);

	public Vector getDbFieldNames(DataSet dataset);

	public Vector getDbFieldNames(DataSet dataset, int listType);

	public Vector getParameterNames(DataSet dataset);

	public Vector getParameterNames(DataSet dataset, int listType);

	public Vector getParameterNames(DataSet dataset, int listType, boolean includeAnonymousParameter);

	public Vector getResourceNames(DataSet dataset);

	public Vector getResourceNames(DataSet dataset, int listType);

	public Vector getResourceNames(DataSet dataset, int listType, boolean includeAnonymousParameter);

	public Vector getResourceNamesForRLFilter(DataSet dataset, int listType);

	public Vector getResourceNamesForRLFilter(DataSet dataset, int listType, boolean includeAnonymousParameter);

	/**
	 * formulaTypes is an IntVector and includeSummary a flag; the next overload adds
	 * includeAnonymousParameter.
	 */
	public Vector getResourceNames(DataSet dataset, int listType, IntVector formulaTypes, boolean includeSummary);

	public Vector getResourceNames(DataSet dataset, int listType, IntVector formulaTypes, boolean includeSummary, boolean includeAnonymousParameter);

	public Vector getDHTMLViews(DataSet dataset);

	public void addDHTMLView(DataSet dataset, JetRptDHTMLView dhtmlView);

	/**
	 * This is the one method in the interface that declares a checked exception, JException, and
	 * it accepts only the on-demand data set subtype.
	 */
	public String[] getJoins(JetRptOnDemandDataSet dataset) throws JException;

	public BLNode getRefDataElement(DataSet dataset, String qualifyName);

	public Vector getUsedMappingNames(DataSet dataset);

	public Vector getDataFormat(DataSet dataset, String name);

	/**
	 * The getDataFormat overloads differ in how the data item is named: a name with an isBlData
	 * flag, a function string with a mapping name, universe-level data source and query names, or
	 * a resource entity.
	 */
	public Vector getDataFormat(DataSet dataset, String name, boolean isBlData);

	public Vector getDataFormat(DataSet dataset, String funcStr, String mappingName);

	public Vector getDataFormat(JetUUniverse unv, String dataSourceName, String queryName, String funcStr, String mappingName);

	/**
	 * The widest lookup, taking an IReport, a business logic name, an int resource type and a
	 * qualify-name flag besides the universe, data source and query names; getDataSqlType,
	 * getResourceEntity and getRefDataElementByBLQualifyName use a similar parameter pattern.
	 */
	public Vector getDataFormat(IReport report, JetUUniverse unv, String dataSourceName, String queryName, String blName, int dataResourceType, String resouceName, boolean isQualifyName);

	public Vector getDataFormat(JetUResourceEntity entity, String funcStr);

	public int getDataSqlType(JetUUniverse unv , String dataSourceName, String queryName, boolean isBlData, String name);

	public int getDataSqlType(JetUUniverse unv , Scope scope, DataElementInfo node);

	public int getDataSqlType(JetUUniverse unv, IReport report, String dataSourceName, String queryName, String blName, int dataResourceType, String name, boolean isQualifyName);

	public JetUResourceEntity getResourceEntity(JetUUniverse unv, IReport view , String dataResourceName, String queryName, String blName, int dataResourceType, String resourceName, boolean isBlColumnName);

	public JetUResourceEntity getResourceEntity(JetUUniverse unv, IReport view , String dataResourceName, String queryName, String blName, int dataResourceType, DataElementInfo element);

	public BLNode getRefDataElementByBLQualifyName(JetUUniverse unv, IReport view , String dataSourceName, String queryName, String blName, int dataResourceType, String qualifyName);

	/**
	 * Takes and returns int SQL types, so a type from getDataSqlType can be passed as baseSqlType
	 * together with a function string.
	 */
	public int getFuncSqlType(String funcStr, int baseSqlType);

	public JBusinessLogic getBusinessLogic(DataSet dataset);

	public JBusinessLogic getBusinessLogic(JetUUniverse unv, String dataSourceName, String queryName);

	public JBusinessLogic getBusinessLogic(JetUQueriable query);

	public String getQueryName(JetUQueriable query);

	public JetUDatabase getDatabase(JetUQueriable query);

	public void setDataFormat(DataSet dataset, JetRptObject object);

	/**
	 * setFieldStyle is overloaded on a BLNode, a mapping name, a mapping name plus function
	 * string, or a resource entity; each form takes the JetRptField to change and returns void.
	 */
	public void setFieldStyle(DataSet dataset, BLNode node, JetRptField field);

	public String getDefaultFormat(DataSet dataset, String mappingName, String funcStr);

	public String getDefaultFormat(JetUResourceEntity en, String funcStr);

	public String getDefaultHAlignment(DataSet dataset, String mappingName, String funcStr);

	public String getDefaultHAlignment(JetUResourceEntity en, String funcStr);

	public String getDefaultVAlignment(DataSet dataset, String mappingName, String funcStr);

	public String getDefaultVAlignment(JetUResourceEntity en, String funcStr);

	public void setFieldStyle(DataSet dataset, String mappingName, JetRptField field);

	public void setFieldStyle(DataSet dataset, String mappingName, String funcStr, JetRptField field);

	public void setFieldStyle(JetUResourceEntity entity, String funcStr, JetRptField field);

	/**
	 * propNames and the skipOrGet flag shape the returned Hashtable, the same type
	 * setFieldStyleProps takes to apply properties to a field.
	 */
	public Hashtable getFieldStyleProps(DataSet dataset, String mappingName, Vector propNames, boolean skipOrGet);

	public Hashtable getFieldStyleProps(DataSet dataset, String resourceName, boolean blData, Vector propNames, boolean skipOrGet);

	public Hashtable getFieldStyleProps(JetUUniverse univ, String dsName, String queryName, String resourceName, boolean blData, Vector propNames, boolean skipOrGet);

	public Hashtable getFieldStyleProps(JetUResourceEntity en, Vector propNames, boolean skipOrGet);

	public void setFieldStyleProps(JetRptField field, Hashtable props);

	public boolean isFromBl(JetObject obj);

	public boolean isUniformDataSet(DataSet dataset1, DataSet dataset2);

	public Hashtable getUsedParameters(DataSet dataset);

	public boolean hasColSec(DataSet dataSet);

	public boolean hasRecSec(DataSet dataSet);

	public JBusinessView getBusinessView(JetUUniverse unv, String dataSourceName, String queryName);

	public int getDataSqlTypeForGroupName(JetUUniverse univ, IReport report, JetRptSystemField groupName);

	/**
	 * Typed generically: an Integer-keyed Map comes back for a List<Integer> of resource types,
	 * unlike the raw Hashtable of getUsedParameters.
	 */
	public Map<Integer, Object> getUsedResources(DataSet dataset, List<Integer> rscType);
}
