/*
 * Declares the operations a client calls on an open report set. Most calls take a report set id
 * string first, many then a report name, an engine keyword and a component name. Calls that change
 * what is shown (open*, undo, redo, refresh, go*, relayout, the fly-resource modify calls) return
 * a ReportRst, and the rest return names, values, flags or design objects. The open* methods,
 * exportTo, getParameter and doAction take their inputs packed in a Hashtable, so its keys are a
 * contract with the implementation. Most ReportRst-returning calls declare no checked exception.
 */
package jet.rptservice.api.design;

import jet.rptservice.design.ReportRst;

import java.util.List;
import java.util.Properties;
import jet.connect.DbValue;
import jet.reportset.JetRptReport;
import jet.rptservice.api.DrillFilterInfo;
import jet.rptservice.api.FlyResourceScope;
import jet.rptservice.api.ParameterFormEnv;
import jet.rptservice.api.design.BrowseInfo;
import jet.rptservice.api.design.DrillPathInfo;
import jet.rptservice.api.design.QueryCategory;
import jet.rptservice.design.DisplayName;
import jet.rptservice.design.DisplayNameInformation;
import jet.rptservice.design.FlyFormulaInfo;
import jet.rptservice.design.FlyMeasureInfo;
import jet.rptservice.design.ReportViewInfo;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.JBusinessLogic;
import jet.util.EngineErrorListener;
import jet.util.ExtParameterChangedListener;
import jet.util.IntKeyHashtable;
import jet.dataengine.api.expression.IExpressionFactory;
import jet.reportLogic.objectInfo.IExpressionInfo;
import jet.rptservice.design.ReportStatus;
import jet.rptservice.design.ResourceListInfo;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;
import jet.bean.JREngine;
import jet.bean.ReportInfo;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.IExpression;
import jet.datastream.Communicator;
import jet.report.JetRptCTAggInfo;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptField;
import jet.report.JetRptObject;
import jet.report.JetRptSortContainer;
import jet.reportset.JetRptReportSet;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.exception.JRSInvalidParameterException;
import jet.universe.businesslogic.HierarchyInfo;

/**
 * The service that changes the design of a running report (through actions) and tells about it.
 */
public interface DesignService {

	/**
	 * Takes no arguments, unlike nearly every other method here, so its result cannot depend on a
	 * report set passed in.
	 */
	public String getReportId();

	/**
	 * Returns the engine bean for one report set id, and getCommunicator below narrows the lookup
	 * to one report by name.
	 */
	public JREngine getJREngine(String rptSetId);

	public Communicator getCommunicator(String rptSetId, String rptName);

	/**
	 * Opens a report from a Hashtable of inputs rather than typed arguments, as the other open*
	 * variants below do, so a key spelled differently from what the implementation reads goes
	 * unnoticed by the compiler.
	 */
	public ReportRst openReport(Hashtable params);

	/**
	 * Undo and redo are addressed per report set id: this call empties the stack, canUndo and
	 * canRedo are the boolean checks that go with undo and redo, and undo and redo return a
	 * ReportRst.
	 */
	public void clearUndoRedoStack(String rptSetId);

	public boolean canUndo(String rptSetId);

	public boolean canRedo(String rptSetId);

	public ReportRst redo(String rptSetId);

	public ReportRst undo(String rptSetId);

	public ReportRst activeReportSheet(String rptSetId, String rptName);

	/**
	 * curIndex is an int passed next to rptNames, and runtimeInfos is a raw Map, so its key and
	 * value types are fixed only by the implementation.
	 */
	public ReportRst openReportSheets(String rptSetId, String[] rptNames, int curIndex, Map runtimeInfos);

	public ReportRst openReRunReport(Hashtable params);

	public ReportRst openBurstingRSDReport(Hashtable params);

	public ReportRst openLinkReport(Hashtable params);

	public ReportRst openDetailReport(Hashtable params);

	/**
	 * Declares JRSInvalidParameterException instead of JRScheduleException, as do
	 * getAllSumMappingName, getIExpressionForBrowseAction, getSortContainerForBrowseAction and
	 * setSortMemorySize, so callers must catch that type for these calls.
	 */
	public Map getParameters(String rptSetId) throws JRSInvalidParameterException;

