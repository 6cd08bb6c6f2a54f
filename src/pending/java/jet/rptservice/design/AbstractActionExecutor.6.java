package jet.rptservice.design;

import chart.ChartDefinition;
import com.mirevo.util.JRLog;

import guitools.toolkit.Unit;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import jet.connect.DbValue;
import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.IExpression;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptDataContainer;
import jet.report.JetRptDetailPanel;
import jet.report.JetRptObject;
import jet.report.JetRptPageFooterPanel;
import jet.report.JetRptPageHeaderPanel;
import jet.report.JetRptSectionObject;
import jet.report.JetRptSectionPageFooter;
import jet.report.JetRptSectionPageHeader;
import jet.report.JetRptSortContainer;
import jet.report.chart.JetRptChartPlatform;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableColumn;
import jet.report.table.JetRptTableRowObject;
import jet.report.tabular.JetRptTabular;
import jet.reportLogic.action.ActionException;
import jet.reportLogic.action.ActionResultInfo;
import jet.reportLogic.builder.CreateCrossTabActionBuilder;
import jet.reportLogic.objectInfo.CTHdFldInfo;
import jet.reportLogic.objectInfo.CTSumFldInfo;
import jet.reportLogic.objectInfo.CrosstableInfo;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.GroupInfo;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.objectLogic.TabularLogic;
import jet.reportLogic.service.ActionManagerForService;
import jet.reportLogic.service.CreateObjectService;
import jet.reportLogic.service.EditObjectPropertyService;
import jet.reportLogic.service.EditObjectService;
import jet.reportLogic.service.InsertObjectService;
import jet.reportset.DataSet;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.api.infocenter.IReportViewCenter;
import jet.rptservice.engine.infocenter.GoToInfoCenter;
import jet.rptservice.exception.JRSInvalidParameterException;
import jet.rptservice.util.ReportTools;
import jet.rptservice.util.Tools;
import jet.universe.businesslogic.DataElementInfo;
import jet.universe.businesslogic.MeasureInfo;

/**
 * Base for report design actions. Each action reads its inputs from props by string key, looks
 * components up by name in view, and applies the edit against report. The service fields are
 * static, so every executor shares them.
 */
public abstract class AbstractActionExecutor {
	private static CreateObjectService creatService;
	protected static EditObjectService editService;
	private static InsertObjectService insertService;
	protected static EditObjectPropertyService editPropService;
	protected ActionManagerForService am = null;
	protected IReportViewCenter rptViewCenter = null;
	protected Hashtable props = null;
	protected JetRptReport report = null;
	protected JetRptReport view = null;

	private class DataSetInfo
	{
		DataSet odataset;
		DataSet ndataset;
		boolean nIsBL;
	}

	private class InsertingInfo
	{
		boolean isFlowAction = false;
		int index;
		int offset;
		int lineType;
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
		if (comp == null)
			throw new JRSInvalidParameterException(250004,
					new String[] { " comp name:" + compName }, null);
		int iSize = Integer.parseInt(size);
		// A missing auto_resize_children flag means children are resized.
		boolean bResizeChildren = resizeChilren == null ? true : resizeChilren.booleanValue();
		
		IncreasingContainerInfo incinfo = getIncreasingContainerInfo();
		
		Vector vComp = null;
		// A column index wins over a row index. If neither is given, nothing is resized and null
		// is returned.
		if (sColIndex != null)
		// resize column width
		{
			int colIndex = Integer.parseInt(sColIndex);

			JetRptTableColumn col = comp.getTableColumn(colIndex);
			if (col == null)
				throw new JRSInvalidParameterException(250004,
						new String[] { " column index:" + colIndex }, null);
			// The size arrives in pixels and is converted to report units before resizing. Only
			// the column path passes autoResetPage.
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
		// This local table shadows the props field. The only key is the display-name property, so
		// only the sheet name changes.
		Hashtable props = new Hashtable();
		Hashtable marks = new Hashtable();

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
		
		// Toggles the orientation: a horizontal table becomes vertical and the reverse.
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

			// An absent properties table becomes empty so the converted chart still goes through
			// the property edit.
			if (objProps == null) {
				objProps = new Hashtable();
			}

			IncreasingContainerInfo info = getIncreasingContainerInfo();
			v = (Vector<ActionResultInfo>) editPropService.editObjectProperties(am, report, convertedObj, objProps, new Hashtable(),
					info.isIncContainer, rptViewCenter);
			// Results of the conversion and the property edit are returned as one vector.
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
		// The crosstab takes the chart's dataset and its inherit flag before conversion, so it
		// reads the same data the chart did.
		crosstab.setDataSet((JetRptDataSet) dataset);
		crosstab.setInheritDataSet(((JetRptChartPlatform) comp).dataInherit.get());

		return editService.convertToCorsstable(am, report, comp, crosstab,
				titleInfo, Tools.parseBoolean(modifyCTitle, true), rptViewCenter);
	}

