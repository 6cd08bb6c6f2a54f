package jet.reportLogic.objectLogic;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import jet.controls.JetBLColumnable;
import jet.controls.JetColumnable;
import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.controls.JetReference;
import jet.ireport.IReport;
import jet.naming.PropertyNameConstant;
import jet.report.JRObjectTemplate;
import jet.report.JetRptDBField;
import jet.report.JetRptField;
import jet.report.JetRptObject;
import jet.report.JetRptParameterField;
import jet.report.JetRptSystemField;
import jet.report.JetRptTextField;
import jet.report.paragraph.build.JetRptParaReplaceElement;
import jet.report.paragraph.build.JetRptParagraph;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.report.table.JetRptTableDetail;
import jet.report.table.JetRptTableGroup;
import jet.report.table.JetRptTableHeader;
import jet.report.table.JetRptTableRowObject;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportset.DataSet;
import jet.universe.JetUResourceEntity;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.DataElementInfo;
import jet.universe.businesslogic.MeasureInfo;

class TableLogicImpl extends DataContainerLogicImpl implements TableLogic
{
	private class TableRelatedData
	{
		private DataSet nUsedDataSet;
		private DataSet oUsedDataSet;
		private IReport report;
		private JetRptNewTable table;
		private boolean isStudio = false;
	}

	/**
	 * A data resource type of 0 resolves the entity by field name in the data source. Any other
	 * type resolves it through the BL name, and a MeasureInfo node also supplies its aggregate
	 * function.
	 */
	private void checkFieldDefaultDataRelatedProperties(DataSet dataset, IReport report, DisplayFieldInfo fldInfo)
	{
		String bindDataName = fldInfo.getFieldName();
		JetUResourceEntity en = null;
		String funcStr = null;

		if (dataset.getDataResourceType() != 0)
		{
			bindDataName = fldInfo.getBLName();
			BLNode node = ObjectLogicFactory.getDataSetLogic().getRefDataElementByBLQualifyName(dataset
					.getCurrentUniverse(), report, dataset.getDataSourceName(), dataset.getQueryName(), dataset
					.getBlName(), dataset.getDataResourceType(), bindDataName);
			if (node != null && node instanceof DataElementInfo)
			{
				en = ObjectLogicFactory.getDataSetLogic().getResourceEntity(dataset.getCurrentUniverse(), report,
						dataset.getDataSourceName(), dataset.getQueryName(), dataset.getBlName(), dataset
								.getDataResourceType(), (DataElementInfo) node);
			}
			if (node instanceof MeasureInfo)
			{
				funcStr = ((MeasureInfo) node).getAggFunction();
			}
		}
		else
		{
			en = dataset.getCurrentUniverse().getDatabase(dataset.getDataSourceName()).getResourceByName(
					fldInfo.getFieldName());
		}

		checkDataRelatedProperties(fldInfo, en, funcStr);
	}

	/**
	 * Same resolution as checkFieldDefaultDataRelatedProperties, but the result styles a
	 * JetRptField directly.
	 */
	private void setFieldDefaultProperties(DataSet dataset, IReport report, String mappingName, String blColName,
			JetRptField field)
	{
		String bindDataName = mappingName;
		JetUResourceEntity en = null;
		String funcStr = null;
		if (dataset.getDataResourceType() != 0)
		{
			bindDataName = blColName;
			BLNode node = ObjectLogicFactory.getDataSetLogic().getRefDataElementByBLQualifyName(dataset
					.getCurrentUniverse(), report, dataset.getDataSourceName(), dataset.getQueryName(), dataset
					.getBlName(), dataset.getDataResourceType(), bindDataName);
			if (node != null && node instanceof DataElementInfo)
			{
				en = ObjectLogicFactory.getDataSetLogic().getResourceEntity(dataset.getCurrentUniverse(), report,
						dataset.getDataSourceName(), dataset.getQueryName(), dataset.getBlName(), dataset
								.getDataResourceType(), (DataElementInfo) node);
			}
			if (node instanceof MeasureInfo)
			{
				funcStr = ((MeasureInfo) node).getAggFunction();
			}
		}
		else
		{
			en = dataset.getCurrentUniverse().getDatabase(dataset.getDataSourceName()).getResourceByName(mappingName);
		}

		ObjectLogicFactory.getDataSetLogic().setFieldStyle(en, funcStr, field);
	}