	public void clearDetailEngine(String rptSetId, String rptName, String fieldName);

	public ReportRst runReportForRsd(String rptSetId);

	/**
	 * Returns a raw Vector rather than a Map as getParameters does, and takes a Hashtable of
	 * inputs instead of a report set id.
	 */
	public Vector getParameter(Hashtable params);

	public JetRptReportSet getReportSetById(String rptSetId);

	/**
	 * Looked up by report set name, not id; the overload below adds an int report status to choose
	 * which sheet names come back.
	 */
	public Vector getReportSheetNames(String rptSetName);

	public Vector getReportSheetNames(String rptSetName, int rptStatus);

	/**
	 * Also keyed by report set name, and returns a raw Hashtable whose keys and values only the
	 * implementation defines.
	 */
	public Hashtable getReportSheetInfo(String rptSetName);

	/**
	 * Keyed by id and returns a typed ReportInfo array, unlike the name-based Vector and Hashtable
	 * lookups above it.
	 */
	public ReportInfo[] getRuntimeReportSheetInfo(String rptSetId);

	public Vector getDataContainers(String rptSetId, String rptName);

	public Vector getFieldValues(String rptSetId, String rptName, String compName);

	public ReportRst exportTo(Hashtable params);

	/**
	 * The two drill lookups take the report object itself rather than a component name: this one
	 * returns a String array, getAvailableDrillBLName a raw Hashtable.
	 */
	public String[] getAvailableDrillMappingName(String rptSetId, String rptName, JetRptObject o);

	public boolean checkInsertDbfield(String rptSetId, String rptName, String compName, String dhtmlVName, String qualifyName);

	public Hashtable getAvailableDrillBLName(String rptSetId, String rptName, JetRptObject o);

	/**
	 * Takes only the report object, with no report set id or report name.
	 */
	public HierarchyInfo[] getHierarchy(JetRptObject o);

	/**
	 * The same mapping-name query scoped to a data set here and to a component below; both take
	 * the engine keyword last.
	 */
	public String[] getMappingNamesInDataSet(String rptSetId, String rptName, String dataSetName, String engineKeyword) throws JRScheduleException;

	public String[] getMappingNamesInComponent(String rptSetId, String rptName, String compName,String engineKeyword) throws JRScheduleException;

	/**
	 * isDbFiled and isFormula classify a mapping name within a data set and, unlike the calls
	 * around them, take no report name and no engine keyword.
	 */
	public boolean isDbFiled(String rptSetId, String dataSetName, String mappingName);

	public boolean isFormula(String rptSetId, String dataSetName, String mappingName);

	public String[] getAvailableSumNamesForGroup(String rptSetId, String dataSetName, String compName);

	public String[] getAllSumMappingName(String rptSetId, String rptName, String dataSetName, String engineKeyword) throws JRSInvalidParameterException;

	/**
	 * The only method in this interface that declares ConditionException, and it takes a component
	 * name without a report name.
	 */
	public IExpression getIExpression(String rptSetId, String compName) throws ConditionException;

	/**
	 * This call and getSortContainerForBrowseAction take the same four arguments and return the
	 * filter expression and the sort container of one component.
	 */
	public IExpression getIExpressionForBrowseAction(String rptSetId, String rptName, String engineKeyword, String compName) throws JRSInvalidParameterException;

	public JetRptSortContainer getSortContainerForBrowseAction(String rptSetId, String rptName, String engineKeyword, String compName) throws JRSInvalidParameterException;

	public Vector getRptDbFieldMappingNames(String rptSetId, String rptName, String engineKeyword) throws JRScheduleException;

	public Vector getUsedDataSet(String rptSetId, String rptName, String engineKeyword) throws JRScheduleException;

	public String[] getFormatTypes(String rptSetId, String rptName, JetRptField field);

	/**
	 * This check and hasPrevRecordForDetail take no engine keyword or component, only the report
	 * set id and report name.
	 */
	public boolean hasNextRecordForDetail(String rptSetId, String rptName);

	public boolean hasPrevRecordForDetail(String rptSetId, String rptName);

	public String[] getDatasetNames(String reportsetId, String rptName, String engineKeyword) throws JRScheduleException;

