package jet.rptservice.structurengine.action;

import com.mirevo.security.api.Permissions;
import com.mirevo.validation.ValidationContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import jet.dataengine.api.DSException;
import jet.reportLogic.action.ActionException;
import jet.dataengine.api.expression.ConditionException;
import jet.report.JetRptFilterControl;
import jet.reportLogic.action.ActionResultInfo;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.service.ActionResult;
import jet.reportLogic.service.DataContainerActionResult;
import jet.reportLogic.service.DataSetActionResult;
import jet.reportset.JetRptReport;
import jet.controls.JetObject;
import jet.exception.ParseFormulaFailedException;
import jet.report.JetRptDataContainer;
import jet.report.JetRptObject;
import jet.report.onTheFlyFormula.JetRptFlyFormula;
import jet.report.onTheFlyFormula.JetRptFlyMeasure;
import jet.reportLogic.objectLogic.DisplayNameAlreadyExistsException;
import jet.reportLogic.objectLogic.resourceLogic.DataContainerInfoFactory;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.api.infocenter.InfoCenterProvider;
import jet.reportLogic.objectInfo.FlyFormulaInfo;
import jet.reportLogic.objectInfo.FlyMeasureInfo;
import jet.rptservice.api.FlyResourceScope;
import jet.rptservice.design.AbstractActionExecutor;
import jet.rptservice.design.AbstractActionRst;
import jet.rptservice.design.ActionParameter;
import jet.rptservice.design.ActionParser;
import jet.rptservice.design.BackupDataSetInfo;
import jet.rptservice.structurengine.engine.SReportViewEngine;
import jet.rptservice.structurengine.engine.SRptSetEngine;
import jet.rptservice.structurengine.engine.infocenter.SDataSetCenter;
import jet.rptservice.structurengine.engine.infocenter.SReportViewCenter;
import jet.rptservice.util.ReportTemplateDirectParseTool;
import jet.rptservice.util.ReportTools;
import jet.rptservice.util.Tools;
import jet.universe.JetUUniverse;

/**
 * Runs a design action on a view of the structure engine: the action edits the view's template,
 * the view's engine takes the changed template, and the data sets are compared with their state
 * before the action.
 */
public class SActionExecutor extends AbstractActionExecutor {

	/** The copy of the view taken before the action. */
	protected JetRptReport oriView = null;

	private SRptSetEngine rptSetEngine;

	/** The engine of the view the action was sent to. */
	private SReportViewEngine viewEngine;

	public SActionExecutor(ActionParameter actionParameter, SRptSetEngine setEngine) {
		super(actionParameter);
		this.rptSetEngine = setEngine;
		getReportSetInfo();
	}

	/**
	 * op 0 takes the undo view center and op 1 the redo one; any other op the center of the view
	 * named by view_name.
	 */
	private void getReportSetInfo() {
		String reportName = (String) props.get("rpt_name");
		String viewName = actionParam.getViewName();
		viewEngine = rptSetEngine.getReportViewEngine(reportName, viewName);
		SReportViewCenter mainViewCenter = viewEngine.getReportViewCenter();
		int op = actionParam.getOp();
		if (op == 0)
			rptViewCenter = mainViewCenter.getActionManager().getUndoActionRVC();
		else if (op == 1)
			rptViewCenter = mainViewCenter.getActionManager().getRedoActionRVC();
		else
			rptViewCenter = mainViewCenter;
		report = rptSetEngine.getReportEngine(rptViewCenter.getRptName()).getReport();
		view = rptViewCenter.getOriReportView();
		am = mainViewCenter.getActionManager();
		// actionEnv is 1 only when is_studio_env is present and parses as true.
		String envStr = (String) props.get("is_studio_env");
		actionEnv = envStr == null ? 0 : (Tools.parseBoolean(envStr, false) ? 1 : 0);
	}

	/**
	 * The formula named oldDisplayName changed in the view (as the design service's modifyFlyFormula does);
	 * each data container showing it gets its whole data again.
	 */
	public SActionRst doModifyFlyFormula(FlyResourceScope scope, String oldDisplayName, FlyFormulaInfo fmlInfo) throws JRScheduleException {
		beforeAction();
		JetRptFlyFormula fml = null;
		try {
			fml = ObjectLogicFactory.getOnTheFlyFormulaMeasureLogic().modifyOnTheFlyFormula(
					ReportTools.generateScope(view, getUniverse(), scope), oldDisplayName, fmlInfo.getDisplayName(), fmlInfo.getFormulaExpression());
		} catch (ParseFormulaFailedException e) {
			throw new JRScheduleException(e);
		} catch (DisplayNameAlreadyExistsException e) {
			throw new JRScheduleException(e);
		}
		return afterFlyChange(fml.getBLQualifyName());
	}

	/**
	 * The measure named oldDisplayName changed in the view (as the design service's modifyFlyMeasure does);
	 * each data container showing it gets its whole data again.
	 */
	public SActionRst doModifyFlyMeasure(FlyResourceScope scope, String oldDisplayName, FlyMeasureInfo measureInfo) throws JRScheduleException {
		beforeAction();
		JetRptFlyMeasure mea = null;
		try {
			mea = ObjectLogicFactory.getOnTheFlyFormulaMeasureLogic().modifyOnTheFlyMeasure(ReportTools.generateScope(view, getUniverse(), scope),
					oldDisplayName, measureInfo.getDisplayName(), measureInfo.getBasedQualifyDisplayName(), measureInfo.getAggFunctionName());
		} catch (DisplayNameAlreadyExistsException e) {
			throw new JRScheduleException(e);
		}
		return afterFlyChange(mea.getBLQualifyName());
	}