	/**
	 * Copies catalog properties onto every row, column and summary field of the crosstab after
	 * binding it to dataset.
	 */
	private void setCrosstabDefaultProps(DataSet dataset, CrosstableInfo crosstab)
	{
		crosstab.setDataSet((JetRptDataSet) dataset);
		
		Vector cloInfo = crosstab.getColumnFldInfos();
		for (int i = 0; i < cloInfo.size(); i++)
		{
			CTHdFldInfo fld = (CTHdFldInfo) cloInfo.elementAt(i);
			String name = fld.get_fldname();
			String blClName = fld.get_blColumnName();
			Hashtable props = new Hashtable();
			DataElementInfo refData = null;
			// A non-blank business-layer column name is resolved to its element, and properties
			// are looked up by that element's mapping name. Otherwise the field name is used.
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
			// For a business-layer summary, properties are loaded only when the element is a
			// MeasureInfo, using its own aggregate function. Any other element leaves props empty
			// and sets nothing.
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
				// A plain summary field uses its own aggregate function for the lookup.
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
		// Components that do not support browse sort are rejected before the sort is applied.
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

		if (!ReportTools.supportBrowseAction(comp))
			throw new JRSInvalidParameterException();
		vComp = editService.setBrowserFilter(am, report, comp,
				rptViewCenter, exp);
		// Logs the browse filters now held by the view center, so the result of the edit can be
		// traced.
		JRLog.trace(6, "after browse filter, filter: " + rptViewCenter.getBrowseFilters());
		return vComp;

	}

	private Vector gotoRoot() throws ActionException {
		
		String compName = (String) props.get("comp_name");

		JetRptObject comp = (JetRptObject) view.nameToObject(compName);
		GoToInfoCenter center = rptViewCenter.getGotoInfoCenter();
		// Passes a null target together with single-slot arrays holding -1 and an unset value.
		return editService.goTo(am, report, comp, null, rptViewCenter, center,
				new int[] { -1 },
				new DbValue[1]);

	}

	/**
	 * Defaults: the container grows with its content and the page is not reset.
	 */
	private class IncreasingContainerInfo
	{
		boolean isIncContainer = true;
		boolean autoResetPage = false;
	}

	private Vector reset() throws ActionException, JRScheduleException {
		Vector<ActionResultInfo> vComp = null;
		String compName = (String) props.get("comp_name");
		JetObject comp = view.nameToObject(compName);
		// Only section objects and new tables can be reset. Any other component is rejected with
		// code 250003, not 250004.
		if (!(comp instanceof JetRptSectionObject)
				&& !(comp instanceof JetRptNewTable))
			throw new JRSInvalidParameterException(250003,
					new String[] { compName }, null);

		GoToInfoCenter center = rptViewCenter.getGotoInfoCenter();
		vComp = editService.resetGoTo(am, report, comp, rptViewCenter, center);

		return vComp;
	}

	/**
	 * Subclasses supply link-to-detail handling.
	 */
	protected abstract Vector LinkToDetail()
			throws ActionException;

	/**
	 * Subclasses supply report-style changes.
	 */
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
		if (!(comp instanceof JetRptDataContainer))
			throw new JRSInvalidParameterException(250004,
					new String[] { compName }, null);
		// Dataset info is resolved before the tabular is built, because binding below compares the
		// new dataset with the old one.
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
		// The style sheet is applied to the tabular before it is inserted.
		editPropService.applyCSS(null, null, objs, cssFileName, isURL, rptViewCenter);
		int index = getInsertingIndex(comp);
		// A missing width or height gives a size of 0.
		int iW = sWidth == null ? 0 : Integer.parseInt(sWidth);
		int iH = sHeight == null ? 0 : Integer.parseInt(sHeight);
		TabularLogic logic = ObjectLogicFactory.getTabularLogic();
		logic.setTotalWidth(tabula, Unit.convertPixelToUnit(iW));
		logic.setTotalHeight(tabula, Unit.convertPixelToUnit(iH));
		// Whether to bind is decided before insertion, but the binding itself happens only after
		// the tabular is in the report.
		boolean binddata = bindNewData(getBindDataContainer(comp), ndataset, oDataset);
		vComp = (Vector<ActionResultInfo>) insertService.insertTabula(am, report, comp, tabula, index,
				Unit.convertPixelToUnit(ix), Unit.convertPixelToUnit(iy),rptViewCenter);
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
		// Flow or positional insertion is decided from the parent before any data binding.
		InsertingInfo inserting = isInsertAsFlowAction(comp);
		boolean binddata = bindNewData(getBindDataContainer(comp), ndataset, oDataset);
		// When new data is bound, the crosstab uses the new dataset, does not inherit, and gets
		// the security name. Otherwise it keeps the old dataset.
		if (binddata)
		{
			info.setDataSet((JetRptDataSet) ndataset);
			info.setInheritDataSet(false);
			((JetRptDataSet)ndataset).secuName.set(secuName);
		}
		else
		{
			// Without new data, page header, page footer, section page header/footer and detail
			// panels cannot host a crosstab. They are rejected with code 250035.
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
		// The first result of the builder is taken as the created crosstab.
		JetRptCTCrossTab crosstab = (JetRptCTCrossTab)rst.elementAt(0);
		//insert crosstab to report
		IncreasingContainerInfo incinfo = getIncreasingContainerInfo();
		vComp = null;
		// Positional insertion uses the computed index and the converted x/y.
		if (!inserting.isFlowAction)
		{
			vComp = (Vector<ActionResultInfo>) insertService.insertCrosstable(am, report, comp, crosstab, inserting.index,
					Unit.convertPixelToUnit(ix), Unit.convertPixelToUnit(iy), incinfo.isIncContainer, rptViewCenter);
		}
		else
			//as push down report action
		{
			// A flow insert goes through replaceObjectsInDifferentParents. The parent, object,
			// offset and line-type vectors are parallel, each holding one entry.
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

}