	private JetObject removeObject(JetObject o)
	{
		Object fp = o.getParent();
		// objects held by a paragraph are removed through their replace element
		if (fp instanceof JetRptParaReplaceElement)
		{
			// The paragraph is taken as the replace element's parent, so that parent must be a
			// JetRptParagraph.
			return ObjectLogicFactory.getParagraphLogic().deleteParagraphReplaceElement(
					(JetRptParagraph) ((JetObject) fp).getParent(), (JetRptParaReplaceElement) fp);
		}
		else
		{
			return basicComponentLogic.remove(o);
		}
	}

	/**
	 * Puts title in the header row and field in the detail row, both at column clmId. The result
	 * holds each inserted object once, so it has at most two entries.
	 */
	private Vector processDetailFields(JetRptNewTable table, int clmId, JetObject field, JetObject title)
	{
		Vector fields = new Vector();
		int num = table.getRowNum();
		int i = 0, rowHId = -1, rowDId = -1;
		JetRptTableRowObject row = table.getTableRowObj(i);
		// Stops at the first detail row, so rowHId ends as the last header row above it. If no
		// detail row exists, rowDId stays -1 and field is not inserted.
		while (i < num)
		{
			if (row instanceof JetRptTableHeader)
			{
				rowHId = i;
			}
			else if (row instanceof JetRptTableDetail)
			{
				rowDId = i;
				break;
			}
			i++;
			row = table.getTableRowObj(i);
		}

		if (title != null && rowHId != -1)
		{
			JetObject o = insertField(table, rowHId, clmId, title);
			if (o != null && !fields.contains(o))
			{
				fields.add(o);
			}
		}
		if (field != null && rowDId != -1)
		{
			JetObject o = insertField(table, rowDId, clmId, field);
			if (o != null && !fields.contains(o))
			{
				fields.add(o);
			}
		}
		return fields;
	}

	/**
	 * Only JRObjectTemplate objects are added to the cell. Any other object is returned without
	 * being inserted.
	 */
	private JetObject insertField(JetRptNewTable table, int rowId, int clmId, JetObject field)
	{
		JetRptTableCell cell = getTableCell(table, rowId, clmId);
		if (field instanceof JRObjectTemplate)
		{
			addField(cell, (JRObjectTemplate) field);
			int osize = ((JRObjectTemplate) field).height.getUnit();
			// In a horizontal table the field's width is compared against the cell height instead
			// of its own height.
			if (table.horizontal.get())
			{
				osize = ((JRObjectTemplate) field).width.getUnit();
			}
			// Row height only ever grows here. A field smaller than the cell leaves the row
			// unchanged.
			if (osize > cell.height.getUnit())
			{
				setRowHeight(table, rowId, osize, false);
			}
		}
		return field;
	}

	/**
	 * Returns the column of the first entry from startIndex onward that is neither type 9 nor 37
	 * and has action status other than 1. If that entry has no cell, the result is -1 and later
	 * entries are not tried.
	 */
	private int getNextTemplateFldClmIndex(Vector rowDispInfos, int startIndex, Hashtable<String, JetRptField> fields)
	{
		for (int i = startIndex; i < rowDispInfos.size(); i++)
		{
			DisplayFieldInfo f = (DisplayFieldInfo) rowDispInfos.elementAt(i);
			if (f.getFieldType() != 9
					&& f.getFieldType() != 37)
			{
				if (f.getActionStatus() != 1)
				{
					// only the first matching field decides the result
					JetRptTableCell cell = getRefCell(f, fields);
					if (cell != null)
					{
						return cell.getXIndex();
					}
					return -1;
				}
			}
		}
		return -1;
	}

	/**
	 * Mirrors getNextTemplateFldClmIndex but scans backward from startIndex inclusive, so
	 * startIndex must be a valid index.
	 */
	private int getLastTemplateFldClmIndex(Vector rowDispInfos, int startIndex, Hashtable<String, JetRptField> fields)
	{
		for (int i = startIndex; i >= 0; i--)
		{
			DisplayFieldInfo f = (DisplayFieldInfo) rowDispInfos.elementAt(i);
			if (f.getFieldType() != 9
					&& f.getFieldType() != 37)
			{
				if (f.getActionStatus() != 1)
				{
					// only the first matching field decides the result
					JetRptTableCell cell = getRefCell(f, fields);
					if (cell != null)
					{
						return cell.getXIndex();
					}
					return -1;
				}
			}
		}
		return -1;
	}

