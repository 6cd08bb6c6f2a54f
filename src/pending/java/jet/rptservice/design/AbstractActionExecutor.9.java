package jet.rptservice.design;

import guitools.toolkit.Unit;
import java.sql.Types;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import jet.controls.JetBLColumnable;
import jet.controls.JetColumnable;
import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.controls.JetReference;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.IExpression;
import jet.naming.EnumerationConstant;
import jet.report.JetRptDBField;
import jet.report.JetRptDataContainer;
import jet.report.JetRptField;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptObject;
import jet.report.JetRptRefParameterField;
import jet.report.JetRptSectionObject;
import jet.report.JetRptSystemField;
import jet.report.JetRptTextField;
import jet.report.onTheFlyFormula.JetRptFlyFormula;
import jet.report.onTheFlyFormula.JetRptFlyMeasure;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.report.table.JetRptTableDetail;
import jet.report.table.JetRptTableRowObject;
import jet.reportLogic.action.ActionException;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.TableInfo;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.objectLogic.SimpleComponentLogic;
import jet.reportLogic.service.ActionManagerForService;
import jet.reportLogic.service.CreateObjectService;
import jet.reportLogic.service.EditObjectPropertyService;
import jet.reportLogic.service.EditObjectService;
import jet.reportLogic.service.InsertObjectService;
import jet.reportLogic.service.RemoveObjectService;
import jet.reportset.DataSet;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.api.infocenter.IReportViewCenter;
import jet.rptservice.exception.JRSCanNotInsertDataException;
import jet.rptservice.exception.JRSInvalidParameterException;
import jet.rptservice.util.ReportTools;
import jet.rptservice.util.Tools;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.DataElementInfo;
import jet.universe.businesslogic.MeasureInfo;
import jet.util.DbValueComparer;
import jet.util.IntVector;

/**
 * Runs report-editing actions on a view. Parameters come from props under fixed string keys; the
 * editing services are static and shared by all instances.
 */
public abstract class AbstractActionExecutor {
	private static CreateObjectService creatService;
	protected static EditObjectService editService;
	private static InsertObjectService insertService;
	private static RemoveObjectService removeService;
	protected static EditObjectPropertyService editPropService;

	protected ActionManagerForService am = null;
	protected IReportViewCenter rptViewCenter = null;
	protected Hashtable props = null;
	protected JetRptReport report = null;
	protected JetRptReport view = null;

	/**
	 * Drill values keyed by the group's Integer position in its container's group panel list.
	 */
	protected Hashtable valueInfoForDrillPath = null;

	/**
	 * Old and new data set of an action. nIsBL tells whether the new one is business-logic based,
	 * which decides where a field name is stored.
	 */
	private class DataSetInfo{
		DataSet odataset;
		DataSet ndataset;
		boolean nIsBL; 
	}

	private class InsertingInfo{
		boolean isFlowAction = false;
		int index;
		int offset;
		int lineType;
	}

	private class IncreasingContainerInfo{
		boolean isIncContainer = true;
		boolean autoResetPage = false;
	}

