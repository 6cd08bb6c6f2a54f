/*
 * Turns one report design request into edits on a report template. execute calls the subclass hook
 * beforeAction, then doAction gives one fresh action group vector to the four shared edit services
 * and switches on the op code to a single private handler; op 125 instead runs each sub-action in
 * turn, swapping props for that sub-action's parameters and merging the results. Every handler
 * reads string-keyed inputs from props, resolves component names with view.nameToObject, and calls
 * a service with am, report and rptViewCenter, returning a Vector of ActionResultInfo. execute
 * then wraps those results with genActionRst, runs cleanUpEnvironment, and lets afterAction reset
 * the condition-control cache of data containers the edit touched. validateAction is a separate
 * entry point that checks security, then refuses removals whose resources a browse filter or
 * browse sort still uses.
 */
package jet.rptservice.design;
import com.mirevo.util.JRLog;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import jet.dataengine.api.expression.ConditionException;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptObject;
import jet.report.JetRptSectionObject;
import jet.report.table.JetRptNewTable;
import jet.report.tabular.JetRptTabular;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.ActionException;
import jet.reportLogic.action.ActionResultInfo;
import jet.reportLogic.service.ActionManagerForService;
import jet.reportLogic.service.ActionResult;
import jet.reportLogic.service.ActionTool;
import jet.reportLogic.service.CreateObjectService;
import jet.reportLogic.service.DataContainerActionResult;
import jet.reportLogic.service.DataSetActionResult;
import jet.reportLogic.service.EditObjectPropertyService;
import jet.reportLogic.service.EditObjectService;
import jet.reportLogic.service.InsertObjectService;
import jet.reportLogic.service.RemoveObjectService;
import jet.reportLogic.service.ReportActionResult;
import jet.reportLogic.service.ReportSetActionResult;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptservice.api.IActionParameter;
import jet.rptservice.api.IBusinessValue;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.api.infocenter.IDataSetCenter;
import jet.rptservice.api.infocenter.IReportSetCenter;
import jet.rptservice.api.infocenter.IReportViewCenter;
import jet.rptservice.api.infocenter.InfoCenterProvider;
import jet.rptservice.engine.infocenter.DataContainerNode;
import jet.rptservice.exception.JRSInvalidParameterException;
import jet.rptservice.pub.MappingFieldContainer;
import jet.rptservice.util.MemoryCacheConditionCtrlExpander;
import jet.universe.JetUUniverse;
import jet.util.DbValueComparer;
import java.util.Enumeration;
import jet.dataengine.api.expression.ExpressionToolKit;
import jet.dataengine.api.expression.IExpression;
import jet.report.JetRptCTHdDBField;
import jet.report.JetRptDataContainer;
import jet.report.JetRptGroupHeaderPanel;
import jet.report.JetRptSectionPagePanel;
import jet.report.filter.convert.CvJetExpression;
import jet.report.table.JetRptTableGroup;
import jet.reportLogic.objectInfo.TableGroupParamsInfo;
import jet.reportLogic.objectLogic.JetFilterExpLogic;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.DataSet;
import jet.rptservice.api.IBusinessActionValueInfo;
import jet.rptservice.util.ReportTools;
import jet.universe.businesslogic.DataElementInfo;
import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.naming.PropertyNameConstant;
import jet.report.JetRptDBField;
import jet.report.JetRptDetailPanel;
import jet.report.JetRptField;
import jet.report.JetRptHeaderPanel;
import jet.report.JetRptSystemField;
import jet.report.onTheFlyFormula.Scope;
import jet.report.table.JetRptTableDetail;
import jet.report.table.JetRptTableGroupHeader;
import jet.report.table.JetRptTableHeader;
import jet.reportLogic.objectInfo.CTHdFldInfo;
import jet.reportLogic.objectInfo.CTSumFldInfo;
import jet.rptservice.api.IDataSourceInfo;
import jet.rptservice.util.Tools;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.MeasureInfo;
import jet.util.TreeIterater;
import java.util.Map;
import jet.controls.JetBLColumnable;
import jet.controls.JetColumnable;
import jet.controls.JetProperty;
import jet.dataengine.groupengine.GroupConstant;
import jet.report.JetRptCTAggField;
import jet.report.JetRptFooterPanel;
import jet.report.onTheFlyFormula.JetRptFlyMeasure;
import jet.report.table.JetRptTableFooter;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectLogic.SimpleComponentLogic;
import jet.universe.JetUResourceEntity;
import guitools.toolkit.Unit;
import jet.controls.JetStringList;
import jet.controls.JetUnitNumber;
import jet.report.JRObjectTemplate;
import jet.report.JetRptCTHdLabelField;
import jet.report.chart.JetRptChartPlatform;
import jet.report.navigation.JetRptNavigation;
import jet.report.paragraph.build.JetRptParaReplaceElement;
import jet.report.table.JetRptTableCell;
import jet.report.tabular.JetRptTabularCell;
import jet.reportLogic.builder.CreateDataSetActionBuilder;
import jet.reportLogic.builder.SetDataSetFilterActionBuilder;
import jet.reportLogic.objectInfo.IExpressionInfo;
import jet.reportset.JetRptDataSet;
import jet.universe.JetUDemandQuery;
import jet.util.IntVector;
import chart.ChartDefinition;
import jet.connect.DbValue;
import jet.report.JetRptPageFooterPanel;
import jet.report.JetRptPageHeaderPanel;
import jet.report.JetRptSectionPageFooter;
import jet.report.JetRptSectionPageHeader;
import jet.report.JetRptSortContainer;
import jet.report.table.JetRptTableColumn;
import jet.report.table.JetRptTableRowObject;
import jet.reportLogic.builder.CreateCrossTabActionBuilder;
import jet.reportLogic.objectInfo.CrosstableInfo;
import jet.reportLogic.objectInfo.GroupInfo;
import jet.reportLogic.objectLogic.TabularLogic;
import jet.rptservice.engine.infocenter.GoToInfoCenter;
import chart.properties.ChartPlatformProperties;
import jet.connect.DbColDesc;
import jet.report.JRUnSupportedSpecialTypeException;
import jet.reportLogic.builder.CreateChartActionBuilder;
import jet.reportLogic.builder.CreateSectionObjActionBuilder;
import jet.reportLogic.builder.EditPropertyActionBuilder;
import jet.reportLogic.objectInfo.MultiCompPropsParamInfo;
import jet.reportLogic.objectInfo.SectionObjectInfo;
import jet.reportLogic.objectInfo.TransferChartObjectInfo;
import jet.universe.JetUQueriable;
import jet.universe.businesslogic.JBusinessLogic;
import jet.util.JStringToolKit;
import jet.util.ReportFormat;
import java.awt.Font;
import jet.naming.EnumerationConstant;
import jet.report.JetRptContainer;
import jet.report.JetRptPagePanel;
import jet.report.JetRptPicture;
import jet.report.JetRptReportBody;
import jet.report.JetRptTextBox;
import jet.report.JetRptTextField;
import jet.rptservice.exception.JRSCanNotInsertDataException;
import jet.util.FontSets;
import jet.util.TextBreaker;
import java.sql.Types;
import jet.controls.JetReference;
import jet.report.JetRptRefParameterField;
import jet.report.onTheFlyFormula.JetRptFlyFormula;
import jet.reportLogic.objectInfo.TableInfo;
import java.util.Iterator;
import jet.report.conditionalFormatting.ConditionalFormatable;
import jet.report.ole.JetRptOLEObject;
import jet.report.table.JetRptTableDetailColumn;
import jet.report.table.JetRptTableGroupColumn;
import jet.reportLogic.objectInfo.ConditionalFormatInfo;
import com.mirevo.dataservice.expression.tuple.MultiLogicExpressionImpl;
import com.mirevo.dataservice.expression.tuple.op.AndImpl;
import com.mirevo.datatypes.DataTypeUtils;
import jet.dataengine.api.DSException;
import jet.dataengine.api.expression.ExpressionFactoryCreator;
import jet.dataengine.api.expression.IExpressionFactory;
import jet.dataengine.api.expression.IOperatorFactory;
import jet.dataengine.api.expression.tuple.IBinaryConditionExpression;
import jet.dataengine.api.expression.tuple.IBooleanExpression;
import jet.dataengine.api.expression.tuple.IMultiLogicExpression;
import jet.dataengine.api.expression.tuple.ISingleConditionExpression;
import jet.dataengine.api.expression.tuple.op.IBinaryConditionOperator;
import jet.dataengine.api.expression.tuple.op.IBinaryLogicOperator;
import jet.dataengine.api.expression.tuple.op.IMultiLogicOperator;
import jet.dataengine.api.expression.variable.IConstant;
import jet.dataengine.api.expression.variable.IFormula;
import jet.dataengine.api.expression.variable.IParameter;
import jet.dataengine.api.expression.variable.IReference;
import jet.dataengine.api.expression.variable.IVariableExpression;
import jet.dataengine.api.expression.variable.IVariableList;
import jet.report.JetRptFilterControl;
import jet.report.OnScreenFilter;
import jet.reportLogic.builder.CreateFilterControlActionBuilder;
import jet.reportLogic.builder.CreateNavigationActionBuilder;
import jet.reportLogic.builder.CreateParamFormActionBuilder;
import jet.reportLogic.objectInfo.FilterControlInfo;
import jet.reportLogic.objectInfo.ParamFormInfo;
import jet.rptservice.api.IDrillFilter;
import jet.rptservice.api.exception.JRInvalidActionException;
import jet.universe.JetUDatabase;
import toolkit.db.gui.MappingSQLType;
import com.mirevo.validation.ValidationContext;
import com.mirevo.validation.ValidationException;
import com.mirevo.validation.impl.BasicValidationService;
import java.security.acl.Permission;
import jet.report.JetRptSort;
import jet.report.filter.JetFilterExpression;
import jet.report.filter.convert.CvIExpression;
import jet.report.gmap.JetRptGMap;
import jet.reportLogic.objectInfo.GMapInfo;
import jet.reportLogic.objectLogic.JetFilterExpressionToolKit;
import jet.reportLogic.objectLogic.TableLogic;
import jet.rptservice.design.validation.ActionValidator;
import jet.rptservice.design.validation.BLSecurityValidationContext;
import jet.rptservice.security.AccessController;
import jet.rptservice.security.AccessControllerFactory;
import jet.util.VersionTools;

/**
 * Base for executors that map the op code in an ActionParameter to one edit handler, run it, and
 * turn the resulting ActionResultInfo list into an AbstractActionRst.
 *
 * Runs report design actions whose inputs arrive as string keys in props. Component names are
 * always resolved in view. The top N edits are applied to view, and the drill, pivot, move and
 * group edits are applied to report.
 *
 * Base for executors that read request parameters from props, resolve object names against view,
 * and apply edits to report through services shared by all instances.
 *
 * Base for executors that apply one editing action to a report. Request parameters come from
 * props, names are resolved to objects in view, and changes go through the shared edit services
 * against report.
 *
 * Helpers that look up and copy catalog properties, find or create data sets,
 * and run the table, cell, and component edit actions on the view.
 *
 * Base for report design actions. Each action reads its inputs from props by string key, looks
 * components up by name in view, and applies the edit against report. The service fields are
 * static, so every executor shares them.
 *
 * Runs report-editing actions on a view. Parameters come from props under fixed string keys; the
 * editing services are static and shared by all instances.
 *
 * Runs report design actions, such as editing data sets, z-order, tables,
 * crosstabs, media objects and links, and browsing filters.
 *
 * Services are static and shared by every executor; subclasses supply the security validation
 * contexts.
 */
public abstract class AbstractActionExecutor {
	/**
	 * getBusinessType returns one of these two. getDataSourceInfo maps 1 to data resource type 1
	 * and looks up a query's business logic, and maps 2 to type 2 and looks up a business view.
	 * Any other value gives resource type 0 and no business logic lookup.
	 */
	protected static final int BUSINESS_LOGIC = 1;
	protected static final int BUSINESS_VIEW = 2;
	
	/**
	 * Created once in the static block and used by the handlers that build a new object before
	 * inserting it: group panels, tables, tabular objects and GMaps.
	 */
	private static CreateObjectService creatService = null;

    /**
     * Shared by every executor instance. doAction gives it the current request's action group
     * through setServiceEnv before any handler calls it.
     */
    protected static EditObjectService editService;
	/**
	 * Places prepared objects into parents, either at an index or by flow offset and line type.
	 * processDataSet also uses it to register newly created data sets in the report set.
	 */
	private static InsertObjectService insertService;
	/**
	 * Used by removeComponet, removeDbFields and removeGroupOnSectionObject. setServiceEnv also
	 * gives it the request's action group.
	 */
	private static RemoveObjectService removeService = null;
	/**
	 * Applies property and mark tables to one or more components. Most sort, top N, navigator and
	 * property handlers end with one of its calls.
	 */
	protected static EditObjectPropertyService editPropService = null;
	
	/**
	 * Set once by the constructor. doAction reads its op code and, for op 125, its sub-action list
	 * and its restart-undo flag.
	 */
	protected ActionParameter actionParam = null;
	/**
	 * Action Manager
	 */
	protected ActionManagerForService am = null;
	/**
	 * Report view center
	 */
	protected IReportViewCenter rptViewCenter = null;
	/**
	 * Starts as the request's property table. For op 125 doAction replaces it with each
	 * sub-action's parameters in turn, so a handler always reads the sub-action being run; after
	 * the loop it still holds the last sub-action's table.
	 */
	protected Hashtable props = null;
	/**
	 * Target of the service calls. Never assigned in this class; it stays null unless a subclass
	 * sets it.
	 */
	protected JetRptReport report = null;
	/**
	 * Where handlers resolve component names with nameToObject. A few edits (sorts, top N,
	 * navigator, rename, pre-filter copy) are applied to view rather than report. Never assigned
	 * in this class.
	 */
	protected JetRptReport view = null;
	/**
	 * Never assigned in this class, so it is 0 unless a subclass sets it. When it equals 1,
	 * changeProperties and changeMultiCompProperties treat a missing is_increase_container as
	 * false, and findDataSet reuses data sets under stricter rules.
	 */
	protected int actionEnv = 0;
	
	/**
	 * Filled by backupEnvironment with a clone of the root data container, taken after
	 * prepareLocalEnv has run.
	 */
	protected DataContainerNode dcNodeRoot;
	protected Hashtable<String, MappingFieldContainer> htMFC1;
	/**
	 * Map from data set name to a BackupDataSetInfo built from that data set's center, filled by
	 * backupEnvironment.
	 */
	protected HashMap<String, BackupDataSetInfo> hmDataSetInfo;
	/**
	 * drillBackTo stores a drill value here under the drilled group's index within its container.
	 * It starts null and nothing in this class creates it, so a subclass has to create it before
	 * drillBackTo receives a value_info.
	 */
	protected Hashtable valueInfoForDrillPath = null;
	
	static {
		// The static block runs once when the class loads, so all executors, of every subclass,
		// share these five service objects.
		creatService = new CreateObjectService();
		editService = new EditObjectService();
		insertService = new InsertObjectService();
		removeService = new RemoveObjectService();
		editPropService = new EditObjectPropertyService();
	}
	
	/**
	 * Only captures the parameter and its property table; every other instance field keeps its
	 * initial value here.
	 */
	protected AbstractActionExecutor(ActionParameter actionParameter){
		this.actionParam = actionParameter;
		this.props = actionParam.getProperties();
	}
	
	/**
	 * Abstract hook whose value getDataSourceInfo compares with BUSINESS_LOGIC and BUSINESS_VIEW.
	 */
	protected abstract int getBusinessType();
	
	/**
	 * Runs one request end to end. The order matters: beforeAction prepares subclass state,
	 * doAction edits the template, the optional template save sees the edited report set,
	 * genActionRst reads the names in rptViewCenter, cleanUpEnvironment runs, and only then does
	 * afterAction reset condition-control caches from the report-set part of the result.
	 */
	public AbstractActionRst execute() throws ConditionException,
			ActionException, JRScheduleException {
		this.actionParam.getOp();

		this.beforeAction();

		Vector vComp = null;
		try {
			vComp = this.doAction();
		} catch (JRSInvalidParameterException e) {
			// Only an invalid-parameter failure runs cleanUpEnvironment before being rethrown;
			// other exceptions from doAction leave the method without that call.
			this.cleanUpEnvironment();
			throw e;
		}
		// Handlers such as drillTo or pivotGroupPanel return null when the source component has
		// another type or the input is empty; an empty vector replaces it so genActionRst always
		// gets a list.
		if (vComp == null) {
			vComp = new Vector<ActionResultInfo>();
		}
		
		// Driven by JVM system properties: when saveTemplate is the string true the whole report
		// set is saved through VersionTools, and saveBrowseInfo set to true selects the overload
		// that also receives rptViewCenter.
		if ((System.getProperty("saveTemplate") != null) && (System.getProperty("saveTemplate").equals("true"))) {
			JetRptReportSet reportset = getActionInfoCenterProvider().getRptSetCenter().getRptSet();
			boolean saveBrowseInfo = ((System.getProperty("saveBrowseInfo") != null) && (System.getProperty("saveBrowseInfo").equals("true")));
			if (saveBrowseInfo) {
				VersionTools.saveTemplate(reportset, this.rptViewCenter, "reportset");
			}
			else {
				VersionTools.saveTemplate(reportset);
			}
		}
		
		JRLog.trace(6, "after do action on template, return: " + vComp);

		// The result is tied to the report and view names held by rptViewCenter at this point,
		// before cleanUpEnvironment runs.
		AbstractActionRst rst = this.genActionRst(vComp, this.rptViewCenter
				.getRptName(), this.rptViewCenter.getViewName());

		this.cleanUpEnvironment();
		
		// afterAction receives only the report-set part of the result and returns at once when it
		// is null.
		ReportSetActionResult reportSetRst = rst.getReportSetActionResult();
		this.afterAction(reportSetRst);
		
		return rst;
	}
	
	protected abstract void beforeAction();
	
	/**
	 * Walks the report-set result down to this report and view, then to its data container
	 * results, returning quietly at any missing level. Each container result that is datable and
	 * whose operation code is 2 has the expander reset for its object name. Example: three
	 * container results where only one is datable with operation 2 lead to exactly one
	 * expander.reset call, for that container's name.
	 */
	protected void afterAction(ReportSetActionResult rptSetRst) throws JRScheduleException {
		if (rptSetRst == null) return;
		
		String rptName = this.rptViewCenter.getRptName();
		String viewName = this.rptViewCenter.getViewName();
		ReportActionResult rar = rptSetRst.getReportActionResult(rptName, viewName);
		if (rar == null) return;
		
		DataContainerActionResult[] dcars = rar.getDataContainerActionResults();
		if (dcars == null || dcars.length <=0) {
			return;
		}
		
		MemoryCacheConditionCtrlExpander expander = this.rptViewCenter.getConditionCtrlExpander();
		
		for (int i = 0; i < dcars.length; i++) {
			if (dcars[i].isDatableDataContainer() && dcars[i].getOperation() == 2) {
				expander.reset(dcars[i].getObjectName());
			}
		}
	}
	
	/**
	 * Universe used to resolve databases, resources, business logic and the security file name;
	 * supplied by the subclass.
	 */
	protected abstract JetUUniverse getUniverse();
	
	/**
	 * Provider of the report set center and the per-data-set centers used for lookups, reuse and
	 * registration of data sets.
	 */
	protected abstract InfoCenterProvider getActionInfoCenterProvider();

	public abstract ActionResult[] genFinalActionResults(String rptName, String viewName, DataContainerActionResult[] dcars, DataSetActionResult[] dsars) throws JRScheduleException;

	/**
	 * Called by execute with the handler results, which are never null by then, and the current
	 * report and view names.
	 */
	protected abstract AbstractActionRst genActionRst(List<ActionResultInfo> vComp, String rptName, String viewName) throws JRScheduleException;
	
	/**
	 * Called from backupEnvironment between collecting data set backups and cloning the root data
	 * container.
	 */
	protected abstract void prepareLocalEnv();
	
	protected abstract void cleanUpEnvironment();
	
	/**
	 * Snapshot step: data set centers are captured first, then prepareLocalEnv runs, then the root
	 * data container is cloned, so the clone reflects whatever prepareLocalEnv left in
	 * rptViewCenter.
	 */
	protected void backupEnvironment(InfoCenterProvider provider) {
		this.hmDataSetInfo = this.getBackupDataSetInfo(provider);
		this.prepareLocalEnv();
		this.dcNodeRoot = this.rptViewCenter.getRootDataContainer().cloneIt();
	}
	
	/**
	 * One BackupDataSetInfo per data set name from the report set center. If a name repeats, the
	 * later entry replaces the earlier one in the map; an empty name array gives an empty map.
	 */
	protected HashMap<String, BackupDataSetInfo> getBackupDataSetInfo(InfoCenterProvider provider) {
		HashMap<String, BackupDataSetInfo> hm = new HashMap<String, BackupDataSetInfo>();
		IReportSetCenter rptSetCenter = provider.getRptSetCenter();
		String[] dataSetNames = rptSetCenter.getDataSetNames();
		for(int i = 0; i < dataSetNames.length; i++) {
			IDataSetCenter dataSetCenter = provider.getDataSetCenter(dataSetNames[i]);
			BackupDataSetInfo dsInfo = new BackupDataSetInfo(dataSetCenter);
			hm.put(dataSetNames[i], dsInfo);
		}
		return hm;
	}
	
	/**
	 * Clears the center of every data set named by the report set; a null name array is treated as
	 * no data sets.
	 */
	protected void clearDataSetCenters(InfoCenterProvider provider) {
		IReportSetCenter rptSetCenter = provider.getRptSetCenter();
		String[] dataSetNames = rptSetCenter.getDataSetNames();
		if (dataSetNames != null) {
			for(int i = 0; i < dataSetNames.length; i++) {
				IDataSetCenter dataSetCenter = provider.getDataSetCenter(dataSetNames[i]);
				dataSetCenter.clear();
			}
		}
	}
	
	/**
	 * Indexes results by object name. With two results for the same name the later one replaces
	 * the earlier; a null or empty array gives an empty table.
	 */
	protected Hashtable<String, DataSetActionResult> dataSetActionRstToHash(DataSetActionResult[] dsars) {
		Hashtable<String, DataSetActionResult> ht = new Hashtable<String, DataSetActionResult>();
		if (dsars != null && dsars.length > 0) {
			for(int i = 0; i < dsars.length; i++) {
				ht.put(dsars[i].getObjectName(), dsars[i]);
			}
		}
		return ht;
	}

	/**
	 * Unlike dataSetActionRstToHash, a second result for a name already present is merged into the
	 * stored one instead of replacing it. Example: the table holds a result for DS1 and another
	 * DS1 result arrives, so oriDsar.merge is called and the table still has one DS1 entry.
	 */
	protected void putDataSetActionRst(Hashtable<String, DataSetActionResult> ht, DataSetActionResult dsar) {
		String dataSetName = (dsar).getObjectName();
		if (ht.containsKey(dataSetName)) {
			DataSetActionResult oriDsar = ht.get(dataSetName);
			(oriDsar).merge(dsar);
		}
		else {
			ht.put(dataSetName, dsar);
		}
	}

	/**
	 * Creates one action group per request and gives it to every edit service through
	 * setServiceEnv before any handler runs, so all edits of this request, sub-actions included,
	 * go to services holding that same group.
	 */
	private Vector doAction() throws ConditionException,
			ActionException, JRScheduleException {
		int op = this.actionParam.getOp();
		Vector<ActionResultInfo> actionRst = new Vector<ActionResultInfo>();
		Vector<Action> actionGroup = new Vector<Action>();
		
		this.setServiceEnv(actionGroup);
		
		// op 125 carries a list of sub-actions, each with its own parameters
		if (op == 125) {
			// The sub-action list is read from the outer request. validateAction, when called,
			// refuses an empty list and any sub op outside its allowed set.
			Hashtable actionProps = this.actionParam.getProperties();
			List<IActionParameter> listParam = (List<IActionParameter>)actionProps
						.get("sub_action_params");
			for (int i = 0; i < listParam.size(); i++) {
				IActionParameter actParam = (listParam.get(i));
				// props is reassigned so the dispatched handler reads this sub-action's parameters
				// instead of the outer request's.
				this.props = actParam.getParams();
				Vector subRst = this.doAction(actParam.getOp());
				// The returned vector is not kept because actionRst is non-null and
				// mergeActionResult fills it in place.
				mergeActionResult(actionRst, subRst);
			}
			// Clearing the undo stack happens once, after every sub-action has run, and only when
			// the request asks for it.
			if (this.actionParam.isRestartUndoRedo()) {
				this.am.clearStack();
			}
		} else {
			actionRst = this.doAction(op);
		}
		return actionRst;
	}

	/**
	 * Merges curActionRst into rtnRst and returns rtnRst. A null target becomes a new vector; a
	 * null or empty source returns the target untouched; an empty target simply takes all items;
	 * otherwise each item goes through ActionTool.mergeResultInfo against the target. Example:
	 * target [a] and source [b, c] give two mergeResultInfo calls on the same target vector.
	 */
	private Vector<ActionResultInfo> mergeActionResult(Vector<ActionResultInfo> rtnRst, Vector<ActionResultInfo> curActionRst) {
		if (rtnRst == null)
			rtnRst = new Vector<ActionResultInfo>();
		if (curActionRst == null || curActionRst.size() == 0) {
			return rtnRst;
		} else {
			if (rtnRst.size() == 0) {
				rtnRst.addAll(curActionRst);
			} else {
				for (int j = 0; j < curActionRst.size(); j++) {
					ActionResultInfo ri = (curActionRst.get(j));
					ActionTool.mergeResultInfo(rtnRst, ri);
				}
			}

			return rtnRst;
		}
	}

	/**
	 * Passes the same vector object to all four edit services.
	 */
	private void setServiceEnv(Vector<Action> actionGroup) {
		editService.setActionGroup(actionGroup);
		insertService.setActionGroup(actionGroup);
		removeService.setActionGroup(actionGroup);
		editPropService.setActionGroup(actionGroup);
	}

	/**
	 * Maps each op code to its handler. Several codes share a handler: four codes go to
	 * filterComponent, and three codes each go to drillTo, drillToByValue, drillDown and
	 * drillToDetail, which read the same props whichever of their codes arrived.
	 */
	private Vector doAction(int op) throws ConditionException, ActionException, JRScheduleException {
		Vector vComp = null;

		switch (op) {
		case 0:
			vComp = undo();
			break;
		case 1:
			vComp = redo();
			break;
		case 9:
		case 10:
		case 47:
		case 48:
			vComp = filterComponent();
			break;
		case 11:
			vComp = changeProperties();
			break;
		case 22:
			vComp = rotateCrosstab();
			break;
		case 23:
			vComp = pivotOnCrosstab();
			break;
		case 24:
			vComp = insertCrosstabMeasure();
			break;
		case 25:
			vComp = insertDimensionOnCrosstab();
			break;
		case 26:
			vComp = insertGroupOnTable();
			break;
		case 27:
			vComp = insertGroupOnSectionObject();
			break;
		case 31:
		case 32:
		case 33:
			vComp = drillTo();
			break;
		case 34:
		case 35:
		case 36:
			vComp = drillToByValue();
			break;
		case 37:
		case 38:
		case 39:
			vComp = drillDown();
			break;
		case 40:
		case 41:
		case 42:
			vComp = drillToDetail();
			break;
		case 43:
			vComp = reset();
			break;
		case 50:
			vComp = pivotGroupPanel();
			break;
		case 51:
			vComp = pivotTableGroup();
			break;
		case 52:
			vComp = changeTableColumn();
			break;
		case 53:
			vComp = mergeTabularCells();
			break;
		case 54:
			vComp = splitTabularCell();
			break;
		case 55:
			vComp = mergeTableCells();
			break;
		case 56:
			vComp = moveComponent();
			break;
		case 57:
			vComp = resizeComponent();
			break;
		case 58:
			vComp = resizeTableRowOrColumn();
			break;
		case 61:
			vComp = removeCrosstabMeasure();
			break;
		case 62:
			vComp = removeDimensionOnCrosstab();
			break;
		case 63:
			vComp = removeGroupOnTable();
			break;
		case 64:
			vComp = removeGroupOnSectionObject();
			break;
		case 65:
			vComp = sortGroup();
			break;
		case 66:
			vComp = sortOnSectionObject();
			break;
		case 67:
			vComp = sortOnCrosstab();
			break;
		case 68:
			vComp = navigator();
			break;
		case 69:
			vComp = sortOnTable();
			break;
		case 70:
			vComp = topNOnSectionObject();
			break;
		case 71:
			vComp = topNOnTable();
			break;
		case 72:
			vComp = topNOnGroup();
			break;
		case 73:
			vComp = insertDbFields();
			break;
		case 74:
			vComp = removeDbFields();
			break;
		case 75:
			vComp = insertTableColumn();
			break;
		case 76:
			vComp = removeTableColumn();
			break;
		case 77:
			vComp = renameReportSheet();
			break;
		case 82:
			vComp = browseSort();
			break;
		case 83:
			vComp = browseSortByOther();
			break;
		case 84:
			vComp = browseFilter();
			break;
		case 85:
			vComp = gotoRoot();
			break;
		case 87:
			vComp = LinkToDetail();
			break;
		case 88:
			vComp = changeRptStyle();
			break;
		case 89:
			vComp = rotateTable();
			break;
		case 90:
			vComp = crosstabToChart();
			break;
		case 91:
			vComp = chartToCrosstab();
			break;
		case 92:
			vComp = insertTable();
			break;
		case 93:
			vComp = insertTabula();
			break;
		case 94:
			vComp = insertCrosstab();
			break;
		case 95:
			vComp = insertChart();
			break;
		case 96:
			vComp = insertSectionObject();
			break;
		case 97:
			vComp = formatChart();
			break;
		case 98:
			vComp = bindDataOnTableColumn();
			break;
		case 99:
			vComp = removeComponet();
			break;
		case 100:
			vComp = showTableColumn();
			break;
		case 101:
			vComp = hideTableColumn();
			break;
		case 102:
			vComp = drillBackTo();
			break;
		case 103:
			vComp = editPreFilter();
			break;
		case 104:
		case 129:
			vComp = insertFields();
			break;
		case 105:
			vComp = insertPicture();
			break;
		case 106:
			vComp = changeZOrder();
			break;
		case 107:
			vComp = replaceConditionalFormatting();
			break;
		case 112:
			vComp = convertDCToGC();
			break;
		case 113:
			vComp = convertGCToDC();
			break;
		case 114:
			vComp = formatTableGroup();
			break;
		case 115:
			vComp = changeMultiCompProperties();
			break;
		case 116:
			vComp = changeTableGHToVertical();
			break;
		case 117:
			vComp = changeTableGCToHorizontal();
			break;
		case 118:
			vComp = sortCrosstab();
			break;
		case 119:
			vComp = formatTable();
			break;
		case 120:
			vComp = formatCrosstab();
			break;
		case 121:
			vComp = aggragateOnTableDC();
			break;
		case 122:
			vComp = insertMultiMediaObject();
			break;
		case 124:
			vComp = setCurrentValue();
			break;
		case 126:
			vComp = drillUp();
			break;
		case 127:
			vComp = setDrillFilter();
			break;
		case 128:
			vComp = insertParameterForm();
			break;
		case 130:
			vComp = insertFilterCtrl();
			break;
		case 131:
			vComp = insertNavigator();
			break;
		case 132:
			vComp = doNavigate();
			break;
		case 133:
			vComp = onScreenFilter();
			break;
		case 134:
			vComp = clearFilterCtrlSelection();
			break;
		case 135:
			vComp = editLinkToReportProperties();
			break;
		case 136:
			vComp = browseFilters();
			break;
		case 138:
			vComp = changeFilterCtrlColumn();
			break;
		case 140:
			vComp = moveTableGroup();
			break;
		case 141:
			vComp = sliderFilter();
			break;
		case 144:
			vComp = changeData();
			break;
		// Any op code without a case, including 125 when it arrives as a sub-action, fails with
		// error 250020 carrying the code.
		default:
			throw new JRSInvalidParameterException(
					250020,
					new Object[] { new Integer(op) }, null);
		}

		return vComp;
	}

	/**
	 * Returns obj itself when it is a table, otherwise the nearest table ancestor, or null once
	 * the top of the tree is passed. getSectionObject, getTabular and getCrosstab follow the same
	 * upward walk for their own types.
	 */
	private JetRptNewTable getTable(JetRptObject obj) {
		if (obj instanceof JetRptNewTable) {
			return (JetRptNewTable) obj;
		}

		JetRptObject parent = (JetRptObject) obj.getParent();
		while (parent != null) {
			if (parent instanceof JetRptNewTable) {
				return (JetRptNewTable) parent;
			}

			parent = (JetRptObject) parent.getParent();
		}
		return null;
	}

	private JetRptSectionObject getSectionObject(JetRptObject obj) {
		if (obj instanceof JetRptSectionObject) {
			return (JetRptSectionObject) obj;
		}

		JetRptObject parent = (JetRptObject) obj.getParent();
		while (parent != null) {
			if (parent instanceof JetRptSectionObject) {
				return (JetRptSectionObject) parent;
			}
			
			parent = (JetRptObject) parent.getParent();
		}
		return null;
	}

	private JetRptTabular getTabular(JetRptObject obj) {
		if (obj instanceof JetRptTabular) {
			return (JetRptTabular) obj;
		}

		JetRptObject parent = (JetRptObject) obj.getParent();
		while (parent != null) {
			if (parent instanceof JetRptTabular) {
				return (JetRptTabular) parent;
			}

			parent = (JetRptObject) parent.getParent();
		}
		return null;
	}
	
	/**
	 * Used to reach the crosstab that owns a header, aggregate or label field before a
	 * crosstab-level edit such as a drill or a header resize.
	 */
	private JetRptCTCrossTab getCrosstab(JetRptObject obj) {
		if (obj instanceof JetRptCTCrossTab) {
			return (JetRptCTCrossTab) obj;
		}

		JetRptObject parent = (JetRptObject) obj.getParent();
		while (parent != null) {
			if (parent instanceof JetRptCTCrossTab) {
				return (JetRptCTCrossTab) parent;
			}
			parent = (JetRptObject) parent.getParent();
		}
		return null;
	}
	