	/**
	 * Overwrites the properties with ids 800, 979 and 1760 with fresh defaults.
	 * checkDataRelatedProperties only fills the ones that are missing.
	 */
	private void updateDataRelatedProperties(DisplayFieldInfo fldInfo, JetUResourceEntity en, String funcStr)
	{
		fldInfo.setProperty(PropertyNameConstant.getNameByID(800), ObjectLogicFactory
				.getDataSetLogic().getDefaultFormat(en, funcStr));
		fldInfo.setProperty(PropertyNameConstant.getNameByID(979), ObjectLogicFactory
				.getDataSetLogic().getDefaultHAlignment(en, funcStr));
		fldInfo.setProperty(PropertyNameConstant.getNameByID(1760), ObjectLogicFactory
				.getDataSetLogic().getDefaultVAlignment(en, funcStr));
	}

	private void checkDataRelatedProperties(DisplayFieldInfo fldInfo, JetUResourceEntity en, String funcStr)
	{
		if (fldInfo.getProperty(PropertyNameConstant.getNameByID(800)) == null)
		{
			fldInfo.setProperty(PropertyNameConstant.getNameByID(800), ObjectLogicFactory
					.getDataSetLogic().getDefaultFormat(en, funcStr));
		}
		if (fldInfo.getProperty(PropertyNameConstant.getNameByID(979)) == null)
		{
			fldInfo.setProperty(PropertyNameConstant.getNameByID(979), ObjectLogicFactory
					.getDataSetLogic().getDefaultHAlignment(en, funcStr));
		}
		if (fldInfo.getProperty(PropertyNameConstant.getNameByID(1760)) == null)
		{
			fldInfo.setProperty(PropertyNameConstant.getNameByID(1760), ObjectLogicFactory
					.getDataSetLogic().getDefaultVAlignment(en, funcStr));
		}
	}

	/**
	 * True only when field is the first parameter or DB field among p's children. The scan stops
	 * at the first such field even if it does not match.
	 */
	private boolean isFirstCanControlField(JetContainable p, JetRptField field)
	{
		Vector children = null;
		if (p instanceof JetRptTableCell)
		{
			children = getObjectTemplate((JetRptTableCell) p);
		}
		else
		{
			children = p.getChildren();
		}

		JetRptField firstF = null;
		int i = 0;
		while (children != null && i < children.size())
		{
			Object o = children.get(i);
			if (o instanceof JetRptParameterField || o instanceof JetRptDBField)
			{
				if (o.equals(field))
				{
					firstF = field;
				}
				break;
			}
			i++;
		}

		if (firstF != null)
		{
			return true;
		}
		return false;
	}

