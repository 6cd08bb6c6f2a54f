package jet.reportLogic.objectLogic;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import jet.controls.JetProperty;
import jet.report.JRObjectTemplate;
import jet.report.JetRptCTAggField;
import jet.report.JetRptCTAggInfo;
import jet.report.JetRptCTAggSpecialField;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptCTHdDBField;
import jet.report.JetRptCTHdDBTitleField;
import jet.report.JetRptCTHdLabelField;
import jet.report.JetRptCTHdTextField;
import jet.report.JetRptObject;
import jet.report.filter.JetRptTypedFilterExpression;
import jet.report.mode.common.RptRenderer;
import jet.reportLogic.objectInfo.AggFieldKey;
import jet.reportLogic.objectInfo.CTHdFldInfo;
import jet.reportLogic.objectInfo.CTSpecialFldInfo;
import jet.reportLogic.objectInfo.CTSumFldInfo;
import jet.reportLogic.objectInfo.CrosstableInfo;
import jet.reportset.DataSet;

public class CrosstabLogicImpl extends DataContainerLogicImpl implements CrosstabLogic
{

	private static int V_Server = 1;
	private static int V_Designer = 2;
	private static int Version = CrosstabLogicImpl.V_Server;

	/**
	 * Fixed list of property names that the appearance copies carry over; a property not listed
	 * here is never transferred.
	 */
	private Vector getApperanceKeys(JetRptObject obj)
	{
		Vector catalog = new Vector();
		catalog.add("Width");
		catalog.add("Height");
		catalog.add("Background");
		catalog.add("Foreground");

		catalog.add("Style");
		catalog.add("id");
		catalog.add("class");
		catalog.add("padding-top");
		catalog.add("padding-bottom");
		catalog.add("padding-left");
		catalog.add("padding-right");
		catalog.add("BorderWidth");
		catalog.add("TopLine");
		catalog.add("BottomLine");
		catalog.add("LeftLine");
		catalog.add("RightLine");
		catalog.add("Shadow");

		catalog.add("BorderColor");
		catalog.add("ShadowColor");

		catalog.add("PatternColor");
		catalog.add("PatternStyle");

		catalog.add("FontFace");
		catalog.add("FontSize");
		catalog.add("Bold");
		catalog.add("Italic");
		catalog.add("StrikeOut");
		catalog.add("Underline");

		catalog.add("Format");
		catalog.add("MaxWidth");
		catalog.add("WordWrap");
		catalog.add("TransWhileToHtml");

		catalog.add("VerticalAlignment");
		catalog.add("HorizontalAlignment");

		catalog.add("ExportToDHTML");
		catalog.add("Suppressed");
		catalog.add("SuppressedIfNoRecords");
		catalog.add("RecordLocation");

		catalog.add("ExportToCSV");
		catalog.add("ExportToXLS");
		catalog.add("Link");
		catalog.add("EnableHyperlinkOnPDF");
		catalog.add("EnableHyperlinkOnExcel");
		catalog.add("EnableHyperlinkOnHTML");
		catalog.add("TransferStyle");
		catalog.add("GotoDetail");

		catalog.add("FilterOptions");
		catalog.add("DataMappingFile");
		catalog.add("SuppressedIfNull");
		catalog.add("DisplayNull");
		catalog.add("ValueDelimiter");
		catalog.add("CacheValue");
		catalog.add("ExportToPDF");
		catalog.add("ExternalCSSClassValue");
		catalog.add("ExternalID");
		catalog.add("ExternalStyle");
		catalog.add("ExternalAccessKey");
		catalog.add("ExternalDir");
		catalog.add("ExternalTabIndex");
		catalog.add("ExternalTitle");
		catalog.add("LongDesc");
		catalog.add("Lang");
		catalog.add("HrefLang");
		catalog.add("Abbr");
		catalog.add("Axis");
		catalog.add("Headers");
		catalog.add("Scope");
		catalog.add("isExpandData");
		catalog.add("ExpandData");

		catalog.add("LinkTargetCompCondition");
		catalog.add("LinkDefTargetCompInst");
		catalog.add("LinkTargetComponent");
		catalog.add("LinkURLTargetFrame");
		catalog.add("DetailFields");
		
		catalog.add("AutoFit");
		return catalog;
	}