	/**
	 * These select getters, up to getSelectStartPositionValue, read from the passed report object
	 * alone with no report set id; getSelectTypeKeys returns a raw Vector.
	 */
	public String getSelectNValue(JetRptObject o);

	public String getSelectTypeValue(JetRptObject o);

	public int getSelectTypeIntValue(JetRptObject o);

	public Vector getSelectTypeKeys(JetRptObject o);

	public String getSelectStartPositionValue(JetRptObject o);

	/**
	 * Takes the crosstab object and an int index of one of its aggregate fields, so no report set
	 * id is needed.
	 */
	public JetRptCTAggInfo getAggInfo(JetRptCTCrossTab crosstab, int aggFieldIndex);

	/**
	 * Resumes by an int scene id and a join path string; the overload further down takes the same
	 * scene id with a Hashtable of parameter values instead.
	 */
	public ReportRst resumeRunReport(int sceneId, String joinPath);

	public boolean canSortOnGroup(String rptSetId, String rptName, String mappingName, String groupPanelName, String engineKeyword) throws JRScheduleException;

	public ReportViewInfo getReportInfo(String rptSetId, String rptName) throws JRScheduleException;

	/**
	 * Writes the report set under fileName, with two flags for filters and sorts as in save, which
	 * takes no file name.
	 */
	public void saveAs(String rptSetId, boolean saveFilter, boolean saveSort, String fileName) throws JRScheduleException;

	public String[] getChangeByResourceNames(String rptSetId, String rptName, String engineKeyword, String objName, String propName) throws JRScheduleException;

	public String[] getDetailReportDataSourceNames(String rptSetId, String rptName, String fieldName, String path) throws JRScheduleException;

	/**
	 * Each value-list getter has two overloads, the longer adding a boolean for null values just
	 * before engineKeyword; fromIndx and number are two ints passed straight through.
	 */
	public List getOriginalValueListForComp(String rptSetId, String rptName, String compName, String colName, int fromIndx, int number, String engineKeyword) throws JRScheduleException;

	public List getOriginalValueListForComp(String rptSetId,String rptName,String compName, String colName,int fromIndx,int number,boolean bIncludeNull,String engineKeyword) throws JRScheduleException;

	public List getCurrentValueListForComp(String rptSetId, String rptName, String compName, String colName, int fromIndx, int number, String engineKeyword) throws JRScheduleException;

	public List getCurrentValueListForComp(String rptSetId, String rptName, String compName, String colName, int fromIndx, int number, boolean bIncludeNULL, String engineKeyword) throws JRScheduleException;

	/**
	 * Returns an int SQL type for a column of a data set; getResourceSqlTypeForComp does the same
	 * for a component.
	 */
	public int getResourceSqlTypeForDataset(String rptSetId, String rptName, String datasetName, String colName, String engineKeyword) throws JRScheduleException;

	/**
	 * canGoUp, canGoDown and the getGo* queries share one address: section name, group tree index
	 * and an int[][] of group node indexes, the same shape BrowseInfo carries.
	 */
	public boolean canGoUp(String rptSetId, String rptName, String engineKeyword, String sectionName, int groupTreeIndex, int[][] groupNodeIndex) throws JRScheduleException;

	public boolean canGoDown(String rptSetId, String rptName, String engineKeyword, String sectionName, int groupTreeIndex, int[][] groupNodeIndex) throws JRScheduleException;

	/**
	 * branchIndex appears only here and in getGoDownValues, which pairs with getGoDownBranches
	 * below.
	 */
	public BrowseInfo[] getGoToValues(String rptSetId, String rptName, String engineKeyword, String sectionName, int groupTreeIndex, int[][] groupNodeIndex, int branchIndex) throws JRScheduleException;

	public BrowseInfo[] getGoDownBranches(String rptSetId, String rptName, String engineKeyword, String sectionName, int groupTreeIndex, int[][] groupNodeIndex) throws JRScheduleException;

	public BrowseInfo[] getGoDownValues(String rptSetId, String rptName, String engineKeyword, String sectionName, int groupTreeIndex, int[][] groupNodeIndex, int branchIndex) throws JRScheduleException;

	public BrowseInfo[] getGoUpValues(String rptSetId, String rptName, String engineKeyword, String sectionName, int groupTreeIndex, int[][] groupNodeIndex) throws JRScheduleException;