	/**
	 * Turns drill values into comparers on their column. Example: values (qualify name A.b, value
	 * 5), (no qualify name, mapping name c, value 7) and a third with neither name produce two
	 * comparers, on A.b and on c, each with operator 0 and its value; the third is skipped. A null
	 * list returns null rather than an empty list.
	 */
	private List<DbValueComparer> getDbValueComparerList(List<IBusinessValue> bvs){
		if (bvs == null) {
			return null;
		}
		ArrayList<DbValueComparer> al = new ArrayList<DbValueComparer>();
		for (IBusinessValue v : bvs) {
			DbValueComparer comp = new DbValueComparer();
			// a value of a query has no qualified name, only its mapping name
			comp.columnName = v.getQualifyName() == null ? v.getMappingName() : v.getQualifyName();
			if (comp.columnName == null)
				continue; // a crosstab's Total stands for all values of its header: no condition
			comp.operator = 0;
			comp.value = v.getValue();
			al.add(comp);
		}
		return al;
	}
	
	/**
	 * Builds one property table and one mark table keyed by the group panel's property names, with
	 * every mark false, and applies them to view. groupby_sort_type sets the group order and group
	 * type 0; field_name sets sort fields, sort orders and group type 1, so when both arrive the
	 * type ends as 1.
	 */
	private Vector sortGroup() throws JRScheduleException {
		String compName = (String) this.props.get("comp_name");
		String gpSortType = (String) this.props.get("groupby_sort_type");
		String[] fields = (String[]) this.props.get("field_name");
		String[] sortTypes = (String[]) this.props.get("sort_type");
		JetRptGroupPanel comp = (JetRptGroupPanel) this.view.nameToObject(compName);
		// From here props names the local table; every request parameter has already been read
		// from the field.
		Hashtable props = new Hashtable();
		Hashtable marks = new Hashtable();
		if (gpSortType != null) {
			props.put(comp.groupOrder.getName(), gpSortType);
			marks.put(comp.groupOrder.getName(), false);
			props.put(comp.groupType.getName(), String.valueOf(0));
			marks.put(comp.groupType.getName(), false);
		}
		Vector vFields = new Vector();
		Vector vSortType = new Vector();
		// sort_type is indexed in step with field_name, so it needs at least as many entries.
		for (int i = 0; fields != null && i < fields.length; i++) {
			vFields.addElement(fields[i]);
			vSortType.addElement(sortTypes[i]);
		}
		if (fields != null) {
			props.put(comp.sortBy.getName(), vFields);
			marks.put(comp.sortBy.getName(), false);
			props.put(comp.sortOrder.getName(), vSortType);
			marks.put(comp.sortOrder.getName(), false);
			props.put(comp.groupType.getName(), String.valueOf(1));
			marks.put(comp.groupType.getName(), false);
		}
		
		return editPropService.editObjectProperties(am, this.view, comp, props, marks, this.rptViewCenter);
	}
	
	/**
	 * Same pattern as sortGroup without group order or type. With no field_name both tables stay
	 * empty and the edit call still runs.
	 */
	private Vector sortOnSectionObject() throws JRScheduleException {
		String compName = (String) this.props.get("comp_name");
		String[] fields = (String[]) this.props.get("field_name");
		String[] sortTypes = (String[]) this.props.get("sort_type");
		JetRptSectionObject comp = (JetRptSectionObject) this.view.nameToObject(compName);
		Hashtable props = new Hashtable();
		Hashtable marks = new Hashtable();
		Vector vFields = new Vector();
		Vector vSortType = new Vector();
		for (int i = 0; fields != null && i < fields.length; i++) {
			vFields.addElement(fields[i]);
			vSortType.addElement(sortTypes[i]);
		}
		if (fields != null) {
			props.put(comp.sortBy.getName(), vFields);
			marks.put(comp.sortBy.getName(), false);
			props.put(comp.sortOrder.getName(), vSortType);
			marks.put(comp.sortOrder.getName(), false);
		}
		
		return editPropService.editObjectProperties(am, this.view, comp, props, marks, this.rptViewCenter);
	}
	
	/**
	 * Table counterpart of sortOnSectionObject: sortBy and sortOrder vectors built from the
	 * parallel arrays and applied to the table in view.
	 */
	private Vector sortOnTable() throws JRScheduleException {
		String compName = (String) this.props.get("comp_name");
		String[] fields = (String[]) this.props.get("field_name");
		String[] sortTypes = (String[]) this.props.get("sort_type");
		JetRptNewTable comp = (JetRptNewTable) this.view.nameToObject(compName);
		Hashtable props = new Hashtable();
		Hashtable marks = new Hashtable();
		Vector vFields = new Vector();
		Vector vSortType = new Vector();
		for (int i = 0; fields != null && i < fields.length; i++) {
			vFields.addElement(fields[i]);
			vSortType.addElement(sortTypes[i]);
		}
		if (fields != null) {
			props.put(comp.sortBy.getName(), vFields);
			marks.put(comp.sortBy.getName(), false);
			props.put(comp.sortOrder.getName(), vSortType);
			marks.put(comp.sortOrder.getName(), false);
		}
		
		return editPropService.editObjectProperties(am, this.view, comp, props, marks, this.rptViewCenter);
	}

	/**
	 * Top N on Section Object
	 * 
	 * @return report new changes
	 * @throws JRScheduleException
	 */
	private Vector topNOnSectionObject() throws JRScheduleException {
		// parameters
		String compName = (String) props.get("comp_name");
		String selectType = (String) props.get("select_type");
		String startPosition = (String) props.get("start_position");
		String value = (String) props.get("value");

		JetRptSectionObject comp = (JetRptSectionObject) this.view
				.nameToObject(compName);

		int iVl = -1;

		// decide whether it's a parameter or not
		boolean isParam = false;
		// value decides selectN below: absent gives -1, an integer string is written as given with
		// mark false, and anything Integer.parseInt rejects is treated as a parameter, so the
		// current inspector value of selectN is written with mark true. Example: 10 gives selectN
		// 10; abc keeps the existing inspector value marked true.
		if (value != null) {
			try {
				iVl = Integer.parseInt(value);
			} catch (NumberFormatException e) {
				isParam = true;
			}
		}
		Hashtable props = new Hashtable();
		Hashtable marks = new Hashtable();

		String tempName = comp.selectType.getName();
		props.put(tempName, selectType);
		marks.put(tempName, Boolean.valueOf(false));

		// start_position is written only when present, and its mark copies whether
		// selectStartPosition is currently changed by another property.
		if (startPosition != null) {
			tempName = comp.selectStartPosition.getName();
			props.put(tempName, startPosition);
			marks.put(tempName, Boolean.valueOf(comp.selectStartPosition
					.isChangeByOther()));
		}
		tempName = comp.selectN.getName();
		if (value == null) {
			// With no value, -1 is written with mark false.
			props.put(tempName, "-1");
			marks.put(tempName, Boolean.valueOf(false));
		} else if (isParam) {
			props.put(tempName, comp.selectN.getInspValue());
			marks.put(tempName, Boolean.valueOf(true));
		} else {
			props.put(tempName, value);
			marks.put(tempName, Boolean.valueOf(false));
		}
		Vector temp = this.editPropService.editObjectProperties(this.am,
				this.view, comp, props, marks, this.rptViewCenter);
		return temp;
	}

	/**
	 * Top N on Table
	 * 
	 * @return report new changes
	 * @throws JRScheduleException
	 */
	private Vector topNOnTable() throws JRScheduleException {
		// parameters
		String compName = (String) props.get("comp_name");
		// Same parsing and marking rules as topNOnSectionObject, applied to a table resolved in
		// view.
		String selectType = (String) props.get("select_type");
		String startPosition = (String) props.get("start_position");
		String value = (String) props.get("value");
		JetRptNewTable comp = (JetRptNewTable) view.nameToObject(compName);

		int iVl = -1;

		// decide whether it's a parameter or not
		boolean isParam = false;
		if (value != null) {
			try {
				iVl = Integer.parseInt(value);
			} catch (NumberFormatException e) {
				isParam = true;
			}
		}
		Hashtable props = new Hashtable();
		Hashtable marks = new Hashtable();

		String tempName = comp.selectType.getName();
		props.put(tempName, selectType);
		marks.put(tempName, Boolean.valueOf(false));

		// As for section objects, the start position mark follows isChangeByOther of the table's
		// current property.
		if (startPosition != null) {
			tempName = comp.selectStartPosition.getName();
			props.put(tempName, startPosition);
			marks.put(tempName, Boolean.valueOf(comp.selectStartPosition
					.isChangeByOther()));
		}

		tempName = comp.selectN.getName();
		if (value == null) {
			props.put(tempName, "-1");
			marks.put(tempName, Boolean.valueOf(false));
		} else if (isParam) {
			props.put(tempName, comp.selectN.getInspValue());
			marks.put(tempName, Boolean.valueOf(true));
		} else {
			props.put(tempName, value);
			marks.put(tempName, Boolean.valueOf(false));
		}
		Vector temp = this.editPropService.editObjectProperties(this.am,
				this.view, comp, props, marks, this.rptViewCenter);
		return temp;
	}

	/**
	 * Top N on Group
	 * 
	 * @return report new changes
	 * @throws JRScheduleException
	 */
	private Vector topNOnGroup() throws JRScheduleException {
		// Group variant of top N: the same select type, start position and selectN rules, plus a
		// forced group type.
		String compName = (String) props.get("comp_name");
		String selectType = (String) props.get("select_type");
		String startPosition = (String) props.get("start_position");
		String value = (String) props.get("value");
		JetRptGroupPanel comp = (JetRptGroupPanel) view.nameToObject(compName);

		int iVl = -1;

		// decide whether it's a parameter or not
		boolean isParam = false;
		if (value != null) {
			try {
				iVl = Integer.parseInt(value);
			} catch (NumberFormatException e) {
				isParam = true;
			}
		}
		Hashtable props = new Hashtable();
		Hashtable marks = new Hashtable();

		String tempName = comp.selectType.getName();
		props.put(tempName, selectType);
		marks.put(tempName, Boolean.valueOf(false));
		if (startPosition != null) {
			tempName = comp.selectStartPosition.getName();
			props.put(tempName, startPosition);
			marks.put(tempName, Boolean.valueOf(comp.selectStartPosition
					.isChangeByOther()));
		}
		tempName = comp.selectN.getName();
		if (value == null) {
			props.put(tempName, "-1");
			marks.put(tempName, Boolean.valueOf(false));
		} else if (isParam) {
			props.put(tempName, comp.selectN.getInspValue());
			marks.put(tempName, Boolean.valueOf(true));
		} else {
			props.put(tempName, value);
			marks.put(tempName, Boolean.valueOf(false));
		}
		// groupType is written last, so it is always 1 after this edit, as sortGroup also sets
		// when sort fields are given.
		tempName = comp.groupType.getName();
		props.put(tempName, String.valueOf(1));
		marks.put(tempName, Boolean.valueOf(false));
		Vector temp = this.editPropService.editObjectProperties(this.am,
				this.view, comp, props, marks, this.rptViewCenter);
		return temp;
	}

	/**
	 * Drill to by value
	 * 
	 * @return report new changes
	 * @throws ConditionException
	 * @throws JRScheduleException
	 */
	private Vector drillToByValue() throws ConditionException,
			JRScheduleException {
		// drill_source must resolve to a group panel or crosstab header for anything to change;
		// value_info supplies the drill values and the object whose data set is used for the
		// filter.
		String fromName = (String) props.get("drill_source");
		String drillDestName = (String) props.get("drill_destination");
		IBusinessActionValueInfo drillValue = (IBusinessActionValueInfo) props
				.get("value_info");

		List<IBusinessValue> listValue = drillValue.getValueList();
		List<DbValueComparer> listComparer = getDbValueComparerList(listValue);
		JetRptObject fromComp = (JetRptObject) view.nameToObject(fromName);
		JetRptObject comp = (JetRptObject) view
				.nameToObject(drillValue.getObjectName());

		InfoCenterProvider provider = getActionInfoCenterProvider();
		// The data set found on the component only supplies a name; the one held by that name's
		// data set center replaces it below, and either lookup failing raises error 250004 after
		// logging.
		DataSet dataset = ReportTools.getDataSet(comp);
		IDataSetCenter dataSetCenter = null;
		if (dataset != null) {
			dataSetCenter = provider.getDataSetCenter(dataset.getName());
		}
		if (dataSetCenter == null) {
			JRLog.error(1, "invalid component name: "
					+ drillValue.getObjectName());
			JRScheduleException e = new JRScheduleException(250004);
			throw e;
		}
		dataset = dataSetCenter.getDataSet();
		if (dataset == null) {
			JRLog.error(1, "dataset is null: " + drillValue.getObjectName());
			JRScheduleException e = new JRScheduleException(250004);
			throw e;
		}
		// An empty comparer list yields a null expression, so the drill carries no value filter.
		IExpression tempExp = getExpression(listComparer,
				dataset.getCurrentUniverse(), dataset.getDataSourceName(),
				dataset.getQueryName(), getBlType(dataset));

		if ((fromComp instanceof JetRptGroupPanel)
				|| (fromComp instanceof JetRptCTHdDBField)) {

			String mappingName = null;
			String BLName = drillDestName;
			Vector vComps = null;
			if ((fromComp instanceof JetRptGroupPanel)) {
				JetRptDataContainer dc = ReportTools.getDataContainer(
						fromComp, true);
				Vector gpNames = getGroupPanelNames(dc);
				Integer index = new Integer(gpNames.indexOf(fromComp
						.getInstName()));
				JetRptDataContainer container = ReportTools.getDataContainer(
						fromComp, true);
				int type = ObjectLogicFactory.getDataContainerLogic()
						.getDataContainerType(container);
				boolean isBL = ObjectLogicFactory.getDataSetLogic().isFromBl(fromComp);

				// The bound container's current drill filter is converted to an IExpression so it
				// can be joined with the new value filter.
				IExpression oldExp = new CvJetExpression()
						.cvExpression(((JetFilterExpLogic) ObjectLogicFactory
								.getDataContainerLogic())
								.getDrillJetFilterExpression(getBindDataContainer(fromComp)));
				// Only when both filters exist are they joined with AND, keeping the earlier drill
				// conditions and adding the new values.
				if ((oldExp != null) && (tempExp != null)) {
					tempExp = ExpressionToolKit.buildAndExpression(oldExp,
							tempExp);
				}
				// The drill target fills the business-logic slot or, on a query, the plain slot.
				vComps = this.editService.drillGroupToOther(this.am,
						this.report, fromComp, isBL ? mappingName : BLName, isBL ? BLName : "", tempExp,
						this.rptViewCenter);
			} else {
				// Crosstab header branch: the header's axis flag and depth tell the service which
				// header level to replace.
				JetRptCTHdDBField field = (JetRptCTHdDBField) fromComp;
				JetRptCTCrossTab crosstab = getCrosstab(field);

				// The destination's mapping name (on a query the column itself: a query has no
				// data element) selects the catalog properties for the new column.
				DataElementInfo refData = (DataElementInfo) getRefDataElement(
						dataset, BLName);

				// Catalog properties of the destination column become the starting properties of
				// the new header field.
				Hashtable props = getCatalogProperties(dataset,
						refData == null ? BLName : refData.getRefMappingName(), (String) null);
				vComps = this.editService.drillCTColumnToOther(this.am,
						this.report, crosstab, field.isXheader.get(),
						field.depth.get(), "", mappingName, BLName, props,
						tempExp, this.rptViewCenter);
			}

			return vComps;
		}

		// Sources of any other type produce no change and a null result, which execute turns into
		// an empty list.
		return null;
	}

	/**
	 * Instance names of the container's group panels in nesting order; section objects list their
	 * own panels, other containers go through getGroupPanels.
	 */
	private Vector getGroupPanelNames(JetRptDataContainer dc) {
		Vector gpNames = new Vector();

		Vector groups = new Vector();
		if ((dc instanceof JetRptSectionObject)) {
			groups = ((JetRptSectionObject) dc).getGroupPanels();
		} else {
			groups = getGroupPanels(dc);
		}
		for (int i = 0; i < groups.size(); i++) {
			JetRptGroupPanel group = (JetRptGroupPanel) groups.elementAt(i);
			gpNames.add(group.getInstName());
		}
		return gpNames;
	}

	/**
	 * Follows a single downward path: on reaching a section page panel or a group panel the
	 * enumeration switches to that object's children, so siblings after it are never visited.
	 * Example: if the container holds page panel P whose children are group G1 and a footer, and
	 * G1 holds a header and group G2, the result is G1 then G2, and the footer is never reached.
	 */
	private Vector getGroupPanels(JetRptObject object) {
		Vector gps = new Vector();
		for (Enumeration children = object.getChildren().elements(); children
				.hasMoreElements();) {
			Object obj = children.nextElement();

			if ((obj instanceof JetRptSectionPagePanel)) {
				children = ((JetRptObject) obj).getChildren().elements();
			} else if ((obj instanceof JetRptGroupPanel)) {
				gps.addElement(obj);
				children = ((JetRptGroupPanel) obj).getChildren().elements();
			}
		}

		return gps;
	}

	/**
	 * Maps data resource type 1 to 0 and type 2 to 1 for ReportTools.getExpression; every other
	 * type gives -1.
	 */
	private int getBlType(DataSet dataSet) {
		int blType = -1;
		switch (dataSet.getDataResourceType()) {
		case 1:
			blType = 0;
			break;
		case 2:
			blType = 1;
		}

		return blType;
	}

	/**
	 * Drill Down
	 * 
	 * @return report new changes
	 * @throws ConditionException
	 * @throws JRScheduleException
	 */
	private Vector drillDown() throws ConditionException, JRScheduleException {
		// Same lookups and filter building as drillToByValue, but the destination name goes
		// straight into the business-logic or plain slot of the group drill.
		String fromName = (String) props.get("drill_source");
		String drillDestName = (String) props.get("drill_destination");
		IBusinessActionValueInfo drillValue = (IBusinessActionValueInfo) props
				.get("value_info");

		List<IBusinessValue> listValue = drillValue.getValueList();
		List<DbValueComparer> listComparer = getDbValueComparerList(listValue);
		String mappingName = null;

		JetRptObject fromcomp = (JetRptObject) view.nameToObject(fromName);
		JetRptObject comp = (JetRptObject) view
				.nameToObject(drillValue.getObjectName());

		InfoCenterProvider provider = getActionInfoCenterProvider();
		DataSet dataset = ReportTools.getDataSet(comp);
		IDataSetCenter dataSetCenter = null;
		if (dataset != null) {
			dataSetCenter = provider.getDataSetCenter(dataset.getName());
		}
		if (dataSetCenter == null) {
			JRLog.error(1, "invalid component name: "
					+ drillValue.getObjectName());
			JRScheduleException e = new JRScheduleException(250004);
			throw e;
		}
		dataset = dataSetCenter.getDataSet();
		if (dataset == null) {
			JRLog.error(1, "dataset is null: " + drillValue.getObjectName());
			JRScheduleException e = new JRScheduleException(250004);
			throw e;
		}
		IExpression tempExp = getExpression(listComparer,
				dataset.getCurrentUniverse(), dataset.getDataSourceName(),
				dataset.getQueryName(), getBlType(dataset));

		// The type check comes after the data set checks, so a value_info whose object has no data
		// set center fails with 250004 even for a source that would otherwise be ignored.
		if (!(fromcomp instanceof JetRptGroupPanel)
				&& !(fromcomp instanceof JetRptCTHdDBField)) {
			return null;
		}

		Vector vComps = null;
		if ((fromcomp instanceof JetRptGroupPanel)) {
			JetRptDataContainer dc = ReportTools.getDataContainer(fromcomp,
					true);
			Vector gpNames = getGroupPanelNames(dc);

			Integer index = new Integer(gpNames.indexOf(fromcomp
					.getInstName()));

			JetRptDataContainer container = ReportTools.getDataContainer(
					fromcomp, true);
			int type = ObjectLogicFactory.getDataContainerLogic()
					.getDataContainerType(container);
			// isBL decides the slot: a business-logic source passes the destination as BL name
			// with a null mapping name, any other source passes it as mapping name with an empty
			// BL name.
			boolean isBL = ObjectLogicFactory.getDataSetLogic().isFromBl(fromcomp);

			IExpression oldExp = new CvJetExpression()
					.cvExpression(((JetFilterExpLogic) ObjectLogicFactory
							.getDataContainerLogic())
							.getDrillJetFilterExpression(getBindDataContainer(fromcomp)));

			if ((oldExp != null) && (tempExp != null)) {
				tempExp = ExpressionToolKit.buildAndExpression(oldExp, tempExp);
			}
			vComps = this.editService.drillGroupToOther(this.am, this.report,
					fromcomp, isBL ? mappingName : drillDestName, isBL ? drillDestName : "", tempExp,
					this.rptViewCenter);
		} else {
			JetRptCTHdDBField field = (JetRptCTHdDBField) fromcomp;
			JetRptCTCrossTab crosstab = getCrosstab(field);

			// on a query the column itself (a query has no data element), as drillToByValue
			DataElementInfo refData = (DataElementInfo) getRefDataElement(
					dataset, drillDestName);

			Hashtable props = getCatalogProperties(dataset,
					refData == null ? drillDestName : refData.getRefMappingName(), (String) null);
			vComps = this.editService.drillCTColumnToOther(this.am,
					this.report, crosstab, field.isXheader.get(),
					field.depth.get(), "", mappingName, drillDestName, props,
					tempExp, this.rptViewCenter);
		}
		return vComps;
	}

	/**
	 * Drill To Detail
	 * 
	 * @return report new changes
	 * @throws ConditionException
	 * @throws JRScheduleException
	 */
	private Vector drillToDetail() throws ConditionException,
			JRScheduleException {
		// Uses only value_info: the drill values become both the filter and the dimension lists of
		// the detail drill.
		IBusinessActionValueInfo drillValue = (IBusinessActionValueInfo) this.props
				.get("value_info");

		List<IBusinessValue> listValue = drillValue.getValueList();
		List<DbValueComparer> listComparer = getDbValueComparerList(listValue);
		JetRptObject comp = (JetRptObject) this.view
				.nameToObject(drillValue.getObjectName());

		InfoCenterProvider provider = getActionInfoCenterProvider();
		DataSet dataset = ReportTools.getDataSet(comp);
		IDataSetCenter dataSetCenter = null;
		if (dataset != null) {
			dataSetCenter = provider.getDataSetCenter(dataset.getName());
		}
		if (dataSetCenter == null) {
			JRLog.error(1, "invalid component name: "
					+ drillValue.getObjectName());
			JRScheduleException e = new JRScheduleException(250004);
			throw e;
		}
		dataset = dataSetCenter.getDataSet();
		if (dataset == null) {
			JRLog.error(1, "dataset is null: " + drillValue.getObjectName());
			JRScheduleException e = new JRScheduleException(250004);
			throw e;
		}
		IExpression tempExp = getExpression(listComparer,
				dataset.getCurrentUniverse(), dataset.getDataSourceName(),
				dataset.getQueryName(), getBlType(dataset));

		// Both arrays follow listValue in order and length, including values
		// getDbValueComparerList skipped for lacking names, so entries can be null.
		String[] sDimNames = new String[listValue.size()];
		String[] sBlNames = new String[listValue.size()];
		for (int i = 0; i < listValue.size(); i++) {
			IBusinessValue v = listValue.get(i);
			sDimNames[i] = v.getMappingName();
			sBlNames[i] = v.getQualifyName();
		}
		JetRptObject object = comp;
		// Starts at the value's component itself and climbs parents until a group panel or
		// crosstab is reached; that object is what the detail drill works on.
		while ((!(object instanceof JetRptGroupPanel))
				&& (!(object instanceof JetRptCTCrossTab))) {
			object = (JetRptObject) object.getParent();
		}
		Vector objs = this.editService.drillToDetail(this.am, this.report,
				object, new String[0], sDimNames, sBlNames, tempExp,
				this.rptViewCenter);
		return objs;
	}

	private IExpression getExpression(List values, JetUUniverse universe,
			String dsName, String queryName, int blType)
			throws ConditionException, JRScheduleException {
		// No values means no filter: null is returned without calling ReportTools.
		if (values.size() <= 0) {
			return null;
		}
		return ReportTools.getExpression(null, values, universe, dsName,
				queryName, blType);
	}

	/**
	 * Pivot on Crosstab
	 * 
	 * @return report new changes
	 * @throws JRScheduleException
	 */
	@SuppressWarnings("unchecked")
	private Vector pivotOnCrosstab() throws JRScheduleException {
		String compName = (String) props.get("comp_name");
		Vector dimensions = (Vector) props.get("dimensions");
		String newPosition = (String) props.get("position_index");
		String ifRow = (String) props.get("if_row");
		// position_index must be an integer string; Integer.parseInt throws otherwise.
		int location = Integer.parseInt(newPosition);
		JetRptObject comp = (JetRptObject) view.nameToObject(compName);

		boolean isCol = false;
		// Only if_row equal to column, in any letter case, targets the column axis; every other
		// value targets rows.
		if (ifRow.equalsIgnoreCase("column")) {
			isCol = true;
		}
		Vector vComp = null;
		// Each dimension's depth is its position on its current axis. The first dimension's axis
		// decides the operation: same axis as the target moves the levels with moveCTColumns or
		// moveCTRows, a different axis pivots them by name. Example: two column-header dimensions
		// with if_row column call moveCTColumns with their depths.
		if (dimensions.size() > 0) {
			int[] positions = new int[dimensions.size()];
			for (int i = 0; i < dimensions.size(); i++) {
				JetRptCTHdDBField field = (JetRptCTHdDBField) view
						.nameToObject((String) dimensions.elementAt(i));
				positions[i] = field.depth.get();
			}

			JetRptCTHdDBField field = (JetRptCTHdDBField) view
					.nameToObject((String) dimensions.elementAt(0));
			if ((field.isXheader.get()) && (isCol))
				vComp = this.editService.moveCTColumns(this.am, this.report,
						comp, positions, location, this.rptViewCenter);
			else if (!field.isXheader.get() && !isCol)
				vComp = this.editService.moveCTRows(this.am, this.report, comp,
						positions, location, this.rptViewCenter);
			else {
				vComp = this.editService.pivotCTColumns(this.am, this.report,
						comp,
						(String[]) dimensions
								.toArray(new String[dimensions.size()]),
						location, this.rptViewCenter);
			}
		}

		// An empty dimension list changes nothing and returns null.
		return vComp;
	}

	/**
	 * Rotate Crosstab
	 * 
	 * @return report new changes
	 * @throws JRScheduleException
	 */
	private Vector rotateCrosstab() throws JRScheduleException {
		String compName = (String) props.get("comp_name");
		JetRptObject comp = (JetRptObject) view.nameToObject(compName);
		// pivotCT receives only the crosstab; no parameter beyond comp_name is read.
		return this.editService.pivotCT(this.am, this.report, comp,
				this.rptViewCenter);
	}

	/**
	 * Change table columns position
	 * 
	 * @return report new changes
	 */
	private Vector changeTableColumn() {
		// Converts a from/to index pair into a step count and direction for moveTableColumns,
		// which moves the single column at from_index.
		String compName = (String) props.get("comp_name");
		String from = (String) props.get("from_index");
		String to = (String) props.get("to_index");
		String before = (String) props.get("is_before");
		JetRptNewTable comp = (JetRptNewTable) view.nameToObject(compName);
		int iFrom = Integer.parseInt(from);
		int iTo = Integer.parseInt(to);
		int[] colIndexes = new int[1];
		colIndexes[0] = iFrom;
		int direction = 98;

		// The step is the distance; moving toward lower indexes gives direction 99, otherwise 98.
		// is_before removes one step: when moving down it is removed if is_before is false,
		// otherwise if it is not false. Example: from 2 to 5 with is_before true gives step 2,
		// direction 98; from 5 to 2 with is_before false gives step 2, direction 99.
		int iStep = iTo - iFrom;
		if (iStep < 0) {
			direction = 99;
			iStep = -iStep;
			if (before.equalsIgnoreCase("false")) {
				iStep--;
			}
		} else if (!before.equalsIgnoreCase("false")) {
			iStep--;
		}
		return this.editService.moveTableColumns(this.am, this.report, comp,
				colIndexes, iStep, direction, this.rptViewCenter);
	}

	/**
	 * Group By
	 * 
	 * @return report new changes
	 * @throws JRScheduleException
	 */
	private Vector groupBy() throws JRScheduleException {
		// dhtml_view being present means field_name is a business-logic name, otherwise a mapping
		// name; the other of the two stays null.
		String compName = (String) props.get("group_name");
		String groupBy = (String) props.get("field_name");
		String ifup = (String) props.get("if_up");
		String dhtmlVName = (String) props.get("dhtml_view");
		JetRptObject comp = (JetRptObject) view.nameToObject(compName);
		String mappingName = null;
		String blName = null;
		if (dhtmlVName != null)
			blName = groupBy;
		else {
			mappingName = groupBy;
		}
		Vector vComp = null;
		// A table group gets a new group with a group column at a fixed location and indent; if_up
		// false gives direction 98, anything else 99.
		if ((comp instanceof JetRptTableGroup)) {
			JetRptNewTable table = getTable(comp);
			JetRptTableGroup group = (JetRptTableGroup) comp;
			int iDir = 99;
			if (ifup.equalsIgnoreCase("false")) {
				iDir = 98;
			}
			TableGroupParamsInfo info = new TableGroupParamsInfo(this.report,
					table);
			info.setBlName(blName);
			info.setByName(mappingName);
			info.setCreateGC(true);
			info.setDirection(iDir);
			info.setGcRefLocation(-1);
			info.setGcRefLocDirection(98);
			info.setIndentSize(-1);
			info.setRefGroup(group);
			info.setGpNameLocation(0);

			vComp = this.editService.insertTableGroup(this.am, info, false,
					false, this.rptViewCenter);
		} else if ((comp instanceof JetRptGroupPanel)) {
			// A section group gets a new group panel, inserted with insertGroupPanel when if_up is
			// false and added with addGroupPanel otherwise.
			JetRptGroupPanel group = (JetRptGroupPanel) comp;
			JetRptGroupPanel tempGroup = (JetRptGroupPanel) this.creatService
					.createGroupPanel(blName, mappingName, true, true, true,
							null);
			if (ifup.equalsIgnoreCase("false"))
				vComp = this.insertService.insertGroupPanel(this.am,
						this.report, group, tempGroup, -1, this.rptViewCenter);
			else {
				vComp = this.insertService.addGroupPanel(this.am, this.report,
						group, tempGroup, -1, this.rptViewCenter);
			}
		}

		return vComp;
	}

	/**
	 * Pivot on Group Panel
	 * 
	 * @return report new changes
	 * @throws JRScheduleException
	 */
	private Vector pivotGroupPanel() throws JRScheduleException {
		String headerName1 = (String) props.get("source_group_header_name");
		String headerName2 = (String) props.get("destination_group_header_name");
		String sDir = (String) props.get("direction");
		JetRptObject header1 = (JetRptObject) view.nameToObject(headerName1);
		JetRptObject header2 = (JetRptObject) view.nameToObject(headerName2);

		JetRptGroupPanel group1 = null;
		JetRptGroupPanel group2 = null;

		// Both names must resolve to group header panels; their parents are the groups to swap. If
		// either is not a header, nothing changes and null is returned.
		if ((header1 instanceof JetRptGroupHeaderPanel)) {
			group1 = (JetRptGroupPanel) header1.getParent();
		}
		if ((header2 instanceof JetRptGroupHeaderPanel)) {
			group2 = (JetRptGroupPanel) header2.getParent();
		}

		// direction is parsed before the check, so a missing or non-integer value fails even when
		// the headers are invalid.
		int iDir = Integer.parseInt(sDir);
		Vector vComp = null;
		if ((group1 != null) && (group2 != null)) {
			vComp = this.editService.pivotGroups(this.am, this.report, group1,
					group2, iDir, this.rptViewCenter);
		}

		return vComp;
	}
    
    /**
     * Result of processDataSourceInfo: odataset is the data set the parent already uses, ndataset
     * the one the new content should use (the same object when nothing changes), and nIsBL is true
     * when ndataset exists and its resource type is not 0.
     */
    private class DataSetInfo {

        DataSet odataset;
        DataSet ndataset;
        boolean nIsBL;
    }

	private DataSetInfo processDataSourceInfo(JetRptObject parentObj, boolean isSelfBoundNewData)
		throws JRScheduleException {
		// The source description comes from datasource_info; without it a dotted name from
		// dhtml_view, or from bl_name when that is missing, is parsed by getDataSourceInfo, which
		// may return null.
		IDataSourceInfo datasourceinfo = (IDataSourceInfo) props.get("datasource_info");
		if (datasourceinfo == null) {
			String datasetblname = (String) props.get("dhtml_view");
			if (datasetblname == null)
				datasetblname = (String) props.get("bl_name");
			datasourceinfo = getDataSourceInfo(datasetblname);
		}
		DataSet oDataset = ReportTools.getDataSet(parentObj);
		DataSet ndataset = oDataset;
		DataSetInfo datasetinfo = new DataSetInfo();
		// With no source information the new data set is simply the old one. With one, content
		// that is not self-bound must match the old data set or go into a blank container, else
		// JRSCanNotInsertDataException is thrown.
		if (datasourceinfo != null) {
			if (!isSelfBoundNewData && !canInsertData(oDataset, datasourceinfo, parentObj))
				throw new JRSCanNotInsertDataException();
			IExpressionInfo preExp = (IExpressionInfo) props.get("pre_expression");
			String sModifyPreExp = (String) props.get("modify_pre_expression");
			boolean modifyPreExp = Tools.parseBoolean(sModifyPreExp, true);
			// modify_pre_expression is parsed with true as its default; only then is a data set
			// found or created for the source and pre-expression, otherwise the old one is kept.
			if (modifyPreExp)
				ndataset = processDataSet(oDataset, datasourceinfo, preExp, actionEnv);
		}
		datasetinfo.odataset = oDataset;
		datasetinfo.ndataset = ndataset;
		// nIsBL is false both for a null data set and for resource type 0.
		datasetinfo.nIsBL = ndataset == null ? false : ndataset.getDataResourceType() != 0;
		return datasetinfo;
	}