	/**
	 * An empty source leaves the field untouched and returns false; otherwise style, renderer and
	 * refmode are copied, and refmode is set even when no renderer is stored.
	 */
	private boolean copyAppearanceToSingleColRowTitleField(Hashtable srcprops, JetRptCTHdTextField field)
	{
		if (srcprops.size() <= 0)
			return false;

		Vector keys = getApperanceKeys(field);
		copyStyleProperties(srcprops, field, keys);

		RptRenderer render = (RptRenderer) srcprops.get("RENDERER_PROPERTY_NAME");
		RptRenderer current;
		if (render != null)
		{
			current = ObjectLogicFactory.getModeRendererLogic().changeRenderer(field, render.getRenderType());
			// The renderer is switched to the source's render type first, then each of the source
			// renderer's properties is replayed onto the new one.
			Iterator itr = render.getRenderProperties().values().iterator();
			while (itr.hasNext())
			{
				current.setRenderValueByProperty((JetProperty) itr.next());
			}
		}

		//refmode
		field.refMode.setObject(srcprops.get("RENDERER_REFMODE_NAME"));
		return true;
	}

	private boolean copyAppearanceToColumnOrRowField(CTHdFldInfo info, JetRptObject field)
	{
		Vector keys = getApperanceKeys(field);
		Hashtable propertiesTable = null;

		// The property table depends on the field kind: database fields take the plain properties,
		// title fields the title properties, and text fields the total properties.
		if (field instanceof JetRptCTHdDBField)
		{
			propertiesTable = info.getProperties();
		} else if (field instanceof JetRptCTHdDBTitleField)
		{
			propertiesTable = info.getTitleFieldProperties();
		} else if (field instanceof JetRptCTHdTextField)
		{
			propertiesTable = info.getTotalFieldProperties();
		}

		if (propertiesTable.size() == 0)
			return false;

		copyStyleProperties(propertiesTable, field, keys);

		RptRenderer render = (RptRenderer) propertiesTable.get("RENDERER_PROPERTY_NAME");
		RptRenderer current;
		if (render != null)
		{
			current = ObjectLogicFactory.getModeRendererLogic().changeRenderer(field, render.getRenderType());
			Iterator itr = render.getRenderProperties().values().iterator();
			while (itr.hasNext())
			{
				current.setRenderValueByProperty((JetProperty) itr.next());
			}
		}

		//refmode
		((JRObjectTemplate) field).refMode.setObject(propertiesTable.get("RENDERER_REFMODE_NAME"));
		return true;
	}

	private boolean copyAppearanceToAggField(CTSumFldInfo info, JetRptCTAggField aggfield, AggFieldKey key)
	{
		Vector keys = getApperanceKeys(aggfield);
		Hashtable prps = info.getAggFieldProperties(key);

		if (prps.size() == 0)
			return false;

		RptRenderer render = (RptRenderer) prps.get("RENDERER_PROPERTY_NAME");
		RptRenderer current;
		if (render != null)
		{
			current = ObjectLogicFactory.getModeRendererLogic().changeRenderer(aggfield, render.getRenderType());
			Iterator itr = render.getRenderProperties().values().iterator();
			while (itr.hasNext())
			{
				current.setRenderValueByProperty((JetProperty) itr.next());
			}
		}

		//refmode
		aggfield.refMode.setObject(prps.get("RENDERER_REFMODE_NAME"));
		// Here style properties are copied after the renderer change, whereas the header copies
		// apply them before.
		copyStyleProperties(prps, aggfield, keys);
		return true;
	}