	public boolean isArray(String rptSetId, String rptName, String datasetName, String colName, String engineKeyword) throws JRScheduleException;

	public JetRptObject getObjectByInstName(String rptSetId, String rptName, String compName, String engineKeyword) throws JRScheduleException;

	/**
	 * Top-N and bottom-N take a component, a group tree index, a column and an int count, and
	 * return DbValue arrays.
	 */
	public DbValue[] getTopNValues(String rptSetId, String rptName, String engineKeyword, String compName, int groupTreeIndex, String colName, int topN) throws JRScheduleException;

	public DbValue[] getBottomNValues(String rptSetId, String rptName, String engineKeyword, String compName, int groupTreeIndex, String colName, int bottomN) throws JRScheduleException;

	public JetRptReport getReport(String rptSetId, String rptName, String engineKeyword) throws JRScheduleException;

	public String getCSSFileName(String rptSetId, String rptName) throws JRScheduleException;

	/**
	 * This overload targets one data set of one report; the single-argument overload below takes
	 * only the report set id.
	 */
	public ReportRst refresh(String rptSetId, String mainRptName, String dataSetName, String engineKeyword) throws JRScheduleException;

	public ReportRst refresh(String rptSetId) throws JRScheduleException;

	public boolean isBaseOnBusinessLogic(String rptSetId, String rptName, String engineKeyword, String compName) throws JRScheduleException;

	public void toBusinessCubeComp(String rptSetId, String rptName, String compName, String engineKeyword) throws JRScheduleException;

	public boolean canConvertToRC(String rptSetId, String rptName, String compName, String engineKeyword) throws JRScheduleException;

	/**
	 * Generic action entry: op is an int code and params a Hashtable, both read by the
	 * implementation, and no checked exception is declared.
	 */
	public ReportRst doAction(int op, Hashtable params);

	public boolean isBlankDataComponent(String rptSetId, String rptName, String compName, String engineKeyword) throws JRScheduleException;

	public DisplayNameInformation getDisplayNameInfomationInDataSet(String rptSetId, String rptName, String dataSetName, String engineKeyword) throws JRScheduleException;

	public DisplayNameInformation getDisplayNameInfomationInComponent(String rptSetId, String rptName, String compName, String engineKeyword) throws JRScheduleException;

	public IntKeyHashtable getTableDisplayNameInfomationInComponent(String rptSetId, String rptName, String compName, String engineKeyword) throws JRScheduleException;

	public DrillPathInfo getDrillPathInfo(String rptSetId, String rptName, String engineKeyword, String dataContainerName) throws JRScheduleException;

	public boolean canReset(String rptSetId, String rptName, String compName, String engineKeyword) throws JRScheduleException;

	/**
	 * Takes an int record number for the whole report set and returns a ReportRst without
	 * declaring a checked exception.
	 */
	public ReportRst setLimitedRecords(String rptSetId, int recordNumber);

	/**
	 * New parameter values come as a raw Map keyed as the implementation defines.
	 */
	public ReportRst changeParameterValues(String rptSetId, Map mParamValue);

	public boolean canConvertToChart(String rptSetId, String rptName, String compName, String engine_keyword) throws JRScheduleException;

	public boolean canConvertToCrosstab(String rptSetId, String rptName, String compName, String engine_keyword) throws JRScheduleException;

	public boolean isMainBandedObject(String rptSetId, String rptName, String compName, String engine_keyword) throws JRScheduleException;

	public BLNode getRefDataElement(String rptSetId, String rptName, String compName, String blColumnName, String engine_keyword) throws JRScheduleException;

	/**
	 * getDataSqlType has two overloads with different orders: this one puts engineKeyword third
	 * and takes a JBusinessLogic, the other takes an int resourceType and puts engineKeyword last,
	 * so String arguments are easy to swap.
	 */
	public int getDataSqlType(String rptSetId, String rptName, String engineKeyword, String blName, BLNode node, JBusinessLogic bl) throws JRScheduleException;

	public String getDataSetName(String rptSetId, String rptName, String engineKeyword, String compName) throws JRScheduleException;

	public String[] getAllAvailableBLColNamesForRsd(String rptSetId, String rptName, String engineKeyword, String dataSetName) throws JRScheduleException;