	private Vector insertDbFields() throws ActionException, JRScheduleException {
		//表格单元外定义的名字
		String compName = (String) props.get("comp_name");
		String titleComp = (String)props.get("comp_title");
		//数据字段名
		String[] fieldNames = (String[]) props.get("field_names");

		//左上角X坐标
		String sX = (String) props.get("position_x");
		//左上角Y坐标
		String sY = (String) props.get("position_y");
		//其他属性
		Hashtable fieldProps = (Hashtable) props.get("properties");

		//组件对象
		JetRptObject comp = (JetRptObject) view.nameToObject(compName);
		// Field insertion is not self-bound, so the fields must come from the parent's current
		// data or go into a blank container.
		DataSetInfo datasetinfo = processDataSourceInfo(comp, false);
		DataSet odataset = datasetinfo.odataset;
		DataSet ndataset = datasetinfo.ndataset;
		
		//处理大量插入的问题
		InsertingInfo inserting = isInsertAsFlowAction(comp);
		//标题组件
		JetRptObject titleParent = null;
		if (titleComp != null)
			titleParent = (JetRptObject) view.nameToObject(titleComp);

		// For business-logic data the names go into blName and mapping names are empty strings;
		// otherwise mappingName is the field_names array itself and blName entries stay null.
		String[] mappingName = new  String[fieldNames.length];
		String[] blName = new String[fieldNames.length];
		if(datasetinfo.nIsBL){
			for (int i = 0; i < fieldNames.length; i++) {
				mappingName[i] = "";
				blName[i] =fieldNames[i];
			}
		}
		else
			mappingName  = fieldNames;
		int ix = Integer.parseInt(sX);
		int iy = Integer.parseInt(sY);

		//table cell 垂直,其他索引
		boolean v = true;
		// v stays true unless comp is a table cell of a horizontal table or sits inside a
		// horizontal section object; other parents count as vertical.
		JetRptObject o = null;
		if (comp instanceof JetRptTableCell) {
			v = !getTable(comp).horizontal.get();
		} else
			if ((o = getSectionObject(comp)) != null) {
				v = !((JetRptSectionObject) o).horizontal.get();
			}
		Vector children = comp.getChildren();
		JetRptObject obj = null;
		int cy =0; int cx=0;
		// Negative pixel positions are clamped to 0 before conversion to units.
		if (ix < 0)
			ix = 0;
		if (iy < 0)
			iy = 0;
		int x = Unit.convertPixelToUnit(ix);
		int y = Unit.convertPixelToUnit(iy);
		//插入在最后
		{
			// Only when v is false does this loop move the start point: x becomes the right edge
			// of the child with the largest x, and y the bottom edge of the child with the largest
			// y. Example: children at x 0 width 2000 and x 3000 width 1500 give x 4500. With v
			// true the converted request position stands.
			for (int i = 0; i < children.size(); i++) {
				obj = (JetRptObject) children.elementAt(i);
				if(obj instanceof JRObjectTemplate){
					int tx = ((JRObjectTemplate) obj).x.getUnit();
					int ty = ((JRObjectTemplate) obj).y.getUnit();
					if (!v) {
						if (tx >= cx) {
							cx = tx;
							x = cx+ ((JRObjectTemplate)obj).width.getUnit();
						}
					}
					if (!v) {
						if (ty >= cy) {
							cy = ty;
							y = cy+ ((JRObjectTemplate)obj).height.getUnit();
						}
					}

				}
			}
		}
		
		SimpleComponentLogic simpleComponentLogic =ObjectLogicFactory.getSimpleComponentLogic();
		
		int nx = x;
		int ny = y;
		Vector parents = new Vector();
		Vector fields = new Vector();
		String position_value = EnumerationConstant.FLOW_POSITION[2];
		// Only the first name in field_names becomes a field and a label here.
		JetRptDBField field = createDBField(ndataset,mappingName[0],blName[0]);
		field.x.setUnitValue(nx);
		field.y.setUnitValue(ny);
		DataElementInfo refData = (DataElementInfo)getRefDataElement(ndataset,fieldNames[0]);
		setFieldStyle(ndataset,refData,field);
		
		field.position.set(position_value);
		setProperties(field, fieldProps, null);
		
		// The label shows the data element's display name when one exists, otherwise the raw field
		// name.
		String title = refData == null ? fieldNames[0] : refData.getDisplayName();
		JetRptTextField label =
			simpleComponentLogic.createTextField(
				title);
		// 6000 by 1037 units is the same default size getCatalogProperties uses for zero-sized
		// catalog entries; the width is recomputed below from the text.
		label.width.setUnitValue(6000);
		label.height.setUnitValue(1037);
		label.position.set(position_value);
		label.x.setUnitValue(nx);
		label.y.setUnitValue(ny);
		String funcStr=null;
		if(refData!=null&&refData instanceof MeasureInfo)
			funcStr = ((MeasureInfo)refData).getAggFunction();
		
		setTitleStyle(getResourceEntity(ndataset,refData),funcStr,label);
		label.HAlignment.set(new Integer(0));
		// The label width is measured from its text: the title's pixel width in the label's font
		// is converted to units, then left and right padding are added, plus one border width for
		// each of the left and right sides whose border key is not None.
		int fontStyle = (label.bold.booleanValue()? Font.BOLD : Font.PLAIN) | (label.italic.booleanValue() ? Font.ITALIC : Font.PLAIN);
		Font labelFont =
			FontSets.getFont(
					label.fontName.get(),
					fontStyle,
				   label.fontSize.getUnit(), Unit.getResolution());
		int labelWidth = TextBreaker.charsWidth(title, labelFont, false);
		labelWidth = Unit.convertPixelToUnit(labelWidth,Unit.getResolution());
		labelWidth += label.leftPadding.getUnit() + label.rightPadding.getUnit();
		if(label.left.getCurKey() != "None") labelWidth+= label.borderWidth.getUnit();
		if(label.right.getCurKey() != "None") labelWidth+= label.borderWidth.getUnit();
		label.width.setUnitValue(labelWidth);
		parents.add(comp);
		fields.add(field);
		boolean binddata=bindNewData(getBindDataContainer((JetRptObject)getBindDataContainer(comp).getParent()),ndataset,odataset);
		IncreasingContainerInfo incinfo = getIncreasingContainerInfo();
		Vector vComp = null;
		// Non-flow insertion puts each object at an index with offset 0,0; flow insertion passes
		// an offset and line type instead.
		if(!inserting.isFlowAction){
			IntVector vIndex = new IntVector();
			IntVector vX = new IntVector();
			IntVector vY = new IntVector();
			vIndex.addElement(inserting.index);
			vX.addElement(0);
			vY.addElement(0);
			if(titleParent != null) {
				if(titleParent == comp){
					fields.remove(field);
					//标题与数据在同一容器内，用一个vector组合在一起
					int fieldX = label.x.getUnit() + label.width.getUnit() + 300;
					// The field starts 300 units to the right of the label's right edge.
					field.x.setUnitValue(fieldX);
					Vector eles = new Vector();
					eles.add(label);
					eles.add(field);
					fields.add(eles);
				}
				else{
					// A title container other than comp gets its own entry at its default
					// inserting index.
					parents.add(titleParent);
					fields.add(label);
					vIndex.addElement(getInsertingIndex(titleParent));
					vX.addElement(0);
					vY.addElement(0);
				}
			}
			vComp = 
				insertService.insertObjectsInDifferentParents(
						am,report,parents,fields, vIndex,
						vX,vY,incinfo.isIncContainer, this.rptViewCenter);
		}
		else{
			Vector<Integer> vOffset = new Vector<Integer>();
			Vector<Integer> vLineType = new Vector<Integer>();
			vOffset.add(inserting.offset);
			vLineType.add(inserting.lineType);
			if (titleParent != null){
				// In flow mode the field is shifted right by the label's width, with no extra gap.
				if(titleParent == comp){
					fields.remove(field);
					//标题与数据在同一容器内，用一个vector组合在一起
					field.x.setUnitValue(field.x.getUnit() + label.width.getUnit());
					Vector eles = new Vector();
					eles.add(label);
					eles.add(field);
					fields.add(eles);
				}
				else{
					vOffset.add(0);
					parents.add(titleParent);
					fields.add(label);
				}
			}
			vComp = insertService.replaceObjectsInDifferentParents(am,report,parents,fields,vOffset,vLineType,false,incinfo.isIncContainer, this.rptViewCenter);
		}
		JetRptDataContainer bcontainer;
		// The container is looked up again in view by comp's instance name after the insert, and
		// the new data set is bound to it only if binddata was true.
		bcontainer = getBindDataContainer((JetRptObject)view.nameToObject(comp.getInstName()));
		bindData(bcontainer,ndataset,binddata);
		return vComp;
	}
	
	private void setFieldStyle(DataSet dataset,DataElementInfo element,JetRptField field){
		// The aggregate function of an on-the-fly measure or catalog measure is passed along with
		// the element's resource entity; other elements pass null.
		String func = null;
		if(element instanceof JetRptFlyMeasure)
			func = ((JetRptFlyMeasure)element).getAggFunction();
		else if(element instanceof MeasureInfo)
			func = ((MeasureInfo)element).getAggFunction();
		ObjectLogicFactory.getDataSetLogic().setFieldStyle(this.getResourceEntity(dataset,element),func,field);
	}

	//Dhtml新增组件
	private Vector insertFields() throws ActionException, JRScheduleException {
		//表格单元外定义的名字
		String parentName = (String) props.get("comp_name");
		DisplayFieldInfo[] fInfo = (DisplayFieldInfo[]) props.get("field_ifno");
		String datasourceName = (String) props.get("dhtml_view");
		JetRptObject comp = (JetRptObject) view.nameToObject(parentName);
		// Only containable parents are accepted; anything else fails with
		// JRSInvalidParameterException.
		if (comp instanceof JetContainable) {
		} else {
			throw new JRSInvalidParameterException();
		}
		//处理大量插入的问题
		InsertingInfo inserting = isInsertAsFlowAction(comp);
		Vector parents = new Vector();
		Vector objs = new Vector();
		// With a data source name, each field info that names a field is filled from its universe
		// resource: missing catalog properties and blank format and alignments are added, never
		// overwriting what the request set.
		if (datasourceName != null && fInfo != null) {
			JetUResourceEntity en = null;
			String funcstr = null;
			for (DisplayFieldInfo f : fInfo) {
				if (f.getFieldName() != null) {
					en = getUniverse().getDatabase(datasourceName).getResourceByName(
							f.getFieldName());
					fillFieldInfo(f, en, funcstr);
				}
			}

		}
		IncreasingContainerInfo incinfo = getIncreasingContainerInfo();
		Vector vComp = null;
		if(!inserting.isFlowAction){
			IntVector vIndex = new IntVector();
			IntVector vX = new IntVector();
			IntVector vY = new IntVector();
			// Each title takes the index just before its field. Example: start index 1 and two
			// infos, the first with a title, give the title at 1, its field at 2 and the second
			// field at 3.
			int compIndex = inserting.index;
			for (int i = 0; fInfo != null && i < fInfo.length; i++) {
				DisplayFieldInfo fld = fInfo[i];
				DisplayFieldInfo title = fld.getTitle();
				//插入FieldInfo属性指定的title
				if (title != null) {
					parents.add(comp);
					vIndex.addElement(compIndex);
					objs.add(createField(null, title));
					vX.addElement(0);
					vY.addElement(0);
					compIndex++;
				}
				parents.add(comp);
				vIndex.addElement(compIndex);
				objs.add(createField(null, fld));
				vX.addElement(0);
				vY.addElement(0);
				compIndex++;
			}
			vComp = 
				insertService.insertObjectsInDifferentParents(
						am,report,parents,objs, vIndex,
						vX,vY, incinfo.isIncContainer, this.rptViewCenter);
		}
		else{
			// In flow mode all titles and fields go as one inner vector under the single parent.
			parents.add(comp);
			Vector tObjs = new Vector();
			for (int i = 0; fInfo != null && i < fInfo.length; i++) {
				DisplayFieldInfo fld = fInfo[i];
				DisplayFieldInfo title = fld.getTitle();
				//插入FieldInfo属性指定的title
				if (title != null) {
					tObjs.add(createField(null, title));
				}
				tObjs.add(createField(null, fInfo[i]));
			}
			objs.add(tObjs);
			Vector<Integer> vOffset = new Vector<Integer>();
			Vector<Integer> vLineType = new Vector<Integer>();
			vOffset.add(inserting.offset);
			vLineType.add(inserting.lineType);
			vComp = insertService.replaceObjectsInDifferentParents(am,report,parents,objs,vOffset,vLineType,false, incinfo.isIncContainer, this.rptViewCenter);
		}
		return vComp;
	}
	/**
	 * Default index used when the request has none, and the only index used by
	 * insertSectionObject, insertTabula and filter controls of type 2.
	 */
	private int getInsertingIndex(JetRptObject parent){
		int compIndex = 0;
		//parent是ReportBody且所在页面不是分节页面时插入位置为1，其它情况为0
		if (parent instanceof JetRptReportBody) {
			JetRptPagePanel page = ObjectLogicFactory.getPageLogic().getPage(parent);
			if (page != null && !(page instanceof JetRptSectionPagePanel))
				compIndex = 1;
			else
				compIndex = 0;
		} else {
			compIndex = 0;
		}
		return compIndex;
	}
	
	/**
	 * Only these four parent types allow flow placement; isInsertAsFlowAction turns flow off for
	 * any other parent.
	 */
	private boolean isFlowContainer(JetRptObject obj){
		return obj instanceof JetRptTableCell || 
				obj instanceof JetRptTabularCell || 
				obj instanceof JetRptReportBody || 
				obj instanceof JetRptTextBox;
	}

	/**
	 * Defaults are containers growing to fit and no page reset; getIncreasingContainerInfo
	 * overwrites both from props.
	 */
	private class IncreasingContainerInfo {

		boolean isIncContainer = true;

		boolean autoResetPage = false;
	}

	private Vector insertGMap() throws ActionException, JRScheduleException {
		// GMaps are self-bound, so they may bring their own data set without a compatibility check
		// against the parent's.
		String compName = (String) props.get("parent_container");
		String sX = (String) props.get("x");
		String sY = (String) props.get("y");
		String secuName = (String) props.get("security_name");
		GMapInfo info = (GMapInfo) props.get("object_info");
		JetRptObject comp = (JetRptObject) view.nameToObject(compName);
		if (!(comp instanceof JetContainable)) {
			throw new JRSInvalidParameterException(250004,
					new String[] { compName }, null);
		}
		DataSetInfo datasetinfo = processDataSourceInfo(comp, true);
		DataSet oDataset = datasetinfo.odataset;
		DataSet ndataset = datasetinfo.ndataset;
		InsertingInfo inserting = isInsertAsFlowAction(comp);

		boolean binddata = bindNewData(getBindDataContainer(comp), ndataset, oDataset);
		int ix = Integer.parseInt(sX);
		int iy = Integer.parseInt(sY);
		JetRptGMap GMap = null;
		if (info != null) {
			// When new data is bound, the map info is told to use the new data set and the
			// security name is stored on that data set.
			if (binddata) {
				info.setUsedDataSet(false, ndataset);
				((JetRptDataSet) ndataset).secuName.set(secuName);
			}

			GMap = (JetRptGMap) creatService.createGMap(info);
			IncreasingContainerInfo incinfo = getIncreasingContainerInfo();
			Vector vComp = null;
			if (!inserting.isFlowAction) { // not insert as flow object
				vComp = insertService.insertOtherObject(am, report, comp, GMap, inserting.index,
						Unit.convertPixelToUnit(ix), Unit.convertPixelToUnit(iy), false,
						incinfo.isIncContainer, rptViewCenter);
			} else { // insert as flow object
				Vector parents = new Vector();
				parents.add(comp);
				Vector objs = new Vector();
				objs.add(GMap);
				Vector<Integer> vOffset = new Vector();
				Vector<Integer> vLineType = new Vector();
				vOffset.add(Integer.valueOf(inserting.offset));
				vLineType.add(Integer.valueOf(inserting.lineType));

				vComp = insertService.replaceObjectsInDifferentParents(am, report, parents, objs,
						vOffset, vLineType, false, incinfo.isIncContainer, rptViewCenter);
			}
			return vComp;
		} else {
			// A missing object_info fails with 250004, after the data set work above has already
			// run.
			throw new JRSInvalidParameterException(250004,
					new Object[] { info }, null);
		}
	}

	private Vector formatGMap() throws ActionException, JRScheduleException {
		// Hands the map info, the pre-expression and its modify flag, parsed with default true, to
		// editService.formatGMap together with the container-growth setting.
		String compName = (String) props.get("comp_name");
		GMapInfo info = (GMapInfo) props.get("object_info");
		IExpressionInfo preExp = (IExpressionInfo) props.get("pre_expression");
		String sModifyPreExp = (String) props.get("modify_pre_expression");
		boolean modify = Tools.parseBoolean(sModifyPreExp, true);
		JetRptGMap comp = (JetRptGMap) view.nameToObject(compName);
		IncreasingContainerInfo incinfo = getIncreasingContainerInfo();
		return editService.formatGMap(am, report, comp, info, preExp, modify,
				incinfo.isIncContainer, rptViewCenter);
	}

	private Vector changeData() throws JRScheduleException {
		String compName = (String) props.get("comp_name");
		JetObject comp = view.nameToObject(compName);
		// Only data containers can change data. processDataSet receives null as the old data set,
		// so findDataSet never reuses one: any source info leads to a new data set registered in
		// the report set, and a null source info gives a null data set.
		if (comp != null && comp instanceof JetRptDataContainer) {
			IDataSourceInfo datasourceinfo = (IDataSourceInfo) props.get("datasource_info");
			String sIsInherit = (String) props.get("is_inherit");
			IExpressionInfo preExp = (IExpressionInfo) props.get("pre_expression");
			String sModifyPreExp = (String) props.get("modify_pre_expression");
			Tools.parseBoolean(sModifyPreExp, true);
			DataSet ndataset = processDataSet(null, datasourceinfo, preExp, this.actionEnv);
			// is_inherit is parsed with false as default; both values are applied as properties
			// named dataSet and dataInherit on report with an empty mark table.
			boolean inheritdata = Tools.parseBoolean(sIsInherit, false);
			Hashtable props = new Hashtable();
			props.put("dataSet", ndataset);
			props.put("dataInherit", String.valueOf(inheritdata));
			return editPropService.editObjectProperties(am, report, comp, props, new Hashtable(),
					false, rptViewCenter);
		} else {
			throw new JRSInvalidParameterException(250004,
					new String[] { compName }, null);
		}
	}

	public void validateAction(int op, ActionParameter param, ActionParser parser)
			throws ValidationException, JRScheduleException {
		// Checks run in this order and stop at the first failure: security validation, resources
		// used by browse filters, resources used by browse sorts, removal of a table's last
		// column, then the op 125 sub-action list.
		actionSecurityValidate(parser);

		// Resource names are read from rptViewCenter's original report view.
		Vector<RscNameInfo> rscMappingNames = getActionRscNames(op, param.getProperties(),
				rptViewCenter.getOriReportView());

		RscNameInfo mappingName = checkInFilterResources(rscMappingNames);

		// A resource still used by a browse filter blocks the action with 250027 and the
		// resource's display name; a sort gets the same error below.
		if (mappingName != null) {
			throw new JRInvalidActionException(250027, new Object[] { mappingName.displayName },
					null);
		}
		mappingName = checkInSortResources(rscMappingNames);
		if (mappingName != null) {
			throw new JRInvalidActionException(250027, new Object[] { mappingName.displayName },
					null);
		}

		// Removing a table's only column is refused with 250028.
		if (op == 76
				&& !checkRemoveTableColumn(param.getProperties())) {
			throw new JRInvalidActionException(250028, null);
		}

		if (op == 125) {
			List<IActionParameter> list = (List<IActionParameter>) actionParam.getProperties().get(
					"sub_action_params");
			if (list == null || list.size() == 0) {
				throw new JRSInvalidParameterException(250004,
						new String[] { "sub actions can't be null." }, null);
			}
			// Every sub op must be one of the nine listed codes; any other fails with 250004
			// naming the op.
			for (int i = 0; i < list.size(); i++) {
				IActionParameter subParams = list.get(i);
				int subOp = subParams.getOp();
				if (subOp != 84
						&& subOp != 82
						&& subOp != 123
						&& subOp != 124
						&& subOp != 11
						&& subOp != 115
						&& subOp != 57
						&& subOp != 58
						&& subOp != 97) {
					throw new JRSInvalidParameterException(250004,
							new String[] { " op: " + subOp }, null);
				}
			}
		}
	}

	/**
	 * Builds the security context for business-logic checks. The access controller is keyed by
	 * user and universe file; when the universe has no file name and is bundled in the report set,
	 * the report set's file is used instead.
	 */
	protected BLSecurityValidationContext genNormalaBlSecurityValidationContext(String userName,
			JetRptReportSet rptSet, String[] accessBlNames, Permission permission) {
		JetUUniverse unv = getUniverse();

		String univName = unv.getFullFileName();
		// fall back to the report set's file when the universe is bundled in it
		if (univName == null && rptSet.isBoundled()) {
			univName = rptSet.getFullFileName();
		}

		AccessController ac = AccessControllerFactory.createAccessController(userName, univName);

		return new BLSecurityValidationContext(ac, accessBlNames, permission);
	}
	
	protected abstract List<ValidationContext> genValidationContexts(ActionParser parser);

	/**
	 * Validation contexts come from the subclass; BasicValidationService runs ActionValidator over
	 * them and a failure reaches validateAction's caller as ValidationException.
	 */
	private void actionSecurityValidate(ActionParser parser) throws ValidationException {
		List<ValidationContext> cxts = genValidationContexts(parser);
		BasicValidationService bvb = new BasicValidationService(cxts, new ActionValidator());
		bvb.validate();
	}

	/**
	 * rscName is what filter and sort resources are compared with; displayName is what the error
	 * message shows.
	 */
	protected class RscNameInfo {
		String rscName;

		String mappingName;

		String displayName;
	}

	/**
	 * Collects the resources an op would remove, with names for messages. comp_name may be a
	 * String or a String array, whose first entry is then used. An empty vector results when there
	 * is no name, no data container, no data set, or the op is not one of the removal ops handled
	 * below.
	 */
	protected Vector<RscNameInfo> getActionRscNames(int op, Hashtable props, JetRptReport view)
			throws JRScheduleException {
		String compName = null;
		Object comp_name = props.get("comp_name");

		if (comp_name instanceof String) {
			compName = (String) comp_name;
		} else if (comp_name instanceof String[]) {
			compName = ((String[]) comp_name)[0];
		}

		if (compName == null) {
			return new Vector<RscNameInfo>();
		}
		JetRptObject comp = (JetRptObject) view.nameToObject(compName);

		JetRptDataContainer dc = ReportTools.getDataContainer(comp, true);
		if (dc == null) {
			return new Vector<RscNameInfo>();
		}

		DataSet dataSet = ReportTools.getDataSet(dc);
		if (dataSet == null) {
			return new Vector<RscNameInfo>();
		}
		int resourceType = dataSet.getDataResourceType();

		Vector<String> names = new Vector();
		// Group removal, field removal, and table column removal or rebinding each collect names
		// their own way.
		switch (op) {
		case 63:
		case 64:
			names = getNamesOfRemoveGP(view, props, resourceType);
			break;
		case 74:
			names = getNamesOfRemoveDbs(view, props, resourceType);
			break;
		case 76:
		case 98:
			names = getNamesOfRemoveTCol(view, props, resourceType);
			break;
		default:
			// other actions are not checked against filter or sort resources
			return new Vector<RscNameInfo>();
		}

		Scope scope = new Scope(view, dataSet);

		Vector<RscNameInfo> nameinfos = new Vector<RscNameInfo>();

		// Plain query data (type 0) shows the resource name itself; business data (types 1 and 2)
		// shows the display name of the BL node found through a Scope on the view and data set.
		// Other types give no entries.
		switch (resourceType) {
		case 0:
			for (String n : names) {
				RscNameInfo nameinfo = new RscNameInfo();
				nameinfo.rscName = n;
				nameinfo.displayName = n;
				nameinfos.add(nameinfo);
			}
			break;
		case 1:
		case 2:
			for (String n : names) {
				RscNameInfo nameinfo = new RscNameInfo();
				nameinfo.rscName = n;
				BLNode node = scope.getBLNodeByBLQualifyName(n);
				nameinfo.displayName = node.getDisplayName();
				nameinfos.add(nameinfo);
			}

			break;
		default:
			break;
		}
		return nameinfos;

	}

	/**
	 * Only DB fields contribute: the column name for type 0, the BL column name for types 1 and 2,
	 * nothing for other types.
	 */
	protected Vector<String> getNamesOfRemoveDbs(JetRptReport view, Hashtable props,
			int resourceType) {
		String[] fieldNames = (String[]) props.get("field_names");
		Vector<String> names = new Vector<String>();
		for (int i = 0; i < fieldNames.length; i++) {
			JetRptField field = (JetRptField) view.nameToObject(fieldNames[i]);
			if (field instanceof JetRptDBField) {
				switch (resourceType) {
				case 0:
					names.add(((JetRptDBField) field).columnName.get());
					break;
				case 1:
				case 2:
					names.add(((JetRptDBField) field).blColumnName.get());
					break;
				default:
					break;
				}
			}
		}
		return names;
	}

	/**
	 * A group column contributes its group's grouping name; a normal column contributes the DB
	 * fields found in its detail-row cells only, so header and footer cells are not checked.
	 */
	protected Vector getNamesOfRemoveTCol(JetRptReport view, Hashtable props, int resourceType) {
		Vector names = new Vector();
		String compName = (String) props.get("comp_name");
		String colIndex = (String) props.get("column_index");
		int iColIndex = Integer.parseInt(colIndex);
		JetRptNewTable comp = (JetRptNewTable) view.nameToObject(compName);
		TableLogic tl = ObjectLogicFactory.getTableLogic();

		JetRptTableColumn col = comp.getTableColumn(iColIndex);
		if (col instanceof JetRptTableGroupColumn) { // remove a group column
			JetRptTableGroup group = comp.getTableGroup(((JetRptTableGroupColumn) col)
					.getBindGroupLevel());
			switch (resourceType) {
			case 0:
				names.add(group.groupBy.get());
				break;
			case 1:
			case 2:
				names.add(group.blColumnName.get());
				break;
			default:
				break;
			}
		} else { // normal column
			Vector cells = tl.getTableCells(col);
			for (int i = 0; i < cells.size(); i++) {
				JetRptTableCell cell = (JetRptTableCell) cells.elementAt(i);
				if (cell.getParent() instanceof JetRptTableDetail) {
					Vector objs = ObjectLogicFactory.getTableLogic().getObjectTemplate(cell);
					for (int j = 0; j < objs.size(); j++) {
						Object o = objs.elementAt(j);
						if (o instanceof JetRptDBField) {
							switch (resourceType) {
							case 0:
								names.add(((JetRptDBField) o).columnName.get());
								break;
							case 1:
							case 2:
								names.add(((JetRptDBField) o).blColumnName.get());
								break;
							default:
								break;
							}
						}
					}
				}
			}
		}
		return names;
	}

	/**
	 * header_name must name a group header; its parent group gives the resource name, by grouping
	 * name or BL column name.
	 */
	protected Vector getNamesOfRemoveGP(JetRptReport view, Hashtable props, int resourceType) {
		Vector names = new Vector();
		String compName = (String) props.get("comp_name");
		String headerName = (String) props.get("header_name");
		JetRptObject header = (JetRptObject) view.nameToObject(headerName);
		Vector vComp = null;
		JetRptGroupPanel group = (JetRptGroupPanel) header.getParent();
		switch (resourceType) {
		case 0:
			names.add(group.groupBy.get());
			break;
		case 1:
		case 2:
			names.add(group.blColumnName.get());
			break;
		default:
			break;
		}

		return names;
	}

	/**
	 * Returns the first name some browse filter uses, or null when none is.
	 */
	private RscNameInfo checkInFilterResources(Vector<RscNameInfo> mappingNames) {
		for (int i = 0; i < mappingNames.size(); i++) {
			String mappingName = mappingNames.get(i).rscName;
			if (checkInFilterResource(mappingName)) {
				return mappingNames.get(i);
			}
		}
		// no resource is used by a filter
		return null;
	}