	/**
	 * Label fields get style properties only; no renderer or refmode is copied.
	 */
	private boolean copyAppearanceToLabelField(CTSumFldInfo info, JetRptCTHdLabelField labelField, Object infokey)
	{
		Vector keys = getApperanceKeys(labelField);
		Hashtable prps = info.getTitleFieldProperties(infokey);
		if (prps.size() == 0)
			return false;

		copyStyleProperties(prps, labelField, keys);
		return true;
	}

	private void copyStyleProperties(Hashtable properties, JetRptObject field, Vector keys)
	{
		// Only catalogue keys present in the source are copied; other destination properties stay
		// as they were, and null source or destination properties are skipped.
		for (int i = 0; i < keys.size(); i++)
		{
			String key = (String) keys.get(i);
			if (properties.containsKey(key))
			{
				JetProperty dest = field.nameToProperty(key);
				JetProperty src = (JetProperty) properties.get(key);
				if (src != null && dest != null)
				{
					// The change link is cleared before the value is set and restored only when
					// the source is linked, so the destination never keeps a stale link from an
					// earlier state.
					dest.setChangeByObject(null);
					dest.setUnitValue(src.toUnitString());
					if (src.isChangeByOther())
						dest.setChangeByObject(src.getChangeByObject());
				}
			}
		}
	}

	private JetRptCTHdDBField createHdDBField(int depth, CTHdFldInfo info)
	{
		SimpleComponentLogic simpleLogic = ObjectLogicFactory.getSimpleComponentLogic();
		JetRptCTHdDBField field = (JetRptCTHdDBField) simpleLogic.createField(JetRptCTHdDBField.class,
				0);

		field.setEditable();
		field.nameToProperty("ColumnName").set(info.get_fldname());

		field.sortOrder.set(info.get_sortOrder());
		field.isXheader.set(info.get_isXheader());
		field.depth.set(depth);
		field.bgColor.set(info.get_bgColor());
		field.blColumnName.set(info.get_blColumnName());
		field.dimensionName.set(info.get_dimensionName());
		return field;
	}

	private JetRptCTHdTextField createHdTextField(int depth, boolean isXheader)
	{
		SimpleComponentLogic simpleLogic = ObjectLogicFactory.getSimpleComponentLogic();

		JetRptCTHdTextField field = (JetRptCTHdTextField) simpleLogic.createField(JetRptCTHdTextField.class,
				"", 0);

		field.setEditable();
		field.isXheader.set(isXheader);
		field.depth.set(depth);

		// Column headers get scope "Column" and row headers "Row".
		if (isXheader == true)
			field.scope.set("Column");
		else
			field.scope.set("Row");

		return field;
	}

	private JetRptCTHdDBTitleField createHdDBTitleField(int depth, boolean isXheader, String text)
	{
		SimpleComponentLogic simpleLogic = ObjectLogicFactory.getSimpleComponentLogic();

		JetRptCTHdDBTitleField dbTitleField = (JetRptCTHdDBTitleField) simpleLogic.createField(JetRptCTHdDBTitleField.class,
				"", 0);

		dbTitleField.setEditable();
		dbTitleField.depth.set(depth);
		dbTitleField.isXheader.set(isXheader);
		dbTitleField.text.set(text);

		dbTitleField.width.setUnitValue(4800);
		dbTitleField.height.setUnitValue(1037);
		return dbTitleField;
	}

	/**
	 * A null info gives an empty aggregate info with index 0, whatever index was passed.
	 */
	private JetRptCTAggInfo createAggInfo(int index, CTSumFldInfo info)
	{
		JetRptCTAggInfo aggInfo = new JetRptCTAggInfo();
		aggInfo.setEditable();

		if (info != null)
		{
			aggInfo.aggFunc.set(info.get_aggFunc());
			aggInfo.field.set(info.get_relativeField());
			aggInfo.label.set(info.get_label());
			aggInfo.index.set(index);
			aggInfo.blColumnName.set(info.get_blColumnName());
			aggInfo.mDMName.set(info.get_MDMName());

		} else
		{
			aggInfo.aggFunc.set("");
			aggInfo.field.set("");
			aggInfo.label.set("");
			aggInfo.index.set(0);
			aggInfo.blColumnName.set("");
			aggInfo.mDMName.set("");

		}
		return aggInfo;
	}