	/** The result of a changed formula or measure on the fly: each data container showing it (by its qualified name) gets its whole data again. */
	private SActionRst afterFlyChange(String blQualifyName) throws JRScheduleException {
		List<ActionResultInfo> vComp = new ArrayList<ActionResultInfo>();
		Vector dcs = new Vector();
		ObjectLogicFactory.getBasicComponentLogic().getAllPosterityComponentByClass(view, JetRptDataContainer.class, dcs);
		for (Object dc : dcs)
			if (DataContainerInfoFactory.newInstance().createDataContainerInfo((JetRptObject) dc, true, false).getBlColumnNames(true).contains(blQualifyName))
				vComp.add(new ActionResultInfo((JetObject) dc));
		SActionRst rst = (SActionRst) genActionRst(vComp, rptViewCenter.getRptName(), rptViewCenter.getViewName());
		cleanUpEnvironment();
		return rst;
	}

	@Override
	protected void prepareLocalEnv() {
		// The action works on the view; the copy taken before keeps what it was, named as the view.
		oriView = ObjectLogicFactory.getReportLogic().deepDupReportWithName(rptViewCenter.getOriReportView());
		oriView.createNamingSystem();
	}

	@Override
	protected void cleanUpEnvironment() {
		if (oriView != null)
			oriView.clearReport();
	}

	@Override
	protected void beforeAction() {
		// The data sets and the data container tree are backed up before the action changes them.
		backupEnvironment(rptSetEngine.getInfoCenterProvider());
		if (rptViewCenter.getInitialView() == null)
			rptViewCenter.generateInitialView();
	}

	/** The structure engine works on the business views of the queries. */
	@Override
	protected int getBusinessType() {
		return BUSINESS_VIEW;
	}

	@Override
	protected JetUUniverse getUniverse() {
		return rptSetEngine.getUniverse();
	}

	@Override
	protected InfoCenterProvider getActionInfoCenterProvider() {
		return rptSetEngine.getInfoCenterProvider();
	}

	/**
	 * Container results come from the template edit: the view's engine takes the template parsed
	 * again. Data set results come from comparing each backed-up data set with its center refreshed
	 * against the report engines. Containers come first, then data sets; null when both are empty.
	 */
	@Override
	public ActionResult[] genFinalActionResults(String rptName, String viewName, DataContainerActionResult[] dcars,
			DataSetActionResult[] dsars) throws JRScheduleException {
		SReportViewEngine engine = rptSetEngine.getReportViewEngine(rptName, viewName);
		if (dcars != null && dcars.length > 0) {
			ReportTemplateDirectParseTool tool = new ReportTemplateDirectParseTool(rptSetEngine.getRptSetDirInfo(), rptName);
			tool.directParse();
			engine.resetReportDirectInfo(tool.getReportDirectInfo());
		}

		Hashtable<String, DataSetActionResult> htDsar = dataSetActionRstToHash(dsars);
		String[] rptNames = rptSetEngine.getReportNames();
		for (Iterator<String> it = hmDataSetInfo.keySet().iterator(); it.hasNext();) {
			String dataSetName = it.next();
			BackupDataSetInfo info = hmDataSetInfo.get(dataSetName);
			SDataSetCenter dataSetCenter = rptSetEngine.getDataSetCenter(dataSetName);
			for (int i = 0; i < rptNames.length; i++)
				dataSetCenter.refresh(rptSetEngine.getReportEngine(rptNames[i]));
			if (!info.equalsForRawData(dataSetCenter))
				putDataSetActionRst(htDsar, new DataSetActionResult(dataSetName, 3, 3));
			else if (!info.equalsForCube(dataSetCenter))
				putDataSetActionRst(htDsar, new DataSetActionResult(dataSetName, 3, 1));
		}

		ArrayList<ActionResult> al = new ArrayList<ActionResult>();
		if (dcars != null && dcars.length > 0)
			al.addAll(Arrays.asList(dcars));
		if (!htDsar.isEmpty())
			al.addAll(htDsar.values());
		return al.isEmpty() ? null : al.toArray(new ActionResult[0]);
	}

	@Override
	protected AbstractActionRst genActionRst(List<ActionResultInfo> vComp, String rptName, String viewName)
			throws JRScheduleException {
		return new SActionRst(vComp, this, rptName, viewName, oriView, dcNodeRoot, hmDataSetInfo,
				rptSetEngine.getInfoCenterProvider());
	}

	@Override
	protected Vector LinkToDetail() throws ActionException {
		throw new UnsupportedOperationException("not written yet");
	}

	@Override
	protected Vector changeRptStyle() throws ActionException, JRScheduleException {
		throw new UnsupportedOperationException("not written yet");
	}

	@Override
	protected List<String> getClearFCNames(JetRptFilterControl fc, List value)
			throws ConditionException, DSException, JRScheduleException {
		return viewEngine.getShouldClearFCs(fc, value);
	}

	/**
	 * The business view names the action reaches must be visible to the user; an action that
	 * reaches none has nothing to check.
	 */
	@Override
	protected List<ValidationContext> genValidationContexts(ActionParser parser) {
		List<ValidationContext> list = new ArrayList<ValidationContext>();
		String[] accessBlNames = parser.getAccessBlName();
		if (accessBlNames != null && accessBlNames.length > 0)
			list.add(genNormalaBlSecurityValidationContext(rptSetEngine.getEngineEnv().getUserName(),
					rptSetEngine.getReportSet(), accessBlNames, Permissions.P_VISIBLE));
		return list;
	}
}
