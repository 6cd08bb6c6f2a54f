package jet.rptservice.design;
import com.mirevo.validation.ValidationContext;
import com.mirevo.validation.ValidationException;
import com.mirevo.validation.impl.BasicValidationService;

import guitools.toolkit.Unit;
import java.security.acl.Permission;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.IExpression;
import jet.report.JetRptDBField;
import jet.report.JetRptDataContainer;
import jet.report.JetRptField;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptObject;
import jet.report.JetRptSort;
import jet.report.JetRptSortContainer;
import jet.report.filter.JetFilterExpression;
import jet.report.filter.convert.CvIExpression;
import jet.report.gmap.JetRptGMap;
import jet.report.onTheFlyFormula.Scope;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.report.table.JetRptTableColumn;
import jet.report.table.JetRptTableDetail;
import jet.report.table.JetRptTableGroup;
import jet.report.table.JetRptTableGroupColumn;
import jet.reportLogic.action.ActionException;
import jet.reportLogic.objectInfo.GMapInfo;
import jet.reportLogic.objectInfo.IExpressionInfo;
import jet.reportLogic.objectLogic.JetFilterExpressionToolKit;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.objectLogic.TableLogic;
import jet.reportLogic.service.ActionManagerForService;
import jet.reportLogic.service.CreateObjectService;
import jet.reportLogic.service.EditObjectPropertyService;
import jet.reportLogic.service.EditObjectService;
import jet.reportLogic.service.InsertObjectService;
import jet.reportset.DataSet;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptservice.api.IActionParameter;
import jet.rptservice.api.IDataSourceInfo;
import jet.rptservice.api.exception.JRInvalidActionException;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.api.infocenter.IReportViewCenter;
import jet.rptservice.design.validation.ActionValidator;
import jet.rptservice.design.validation.BLSecurityValidationContext;
import jet.rptservice.exception.JRSInvalidParameterException;
import jet.rptservice.security.AccessController;
import jet.rptservice.security.AccessControllerFactory;
import jet.rptservice.util.ReportTools;
import jet.rptservice.util.Tools;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.BLNode;

/**
 * Services are static and shared by every executor; subclasses supply the security validation
 * contexts.
 */
public abstract class AbstractActionExecutor {
	static private CreateObjectService creatService;

	protected static EditObjectService editService;

	static private InsertObjectService insertService;

	protected static EditObjectPropertyService editPropService;

	protected ActionParameter actionParam = null;

	protected ActionManagerForService am = null;

	protected IReportViewCenter rptViewCenter = null;

	protected Hashtable props = null;

	protected JetRptReport report = null;

	protected JetRptReport view = null;

	protected int actionEnv = 0;

	private class DataSetInfo {
		DataSet odataset;

		DataSet ndataset;

		boolean nIsBL;
	}

	/**
	 * offset and lineType are used only when isFlowAction is true; index is used only when it is
	 * false.
	 */
	private class InsertingInfo {
		boolean isFlowAction = false;

		int index;

		int offset;

		int lineType;
	}

	/**
	 * By default containers grow to fit inserted objects, and the page is not reset.
	 */
	private class IncreasingContainerInfo {
		boolean isIncContainer = true;
		boolean autoResetPage = false;
	}

	private Vector insertGMap() throws ActionException, JRScheduleException {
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
		// x and y must be integer strings in pixels; anything else throws NumberFormatException.
		// They are converted to report units before insertion.
		int ix = Integer.parseInt(sX);
		int iy = Integer.parseInt(sY);
		JetRptGMap GMap = null;
		if (info != null) {
			// The dataset and security name are attached only when a new dataset was actually
			// bound. The cast requires the new dataset to be a JetRptDataSet.
			if (binddata) {
				info.setUsedDataSet(false, ndataset);
				((JetRptDataSet) ndataset).secuName.set(secuName);
			}

			GMap = (JetRptGMap) creatService.createGMap(info);
			IncreasingContainerInfo incinfo = getIncreasingContainerInfo();
			Vector vComp = null;
			// A non-flow insert places the map at an index and converted coordinates. A flow
			// insert passes parallel one-element lists (parent, object, offset, line type) that
			// must stay the same length.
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
			throw new JRSInvalidParameterException(250004,
					new Object[] { info }, null);
		}
	}

