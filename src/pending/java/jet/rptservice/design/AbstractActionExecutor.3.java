package jet.rptservice.design;

import com.mirevo.util.JRLog;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.naming.PropertyNameConstant;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptDBField;
import jet.report.JetRptDataContainer;
import jet.report.JetRptDetailPanel;
import jet.report.JetRptField;
import jet.report.JetRptGroupHeaderPanel;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptHeaderPanel;
import jet.report.JetRptObject;
import jet.report.JetRptSectionObject;
import jet.report.JetRptSectionPagePanel;
import jet.report.JetRptSystemField;
import jet.report.onTheFlyFormula.Scope;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableDetail;
import jet.report.table.JetRptTableGroup;
import jet.report.table.JetRptTableGroupHeader;
import jet.report.table.JetRptTableHeader;
import jet.reportLogic.objectInfo.CTHdFldInfo;
import jet.reportLogic.objectInfo.CTSumFldInfo;
import jet.reportLogic.objectInfo.TableGroupParamsInfo;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.service.ActionManagerForService;
import jet.reportLogic.service.CreateObjectService;
import jet.reportLogic.service.EditObjectService;
import jet.reportLogic.service.InsertObjectService;
import jet.reportLogic.service.RemoveObjectService;
import jet.reportset.DataSet;
import jet.reportset.JetRptReport;
import jet.rptservice.api.IDataSourceInfo;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.api.infocenter.IReportViewCenter;
import jet.rptservice.exception.JRSInvalidParameterException;
import jet.rptservice.util.ReportTools;
import jet.rptservice.util.Tools;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.DataElementInfo;
import jet.universe.businesslogic.MeasureInfo;
import jet.util.TreeIterater;

/**
 * Base for executors that read request parameters from props, resolve object names against view,
 * and apply edits to report through services shared by all instances.
 */
public abstract class AbstractActionExecutor {

	protected ActionManagerForService am = null;

	protected IReportViewCenter rptViewCenter = null;

	protected Hashtable props = null;

	protected JetRptReport report = null;

	protected JetRptReport view = null;

	private static CreateObjectService creatService;

	protected static EditObjectService editService;

	private static InsertObjectService insertService;

	private static RemoveObjectService removeService;

	/**
	 * Holds the container's current data set, the requested one, and whether the requested one is
	 * business-logic data.
	 */
	private class DataSetInfo {

		DataSet odataset;

		DataSet ndataset;

		boolean nIsBL;
	}

	/**
	 * Defaults passed to the edit services: increasing container on, automatic page reset off.
	 */
	private class IncreasingContainerInfo {

		boolean isIncContainer = true;

		boolean autoResetPage = false;
	}

	private Vector pivotTableGroup() throws JRScheduleException {
		String headerName1 = (String) props.get("source_group_header_name"); //$NON-NLS-1$
		String headerName2 = (String) props.get("destination_group_header_name"); //$NON-NLS-1$
		JetRptObject header1 = (JetRptObject) view.nameToObject(headerName1);
		JetRptObject header2 = (JetRptObject) view.nameToObject(headerName2);
		JetRptTableGroup group1 = null;
		JetRptTableGroup group2 = null;
		if (header1 instanceof JetRptTableGroupHeader) {
			group1 = (JetRptTableGroup) header1.getParent();
		}
		if (header2 instanceof JetRptTableGroupHeader) {
			group2 = (JetRptTableGroup) header2.getParent();
		}
		Vector vComp = null;
		// Unlike moveTableGroup, a header that is not a table group header gives a null result
		// rather than an exception. The table is taken from the source group.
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
		int iDir = 96;
		if (isup) {
			iDir = 97;
		}

		Vector vComp = null;
		// If either group name does not resolve, the exception names both groups.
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
		// With business-logic data, each measure's qualified name is resolved to its mapping name
		// and aggregate function. fieldName and measureName are read with the same index, so they
		// have equal length.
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

			String formatVl = ObjectLogicFactory.getDataSetLogic()
					.getDefaultFormat(ndataset, refData.getRefMappingName(),
							aggFunc[i]);
			String vAlignment = ObjectLogicFactory.getDataSetLogic()
					.getDefaultVAlignment(ndataset,
							refData.getRefMappingName(), aggFunc[i]);
			String hAlignment = ObjectLogicFactory.getDataSetLogic()
					.getDefaultHAlignment(ndataset,
							refData.getRefMappingName(), aggFunc[i]);
			// Apply catalog properties here.
			Hashtable props = getCatalogProperties(ndataset, refData
					.getRefMappingName(), aggFunc[i]);
			// This props is the local catalog table and hides the field of the same name. Format
			// and alignments are written after it.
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
		boolean binddata = bindNewData(getBindDataContainer((JetRptObject) comp
				.getParent()), ndataset, oDataset);
		IncreasingContainerInfo incinfo = getIncreasingContainerInfo();
		Vector vComp = editService.insertCTAggregations(am, report, comp,
				suminfos, position, incinfo.isIncContainer,
				incinfo.autoResetPage, rptViewCenter);

		// The crosstab is looked up again by instance name in view after the aggregations are
		// inserted, so binding goes to whatever object the view holds for that name at this point.
		// The bind decision was taken before the edit.
		JetRptDataContainer bcontainer = getBindDataContainer((JetRptObject) view.nameToObject(comp.getInstName()));
		bindData(bcontainer, ndataset, binddata);
		return vComp;
	}