	public BrowseInfo[] getLogicRootGroup(String rptSetId, String rptName, String engineKeyword, String compName, int groupTreeIndex) throws JRScheduleException;

	public void saveRSD(String rptSetId, boolean compress, String fileName) throws JRScheduleException;

	/**
	 * goToDetail, goTo, goUp and goDown share one signature: a one-dimensional int[] of group
	 * indexes, a DbValue[] of values, Properties and error listeners; note the int[] here against
	 * the int[][] of the browse queries.
	 */
	public ReportRst goToDetail(String rptSetId, String rptName, String engineKeyword, String compName, int groupTreeIndex, int[] groupIndexes, DbValue[] values, Properties props, EngineErrorListener[] engineErrListeners);

	public ReportRst goTo(String rptSetId, String rptName, String engineKeyword, String compName, int groupTreeIndex, int[] groupIndexes, DbValue[] values, Properties props, EngineErrorListener[] engineErrListeners);

	public ReportRst goUp(String rptSetId, String rptName, String engineKeyword, String compName, int groupTreeIndex, int[] groupIndexes, DbValue[] values, Properties props, EngineErrorListener[] engineErrListeners);

	public ReportRst goDown(String rptSetId, String rptName, String engineKeyword, String compName, int groupTreeIndex, int[] groupIndexes, DbValue[] values, Properties props, EngineErrorListener[] engineErrListeners);

	public QueryCategory getQueryCategory(String rptSetId, String dataSourceName, String queryName) throws JRScheduleException;

	public DisplayName[] getColNamesForConditionFormat(String reportId, String rptName, String engineKeyword, String fieldName) throws JRScheduleException;

	/**
	 * The overload below narrows the same lookup by an object name and a property name.
	 */
	public DisplayName[] getFlyFormulaDisplayNames(String reportId, FlyResourceScope scope) throws JRScheduleException;

	public DisplayName[] getFlyFormulaDisplayNames(String reportId, FlyResourceScope scope, String objName, String propName) throws JRScheduleException;

	/**
	 * Fly resources are addressed by scope and a qualified display name: remove returns a BLNode,
	 * add calls return a DisplayName, and modify calls take the old qualified name and a new
	 * DisplayName and return a ReportRst.
	 */
	public BLNode removeFlyResource(String reportId, FlyResourceScope scope, String rscQulifiedDisplayName) throws JRScheduleException;

	public DisplayName addFlyFormula(String reportId, FlyResourceScope scope, FlyFormulaInfo fmlInfo) throws JRScheduleException;

	public DisplayName addFlyMeasure(String reportId, FlyResourceScope scope, FlyMeasureInfo measureInfo) throws JRScheduleException;

	public ReportRst modifyFlyFormula(String reportId, FlyResourceScope scope, String oriQulifiedDisplayName, FlyFormulaInfo fmlInfo, DisplayName displayName) throws JRScheduleException;

	public ReportRst modifyFlyMeasure(String reportId, FlyResourceScope scope, String oriQulifiedDisplayName, FlyMeasureInfo measureInfo, DisplayName displayName) throws JRScheduleException;

	public FlyFormulaInfo getFlyFormulaInfo(String reportId, FlyResourceScope scope, String rscQulifiedDisplayName) throws JRScheduleException;

	public FlyMeasureInfo getFlyMeasureInfo(String reportId, FlyResourceScope scope, String rscQulifiedDisplayName) throws JRScheduleException;

	/**
	 * Both checks return a boolean; checkFlyFormulaSyntax also takes the qualified display name of
	 * the formula being checked.
	 */
	public boolean checkFlyResourceName(String reportId, FlyResourceScope scope, String displayName) throws JRScheduleException;

	public boolean checkFlyFormulaSyntax(String reportId, FlyResourceScope scope, String expression, String qualifyDisplayName) throws JRScheduleException;

	public ExtParameterChangedListener getParamValueChangeListener(String rptSetId) throws JRScheduleException;

	public void setCurrentValues(String rptSetId, String rptName, String engineKeyword, String compName, List values) throws JRScheduleException;

	public DrillFilterInfo getDrillFilterInfo(String rptSetId, String rptName, String engineKeyword, String dcName) throws JRScheduleException;