	private JetRptCTHdLabelField createHdLabelField(int depth, boolean isXheader, int index, String text)
	{
		SimpleComponentLogic simpleLogic = ObjectLogicFactory.getSimpleComponentLogic();

		JetRptCTHdLabelField field = (JetRptCTHdLabelField) simpleLogic.createField(JetRptCTHdLabelField.class, "", 0);

		field.setEditable();
		field.isXheader.set(isXheader);
		field.depth.set(depth);
		field.index.set(index);
		field.text.set(text);

		field.width.setUnitValue(4800);
		field.height.setUnitValue(1037);

		return field;
	}

	private void setAggFieldHVAlignmentFormat(JetRptCTAggField field, DataSet dataset, CTSumFldInfo info, JetRptCTCrossTab crosstab)
	{
		String format = (String) info.getProperty("Format");
		String valign = (String) info.getProperty("VerticalAlignment");
		String halign = (String) info.getProperty("HorizontalAlignment");
		// Defaults are looked up only when at least one of format, vertical or horizontal
		// alignment is missing, and only the missing or empty ones are replaced, so values already
		// in the info are kept.
		if (format == null || valign == null || halign == null)
		{
			try
			{
				if (info != null && dataset != null)
				{
					String mappingName = "";
					// Version holds V_Server, so the mapping name comes from the business-logic
					// column when one is set, and from the relative field otherwise.
					if ((Version & CrosstabLogicImpl.V_Server) != 0)
					{
						if (info.get_blColumnName() != null && !info.get_blColumnName().equals(""))
							mappingName = getMappingName(info.get_blColumnName(), crosstab);
						else
							mappingName = info.get_relativeField();
					} else if ((Version & CrosstabLogicImpl.V_Designer) != 0)
					{
						mappingName = info.get_relativeField();
					}

					// An aggregate function found on the crosstab for the business-logic column
					// takes precedence over the one stored in the info.
					String aggFunction = getAggFunction(info.get_blColumnName(), crosstab);
					if (aggFunction == null)
						aggFunction = info.get_aggFunc();
					// Without a dataset or a mapping name there is nothing to derive defaults
					// from, so the values stay as read.
					if (dataset != null && !mappingName.equals(""))
					{
						if (halign == null || halign.equals(""))
							halign = ObjectLogicFactory.getDataSetLogic().getDefaultHAlignment(dataset, mappingName, aggFunction);
						if (valign == null || valign.equals(""))
							valign = ObjectLogicFactory.getDataSetLogic().getDefaultVAlignment(dataset, mappingName, aggFunction);
						if (format == null || format.equals(""))
							format = ObjectLogicFactory.getDataSetLogic().getDefaultFormat(dataset, mappingName, aggFunction);
					}
				}

			} catch (Exception ex)
			{
				if (halign == null || halign.equals(""))
					halign = "Right";
			}
		}
		field.format.set(format);
		field.VAlignment.setUnitValue(valign);
		field.HAlignment.setUnitValue(halign);
	}

	private JetRptCTAggSpecialField createAggSpecialField(int xDepth, int yDepth, int index, CTSpecialFldInfo si, DataSet dataset)
	{
		SimpleComponentLogic simpleLogic = ObjectLogicFactory.getSimpleComponentLogic();

		JetRptCTAggSpecialField field = (JetRptCTAggSpecialField) simpleLogic.createField(JetRptCTAggSpecialField.class, "", 0);

		field.setEditable();
		field.xdepth.set(xDepth);
		field.ydepth.set(yDepth);
		field.index.set(index);

		field.type.set(si.get_type());
		field.function.set(si.get_function());
		field.breakBy.set(si.get_breakBy());
		field.refer.set(si.get_refer());
		field.referIndex.set(si.get_referIndex());

		field.isXheader.set(si.get_isX());

		return field;
	}