	/**
	 * Resolves the universe resource behind a data element, or null for a null element. A fly
	 * formula gives its own formula; a fly measure resolves its based field by qualified display
	 * name and recurses on it. Anything else is looked up by mapping name in the data source.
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

	private JetRptSystemField createSpecialField(DisplayFieldInfo info) {
		int fieldType = info.getSystemFieldType();
		int renderType = info.getRenderType();

		JetRptSystemField field = ObjectLogicFactory.getSimpleComponentLogic().createSystemField(fieldType, renderType);
		setProperties(field, info.getProperties(), info.getMarks());

		return field;
	}

	/**
	 * Builds a report field from display info. As a side effect, info gets FLOW_POSITION[2] as its
	 * position when none is set. Type 37 returns a system field early, without the display name
	 * set here; unknown types yield null.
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
			// For this type the display name is used as the mapping name.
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

		setProperties(pfield, info.getProperties(), info.getMarks());

		pfield.displayName.set(info.getDisplayName());

		return pfield;
	}

	/**
	 * Only properties the object already has are set; unknown keys are ignored. Column, reference
	 * and business-logic column properties are always skipped, so existing bindings are never
	 * overwritten from here. A true mark passes the raw value to setChangeByObject; a missing or
	 * false mark, or no marks at all, treats the value as a unit string.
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

	/**
	 * Inserts a table into the container named by "parent_container". The x and y values are pixel
	 * strings; a missing or non-numeric one throws NumberFormatException. With table info the
	 * table uses the new data set when it gets bound, else the old one. Without table info
	 * "col_num" must be present and at least 1.
	 */
	private Vector insertTable()
	throws ActionException, JRScheduleException {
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

		DataSetInfo datasetinfo = processDataSourceInfo(comp, true);

		DataSet oDataset = datasetinfo.odataset;
		DataSet ndataset = datasetinfo.ndataset;

		InsertingInfo inserting = isInsertAsFlowAction(comp);

		boolean binddata = bindNewData(getBindDataContainer(comp), ndataset, oDataset);

		int ix = Integer.parseInt(sX);
		int iy = Integer.parseInt(sY);

		JetRptNewTable table = null;
		if (info != null){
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
				// A blank style name falls back to the container's style file.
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
		// Absolute insertion converts the pixel position to units. Flow insertion instead uses the
		// offset and line type from the flow check, each wrapped as the single entry matching the
		// single parent and table.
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

		// Only sections and tables can be sorted this way; any other container is rejected.
		JetRptDataContainer container = ReportTools.getDataContainer((JetRptObject)view.nameToObject(comp.getInstName()), true);

		if (!(container instanceof JetRptSectionObject)
				&& !(container instanceof JetRptNewTable))
			throw new JRSInvalidParameterException();

		// 0 ascending, 1 descending, 3 when is_asc is not a valid boolean
		return editService.setBrowserSortByOther(am, report, comp, rptViewCenter, mappingName, Tools.isValidBooleanStr(isAsc)? (Tools.parseBoolean(isAsc, true)? 0:1):3);
	}

	/**
	 * Row index of the first table cell found in the row, or -1 when the row has no cells.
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
	 * Binds a data field to one table column. If the detail cell of that column already holds a DB
	 * field, the first such field (and the first text label in the header cell) is edited in
	 * place. Otherwise a new label and field are created and inserted into the header and detail
	 * cells.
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
		
		// The same field name fills either the business-logic slot or the mapping slot, chosen by
		// the new data set's kind; the other stays empty.
		if (datasetinfo.nIsBL)
			blName = fieldName;
		else
			mappingName = fieldName;

		JetRptTableDetail detail = (JetRptTableDetail)getDetail((JetRptNewTable)comp);
		JetRptObject header = getHeader((JetRptNewTable)comp);

		int iColIndex = Integer.parseInt(colIndex);

		// The detail row must contain at least one table cell to give a row index; otherwise
		// nothing can be inserted.
		int iRowIndex = detail == null ? -1 : getRowIndexForRow(detail);
		if (iRowIndex < 0)
			throw new JRSCanNotInsertDataException();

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
		// Element type 5 is handled as a measure, so its aggregate function is passed on to the
		// format and alignment lookups.
		if (refData.getElementType() == 5) {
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

				props.put(field.blColumnName.getName(), blName);
				marks.put(field.blColumnName.getName(), false);

				int oSqlType = ObjectLogicFactory.getDataSetLogic().getDataSqlType(oDataset.getCurrentUniverse(),
						oDataset.getDataSourceName(),oDataset.getQueryName(),true,field.blColumnName.get());
				
				int sqltype = getDataSqlType(ndataset,refData);
				// Binary and BLOB columns get render type 3, all others keep 4. The
				// render-changing service is used only when this differs from the field's current
				// render.
				if ((sqltype == Types.LONGVARBINARY) || (sqltype== Types.BLOB)){
					rendertype = 3;
					
					if (rendertype !=field.getJetRptMode().getCurrentRender().getRenderType())
						changeRendertype = true;
				}
				
				// Format and alignments are reset only when the SQL type differs from that of the
				// field's old binding; same-typed rebinding keeps the user's styling.
				if (oSqlType != sqltype)
				{
					Vector format = ObjectLogicFactory.getDataSetLogic().getDataFormat(getResourceEntity(ndataset,refData),funcstr);
					props.put(field.format.getName(), format);
					marks.put(field.format.getName(), false);
					// When formats are available, the first one replaces the whole list as the
					// property value.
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

				String title = ((DataElementInfo)getRefDataElement(ndataset,fieldName)).getDisplayName();

				// The header label copies the field's new alignments so title and data stay
				// aligned.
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
			SimpleComponentLogic simpleComponentLogic = ObjectLogicFactory.getSimpleComponentLogic();
			JetRptDBField field = createDBField(ndataset,mappingName,blName);
			setFieldStyle(ndataset,refData,field);
			int position_value = 2;
			field.position.set(EnumerationConstant.FLOW_POSITION[position_value]);

			String title = refData.getDisplayName();
			JetRptField label = simpleComponentLogic.createTextField(title);
			// Sizes are given in units, not pixels.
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

			// One entry per parent/object pair, in the same order: the label goes into the header
			// cell, the field into the detail cell. Both use index -1 and offset 0,0.
			IntVector index = new IntVector();
			index.addElement(-1);
			index.addElement(-1);
			IntVector x = new IntVector();
			x.addElement(0);
			x.addElement(0);
			IntVector y = new IntVector();
			y.addElement(0);
			y.addElement(0);

			// The bind decision is taken against the table's parent before the insert. The
			// container is then looked up again by instance name from the view before binding.
			boolean binddata = bindNewData(getBindDataContainer((JetRptObject)comp.getParent()), ndataset,oDataset);

			vComps = insertService.insertObjectsInDifferentParents(am, report, parents, objs, index, x, y, true, rptViewCenter);

			JetRptDataContainer bcontainer = getBindDataContainer((JetRptObject)view.nameToObject(comp.getInstName()));

			bindData(bcontainer, ndataset, binddata);
		}

		return vComps;
	}

	/**
	 * An unknown component name is rejected before anything is removed.
	 */
	private Vector removeComponet()
	throws JRScheduleException {
		String compName = (String)props.get("comp_name");

		JetObject comp = view.nameToObject(compName);
		if (comp == null){
			throw new JRSInvalidParameterException(250004, new String[]{compName}, null);
		}

		Vector objs = new Vector();
		objs.add(comp);

		Vector ret = removeService.removeObjects(am, report, objs, rptViewCenter);

		return ret;
	}

	/**
	 * Each entry of "column_index" must parse as an int, or NumberFormatException is thrown. An
	 * empty array passes no columns.
	 */
	private Vector hideTableColumn() throws JRScheduleException {
		String compName = (String)props.get("comp_name");
		String[] colIndex = (String[])(String[])props.get("column_index");
		int[] icols = new int[colIndex.length];

		for (int i = 0; i < colIndex.length; i++) {
			icols[i] = Integer.parseInt(colIndex[i]);
		}

		JetRptObject comp = (JetRptObject) view.nameToObject(compName);

		Vector vComps = editService.hideTableColumn(am, report, comp, icols, rptViewCenter);

		return vComps;
	}

	private Vector showTableColumn() throws JRScheduleException {
		String compName = (String)props.get("comp_name");
		String[] colIndex = (String[])(String[])props.get("column_index");
		int[] icols = new int[colIndex.length];

		for (int i = 0; i < colIndex.length; i++) {
			icols[i] = Integer.parseInt(colIndex[i]);
		}

		JetRptObject comp = (JetRptObject)view.nameToObject(compName);

		Vector vComps = editService.showTableColumn(am, report, comp, icols, rptViewCenter);

		return vComps;
	}

	/**
	 * Returns null without change unless the component is a section or table. The drill value is
	 * stored under the group's index in the group panel list, which is -1 if the group is not in
	 * that list.
	 */
	private Vector drillBackTo() throws ConditionException, JRScheduleException {
		String compName = (String)props.get("comp_name");
		String groupName = (String)props.get("group_name");
		String groupbyName = (String)props.get("field_name");
		DbValueComparer drillValue = (DbValueComparer)props.get("value_info");
		IExpression exp = (IExpression)props.get("filter_expression");

		JetRptObject comp = (JetRptObject)view.nameToObject(compName);
		if (!(comp instanceof JetRptSectionObject)
				&& !(comp instanceof JetRptNewTable)) {
			return null;
		}

		JetRptGroupPanel group = (JetRptGroupPanel)view.nameToObject(groupName);
		Vector gpNames = getGroupPanelNames((JetRptDataContainer)comp);
		Integer index = new Integer(gpNames.indexOf(group.getInstName()));
		if (drillValue != null)
			valueInfoForDrillPath.put(index,drillValue);

		String gpBlName = "";
		String gpName = "";
		// The group-by name fills the business-logic slot or the plain slot depending on the
		// group's source.
		if (ObjectLogicFactory.getDataSetLogic().isFromBl(group)){
			gpBlName = groupbyName;
		}else
			gpName = groupbyName;

		Vector vComps = editService.drillGroupToOther(am, report, group, gpName, gpBlName, exp, rptViewCenter);

		return vComps;
	}


}