	/**
	 * Looks at each browse filter whose key names a data container in the original view, converts
	 * it to a filter expression and compares its resource list with rscName ignoring case. A
	 * conversion error makes the whole check answer false.
	 */
	private boolean checkInFilterResource(String rscName) {

		JetRptReport view = rptViewCenter.getOriReportView();
		Map map = rptViewCenter.getBrowseFilters();

		if (map == null) {
			return false;
		}

		String[] keys = (String[]) map.keySet().toArray(new String[0]);
		for (int i = 0; i < keys.length; i++) {
			JetObject o = view.nameToObject(keys[i]);
			if (o == null || !(o instanceof JetRptDataContainer)) {
				continue;
			}
			IExpression exp = rptViewCenter.getBrowseFilter(keys[i]);
			CvIExpression cv = new CvIExpression();
			JetFilterExpression filterExp = null;
			try {
				filterExp = cv.cvIExpresstion(exp);
			} catch (ConditionException e) {
				return false;
			}
			List names = JetFilterExpressionToolKit.getFilterResourceList(filterExp);
			for (int j = 0; j < names.size(); j++) {
				if (rscName.equalsIgnoreCase((String) names.get(j))) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Returns the first name some browse sort uses, or null.
	 */
	private RscNameInfo checkInSortResources(Vector<RscNameInfo> mappingNames) {
		for (int i = 0; i < mappingNames.size(); i++) {
			String mappingName = mappingNames.get(i).rscName;
			if (checkInSortResource(mappingName)) {
				return mappingNames.get(i);
			}
		}
		// no resource is used by a sort
		return null;
	}

	/**
	 * Scans the browse sort containers of objects that support browse actions and compares each
	 * sort column with mappingName ignoring case.
	 */
	private boolean checkInSortResource(String mappingName) {

		JetRptReport view = rptViewCenter.getOriReportView();
		Map map = rptViewCenter.getRptSortContainers();

		if (map == null || map == null) {
			return false;
		}

		String[] keys = (String[]) map.keySet().toArray(new String[0]);
		for (int i = 0; i < keys.length; i++) {
			JetObject o = view.nameToObject(keys[i]);
			if (!ReportTools.supportBrowseAction(o)) {
				continue;
			}
			JetRptSortContainer sc = rptViewCenter.getBrowseSortContainer(keys[i]);

			for (int j = 0; sc != null && j < sc.size(); j++) {
				Object obj = sc.elementAt(j);
				if (obj instanceof JetRptSort) {
					JetRptSort s = (JetRptSort) obj;
					if (s.getColumn().equalsIgnoreCase(mappingName)) {
						return true;
					}
				}
			}
		}

		return false;
	}

	/**
	 * Non-table components always pass; a table passes only with more than one column. Example: a
	 * one-column table returns false and validateAction refuses op 76.
	 */
	private boolean checkRemoveTableColumn(Hashtable props) {
		JetRptReport view = rptViewCenter.getOriReportView();
		String compName = (String) props.get("comp_name");
		JetObject comp = view.nameToObject(compName);
		if (comp instanceof JetRptNewTable) {
			return ((JetRptNewTable) comp).getColumNum() > 1 ? true : false;
		}
		return true;
	}
	
	/**
	 * Drills a level back up by removing the destination column's conditions from the drill filter
	 * and drilling again. Both drill_source and drill_destination are required and the source must
	 * exist, else 250004.
	 */
	private Vector drillUp() throws ConditionException,JRScheduleException{
		String fromName = (String)props.get("drill_source");
		String drillDestName = (String)props.get("drill_destination");
		if( drillDestName == null || fromName == null )
			throw new JRScheduleException(250004,
										  new String[] { drillDestName,fromName}, null);
		JetRptObject comp = (JetRptObject)view.nameToObject(fromName);
		if( comp == null )
			throw new JRScheduleException(250004,
										  new String[] {fromName}, null);
		
		// The drill filter of the data container bound to the source; compressExpression gives the
		// simplified form that the rewrite below walks.
		JetRptDataContainer dc = ObjectLogicFactory.getDataContainerLogic().getBindDataContainer(comp);
		IExpression drillFilter = ObjectLogicFactory.getDataContainerLogic().getDrillIExpression( dc );
		IExpression filter = ExpressionToolKit.compressExpression(drillFilter);
		
		IExpression newFilter = null;
		boolean modifiedFilter = false;
		// only multi-logic, binary and single (is null, a drill from an empty value) condition drill filters are rewritten
		if(drillFilter != null && (drillFilter.expressionType() == 3149825
									|| drillFilter.expressionType() == 1314818 || drillFilter instanceof ISingleConditionExpression))
		{
			// Multi-logic filter: each boolean part is kept unless it is a binary condition with a
			// variable side named drill_destination or a single condition on that name; variable
			// parts are kept; other parts are dropped. Example: Region = East AND Year = 2020 with
			// destination Year keeps only Region = East.
			List<IExpression> newMultiExpresiions = new ArrayList<IExpression>(); 
			if( filter instanceof IMultiLogicExpression )
			{
				IExpression[] filters = ((IMultiLogicExpression)filter).getExpressions();
				for( IExpression f:filters )
					if( f instanceof IBooleanExpression )
					{
						if( f instanceof IBinaryConditionExpression )
						{
							IExpression e1 = ((IBinaryConditionExpression)f).getExpression1();
							if( e1 instanceof IVariableExpression )
							{
								String s = getVariableExpressionRscName((IVariableExpression)e1);
								if( drillDestName.equals(s) )
								{
									modifiedFilter = true;
									continue;
								}
								else
								{
									IExpression e2 = ((IBinaryConditionExpression)f).getExpression2();
									s = getVariableExpressionRscName((IVariableExpression)e2);
									if( drillDestName.equals(s) )
									{
										modifiedFilter = true;
										continue;
									}
								}
							}
							newMultiExpresiions.add(f);
						}
						else if( isSingleConditionOn(f, drillDestName) )
							modifiedFilter = true;
						else
							newMultiExpresiions.add(f);
					}
					else if( f instanceof IVariableExpression )
						newMultiExpresiions.add(f);
				
				// Two or more survivors are joined again with AND, a single survivor stands alone,
				// and none leaves no filter.
				if( newMultiExpresiions.size() > 1 )
				{
					IExpression[] newIExpressions = newMultiExpresiions.toArray(new IExpression[0]);
					IMultiLogicOperator o = new AndImpl();
					newFilter = new MultiLogicExpressionImpl(o,newIExpressions);
				}
				else if( newMultiExpresiions.size() == 1 )
					newFilter = newMultiExpresiions.get(0);
				else
					newFilter = null;
			}
			else if( filter instanceof IBinaryConditionExpression )
			{
				// A lone binary filter on the destination is removed entirely; any other binary
				// filter is kept unchanged.
				IExpression e1 = ((IBinaryConditionExpression)filter).getExpression1();
				if( e1 instanceof IVariableExpression )
				{
					String s = getVariableExpressionRscName((IVariableExpression)e1);
					if( drillDestName.equals(s) )
						modifiedFilter = true;
					else
					{
						IExpression e2 = ((IBinaryConditionExpression)filter).getExpression2();
						s = getVariableExpressionRscName((IVariableExpression)e2);
						if( drillDestName.equals(s) )
							modifiedFilter = true;
					}
				}
				if( modifiedFilter )
					newFilter = null;
			}
			else
				modifiedFilter = isSingleConditionOn(filter, drillDestName);
		}
		
		// nIE is the filter applied: the rewritten one when something was removed, possibly null,
		// else the compressed original.
		IExpression nIE = null;
		if( modifiedFilter )		// remove the old related filter information
		{
			if( newFilter != null )
				nIE = newFilter;
		}
		else
			if( filter != null )
				nIE = filter;
		
		// Crosstab header sources redrill the header's axis and depth with the new filter and a
		// true flag.
		if(comp instanceof JetRptCTHdDBField) {
			return editService.drillCTColumnToOther(am,report,dc,((JetRptCTHdDBField)comp).isXheader.get(), ((JetRptCTHdDBField)comp).depth.get(),"","",drillDestName,props,nIE, true, rptViewCenter);
		}
		
		// Other sources need an enclosing group panel; without one the request fails with 250004.
		JetRptGroupPanel p = getParentGroupPanel(comp);
		if(p == null) 
			throw new JRScheduleException(250004,
										  new String[] {fromName}, null);
		
		boolean isBL = ObjectLogicFactory.getDataSetLogic().isFromBl(p);
		return editService.drillGroupToOther(am, report, p, isBL ? "" : drillDestName, isBL ? drillDestName : "", nIE, rptViewCenter);
	}
	
	/**
	 * Climbs from o through its parents and returns the first group panel, skipping any object
	 * that is also a report; null once the top is passed.
	 */
	private JetRptGroupPanel getParentGroupPanel(JetRptObject o) {
		if( o == null )
			return null;
		if( !(o instanceof JetRptGroupPanel) || (o instanceof JetRptReport))
			return getParentGroupPanel((JetRptObject)o.getParent());
		return (JetRptGroupPanel)o;
	}
	
	/** Whether e is a single condition (is null) on the column named. */
	private boolean isSingleConditionOn( IExpression e, String name ) throws ConditionException {
		return e instanceof ISingleConditionExpression && ((ISingleConditionExpression)e).getExpression() instanceof IVariableExpression
				&& name.equals(getVariableExpressionRscName((IVariableExpression)((ISingleConditionExpression)e).getExpression()));
	}

	/**
	 * Each type code is paired with the variable interface it is cast to, and that object's name
	 * is returned; any other code gives null, which never equals a destination name.
	 */
	private String getVariableExpressionRscName( IVariableExpression e ) throws ConditionException {
		int type = e.expressionType();
		if( type == 32770 )
			return ((IConstant)e).getName();
		if( type == 32772 )
			return ((IFormula)e).getName();
		if( type == 32776 )
			return ((IParameter)e).getName();
		if( type == 32769 )
			return ((IReference)e).getName();
		if( type == 32784 )
			return ((IVariableList)e).getName();
		return null;
	}
	
	private Vector setDrillFilter() throws JRScheduleException,ConditionException {
		String compName = (String)props.get("comp_name");
		IDrillFilter[] filter = (IDrillFilter[])props.get("filter");
		JetRptObject comp = (JetRptObject)view.nameToObject(compName);
		// comp_name must name a data container, else 250004.
		if( comp == null || !(comp instanceof JetRptDataContainer) )
			throw new JRScheduleException(250004,
										  new String[] { compName }, null);
		ObjectLogicFactory.getDataContainerLogic().getBindDataContainer(comp);
		
		IExpressionFactory IEfactory;
		IOperatorFactory	IOfactory;
		IExpression 		IE;
		
        IEfactory = ExpressionFactoryCreator.getIExpressionFactory();
        IOfactory = ExpressionFactoryCreator.getIOperatorFactory();
		
        IE = null;
        // Builds one binary condition per drill filter and chains them left to right with the
        // fixed logic operator. Example: filters f1, f2 and f3 give ((c1 L c2) L c3). A null
        // filter array gives a null expression, passed on with a true flag.
        if( filter != null )
        	for( IDrillFilter f:filter )
        	{
        		// Each condition puts a reference to the filter's resource on the left and its
        		// value as a constant on the right, joined by the fixed condition operator.
        		IReference l = IEfactory.createReference(f.getResourceName(), true);
        		IConstant r = IEfactory.createConstant(f.getValue());
  				
    			IBinaryConditionOperator op = IOfactory.createBinaryConditionOp(556793872); 
    			IBinaryConditionExpression ie = IEfactory.createBinaryConditionExp(op,l,r);
 
    			IBinaryLogicOperator lOp = IOfactory.createBinaryLogicOp(-2125463550);			
    	        if( IE == null )
    	        	IE = ie;
    	        else
    	        	IE = IEfactory.createBinaryLogicExp(lOp, (IBooleanExpression)IE, ie);
        	}
        return editService.setDataContainerFilter(am, report, comp, IE, true, rptViewCenter);
	}
	
	private Vector insertParameterForm() throws ActionException , JRScheduleException
	{
		String compName = (String)props.get("parent_container");
		ParamFormInfo info = (ParamFormInfo)props.get("object_info");
		String x = (String)props.get("x");
		String y = (String)props.get("y");
		JetObject parent = view.nameToObject(compName);
		if( parent == null || !(parent instanceof JetContainable ) )
			throw new JRSInvalidParameterException();
		
		int ix = 0;
		int iy = 0;
		// x and y are parsed together: if x fails both stay 0, if only y fails x keeps its value
		// and y stays 0.
		try{
			ix = Integer.parseInt(x);
			iy = Integer.parseInt(y);
		}catch(NumberFormatException e){}
		
		IncreasingContainerInfo incinfo = getIncreasingContainerInfo();
		InsertingInfo inserting = isInsertAsFlowAction((JetRptObject)parent);
		
		JetUUniverse unv = getUniverse();
		List<String> paramNames = info.getParamOrder();
		Map<String,Map<String,String>> parametersprops = info.getParamToProperties();
		if( parametersprops == null )
			parametersprops = new HashMap<String,Map<String,String>>();
		Map<String,String> dsc = info.getParamToDataSourceMap();
		// Parameters without a data source mapping, or whose database or resource is not found,
		// keep their request properties; others have missing catalog properties and blank format
		// and alignments filled in.
		for( String n:paramNames )
		{
			String dscName = dsc.get(n);
			if( dscName == null )
				continue;
			JetUDatabase dbase = unv.getDatabase(dscName);
			JetUResourceEntity en = dbase==null?null:dbase.getResourceByName(n);
			if( en != null )
			{
				Map<String,String> pProps = parametersprops.get(n);
				if( pProps == null )
					pProps = new HashMap<String,String>();
				fillFieldInfo(pProps,en,null);
				parametersprops.put(n,pProps);
			}
		}
		info.setParameterPropeties(parametersprops);
		
		// The builder's action returns the new form as the first element of its result.
		CreateParamFormActionBuilder builder = new CreateParamFormActionBuilder(info);
		Action action = builder.build();
		Vector v = action.doAction();
		JetRptObject o = (JetRptObject)v.elementAt(0);
    	// Flow placement uses the offset and line type; otherwise the form is inserted at the
    	// index with the parsed coordinates.
    	if( inserting.isFlowAction ){
       		Vector parents = new Vector();parents.add(parent);
    		Vector objs = new Vector();objs.add(o);
    		Vector offsets = new Vector();offsets.add(new Integer(inserting.offset));
    		Vector vlineType = new Vector();vlineType.add(new Integer(inserting.lineType));
    		
    		return insertService.replaceObjectsInDifferentParents(am, report, parents, objs, offsets, vlineType, false, incinfo.isIncContainer, rptViewCenter);
    	}
    	
		return insertService.insertOtherObject(am, report, parent, o,inserting.index, ix, iy, false, incinfo.isIncContainer, rptViewCenter);
	}
	
	private Vector insertFilterCtrl() throws ActionException , JRScheduleException {
		String compName = (String)props.get("parent_container");
		FilterControlInfo fldInfo = (FilterControlInfo)props.get("object_info");
		String x = (String)props.get("x");
		String y = (String)props.get("y");
		String sFCType = (String)props.get("filter_control_type");
		
		// filter_control_type defaults to 1 when missing or not an integer.
		int type = 1;
		try{
			type = Integer.parseInt(sFCType);
		}catch(NumberFormatException e){}
		
		InsertingInfo inserting = null;
		JetObject parent;
		int index = 0;
		int ix = 0;
		int iy = 0;
		// Type 2 goes into the view's built-in filter control container at its default index;
		// inserting stays null there, so the control is never flow-placed and its coordinates stay
		// 0.
		if( type == 2 )	{
			parent = view.getBuildInFilterCtrlContainer();
			index = getInsertingIndex((JetRptObject)parent);
		}
		else {
			parent = view.nameToObject(compName);
			if( parent == null || !(parent instanceof JetContainable ) )
				throw new JRSInvalidParameterException();	
			
			try{
				ix = Integer.parseInt(x);
				iy = Integer.parseInt(y);
			}catch(NumberFormatException e){}
			
			inserting = isInsertAsFlowAction((JetRptObject)parent);
			index = inserting.index;
		}
		
		JetUResourceEntity en = null;
		String func = null;
		List<OnScreenFilter.OSFEntry> newentries = fldInfo.getOSFEntryList();
		OnScreenFilter.OSFEntry newEntry = (newentries.size() > 0)?(newentries.get(0)):null;
		// A missing format or either missing alignment property is derived from the control's data
		// type before the control is built.
		if( fldInfo.getFormat() == null || fldInfo.getPropertyValue(PropertyNameConstant.getNameByID(979)) == null
				|| fldInfo.getPropertyValue(PropertyNameConstant.getNameByID(1760)) == null ) {
			checkDataRelatedProperties(fldInfo);
		}
			
		CreateFilterControlActionBuilder  builder = new CreateFilterControlActionBuilder(fldInfo);
		Action action = builder.build();
		Vector v = action.doAction();
		JetRptObject o = (JetRptObject)v.elementAt(0);
		
		// The built object must be a filter control, else 250004 with the info.
		if( !(o instanceof JetRptFilterControl) )
			throw new JRScheduleException(250004,
									new Object[] { fldInfo }, null);
    	
		IncreasingContainerInfo incinfo = getIncreasingContainerInfo();
    	if( inserting != null ){
	    	if( inserting.isFlowAction ){
	       		Vector parents = new Vector();parents.add(parent);
	    		Vector objs = new Vector();objs.add(o);
	    		Vector offsets = new Vector();offsets.add(new Integer(inserting.offset));
	    		Vector vlinetype = new Vector();vlinetype.add(new Integer(inserting.lineType));
	    		
	    		return insertService.replaceObjectsInDifferentParents(am, report, parents, objs, offsets, vlinetype, false, incinfo.isIncContainer, rptViewCenter);
	    	}
    	}
    	return insertService.insertFilterCtrl(am, report, parent, (JetRptFilterControl)o, index, ix, iy, fldInfo, incinfo.isIncContainer, rptViewCenter);
	}
	
	private void checkDataRelatedProperties(FilterControlInfo fldInfo) {
		// Maps the artificial data type to an SQL type and fills, where currently null, the format
		// and the two alignment properties from that type's defaults.
		String artType = fldInfo.getArtificialDataType();
		int sqlType = MappingSQLType.mergeParamTypeToSQLType(artType);
		if( fldInfo.getFormat() == null )
			fldInfo.setFormat(DataTypeUtils.getDefaultFormat(sqlType));
		if( fldInfo.getPropertyValue(PropertyNameConstant.getNameByID(979)) == null )
			fldInfo.setPropertyValue(PropertyNameConstant.getNameByID(979)
										, EnumerationConstant.ALIGNMENT_VER_STR_NAMES[DataTypeUtils.getDefaultHAlignment(sqlType)]);
		if( fldInfo.getPropertyValue(PropertyNameConstant.getNameByID(1760)) == null )
			fldInfo.setPropertyValue(PropertyNameConstant.getNameByID(1760)
										, EnumerationConstant.ALIGNMENT_VER_STR_NAMES[DataTypeUtils.getDefaultVAlignment(sqlType)]);
	}
	
	private Vector insertNavigator() throws ActionException , JRScheduleException {
		String compName = (String)props.get("parent_container");
		int[] buttonOrder = (int[])props.get("navigation_button_order");
		String x = (String)props.get("x");
		String y = (String)props.get("y");
		Hashtable objProps = (Hashtable)props.get("properties");
		JetObject parent = view.nameToObject(compName);
		if( parent == null || !(parent instanceof JetContainable ) )
			throw new JRSInvalidParameterException();
		
		int ix = 0;
		int iy = 0;
		try{
			ix = Integer.parseInt(x);
			iy = Integer.parseInt(y);
		}catch(NumberFormatException e){}
		
		InsertingInfo inserting = isInsertAsFlowAction((JetRptObject)parent);
		
		// The button order from navigation_button_order is handed to the builder as given.
		CreateNavigationActionBuilder  builder = new CreateNavigationActionBuilder(buttonOrder);
		Action action = builder.build();
		Vector v = action.doAction();
		JetRptObject o = (JetRptObject)v.elementAt(0);

		// The parsed coordinates are set on the object itself, which is why insertOtherObject
		// below is given 0,0.
		if( o instanceof JRObjectTemplate)
		{
			((JRObjectTemplate)o).x.setUnitValue(ix);
			((JRObjectTemplate)o).y.setUnitValue(iy);
		}
		setProperties(o,objProps,null);
		
		IncreasingContainerInfo incinfo = getIncreasingContainerInfo();
		if( inserting.isFlowAction ){
       		Vector parents = new Vector();parents.add(parent);
    		Vector objs = new Vector();objs.add(o);
    		Vector offsets = new Vector();offsets.add(new Integer(inserting.offset));
    		Vector vlinetype = new Vector();vlinetype.add(new Integer(inserting.lineType));

    		return insertService.replaceObjectsInDifferentParents(am, report, parents, objs, offsets, vlinetype, false, incinfo.isIncContainer, rptViewCenter);
    	}
		
		return insertService.insertOtherObject(am, report, parent, o, inserting.index, 0 , 0, false, incinfo.isIncContainer, rptViewCenter );
	}
	
	private Vector doNavigate() throws ActionException ,JRScheduleException {
		String navigateType = (String)props.get("navigate_type");
		String sFCType = (String)props.get("filter_control_type");
		int fctype = 1;
		try{
			fctype = Integer.parseInt(sFCType);
		}catch(NumberFormatException e){}
		
		// map the filter control type to the index used by the edit service
		if( fctype == 1 )
			fctype = 0;
		else if( fctype == 2 )
			fctype = 1;
		
		// navigate_type must parse as an integer, else JRSInvalidParameterException. Example: no
		// filter_control_type gives 1, mapped to 0, so navigate_type 2 is passed with 0.
		int type = -1;
		try{
			type = Integer.parseInt(navigateType);
		}catch(NumberFormatException e) {
			throw new JRSInvalidParameterException();
		}
		
		return editService.doNavigate(am, report, type, fctype, rptViewCenter);
	}
	
	abstract protected List<String> getClearFCNames(JetRptFilterControl fc,List value) throws ConditionException, DSException, JRScheduleException;
	
	/**
	 * Asks the subclass which filter controls a new selection affects, then keeps those, other
	 * than fc itself, that currently hold a non-empty value; each is mapped to null. A null name
	 * list gives an empty map.
	 */
	private Map<String,List<String>> getRelatedFCValue(JetRptFilterControl fc,List value) throws JRInvalidActionException,ConditionException, DSException, JRScheduleException
	{
		HashMap<String,List<String>> rst = new HashMap<String,List<String>>();
		List<String> fcnames = getClearFCNames(fc,value);
		if(JRLog.isTrace(6))
			JRLog.trace(6, "Clearing filter control names:"+fcnames, null);
		if( fcnames == null )
			return rst;
		
		for( String name:fcnames )
		{
			JetRptFilterControl rfc = (JetRptFilterControl)view.nameToObject(name);
			List<String> v = rptViewCenter.getFilterCtrlValue(rfc);
			if( rfc != fc && v != null && v.size() != 0 )
			{
				rst.put(name, null);
			}
		}
		return rst;
	}
	
	private Vector onScreenFilter() throws ActionException , JRScheduleException,ConditionException{
		String compName = (String)props.get("comp_name");
		List value = (List)props.get("value");
		JetObject o = view.nameToObject(compName);
		if( o == null || !(o instanceof JetRptFilterControl) )
			throw new JRScheduleException(250004,
										  new String[] {compName}, null);
		Map<String,List<String>> relatedFCValue = new HashMap<String,List<String>>();
		// Related controls are computed only for a non-empty selection; a DSException from that
		// lookup is wrapped in JRScheduleException.
		if( value != null && value.size() != 0 )
			try {
				relatedFCValue = getRelatedFCValue((JetRptFilterControl)o,value);
			} catch (DSException e) {
				throw new JRScheduleException(e);
			}
		return editService.onScreenFilter(am, report, (JetRptFilterControl)o, value, relatedFCValue, rptViewCenter);
	}
	
	private Vector clearFilterCtrlSelection() throws ActionException , JRScheduleException{
		String compName = (String)props.get("comp_name");
		JetObject o = view.nameToObject(compName);
		// comp_name must name a filter control, else 250004.
		if( o == null || !(o instanceof JetRptFilterControl) )
			throw new JRScheduleException(250004,
										  new String[] {compName}, null);	
		return editService.clearFilterCtrlSelection(am, report, (JetRptFilterControl)o, rptViewCenter);
	}
	
	private Vector changeFilterCtrlColumn() throws ActionException ,JRScheduleException{
		String compName = (String)props.get("comp_name");
		FilterControlInfo info =  (FilterControlInfo)props.get("object_info");
		
		JetObject o = view.nameToObject(compName);
		// Needs both a filter control and object_info, else 250004.
		if( o == null || !(o instanceof JetRptFilterControl) || info == null)
			throw new JRScheduleException(250004,
										  new String[] {compName}, null);	
		return editService.changeFilterCtrlColumn(am, report, (JetRptFilterControl)o,info,rptViewCenter);
	}
	
	private Vector sliderFilter() throws ActionException , JRScheduleException{
		List<String> comps = (List<String>)props.get("comp_name");
		List<JetObject> objs = new ArrayList<JetObject>();
		// comp_name is a list here; resolved objects are added once each, in first-seen order, and
		// passed without am or report.
		for( String s:comps ) {
			JetObject o = view.nameToObject(s);
			if( !objs.contains(o) )
				objs.add(o);
		}
		return editService.sliderFilter(objs);
	}

	/**
	 * Formula elements give their own universe formula; on-the-fly measures are resolved to the BL
	 * node named by their based field's qualified display name and looked up again recursively;
	 * other elements are found by ref mapping name in the data source's database. A null element
	 * gives null.
	 */
	private JetUResourceEntity getResourceEntity(JetUUniverse univ,String dsName,String queryName,String rcName,int rsctype, DataElementInfo element){
		if (element == null)
			return null;

		JetUResourceEntity en = null;
		if (element instanceof JetRptFlyFormula)
			en = ((JetRptFlyFormula)element).getJetUFormula();
		else if (element instanceof JetRptFlyMeasure){
			String qulifiedDispName = ((JetRptFlyMeasure)element).getBasedFieldName();
			BLNode basedNode = getRefDataElementByQulifiedDispName(univ, dsName,queryName,rcName,rsctype, qulifiedDispName);
			en = getResourceEntity(univ,dsName,queryName,rcName,rsctype,(DataElementInfo)basedNode);
		}else
			en = univ.getDatabase(dsName).getResourceByName(element.getRefMappingName());

		return en;
	}

	/**
	 * System fields are built from the info's system field type and render type, then get its
	 * properties and marks.
	 */
	private JetRptSystemField createSpecialField(DisplayFieldInfo info) {
		int fieldType = info.getSystemFieldType();
		int renderType = info.getRenderType();

		JetRptSystemField field = ObjectLogicFactory.getSimpleComponentLogic().createSystemField(fieldType, renderType);
		setProperties(field, info.getProperties(), info.getMarks());

		return field;
	}

	/**
	 * Writes a default flow position into info when it has none, so the caller's info changes.
	 * Field type 10 makes a DB field, 9 a simple field named by the display name, 37 a system
	 * field returned at once, 344 a parameter reference field with its default control action; any
	 * other type returns null.
	 */
	private JetRptField createField(DataSet dataset, DisplayFieldInfo info) {
		int rendertype = info.getRenderType();
		int fieldType = info.getFieldType();

		String mappingName = info.getFieldName();
		String blName = info.getBLName();

		if (info.getProperty("position") == null) {
			int position_value = 2;
			info.setProperty("position", EnumerationConstant.FLOW_POSITION[position_value]);
		}

		JetRptField pfield;
		switch(info.getFieldType()) {
		case 10:
			pfield = createDBField(dataset, mappingName, blName);
			break;
		case 9:
			mappingName = info.getDisplayName();
			pfield = ObjectLogicFactory.getSimpleComponentLogic().createSimpleField(mappingName, blName, fieldType, rendertype);
			break;
		case 37:
			return createSpecialField(info);
		case 344: {
			pfield = ObjectLogicFactory.getSimpleComponentLogic().createRefParameterField(info.getFieldName(), info.getDataSourceName());
			ObjectLogicFactory.getControlObjectLogic().appliedParamCtrlDefAction((JetRptRefParameterField)pfield);
			break;
		}
		default:
			return null;
		}

		// Request properties and marks are applied before the display name, so the display name
		// always comes from the info.
		setProperties(pfield, info.getProperties(), info.getMarks());

		pfield.displayName.set(info.getDisplayName());

		return pfield;
	}

	/**
	 * Copies request values onto existing properties only; unknown keys and column, reference and
	 * BL column properties are skipped. A true mark stores the raw value with setChangeByObject; a
	 * false or missing mark, or no mark table, writes it as a unit string. Example: key Width with
	 * value 3000 and mark false calls setUnitValue with 3000.
	 */
	private void setProperties(JetRptObject o, Hashtable props, Hashtable marks) {
		if ((o == null) || (props == null))
			return;

		Hashtable oldProps = o.getProperties();

		for (Enumeration keys = props.keys(); keys.hasMoreElements();) {
			String key = (String)keys.nextElement();
			JetProperty oldProp = (JetProperty)oldProps.get(key);
			if ((oldProp == null)
					|| (oldProp instanceof JetColumnable)
					|| (oldProp instanceof JetReference)
					|| (oldProp instanceof JetBLColumnable)) {
				continue;
			}
			if (marks != null) {
				Boolean changeby = (Boolean)marks.get(key);
				if ((changeby == null) || (!changeby.booleanValue())){
					oldProp.setUnitValue((String)props.get(key));
				}else{
					oldProp.setChangeByObject(props.get(key));
				}

			} else {
				oldProp.setUnitValue((String)props.get(key));
			}
		}
	}

	private Vector insertTable()
	throws ActionException, JRScheduleException {
		// With table_infomation the table is built from it; without it col_num must be an integer
		// of at least 1 and a plain table with that many columns is made.
		String compName = (String)props.get("parent_container");
		String sX = (String)props.get("x");
		String sY = (String)props.get("y");

		TableInfo info = (TableInfo)props.get("table_infomation");
		String colNumber = (String)props.get("col_num");
		String cssFileName = (String)props.get("style_name");
		String sStyleInherit = (String)props.get("style_inherit");
		boolean styleInherit = Tools.parseBoolean(sStyleInherit, true);
		DisplayFieldInfo titleInfo = (DisplayFieldInfo)props.get("component_title_information");
		String secuName = (String)props.get("security_name");

		JetRptObject comp = (JetRptObject)view.nameToObject(compName);

		if(!(comp instanceof JetContainable))
			throw new JRSInvalidParameterException(250004,
					new String[]{compName}, null);

		// Tables are self-bound, so they may bring a data set different from the parent's without
		// a compatibility check.
		DataSetInfo datasetinfo = processDataSourceInfo(comp, true);

		DataSet oDataset = datasetinfo.odataset;
		DataSet ndataset = datasetinfo.ndataset;

		InsertingInfo inserting = isInsertAsFlowAction(comp);

		boolean binddata = bindNewData(getBindDataContainer(comp), ndataset, oDataset);

		int ix = Integer.parseInt(sX);
		int iy = Integer.parseInt(sY);

		JetRptNewTable table = null;
		if (info != null){
			// When new data is bound the info gets the new data set, stops inheriting, and the
			// data set receives the security name; otherwise the info is given the parent's data
			// set.
			if(binddata)
			{
				info.setDataSet((JetRptDataSet)ndataset);
				info.setInheritDataSet(false);
				((JetRptDataSet)ndataset).secuName.set(secuName);
			}
			else
				info.setDataSet((JetRptDataSet)oDataset);
			table = (JetRptNewTable)creatService.createTable(info,titleInfo);
		}else{
			if (colNumber == null)
				throw new JRSInvalidParameterException(250004,
						new String[]{("info: " + info + "   colNum: " + colNumber)}, null);

			int iColNum = Integer.parseInt(colNumber);
			if (iColNum < 1)
				throw new JRSInvalidParameterException(250004,
						new String[]{colNumber}, null); 

			table = (JetRptNewTable)creatService.createTable(iColNum,null,titleInfo);

			// apply css
			if (!styleInherit) {
				Vector objs = new Vector();
				objs.add(table);
				// A blank style name, or one ending in None*.css after lower-casing, falls back to
				// the css file the view logic gives for comp.
				if ((cssFileName == null) 
						|| (cssFileName.trim().length() == 0)
						|| (cssFileName.toLowerCase().endsWith("None*.css"))) // no css
					cssFileName = ObjectLogicFactory.getViewLogic().getCSSFileName(comp);
				table.styleFile.set(cssFileName);
				table.styleInherit.set(false);
				bindData(table, ndataset, binddata);
			}
		}

		IncreasingContainerInfo incinfo = getIncreasingContainerInfo();

		Vector vComp = null;
		// Coordinates are converted from pixels to units only for non-flow insertion; flow
		// insertion uses offset and line type.
		if (!inserting.isFlowAction)
			vComp = insertService.insertTable(am, report, comp, table, inserting.index, Unit.convertPixelToUnit(ix), Unit.convertPixelToUnit(iy), incinfo.isIncContainer, rptViewCenter);
		else{
			Vector parents = new Vector();
			parents.add(comp);
			Vector objs = new Vector();
			objs.add(table);
			Vector vOffset = new Vector();
			Vector vLineType = new Vector();
			vOffset.add(new Integer(inserting.offset));
			vLineType.add(new Integer(inserting.lineType));
			vComp = insertService.replaceObjectsInDifferentParents(am ,report,parents, objs, vOffset, vLineType, false, incinfo.isIncContainer, rptViewCenter);
		}

		return vComp;
	}

	private Vector browseSortByOther() throws ActionException, JRScheduleException {
		String compName = (String)props.get("comp_name");
		String mappingName = (String)props.get("mapping_name");
		String isAsc = (String)props.get("is_asc");

		JetObject comp = view.nameToObject(compName);

		JetRptDataContainer container = ReportTools.getDataContainer((JetRptObject)view.nameToObject(comp.getInstName()), true);

		if (!(container instanceof JetRptSectionObject)
				&& !(container instanceof JetRptNewTable))
			throw new JRSInvalidParameterException();

		// 0 ascending, 1 descending, 3 when is_asc is not a valid boolean
		return editService.setBrowserSortByOther(am, report, comp, rptViewCenter, mappingName, Tools.isValidBooleanStr(isAsc)? (Tools.parseBoolean(isAsc, true)? 0:1):3);
	}

	/**
	 * Row index of a table row, taken from the first table cell among its children; -1 when it has
	 * none.
	 */
	private int getRowIndexForRow(JetRptTableRowObject row) {
		Vector cells = row.getChildren();
		for (int i = 0; (cells != null) && (i < cells.size()); i++) {
			JetObject obj = (JetObject)cells.elementAt(i);
			if (obj instanceof JetRptTableCell)
				return ((JetRptTableCell)obj).getYIndex();
		}

		return -1;
	}

	/**
	 * Binds a data column to one table column: an existing DB field is rebound in place, otherwise
	 * a new title and field are inserted. The detail row must exist or
	 * JRSCanNotInsertDataException is thrown.
	 */
	private Vector bindDataOnTableColumn() throws ActionException, JRScheduleException {
		String compName = (String)props.get("comp_name");
		String colIndex = (String)props.get("column_index");
		String fieldName = (String)props.get("field_name");

		JetRptObject comp = (JetRptObject)view.nameToObject(compName);

		DataSetInfo datasetinfo = processDataSourceInfo(comp,false);

		DataSet oDataset = datasetinfo.odataset;
		DataSet ndataset = datasetinfo.ndataset;

		String mappingName = "";
		String blName = "";
		
		// Business-logic data fills blName, plain data fills mappingName; the other stays an empty
		// string.
		if (datasetinfo.nIsBL)
			blName = fieldName;
		else
			mappingName = fieldName;

		JetRptTableDetail detail = (JetRptTableDetail)getDetail((JetRptNewTable)comp);
		JetRptObject header = getHeader((JetRptNewTable)comp);

		int iColIndex = Integer.parseInt(colIndex);

		int iRowIndex = detail == null ? -1 : getRowIndexForRow(detail);
		if (iRowIndex < 0)
			throw new JRSCanNotInsertDataException();

		// DB fields in the detail cell and text fields in the header cell are collected; only the
		// first of each is changed.
		JetRptTableCell detailCell = ObjectLogicFactory.getTableLogic().getTableCell((JetRptNewTable)comp, iRowIndex, iColIndex);
		Vector fields = new Vector();
		ObjectLogicFactory.getBasicComponentLogic().getAllPosterityComponentByClass(detailCell, JetRptDBField.class, fields);

		JetRptTableCell headerCell = null;
		Vector labels = new Vector();
		iRowIndex = getRowIndexForRow((JetRptTableRowObject)header);
		if (iRowIndex >= 0) {
			headerCell = ObjectLogicFactory.getTableLogic().getTableCell((JetRptNewTable)comp, iRowIndex, iColIndex);
			ObjectLogicFactory.getBasicComponentLogic().getAllPosterityComponentByClass(headerCell, JetRptTextField.class, labels);
		}

		Vector vComps = null;
		boolean changeRendertype = false;
		int rendertype = 4;
		DataElementInfo refData = (DataElementInfo)getRefDataElement(ndataset,fieldName);
		
		String funcstr = null;
		if (refData != null && refData.getElementType() == 5) {
			funcstr = ((MeasureInfo)refData).getAggFunction();
		}

		if ((fields != null) && (fields.size() > 0)) {

			Hashtable obj_props = new Hashtable();
			Hashtable obj_marks = new Hashtable();
			Hashtable obj_renderTypes = new Hashtable();

			JetRptDBField field = (JetRptDBField)fields.elementAt(0);
			if (field != null) {
				Hashtable props = new Hashtable();
				Hashtable marks = new Hashtable();

				// The rebinding writes the BL column name of the field.
				props.put(field.blColumnName.getName(), blName);
				marks.put(field.blColumnName.getName(), false);

				// The old SQL type is read from the old data set for the field's current BL
				// column; when it differs from the new type, format and both alignments are reset
				// to defaults for the new data.
				int oSqlType = ObjectLogicFactory.getDataSetLogic().getDataSqlType(oDataset.getCurrentUniverse(),
						oDataset.getDataSourceName(),oDataset.getQueryName(),true,field.blColumnName.get());
				
				int sqltype = getDataSqlType(ndataset,refData);
				// Binary data (LONGVARBINARY or BLOB) uses render type 3; the render-type change
				// path is taken only if the field's current render type differs.
				if ((sqltype == Types.LONGVARBINARY) || (sqltype== Types.BLOB)){
					rendertype = 3;
					
					if (rendertype !=field.getJetRptMode().getCurrentRender().getRenderType())
						changeRendertype = true;
				}
				
				if (oSqlType != sqltype)
				{
					Vector format = ObjectLogicFactory.getDataSetLogic().getDataFormat(getResourceEntity(ndataset,refData),funcstr);
					// The format property first holds the whole candidate vector and is replaced
					// by its first entry when there is one. Example: candidates #,##0 and 0.00
					// give #,##0.
					props.put(field.format.getName(), format);
					marks.put(field.format.getName(), false);
					if(format.size()>0)
					{
						props.put(field.format.getName(), format.get(0));
						marks.put(field.format.getName(), false);
					}
					
					String halignment = ObjectLogicFactory.getDataSetLogic().getDefaultHAlignment(getResourceEntity(ndataset,refData),funcstr);
					props.put(field.HAlignment.getName(), halignment);
					marks.put(field.HAlignment.getName(), false);

					String valignment = ObjectLogicFactory.getDataSetLogic().getDefaultVAlignment(getResourceEntity(ndataset,refData),funcstr);
					props.put(field.VAlignment.getName(), valignment);
					marks.put(field.VAlignment.getName(), false);
				}
				
				obj_props.put(field, props);
				obj_marks.put(field, marks);
				obj_renderTypes.put(field, new Integer(rendertype));
			}

			if ((labels != null) && (labels.size() > 0)) {
				JetRptTextField label = (JetRptTextField)labels.elementAt(0);

				Hashtable props = new Hashtable();
				Hashtable marks = new Hashtable();

				// The header label takes the new title and copies whichever alignments were just
				// set for the field.
				String title = refData == null ? fieldName : refData.getDisplayName();

				if((field != null) && (obj_props.get(field) != null)){
					Object o = ((Hashtable)obj_props.get(field)).get(field.HAlignment.getName());
					if(o != null){
						props.put(label.HAlignment.getName(), o);
						marks.put(label.HAlignment.getName(), false);
					}
				}

				if((field != null) && (obj_props.get(field) != null)){
					Object o = ((Hashtable)obj_props.get(field)).get(field.VAlignment.getName());
					if(o != null){
						props.put(label.VAlignment.getName(), o);
						marks.put(label.VAlignment.getName(), false);
					}
				}

				props.put(label.text.getName(), title);
				marks.put(label.text.getName(), false);
				obj_props.put(label, props);
				obj_marks.put(label, marks);
				obj_renderTypes.put(label, new Integer(rendertype));
			}

			if (changeRendertype) {
				try{
					vComps = editPropService.changeObjectsRenderTypesAndProperties(am, report, obj_renderTypes, obj_props, obj_marks, new Hashtable(),
							new Hashtable(), rptViewCenter);
				}catch(ActionException e){
					throw new JRScheduleException(e);
				}
			} else {
				vComps = editPropService.editObjectsProperties(am, report, obj_props, obj_marks, rptViewCenter);
			}
		} else {
			// No field yet: a new title and field are created and inserted into the header and
			// detail cells at index -1 with container growth on.
			SimpleComponentLogic simpleComponentLogic = ObjectLogicFactory.getSimpleComponentLogic();
			JetRptDBField field = createDBField(ndataset,mappingName,blName);
			setFieldStyle(ndataset,refData,field);
			int position_value = 2;
			field.position.set(EnumerationConstant.FLOW_POSITION[position_value]);

			String title = refData == null ? fieldName : refData.getDisplayName();
			JetRptField label = simpleComponentLogic.createTextField(title);
			label.width.setUnitValue(6000);
			label.height.setUnitValue(1037);
			label.position.set(EnumerationConstant.FLOW_POSITION[position_value]);

			String funcStr = null;
			if (refData != null && refData instanceof MeasureInfo){
				funcStr = ((MeasureInfo)refData).getAggFunction();
			}
			setTitleStyle(getResourceEntity(ndataset,refData),funcStr,label);

			Vector parents = new Vector();
			parents.add(headerCell);
			parents.add(detailCell);
			Vector objs = new Vector();
			objs.add(label);
			objs.add(field);

			IntVector index = new IntVector();
			index.addElement(-1);
			index.addElement(-1);
			IntVector x = new IntVector();
			x.addElement(0);
			x.addElement(0);
			IntVector y = new IntVector();
			y.addElement(0);
			y.addElement(0);

			// binddata is computed before the insert and applied afterwards to the container found
			// again by the table's instance name.
			boolean binddata = bindNewData(getBindDataContainer((JetRptObject)comp.getParent()), ndataset,oDataset);

			vComps = insertService.insertObjectsInDifferentParents(am, report, parents, objs, index, x, y, true, rptViewCenter);

			JetRptDataContainer bcontainer = getBindDataContainer((JetRptObject)view.nameToObject(comp.getInstName()));

			bindData(bcontainer, ndataset, binddata);
		}

		return vComps;
	}

	private Vector removeComponet()
	throws JRScheduleException {
		String compName = (String)props.get("comp_name");

		JetObject comp = view.nameToObject(compName);
		// Removes one named component; an unknown name fails with 250004.
		if (comp == null){
			throw new JRSInvalidParameterException(250004, new String[]{compName}, null);
		}

		Vector objs = new Vector();
		objs.add(comp);

		Vector ret = removeService.removeObjects(am, report, objs, rptViewCenter);

		return ret;
	}

	private Vector hideTableColumn() throws JRScheduleException {
		String compName = (String)props.get("comp_name");
		String[] colIndex = (String[])props.get("column_index");
		int[] icols = new int[colIndex.length];

		// column_index is an array here and every entry must parse as an integer; showTableColumn
		// reads it the same way.
		for (int i = 0; i < colIndex.length; i++) {
			icols[i] = Integer.parseInt(colIndex[i]);
		}

		JetRptObject comp = (JetRptObject) view.nameToObject(compName);

		Vector vComps = editService.hideTableColumn(am, report, comp, icols, rptViewCenter);

		return vComps;
	}

	private Vector showTableColumn() throws JRScheduleException {
		String compName = (String)props.get("comp_name");
		String[] colIndex = (String[])props.get("column_index");
		int[] icols = new int[colIndex.length];

		for (int i = 0; i < colIndex.length; i++) {
			icols[i] = Integer.parseInt(colIndex[i]);
		}

		JetRptObject comp = (JetRptObject)view.nameToObject(compName);

		Vector vComps = editService.showTableColumn(am, report, comp, icols, rptViewCenter);

		return vComps;
	}

	private Vector drillBackTo() throws ConditionException, JRScheduleException {
		String compName = (String)props.get("comp_name");
		String groupName = (String)props.get("group_name");
		String groupbyName = (String)props.get("field_name");
		DbValueComparer drillValue = (DbValueComparer)props.get("value_info");
		IExpression exp = (IExpression)props.get("filter_expression");

		JetRptObject comp = (JetRptObject)view.nameToObject(compName);
		// Only section objects and tables are handled; other components return null.
		if (!(comp instanceof JetRptSectionObject)
				&& !(comp instanceof JetRptNewTable)) {
			return null;
		}

		JetRptGroupPanel group = (JetRptGroupPanel)view.nameToObject(groupName);
		Vector gpNames = getGroupPanelNames((JetRptDataContainer)comp);
		// The group's position among the container's group panel names, or -1 if absent, keys the
		// stored drill value.
		Integer index = new Integer(gpNames.indexOf(group.getInstName()));
		if (drillValue != null)
			valueInfoForDrillPath.put(index,drillValue);

		String gpBlName = "";
		String gpName = "";
		// Business-logic groups take the name as BL name, others as mapping name, and the given
		// filter expression is passed unchanged.
		if (ObjectLogicFactory.getDataSetLogic().isFromBl(group)){
			gpBlName = groupbyName;
		}else
			gpName = groupbyName;

		Vector vComps = editService.drillGroupToOther(am, report, group, gpName, gpBlName, exp, rptViewCenter);

		return vComps;
	}
	/**
	 * 获取是否插入组件后增大容器大小，以及是否自动设置页面
	 */
	private IncreasingContainerInfo getIncreasingContainerInfo(){
		IncreasingContainerInfo info = new IncreasingContainerInfo();
		//是否自动增大容器的参数“is_increase_container”
		Object sEnlargeP = props.get("is_increase_container");
		boolean enlargeP = true;
		if (sEnlargeP == null) {
			enlargeP = true;
		} else {
			if (sEnlargeP instanceof String) {
				enlargeP = Tools.parseBoolean((String)sEnlargeP,true);
			}else if(sEnlargeP instanceof Boolean){
				enlargeP = ((Boolean)sEnlargeP).booleanValue();
			}
		}
		info.isIncContainer = enlargeP;
		//get the auto set page option(auto_set_page) from props
		Object oAutoSetPage = props.get("auto_set_page");
		boolean autoSetPage = false;
		// Values of other types leave the defaults of growth on and page reset off. Example:
		// is_increase_container false and auto_set_page Boolean.TRUE give growth off and reset on.
		if(oAutoSetPage instanceof String){
			autoSetPage = Tools.parseBoolean((String)oAutoSetPage,false);
		}else if(oAutoSetPage instanceof Boolean)
			autoSetPage = ((Boolean)oAutoSetPage).booleanValue();
		info.autoResetPage = autoSetPage;
		return info;
	}
	private Vector insertPicture()
		throws JRScheduleException, ActionException {
		String parentName = (String) props.get("comp_name");
		//图片文件路径
		String pictureName = (String) props.get("picture_name");
		//显示名字
		String displayName = (String) props.get("display_name");

		String sX = (String) props.get("position_x");
		String sY = (String) props.get("position_y");

		String sWidth = (String) props.get("width");
		String sHeight = (String) props.get("height");
		Integer scalingmode=(Integer)props.get("picture_scalingmode");

		Hashtable objProps = (Hashtable) props.get("properties");

		JetRptObject comp = (JetRptObject) view.nameToObject(parentName);
		
		// Only containers and data containers accept a picture.
		if (comp instanceof JetRptContainer
			|| comp instanceof JetRptDataContainer) {
			
		} else {
			throw new JRSInvalidParameterException();
		}
		
		//处理大量插入的问题
		InsertingInfo inserting = isInsertAsFlowAction(comp);
		
		// Missing position or size values count as 0.
		int ix = Integer.parseInt(sX == null ? "0" : sX);
		int iy = Integer.parseInt(sY == null ? "0" : sY);

		int iWidth = Integer.parseInt(sWidth == null ? "0" : sWidth);
		int iHeight = Integer.parseInt(sHeight == null ? "0" : sHeight);

		JetRptPicture pic =
			ObjectLogicFactory.getSimpleComponentLogic().createSimplePicture(pictureName, iWidth, iHeight);
		pic.displayName.set(displayName);
		pic.x.setUnitValue(ix);
		pic.y.setUnitValue(iy);
		//图片缩放模式修改
		if(scalingmode!=null)
			pic.scalingMode.set(scalingmode);
		
		setProperties(pic, objProps, null);
		Vector parents = new Vector();
		Vector objs = new Vector();
		IncreasingContainerInfo incinfo = getIncreasingContainerInfo();
		Vector vComp = null;
		if(!inserting.isFlowAction){
			IntVector vIndex = new IntVector();
			IntVector vX = new IntVector();
			IntVector vY = new IntVector();
			parents.add(comp);
			// A -1 index on the body of a normal page becomes the last child index, so with four
			// children the picture goes in at 3; a section page or no page keeps -1.
			if (inserting.index == -1) {
				if (comp instanceof JetRptReportBody) {
					JetRptPagePanel page = ObjectLogicFactory.getPageLogic().getPage(comp);
					if (page == null || page instanceof JetRptSectionPagePanel) {
						vIndex.addElement(-1);
					}
					else{
						vIndex.addElement(((JetRptReportBody) comp).getChildren().size() - 1);
					}
				}else{
						vIndex.addElement(-1);
				}
			}
			else
				vIndex.addElement(inserting.index);
			objs.add(pic);
			vX.addElement(0);
			vY.addElement(0);
			vComp = 
				insertService.insertObjectsInDifferentParents(
						am,report,parents,objs, vIndex,
						vX,vY,incinfo.isIncContainer, this.rptViewCenter);
		}
		else{
			parents.add(comp);
			objs.add(pic);
			Vector<Integer> voffset = new Vector<Integer>();
			Vector<Integer> vLineType = new Vector<Integer>();
			voffset.add(inserting.offset);
			vLineType.add(inserting.lineType);
			vComp = insertService.replaceObjectsInDifferentParents(am,report,parents,objs,voffset,vLineType,false,incinfo.isIncContainer, this.rptViewCenter);
		}
		return vComp;
	}

	/**
	 * With a mapping name the entity and SQL type come from the data set directly; otherwise the
	 * BL element named by blColumnName is used. The SQL type stays 0 when nothing is found.
	 */
	private JetRptDBField createDBField(DataSet dataset, String mappingName, String blColumnName) {
		SimpleComponentLogic simpleComponentLogic = ObjectLogicFactory.getSimpleComponentLogic();
		JetUResourceEntity en = null;
		int sqltype = 0;
		if (mappingName != null && mappingName.trim().length() != 0) {
			en = dataset.getResourceByName(mappingName);
			if (en != null)
				sqltype = en.getColDesc().getSqlType();
		} else {
			BLNode element = getRefDataElement(dataset, blColumnName);
			if (element instanceof DataElementInfo) {
				en = getResourceEntity(dataset, (DataElementInfo) element);
				sqltype = getDataSqlType(dataset, (DataElementInfo) element);
			}
		}
		JetRptDBField field = null;
		//LONGVARBINARY(-4)与BLOB(2004)类型的字段以类型3创建
		if (sqltype != -4 && sqltype != 2004)
			field = simpleComponentLogic.createDBField(mappingName, blColumnName, 0);
		else
			field = simpleComponentLogic.createDBField(mappingName, blColumnName, 3);
		return field;
	}

	/**
	 * 0 when no entity is found for the element.
	 */
	private int getDataSqlType(DataSet dataset, DataElementInfo element) {
		int sqltype = 0;
		JetUResourceEntity en = getResourceEntity(dataset, element);
		if (en == null)
			return sqltype;
		sqltype = en.getColDesc().getSqlType();
		//聚合函数可能改变结果的类型
		if (element instanceof JetRptFlyMeasure) {
			String func = ((JetRptFlyMeasure) element).getAggFunction();
			sqltype = ObjectLogicFactory.getDataSetLogic().getFuncSqlType(func, sqltype);
		}
		return sqltype;
	}

	/**
	 * Delegates with the data set's universe, data source, query, BL name and resource type.
	 */
	private JetUResourceEntity getResourceEntity(DataSet dataset, DataElementInfo element) {
		if (element == null)
			return null;
		return getResourceEntity(dataset.getCurrentUniverse(), dataset.getDataSourceName(), dataset.getQueryName(),
				dataset.getBlName(), dataset.getDataResourceType(), element);
	}

	/**
	 * Inserting chart
	 * @return
	 * @throws ActionException
	 * @throws JRScheduleException 
	 */
	private Vector insertChart() throws ActionException, JRScheduleException
	{
		String compName = (String) props.get("parent_container");
		String sX = (String) props.get("x");
		String sY = (String) props.get("y");
		String sWidth = (String) props.get("width");
		String sHeight = (String) props.get("height");
		ChartDefinition def = (ChartDefinition) props.get("chart_infomation");
		GroupInfo newCategoryGpInfo = (GroupInfo)props.get("chart_category_group_info");
		GroupInfo newSeriesGpInfo = (GroupInfo)props.get("chart_series_group_info");
		GroupInfo newMotionGpInfo = (GroupInfo)props.get("chart_motion_group_info");
		String cssFileName = (String) props.get("style_name");
		String sURL = (String) props.get("is_url");
		String strStyleInherit = (String)props.get("style_inherit");
		// style_inherit is parsed with false as default, so css is applied unless the request asks
		// to inherit.
		boolean inhertStl = Tools.parseBoolean(strStyleInherit, false);
		DisplayFieldInfo titleInfo = (DisplayFieldInfo) props.get("component_title_information");
		String secuName = (String) props.get("security_name");
		Hashtable chartProps = (Hashtable) props.get("properties");
		
		JetRptObject comp = (JetRptObject) this.view.nameToObject(compName);
		
		if (!(comp instanceof JetContainable))
		{
			throw new JRSInvalidParameterException(250004, new String[] { compName }, null);
		}
		
		DataSetInfo datasetinfo = processDataSourceInfo(comp, true);
		DataSet oDataset = datasetinfo.odataset;
		DataSet ndataset = datasetinfo.ndataset;

		InsertingInfo inserting = this.isInsertAsFlowAction(comp);

		// The security name is stored only when a data set different from the old one was chosen.
		if (ndataset != null && !ndataset.equals(oDataset))
		{
			((JetRptDataSet) ndataset).secuName.set(secuName);
		}
		
		boolean binddata = bindNewData(getBindDataContainer(comp), ndataset, oDataset);

		int ix = Integer.parseInt(sX);
		int iy = Integer.parseInt(sY);
		int iWidth = -1;
		if (sWidth != null)
		{
			iWidth = Integer.parseInt(sWidth);
		}
		int iHeight = -1;
		if (sHeight != null)
		{
			iHeight = Integer.parseInt(sHeight);
		}
		
		CreateChartActionBuilder builder = new CreateChartActionBuilder(def, titleInfo);
		// The builder's first result is the new chart; group infos and properties are applied to
		// it before it is placed.
		JetRptChartPlatform chart = (JetRptChartPlatform)builder.build().doAction().elementAt(0);
		
		if(newCategoryGpInfo != null)
		{
			chart.setCagegoryGroupInfo(newCategoryGpInfo);
		}
		
		if(newSeriesGpInfo != null)
		{
			chart.setSeriesGroupInfo(newSeriesGpInfo);
		}

		if(newMotionGpInfo != null)
		{
			chart.setMotionGroupInfo(newMotionGpInfo);
		}
		
		// The paper is reset to defaults after the group infos are set.
		chart.getPaper().resetDefault(chart);
		
		
		if(chartProps != null)
		{
			// Extra properties are applied through an edit-property action on report with an empty
			// mark table.
			EditPropertyActionBuilder pbuilder = new EditPropertyActionBuilder(this.report, chart, chartProps, new Hashtable());
			
			pbuilder.build().doAction();
		}
		
		Vector objs = new Vector();
		objs.add(chart);
		boolean isURL = Tools.parseBoolean(sURL, false);
		if(!inhertStl) //support for inheriting style
			editPropService.applyCSS(null, null, objs, cssFileName ,isURL,rptViewCenter);
		
		// Resizing happens only when both width and height are given.
		if (sWidth != null && sHeight != null)
		{
			resizeChartComponent(chart,Unit.convertPixelToUnit(iWidth), Unit.convertPixelToUnit(iHeight));
		}
		
		this.bindData(chart, ndataset, binddata);
		
		// In section page headers or footers without new binding, the chart stops inheriting and
		// takes the old data set directly; with no old data set the request fails.
		if (((comp instanceof JetRptSectionPageHeader)
				|| comp instanceof JetRptSectionPageFooter)
				&& !binddata)
		{
			//在pageheader/footer中创建dataComponent时且不需要重新更新数据时，有必要将其inheritBinding设为false.
			chart.dataInherit.set(false);
			if (oDataset == null)
			{
				throw new JRSInvalidParameterException();
			}
			chart.dataSet.setObject(oDataset);
		}
		
		//设置为给定参考组件的同一级数据组件
		ObjectLogicFactory.getChartComponentLogic().setSameLevel(chart, comp);
		
		IncreasingContainerInfo incinfo = this.getIncreasingContainerInfo();

		Vector vComp = null;
		if (!inserting.isFlowAction)
		{
			vComp = insertService.insertChart(this.am, this.report,
					comp, chart, inserting.index, Unit.convertPixelToUnit(ix), Unit.convertPixelToUnit(iy), incinfo.isIncContainer, rptViewCenter);
		} 
		else
		{
			Vector parents = new Vector();
			parents.add(comp);

			objs = new Vector();
			objs.add(chart);

			Vector<Integer> vOffset = new Vector<Integer>();
			Vector<Integer> vLineType = new Vector<Integer>();
			vOffset.add(inserting.offset);
			vLineType.add(inserting.lineType);

			vComp = insertService.replaceObjectsInDifferentParents(am, report,
					parents, objs, vOffset, vLineType, false,
					incinfo.isIncContainer,rptViewCenter);
		}
		return vComp;
	}
	
	/**
	 * Scales each template child by new size over current chart size: x and width by the
	 * horizontal factor, y and height by the vertical one, using the factor's absolute value; a
	 * factor of exactly 1 leaves that axis alone. Example: chart width 10000 resized to 5000 moves
	 * a child at x 2000 width 4000 to x 1000 width 2000.
	 */
	private void resizeChartComponent(JetRptChartPlatform chart,int newWidth,int newHeight){
		int width,height,x,y;
		Vector children = chart.getChildren();
		double xPercentage ;
		double yPercentage ;
		xPercentage = (double)newWidth/(double)chart.width.getUnit();
		yPercentage = (double)newHeight/(double)chart.height.getUnit();
		JRObjectTemplate t = null;
		for(int i = 0;i < children.size() ; i++)
		{
			Object o = children.get(i);
			if(o instanceof JRObjectTemplate)
			{
				t = (JRObjectTemplate)o;
		
				width = t.width.getUnit();
				height = t.height.getUnit();
				x = t.x.getUnit();
				y = t.y.getUnit();
				
				if( (xPercentage != 1) && ( children.get(i) instanceof JRObjectTemplate))
				{
					width = (int) ((xPercentage < 0)?(t.width.getUnit()*(-xPercentage)):(t.width.getUnit()*xPercentage));
					x = (int)((xPercentage < 0)?(t.x.getUnit()*(-xPercentage)):(t.x.getUnit()*xPercentage));
				}
				if( (yPercentage != 1) && ( children.get(i) instanceof JRObjectTemplate))
				{
					height = (int)((yPercentage < 0)?(t.height.getUnit()*(-yPercentage)):(t.height.getUnit()*yPercentage));
					y = (int)((yPercentage < 0)?(t.y.getUnit()*(-yPercentage)):(t.y.getUnit()*yPercentage));
				}				
				// reshape takes pixels, so the scaled unit values are converted back before the
				// call.
				t.reshape(Unit.convertUnitToPixel(x), Unit.convertUnitToPixel(y), Unit.convertUnitToPixel(width), Unit.convertUnitToPixel(height));
			}

		}
		
		chart.resize(Unit.convertUnitToPixel(newWidth), Unit.convertUnitToPixel(newHeight));
	}

	/**
	 * Inserting sectionobject
	 * @return
	 * @throws ActionException
	 * @throws JRScheduleException 
	 */
	private Vector insertSectionObject() throws ActionException, JRScheduleException
	{
		String compName = (String) props.get("parent_container");
		String sX = (String) props.get("x");
		String sY = (String) props.get("y");
		SectionObjectInfo def = (SectionObjectInfo) props.get("sectionobject_infomation");
		String secuName = (String) props.get("security_name");

		JetRptObject comp = (JetRptObject) this.view.nameToObject(compName);
		
		if (!(comp instanceof JetContainable))
		{
			throw new JRSInvalidParameterException(250004, new String[] { compName }, null);
		}
		
		// Section objects are self-bound; the definition gets the new data set with inheritance
		// off and the security name when new data is bound, else the parent's data set.
		DataSetInfo datasetinfo = processDataSourceInfo(comp, true);
		DataSet oDataset = datasetinfo.odataset;
		DataSet ndataset = datasetinfo.ndataset;
		
		int ix = Integer.parseInt(sX);
		int iy = Integer.parseInt(sY);
		
		boolean binddata = bindNewData(getBindDataContainer(comp), ndataset, oDataset);
		if (binddata)
		{
			def.setDataSet((JetRptDataSet)ndataset);
			def.setInheritDataSet(false);
			((JetRptDataSet) ndataset).secuName.set(secuName);
		}
		else
		{
			def.setDataSet((JetRptDataSet)oDataset);
		}
		
		CreateSectionObjActionBuilder builder = new CreateSectionObjActionBuilder(def);
		JetRptSectionObject section = (JetRptSectionObject)builder.build().doAction().elementAt(0);
		// The index always comes from getInsertingIndex, and placement is never flow.
		int index = this.getInsertingIndex(comp);
		
		Vector vComp = insertService.insertSectionObject(am, report, comp, section, index, Unit.convertPixelToUnit(ix), Unit.convertPixelToUnit(iy),rptViewCenter);
		return vComp;
	}

	private Vector formatChart() throws JRScheduleException, ActionException
	{
		String compName = (String) props.get("comp_name");
		ChartDefinition chart = (ChartDefinition) props.get("chart_infomation");
		Object properties = props.get("properties");
		GroupInfo newCategoryGpInfo = (GroupInfo)props.get("chart_category_group_info");
		GroupInfo newSeriesGpInfo = (GroupInfo)props.get("chart_series_group_info");
		GroupInfo newMotionGpInfo = (GroupInfo)props.get("chart_motion_group_info");
		String cssFileName = (String) props.get("style_name");
		String sURL = (String) props.get("is_url");
		IExpressionInfo preExp = (IExpressionInfo)props.get("pre_expression");
		String sModifyPreExp = (String)props.get("modify_pre_expression");
		boolean modify = Tools.parseBoolean(sModifyPreExp, true);
		DisplayFieldInfo titleInfo = (DisplayFieldInfo)props.get("component_title_information");
		String modifyCTitle = (String)props.get("modify_component_title");
		
		JetRptObject comp = (JetRptObject) this.view.nameToObject(compName);
		
		// Only charts can be formatted, else 250004.
		if (!(comp instanceof JetRptChartPlatform))
		{
			throw new JRSInvalidParameterException(250004, new String[] { compName }, null);
		}

		boolean isURL = Tools.parseBoolean(sURL, false);
		// Without properties in the request the chart's current properties are used; their chart
		// value properties are cleared either way before the transfer info is built.
		if(properties == null)
		{
			properties = ((JetRptChartPlatform)comp).getChartPlatformProperties();
		}
		((ChartPlatformProperties)properties).setChartValProperties(null);
		
		TransferChartObjectInfo newChartInfo = new TransferChartObjectInfo(chart);
		newChartInfo.setCategoryGpInfo(newCategoryGpInfo);
		newChartInfo.setSeriesGpInfo(newSeriesGpInfo);
		newChartInfo.setMotionGpInfo(newMotionGpInfo);
		newChartInfo.setChartObjectProps((ChartPlatformProperties)properties);
		newChartInfo.setCssName(cssFileName);
		newChartInfo.setURLCSSName(isURL);
		newChartInfo.setTitleObjInfo(titleInfo);
		// modify_component_title is parsed with true as default.
		newChartInfo.setTitleObjInfoUpdated(Tools.parseBoolean(modifyCTitle, true));
			
		return editService.formatChart(this.am, this.report, comp, newChartInfo, preExp,modify,rptViewCenter);

	}
	
	private Vector undo()
	{
		// Returns whatever result infos am gives for the undone action.
		Vector rstinfos = this.am.undoActionForRstInfo();
		return rstinfos;
	}
    
	private Vector redo()
	{
		// Returns whatever result infos am gives for the redone action.
		Vector rstinfos = this.am.redoActionForRstInfo();
		return rstinfos;
	}

	/**
	 * Change properties of one object
	 * 
	 * @return
	 * @throws ActionException 
	 * @throws JRScheduleException 
	 */
	private Vector changeProperties() throws ActionException, JRScheduleException
	{
		String compName = (String) props.get("comp_name");
		Hashtable properties = (Hashtable) props.get("properties");
		Hashtable marks = (Hashtable) props.get("marks");
		Hashtable render_properties = (Hashtable) props.get("render_properties");
		Hashtable render_marks = (Hashtable) props.get("render_marks");
		String renderType = (String) props.get("render_type");
		
		Hashtable changeByFlag = (Hashtable)props.get("changeby_flag");
		Hashtable renderChangeByFlag = (Hashtable)props.get("render_changeby_flag");
		
		String sEnlargeP = (String) props.get("is_increase_container");
		JetRptObject o = (JetRptObject) this.view.nameToObject(compName);
		
		// Missing tables become empty ones, so the service always receives six non-null tables.
		if(render_properties == null) render_properties = new Hashtable();
		if(render_marks == null) render_marks = new Hashtable();
		if(renderChangeByFlag == null) renderChangeByFlag = new Hashtable();
		if(properties == null ) properties = new Hashtable();
		if(marks == null) marks = new Hashtable();
		if(changeByFlag == null) changeByFlag = new Hashtable();
		
		// Changing a system field's type also resets its format to the first format for the new
		// type, or to an empty string when the type has no column description.
		if(o instanceof JetRptSystemField && properties.containsKey(((JetRptSystemField)o).fieldType.getName()))
		{
			String value = (String)properties.get(((JetRptSystemField)o).fieldType.getName());
			DbColDesc coldesc = null;
			try
			{
				coldesc = JetRptSystemField.getColDescForType(JetRptSystemField.getFormatType(value));
			}catch(JRUnSupportedSpecialTypeException e){
				//bypass exception
			}
			Vector format = new Vector();
			if(coldesc !=null)
				format = ReportFormat.getMoreFormat(coldesc);
			properties.put(((JetRptSystemField)o).format.getName(), format.size() > 0 ? format.elementAt(0) : "");
			marks.put(((JetRptSystemField)o).format.getName(), new Boolean(false));
		}
		
		// In action environment 1 a missing is_increase_container means no growth; elsewhere it is
		// parsed with true as default.
		if(this.actionEnv == 1 && sEnlargeP == null) {
			sEnlargeP = "false";
		}
		boolean enlarge = Tools.parseBoolean(sEnlargeP, true);
		Vector objs = new Vector();
		objs.add(o);
		Vector vComps = null; 
		// A render_type switches the render type while applying the properties; without it only
		// properties and render properties change.
		if(renderType != null){
			int iRenderType = Integer.parseInt(renderType);
			vComps = editPropService.changeObjectsRenderTypeAndProperties(am, report, objs,
					iRenderType, properties, marks, changeByFlag, render_properties, render_marks, renderChangeByFlag, enlarge,rptViewCenter);
		}else{
			vComps = editPropService.editObjectsPropertiesAndRenderProperties(am, report, objs,
					properties, marks,changeByFlag, render_properties, render_marks, renderChangeByFlag, enlarge,rptViewCenter);
		}
		return vComps;
	}
	
	private Vector changeMultiCompProperties() throws ActionException, JRScheduleException{
		// Each MultiCompPropsParamInfo carries one component's changes; growth follows the same
		// rule as changeProperties.
		MultiCompPropsParamInfo[] compProps = (MultiCompPropsParamInfo[]) props.get("multiple_component_properties_info");
		String sEnlargeP = (String) props.get("is_increase_container");

		if(this.actionEnv == 1 && sEnlargeP == null) {
			sEnlargeP = "false";
		}
		boolean enlarge = Tools.parseBoolean(sEnlargeP, true);

		return editPropService.editObjectsPropertiesAndRenderProperties(am, report, view, compProps,
				enlarge, rptViewCenter);
	}

	private Vector filterComponent() throws ConditionException, JRScheduleException
	{
		String compName = (String) props.get("comp_name");
		IExpression exp = (IExpression) props.get("filter_expression");
		

		// comp_name must name a data container; the filter expression may be null.
		JetRptDataContainer dc = (JetRptDataContainer) this.view.nameToObject(compName);
		return editService.setDataContainerFilter(this.am, this.report, dc, exp, rptViewCenter);
	}

	/**
	 * Drill to others.
	 * 
	 * @return Changed report objects.
	 */
	private Vector drillTo() throws ConditionException, JRScheduleException
	{
		String compName = (String) props.get("comp_name");
		String fromName = (String) props.get("drill_source");
		String drillDestName = (String) props.get("drill_destination");
		
		Vector vComp = null;
		JetRptObject comp = (JetRptObject) this.view.nameToObject(compName);
		JetRptObject fromObj = (JetRptObject) this.view.nameToObject(fromName);
			
		// Only group panels and crosstab headers are drilled; other sources give null.
		if (!(fromObj instanceof JetRptGroupPanel || fromObj instanceof JetRptCTHdDBField))
		{
			return null;
		}

		String mappingName = null;
		String BLName = drillDestName;
		JetRptDataSet dataset = (JetRptDataSet) ReportTools.getDataSet(fromObj);

		// The group drill always passes the destination as BL name with a null mapping name, and
		// no value filter.
		if (fromObj instanceof JetRptGroupPanel)
		{
			vComp = editService.drillGroupToOther(am, this.report, fromObj, mappingName, BLName,rptViewCenter);
		}
		else
		{
			JetRptCTHdDBField field = (JetRptCTHdDBField) fromObj;
			DataElementInfo refData = (DataElementInfo) this.getRefDataElement(dataset, BLName);
			// For crosstab headers the destination's catalog properties seed the new header; the
			// service is given the comp_name component and no filter.
			Hashtable props = getCatalogProperties(dataset,
					refData == null ? BLName : refData.getRefMappingName(), null);
			vComp = editService.drillCTColumnToOther(am, this.report, comp, field.isXheader.get(), field.depth.get(), "",
												mappingName, BLName, props, null, rptViewCenter);
		}

		return vComp;
	}
	
	/**
	 * Holder filled by getDataSourceInfo; its setters are private, so only this class fills it.
	 */
	private class DataSourceInfo implements IDataSourceInfo{
		private int dataResourceType;
		private String dataSourceName;
		private String queryName;
		private String BLName;
		
		private void setDataResourceType(int dataResourceType){
			this.dataResourceType = dataResourceType;
		}
		private void setDataSourceName(String dataSourceName){
			this.dataSourceName = dataSourceName;
		}

		private void setQueryName(String queryName){
			this.queryName = queryName;
		}

		private void setBLName(String BLName){
			this.BLName = BLName;
		}

		public String getDataSourceName() {
			return dataSourceName;
		}

		public String getQueryName() {
			return queryName;
		}

		public String getBLName() {
			return BLName;
		}

		public int getDataResourceType() {
			return dataResourceType;
		}
	}
	
	private IDataSourceInfo getDataSourceInfo(String datasetBlName){
		DataSourceInfo datasourceinfo = new DataSourceInfo();
		JetUUniverse univ = getUniverse();

		// Resource type follows the business type: 1 gives 1, 2 gives 2, anything else 0.
		int dataresourcetype = 0;
		if (this.getBusinessType() == 1)
			dataresourcetype = 1;
		if (this.getBusinessType() == 2)
			dataresourcetype = 2;
		datasourceinfo.setDataResourceType(dataresourcetype);

		String[] paras = JStringToolKit.splitString(datasetBlName, ".");
		// Names need data source, query and BL parts; fewer than three dot-separated parts give
		// null.
		if(paras.length < 3){
			return null;
		}

		if(paras.length != 3){
			// names containing extra dots: search the universe for the matching data source, query and business logic
			Vector dbNames = univ.getAllDatabaseNames();
			JBusinessLogic bl = null;
			boolean found = false;
			for (int j = 0; j < dbNames.size(); j++)
			{
				String dsName = (String) dbNames.elementAt(j);
				Vector queries = univ.getQueriables(dsName);
				for (int i = 0; i < queries.size(); i++)
				{
					JetUQueriable query = (JetUQueriable) queries.elementAt(i);
					String queryname = ObjectLogicFactory.getDataSetLogic().getQueryName(query);
					if (this.getBusinessType() == 1)
						bl = ObjectLogicFactory.getDataSetLogic().getBusinessLogic(query);
					else if (this.getBusinessType() == 2)
						bl = ObjectLogicFactory.getDataSetLogic().getBusinessView(univ, dsName, queryname);
					else
						bl = null;
					
					// A match fills all three names and stops both loops; without a match the info
					// is returned with null names. Example: data source db.sales, query q1 and BL
					// b1 give db.sales.q1.b1, four parts, which only this search can match.
					if (bl != null)
					{
						String name =  (dsName + "." + queryname + "." + bl.getName());
						if (name.equals(datasetBlName))
						{
							datasourceinfo.setDataSourceName(dsName);
							datasourceinfo.setQueryName(queryname);
							datasourceinfo.setBLName(bl.getName());
							found = true;
							break;
						}
					}
				}
				if (found)
					break;
			}
		}else{
			// Exactly three parts are taken as data source, query and BL name in that order.
			datasourceinfo.setDataSourceName(paras[0]);
			datasourceinfo.setQueryName(paras[1]);
			datasourceinfo.setBLName(paras[2]);
		}
		return datasourceinfo;
	}

	private Vector reset() throws ActionException, JRScheduleException {
		Vector<ActionResultInfo> vComp = null;
		String compName = (String) props.get("comp_name");
		JetObject comp = view.nameToObject(compName);
		// Only section objects and tables can be reset; others fail with 250003.
		if (!(comp instanceof JetRptSectionObject)
				&& !(comp instanceof JetRptNewTable))
			throw new JRSInvalidParameterException(250003,
					new String[] { compName }, null);

		GoToInfoCenter center = rptViewCenter.getGotoInfoCenter();
		vComp = editService.resetGoTo(am, report, comp, rptViewCenter, center);

		return vComp;
	}

	protected abstract Vector LinkToDetail()
			throws ActionException;

	protected abstract Vector changeRptStyle()
			throws ActionException, JRScheduleException;

	private Vector insertTabula()
			throws ActionException, JRScheduleException {

		Vector<ActionResultInfo> vComp;

		String compName = (String) props.get("parent_container");
		String colNum = (String) props.get("col_num");
		String rowNum = (String) props.get("row_num");
		String sX = (String) props.get("x");
		String sY = (String) props.get("y");
		String cssFileName = (String) props.get("style_name");
		String sURL = (String) props.get("is_url");
		String sWidth = (String) props.get("width");
		String sHeight = (String) props.get("height");

		JetRptObject comp = (JetRptObject) view.nameToObject(compName);
		// Unlike other inserts the parent must be a data container, not just containable.
		if (!(comp instanceof JetRptDataContainer))
			throw new JRSInvalidParameterException(250004,
					new String[] { compName }, null);
		DataSetInfo datasetinfo = processDataSourceInfo(comp, true);
		DataSet oDataset = datasetinfo.odataset;
		DataSet ndataset = datasetinfo.ndataset;

		int icol = Integer.parseInt(colNum);
		int irow = Integer.parseInt(rowNum);
		int ix = Integer.parseInt(sX);
		int iy = Integer.parseInt(sY);
		JetRptTabular tabula = (JetRptTabular) creatService.createTabula(icol, irow, null);
		Vector objs = new Vector();
		objs.add(tabula);
		boolean isURL = Tools.parseBoolean(sURL, false);
		// Css is always applied to the new tabular object.
		editPropService.applyCSS(null, null, objs, cssFileName, isURL, rptViewCenter);
		// Tabular objects are always placed non-flow at the default index.
		int index = getInsertingIndex(comp);
		int iW = sWidth == null ? 0 : Integer.parseInt(sWidth);
		int iH = sHeight == null ? 0 : Integer.parseInt(sHeight);
		TabularLogic logic = ObjectLogicFactory.getTabularLogic();
		// Width and height default to 0 and are converted to units before being set as totals.
		logic.setTotalWidth(tabula, Unit.convertPixelToUnit(iW));
		logic.setTotalHeight(tabula, Unit.convertPixelToUnit(iH));
		boolean binddata = bindNewData(getBindDataContainer(comp), ndataset, oDataset);
		vComp = (Vector<ActionResultInfo>) insertService.insertTabula(am, report, comp, tabula, index,
				Unit.convertPixelToUnit(ix), Unit.convertPixelToUnit(iy),rptViewCenter);
		// Binding is applied to the tabular object after it has been inserted.
		bindData(tabula, ndataset, binddata);
		return vComp;
	}

	private Vector insertCrosstab() throws ActionException, JRScheduleException {

		Vector<ActionResultInfo> vComp;

		String compName = (String) props.get("parent_container");
		String sX = (String) props.get("x");
		String sY = (String) props.get("y");
		CrosstableInfo info = (CrosstableInfo) props.get("crosstab_infomation");
		DisplayFieldInfo titleInfo = (DisplayFieldInfo) props.get("component_title_information");
		String secuName = (String) props.get("security_name");
		JetRptObject comp = (JetRptObject) view.nameToObject(compName);
		if (!(comp instanceof JetContainable))
			throw new JRSInvalidParameterException(250004,
					new String[] { compName }, null);

		DataSetInfo datasetinfo = processDataSourceInfo(comp, true);
		DataSet oDataset = datasetinfo.odataset;
		DataSet ndataset = datasetinfo.ndataset;
		InsertingInfo inserting = isInsertAsFlowAction(comp);
		boolean binddata = bindNewData(getBindDataContainer(comp), ndataset, oDataset);
		// Binding new data sets the crosstab info's data set, turns off inheritance and stores the
		// security name.
		if (binddata)
		{
			info.setDataSet((JetRptDataSet) ndataset);
			info.setInheritDataSet(false);
			((JetRptDataSet)ndataset).secuName.set(secuName);
		}
		else
		{
			// Without new data, page headers, page footers, section page headers and footers, and
			// detail panels refuse a crosstab with 250035.
			if (comp instanceof JetRptPageHeaderPanel
					|| comp instanceof JetRptPageFooterPanel
					|| comp instanceof JetRptSectionPageHeader
					|| comp instanceof JetRptSectionPageFooter
					|| comp instanceof JetRptDetailPanel)
			{
				throw new JRSInvalidParameterException(250035,
						new String[] { compName }, null);
			}
			info.setDataSet((JetRptDataSet) oDataset);
		}
		int ix = Integer.parseInt(sX);
		int iy = Integer.parseInt(sY);
		CreateCrossTabActionBuilder cbuild = new CreateCrossTabActionBuilder(info, titleInfo);
		Vector<ActionResultInfo> rst = cbuild.build().doAction();
		// The builder returns result infos; the first one's operating component is the new
		// crosstab.
		JetRptCTCrossTab crosstab = (JetRptCTCrossTab)rst.elementAt(0).getOperatingComponent();
		//insert crosstab to report
		IncreasingContainerInfo incinfo = getIncreasingContainerInfo();
		vComp = null;
		if (!inserting.isFlowAction)
		{
			vComp = (Vector<ActionResultInfo>) insertService.insertCrosstable(am, report, comp, crosstab, inserting.index,
					Unit.convertPixelToUnit(ix), Unit.convertPixelToUnit(iy), incinfo.isIncContainer, rptViewCenter);
		}
		else
			//as push down report action
		{
			Vector parents = new Vector();
			parents.add(comp);
			Vector objs = new Vector();
			objs.add(crosstab);

			Vector<Integer> vOffset = new Vector<Integer>();
			Vector<Integer> vLineType = new Vector<Integer>();
			vOffset.add(inserting.offset);
			vLineType.add(inserting.lineType);
			vComp= (Vector<ActionResultInfo>) insertService.replaceObjectsInDifferentParents(am, report, parents, objs,
					vOffset, vLineType, false, incinfo.isIncContainer, rptViewCenter);
		}
		
		return vComp;
	}

	/**
	 * Placement decision from isInsertAsFlowAction: flow placement uses offset and lineType,
	 * otherwise index.
	 */
	private class InsertingInfo {
		boolean isFlowAction = false;

		int index;

		int offset;

		int lineType;
	}
	private InsertingInfo isInsertAsFlowAction(JetRptObject parent){
		//DHTML提供的位置信息
		String sIndex = (String) props.get("index");
		String sOffset = (String) props.get("offset");
		String sLineType = (String) props.get("insert_as_new_line_type");
		boolean flowAction = false;
		// Defaults are the parent's inserting index, offset 0 and line type 0.
		int index = (sIndex == null)? getInsertingIndex(parent):Integer.parseInt(sIndex);
		int offset = sOffset == null? 0: Integer.parseInt(sOffset);
		int lineType = sLineType == null? 0: Integer.parseInt(sLineType);
		//如果指定了offset，则认为flowaction
		if(sOffset != null) flowAction = true;
		//如果指定了index，则认为非flowaction
		if(sIndex != null) flowAction = false;
		//如果父容器不是flow支持的类型
		if(!isFlowContainer(parent)) flowAction = false;
		// Example: offset 120 and no index in a table cell give flow placement at offset 120;
		// adding index 2 makes it index placement at 2.
		InsertingInfo info = new InsertingInfo();
		info.isFlowAction = flowAction;
		info.index = index;
		info.offset = offset;
		info.lineType = lineType;
		return info;
	}

	private Vector resizeTableRowOrColumn() throws JRScheduleException {
		String compName = (String) props.get("comp_name");
		String sRowIndex = (String) props.get("row_index");
		String sColIndex = (String) props.get("column_index");
		String size = (String) props.get("size");
		Boolean changeTable = (Boolean) props.get("is_increase_table");
		Boolean resizeChilren = (Boolean) props.get("auto_resize_children");
		JetRptNewTable comp;

		comp = (JetRptNewTable) view.nameToObject(compName);
		// The table must exist, else 250004.
		if (comp == null)
			throw new JRSInvalidParameterException(250004,
					new String[] { " comp name:" + compName }, null);
		int iSize = Integer.parseInt(size);
		// auto_resize_children defaults to true; is_increase_table may be null and is passed as
		// is.
		boolean bResizeChildren = resizeChilren == null ? true : resizeChilren.booleanValue();
		
		IncreasingContainerInfo incinfo = getIncreasingContainerInfo();
		
		Vector vComp = null;
		// A column index wins when both are present; the column path also passes the auto page
		// reset flag. Neither index gives null.
		if (sColIndex != null)
		// resize column width
		{
			int colIndex = Integer.parseInt(sColIndex);

			JetRptTableColumn col = comp.getTableColumn(colIndex);
			if (col == null)
				throw new JRSInvalidParameterException(250004,
						new String[] { " column index:" + colIndex }, null);
			vComp = editService.resizeTableColumnWidth(am, report, comp, colIndex,
					Unit.convertPixelToUnit(iSize), changeTable, incinfo.isIncContainer,
							incinfo.autoResetPage, bResizeChildren, rptViewCenter);
		} else if (sRowIndex != null)
		// resize row height
		{
			int rowIndex = Integer.parseInt(sRowIndex);

			JetRptTableRowObject row = comp.getTableRowObj(rowIndex);
			if (row == null)
				throw new JRSInvalidParameterException(250004,
						new String[] { " row index:" + rowIndex }, null);
			vComp = editService.resizeTableRowHeight(am, report, comp, rowIndex,
					Unit.convertPixelToUnit(iSize), changeTable, incinfo.isIncContainer,
					bResizeChildren, rptViewCenter);
		}
		return vComp;
	}

	private Vector renameReportSheet() {
		String newDispName = (String) props.get("new_name");
		Hashtable props = new Hashtable();
		Hashtable marks = new Hashtable();

		// The new display name is applied to view itself, with view also passed as the report.
		props.put(view.displayName.getName(), newDispName);
		marks.put(view.displayName.getName(), false);
		return editPropService.editObjectProperties(am,
				view, view, props, marks, rptViewCenter);
	}

	private Vector rotateTable() throws JRScheduleException {
		Vector<ActionResultInfo> vComp = null;
		String compName = (String) props.get("comp_name");
		JetRptObject comp = (JetRptObject) view.nameToObject(compName);
		if (!(comp instanceof JetRptNewTable))
			throw new JRSInvalidParameterException(250004,
					new String[] { compName }, null);
		
		// Flips the current orientation: a horizontal table becomes vertical and the reverse.
		if (((JetRptNewTable) comp).horizontal.get())
		// currentPos is horizontal
		{
			vComp = editService.setTableHorizontal(am, report, comp, false,
					rptViewCenter);
		} else
		// currentPos is vertical
		{
			vComp = editService.setTableHorizontal(am, report, comp, true,
					rptViewCenter);
		}
		return vComp;
	}

	private Vector crosstabToChart() throws ActionException, JRScheduleException {
		String compName = (String) props.get("comp_name");
		ChartDefinition chart1 = (ChartDefinition) props.get("chart_infomation");
		GroupInfo newCategoryGpInfo = (GroupInfo) props.get("chart_category_group_info");
		GroupInfo newSeriesGpInfo = (GroupInfo) props.get("chart_series_group_info");
		String cssFileName = (String) props.get("style_name");
		String sURL = (String) props.get("is_url");
		String modifyCTitle = (String) props.get("modify_component_title");
		DisplayFieldInfo titleInfo = (DisplayFieldInfo) props.get("component_title_information");
		Hashtable objProps = null;
		Vector<ActionResultInfo> rst;

		objProps = (Hashtable) props.get("properties");
		JetRptObject comp = (JetRptObject) view.nameToObject(compName);
		if (!(comp instanceof JetRptCTCrossTab))
			throw new JRSInvalidParameterException(250004,
					new String[] { compName }, null);
		boolean isURL = Tools.parseBoolean(sURL, false);
		rst = editService.convertToChart(am, report, comp, chart1,
				newCategoryGpInfo, newSeriesGpInfo, cssFileName, isURL, titleInfo,
				Tools.parseBoolean(modifyCTitle, true), rptViewCenter);

		// Looks for the chart among the results whose operation code is 1; without one the
		// conversion result is returned as is.
		JetObject convertedObj = null;
		// search converted object in rst;
		for (ActionResultInfo info : rst) {
			convertedObj = info.getOperatingComponent();
			if (convertedObj instanceof JetRptChartPlatform
					&& info.getOperation() == 1) {
				break;
			} else {
				convertedObj = null;
			}
		}
		if (convertedObj != null) {
			Vector<ActionResultInfo> v;

			// Request properties, or an empty table, are then applied to that chart and the two
			// results merged.
			if (objProps == null) {
				objProps = new Hashtable();
			}

			IncreasingContainerInfo info = getIncreasingContainerInfo();
			v = (Vector<ActionResultInfo>) editPropService.editObjectProperties(am, report, convertedObj, objProps, new Hashtable(),
					info.isIncContainer, rptViewCenter);
			rst = mergeActionResult(rst, v);
		}

		return rst;
	}

	private Vector chartToCrosstab()
			throws ActionException, JRScheduleException {
		String compName = (String) props.get("comp_name");
		CrosstableInfo crosstab = (CrosstableInfo) props.get("crosstab_infomation");
		DisplayFieldInfo titleInfo = (DisplayFieldInfo) props.get("component_title_information");
		String modifyCTitle = (String) props.get("modify_component_title");

		JetRptObject comp = (JetRptObject) view.nameToObject(compName);
		if (!(comp instanceof JetRptChartPlatform))
			throw new JRSInvalidParameterException(250004,
					new String[] { compName }, null);
		DataSet dataset = ReportTools.getDataSet(comp);
		// The new crosstab uses the chart's data set and copies its inheritance flag.
		crosstab.setDataSet((JetRptDataSet) dataset);
		crosstab.setInheritDataSet(((JetRptChartPlatform) comp).dataInherit.get());

		return editService.convertToCorsstable(am, report, comp, crosstab,
				titleInfo, Tools.parseBoolean(modifyCTitle, true), rptViewCenter);
	}

	private void setCrosstabDefaultProps(DataSet dataset, CrosstableInfo crosstab)
	{
		// Fills column, row and summary field infos with the catalog properties of their columns.
		crosstab.setDataSet((JetRptDataSet) dataset);
		
		Vector cloInfo = crosstab.getColumnFldInfos();
		for (int i = 0; i < cloInfo.size(); i++)
		{
			CTHdFldInfo fld = (CTHdFldInfo) cloInfo.elementAt(i);
			String name = fld.get_fldname();
			String blClName = fld.get_blColumnName();
			Hashtable props = new Hashtable();
			DataElementInfo refData = null;
			// A BL column name is resolved to its data element and that element's ref mapping name
			// is used; otherwise the field's own name.
			if (blClName != null && blClName.trim().length() > 0)
			{
				refData = (DataElementInfo) getRefDataElement(dataset, blClName);
				props = getCatalogProperties(dataset, refData.getRefMappingName(), null);
			}
			else
			{
				props = getCatalogProperties(dataset, name, null);
			}
			Enumeration keys = props.keys();
			while(keys.hasMoreElements())
			{
				String key = (String)keys.nextElement();
				fld.setProperty(key, (String)props.get(key));
			}
		}
		
		Vector rowInfo = crosstab.getRowFldInfos();
		for (int i = 0; i < rowInfo.size(); i++)
		{
			CTHdFldInfo fld = (CTHdFldInfo) rowInfo.elementAt(i);
			String name = fld.get_fldname();
			String blClName = fld.get_blColumnName();
			Hashtable props = new Hashtable();
			DataElementInfo refData = null;
			if (blClName != null && blClName.trim().length() > 0)
			{
				refData = (DataElementInfo) getRefDataElement(dataset, blClName);
				props = getCatalogProperties(dataset, refData.getRefMappingName(), null);
			}
			else
			{
				props = getCatalogProperties(dataset, name, null);
			}
			Enumeration keys = props.keys();
			while(keys.hasMoreElements())
			{
				String key = (String)keys.nextElement();
				fld.setProperty(key, (String)props.get(key));
			}
		}
		
		Vector sufFlds = crosstab.getSummaryFldInfos();
		for (int i = 0; i < sufFlds.size(); i++)
		{
			CTSumFldInfo sumFld = (CTSumFldInfo) sufFlds.elementAt(i);
			String name = sumFld.get_relativeField();
			String blClName = sumFld.get_blColumnName();
			Hashtable props = new Hashtable();
			// Summary fields with a BL name take properties only when it resolves to a measure,
			// using its aggregate function; a plain name uses the field's own aggregate function.
			if (blClName != null && blClName.trim().length() > 0)
			{
				DataElementInfo node = (DataElementInfo) getRefDataElement(dataset, blClName);
				if (node != null && node instanceof MeasureInfo)
				{
					String funcStr = ((MeasureInfo)node).getAggFunction();
					props = getCatalogProperties(dataset, node.getRefMappingName(), funcStr);
				}
			}
			else
			{
				props = getCatalogProperties(dataset, name, sumFld.get_aggFunc());
			}
			Enumeration keys = props.keys();
			while(keys.hasMoreElements())
			{
				String key = (String)keys.nextElement();
				sumFld.setProperty(key, (String)props.get(key));
			}
		}
	}

	private Vector browseSort()
			throws ActionException, JRScheduleException {
		Vector<ActionResultInfo> vComp;

		String compName = (String) props.get("comp_name");
		JetRptSortContainer dc = (JetRptSortContainer) props.get("sort_container");

		JetObject comp = view.nameToObject(compName);
		ReportTools.getDataContainer(
				(JetRptObject) view.nameToObject(comp.getInstName()), true);
		// Components without browse sort support fail with JRSInvalidParameterException.
		if (!ReportTools.supportBrowseSort(comp))
			throw new JRSInvalidParameterException();
		vComp = editService.setBrowserSort(am, report, comp, rptViewCenter, dc);
		return vComp;

	}

	private Vector browseFilter() throws ConditionException, ActionException, JRScheduleException {
		Vector<ActionResultInfo> vComp;

		String compName = (String) props.get("comp_name");
		IExpression exp = (IExpression) props.get("filter_expression");
		JetObject comp = view.nameToObject(compName);

		// Components without browse action support fail with JRSInvalidParameterException.
		if (!ReportTools.supportBrowseAction(comp))
			throw new JRSInvalidParameterException();
		vComp = editService.setBrowserFilter(am, report, comp,
				rptViewCenter, exp);
		JRLog.trace(6, "after browse filter, filter: " + rptViewCenter.getBrowseFilters());
		return vComp;

	}

	private Vector gotoRoot() throws ActionException {
		
		String compName = (String) props.get("comp_name");

		JetRptObject comp = (JetRptObject) view.nameToObject(compName);
		GoToInfoCenter center = rptViewCenter.getGotoInfoCenter();
		// The root is requested with index -1 and a one-element value array whose entry is null.
		return editService.goTo(am, report, comp, null, rptViewCenter, center,
				new int[] { -1 },
				new DbValue[1]);

	}
	
	/**
	 * Gets the properties from catalog
	 */
	private Hashtable getCatalogProperties(DataSet dataset, String mappingName, String funcStr) {
		Hashtable ret = new Hashtable();

		// get the JetUResourceEntity by name
		JetUResourceEntity db = dataset.getCurrentUniverse()
				.getDatabase(dataset.getDataSourceName()).getResourceByName(
						mappingName);
		// No matching resource gives an empty table.
		if (db == null)
			return ret;

		// get the properties from the JetUResourceEntity
		Hashtable newProps = db.getProperties();
		for (Enumeration keys = newProps.keys(); keys.hasMoreElements();) {
			String key = (String) keys.nextElement();
			JetProperty newProp = (JetProperty) newProps.get(key);
			if ((newProp instanceof JetColumnable)
					|| (newProp instanceof JetBLColumnable)) {
				continue; // don't process the columns and bls
			} else {
				String pName = newProp.getName();
				// A zero Width or Height in the catalog is replaced by the default 6000 or 1037.
				if (pName.compareTo("Width") == 0) {
					if (((JetUnitNumber) newProp).getUnit() == 0) { // use the default size
						ret.put(pName, String
								.valueOf(6000));
						continue;
					}
				} else if (pName.compareTo("Height") == 0) {
					if (((JetUnitNumber) newProp).getUnit() == 0) {
						ret.put(pName, String
								.valueOf(1037));
						continue;
					}
				} else if (pName.compareTo("Format") == 0) {
					// get default format
					String format = ObjectLogicFactory.getDataSetLogic()
					.getDefaultFormat(dataset, mappingName, funcStr);
					// The catalog format is kept only without an aggregate function and when not
					// blank; otherwise the data set logic's default for the column and function is
					// used. Example: a Sum measure on a column formatted #,##0 gets the default
					// format for Sum.
					String value = ((JetStringList) newProp).get();
					if (funcStr == null
							&& value != null && value.trim().length() > 0
							) {
						ret.put(pName, newProp.toUnitString());
					} else {
						// try to find default format
						ret.put(pName, format);
					}
					continue;
				}
			}
			ret.put(newProp.getName(), newProp.toUnitString());
		}
		return ret;
	}

	private JetRptDataContainer getBindDataContainer(JetRptObject obj){
		return ObjectLogicFactory.getDataContainerLogic().getBindDataContainer(obj);
	}
	
	private DataSet processDataSet(DataSet oldDataset, IDataSourceInfo datasourceinfo, IExpressionInfo preExp,int actionEnv)
	throws JRSInvalidParameterException {
		// No source information means no data set.
		if(datasourceinfo == null){
			return null;
		}
		JetRptDataSet ndataset = null;
		JetUQueriable tQuery = null;
		JetUUniverse univ = getUniverse();
		try {
			ndataset = (JetRptDataSet) findDataSet(oldDataset, datasourceinfo,
					preExp,actionEnv);
		} catch (ConditionException e1) {
			throw new JRSInvalidParameterException(e1);
		}
		// A reusable data set found by findDataSet is returned as is, without touching its
		// pre-expression.
		if (ndataset != null) {
			return ndataset;
		} 
		String[] params = new String[5];
		params[0] = univ.getFullFileName();
		params[1] = datasourceinfo.getDataSourceName();
		params[2] = datasourceinfo.getQueryName();
		params[3] = datasourceinfo.getBLName();
		params[4] = String.valueOf(datasourceinfo.getDataResourceType());
		tQuery = univ.getQueriableByResourceName(params[1], params[2]);
		CreateDataSetActionBuilder build = null;
		// Demand queries use builder kind 4, others kind 1; the five parameters carry universe
		// file, data source, query, BL name and resource type.
		if (tQuery instanceof JetUDemandQuery) {
			build = new CreateDataSetActionBuilder(4,
					params);
		} else {
			build = new CreateDataSetActionBuilder(1,
					params);
		}
		ndataset = (JetRptDataSet) build.build().doAction().elementAt(0);
		try {
			ndataset.setPreIExpression(preExp);
		} catch (ConditionException e) {
			throw new JRSInvalidParameterException(e);
		}
		// The new data set is registered in the report set before its pre-filter action runs.
		Vector datasets = new Vector();
		datasets.add(ndataset);
		insertService.addDataSets(am, getActionInfoCenterProvider()
				.getRptSetCenter().getRptSet(), datasets, rptViewCenter);
		if (ndataset != null) {
			try {
				SetDataSetFilterActionBuilder setPreFilterBuilder = new SetDataSetFilterActionBuilder(
						ndataset, preExp, true);
				setPreFilterBuilder.build().doAction();
				return ndataset;
			} catch (ConditionException e) {
				throw new JRSInvalidParameterException(e);
			}
		}
		return ndataset;

	}
	
	private boolean checkString(String str1, String str2) {
		// Null-safe equality: two nulls match, one null does not.
		if (str1 == null && str2 == null) {
			return true;
		} else if (str1 != null && str2 != null) {
			return str1.equals(str2);
		} else {
			return false;
		}
	}
	
	private boolean checkIExp(IExpression exp1, IExpression exp2) {
		if (exp1 == null && exp2 == null) {
			return true;
		} else if (exp1 != null && exp2 != null) {
			return exp1.equals(exp2);
		} else {
			return false;
		}
	}
	
	private boolean checkDataSource(DataSet dataset,
			IDataSourceInfo datasourceinfo,IExpression preExp) throws ConditionException {
		// Matches when data source, query, BL name, resource type and pre-expression all agree; a
		// null data set never matches.
		if (dataset != null) {
			if (checkString(dataset.getDataSourceName(), datasourceinfo
					.getDataSourceName())
					&& checkString(dataset.getQueryName(), datasourceinfo
							.getQueryName())
					&& checkString(dataset.getBlName(), datasourceinfo
							.getBLName())
					&& dataset.getDataResourceType() == datasourceinfo
							.getDataResourceType()
					&& checkIExp(dataset.getPreIExpression(false),preExp)
					
			) {
				return true;
			}
		}
		return false;
	}

	private DataSet findDataSet(DataSet odataset,
			IDataSourceInfo newdatasetinfo,IExpressionInfo preExp,int actionEnv) throws ConditionException {
		// No old data set means nothing to reuse.
		if (odataset == null) {
			return null;
		}
		IExpression IExp = null;
		if(preExp != null){
			IExp = preExp.getIExp();
		}
		JetRptReportSet rptset = getActionInfoCenterProvider()
				.getRptSetCenter().getRptSet();
		String[] datasetNames = rptset.getDataSetIds();
		// In environment 1 the old data set is reused only when it matches and serves exactly one
		// container; otherwise the first other data set that matches, serves no container, has
		// mapping list type 1 and no expression is taken.
		if (actionEnv == 1) {
			if (checkDataSource(odataset, newdatasetinfo,IExp)) {
				Vector dcs = ObjectLogicFactory.getDataSetLogic().getDataContainers(
						(JetRptDataSet) odataset);
				if (dcs.size() == 1) {
					return odataset;
				}
			}
			for (int i = 0; i < datasetNames.length; i++) {
				DataSet dataset = rptset.getDataSet(datasetNames[i]);
				if (dataset != odataset) {
					Vector dcs = ObjectLogicFactory.getDataSetLogic().getDataContainers(
							(JetRptDataSet) dataset);
					if ((dcs == null || dcs.size() == 0)
							&& (checkDataSource(dataset, newdatasetinfo,IExp))
							&& dataset.getMappingListType() == 1
							&& dataset.getIExpression(false) == null) {
						// find a dataset without expression and limited fields
						return dataset;
					}
				}
			}
		} else {
			// Elsewhere a matching old data set is always reused, and other candidates need not be
			// free of containers.
			if (checkDataSource(odataset, newdatasetinfo,IExp)) {
				return odataset;
			}
			for (int i = 0; i < datasetNames.length; i++) {
				DataSet dataset = rptset.getDataSet(datasetNames[i]);
				if (dataset != odataset
						&& (checkDataSource(dataset, newdatasetinfo,IExp))
						&& dataset.getMappingListType() == 1
						&& dataset.getIExpression(false) == null) {
					// find a dataset without expression and limited fields
					return dataset;
				}
			}
		}
		return null;

	}
	
	private Vector removeTableColumn() throws JRScheduleException {
		String compName = (String) props.get("comp_name");
		String colIndex = (String) props.get("column_index");
		// One column index; validateAction refuses removing a table's last column.
		int iColIndex = Integer.parseInt(colIndex);
		int[] cols = { iColIndex };
		JetRptObject comp = (JetRptObject) view.nameToObject(compName);
		return editService.removeTableColumns(am, report, comp, cols,
				rptViewCenter);
	}
	
	private Vector mergeTabularCells() {
		String compName = (String) props.get("comp_name");
		String[] sCellIds = (String[]) props.get("cell_ids");
		String sKeepOtherCellSize = (String) props
				.get("keep_other_cell_size");
		JetRptObject comp = (JetRptObject) view.nameToObject(compName);
		IntVector iCellIds = new IntVector();
		// Each cell id must parse as an integer; keep_other_cell_size is parsed with false as
		// default.
		for (int i = 0; i < sCellIds.length; i++) {
			iCellIds.addElement(Integer.parseInt(sCellIds[i]));
		}
		boolean keepOtherCellSize = Tools.parseBoolean(
				sKeepOtherCellSize, false);
		return editService.mergeTabulaCells(am, report, comp, iCellIds,
				keepOtherCellSize, rptViewCenter);
	}
	
	private Vector splitTabularCell() {
		String compName = (String) props.get("comp_name");
		String sCellId = (String) props.get("cell_id");
		String sRowNum = (String) props.get("row_num");
		String sColNum = (String) props.get("col_num");
		String type = (String) props
				.get("split_tabular_cell_by_percentage");
		double[] xpercentage = (double[]) props
				.get("x_percentage");
		double[] ypercentage = (double[]) props
				.get("y_percentage");
		String sResizeTabular = (String) props.get("resize_tabular");
		boolean resizeTabular = Tools.parseBoolean(sResizeTabular,
				false);
		JetRptObject comp = (JetRptObject) view.nameToObject(compName);
		int cellId = Integer.parseInt(sCellId);
		boolean splitbypercentage = Tools.parseBoolean(type, false);
		IncreasingContainerInfo incinfo = getIncreasingContainerInfo();
		// By-percentage splitting passes the percentage arrays; otherwise row_num and col_num must
		// be integers.
		if (splitbypercentage) {
			return editService.splitTabulaCell(am, report, comp,
					cellId, xpercentage, ypercentage,
					incinfo.isIncContainer, incinfo.autoResetPage,resizeTabular, rptViewCenter);
		} else {
			int iRows = Integer.parseInt(sRowNum);
			int iCols = Integer.parseInt(sColNum);
			return editService.splitTabulaCell(am, report, comp,
					cellId, iRows, iCols,incinfo.isIncContainer,incinfo.autoResetPage, resizeTabular,
					rptViewCenter);
		}
	}
	
	private Vector mergeTableCells() {
		String compName = (String) props.get("comp_name");
		String[] sCellIds = (String[]) props.get("cell_ids");
		JetRptObject comp = (JetRptObject) view.nameToObject(compName);
		Vector Cells = new Vector();
		// Cell names are resolved in view and passed as objects.
		for (int i = 0; i < sCellIds.length; i++) {
			Cells.addElement(view.nameToObject(sCellIds[i]));
		}
		return editService.mergeTableCells(am, report, comp, Cells,
				rptViewCenter);
	}
	
	private Vector unmergeTableCell() {
		String compName = (String) props.get("comp_name");
		String sCellId = (String) props.get("cell_id");
		JetRptObject comp = (JetRptObject) view.nameToObject(compName);
		JetRptTableCell cell = (JetRptTableCell) view.nameToObject(sCellId);
		return editService.unmergeTableCell(am, report, comp, cell,
				rptViewCenter);
	}
	
	private Vector moveComponent() throws ActionException,
	JRScheduleException {

		String[] compNames = (String[]) props
				.get("comp_name");
		String toCName = (String) props.get("to_container_name");
		// An empty name array fails with 250004.
		if (compNames.length == 0) {
			throw new JRSInvalidParameterException(
					250004,
					new String[]{" comp name:"+compNames}, null);
		}
		JetRptObject toContainer = null;
		Vector seleObjs = new Vector();
		for (int i = 0; i < compNames.length; i++) {
			JetRptObject tempo = (JetRptObject) view
					.nameToObject(compNames[i]);
			// Without to_container_name the target is the first component's parent, or its
			// grandparent when that parent is a paragraph replace element.
			if (i == 0 && toCName == null) {
				toContainer = (JetRptObject) tempo.getParent();
				if (toContainer instanceof JetRptParaReplaceElement) {
					toContainer = (JetRptObject) ((JetRptObject) tempo
							.getParent()).getParent();
				}
			}
			seleObjs.addElement(tempo);
		}
		if (toCName != null) {
			toContainer = (JetRptObject) view.nameToObject(toCName);
		}
		Vector vComp = null;
		// check if it's moving in some parent or acting like a flow action
		InsertingInfo inserting = isInsertAsFlowAction(toContainer);
		IncreasingContainerInfo incinfo = getIncreasingContainerInfo();
		// Non-flow moves read horizontal_size and vertical_size as pixels converted to units.
		if (!inserting.isFlowAction) {
			String sHSize = (String) props.get("horizontal_size");
			String sVSize = (String) props.get("vertical_size");
			String childCompName = (String) props
					.get("child_component");
			int x = Integer.parseInt(sHSize);
			int y = Integer.parseInt(sVSize);
			if (toCName == null) {
				vComp = editService.moveObjectsInSamePanel(am, report,
						seleObjs, null, Unit.convertPixelToUnit(x), Unit
								.convertPixelToUnit(y),incinfo.isIncContainer, rptViewCenter);
			} else {
				// moved to other container or insert a component to
				// cell
				JetRptObject ParentComp = (JetRptObject) view
						.nameToObject(toCName);
				// childIndex is 0 when a child_component is named, else -1; a target that is not
				// containable leaves the result null.
				int childIndex = -1;
				if (ParentComp instanceof JetContainable) {
					if (childCompName != null) {
						JetRptObject childComp = (JetRptObject) view
								.nameToObject(childCompName);
						childIndex = 0;
					}
					vComp = editService.moveObjectsToOtherPanel(am, report,
							seleObjs, null, toContainer, childIndex,
							Unit.convertPixelToUnit(x), Unit
							.convertPixelToUnit(y),incinfo.isIncContainer, rptViewCenter);
				}
			}
		} else {
			Vector parents = new Vector();
			parents.add(toContainer);
			Vector objs = new Vector();
			// Flow moves pass the whole selection as one inner vector.
			objs.add(seleObjs);
			Vector<Integer> vOffset = new Vector();
			Vector<Integer> vLineType = new Vector();
			vOffset.add(inserting.offset);
			vLineType.add(inserting.lineType);
			vComp = editService.moveObjectsToFlowParent(am, report, parents, objs,
					vOffset, vLineType, true, incinfo.isIncContainer,rptViewCenter);
		}
		return vComp;
	}
	
	private Vector resizeComponent() throws ActionException,
	JRScheduleException {
		String[] compNames = (String[]) props
				.get("comp_name");
		String sRefPoint = (String) props.get("reference_point");
		String sHSize = (String) props.get("horizontal_size");
		String sVSize = (String) props.get("vertical_size");
		String sResizeTabular = (String) props.get("resize_tabular");
		JetRptObject comp = (JetRptObject) view.nameToObject(compNames[0]);
		// reference_point, horizontal_size and vertical_size must all parse as integers.
		int iRefPoint = Integer.parseInt(sRefPoint);
		int iX = Integer.parseInt(sHSize);
		int iY = Integer.parseInt(sVSize);
		Vector vComp = null;
		Vector seleObjs = new Vector();
		IncreasingContainerInfo incinfo = getIncreasingContainerInfo();
		for (int i = 0; i < compNames.length; i++) {
			JetRptObject temp = (JetRptObject) view
					.nameToObject(compNames[i]);
			// Crosstab header fields: a column header changes the height of its depth, a row
			// header the width.
			if (temp instanceof JetRptCTHdDBField) {
				if (((JetRptCTHdDBField) temp).isXheader.get()) {
					vComp = editService.setCTClmHeaderDBFieldHeight(
							am,
							report,
							getCrosstab(comp),
							((JetRptCTHdDBField) temp).depth.get(),
							Unit.convertPixelToUnit(iY),
							incinfo.isIncContainer,incinfo.autoResetPage,
							rptViewCenter);
				} else {
					vComp = editService.setCTRowHeaderDBFieldWidth(
							am,
							report,
							getCrosstab(comp),
							((JetRptCTHdDBField) temp).depth.get(),
							Unit.convertPixelToUnit(iX),
							incinfo.isIncContainer,incinfo.autoResetPage,
							rptViewCenter);
				}
			} else if (temp instanceof JetRptCTAggField) {
				JetRptCTAggField aggf = (JetRptCTAggField) temp;
				JetRptCTCrossTab crosstab = getCrosstab(aggf);
				// Aggregate fields change height and width separately, each only when the value
				// differs from the current one; both results are merged. Header labels follow the
				// same rule.
				if (iY != aggf.height.get()) {
					vComp = editService.setCTAggFieldHeight(
							am,
							report,
							crosstab,
							aggf.ydepth.get(),
							aggf.index
							.get(),Unit.convertPixelToUnit(iY),
							incinfo.isIncContainer,incinfo.autoResetPage,
							rptViewCenter);
				}
				if (iX != aggf.width.get()) {
					Vector v = editService
					.setCTAggFieldWidth(am, report,
							crosstab,
							aggf.xdepth.get(),aggf.index
							.get(), Unit
							.convertPixelToUnit(iX),
							incinfo.isIncContainer,incinfo.autoResetPage,
							rptViewCenter);
					vComp = mergeActionResult(vComp, v);
				}
			} else if (temp instanceof JetRptCTHdLabelField) {
				JetRptCTHdLabelField aggl = (JetRptCTHdLabelField) temp;
				JetRptCTCrossTab crosstab = getCrosstab(aggl);
				if (iY != aggl.height.get()) {
					vComp = editService
					.setCTAggTitleHeight(am, report,
							crosstab,
							aggl.index
							.get(), Unit
							.convertPixelToUnit(iY),
							incinfo.isIncContainer,incinfo.autoResetPage,
							rptViewCenter);

				}
				if (iX != aggl.width.get()) {
					Vector v = editService
					.setCTAggTitleWidth(am, report,
							crosstab,
							aggl.index
							.get(), Unit
							.convertPixelToUnit(iX),
							incinfo.isIncContainer,incinfo.autoResetPage,
							rptViewCenter);
					vComp = mergeActionResult(vComp, v);
				}
			} else if (temp instanceof JRObjectTemplate) {
				JRObjectTemplate tempO = (JRObjectTemplate) temp;
				String sOldHSize = (String) props.get("horizontal_old_size");
				String sOldVSize = (String) props.get("vertical_old_size");
				// Other templates use ratios of new to old size, the old size from the request or
				// the current one. Example: width 300 with horizontal_old_size 200 gives 1.5.
				double xV = (double) iX
				/ (sOldHSize == null ? tempO.width.get() : Integer
						.parseInt(sOldHSize));
				double yV = (double) iY
				/ (sOldVSize == null ? tempO.height.get() : Integer
						.parseInt(sOldVSize));
				if (temp instanceof JetRptTabular) {// tabular
					JetRptTabular tabular = (JetRptTabular) temp;
					vComp = editService.resizeTabula(
							am,
							report,
							tabular,
							iRefPoint,
							xV,
							yV,
							incinfo.isIncContainer,
							incinfo.autoResetPage, rptViewCenter);
				} else if (temp instanceof JetRptTabularCell) {
					JetRptTabularCell cell = (JetRptTabularCell) temp;
					JetRptTabular tabular = getTabular(cell);
					if (sVSize != null) {
						boolean resizeTabular = Tools.parseBoolean(
								sResizeTabular, true);
						// Tabular cells get size deltas in units; resize_tabular defaults to true
						// for height and false for width.
						int tempY = Unit.convertPixelToUnit(iY)
								- cell.height.getUnit();
						if (tempY != 0) {// height
							// changed
							vComp = editService
							.changeTabulaCellHeight(
									am,
									report,
									tabular,
									cell.cellId
									.get(),
									tempY,
									resizeTabular,
									incinfo.isIncContainer,
									incinfo.autoResetPage,
									rptViewCenter);
						}
					}
					if (sHSize != null) {// width changed
						boolean resizeTabular = Tools.parseBoolean(
								sResizeTabular, false);
						int tempX = Unit.convertPixelToUnit(iX)
								- cell.width.getUnit();
						Vector v = editService
						.changeTabulaCellWidth(
								am,
								report,
								tabular,
								cell.cellId
								.get(),
								tempX,
								resizeTabular,
								incinfo.isIncContainer,
								incinfo.autoResetPage,
								rptViewCenter);
						vComp = mergeActionResult(vComp, v);
					}
				} else if (temp instanceof JetRptNewTable) { // table
					vComp = editService.resizeTable(am, report,
							tempO, iRefPoint, xV, yV,
							incinfo.isIncContainer, incinfo.autoResetPage,
							rptViewCenter);
				} else if (temp instanceof JetRptCTCrossTab) {// cross
					// table
					vComp = editService.resizeCrossTable(am, report,
							tempO, iRefPoint, xV, yV,
							incinfo.isIncContainer, incinfo.autoResetPage,
							rptViewCenter);
				} else if (temp instanceof JetRptSectionObject) { // section
					// object
					vComp = editService.resizeSectionObject(
							am, report, tempO, iRefPoint, xV,
							yV,incinfo.isIncContainer,
							incinfo.autoResetPage, rptViewCenter);
				} else if (temp instanceof JetRptChartPlatform) { // chart
					vComp = editService.resizeChart(am, report,
							temp, iRefPoint, xV, yV,
							incinfo.isIncContainer, incinfo.autoResetPage,rptViewCenter);
				} else if (temp instanceof JetRptNavigation) { // navigation
					vComp = editService.resizeNavigation(am, report,
							temp, iRefPoint, xV, yV, incinfo.isIncContainer, incinfo.autoResetPage,
							rptViewCenter);
				} else if (temp instanceof JRObjectTemplate) { // basic
					// Basic objects are resized one at a time through a reused one-element vector
					// cleared after each call.
					seleObjs.addElement(temp);
					vComp = editService.resizeObjects(am, report,
							seleObjs, // selected objects
							null, iRefPoint, xV, yV,
							incinfo.isIncContainer,incinfo.autoResetPage,
							rptViewCenter);
					seleObjs.clear();
				}
			}
		}
		return vComp;
	}

	private Vector pivotTableGroup() throws JRScheduleException {
		String headerName1 = (String) props.get("source_group_header_name"); //$NON-NLS-1$
		String headerName2 = (String) props.get("destination_group_header_name"); //$NON-NLS-1$
		JetRptObject header1 = (JetRptObject) view.nameToObject(headerName1);
		JetRptObject header2 = (JetRptObject) view.nameToObject(headerName2);
		JetRptTableGroup group1 = null;
		JetRptTableGroup group2 = null;
		// Header names resolve to table group headers whose parents are swapped; otherwise null.
		if (header1 instanceof JetRptTableGroupHeader) {
			group1 = (JetRptTableGroup) header1.getParent();
		}
		if (header2 instanceof JetRptTableGroupHeader) {
			group2 = (JetRptTableGroup) header2.getParent();
		}
		Vector vComp = null;
		if (group1 != null && group2 != null) {
			JetRptNewTable table = getTable(group1);
			vComp = editService.pivotTableGroups(am, report, table, group1,
					group2, rptViewCenter);
		}
		return vComp;
	}

	private Vector moveTableGroup() throws JRScheduleException {

		String sgroup1 = (String) props.get("source_group_name"); //$NON-NLS-1$
		String sgroup2 = (String) props.get("destination_group_name"); //$NON-NLS-1$
		String sup = (String) props.get("if_up"); //$NON-NLS-1$

		JetRptTableGroup gp1 = (JetRptTableGroup) view.nameToObject(sgroup1);
		JetRptTableGroup gp2 = (JetRptTableGroup) view.nameToObject(sgroup2);
		boolean isup = Tools.parseBoolean(sup, false);
		// if_up defaults to false, giving direction 96; true gives 97. Both groups must exist,
		// else 250004.
		int iDir = 96;
		if (isup) {
			iDir = 97;
		}

		Vector vComp = null;
		if (gp1 != null && gp2 != null) {
			JetRptNewTable table = getTable(gp1);
			vComp = editService.moveTableGroup(am, report, table, gp1, gp2,
					iDir, rptViewCenter);
		} else {
			throw new JRScheduleException(250004, new String[] { sgroup1,
					sgroup2 }, null);
		}

		return vComp;

	}

	/**
	 * Insert measures into crosstab.
	 * 
	 * @return the components created by inserting the measures
	 * @throws JRScheduleException
	 *             if the parameter is inavlid, then throw this exception.
	 */
	private Vector insertCrosstabMeasure() throws JRScheduleException {
		String compName = (String) props.get("comp_name"); //$NON-NLS-1$
		String[] measureName = (String[]) props.get("measure_name"); //$NON-NLS-1$

		String sPosition = (String) props.get("position_index");//$NON-NLS-1$
		JetRptCTCrossTab comp = (JetRptCTCrossTab) view
				.nameToObject(compName);
		DataSetInfo datasetinfo = processDataSourceInfo(comp, true);
		DataSet oDataset = datasetinfo.odataset;
		DataSet ndataset = datasetinfo.ndataset;
		boolean fromBL = datasetinfo.nIsBL;
		String[] fieldName = null;
		String[] aggFunc = null;
		// Business-logic measures are resolved to their mapping names and aggregate functions;
		// plain names keep null functions.
		if (fromBL) {
			fieldName = new String[measureName.length];
			aggFunc = new String[measureName.length];
			for (int i = 0; i < measureName.length; i++) {
				DataSet dataset = ndataset;
				MeasureInfo sum = getRefMeasureInfo(dataset, measureName[i]);
				fieldName[i] = sum.getRefMappingName();
				aggFunc[i] = sum.getAggFunction();
			}
		} else {
			fieldName = measureName;
			aggFunc = new String[measureName.length];
		}
		int position = Integer.parseInt(sPosition);

		CTSumFldInfo suminfo = null;
		Vector suminfos = new Vector();
		for (int i = 0; i < fieldName.length; i++) {
			suminfo = new CTSumFldInfo();
			suminfo.set_relativeField(fieldName[i]);// set mapping name

			suminfo.set_blColumnName(measureName[i]); // set qualified name

			suminfo.set_aggFunc(aggFunc[i]);

			DataElementInfo refData = (DataElementInfo) getRefDataElement(
					ndataset, measureName[i]);
			String refName = refData == null ? fieldName[i] : refData.getRefMappingName();

			String formatVl = ObjectLogicFactory.getDataSetLogic()
					.getDefaultFormat(ndataset, refName,
							aggFunc[i]);
			String vAlignment = ObjectLogicFactory.getDataSetLogic()
					.getDefaultVAlignment(ndataset,
							refName, aggFunc[i]);
			String hAlignment = ObjectLogicFactory.getDataSetLogic()
					.getDefaultHAlignment(ndataset,
							refName, aggFunc[i]);
			// Apply catalog properties here.
			Hashtable props = getCatalogProperties(ndataset, refName, aggFunc[i]);
			// Catalog properties are set first, then format and alignments replace them with
			// defaults for the column and function.
			suminfo.setProperties(props);
			suminfo.setProperty(
					PropertyNameConstant.getNameByID(800),
					formatVl);
			suminfo.setProperty(PropertyNameConstant
					.getNameByID(979), hAlignment);
			suminfo.setProperty(PropertyNameConstant
					.getNameByID(1760), vAlignment);
			suminfos.add(suminfo);
		}
		// Binding is judged against the crosstab's parent container and applied to the crosstab
		// found again after the insert.
		boolean binddata = bindNewData(getBindDataContainer((JetRptObject) comp
				.getParent()), ndataset, oDataset);
		IncreasingContainerInfo incinfo = getIncreasingContainerInfo();
		Vector vComp = editService.insertCTAggregations(am, report, comp,
				suminfos, position, incinfo.isIncContainer,
				incinfo.autoResetPage, rptViewCenter);

		JetRptDataContainer bcontainer = getBindDataContainer((JetRptObject) view.nameToObject(comp.getInstName()));
		bindData(bcontainer, ndataset, binddata);
		return vComp;
	}

	private boolean bindNewData(JetRptDataContainer parentDC,
			DataSet ndataset, DataSet odataset) {
		// Decides whether a container must bind ndataset itself. Same as the old data set: no.
		// Parent has data: no if ndataset is null, yes if it differs from the parent's, and if
		// equal yes unless the parent's container type is 2. Parent without data: yes whenever
		// ndataset exists. Example: old D1, new D2, parent on D2 with type 2 gives false.
		if (ndataset == odataset)
			return false;
		DataSet pdataset = ReportTools.getDataSet((JetRptObject) parentDC);
		if (pdataset != null) {
			if (ndataset != null) {
				if (ndataset != pdataset) {
					return true;
				} else {
					if (ObjectLogicFactory.getDataContainerLogic()
							.getDataContainerType(parentDC) != 2) {
						return true;
					} else
						return false;
				}
			} else {
				return false;
			}
		} else {
			if (ndataset == null)
				return false;
			else
				return true;
		}

	}

	private void bindData(JetRptDataContainer dc, DataSet ndataset,
			boolean bindNewData) {
		// Binds only when all three conditions hold; binding also turns off data inheritance.
		if (dc != null && ndataset != null && bindNewData) {
			dc.dataSet.setObject(ndataset);
			dc.dataInherit.set(false);
		}
	}

	/**
	 * Judge if the given data set information is the same with the old data set
	 * information or the target data contianer is blank
	 * 
	 * @param oldDataset
	 *            the targe report DataSet object
	 * @param datasourceinfo
	 *            the information which should be inserted into the report
	 * @param comp
	 *            the object which reference the old data set
	 * @return true if data can be inserted
	 */
	private boolean canInsertData(DataSet oldDataset,
			IDataSourceInfo datasourceinfo, JetRptObject comp) {
		JRLog.trace(6, "oldDataset.getDataSourceName()--------------"
				+ oldDataset.getDataSourceName()
				+ "\noldDataset.getQueryName()------------"
				+ oldDataset.getQueryName() + "\noldDataset.getBlName()-----" //$NON-NLS-1$
				+ oldDataset.getBlName() + "\ndatasetBlName" + datasourceinfo); //$NON-NLS-1$

		// Allowed when the old data set matches the new source or the component's data container
		// is blank.
		return isSameDataSetInfo(oldDataset, datasourceinfo)
				|| ObjectLogicFactory.getDataContainerLogic()

				.isBlankDataContainer(
						ReportTools.getDataContainer(comp, true));
	}

	/**
	 * judge if the given data set information is the same with the target one
	 */
	private boolean isSameDataSetInfo(DataSet dataset,
			IDataSourceInfo datasourceinfo) {
		// A null data set never matches; otherwise resource type and all three names must be
		// equal.
		return dataset != null
				&& dataset.getDataResourceType() == datasourceinfo.getDataResourceType()
				&& dataset.getDataSourceName().equals(
						datasourceinfo.getDataSourceName())
				&& dataset.getQueryName().equals(datasourceinfo.getQueryName())
				&& dataset.getBlName().equals(datasourceinfo.getBLName());
	}

	private MeasureInfo getRefMeasureInfo(DataSet dataset, String qualifyName) {
		BLNode data = getRefDataElement(dataset, qualifyName);
		if (data == null)
			return null;

		// Only nodes whose element type is 5 are returned as measures.
		if (data.getElementType() == 5) {
			return (MeasureInfo) data;
		}
		return null;
	}

	private String getRefMappingName(DataSet dataset, String qualifyName) {
		String refMappingName = null;

		BLNode node = getRefDataElement(dataset, qualifyName);
		if (node != null) {
			int type = node.getElementType();
			// Element types 7, 4 and 5 carry a ref mapping name; others give null.
			if (type == 7 || type == 4
					|| type == 5) {
				refMappingName = ((DataElementInfo) node).getRefMappingName();
			}
		}
		return refMappingName;
	}

	private BLNode getRefDataElement(DataSet dataset, String qualifyName) {
		// The lookup runs in a Scope built from view and the data set.
		Scope scope = new Scope(view, dataset);
		return ObjectLogicFactory.getOnTheFlyFormulaMeasureLogic()
				.getBLNodeByBLQualifyName(scope, qualifyName);
	}

	private BLNode getRefDataElement(JetUUniverse univ, String dsName,
			String queryName, String rcName, int rsctype, String qualifyName) {
		// Same lookup with a scope built from explicit universe, data source, query, resource name
		// and type.
		Scope scope = new Scope(view, univ, dsName, queryName, rcName, rsctype);
		return ObjectLogicFactory.getOnTheFlyFormulaMeasureLogic()
				.getBLNodeByBLQualifyName(scope, qualifyName);
	}

	private BLNode getRefDataElementByQulifiedDispName(DataSet dataset,
			String qualifiedDispName) {

		// Resolves by qualified display name instead of qualified name.
		Scope scope = new Scope(view, dataset);
		return scope.getBLNodeByQualifiedDisplayName(qualifiedDispName);
	}

	private BLNode getRefDataElementByQulifiedDispName(JetUUniverse univ,

	String dsName,

	String queryName,

	String rcName,

	int rsctype,

	String qualifyName) {
		Scope scope = new Scope(view, univ, dsName, queryName, rcName, rsctype);
		return scope.getBLNodeByQualifiedDisplayName(qualifyName);
	}

	private Vector insertDimensionOnCrosstab() throws JRScheduleException {
		String compName = (String) props.get("comp_name"); //$NON-NLS-1$
		String[] dimensionNames = (String[]) props.get("dimension_names"); //$NON-NLS-1$
		String direction = (String) props.get("if_row"); //$NON-NLS-1$
		String sPosition = (String) props.get("position_index"); //$NON-NLS-1$
		// position_index must be an integer.
		int position = Integer.parseInt(sPosition);

		JetRptCTCrossTab comp = (JetRptCTCrossTab) view
				.nameToObject(compName);

		DataSetInfo datasetinfo = processDataSourceInfo(comp, false);
		DataSet oDataset = datasetinfo.odataset;
		DataSet ndataset = datasetinfo.ndataset;
		boolean fromBL = datasetinfo.nIsBL;
		String[] mappingName = null;
		// Business-logic dimensions get null mapping names; plain ones use the names as mapping
		// names.
		if (fromBL) {
			mappingName = new String[dimensionNames.length];
		} else {
			mappingName = dimensionNames;
		}

		// bind the data set to the crosstab
		boolean binddata = bindNewData(getBindDataContainer((JetRptObject) comp
				.getParent()), ndataset, oDataset);
		// Unlike measures, binding is done before the header fields are inserted.
		JetRptDataContainer bcontainer = getBindDataContainer((JetRptObject) view.nameToObject(comp.getInstName()));
		bindData(bcontainer, ndataset, binddata);
		CTHdFldInfo info = null;
		Vector infos = new Vector();
		for (int i = 0; i < dimensionNames.length; i++) {
			// if_row row makes row header infos; any other value makes column ones.
			if (direction.equals("row"))
				info = new CTHdFldInfo(mappingName[i], false);
			else
				info = new CTHdFldInfo(mappingName[i], true);

			info.set_blColumnName(dimensionNames[i]);
			// Apply catalog properties here.
			DataElementInfo refData = (DataElementInfo) getRefDataElement(
					ndataset, dimensionNames[i]);
			Hashtable props = getCatalogProperties(ndataset, refData == null
					? dimensionNames[i] : refData.getRefMappingName(), null);
			Enumeration keys = props.keys();
			while (keys.hasMoreElements()) {
				String key = (String) keys.nextElement();
				info.setProperty(key, (String) props.get(key));
			}
			infos.add(info);
		}
		Vector vComp = null;
		IncreasingContainerInfo incinfo = getIncreasingContainerInfo();
		// row inserts rows, column inserts columns, and any other direction fails with 250004.
		if (direction.equals("row"))
			vComp = editService.insertCTRows(am, report, comp, infos, position,
					incinfo.isIncContainer, incinfo.autoResetPage, rptViewCenter);
		else if (direction.equals("column"))
			vComp = editService.insertCTColumns(am, report, comp, infos,
					position, incinfo.isIncContainer, incinfo.autoResetPage,
					rptViewCenter);
		else

			throw new JRSInvalidParameterException(250004, new String[] { direction }, null);
		return vComp;
	}

	private Vector removeDbFields() throws JRScheduleException {
		String compName = (String) props.get("comp_name");
		String[] fieldNames = (String[]) props.get("field_names");

		JetRptObject comp = (JetRptObject) view.nameToObject(compName);
		if (comp == null)
			throw new JRSInvalidParameterException(250004, new String[] { compName }, null);

		Vector fields = new Vector();
		for (int i = 0; i < fieldNames.length; i++) {
			// Fields are resolved inside comp rather than in view, and any missing name aborts
			// before anything is removed.
			JetRptField field = (JetRptField) comp.nameToObject(fieldNames[i]);
			if (field == null)
				throw new JRSInvalidParameterException(250004, new String[] { fieldNames[i] }, null);
			fields.add(field);
		}

		return removeService.removeObjects(am, report, fields, rptViewCenter);
	}

	private Vector insertGroupOnTable() throws JRScheduleException {
		String compName = (String) props.get("comp_name");
		String groupByName = (String) props.get("group_name");
		String groupPanelName = (String) props.get("group_panel_name");
		String ifup = (String) props.get("if_up");
		String ghVToDetail = (String) props.get("vertical_to_detail");

		String sIndent = (String) props.get("indent_group_name"); // true/false
		String sIndentSize = (String) props.get("indent_size");
		String sCreateGC = (String) props.get("create_group_column"); // true/false
		String sGcRefIndex = (String) props.get("group_column_reference_index"); // int
		String sGcRefDir = (String) props
				.get("group_column_reference_direction_if_before");// true/false;
		String sGpNameLocation = (String) props.get("group_name_location");// int

		// Defaults are no group column, reference index -1, before true and group name location 0.
		boolean createGC = sCreateGC == null ? false : Tools.parseBoolean(
				sCreateGC, true);
		int gcRefIndex = sGcRefIndex == null ? -1 : Integer
				.parseInt(sGcRefIndex);
		boolean before = sGcRefDir == null ? true : Tools.parseBoolean(
				sGcRefDir, true);
		int gpNameLocation = sGpNameLocation == null ? 0 : Integer
				.parseInt(sGpNameLocation);
		String isStudioAction = (String) props.get("is_studio_env");

		JetRptNewTable comp = (JetRptNewTable) view.nameToObject(compName);

		DataSetInfo datasetinfo = processDataSourceInfo(comp, false);
		DataSet oDataset = datasetinfo.odataset;
		DataSet ndataset = datasetinfo.ndataset;
		boolean fromBL = datasetinfo.nIsBL;
		String mappingName = null;
		String blName = null;
		if (fromBL) {
			mappingName = ""; //$NON-NLS-1$
			blName = groupByName;
		} else {
			mappingName = groupByName;
		}
		boolean binddata = bindNewData(getBindDataContainer((JetRptObject) comp
				.getParent()), ndataset, oDataset);

		bindData(comp, ndataset, binddata);
		JetRptTableGroup group = null;
		int iDir = 98;
		// With a reference group, if_up true gives direction 99, otherwise 98.
		if (groupPanelName != null) {
			group = (JetRptTableGroup) view.nameToObject(groupPanelName);
			if (ifup.equalsIgnoreCase("true")) //$NON-NLS-1$
			{
				iDir = 99;
			}
		}
		boolean bIndent = Tools.parseBoolean(sIndent, false);
		int indentSize = 6000;
		// indent_size is required even when indentation is off; with indentation on it is parsed,
		// else 6000 is used.
		if (sIndentSize == null) {
			throw new JRSInvalidParameterException();
		}
		if (bIndent) {
			indentSize = Integer.parseInt(sIndentSize);
		}

		String gctitleName = "";
		// The group column title is the display name of the grouping element in the new data set,
		// or empty.
		BLNode node = ndataset.getRefDataElement(groupByName);
		if (node != null)
			gctitleName = node.getDisplayName();

		TableGroupParamsInfo info = new TableGroupParamsInfo(report, comp);
		info.setGcTitleName(gctitleName);
		info.setBlName(blName);
		info.setByName(mappingName);
		info.setCreateGC(createGC);
		info.setDirection(iDir);
		info.setGcRefLocation(gcRefIndex);
		// before maps to reference direction 99, after to 98.
		if (before) {
			info.setGcRefLocDirection(99);
		} else {
			info.setGcRefLocDirection(98);
		}
		info.setIndentSize(indentSize);
		info.setRefGroup(group);
		info.setGpNameLocation(gpNameLocation);
		info.setStudioEnv(Tools.parseBoolean(isStudioAction, false));
		IncreasingContainerInfo incinfo = getIncreasingContainerInfo();
		Vector vComp = editService.insertTableGroup(am, info,
				incinfo.isIncContainer, incinfo.autoResetPage, rptViewCenter);
		return vComp;
	}

	private Vector insertGroupOnSectionObject() throws JRScheduleException {
		String compName = (String) props.get("comp_name");
		String groupByName = (String) props.get("group_name");
		String headerName = (String) props.get("header_name");
		String ifup = (String) props.get("if_up");

		String sIndent = (String) props.get("indent_group_name"); // true/false
		String sIndentSize = (String) props.get("indent_size");

		JetRptSectionObject comp = (JetRptSectionObject) view
				.nameToObject(compName);

		DataSetInfo datasetinfo = processDataSourceInfo(comp, false);
		DataSet oDataset = datasetinfo.odataset;
		DataSet ndataset = datasetinfo.ndataset;
		boolean fromBL = datasetinfo.nIsBL;
		String mappingName = null;
		String blName = null;
		if (fromBL) {
			blName = groupByName;
		} else {
			mappingName = groupByName;
		}

		boolean binddata = bindNewData(getBindDataContainer((JetRptObject) comp
				.getParent()), ndataset, oDataset);
		bindData(comp, ndataset, binddata);
		JetRptGroupPanel group = null;
		if (headerName != null) {
			JetRptObject header = (JetRptObject) view
					.nameToObject(headerName);
			if (header instanceof JetRptGroupHeaderPanel) {
				group = (JetRptGroupPanel) header.getParent();
			}
		}
		JetRptGroupPanel tempGroup = (JetRptGroupPanel) creatService
				.createGroupPanel(blName, mappingName, true, true, true,
						null);
		boolean bIndent = Tools.parseBoolean(sIndent, false);
		// indent_size must parse even when indentation is off; then 6000 is used.
		int indentSize = Integer.parseInt(sIndentSize);
		if (!bIndent) {
			indentSize = 6000;
		}
		Vector vComp = null;
		// Without a header the new group goes at the first existing group panel, or at the detail
		// panel when there is none.
		if (group == null) {
			JetRptObject temp = null;
			Vector gps = getGroupPanels(comp);
			if (gps.size() > 0)
				temp = (JetRptObject) gps.elementAt(0);
			else
				temp = getDetail(comp);
			if (temp != null) {
				vComp = insertService.insertGroupPanel(am, report, temp,
						tempGroup, indentSize, rptViewCenter);
			}
		} else {
			// With if_up true it goes at the referenced group; otherwise at that group's first
			// inner group or detail.
			if (Tools.parseBoolean(ifup, false)) {
				vComp = insertService.insertGroupPanel(am, report, group,
						tempGroup, indentSize, rptViewCenter);
			} else {
				JetRptObject temp = getGroupOrDetail(group);
				if (temp != null) {
					vComp = insertService.insertGroupPanel(am, report, temp,
							tempGroup, indentSize, rptViewCenter);
				}
			}
		}
		return vComp;

	}

	private JetRptField getFieldInGH(JetRptGroupPanel group) {
		// Returns the first system or DB field in the group's tree, or null when there is none.
		TreeIterater iterater = new TreeIterater(group, false);
		JetObject o;
		while ((o = (JetObject) iterater.next()) != null) {
			if (o instanceof JetRptSystemField || o instanceof JetRptDBField)
				break;
		}
		return (JetRptField) o;
	}

	private JetRptObject getGroupOrDetail(JetContainable parent) {
		// Searches direct children; a section page panel met first is searched instead, and its
		// answer, even null, is returned.
		Vector children = parent.getChildren();
		for (int i = 0; i < children.size(); i++) {
			JetRptObject obj = (JetRptObject) children.elementAt(i);
			if (obj instanceof JetRptGroupPanel
					|| obj instanceof JetRptDetailPanel)
				return obj;
			else if (obj instanceof JetRptSectionPagePanel) {
				return getGroupOrDetail((JetContainable) obj);
			}
		}
		return null;
	}

	private JetRptObject getDetail(JetContainable parent) {
		// Descends into the first page or group panel child it meets; table details count as
		// details.
		Vector children = parent.getChildren();
		for (int i = 0; i < children.size(); i++) {
			JetRptObject obj = (JetRptObject) children.elementAt(i);
			if (obj instanceof JetRptDetailPanel
					|| obj instanceof JetRptTableDetail)
				return obj;
			else if (obj instanceof JetRptSectionPagePanel
					|| obj instanceof JetRptGroupPanel)
				return getDetail((JetContainable) obj);
		}
		return null;
	}

	private JetRptObject getHeader(JetContainable parent) {
		// Direct children only; getFooter does the same for footers.
		Vector children = parent.getChildren();
		for (int i = 0; i < children.size(); i++) {
			JetRptObject obj = (JetRptObject) children.elementAt(i);
			if (obj instanceof JetRptHeaderPanel
					|| obj instanceof JetRptTableHeader)
				return obj;
		}
		return null;
	}

    private JetRptObject getFooter(JetContainable parent) {
        Vector children = parent.getChildren();
        for (int i = 0; i < children.size(); i++) {
            JetRptObject obj = (JetRptObject) children.elementAt(i);
            if (obj instanceof JetRptFooterPanel
                    || obj instanceof JetRptTableFooter) {
                return obj;
            }
        }
        return null;
    }

    private Vector removeCrosstabMeasure() throws JRScheduleException {
        String compName = (String) props.get("comp_name");
        String[] measureName = (String[]) props.get("measure_name");
        int[] positions = new int[measureName.length];
        JetRptCTCrossTab comp = (JetRptCTCrossTab) view
                .nameToObject(compName);
        // Each measure name resolves to an aggregate field whose index is passed.
        for (int i = 0; i < measureName.length; i++) {
            JetRptCTAggField agg = (JetRptCTAggField) view
                    .nameToObject(measureName[i]);
            positions[i] = agg.index.get();
        }
        return editService.removeCTAggregations(am, report, comp, positions, rptViewCenter);

    }

    private Vector removeDimensionOnCrosstab() throws JRScheduleException {
        String compName = (String) props.get("comp_name");
        String[] dimensionNames = (String[]) props.get("dimension_names");
        String direction = (String) props.get("if_row");

        JetRptCTCrossTab comp = (JetRptCTCrossTab) view
                .nameToObject(compName);
        int[] positions = new int[dimensionNames.length];
        for (int i = 0; i < dimensionNames.length; i++) {
            JetRptCTHdDBField hd = (JetRptCTHdDBField) view
                    .nameToObject(dimensionNames[i]);
            positions[i] = hd.depth.get();
        }
        Vector vComp = null;
        // Depths are removed from rows for row and from columns for column; any other value
        // returns null.
        if (direction.equals("row")) {
            vComp = editService.removeCTRows(am, report, comp, positions, rptViewCenter);
        } else if (direction.equals("column")) {
            vComp = editService.removeCTColumns(am, report, comp, positions, rptViewCenter);
        }
        return vComp;
    }

    private Vector removeGroupOnTable() {
        String compName = (String) props.get("comp_name");
        String headerName = (String) props.get("header_name");
        String sIndent = (String) props.get("indent_group_name");
        String sIndentSize = (String) props.get("indent_size");
        boolean bIndent = Tools.parseBoolean(sIndent, false);
        // indent_size must parse; 6000 is used when indentation is off.
        int indentSize = Integer.parseInt(sIndentSize);
        if (!bIndent) {
            indentSize = 6000;
        }
        JetRptNewTable comp = (JetRptNewTable) view
                .nameToObject(compName);
        JetRptObject header = (JetRptObject) view
                .nameToObject(headerName);

        Vector vComp = null;
        if (header instanceof JetRptTableGroupHeader) {
            JetRptTableGroup group = (JetRptTableGroup) header.getParent();
            vComp = editService.removeTableGroup(am, report, comp, group, indentSize, rptViewCenter);
        }
        return vComp;
    }

    private Vector removeGroupOnSectionObject() {
        String headerName = (String) props.get("header_name");
        String rmChildren = (String) props.get("if_remove_children");
        String sIndent = (String) props.get("indent_group_name");
        String sIndentSize = (String) props.get("indent_size");
        boolean bIndent = Tools.parseBoolean(sIndent, false);
        int indentSize = Integer.parseInt(sIndentSize);
        if (!bIndent) {
            indentSize = 6000;
        }
        boolean rm = false;
        // if_remove_children must be present; only true, in any letter case, removes the group's
        // children.
        if (rmChildren.equalsIgnoreCase("true")) {
            rm = true;
        }
        JetRptObject header = (JetRptObject) view
                .nameToObject(headerName);
        Vector vComp = null;
        if (header instanceof JetRptGroupHeaderPanel) {
            JetRptGroupPanel group = (JetRptGroupPanel) header.getParent();
            vComp = removeService.removeGroupPanel(am, report, group, rm, indentSize, rptViewCenter);
        }
        return vComp;
    }

    private Vector sortOnCrosstab() throws JRScheduleException {
        String[] compNames = (String[]) this.props.get("comp_name");
        String[] fields = (String[]) this.props.get("field_name");
        String[] sortTypes = (String[]) this.props.get("sort_type");
        String[] blColName = (String[]) this.props.get("is_bl_column_name");
        // is_bl_column_name is indexed like comp_name; missing entries count as false.
        boolean[] isBlColName = new boolean[compNames.length];
        if (blColName != null) {
            for (int i = 0; i < blColName.length; i++) {
                isBlColName[i] = Tools.parseBoolean(blColName[i], false);
            }
        }
        Hashtable obj_props = new Hashtable();
        Hashtable obj_marks = new Hashtable();
        JetRptCTHdDBField comp = null;
        for (int i = 0; i < compNames.length; i++) {
            comp = (JetRptCTHdDBField) view
                    .nameToObject(compNames[i]);
            Hashtable props = new Hashtable();
            Hashtable marks = new Hashtable();
            
            // BL names go to blOrderBy, plain names to orderby; the sort order is the code
            // GroupConstant gives for the sort type string.
            if (isBlColName[i]) {
                props.put(comp.blOrderBy.getName(), fields[i]);
                marks.put(comp.blOrderBy.getName(), Boolean.FALSE);
            } else {
                props.put(comp.orderby.getName(), fields[i]);
                marks.put(comp.orderby.getName(), Boolean.FALSE);
            }
            props.put(comp.sortOrder.getName(), Integer
                    .valueOf(GroupConstant.getOrderForString(sortTypes[i])));
            marks.put(comp.sortOrder.getName(), Boolean.FALSE);

            obj_props.put(comp, props);
            obj_marks.put(comp, marks);
        }
        return editPropService.editObjectsProperties(am, report, obj_props, obj_marks, rptViewCenter);
    }

    private Vector sortCrosstab() throws JRScheduleException {
        String compName = (String) this.props.get("comp_name");
        String[] fields = (String[]) this.props.get("field_name");
        String[] sortTypes = (String[]) this.props.get("sort_type");

        JetRptCTCrossTab crosstab = null;
        try {
            crosstab = (JetRptCTCrossTab) view.nameToObject(compName);
        } catch (Exception e) {
            throw new JRSInvalidParameterException(e);
        }
        Vector<String> newHdFieldName = new Vector<String>();
        Vector<String> newSortDataName = new Vector<String>();
        Vector<String> newSortType = new Vector<String>();
        Vector<JetRptCTHdDBField> hdfields = new Vector<JetRptCTHdDBField>();
        ObjectLogicFactory.getBasicComponentLogic().getAllPosterityComponentByClass(crosstab,
                JetRptCTHdDBField.class, hdfields);
        DataSet dataset = ObjectLogicFactory.getDataContainerLogic().getUsedDataSet(crosstab);
        // Each data name is matched against all header fields of the crosstab, and every match
        // gets that name and sort type. Example: field_name Region with headers for Region and
        // Year edits only the Region header.
        for (int i = 0; i < fields.length; i++) {
            String data = fields[i];
            String dataSortType = sortTypes[i];
            Vector hdFieldNames = getCTHDFieldNames(dataset, data, hdfields);
            for (int j = 0; j < hdFieldNames.size(); j++) {
                newHdFieldName.add((String) hdFieldNames.elementAt(j));
                newSortDataName.add(data);
                newSortType.add(dataSortType);
            }
        }
        // Resource type 0 means plain column names; anything else BL names.
        boolean isBlColumname = true;
        if (dataset.getDataResourceType() == 0) {
            isBlColumname = false;
        }

        Hashtable obj_props = new Hashtable();
        Hashtable obj_marks = new Hashtable();
        JetRptCTHdDBField comp = null;
        for (int i = 0; i < newHdFieldName.size(); i++) {
            comp = (JetRptCTHdDBField) view.nameToObject(newHdFieldName.get(i));
            Hashtable props = new Hashtable();
            Hashtable marks = new Hashtable();

            if (isBlColumname) {
                props.put(comp.blOrderBy.getName(), newSortDataName.get(i));
                marks.put(comp.blOrderBy.getName(), Boolean.FALSE);
            } else {
                props.put(comp.orderby.getName(), newSortDataName.get(i));
                marks.put(comp.orderby.getName(), Boolean.FALSE);
            }
            props.put(comp.sortOrder.getName(), Integer
                    .valueOf(GroupConstant.getOrderForString(newSortType.get(i))));
            marks.put(comp.sortOrder.getName(), Boolean.FALSE);

            obj_props.put(comp, props);
            obj_marks.put(comp, marks);
        }
        return editPropService.editObjectsProperties(am, report, obj_props, obj_marks, rptViewCenter);
    }

    private Vector<String> getCTHDFieldNames(DataSet dataset, String dataName,
            Vector<JetRptCTHdDBField> allCTHDFields) {
        Vector<String> ret = new Vector<String>();
        boolean isBlName = true;
        if (dataset.getDataResourceType() == 0) {
            isBlName = false;
        }
        // Compares the BL or plain column name of every header field with dataName and returns
        // matching instance names.
        for (int i = 0; i < allCTHDFields.size(); i++) {
            JetRptCTHdDBField field = allCTHDFields.elementAt(i);
            String fieldData = null;
            if (isBlName) {
                fieldData = field.blColumnName.get();
            } else {
                fieldData = field.columnName.get();
            }
            if (fieldData.equals(dataName)) {
                ret.add(field.getInstName());
            }
        }
        return ret;
    }

    private Vector navigator() {
        String compName = (String) this.props.get("comp_name");
        String value = (String) this.props.get("value");
        String colvalue = (String) this.props.get("col_value");
        Hashtable props = new Hashtable();
        Hashtable marks = new Hashtable();
        JetRptObject comp = (JetRptObject) view.nameToObject(compName);
        // Detail panels, table details and group panels get a current block index; crosstabs get
        // row and column indexes from value and col_value. Other components get empty tables.
        if (comp instanceof JetRptTableDetail) {
            JetRptTableDetail tComp = (JetRptTableDetail) comp;
            props.put(tComp.currentBlockIndex.getName(), value);
            marks.put(tComp.currentBlockIndex.getName(), Boolean.FALSE);
        } else if (comp instanceof JetRptDetailPanel) {
            JetRptDetailPanel tComp = (JetRptDetailPanel) comp;
            props.put(tComp.currentBlockIndex.getName(), value);
            marks.put(tComp.currentBlockIndex.getName(), Boolean.FALSE);
        } else if (comp instanceof JetRptGroupPanel) {
            JetRptGroupPanel tComp = (JetRptGroupPanel) comp;
            props.put(tComp.currentBlockIndex.getName(), value);
            marks.put(tComp.currentBlockIndex.getName(), Boolean.FALSE);
        } else if (comp instanceof JetRptCTCrossTab) {
            JetRptCTCrossTab tComp = (JetRptCTCrossTab) comp;
            props.put(tComp.currentRowBlockIndex.getName(), value);
            marks.put(tComp.currentRowBlockIndex.getName(), Boolean.FALSE);
            props.put(tComp.currentColBlockIndex.getName(), colvalue);
            marks.put(tComp.currentColBlockIndex.getName(), Boolean.FALSE);
        }
        return editPropService.editObjectProperties(am, view, comp, props, marks, rptViewCenter);
    }

    private Vector insertTableColumn() throws JRScheduleException {
        String compName = (String) props.get("comp_name");
        String colIndex = (String) props.get("column_index");
        String dir = (String) props.get("is_before");
        String[] fieldNames = (String[]) props.get("field_names");
        DisplayFieldInfo[] fieldinfo = (DisplayFieldInfo[]) props.get("field_ifno");
        String sClmType = (String) props.get("column_type");
        // column_type defaults to 3; a non-integer value fails.
        int iClmType = 3;
        if (sClmType != null) {
            try {
                iClmType = Integer.parseInt(sClmType);
            } catch (Exception e) {
                throw new JRSInvalidParameterException(e);
            }
        }

        JetRptObject comp = (JetRptObject) view.nameToObject(compName);

        DataSetInfo datasetinfo = processDataSourceInfo(comp, false);
        DataSet oDataset = datasetinfo.odataset;
        DataSet ndataset = datasetinfo.ndataset;
        boolean fromBL = datasetinfo.nIsBL;

        String sIncreaseTable = (String) props.get("is_increase_table");
        boolean incTable = Tools.parseBoolean(sIncreaseTable, true);
        
        DataElementInfo refData = null;
        String funcstr = null;
        JetUResourceEntity en = null;
        // Field names alone are turned into DB field infos; display names, functions and catalog
        // properties come from the original data set, while fields are created on the new one.
        if (fieldinfo == null && fieldNames != null) {
            fieldinfo = new DisplayFieldInfo[fieldNames.length];
            String fieldname = null, blname = null, displayName = null;
            for (int i = 0; i < fieldNames.length; i++) {
                funcstr = null;
                en = null;
                if (fromBL) {
                    blname = fieldNames[i];
                    displayName = blname;
                    refData = (DataElementInfo) getRefDataElement(oDataset, fieldNames[i]);
                    if (refData != null) {
                        displayName = refData.getDisplayName();
                        if (refData instanceof JetRptFlyMeasure) {
                            funcstr = ((JetRptFlyMeasure) refData).getAggFunction();
                        } else if (refData instanceof MeasureInfo) {
                            funcstr = ((MeasureInfo) refData).getAggFunction();
                        }
                        en = getResourceEntity(oDataset, refData);
                    }
                } else {
                    fieldname = fieldNames[i];
                    displayName = fieldname;
                    en = oDataset.getCurrentUniverse()
                        .getDatabase(oDataset.getDataSourceName())
                        .getResourceByName(fieldname);
                }
                fieldinfo[i] = new DisplayFieldInfo(blname, fieldname, displayName, null);
                fieldinfo[i].setFieldType(10);
                if (en != null)
                    fillFieldInfo(fieldinfo[i], en, funcstr);
            }
        } else if (fieldinfo != null) {
            for (int i = 0; i < fieldinfo.length; i++) {
                funcstr = null;
                en = null;
                if (fromBL) {
                    refData = (DataElementInfo) getRefDataElement(oDataset, fieldinfo[i].getBLName());
                    if (refData != null) {
                        if (refData instanceof JetRptFlyMeasure) {
                            funcstr = ((JetRptFlyMeasure) refData).getAggFunction();
                        } else if (refData instanceof MeasureInfo) {
                            funcstr = ((MeasureInfo) refData).getAggFunction();
                        }
                        en = getResourceEntity(oDataset, refData);
                        fieldinfo[i].setDisplayName(refData.getDisplayName());
                    }
                } else {
                    en = oDataset.getCurrentUniverse()
                        .getDatabase(oDataset.getDataSourceName())
                        .getResourceByName(fieldinfo[i].getFieldName());
                }
                if (en != null)
                    fillFieldInfo(fieldinfo[i], en, funcstr);
            }
        }

        int iColIndex = Integer.parseInt(colIndex);
        int iDir = -1;
        // is_before true gives direction 99, otherwise 98.
        if (Tools.parseBoolean(dir, false)) {
            iDir = 99;
        } else {
            iDir = 98;
        }

        Vector fields = new Vector();
        Vector labels = new Vector();
        SimpleComponentLogic simpleComponentLogic = ObjectLogicFactory.getSimpleComponentLogic();
        JetRptField field = null;
        for (int i = 0; fieldinfo != null && i < fieldinfo.length; i++) {
            field = createField(ndataset, fieldinfo[i]);
            fields.add(field);

            // Each field gets a title text field of default size, the field's position, and its
            // font and alignments.
            String title = fieldinfo[i].getDisplayName();
            field = simpleComponentLogic.createTextField(title);
            field.width.setUnitValue(6000);
            field.height.setUnitValue(1037);

            String positionv = fieldinfo[i].getProperty("position");
            field.position.set(positionv);
            setTitleStyle(field, fieldinfo[i]);

            labels.add(field);
        }

        boolean binddata = bindNewData(getBindDataContainer((JetRptObject) comp.getParent()), ndataset, oDataset);
        IncreasingContainerInfo incinfo = getIncreasingContainerInfo();
        Vector vComp = editService.insertTableColumnsWithData(am, report, comp, iColIndex, iDir, fields,
                labels, iClmType, incTable, incinfo.isIncContainer,
                incinfo.autoResetPage, rptViewCenter);
        JetRptDataContainer bcontainer = getBindDataContainer((JetRptObject) view.nameToObject(comp
                .getInstName()));
        bindData(bcontainer, ndataset, binddata);
        return vComp;
    }
    
    private void fillFieldInfo(DisplayFieldInfo fldinfo, JetUResourceEntity en, String funcstr) {
        // Copies catalog properties the info lacks, skipping column and BL column properties, then
        // fills blank format and alignments with defaults. Example: an info that sets its format
        // keeps it, while an empty alignment is replaced.
        Hashtable newProps = en.getProperties();
            Enumeration keys = newProps.keys();
            while (keys.hasMoreElements()) {
                String key = (String) keys.nextElement();
                JetProperty newProp = (JetProperty) newProps.get(key);
                if (!(newProp instanceof JetColumnable) && !(newProp instanceof JetBLColumnable)) {
                    if (fldinfo.getProperty(key) == null) {
                        String v = newProp.toUnitString();
                        if (v != null) {
                            fldinfo.setProperty(key, v);
                        }
                    }
                }
            }
            if (isNullString(fldinfo.getProperty(PropertyNameConstant
                    .getNameByID(800)))) {
                fldinfo.setProperty(PropertyNameConstant.getNameByID(800),
                        ObjectLogicFactory.getDataSetLogic().getDefaultFormat(en, funcstr));
            }
            if (isNullString(fldinfo.getProperty(PropertyNameConstant
                    .getNameByID(1760)))) {
                fldinfo.setProperty(PropertyNameConstant.getNameByID(1760),
                        ObjectLogicFactory.getDataSetLogic().getDefaultVAlignment(en, funcstr));
            }
            if (isNullString(fldinfo.getProperty(PropertyNameConstant
                    .getNameByID(979)))) {
                fldinfo.setProperty(PropertyNameConstant.getNameByID(979),
                        ObjectLogicFactory.getDataSetLogic().getDefaultHAlignment(en, funcstr));
            }
    }

    private void fillFieldInfo(Map<String, String> fldinfo, JetUResourceEntity en, String funcstr) {
        // Same filling for a parameter's property map.
        Hashtable newProps = en.getProperties();
        Enumeration keys = newProps.keys();
        while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();
            JetProperty newProp = (JetProperty) newProps.get(key);
            if (!(newProp instanceof JetColumnable) && !(newProp instanceof JetBLColumnable)) {
                if (fldinfo.get(key) == null) {
                    String v = newProp.toUnitString();
                    if (v != null) {
                        fldinfo.put(key, v);
                    }
                }
            }
        }
        if (isNullString(fldinfo.get(PropertyNameConstant
                .getNameByID(800)))) {
            fldinfo.put(PropertyNameConstant.getNameByID(800),
                    ObjectLogicFactory.getDataSetLogic().getDefaultFormat(en, funcstr));
        }
        if (isNullString(fldinfo.get(PropertyNameConstant
                .getNameByID(1760)))) {
            fldinfo.put(PropertyNameConstant.getNameByID(1760),
                    ObjectLogicFactory.getDataSetLogic().getDefaultVAlignment(en, funcstr));
        }
        if (isNullString(fldinfo.get(PropertyNameConstant
                .getNameByID(979)))) {
            fldinfo.put(PropertyNameConstant.getNameByID(979),
                    ObjectLogicFactory.getDataSetLogic().getDefaultHAlignment(en, funcstr));
        }
    }

    private boolean isNullString(String str) {
        // True for null or whitespace-only strings.
        return (str == null || str.trim().length() == 0);
    }

    private Vector getTitleChangePropNames(JetRptField field) {
        // Font size, font name and both alignments are the title properties copied.
        Vector propNames = new Vector();
        propNames.add(field.fontSize.getName());
        propNames.add(field.fontName.getName());
        propNames.add(field.VAlignment.getName());
        propNames.add(field.HAlignment.getName());

        return propNames;
    }
    
    private void setTitleStyle(JetUResourceEntity en, String funcStr, JetRptField field) {
        // Style properties from the entity are applied first, then both alignments are overwritten
        // with defaults for the function.
        Vector propNames = getTitleChangePropNames(field);
        Hashtable props = ObjectLogicFactory.getDataSetLogic().getFieldStyleProps(en, propNames, false);
        ObjectLogicFactory.getDataSetLogic().setFieldStyleProps(field, props);
        field.HAlignment.set(ObjectLogicFactory.getDataSetLogic().getDefaultHAlignment(en, funcStr));
        field.VAlignment.set(ObjectLogicFactory.getDataSetLogic().getDefaultVAlignment(en, funcStr));
    }

    private void setTitleStyle(JetRptField field, DisplayFieldInfo refFldInfo) {
        // Copies the four title properties from the field info when they are strings.
        Vector propNames = getTitleChangePropNames(field);
        for (int i = 0; i < propNames.size(); i++) {
            String p = (String) propNames.elementAt(i);
            Object v = refFldInfo.getProperty(p);
            if (v != null && v instanceof String) {
                field.nameToProperty(p).setUnitValue((String) v);
            }
        }
    }

  private Vector editPreFilter() throws ConditionException, JRScheduleException {

    String compName = (String) props.get("comp_name");
    IExpressionInfo exp = (IExpressionInfo) props.get("pre_expression");
    JetRptObject comp = (JetRptObject) view.nameToObject(compName);
    JetRptDataSet dataSet = (JetRptDataSet) ReportTools.getDataSet(comp);

    // A new data set is made only when the pre-filter really changes: not when both filters exist
    // and are equal, and not when there is none and the request's expression is empty. Example: an
    // existing filter equal to the request's goes to setDataSetPreFilter.
    if (dataSet != null && ((exp == null || dataSet.getPreIExpression(false) == null || !dataSet.getPreIExpression(false).equals(exp.getIExp()))
                            && (dataSet.getPreIExpression(false) != null || exp == null || exp.getIExp() != null))) {
      Vector dcs = ObjectLogicFactory.getDataSetLogic().getDataContainers(dataSet);

      // a data set shared by several containers gets a copy for this container
      if (dcs.size() > 1 || ((JetRptDataContainer) comp).dataInherit.get()) {
        // The copy names the universe file, data source, query and the query's business logic,
        // with builder kind 4 for demand queries and 1 otherwise.
        String[] params = new String[4];

        JetUUniverse unv = dataSet.getCurrentUniverse();
        JetUQueriable tQuery = unv.getQueriableByResourceName(dataSet.getDataSourceName(), dataSet.getQueryName());
        JBusinessLogic bl = ObjectLogicFactory.getDataSetLogic().getBusinessLogic(tQuery);

        params[0] = unv.getFullFileName();
        params[1] = dataSet.getDataSourceName();
        params[2] = dataSet.getQueryName();
        params[3] = bl.getName();

        CreateDataSetActionBuilder build = null;

        if (tQuery instanceof JetUDemandQuery) {
          build = new CreateDataSetActionBuilder(4, params);
        } else {
          build = new CreateDataSetActionBuilder(1, params);
        }

        JetRptDataSet ndataset = (JetRptDataSet) build.build().doAction().elementAt(0);

        ndataset.setPreIExpression(exp);

        JetRptDataContainer dc = ReportTools.getDataContainer(comp, true);
        Hashtable tProps = new Hashtable();

        tProps.put("dataSet", ndataset);
        tProps.put("dataInherit", "false");

        // The container switches to the copy with inheritance off on view, the copy is added to
        // the report set, and both results are merged.
        Vector v = editPropService.editObjectProperties(am, view, dc, tProps, new Hashtable(), rptViewCenter);
        Vector vcomp= insertService.addDataSet(getActionInfoCenterProvider().getRptSetCenter().getRptSet(), ndataset);

        return mergeActionResult(vcomp, v);
      }
    }

    // Otherwise the pre-filter is set on the existing data set, which may be null.
    return editService.setDataSetPreFilter(dataSet, exp, rptViewCenter);
  }

  private Vector changeZOrder() throws ActionException, JRScheduleException {
    String compName = (String) props.get("comp_name");
    String changeType = (String) props.get("change_type");
    JetRptObject comp = (JetRptObject) view.nameToObject(compName);

    int iChangeType = comp.getIndexInChildren();

    // change_type must be an integer; a failure gives 250004 with the value and cause.
    try {
      iChangeType = Integer.parseInt(changeType);
    } catch (Exception e) {
      throw new JRSInvalidParameterException(250004,
          new String[] {changeType}, e);
    }

    return editService.changeZOrder(am, report, comp, iChangeType,
                                          rptViewCenter);
  }

  private Vector replaceConditionalFormatting() throws ActionException, JRScheduleException {
    String fldName = (String) props.get("field_name");
    ConditionalFormatInfo[] formatInfos = (ConditionalFormatInfo[]) props.
        get("condition_format_info");

    Object o = view.nameToObject(fldName);

    // Only conditionally formattable objects are accepted.
    if (!(o instanceof ConditionalFormatable)) {
      throw new JRSInvalidParameterException(250004, new String[] {fldName}, null);
    }

    Vector v = new Vector();

    for (int i = 0; i < formatInfos.length; i++) {
      v.add(formatInfos[i]);
    }

    return editService.replaceConditionalFormatting(am,report, o, v, rptViewCenter);
  }

  private Vector convertGCToDC() throws ActionException, JRScheduleException {
    String compName = (String) props.get("comp_name");
    String sClmIndex = (String) props.get("column_index");
    String isStudioAction = (String) props.get("is_studio_env");
    JetRptNewTable comp = (JetRptNewTable) view.nameToObject(compName);

    int clmIndex = Integer.parseInt(sClmIndex);

    // The index may range from 0 to the column count inclusive and must point at a group column.
    if ((clmIndex < 0) || (clmIndex > comp.getColumNum())) {
      throw new JRSInvalidParameterException();
    }

    JetRptTableColumn cl = comp.getTableColumn(clmIndex);

    if (!(cl instanceof JetRptTableGroupColumn)) {
      throw new JRSInvalidParameterException();
    }

    boolean isStudio = Tools.parseBoolean(isStudioAction, false);


    return editService.convertGCToDC(am,report,comp,(JetRptTableGroupColumn) cl, isStudio, rptViewCenter);
  }

  private Vector convertDCToGC() throws ActionException, JRScheduleException {
    String compName = (String) props.get("comp_name");
    String sClmIndex = (String) props.get("column_index");
    String sGpNameLocation = (String) props.get("group_name_location");
    String isStudioAction = (String) props.get("is_studio_env");
    // group_name_location is required and must be an integer.
    int gpNameLocation = Integer.parseInt(sGpNameLocation);
    JetRptNewTable comp = (JetRptNewTable) view.nameToObject(compName);
    int clmIndex = Integer.parseInt(sClmIndex);

    if ((clmIndex < 0) || (clmIndex > comp.getColumNum())) {
      throw new JRSInvalidParameterException();
    }

    JetRptTableColumn cl = comp.getTableColumn(clmIndex);

    // The column must be a detail column.
    if (!(cl instanceof JetRptTableDetailColumn)) {
      throw new JRSInvalidParameterException();
    }

    boolean isStudio = Tools.parseBoolean(isStudioAction, false);


    return editService.convertDCToGC(am, report, comp, (JetRptTableDetailColumn) cl,gpNameLocation, isStudio, rptViewCenter);
  }

  private Vector formatTableGroup() throws ActionException, JRScheduleException {
    String compName = (String) props.get("comp_name");
    TableInfo info = (TableInfo) props.get("table_infomation");
    JetRptNewTable comp = (JetRptNewTable) view.nameToObject(compName);

    return editService.formatTableGroup( am, report, comp,
                                                               info, rptViewCenter);
  }

    private Vector changeTableGHToVertical() throws ActionException, JRScheduleException {
      String compName = (String) props.get("comp_name");
      String sRowIndex = (String) props.get("row_index");

      JetRptNewTable comp = (JetRptNewTable) view.nameToObject(compName);

      int index = Integer.parseInt(sRowIndex);

      JetRptTableRowObject r = comp.getTableRowObj(index);

      // The row must be a group header.
      if (!(r instanceof JetRptTableGroupHeader)) {
        throw new JRSInvalidParameterException();
      }

      JetRptTableGroupHeader[] rows = new JetRptTableGroupHeader[1];

      rows[0] = (JetRptTableGroupHeader) r;

      return editService.changeTableGHToVertical(am, report, comp, rows, rptViewCenter);
    }

    private Vector changeTableGCToHorizontal() throws ActionException, JRScheduleException {
      String compName = (String) props.get("comp_name");
      String sColumnIndex = (String) props.get("column_index");
      JetRptNewTable comp = (JetRptNewTable) view.nameToObject(compName);

      int index = Integer.parseInt(sColumnIndex);

      JetRptTableColumn c = comp.getTableColumn(index);

      // The column must be a group column.
      if (!(c instanceof JetRptTableGroupColumn)) {
        throw new JRSInvalidParameterException();
      }

      JetRptTableGroupColumn[] cols = new JetRptTableGroupColumn[1];

      cols[0] = (JetRptTableGroupColumn) c;

      return editService.changeTableGCToHorizontal( am, report, comp, cols, rptViewCenter);
    }

  private Vector aggragateOnTableDC() throws ActionException, JRScheduleException {
    String compName = (String) props.get("comp_name");
    String sColumnIndex = (String) props.get("column_index");
    String fieldName = (String) props.get("field_name");
    JetRptNewTable comp = (JetRptNewTable) view.nameToObject(compName);
    int index = Integer.parseInt(sColumnIndex);
    DataSet dataset=ReportTools.getDataSet(comp);
    // An empty mapping name makes createDBField resolve the field as a BL element.
    JetRptDBField field = createDBField(dataset, "", fieldName);
    DataElementInfo refData=(DataElementInfo)getRefDataElement(dataset, fieldName);
    setFieldStyle( dataset, refData, field);
    field.position.set(EnumerationConstant.FLOW_POSITION[2]);
    return editService.aggragateOnTableDC( am, report, comp, index, field, rptViewCenter);
  }

  private Vector formatTable() throws ActionException, JRScheduleException {
    String compName = (String) props.get("comp_name");
    TableInfo info = (TableInfo) props.get("table_infomation");
    IExpressionInfo preExp = (IExpressionInfo) props.get("pre_expression");
    String sModifyPreExp = (String) props.get("modify_pre_expression");
    boolean modify = Tools.parseBoolean(sModifyPreExp, true);

    DisplayFieldInfo titleInfo = (DisplayFieldInfo) props.get("component_title_information");
    String modifyCTitle = (String) props.get("modify_component_title");

    IncreasingContainerInfo incinfo=getIncreasingContainerInfo();
    JetRptNewTable comp = (JetRptNewTable) view.nameToObject(compName);
    // The pre-expression modify flag and the title modify flag both default to true.
    return editService.formatTable( am, report, comp,
                                                           info, titleInfo, Tools.parseBoolean(modifyCTitle,true), preExp, modify,  incinfo.isIncContainer, rptViewCenter);
  }

  private Vector formatCrosstab() throws ActionException, JRScheduleException {
    String compName = (String) props.get("comp_name");
    CrosstableInfo info = (CrosstableInfo) props.get("crosstab_infomation");
    IExpressionInfo preExp = (IExpressionInfo) props.get("pre_expression");
    String sModifyPreExp = (String) props.get("modify_pre_expression");
    boolean modify = Tools.parseBoolean(sModifyPreExp, true);
    DisplayFieldInfo titleInfo = (DisplayFieldInfo) props.get("component_title_information");
    String modifyCTitle = (String) props.get("modify_component_title");

    JetRptCTCrossTab crosstab = (JetRptCTCrossTab) view.nameToObject(compName);
    return editService.formatCrosstab( am, report, crosstab,
                                                               info, titleInfo, Tools.parseBoolean(modifyCTitle,true), preExp,  modify, rptViewCenter);
  }

 private Vector insertMultiMediaObject() throws ActionException, JRScheduleException{
    String parentName = (String) props.get("comp_name");
    String mediaObjectFileName = (String) props.get("file_name");
    String pluginPage = (String) props.get("plug_in_page");
    Hashtable<String,String> mediaprops=(Hashtable)props.get("properties");
    Hashtable<String,Boolean> marks=(Hashtable)props.get("marks");

    String sX = (String) props.get("position_x");
    String sY = (String) props.get("position_y");
    String sWidth = (String) props.get("width");
    String sHeight = (String) props.get("height");
    JetRptObject comp = (JetRptObject) view.nameToObject(parentName);

    if (!(comp instanceof JetContainable)) {
      throw new JRSInvalidParameterException();
    }
    InsertingInfo inserting=isInsertAsFlowAction(comp);
    int iX = 0, iY = 0, width = 0, height = 0;

    // All four numbers are required; a parse failure gives JRSInvalidParameterException. Negative
    // positions become 0.
    try {
      iX = Integer.parseInt(sX);
      iY = Integer.parseInt(sY);
      width = Integer.parseInt(sWidth);
      height = Integer.parseInt(sHeight);
    } catch (NumberFormatException e) {
      throw new JRSInvalidParameterException(e);
    }

    if (iX < 0) {
      iX = 0;
    }

    if (iY < 0) {
      iY = 0;
    }

    JetRptOLEObject oleObj=ObjectLogicFactory.getOleObjectLogic().createOLEObject(mediaObjectFileName);

    {//set parameter to media object
      // Position and size are written as media object parameters, then every request property with
      // its mark; a missing mark means false.
      ObjectLogicFactory.getOleObjectLogic().setOLEObjectParameter(oleObj, "PlugInPage", pluginPage, false);
      ObjectLogicFactory.getOleObjectLogic().setOLEObjectParameter(oleObj, "Height", height, false);
      ObjectLogicFactory.getOleObjectLogic().setOLEObjectParameter(oleObj, "Width", width, false);
      ObjectLogicFactory.getOleObjectLogic().setOLEObjectParameter(oleObj, "X", iX, false);
      ObjectLogicFactory.getOleObjectLogic().setOLEObjectParameter(oleObj, "Y", iY, false);
      Enumeration<String> keys=mediaprops.keys();
      while(keys.hasMoreElements()){
        String pname=keys.nextElement();
        String pvalue=mediaprops.get(pname);
        Boolean mark=marks.get(pname);
        boolean isChangeBy=false;
        if(mark!=null)isChangeBy=mark.booleanValue();
        ObjectLogicFactory.getOleObjectLogic().setOLEObjectParameter(oleObj, pname, pvalue, isChangeBy);
      }
    }

    Vector parents = new Vector();
    IntVector vX = new IntVector();
    IntVector vY = new IntVector();
    Vector vComp;
    Vector objs=new Vector();
    IncreasingContainerInfo incinfo=getIncreasingContainerInfo();
    if (!inserting.isFlowAction) {
      IntVector vIndex = new IntVector();
      parents.add(comp);
      // Index -1 on a normal page body becomes the last child index, as in insertPicture.
      if (inserting.index == -1) {
        if(comp instanceof JetRptReportBody){
          JetRptPagePanel page=ObjectLogicFactory.getPageLogic().getPage(comp);
          if(page==null||page instanceof JetRptSectionPagePanel){
            vIndex.addElement(-1);
          }else{
            vIndex.addElement(((JetRptReportBody)comp).getChildren().size()-1);
          }
        }else
          vIndex.addElement(-1);
      } else {
        vIndex.addElement(inserting.index);
      }
      objs.add(oleObj);
      vX.addElement(0);
      vY.addElement(0);
      vComp = insertService.insertObjectsInDifferentParents( am,
          report, parents, objs, vIndex, vX, vY, incinfo.isIncContainer, rptViewCenter);
    }else{
      parents.add(comp);
      objs.add(oleObj);
      Vector<Integer> voffset=new Vector<Integer>();
      Vector<Integer> vlinetype=new Vector<Integer>();
      voffset.add(inserting.offset);
      vlinetype.add(inserting.lineType);
      vComp= insertService.replaceObjectsInDifferentParents( am, report, parents, objs, voffset, vlinetype, false, incinfo.isIncContainer, rptViewCenter);
    }


    return vComp;

  }

  private Vector setCurrentValue() throws ActionException, JRScheduleException {
    String compName = (String) props.get("comp_name");
    List values = (List) props.get("value");

    JetObject comp = view.nameToObject(compName);

    // The values are passed as given for the named component.
    return editService.setCurrentValue( am, report, comp, values, rptViewCenter);
  }

  private Vector editLinkToReportProperties() throws ActionException, JRScheduleException{
    String compName = (String) props.get("comp_name");
    String toReporSet = (String) props.get("to_report_set");
    String toReport = (String) props.get("to_report");
    List subLinkContainer=(List)props.get("sub_link_container");
    List parameterLink=(List)props.get("parameter_link");

    String targetComp = (String) props.get("target_component");

    String transferStyle = (String) props.get("is_transfer_style_group");

    String linkTargetFrame = (String) props.get("link_target_frame");
    String customizedTargetFrame = (String) props.get("customized_target_frame");

    JetObject comp = view.nameToObject(compName);

    if (comp == null) {
      throw new JRSInvalidParameterException();
    }

    int iLinkTargetFrame = -1;

    // link_target_frame must be an integer; the transfer style flag defaults to false.
    try {
      iLinkTargetFrame = Integer.parseInt(linkTargetFrame);
    } catch (NumberFormatException e) {
      throw new JRSInvalidParameterException(e);
    }

    boolean isTransferStyle = Tools.parseBoolean(transferStyle, false);
    Vector objs=new Vector();
    objs.add(comp);
    return editService.editLinkToReportProperties( am, report, objs,
                                                                toReporSet, toReport, listToVector(subLinkContainer),listToVector(parameterLink),
                                                                targetComp, isTransferStyle,
                                                                iLinkTargetFrame, customizedTargetFrame, rptViewCenter);

  }

  private Vector listToVector(List values){
    Vector ret=new Vector();
    // Copies elements in iteration order.
    for(Object o:values){
      ret.add(o);
    }
    return ret;

  }

  private Vector browseFilters() throws ConditionException, ActionException, JRScheduleException {
    HashMap<String, IExpression> compName = (HashMap) props.get("comp_name");

    // comp_name maps component names to filter expressions; components and expressions are
    // collected in the same order, and any component without browse support stops the request with
    // 250004.
    Iterator<String> it = compName.keySet().iterator();
    List comps = new ArrayList();
    List exps = new ArrayList();

    while (it.hasNext()) {
      String key = it.next();
      JetObject comp = view.nameToObject(key);

      if (!ReportTools.supportBrowseAction(comp)) {
        throw new JRScheduleException(250004, new String[] {key},
                                              null);
      }
      comps.add(comp);
      exps.add(compName.get(key));
    }

    Vector vComp=editService.setMultiCompBrowserFilter(am, report, comps, exps, rptViewCenter);
    JRLog.trace(6, "after browse filter, filter: " + rptViewCenter.getBrowseFilters());
    return vComp;
  }
}
