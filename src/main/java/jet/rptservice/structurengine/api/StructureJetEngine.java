/*
 * Declares the operations a caller runs against a report set's structure. Reports are addressed by
 * name, and their data containers by a second name. Reads hand back DataFragment, List, Map or
 * ResultSetProvidor values, while calls that change state return an SRptSetActionResult. Most
 * calls surface failure as JRScheduleException; getDetailResult throws DSException and
 * JRStopEngineException instead, and getDataContainerDataInfo throws DSException as well. Fly
 * formulas and measures are added within a FlyResourceScope and are then referred to by a
 * qualified display name string in that same scope.
 */
package jet.rptservice.structurengine.api;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import jet.JRStopEngineException;
import jet.dataengine.api.DSException;
import jet.dataengine.api.expression.tuple.IBooleanExpression;
import jet.dataservice.api.adapter.AdapterInfo;
import jet.dataservice.api.adapter.DataFragment;
import jet.formula.ParamDesc;
import jet.report.JetRptSortContainer;
import jet.reportLogic.objectInfo.FlyFormulaInfo;
import jet.reportLogic.objectInfo.FlyMeasureInfo;
import jet.reportset.JetRptReport;
import jet.rptservice.api.DataContainerDataInfo;
import jet.rptservice.api.FlyResourceScope;
import jet.rptservice.api.IConditionControlExpander;
import jet.rptservice.api.IDetailInfo;
import jet.rptservice.api.ResultSetProvidor;
import jet.rptservice.api.RptSetDirectInfo;
import jet.rptservice.api.RptSetFullInfo;
import jet.rptservice.api.SRptSetActionResult;
import jet.rptservice.api.design.ActionWithValueInfo;
import jet.rptservice.api.exception.JRScheduleException;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.BLNode;

/**
 * The engine that runs the structure of a report (its data containers) without laying it out.
 */
public interface StructureJetEngine {

	public void close();

	/**
	 * The action is chosen by the int op, and its arguments arrive untyped in params, so caller
	 * and implementation must agree on both outside this signature.
	 */
	public SRptSetActionResult doAction(int op, Hashtable params) throws JRScheduleException;

	public DataFragment getData(String rptName, String dcName, AdapterInfo info) throws JRScheduleException;

	/**
	 * This is the data read here that lets DSException pass alongside JRScheduleException.
	 */
	public List<DataContainerDataInfo> getDataContainerDataInfo(String rptName, String dcName) throws JRScheduleException, DSException;

	public DataFragment getValueList(String rptName, String dcName, int valueListType, AdapterInfo info) throws JRScheduleException;

	public DataFragment getFilterControlValueList(String rptName, String filterControlName, String colName, boolean includeNull, AdapterInfo info) throws JRScheduleException;

	public boolean canUndo();

	public boolean canRedo();

	public boolean canForward(int filterControlType);

	public boolean canBack(int filterControlType);

	public SRptSetActionResult undo() throws JRScheduleException;

	public SRptSetActionResult redo() throws JRScheduleException;

	public SRptSetActionResult refresh() throws JRScheduleException;

	public SRptSetActionResult changeParameterValues(String[] paramNames) throws JRScheduleException;

	public SRptSetActionResult changeExternalEnv(String rptName, String[] influenceDcName, boolean isInfluenceMetadata) throws JRScheduleException;

	/**
	 * The parent side arrives as three pieces: its parameter buffer keyed by name, the names
	 * modified there, and its JetUUniverse.
	 */
	public SRptSetActionResult changeLinkReportValues( ActionWithValueInfo valueInfo,Map<String, ParamDesc> parentParamBuff, String[] modifiedParamNames, JetUUniverse parentEnv) throws JRScheduleException;

	public void closeData(String rptName, String dcName);

	public JetRptReport getReport(String rptName);

	public void init() throws JRScheduleException;

	public Map<String, IBooleanExpression> getBrowseFilters(String rptName);

	public Map<String, JetRptSortContainer> getBrowseRptSortContainers( String rptName);

	public List<String> getFilterCtrlCurrValues(String rptName, String fcName);

	public ResultSetProvidor getDetailResult(String rptName, String dcName, IDetailInfo info) throws DSException, JRStopEngineException;

	public RptSetDirectInfo getRptSetDirectInfo();

	public RptSetFullInfo getRptSetFullInfo();

	public void clearUndoRedoStack();

	/**
	 * The three flags are independent booleans, so filters, sorts and on-screen filters can each
	 * be saved or skipped on their own.
	 */
	public void saveBrowseInfo(boolean saveFilter, boolean saveSort, boolean saveOnScreenFilter);

	public FlyFormulaInfo addFlyFormula(FlyResourceScope scope, FlyFormulaInfo fmlInfo) throws JRScheduleException;

	public FlyMeasureInfo addFlyMeasure(FlyResourceScope scope, FlyMeasureInfo measureInfo) throws JRScheduleException;

	/**
	 * Takes the same scope and qualified display name that modifyFlyFormula, modifyFlyMeasure and
	 * removeFlyResource take.
	 */
	public boolean isUsedFlyResource(FlyResourceScope scope, String rscQulifiedDisplayName) throws JRScheduleException;

	public SRptSetActionResult modifyFlyFormula(FlyResourceScope scope, String rscQulifiedDisplayName, FlyFormulaInfo fmlInfo) throws JRScheduleException;

	public SRptSetActionResult modifyFlyMeasure(FlyResourceScope scope, String rscQulifiedDisplayName, FlyMeasureInfo measureInfo) throws JRScheduleException;

	/**
	 * Returns a BLNode instead of an action result, unlike the two modify calls.
	 */
	public BLNode removeFlyResource(FlyResourceScope scope, String rscQulifiedDisplayName) throws JRScheduleException;

	public IConditionControlExpander getConditionCtrlExpander(String rptName);

}