	/**
	 * Only non-blank string values from the info are applied, so non-string entries and empty
	 * strings never overwrite the field's defaults.
	 */
	private JetRptCTAggField createAggField(int xDepth, int yDepth, int index, CTSumFldInfo info, DataSet dataset)
	{
		SimpleComponentLogic simpleLogic = ObjectLogicFactory.getSimpleComponentLogic();

		JetRptCTAggField field = (JetRptCTAggField) simpleLogic.createField(JetRptCTAggField.class, "", 0);

		field.setEditable();
		field.xdepth.set(xDepth);
		field.ydepth.set(yDepth);
		field.index.set(index);

		if (info != null)
		{
			Vector keys = getCatalogDefinedPropertyKeys();
			Hashtable properties = info.getProperties();

			for (int i = 0; i < keys.size(); i++)
			{
				String key = (String) keys.get(i);
				if (properties.containsKey(key))
				{
					JetProperty dest = field.nameToProperty(key);
					Object prop = properties.get(key);
					
					// only non-blank string values are copied
					if (dest != null && prop != null && prop instanceof String)
					{
						String value = (String) prop;
						if (value.trim().length() > 0)
							dest.setUnitValue(value);
					}
				}
			}
		}

		return field;
	}

	/**
	 * Subtotals are the header text fields of the chosen axis with depth other than 0; the exact
	 * class is matched, so subclasses of the text field are not changed.
	 */
	@Override
	public JetRptCTCrossTab setSuppressAllSubTotal(JetRptCTCrossTab crosstab, boolean isXHeader, boolean isSuppress)
	{
		Vector children = crosstab.getChildren();
		for (int i = 0; i < children.size(); i++)
		{
			Object child = children.elementAt(i);
			if (JetRptCTHdTextField.class == child.getClass())
			{
				JetRptCTHdTextField ctText = (JetRptCTHdTextField) child;
				if (isXHeader)
				{
					if (ctText.isXheader.get() && ctText.depth.get() != 0)
						ctText.suppressAggreate.set(isSuppress);
				} else
				{
					if (!ctText.isXheader.get() && ctText.depth.get() != 0)
						ctText.suppressAggreate.set(isSuppress);
				}
			}
		}
		return crosstab;
	}

	/**
	 * The grand total is the depth-0 header text field of the chosen axis; the loop stops at the
	 * first match, so only that one field changes.
	 */
	@Override
	public JetRptCTCrossTab setSuppressGroundTotal(JetRptCTCrossTab crosstab, boolean isXHeader, boolean isSuppress)
	{
		Vector children = crosstab.getChildren();
		for (int i = 0; i < children.size(); i++)
		{
			Object child = children.elementAt(i);
			if (JetRptCTHdTextField.class == child.getClass())
			{
				JetRptCTHdTextField ctText = (JetRptCTHdTextField) child;
				if (isXHeader)
				{
					if (ctText.isXheader.get() && ctText.depth.get() == 0)
					{
						ctText.suppressAggreate.set(isSuppress);
						break;
					}
				} else
				{
					if (!ctText.isXheader.get() && ctText.depth.get() == 0)
					{
						ctText.suppressAggreate.set(isSuppress);
						break;
					}
				}
			}
		}
		return crosstab;
	}