	public ParameterFormEnv getParameterFormEnv(String rptSetId, String rptName, String engineKeyword, String compName) throws JRScheduleException;

	public String[] getDataContainerNames(String rptSetId, String rptName, String engineKeyword, String dataSourceName, String queryName) throws JRScheduleException;

	/**
	 * The filter control is addressed by its instance name here and in getFilterCtrlCurrValues.
	 */
	public void continueRunForFilterControl(String rptSetId, String rptName, String engineKeyword, String filterControlInstName) throws JRScheduleException;

	public String[] getFilterCtrlCurrValues(String rptSetId, String rptName, String engineKeyword, String filterControlInstName) throws JRScheduleException;

	public boolean canForward(String rptSetId, String rptName, String engineKeyword) throws JRScheduleException;

	public boolean canBack(String rptSetId, String rptName, String engineKeyword) throws JRScheduleException;

	/**
	 * Returns a typed List<String>, unlike the raw List and Vector results elsewhere.
	 */
	public List<String> getDirectUsedBlNames(String rptSetId, String rptName, String engineKeyword, String dcName) throws JRScheduleException;

	public int getDataSqlType(String rptSetId, String rptName, String blName, int resourceType, BLNode node, String engineKeyword) throws JRScheduleException;

	/**
	 * This call and getRefDataElementWithScope address a BL column by BL name, an int resource
	 * type and a column name.
	 */
	public Hashtable getResouceDefaultProps(String rptSetId, String rptName, String blName, int resourceType, String blColName, String engineKeyword) throws JRScheduleException;

	public BLNode getRefDataElementWithScope(String rptSetId, String rptName, String blName, int resourceType, String blColName, String engineKeyword) throws JRScheduleException;

	/**
	 * Takes a Map named mBlName next to the id and returns a raw List.
	 */
	public List getAllBLNames(String rptSetId, Map mBlName) throws JRScheduleException;

	public String getRCNameForComp(String rptSetId, String rptName, String compName, String engineKeyword) throws JRScheduleException;

	public String getUsableRCNameForComp(String rptSetId, String rptName, String compName, String engineKeyword) throws JRScheduleException;

	public JBusinessLogic getBusinessLogicFromName(String rptSetId, String rptName, String blName, String engineKeyword) throws JRScheduleException;

	/**
	 * Overload of resumeRunReport that takes parameter values as a Hashtable instead of a join
	 * path.
	 */
	public ReportRst resumeRunReport(int sceneId, Hashtable paramValues);

	/**
	 * hasDisplayName and the four DispName lookups below (sort, search, filter, drill) are all
	 * scoped to one data set, and the four return raw Hashtables.
	 */
	public boolean hasDisplayName(String rptSetId, String rptName, String engineKeyword, String dataSetName) throws JRScheduleException;

	public Hashtable getSortDispName(String rptSetId, String rptName, String dataSetName, String engineKeyword) throws JRScheduleException;

	public Hashtable getSearchDispName(String rptSetId, String rptName, String dataSetName, String engineKeyword) throws JRScheduleException;

	public Hashtable getFilterDispName(String rptSetId, String rptName, String dataSetName, String engineKeyword) throws JRScheduleException;

	public Hashtable getDrillDispName(String rptSetId, String rptName, String dataSetName, String engineKeyword) throws JRScheduleException;

	public void save(String rptSetId, boolean saveFilter, boolean saveSort) throws JRScheduleException;

	public void saveCatalogAs(String rptSetId, String fileName) throws JRScheduleException;

	public String[] getUsedDataSets(String rptSetId, String rptName, String engineKeyword) throws JRScheduleException;

	/**
	 * Takes an array of data set names, the kind getUsedDataSets returns, and returns report names
	 * as a String array.
	 */
	public String[] getRelevantReports(String rptSetId, String[] dataSetNames) throws JRScheduleException;

	public ReportRst refreshReport(String rptSetId, String rptName) throws JRScheduleException;

	/**
	 * closeReportSheets and removeReportSheets take sheet names and return a ReportRst, while
	 * closeReport takes only the id and returns nothing.
	 */
	public ReportRst closeReportSheets(String rptSetId, String[] rptNames) throws JRScheduleException;

	public void closeReport(String rptSetId) throws JRScheduleException;