	/**
	 * Reconciles one row with displayInfos. Status 1 adds a field, status 2 updates an existing
	 * one, and any other status may remove it. Types 9 and 37 are only recorded by instance name.
	 */
	private void formatHFFieldInfo(TableRelatedData data, JetRptTableRowObject row, Vector displayInfos)
	{

		JetRptNewTable table = data.table;
		IReport report = data.report;
		int infoNum = displayInfos.size();
		DataSet dataset = getUsedDataSet(table);
		Hashtable fields = getRowFields(row);
		int starty = getFieldStartY(row);
		Vector<String> nInstNames = getNewFieldInstName(displayInfos);
		for (int i = 0; i < infoNum; i++)
		{
			DisplayFieldInfo dInfo = (DisplayFieldInfo) displayInfos.elementAt(i);
			if (dInfo.getFieldType() == 9
					|| dInfo.getFieldType() == 37)
			{
				if (dInfo.getInstName() != null)
				{
					nInstNames.add(dInfo.getInstName());
				}
				continue;
			}
			String nInstName = dInfo.getInstName();
			if (dInfo.getActionStatus() == 1)
			{
				String mappingName = dInfo.getFieldName();
				String rscName = mappingName;
				if (dataset.getDataResourceType() != 0)
				{
					rscName = dInfo.getBLName();
				}

				JetUResourceEntity en = null;
				String funcStr = "";
				if (dataset.getDataResourceType() != 0)
				{
					BLNode node = ObjectLogicFactory.getDataSetLogic().getRefDataElementByBLQualifyName(dataset
							.getCurrentUniverse(), report, dataset.getDataSourceName(), dataset.getQueryName(), dataset
							.getBlName(), dataset.getDataResourceType(), rscName);
					if (node != null && node instanceof DataElementInfo)
					{
						en = ObjectLogicFactory.getDataSetLogic().getResourceEntity(dataset.getCurrentUniverse(),
								report, dataset.getDataSourceName(), dataset.getQueryName(), dataset.getBlName(),
								dataset.getDataResourceType(), (DataElementInfo) node);
					}
					if (node instanceof MeasureInfo)
					{
						funcStr = ((MeasureInfo) node).getAggFunction();
					}
				}
				else
				{
					en = dataset.getCurrentUniverse().getDatabase(dataset.getDataSourceName()).getResourceByName(
							mappingName);
				}

				checkDataRelatedProperties(dInfo, en, funcStr);
				JetRptField field = createField(dInfo);
				// New fields are stacked in the first cell, each placed below the lowest existing
				// field or the previous new one.
				setProperty(field.y, String.valueOf(starty), false);
				starty += field.height.getUnit();

				Vector cells = getTableCells(row);
				JetRptTableCell cell = (JetRptTableCell) cells.elementAt(0);
				addField(cell, field);
				int oh = field.height.getUnit() + field.y.getUnit();
				// The table grows by the same amount as the row. For example, a row 20 high
				// holding a field at y 20 with height 15 gives oh 35, so the row becomes 35 and
				// the table grows by 15.
				if (row.height.getUnit() < oh)
				{
					setProperty(table.height, String.valueOf(table.height.getUnit() + oh - row.height.getUnit()), true);
					setProperty(row.height, String.valueOf(oh), true);
				}
			}
			else if (dInfo.getActionStatus() == 2)
			{
				JetRptField field = (JetRptField) fields.get(nInstName);
				if (field instanceof JetRptDBField || field instanceof JetRptParameterField)
				{
					// Data-derived defaults are refreshed only when the SQL type changed.
					// Otherwise the properties already on the info are kept.
					if (dInfo.getSqlType() != getFieldSqlType(data, field))
					{
						String fieldName = dInfo.getFieldName();
						JetUResourceEntity en = null;
						String funcStr = "";
						if (dataset.getDataResourceType() != 0)
						{
							String bindDataName = dInfo.getBLName();
							BLNode node = ObjectLogicFactory.getDataSetLogic().getRefDataElementByBLQualifyName(
									dataset.getCurrentUniverse(), report, dataset.getDataSourceName(), dataset
											.getQueryName(), dataset.getBlName(), dataset.getDataResourceType(),
									bindDataName);
							if (node != null && node instanceof DataElementInfo)
							{
								en = ObjectLogicFactory.getDataSetLogic().getResourceEntity(
										dataset.getCurrentUniverse(), report, dataset.getDataSourceName(),
										dataset.getQueryName(), dataset.getBlName(), dataset.getDataResourceType(),
										(DataElementInfo) node);
							}
							if (node instanceof MeasureInfo)
							{
								funcStr = ((MeasureInfo) node).getAggFunction();
							}
						}
						else
						{
							en = dataset.getCurrentUniverse().getDatabase(dataset.getDataSourceName())
									.getResourceByName(fieldName);
						}
						updateDataRelatedProperties(dInfo, en, funcStr);
					}

					if (field instanceof JetRptDBField)
					{
						((JetRptDBField) field).columnName.set(dInfo.getFieldName());
						((JetRptDBField) field).displayName.set(dInfo.getDisplayName());
						((JetRptDBField) field).blColumnName.set(dInfo.getBLName());
					}
					else
					{
						((JetRptParameterField) field).param.set(dInfo.getFieldName());
						((JetRptParameterField) field).displayName.set(dInfo.getDisplayName());
					}

					setProperties(field, dInfo.getProperties(), dInfo.getMarks(), dInfo.getFlags(), true);
				}
			}
			else
			{
				JetRptField field = (JetRptField) fields.get(nInstName);
				// Fields that match the data, were renamed, or are summaries stay in place.
				if (field != null && !dInfo.isDataMatch() && dInfo.getOldFieldName() == null && !dInfo.isSummary()
						&& dInfo.getFieldType() != 9
						&& dInfo.getFieldType() != 37)
				{
					removeObject(field);
				}
			}
		}
		// remove data and parameter fields no longer referenced by any display info
		Enumeration keys = fields.keys();
		// Text and system fields are never removed by this pass.
		while (keys.hasMoreElements())
		{
			String key = (String) keys.nextElement();
			Object value = fields.get(key);
			if ((value instanceof JetRptDBField || value instanceof JetRptParameterField)
					&& !nInstNames.contains(key))
			{
				removeObject((JetRptField) value);
			}
		}
	}

