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
import jet.util.VersionTools;

/**
 * Base for executors that map the op code in an ActionParameter to one edit handler, run it, and
 * turn the resulting ActionResultInfo list into an AbstractActionRst.
 */
public abstract class AbstractActionExecutor {
	protected static final int BUSINESS_LOGIC = 1;
	protected static final int BUSINESS_VIEW = 2;
	
	/**
	 * These services are static, so every executor instance shares them. setServiceEnv rebinds
	 * their action group at the start of each doAction run.
	 */
	private static CreateObjectService creatService = null;
	protected static EditObjectService editService = null;
	private static InsertObjectService insertService = null;
	private static RemoveObjectService removeService = null;
	protected static EditObjectPropertyService editPropService = null;
	
	protected ActionParameter actionParam = null;
	protected ActionManagerForService am = null;
	protected IReportViewCenter rptViewCenter = null;
	protected Hashtable props = null;
	protected JetRptReport report = null;
	protected JetRptReport view = null;
	protected int actionEnv = 0;
	
	protected DataContainerNode dcNodeRoot;
	protected Hashtable<String, MappingFieldContainer> htMFC1;
	protected HashMap<String, BackupDataSetInfo> hmDataSetInfo;
	protected Hashtable valueInfoForDrillPath = null;
	
	static {
		creatService = new CreateObjectService();
		editService = new EditObjectService();
		insertService = new InsertObjectService();
		removeService = new RemoveObjectService();
		editPropService = new EditObjectPropertyService();
	}
	
	protected AbstractActionExecutor(ActionParameter actionParameter){
		this.actionParam = actionParameter;
		this.props = actionParam.getProperties();
	}
	
	protected abstract int getBusinessType();
	
	public AbstractActionRst execute() throws ConditionException,
			ActionException, JRScheduleException {
		this.actionParam.getOp();

		this.beforeAction();

		Vector vComp = null;
		// Only JRSInvalidParameterException runs cleanUpEnvironment before it propagates.
		// doAction(int) raises it for an unknown op. Other exceptions leave here without that
		// cleanup.
		try {
			vComp = this.doAction();
		} catch (JRSInvalidParameterException e) {
			this.cleanUpEnvironment();
			throw e;
		}
		// A null result becomes an empty vector, so genActionRst always receives a list.
		if (vComp == null) {
			vComp = new Vector<ActionResultInfo>();
		}
		
		// Saving is enabled only when the system property saveTemplate is exactly "true". It runs
		// after the edit and before the result is built or the environment is cleaned up.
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

		// The result is built while rptViewCenter still holds the current report and view.
		// cleanUpEnvironment runs only after this.
		AbstractActionRst rst = this.genActionRst(vComp, this.rptViewCenter
				.getRptName(), this.rptViewCenter.getViewName());

		this.cleanUpEnvironment();
		
		ReportSetActionResult reportSetRst = rst.getReportSetActionResult();
		// afterAction runs after cleanup and takes only the report set part of the result.
		this.afterAction(reportSetRst);
		
		return rst;
	}
	
	protected abstract void beforeAction();
	
	/**
	 * Returns quietly at each level that has no result: report set, report/view, or data
	 * containers.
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
			// The condition expander cache is reset only for datable data containers whose
			// operation code is 2. Other containers keep their cached expansion.
			if (dcars[i].isDatableDataContainer() && dcars[i].getOperation() == 2) {
				expander.reset(dcars[i].getObjectName());
			}
		}
	}
	
	protected abstract JetUUniverse getUniverse();
	
	protected abstract InfoCenterProvider getActionInfoCenterProvider();

	public abstract ActionResult[] genFinalActionResults(String rptName, String viewName, DataContainerActionResult[] dcars, DataSetActionResult[] dsars) throws JRScheduleException;

	protected abstract AbstractActionRst genActionRst(List<ActionResultInfo> vComp, String rptName, String viewName) throws JRScheduleException;
	
	protected abstract void prepareLocalEnv();
	
	protected abstract void cleanUpEnvironment();
	
	/**
	 * Order matters here. Data set info is captured first, then prepareLocalEnv runs, and the data
	 * container tree is cloned last. The clone therefore reflects any changes prepareLocalEnv
	 * makes.
	 */
	protected void backupEnvironment(InfoCenterProvider provider) {
		this.hmDataSetInfo = this.getBackupDataSetInfo(provider);
		this.prepareLocalEnv();
		this.dcNodeRoot = this.rptViewCenter.getRootDataContainer().cloneIt();
	}
	
