package jet.rptservice.design;
import com.mirevo.util.JRLog;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.ExpressionToolKit;
import jet.dataengine.api.expression.IExpression;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptCTHdDBField;
import jet.report.JetRptDataContainer;
import jet.report.JetRptGroupHeaderPanel;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptObject;
import jet.report.JetRptSectionObject;
import jet.report.JetRptSectionPagePanel;
import jet.report.filter.convert.CvJetExpression;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableGroup;
import jet.reportLogic.objectInfo.TableGroupParamsInfo;
import jet.reportLogic.objectLogic.JetFilterExpLogic;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.service.ActionManagerForService;
import jet.reportLogic.service.CreateObjectService;
import jet.reportLogic.service.EditObjectPropertyService;
import jet.reportLogic.service.EditObjectService;
import jet.reportLogic.service.InsertObjectService;
import jet.reportset.DataSet;
import jet.reportset.JetRptReport;
import jet.rptservice.api.IBusinessActionValueInfo;
import jet.rptservice.api.IBusinessValue;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.api.infocenter.IDataSetCenter;
import jet.rptservice.api.infocenter.IReportViewCenter;
import jet.rptservice.api.infocenter.InfoCenterProvider;
import jet.rptservice.util.ReportTools;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.DataElementInfo;
import jet.util.DbValueComparer;

/**
 * Runs report design actions whose inputs arrive as string keys in props. Component names are
 * always resolved in view. The top N edits are applied to view, and the drill, pivot, move and
 * group edits are applied to report.
 */
public abstract class AbstractActionExecutor {
	/**
	 * These services are static, so every executor instance shares them.
	 */
	private static CreateObjectService creatService;
	protected static EditObjectService editService;
	private static InsertObjectService insertService;
	protected static EditObjectPropertyService editPropService;
	/**
	 * Action Manager
	 */
	protected ActionManagerForService am = null;
	/**
	 * Report view center
	 */
	protected IReportViewCenter rptViewCenter = null;
	/**
	 * Parameters
	 */
	protected Hashtable props = null;

	protected JetRptReport report = null;
	protected JetRptReport view = null;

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

		// The parse only decides whether value is a literal count. Any non-integer text, such as a
		// parameter name, sets isParam, and the parsed number is not used afterwards.
		JetRptSectionObject comp = (JetRptSectionObject) this.view
				.nameToObject(compName);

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
		// From here on, props is this local table, not the field. Every input must be read from
		// the field above this line, or it would be read from the empty local table.
		Hashtable props = new Hashtable();
		Hashtable marks = new Hashtable();

		String tempName = comp.selectType.getName();
		props.put(tempName, selectType);
		marks.put(tempName, Boolean.valueOf(false));

		if (startPosition != null) {
			tempName = comp.selectStartPosition.getName();
			props.put(tempName, startPosition);
			// The start position's mark copies the component's own isChangeByOther flag; the other
			// marks here are fixed values.
			marks.put(tempName, Boolean.valueOf(comp.selectStartPosition
					.isChangeByOther()));
		}
		tempName = comp.selectN.getName();
		// A null value stores "-1". Non-integer text keeps the component's current inspector value
		// and marks it true. An integer string is stored as given. For example, "10" is stored as
		// "10" with mark false.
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
	 * Top N on Table
	 * 
	 * @return report new changes
	 * @throws JRScheduleException
	 */
	private Vector topNOnTable() throws JRScheduleException {
		// parameters
		String compName = (String) props.get("comp_name");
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
		// This local table shadows the props field, so all inputs are read before this line.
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
		// This local table shadows the props field, so all inputs are read before this line.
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
		// Unlike the section and table variants, the group variant also always sets groupType to
		// "1" in the same edit.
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
		DataSet dataset = ReportTools.getDataSet(comp);
		IDataSetCenter dataSetCenter = null;
		if (dataset != null) {
			dataSetCenter = provider.getDataSetCenter(dataset.getName());
		}
		// The dataset found on the component only supplies a name. The center's own dataset
		// replaces it below, and both lookups must succeed or error 250004 is thrown.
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

		// Only group panels and crosstab header fields can be drilled from. Any other source
		// returns null with no change.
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
				boolean isBL = true;

				IExpression oldExp = new CvJetExpression()
						.cvExpression(((JetFilterExpLogic) ObjectLogicFactory
								.getDataContainerLogic())
								.getDrillJetFilterExpression(getBindDataContainer(fromComp)));
				// The container's existing drill filter is ANDed in only when both expressions
				// exist. Otherwise tempExp is passed unchanged.
				if ((oldExp != null) && (tempExp != null)) {
					tempExp = ExpressionToolKit.buildAndExpression(oldExp,
							tempExp);
				}
				// No mapping name is given; the drill target is passed only as the business name
				// from drill_destination.
				vComps = this.editService.drillGroupToOther(this.am,
						this.report, fromComp, mappingName, BLName, tempExp,
						this.rptViewCenter);
			} else {
				JetRptCTHdDBField field = (JetRptCTHdDBField) fromComp;
				JetRptCTCrossTab crosstab = getCrosstab(field);

				// The destination must resolve to a data element in this dataset; its mapping name
				// selects the catalog properties for the new column.
				DataElementInfo refData = (DataElementInfo) getRefDataElement(
						dataset, BLName);

				Hashtable props = getCatalogProperties(dataset,
						refData.getRefMappingName(), (String) null);
				vComps = this.editService.drillCTColumnToOther(this.am,
						this.report, crosstab, field.isXheader.get(),
						field.depth.get(), "", mappingName, BLName, props,
						tempExp, this.rptViewCenter);
			}

