package jet.rptservice.api.design;

import jet.rptservice.design.ReportRst;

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

	public String getReportId();

	public JREngine getJREngine(String rptSetId);

	public Communicator getCommunicator(String rptSetId, String rptName);

	public ReportRst openReport(Hashtable params);

	public void clearUndoRedoStack(String rptSetId);

	public boolean canUndo(String rptSetId);

	public boolean canRedo(String rptSetId);

	public ReportRst redo(String rptSetId);

	public ReportRst undo(String rptSetId);

	public ReportRst activeReportSheet(String rptSetId, String rptName);

	public ReportRst openReportSheets(String rptSetId, String[] rptNames, int curIndex, Map runtimeInfos);

	public ReportRst openReRunReport(Hashtable params);

	public ReportRst openBurstingRSDReport(Hashtable params);

	public ReportRst openLinkReport(Hashtable params);

	public ReportRst openDetailReport(Hashtable params);

	public Map getParameters(String rptSetId) throws JRSInvalidParameterException;

	public void clearDetailEngine(String rptSetId, String rptName, String fieldName);

	public ReportRst runReportForRsd(String rptSetId);

	public Vector getParameter(Hashtable params);

	public JetRptReportSet getReportSetById(String rptSetId);

	public JetRptReportSet getReportSetByName(String rptSetName);

	public Vector getReportSheetNames(String rptSetName);

	public Vector getReportSheetNames(String rptSetName, int rptStatus);

	public Hashtable getReportSheetInfo(String rptSetName);

	public ReportInfo[] getRuntimeReportSheetInfo(String rptSetId);

	public Vector getDataContainers(String rptSetId, String rptName);

	public Vector getAvailableMappingNames(String rptSetId, String rptName, String compName);

	public Vector getColNameOnDataContainer(String reportId, String rptSheetName, String dataContainerName);

	public Vector getFieldValues(String rptSetId, String rptName, String compName);

	public ReportRst exportTo(Hashtable params);

	public String[] getAvailableDrillMappingName(String rptSetId, String rptName, JetRptObject o);

	public boolean checkInsertDbfield(String rptSetId, String rptName, String compName, String dhtmlVName, String qualifyName);

	public Hashtable getAvailableDrillBLName(String rptSetId, String rptName, JetRptObject o);

	public HierarchyInfo[] getHierarchy(JetRptObject o);

	public String[] getMappingNamesInDataSet(String rptSetId, String rptName, String dataSetName, String engineKeyword) throws JRScheduleException;

	public String[] getMappingNamesInDataSetForFilter(String rptSetId, String rptName, String dataSetName, boolean includeSumary, String engineKeyword) throws JRScheduleException;

	public String[] getMappingNamesInComponentForFilter(String rptSetId, String rptName, String compName, boolean includeSummary,String engineKeyword) throws JRScheduleException;

	public String[] getMappingNamesInComponent(String rptSetId, String rptName, String compName,String engineKeyword) throws JRScheduleException;

	public boolean isDbFiled(String rptSetId, String dataSetName, String mappingName);

	public boolean isFormula(String rptSetId, String dataSetName, String mappingName);

	public String[] getAvailableSumNamesForGroup(String rptSetId, String dataSetName, String compName);

	public String[] getAllSumMappingName(String rptSetId, String rptName, String dataSetName, String engineKeyword) throws JRSInvalidParameterException;

	public Vector getBrowseSortRange(String rptSetId, String rptName, String engineKeyword, String sectionName) throws JRScheduleException;

	public Vector getBrowseSortByOtherRange(String rptSetId, String rptName, String engineKeyword, String groupPanelName) throws JRScheduleException;

	public IExpression getIExpression(String rptSetId, String compName) throws ConditionException;

	public IExpression getIExpressionForBrowseAction(String rptSetId, String rptName, String engineKeyword, String compName) throws JRSInvalidParameterException;

	public JetRptSortContainer getSortContainerForBrowseAction(String rptSetId, String rptName, String engineKeyword, String compName) throws JRSInvalidParameterException;

	public Vector getRptDbFieldMappingNames(String rptSetId, String rptName, String engineKeyword) throws JRScheduleException;

	public Vector getUsedDataSet(String rptSetId, String rptName, String engineKeyword) throws JRScheduleException;

	public String[] getFormatTypes(String rptSetId, String rptName, JetRptField field);

	public ReportRst nextRecordForDetail(String rptSetId, String rptName);

	public ReportRst prevRecordForDetail(String rptSetId, String rptName);

	public boolean hasNextRecordForDetail(String rptSetId, String rptName);

	public boolean hasPrevRecordForDetail(String rptSetId, String rptName);

	public String[] getDatasetNames(String reportsetId, String rptName, String engineKeyword) throws JRScheduleException;

	public Vector getDhtmlViews(String reportsetId, String rptName, String datasetName, String engineKeyword) throws JRScheduleException;

	public String getSelectNValue(JetRptObject o);

	public String getSelectTypeValue(JetRptObject o);

	public int getSelectTypeIntValue(JetRptObject o);

	public Vector getSelectTypeKeys(JetRptObject o);

	public String getSelectStartPositionValue(JetRptObject o);

	public JetRptCTAggInfo getAggInfo(JetRptCTCrossTab crosstab, int aggFieldIndex);

	public ReportRst resumeRunReport(int sceneId, String joinPath);

	public String getDataSourceName( );

	public String getQueryName( );

	public String getBLName( );

	public int getDataResourceType( );

	public boolean equals( Object obj );

	public String toString( );

	public int hashCode();

}