	private boolean bindNewData(JetRptDataContainer parentDC,
			DataSet ndataset, DataSet odataset) {
		// bindNewData decides whether the new data set must be bound to the container: false when
		// the new and old data sets are the same object, or when the new one is null; true when
		// the parent container has no data set, or has a different one; when the parent already
		// holds this data set, true only if the parent's container type is not 2.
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
		// Binding sets the data set and turns off inheritance, so the container stops taking its
		// parent's data set.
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
		// oldDataset is dereferenced to build the trace message before any other check, so it must
		// not be null.
		JRLog.trace(6, "oldDataset.getDataSourceName()--------------"
				+ oldDataset.getDataSourceName()
				+ "\noldDataset.getQueryName()------------"
				+ oldDataset.getQueryName() + "\noldDataset.getBlName()-----" //$NON-NLS-1$
				+ oldDataset.getBlName() + "\ndatasetBlName" + datasourceinfo); //$NON-NLS-1$

		// Insertion is allowed when the data set matches the requested source, or when the target
		// container is blank.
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
		// A null data set gives false. The data set's source, query and BL names are compared with
		// equals, so they must be non-null.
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

		// Only element type 5 is returned as a measure. Any other node gives null.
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
			// Only element types 7, 4 and 5 carry a mapping name. Any other type or an unresolved
			// name gives null.
			if (type == 7 || type == 4
					|| type == 5) {
				refMappingName = ((DataElementInfo) node).getRefMappingName();
			}
		}
		return refMappingName;
	}

	private BLNode getRefDataElement(DataSet dataset, String qualifyName) {
		// The scope comes from the view and an existing data set. The overload below builds it
		// from an explicit universe, source, query, name and resource type.
		Scope scope = new Scope(view, dataset);
		return ObjectLogicFactory.getOnTheFlyFormulaMeasureLogic()
				.getBLNodeByBLQualifyName(scope, qualifyName);
	}

	private BLNode getRefDataElement(JetUUniverse univ, String dsName,
			String queryName, String rcName, int rsctype, String qualifyName) {
		Scope scope = new Scope(view, univ, dsName, queryName, rcName, rsctype);
		return ObjectLogicFactory.getOnTheFlyFormulaMeasureLogic()
				.getBLNodeByBLQualifyName(scope, qualifyName);
	}

	private BLNode getRefDataElementByQulifiedDispName(DataSet dataset,
			String qualifiedDispName) {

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
		int position = Integer.parseInt(sPosition);

		JetRptCTCrossTab comp = (JetRptCTCrossTab) view
				.nameToObject(compName);

		DataSetInfo datasetinfo = processDataSourceInfo(comp, false);
		DataSet oDataset = datasetinfo.odataset;
		DataSet ndataset = datasetinfo.ndataset;
		boolean fromBL = datasetinfo.nIsBL;
		String[] mappingName = null;
		// For business-logic data the mapping names stay null, and each dimension is identified
		// only by its qualified name set as blColumnName.
		if (fromBL) {
			mappingName = new String[dimensionNames.length];
		} else {
			mappingName = dimensionNames;
		}

		// bind the data set to the crosstab
		boolean binddata = bindNewData(getBindDataContainer((JetRptObject) comp
				.getParent()), ndataset, oDataset);
		JetRptDataContainer bcontainer = getBindDataContainer((JetRptObject) view.nameToObject(comp.getInstName()));
		bindData(bcontainer, ndataset, binddata);
		CTHdFldInfo info = null;
		Vector infos = new Vector();
		for (int i = 0; i < dimensionNames.length; i++) {
			// Any direction other than "row" builds column infos, but only "column" is accepted
			// when the insert runs. Other values throw after the infos are built.
			if (direction.equals("row"))
				info = new CTHdFldInfo(mappingName[i], false);
			else
				info = new CTHdFldInfo(mappingName[i], true);

			info.set_blColumnName(dimensionNames[i]);
			// Apply catalog properties here.
			DataElementInfo refData = (DataElementInfo) getRefDataElement(
					ndataset, dimensionNames[i]);
			// Local props shadows the request parameters field. Every catalog entry is copied onto
			// the header info one key at a time.
			Hashtable props = getCatalogProperties(ndataset, refData
					.getRefMappingName(), null);
			Enumeration keys = props.keys();
			while (keys.hasMoreElements()) {
				String key = (String) keys.nextElement();
				info.setProperty(key, (String) props.get(key));
			}
			infos.add(info);
		}
		Vector vComp = null;
		IncreasingContainerInfo incinfo = getIncreasingContainerInfo();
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
			JetRptField field = (JetRptField) comp.nameToObject(fieldNames[i]);
			if (field == null)
				throw new JRSInvalidParameterException(250004, new String[] { fieldNames[i] }, null);
			fields.add(field);
		}

		// Every field name is resolved inside comp before anything is removed, so one unknown name
		// aborts the whole removal with nothing changed.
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

		// Absent optional parameters default to: no group column, reference index -1, place
		// before, name location 0.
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
			// For business-logic data the mapping name is the empty string and the group is named
			// by blName. Otherwise blName stays null.
			mappingName = ""; //$NON-NLS-1$
			blName = groupByName;
		} else {
			mappingName = groupByName;
		}
		boolean binddata = bindNewData(getBindDataContainer((JetRptObject) comp
				.getParent()), ndataset, oDataset);

		// The table itself is the bind target, chosen from a decision made against its parent's
		// data set.
		bindData(comp, ndataset, binddata);
		JetRptTableGroup group = null;
		int iDir = 98;
		// The direction changes from 98 to 99 only when a group panel is named and if_up equals
		// "true" ignoring case.
		if (groupPanelName != null) {
			group = (JetRptTableGroup) view.nameToObject(groupPanelName);
			if (ifup.equalsIgnoreCase("true")) //$NON-NLS-1$
			{
				iDir = 99;
			}
		}
		boolean bIndent = Tools.parseBoolean(sIndent, false);
		int indentSize = 6000;
		// indent_size is required even when indenting is off. It is parsed only when
		// indent_group_name is true; otherwise 6000 is used.
		if (sIndentSize == null) {
			throw new JRSInvalidParameterException();
		}
		if (bIndent) {
			indentSize = Integer.parseInt(sIndentSize);
		}

		String gctitleName = "";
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
		// indent_size is always parsed here, so it must be a valid integer even when indenting is
		// off, where 6000 replaces it.
		int indentSize = Integer.parseInt(sIndentSize);
		if (!bIndent) {
			indentSize = 6000;
		}
		Vector vComp = null;
		// With no group header given, the new group targets the section's first group panel, or
		// its detail when there are none. If neither exists, nothing is inserted and null is
		// returned.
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
			// If if_up is true, the header's own group is the target. Otherwise the target is the
			// first group or detail inside it.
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
		TreeIterater iterater = new TreeIterater(group, false);
		JetObject o;
		// Stops at the first system or DB field in iteration order. If there is none, the loop
		// ends with o null and null is returned.
		while ((o = (JetObject) iterater.next()) != null) {
			if (o instanceof JetRptSystemField || o instanceof JetRptDBField)
				break;
		}
		return (JetRptField) o;
	}

	private JetRptObject getGroupOrDetail(JetContainable parent) {
		Vector children = parent.getChildren();
		for (int i = 0; i < children.size(); i++) {
			JetRptObject obj = (JetRptObject) children.elementAt(i);
			if (obj instanceof JetRptGroupPanel
					|| obj instanceof JetRptDetailPanel)
				return obj;
			else if (obj instanceof JetRptSectionPagePanel) {
				// Only the first section page panel is searched. Its result is returned even if
				// null, and later siblings are not examined.
				return getGroupOrDetail((JetContainable) obj);
			}
		}
		return null;
	}

	private JetRptObject getDetail(JetContainable parent) {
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
		Vector children = parent.getChildren();
		for (int i = 0; i < children.size(); i++) {
			// Only direct children are checked. Nested panels are not searched.
			JetRptObject obj = (JetRptObject) children.elementAt(i);
			if (obj instanceof JetRptHeaderPanel
					|| obj instanceof JetRptTableHeader)
				return obj;
		}
		return null;
	}

}