			return vComps;
		}

		return null;
	}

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

	private Vector getGroupPanels(JetRptObject object) {
		Vector gps = new Vector();
		// The walk replaces the enumeration with the children of the first section page panel or
		// group panel it meets. Siblings after that match are never visited. The result is one
		// chain of nested group panels, outermost first, and callers index into that order.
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

	private int getBlType(DataSet dataSet) {
		int blType = -1;
		// Data resource type 1 maps to 0 and 2 maps to 1. Any other type yields -1.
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
		// The dataset found on the component only supplies a name. The center's own dataset
		// replaces it below, and both lookups must succeed or error 250004 is thrown.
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

		// Only group panels and crosstab header fields can be drilled from. Any other source
		// returns null with no change.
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
			boolean isBL = true;

			IExpression oldExp = new CvJetExpression()
					.cvExpression(((JetFilterExpLogic) ObjectLogicFactory
							.getDataContainerLogic())
							.getDrillJetFilterExpression(getBindDataContainer(fromcomp)));

			// The container's existing drill filter is ANDed in only when both expressions exist.
			// Otherwise tempExp is passed unchanged.
			if ((oldExp != null) && (tempExp != null)) {
				tempExp = ExpressionToolKit.buildAndExpression(oldExp, tempExp);
			}
			vComps = this.editService.drillGroupToOther(this.am, this.report,
					fromcomp, mappingName, drillDestName, tempExp,
					this.rptViewCenter);
		} else {
			JetRptCTHdDBField field = (JetRptCTHdDBField) fromcomp;
			JetRptCTCrossTab crosstab = getCrosstab(field);

			DataElementInfo refData = (DataElementInfo) getRefDataElement(
					dataset, drillDestName);

			Hashtable props = getCatalogProperties(dataset,
					refData.getRefMappingName(), (String) null);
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
		// The dataset found on the component only supplies a name. The center's own dataset
		// replaces it below, and both lookups must succeed or error 250004 is thrown.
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

		String[] sDimNames = new String[listValue.size()];
		String[] sBlNames = new String[listValue.size()];
		// Both arrays share the index of the value list, so entry i of each describes the same
		// business value.
		for (int i = 0; i < listValue.size(); i++) {
			IBusinessValue v = (IBusinessValue) listValue.get(i);
			sDimNames[i] = v.getMappingName();
			sBlNames[i] = v.getQualifyName();
		}
		JetRptObject object = comp;
		// comp must sit inside a group panel or crosstab. If it does not, the walk reaches a null
		// parent and fails on getParent.
		while ((!(object instanceof JetRptGroupPanel))
				&& (!(object instanceof JetRptCTCrossTab))) {
			object = (JetRptObject) object.getParent();
		}
		// No names are passed in the first name slot; only the dimension and business names built
		// from the value list are used.
		Vector objs = this.editService.drillToDetail(this.am, this.report,
				object, new String[0], sDimNames, sBlNames, tempExp,
				this.rptViewCenter);
		return objs;
	}

	private IExpression getExpression(List values, JetUUniverse universe,
			String dsName, String queryName, int blType)
			throws ConditionException, JRScheduleException {
		// An empty value list gives a null expression, so the drill applies no value filter from
		// this list.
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
		int location = Integer.parseInt(newPosition);
		JetRptObject comp = (JetRptObject) view.nameToObject(compName);

		boolean isCol = false;
		// Only "column", in any case, selects columns. Any other if_row value means rows, and a
		// null one fails here.
		if (ifRow.equalsIgnoreCase("column")) {
			isCol = true;
		}
		Vector vComp = null;
		// An empty dimension list makes no change and returns null.
		if (dimensions.size() > 0) {
			int[] positions = new int[dimensions.size()];
			for (int i = 0; i < dimensions.size(); i++) {
				JetRptCTHdDBField field = (JetRptCTHdDBField) view
						.nameToObject((String) dimensions.elementAt(i));
				positions[i] = field.depth.get();
			}

			JetRptCTHdDBField field = (JetRptCTHdDBField) view
					.nameToObject((String) dimensions.elementAt(0));
			// The axis is judged only from the first dimension. A move is used when it already
			// lies on the requested axis; otherwise all dimensions are pivoted by name to the
			// other axis.
			if ((field.isXheader.get()) && (isCol))
				vComp = this.editService.moveCTColumns(this.am, this.report,
						comp, positions, location, this.rptViewCenter);
			else if (!field.isXheader.get() && !isCol)
				vComp = this.editService.moveCTRows(this.am, this.report, comp,
						positions, location, this.rptViewCenter);
			else {
				vComp = this.editService.pivotCTColumns(this.am, this.report,
						comp,
						(String[]) (String[]) dimensions
								.toArray(new String[dimensions.size()]),
						location, this.rptViewCenter);
			}
		}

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
		return this.editService.pivotCT(this.am, this.report, comp,
				this.rptViewCenter);
	}

	/**
	 * Change table columns position
	 * 
	 * @return report new changes
	 */
	private Vector changeTableColumn() {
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

		// For a forward move, direction stays 98 and the step is the distance, minus one when
		// inserting before. For example, 2 to 5 with is_before "true" gives step 2, and with
		// "false" gives 3.
		int iStep = iTo - iFrom;
		// For a backward move, direction is 99 and the step is the distance, minus one when
		// inserting after. For example, 5 to 2 with "false" gives step 2, and with "true" gives 3.
		if (iStep < 0) {
			direction = 99;
			iStep = -iStep;
			// Only the text "false", in any case, means after. Any other value, including "yes",
			// counts as before.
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
		String compName = (String) props.get("group_name");
		String groupBy = (String) props.get("field_name");
		String ifup = (String) props.get("if_up");
		String dhtmlVName = (String) props.get("dhtml_view");
		JetRptObject comp = (JetRptObject) view.nameToObject(compName);
		String mappingName = null;
		String blName = null;
		// Exactly one of blName and mappingName is set. A present dhtml_view means the field is a
		// business name; otherwise it is a mapping name.
		if (dhtmlVName != null)
			blName = groupBy;
		else {
			mappingName = groupBy;
		}
		Vector vComp = null;
		// Components that are neither table groups nor group panels return null with no change.
		if ((comp instanceof JetRptTableGroup)) {
			JetRptNewTable table = getTable(comp);
			JetRptTableGroup group = (JetRptTableGroup) comp;
			int iDir = 99;
			// if_up "false" selects direction 98, and any other value selects 99.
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
			JetRptGroupPanel group = (JetRptGroupPanel) comp;
			JetRptGroupPanel tempGroup = (JetRptGroupPanel) this.creatService
					.createGroupPanel(blName, mappingName, true, true, true,
							null);
			// if_up "false" inserts the new group panel; any other value adds it.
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

		// Only group header panels resolve to their parent group. If either name is not a header,
		// the pivot is skipped and null is returned.
		if ((header1 instanceof JetRptGroupHeaderPanel)) {
			group1 = (JetRptGroupPanel) header1.getParent();
		}
		if ((header2 instanceof JetRptGroupHeaderPanel)) {
			group2 = (JetRptGroupPanel) header2.getParent();
		}

		// sDir is parsed even when no pivot happens, so a non-integer direction fails here
		// regardless of the headers.
		int iDir = Integer.parseInt(sDir);
		Vector vComp = null;
		if ((group1 != null) && (group2 != null)) {
			vComp = this.editService.pivotGroups(this.am, this.report, group1,
					group2, iDir, this.rptViewCenter);
		}

		return vComp;
	}
}