	/**
	 * Returns the bottom edge of the lowest text, DB, parameter or system field in the first cell,
	 * or 0 if the row has no cells. For example, fields at y 0 height 20 and y 20 height 15 give
	 * 35.
	 */
	private int getFieldStartY(JetRptTableRowObject row)
	{
		int y = 0;
		Vector cells = getTableCells(row);
		if (cells.size() > 0)
		{
			JetRptTableCell cell = (JetRptTableCell) cells.elementAt(0);
			Vector objs = getObjectTemplate(cell);
			for (int j = 0; j < objs.size(); j++)
			{
				Object o = objs.elementAt(j);
				if (o instanceof JetRptTextField || o instanceof JetRptDBField
						|| o instanceof JetRptParameterField || o instanceof JetRptSystemField)
				{
					int ny = ((JetRptField) o).y.getUnit() + ((JetRptField) o).height.getUnit();
					if (ny > y)
					{
						y = ny;
					}
				}
			}
		}
		return y;
	}

	/**
	 * Expands paragraphs recursively so their template objects appear in place. Children that are
	 * neither paragraphs nor templates are left out.
	 */
	@Override
	public Vector getObjectTemplate(JetRptTableCell cell)
	{
		Vector ret = new Vector();
		JetRptObject obj;
		Vector objs = cell.getChildren();
		for (int i = 0; i < objs.size(); i++)
		{
			obj = (JetRptObject) objs.elementAt(i);
			if (obj instanceof JetRptParagraph)
			{
				ret.addAll(getObjectTemplate((JetRptParagraph) obj));
			}
			else if (obj instanceof JRObjectTemplate)
			{
				ret.add(obj);
			}
		}
		return ret;
	}

	/**
	 * Keyed by instance name. If two cells hold fields with the same name, the later one replaces
	 * the earlier.
	 */
	private Hashtable<String, JetRptField> getRowFields(JetRptTableRowObject row)
	{
		Hashtable fields = new Hashtable();
		Vector cells = getTableCells(row);
		for (int i = 0; i < cells.size(); i++)
		{
			JetRptTableCell cell = (JetRptTableCell) cells.elementAt(i);
			Vector objs = getObjectTemplate(cell);
			for (int j = 0; j < objs.size(); j++)
			{
				Object o = objs.elementAt(j);
				if (o instanceof JetRptDBField || o instanceof JetRptTextField
						|| o instanceof JetRptParameterField || o instanceof JetRptSystemField)
				{

					fields.put(((JetRptObject) o).getInstName(), o);
				}
			}
		}
		return fields;
	}

	/**
	 * Order follows cells first, then children within each cell. Only DB and parameter fields
	 * whose instance names appear in instNameOfInfos are kept.
	 */
	private Vector<JetRptField> getFieldsForOrder(JetRptTableRowObject row, Vector<String> instNameOfInfos)
	{
		Vector<JetRptField> fields = new Vector();
		Vector cells = getTableCells(row);
		for (int i = 0; i < cells.size(); i++)
		{
			JetRptTableCell cell = (JetRptTableCell) cells.elementAt(i);
			Vector objs = getObjectTemplate(cell);
			for (int j = 0; j < objs.size(); j++)
			{
				Object o = objs.elementAt(j);
				if ((o instanceof JetRptDBField || o instanceof JetRptParameterField)
						&& instNameOfInfos.contains(((JetRptField) o).getInstNameDirectly()))
				{
					fields.add((JetRptField) o);
				}
			}
		}
		return fields;
	}