	/**
	 * An inherited style takes precedence and uses the style list of the crosstab's parent;
	 * otherwise the style file is applied only when a CSS name is set, is not "None*.css", and the
	 * style list is non-empty.
	 */
	private void applyStyle(JetRptCTCrossTab parent, Vector objs, Vector styleFile)
	{
		String stl = ObjectLogicFactory.getViewLogic().getCSSFileName(parent);
		if (ObjectLogicFactory.getViewLogic().isStyleInherit(parent))
		{
			Vector styleList = ObjectLogicFactory.getViewLogic().getStyleNameList((JetRptObject) parent.getParent());
			for (int ii = 0; ii < objs.size(); ii++)
			{
				ObjectLogicFactory.getViewLogic().applyStyle(objs.elementAt(ii), styleList, true);
			}
		} else if (stl != null && stl.trim().length() != 0 && !stl.equals("None*.css") && (styleFile != null) && (styleFile.size() > 0))
		{
			for (int ii = 0; ii < objs.size(); ii++)
			{
				ObjectLogicFactory.getViewLogic().applyStyle(objs.elementAt(ii), styleFile, true);
			}
		}
	}

	/**
	 * True when any row or column header has a title or any summary has a label; null and empty
	 * strings both count as no name.
	 */
	private boolean hasDisplayName(CrosstableInfo ctInfo)
	{

		Vector newRowInfo = ctInfo.getRowFldInfos();
		Vector newColInfo = ctInfo.getColumnFldInfos();
		Vector newSumInfo = ctInfo.getSummaryFldInfos();
		for (int i = 0; i < newRowInfo.size(); i++)
		{
			CTHdFldInfo inf = (CTHdFldInfo) newRowInfo.get(i);
			if (inf.get_title() != null && inf.get_title().length() > 0)
				return true;
		}
		for (int i = 0; i < newColInfo.size(); i++)
		{
			CTHdFldInfo inf = (CTHdFldInfo) newColInfo.get(i);
			if (inf.get_title() != null && inf.get_title().length() > 0)
				return true;
		}
		for (int i = 0; i < newSumInfo.size(); i++)
		{
			CTSumFldInfo inf = (CTSumFldInfo) newSumInfo.get(i);
			if (inf.get_label() != null && inf.get_label().length() > 0)
				return true;
		}
		return false;
	}

	/**
	 * Same test as hasDisplayName, restricted to summary labels.
	 */
	private boolean summaryHasDisplayName(CrosstableInfo ctInfo)
	{

		Vector newSumInfo = ctInfo.getSummaryFldInfos();
		for (int i = 0; i < newSumInfo.size(); i++)
		{
			CTSumFldInfo inf = (CTSumFldInfo) newSumInfo.get(i);
			if (inf.get_label() != null && inf.get_label().length() > 0)
				return true;
		}
		return false;
	}

	/**
	 * Same test restricted to column header titles.
	 */
	private boolean columnHasDisplayName(CrosstableInfo ctInfo)
	{

		Vector newColInfo = ctInfo.getColumnFldInfos();
		for (int i = 0; i < newColInfo.size(); i++)
		{
			CTHdFldInfo inf = (CTHdFldInfo) newColInfo.get(i);
			if (inf.get_title() != null && inf.get_title().length() > 0)
				return true;
		}

		return false;
	}

	/**
	 * Same test restricted to row header titles.
	 */
	private boolean rowHasDisplayName(CrosstableInfo ctInfo)
	{
		Vector newRowInfo = ctInfo.getRowFldInfos();
		for (int i = 0; i < newRowInfo.size(); i++)
		{
			CTHdFldInfo inf = (CTHdFldInfo) newRowInfo.get(i);
			if (inf.get_title() != null && inf.get_title().length() > 0)
				return true;
		}
		return false;
	}

	/**
	 * A crosstab is cubeable only when it has its own dataset rather than an inherited one, and no
	 * child is a typed filter expression.
	 */
	@Override
	public boolean IsCubeableCrosstab(JetRptCTCrossTab crosstab)
	{
		if (crosstab.dataInherit.get() || crosstab.dataSet.getObject() == null)
			return false;

		Vector children = crosstab.getChildren();
		for (int i = 0; i < children.size(); i++)
		{
			Object object = children.get(i);
			if (object instanceof JetRptTypedFilterExpression)
				return false;
		}
		return true;
	}

}