	/**
	 * Keyed by data set name. If a name appears twice, the later entry replaces the earlier one.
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
	
	protected void clearDataSetCenters(InfoCenterProvider provider) {
		IReportSetCenter rptSetCenter = provider.getRptSetCenter();
		String[] dataSetNames = rptSetCenter.getDataSetNames();
		// A null name array means there is nothing to clear.
		if (dataSetNames != null) {
			for(int i = 0; i < dataSetNames.length; i++) {
				IDataSetCenter dataSetCenter = provider.getDataSetCenter(dataSetNames[i]);
				dataSetCenter.clear();
			}
		}
	}
	
	/**
	 * A null or empty array yields an empty table. Entries with the same object name overwrite
	 * each other, so the last one wins. Compare putDataSetActionRst, which merges them.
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
	 * If the table already has a result for this data set, the new one is merged into it rather
	 * than replacing it.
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

	private Vector doAction() throws ConditionException,
			ActionException, JRScheduleException {
		int op = this.actionParam.getOp();
		Vector<ActionResultInfo> actionRst = new Vector<ActionResultInfo>();
		Vector<Action> actionGroup = new Vector<Action>();
		
		this.setServiceEnv(actionGroup);
		
		// op 125 carries a list of sub-actions, each with its own parameters
		if (op == 125) {
			Hashtable actionProps = this.actionParam.getProperties();
			List<IActionParameter> listParam = (List<IActionParameter>)actionProps
						.get("sub_action_params");
			for (int i = 0; i < listParam.size(); i++) {
				IActionParameter actParam = (listParam.get(i));
				this.props = actParam.getParams();
				Vector subRst = this.doAction(actParam.getOp());
				mergeActionResult(actionRst, subRst);
			}
			// The undo/redo stack is cleared only once, after every sub-action has run.
			if (this.actionParam.isRestartUndoRedo()) {
				this.am.clearStack();
			}
		} else {
			actionRst = this.doAction(op);
		}
		return actionRst;
	}

	/**
	 * Works in place on rtnRst when it is non-null. doAction relies on this and ignores the return
	 * value. The first non-empty batch is copied whole, and later entries go through
	 * ActionTool.mergeResultInfo.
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

	private void setServiceEnv(Vector<Action> actionGroup) {
		editService.setActionGroup(actionGroup);
		insertService.setActionGroup(actionGroup);
		removeService.setActionGroup(actionGroup);
		editPropService.setActionGroup(actionGroup);
	}

	/**
	 * Several op codes share one handler. Any op not listed throws JRSInvalidParameterException,
	 * with the op passed as the message argument.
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
		default:
			throw new JRSInvalidParameterException(
					250020,
					new Object[] { new Integer(op) }, null);
		}

		return vComp;
	}

	/**
	 * Returns obj itself if it is a table, else the nearest table ancestor, or null if there is
	 * none. obj must be non-null. Every ancestor is cast to JetRptObject, so a parent of another
	 * type throws ClassCastException.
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

	/**
	 * Same parent walk as getTable, looking for a section object.
	 */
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

	/**
	 * Same parent walk as getTable, looking for a tabular.
	 */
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
	 * Same parent walk as getTable, looking for a crosstab.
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
	 * A null list gives null, not an empty list. Each business value becomes one comparer on its
	 * qualified name with operator 0.
	 */
	private List<DbValueComparer> getDbValueComparerList(List<IBusinessValue> bvs){
		if (bvs == null) {
			return null;
		}
		ArrayList<DbValueComparer> al = new ArrayList<DbValueComparer>();
		for (IBusinessValue v : bvs) {
			DbValueComparer comp = new DbValueComparer();
			comp.columnName = v.getQualifyName();
			comp.operator = 0;
			comp.value = v.getValue();
			al.add(comp);
		}
		return al;
	}
	
	/**
	 * All requested changes go through editPropService as a single property edit, with every mark
	 * set to false.
	 */
	private Vector sortGroup() throws JRScheduleException {
		String compName = (String) this.props.get("comp_name");
		String gpSortType = (String) this.props.get("groupby_sort_type");
		String[] fields = (String[]) this.props.get("field_name");
		String[] sortTypes = (String[]) this.props.get("sort_type");
		JetRptGroupPanel comp = (JetRptGroupPanel) this.view.nameToObject(compName);
		// This local table shadows the props field, which holds the incoming parameters.
		Hashtable props = new Hashtable();
		Hashtable marks = new Hashtable();
		// Setting a group order also writes groupType "0".
		if (gpSortType != null) {
			props.put(comp.groupOrder.getName(), gpSortType);
			marks.put(comp.groupOrder.getName(), false);
			props.put(comp.groupType.getName(), String.valueOf(0));
			marks.put(comp.groupType.getName(), false);
		}
		Vector vFields = new Vector();
		Vector vSortType = new Vector();
		// sortTypes is indexed in parallel with fields and must be at least as long as fields.
		for (int i = 0; fields != null && i < fields.length; i++) {
			vFields.addElement(fields[i]);
			vSortType.addElement(sortTypes[i]);
		}
		// When field sorting is also given, groupType is overwritten with "1". For example,
		// gpSortType plus two fields ends with groupType "1" and two-element sortBy/sortOrder
		// vectors. An empty fields array still writes empty sort vectors, while null leaves
		// sorting untouched.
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
		// Sort properties are written only when fields is non-null. Null gives an edit with no
		// properties, and an empty array clears both sort vectors.
		if (fields != null) {
			props.put(comp.sortBy.getName(), vFields);
			marks.put(comp.sortBy.getName(), false);
			props.put(comp.sortOrder.getName(), vSortType);
			marks.put(comp.sortOrder.getName(), false);
		}
		
		return editPropService.editObjectProperties(am, this.view, comp, props, marks, this.rptViewCenter);
	}
	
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
		// Same rule as sortOnSectionObject. Null fields leave sorting as is, and an empty array
		// writes empty sortBy and sortOrder vectors.
		if (fields != null) {
			props.put(comp.sortBy.getName(), vFields);
			marks.put(comp.sortBy.getName(), false);
			props.put(comp.sortOrder.getName(), vSortType);
			marks.put(comp.sortOrder.getName(), false);
		}
		
		return editPropService.editObjectProperties(am, this.view, comp, props, marks, this.rptViewCenter);
	}
}