	private Vector formatGMap() throws ActionException, JRScheduleException {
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
		if (comp != null && comp instanceof JetRptDataContainer) {
			IDataSourceInfo datasourceinfo = (IDataSourceInfo) props.get("datasource_info");
			String sIsInherit = (String) props.get("is_inherit");
			IExpressionInfo preExp = (IExpressionInfo) props.get("pre_expression");
			String sModifyPreExp = (String) props.get("modify_pre_expression");
			Tools.parseBoolean(sModifyPreExp, true);
			// The new dataset is built with no original dataset to start from.
			DataSet ndataset = processDataSet(null, datasourceinfo, preExp, this.actionEnv);
			boolean inheritdata = Tools.parseBoolean(sIsInherit, false);
			// This local table shadows the props field. Only the dataset and the inherit flag, as
			// a "true"/"false" string, reach the property editor.
			Hashtable props = new Hashtable();
			props.put("dataSet", ndataset);
			props.put("dataInherit", String.valueOf(inheritdata));
			return editPropService.editObjectProperties(am, report, comp, props, new Hashtable(),
					false, rptViewCenter);
		} else {
			// Thrown both when the name is unknown and when the object holds no data.
			throw new JRSInvalidParameterException(250004,
					new String[] { compName }, null);
		}
	}