	private Vector<String> getNewFieldInstName(Vector dispInfos)
	{
		Vector<String> v = new Vector();
		for (int i = 0; i < dispInfos.size(); i++)
		{
			DisplayFieldInfo info = (DisplayFieldInfo) dispInfos.elementAt(i);
			if (info.getInstName() != null)
			{
				v.add(info.getInstName());
			}
		}
		return v;
	}

	/**
	 * Keys missing on the object, and column, reference or BL-column bindings, are never changed
	 * by this method.
	 */
	private void setProperties(JetRptObject o, java.util.Hashtable<String, String> props,
			java.util.Hashtable<String, java.lang.Boolean> marks, java.util.Hashtable<String, Integer> flags,
			boolean userlevel)
	{
		if (props == null)
		{
			return;
		}

		Hashtable oldProps = o.getProperties();
		JetProperty oldProp;
		Enumeration keys = props.keys();
		while (keys.hasMoreElements())
		{
			String key = (String) keys.nextElement();
			oldProp = (JetProperty) oldProps.get(key);
			if (oldProp == null || oldProp instanceof JetColumnable || oldProp instanceof JetReference
					|| oldProp instanceof JetBLColumnable)
			{
				continue;
			}
			if (marks != null)
			{
				java.lang.Boolean changeby = marks.get(key);
				// An unmarked key becomes a plain value, and all change-by overrides are cleared.
				if (changeby == null || !changeby.booleanValue())
				{
					oldProp.setUnitValue((String) props.get(key));
					oldProp.setChangeByBL(null);
					oldProp.setChangeByFmtt(null);
					oldProp.setChangeByObject(null);
				}
				else
				{
					int flag = 0;
					if (flags != null && flags.get(key) != null)
					{
						flag = ((Integer) flags.get(key)).intValue();
					}
					// the flag tells at which level the value was changed
					if (flag == 0)
					{
						oldProp.setChangeByObject((String) props.get(key));
					}
					else if (flag == 2)
					{
						oldProp.setChangeByBL((String) props.get(key));
					}
				}
			}
			else
			{
				oldProp.setUnitValue((String) props.get(key));
				oldProp.setChangeByBL(null);
				oldProp.setChangeByFmtt(null);
				oldProp.setChangeByObject(null);
			}

			// userlevel pushes each changed property through the view logic one at a time.
			if (userlevel)
			{
				ObjectLogicFactory.getViewLogic().setProperty(o, oldProp);
			}
		}
	}

	/**
	 * Copies value and all change-by levels from the given properties. Entries with a null unit
	 * string are skipped.
	 */
	private void setProperties(JetRptObject o, java.util.Hashtable<String, JetProperty> props, boolean userlevel)
	{
		if (props == null)
		{
			return;
		}

		Hashtable oldProps = o.getProperties();
		JetProperty oldProp;
		Enumeration keys = props.keys();
		while (keys.hasMoreElements())
		{
			String key = (String) keys.nextElement();
			oldProp = (JetProperty) oldProps.get(key);
			if (oldProp == null || oldProp instanceof JetColumnable || oldProp instanceof JetReference
					|| oldProp instanceof JetBLColumnable)
			{
				continue;
			}

			JetProperty p = props.get(key);
			if (p.toUnitString() == null)
			{
				continue;
			}
			oldProp.setUnitValue(p.toUnitString());
			oldProp.setChangeByObject(p.getChangeByObject());
			oldProp.setChangeByBL(p.getChangeByBL());
			oldProp.setChangeByFmtt(p.getChangeByFmtt());

			if (userlevel)
			{
				ObjectLogicFactory.getViewLogic().setProperty(o, oldProp);
			}
		}
	}

	/**
	 * No flags are passed, so every marked key is applied at object level.
	 */
	@Override
	public void setFieldProps(JetRptField field, Hashtable props, Hashtable marks, boolean userlevel)
	{
		setProperties(field, props, marks, null, userlevel);
	}

	private JetRptTableGroup createTableGroup()
	{
		JetRptTableGroup gp = new JetRptTableGroup();
		gp.setEditable();
		return gp;
	}

}