	public ReportRst removeReportSheets(String rptSetId, String[] rptNames) throws JRScheduleException;

	public int getResourceSqlTypeForComp(String rptSetId, String rptName, String compName, String colName, String engineKeyword) throws JRScheduleException;

	public String[] getSubEngineKeyword(String rptSetId, String rptName) throws JRScheduleException;

	public boolean isAlphabeticOrder(String rptSetId, String rptName, String dataSetName, String engineKeyword) throws JRScheduleException;

	public JBusinessLogic getBusinessLogic(String rptSetId, String rptName, String engineKeyword,String dataSetName) throws JRScheduleException;

	public ReportStatus getReportStatus(String rptSetId, String rptName) throws JRScheduleException;

	/**
	 * Takes a component name but no values, and declares no checked exception.
	 */
	public ReportRst changeParameterFormValues(String rptSetId, String rptName, String engineKeyword, String compName);

	public ReportRst stopLayout(String rptSetId, String rptName);

	public boolean isNoRecordForDetailDataContainer(String rptSetId, String rptName) throws JRScheduleException;

	/**
	 * The pre-filter of one component; canDoPreFilter is its boolean check, and
	 * getAllPreFilterInfo lists pre-filters by BL name only.
	 */
	public IExpressionInfo getPreFilter(String rptSetId, String rptName, String compName, String engineKeyword) throws JRScheduleException;

	public boolean canDoPreFilter(String rptSetId, String rptName, String compName, String engineKeyword) throws JRScheduleException;

	/**
	 * getValueList has three overloads: this one by BL name and column, the next by a DisplayName
	 * with an int record number, and a later one by BL name without report or engine keyword.
	 */
	public List<DbValue> getValueList(String rptSetId, String rptName, String engineKeyword, String compName, String blName, String blColumnName, boolean isDistinct) throws JRScheduleException;

	public List<DbValue> getValueList(String rptSetId, String rptName, String engineKeyword, String compName, DisplayName resourceInfo, boolean isDistinct, int recNumber) throws JRScheduleException;

	public void setSortMemorySize(String rptSetId, int size) throws JRSInvalidParameterException;

	public String[] getAllDataContainerNames(String rptSetId, String rptName, String engineKeyword) throws JRScheduleException;

	public Vector getConditionalFormatInfos(String reportId, String rptName, String engineKeyword, String fieldName) throws JRScheduleException;

	public DisplayName[] getFlyMeasureDisplayNames(String reportId, FlyResourceScope scope) throws JRScheduleException;

	public boolean isUsedFlyResource(String reportId, FlyResourceScope scope, String rscQulifiedDisplayName) throws JRScheduleException;

	/**
	 * Like stopLayout, takes only the id and report name and declares no checked exception; here
	 * the id is named reportId.
	 */
	public ReportRst relayout(String reportId, String rptName);

	/**
	 * Same arguments as getRefDataElementWithScope.
	 */
	public BLNode getRefDataElementFromUnv(String rptSetId, String rptName, String blName, int resourceType, String blColName, String engineKeyword) throws JRScheduleException;

	public IExpressionInfo[] getAllPreFilterInfo(String rptSetId, String blName) throws JRScheduleException;

	/**
	 * The overload below drops the column name and looks up by BL name alone.
	 */
	public ResourceListInfo getAvailableRscNames(String rptSetId, String blName, String blColumnName) throws JRScheduleException;

	public ResourceListInfo getAvailableRscNames(String rptSetId, String blName) throws JRScheduleException;

	public String getBlDisplayName(String rptSetId, String blName) throws JRScheduleException;

	public List<DbValue> getValueList(String rptSetId, String blName, String blColumnName, boolean isDistinct) throws JRScheduleException;

	/**
	 * Returns an expression factory for one BL name within the report set.
	 */
	public IExpressionFactory getIExpFactory(String rptSetId, String blName) throws JRScheduleException;

	public Vector getReportUsedRCName(String rptSetId, String rptName, String engineKeyword) throws JRScheduleException;

	/**
	 * Same arguments as getReportUsedRCName, both returning a raw Vector.
	 */
	public Vector getRCNameForUsedDataSet(String rptSetId, String rptName, String engineKeyword) throws JRScheduleException;
}