	/**
	 * Runs security validation first, then the resource, column and compound-action rules. Each
	 * failure throws, so later rules never see an action that failed an earlier one.
	 */
	public void validateAction(int op, ActionParameter param, ActionParser parser)
			throws ValidationException, JRScheduleException {
		actionSecurityValidate(parser);

		Vector<RscNameInfo> rscMappingNames = getActionRscNames(op, param.getProperties(),
				rptViewCenter.getOriReportView());

		// Filters are checked before sorts, so a resource used by both is reported as a filter
		// conflict. The first conflicting name stops validation, and its display name goes into
		// the message.
		RscNameInfo mappingName = checkInFilterResources(rscMappingNames);

		if (mappingName != null) {
			throw new JRInvalidActionException(250027, new Object[] { mappingName.displayName },
					null);
		}
		mappingName = checkInSortResources(rscMappingNames);
		if (mappingName != null) {
			throw new JRInvalidActionException(250027, new Object[] { mappingName.displayName },
					null);
		}

		// Removing a column (op 76) is refused when it would leave the table with no columns; see
		// checkRemoveTableColumn.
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
			// Every sub-action of a compound action (op 125) must use one of the listed ops. The
			// first other op throws, and its code goes into the message.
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

	protected BLSecurityValidationContext genNormalaBlSecurityValidationContext(String userName,
			JetRptReportSet rptSet, String[] accessBlNames, Permission permission) {
		JetUUniverse unv = getUniverse();

		String univName = unv.getFullFileName();
		// fall back to the report set's file when the universe is bundled in it
		if (univName == null && rptSet.isBoundled()) {
			univName = rptSet.getFullFileName();
		}

		// The access controller is keyed by user and universe file. The name stays null when the
		// universe file has no name and the report set is not bundled.
		AccessController ac = AccessControllerFactory.createAccessController(userName, univName);

		return new BLSecurityValidationContext(ac, accessBlNames, permission);
	}
	
	protected abstract List<ValidationContext> genValidationContexts(ActionParser parser);

	/**
	 * Checks every context the subclass supplies; the first failure throws ValidationException.
	 */
	private void actionSecurityValidate(ActionParser parser) throws ValidationException {
		List<ValidationContext> cxts = genValidationContexts(parser);
		BasicValidationService bvb = new BasicValidationService(cxts, new ActionValidator());
		bvb.validate();
	}

	protected class RscNameInfo {
		String rscName;

		String mappingName;

		String displayName;
	}

	/**
	 * Returns an empty list when no component name is given, the component has no data container
	 * or dataset, or the op is not a removal (ops 63, 64, 74, 76, 98).
	 */
	protected Vector<RscNameInfo> getActionRscNames(int op, Hashtable props, JetRptReport view)
			throws JRScheduleException {
		String compName = null;
		Object comp_name = props.get("comp_name");

		if (comp_name instanceof String) {
			compName = (String) comp_name;
		} else if (comp_name instanceof String[]) {
			// When several components are named, only the first is checked against filter and sort
			// resources.
			compName = ((String[]) (String[]) comp_name)[0];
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

		// Type 0 shows the physical column name as is; types 1 and 2 resolve the qualified name to
		// its business-logic node's display name. Any other type yields an empty list even when
		// names were collected.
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

	protected Vector<String> getNamesOfRemoveDbs(JetRptReport view, Hashtable props,
			int resourceType) {
		// field_names must be present; fields that are not database fields add nothing.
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
	 * column_index must parse as an int. A group column contributes its group's key; any other
	 * column contributes the database fields in its detail cells.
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
			// Only cells in the detail row count; header and footer cells of the column add no
			// names.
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

	protected Vector getNamesOfRemoveGP(JetRptReport view, Hashtable props, int resourceType) {
		Vector names = new Vector();
		String compName = (String) props.get("comp_name");
		String headerName = (String) props.get("header_name");
		// The header's parent must be a JetRptGroupPanel; its grouping key is the only name
		// returned.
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

	private boolean checkInFilterResource(String rscName) {

		JetRptReport view = rptViewCenter.getOriReportView();
		Map map = rptViewCenter.getBrowseFilters();

		if (map == null) {
			return false;
		}

		String[] keys = (String[]) (String[]) map.keySet().toArray(new String[0]);
		for (int i = 0; i < keys.length; i++) {
			JetObject o = view.nameToObject(keys[i]);
			// Only filters keyed by a data container in the original view are considered. A null
			// map means there are no filters.
			if (o == null || !(o instanceof JetRptDataContainer)) {
				continue;
			}
			IExpression exp = rptViewCenter.getBrowseFilter(keys[i]);
			CvIExpression cv = new CvIExpression();
			JetFilterExpression filterExp = null;
			try {
				filterExp = cv.cvIExpresstion(exp);
			} catch (ConditionException e) {
				// A filter that cannot be converted ends the whole check with false, and the
				// remaining filters are not examined.
				return false;
			}
			List names = JetFilterExpressionToolKit.getFilterResourceList(filterExp);
			for (int j = 0; j < names.size(); j++) {
				// Resource names are compared ignoring case.
				if (rscName.equalsIgnoreCase((String) names.get(j))) {
					return true;
				}
			}
		}
		return false;
	}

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

	private boolean checkInSortResource(String mappingName) {

		JetRptReport view = rptViewCenter.getOriReportView();
		Map map = rptViewCenter.getRptSortContainers();

		if (map == null || map == null) {
			return false;
		}

		String[] keys = (String[]) (String[]) map.keySet().toArray(new String[0]);
		for (int i = 0; i < keys.length; i++) {
			JetObject o = view.nameToObject(keys[i]);
			// Sort containers on objects that do not support browse actions are skipped. A null
			// container or entries other than JetRptSort are ignored.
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

	private boolean checkRemoveTableColumn(Hashtable props) {
		JetRptReport view = rptViewCenter.getOriReportView();
		String compName = (String) props.get("comp_name");
		JetObject comp = view.nameToObject(compName);
		if (comp instanceof JetRptNewTable) {
			// Components that are not tables always pass. A table with one column fails.
			return ((JetRptNewTable) comp).getColumNum() > 1 ? true : false;
		}
		return true;
	}

}
