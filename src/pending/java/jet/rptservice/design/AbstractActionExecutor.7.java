package jet.rptservice.design;

import chart.ChartDefinition;
import chart.properties.ChartPlatformProperties;

import guitools.toolkit.Unit;
import java.util.Hashtable;
import java.util.Vector;

import jet.connect.DbColDesc;
import jet.controls.JetContainable;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.IExpression;
import jet.report.JRObjectTemplate;
import jet.report.JRUnSupportedSpecialTypeException;
import jet.report.JetRptCTHdDBField;
import jet.report.JetRptDataContainer;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptObject;
import jet.report.JetRptSectionObject;
import jet.report.JetRptSectionPageFooter;
import jet.report.JetRptSectionPageHeader;
import jet.report.JetRptSystemField;
import jet.report.chart.JetRptChartPlatform;
import jet.reportLogic.action.ActionException;
import jet.reportLogic.builder.CreateChartActionBuilder;
import jet.reportLogic.builder.CreateSectionObjActionBuilder;
import jet.reportLogic.builder.EditPropertyActionBuilder;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.GroupInfo;
import jet.reportLogic.objectInfo.IExpressionInfo;
import jet.reportLogic.objectInfo.MultiCompPropsParamInfo;
import jet.reportLogic.objectInfo.SectionObjectInfo;
import jet.reportLogic.objectInfo.TransferChartObjectInfo;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.service.ActionManagerForService;
import jet.reportLogic.service.EditObjectPropertyService;
import jet.reportLogic.service.EditObjectService;
import jet.reportLogic.service.InsertObjectService;
import jet.reportset.DataSet;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.rptservice.api.IDataSourceInfo;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.api.infocenter.IReportViewCenter;
import jet.rptservice.exception.JRSInvalidParameterException;
import jet.rptservice.util.ReportTools;
import jet.rptservice.util.Tools;
import jet.universe.JetUQueriable;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.DataElementInfo;
import jet.universe.businesslogic.JBusinessLogic;
import jet.util.JStringToolKit;
import jet.util.ReportFormat;

public abstract class AbstractActionExecutor{
	/**
	 * These services are static and shared by every executor instance.
	 */
	private static InsertObjectService insertService;
	protected static EditObjectService editService;
	protected static EditObjectPropertyService editPropService;

	protected ActionManagerForService am = null;

	protected IReportViewCenter rptViewCenter = null;
	protected Hashtable props = null;
	protected JetRptReport report = null;
	protected JetRptReport view = null;
	
	protected int actionEnv = 0;

	/**
	 * Record inserting information.
	 */
	private class InsertingInfo
	{
		boolean isFlowAction = false;
		int index;
		int offset;
		int lineType;
	}
	
	/**
     * Record information for increasing container
     */
	private class IncreasingContainerInfo
	{
		boolean isIncContainer = true;
		boolean autoResetPage = false;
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

		// The security name goes only on a dataset that differs from the container's current one.
		if (ndataset != null && !ndataset.equals(oDataset))
		{
			((JetRptDataSet) ndataset).secuName.set(secuName);
		}
		
		boolean binddata = bindNewData(getBindDataContainer(comp), ndataset, oDataset);

		// The x and y values are required, since Integer.parseInt throws NumberFormatException on
		// null or non-numeric text.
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
		
		chart.getPaper().resetDefault(chart);
		
		
		// The property edit runs after the paper reset, so the supplied values come after the
		// defaults.
		if(chartProps != null)
		{
			EditPropertyActionBuilder pbuilder = new EditPropertyActionBuilder(this.report, chart, chartProps, new Hashtable());
			
			pbuilder.build().doAction();
		}
		
		Vector objs = new Vector();
		objs.add(chart);
		boolean isURL = Tools.parseBoolean(sURL, false);
		// A stylesheet is applied only when the style is not inherited; style_inherit defaults to
		// false.
		if(!inhertStl) //support for inheriting style
			editPropService.applyCSS(null, null, objs, cssFileName ,isURL,rptViewCenter);
		
		// The chart is resized only when both width and height are given; otherwise the -1
		// placeholders above are never used.
		if (sWidth != null && sHeight != null)
		{
			resizeChartComponent(chart,Unit.convertPixelToUnit(iWidth), Unit.convertPixelToUnit(iHeight));
		}
		
		this.bindData(chart, ndataset, binddata);
		
		if (((comp instanceof JetRptSectionPageHeader)
				|| comp instanceof JetRptSectionPageFooter)
				&& !binddata)
		{
			//在pageheader/footer中创建dataComponent时且不需要重新更新数据时，有必要将其inheritBinding设为false.
			chart.dataInherit.set(false);
			// Without a rebinding, the chart has to be pinned to the container's existing dataset,
			// so a missing old dataset is rejected.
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
		// A positioned insert uses the index and the x/y converted to units. A flow insert ignores
		// x/y and places the chart by offset and line type, each wrapped in a one-element vector.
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
	
	private void resizeChartComponent(JetRptChartPlatform chart,int newWidth,int newHeight){
		int width,height,x,y;
		Vector children = chart.getChildren();
		double xPercentage ;
		double yPercentage ;
		// Both ratios come from the chart's size before the resize at the end of this method, so
		// every child is scaled against the old bounds.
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
				
				// A ratio of exactly 1 leaves that axis as it was; any other ratio scales both
				// position and size, using its absolute value when negative, and the int cast
				// truncates. For example, a chart 400 units wide resized to 200 gives 0.5, so a
				// child at x 100 with width 80 becomes x 50 with width 40.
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
				// Positions and sizes are kept in units here, but reshape takes pixels, so each
				// value is converted back.
				t.reshape(Unit.convertUnitToPixel(x), Unit.convertUnitToPixel(y), Unit.convertUnitToPixel(width), Unit.convertUnitToPixel(height));
			}

		}
		
		// The chart itself is resized only after all its children have been reshaped.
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
		
		DataSetInfo datasetinfo = processDataSourceInfo(comp, true);
		DataSet oDataset = datasetinfo.odataset;
		DataSet ndataset = datasetinfo.ndataset;
		
		int ix = Integer.parseInt(sX);
		int iy = Integer.parseInt(sY);
		
		boolean binddata = bindNewData(getBindDataContainer(comp), ndataset, oDataset);
		// When new data is bound, the section object gets the new dataset, stops inheriting and
		// takes the security name; otherwise it keeps the container's dataset.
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
		// The pre-expression and the component title are both treated as modified unless the
		// request says "false".
		boolean modify = Tools.parseBoolean(sModifyPreExp, true);
		DisplayFieldInfo titleInfo = (DisplayFieldInfo)props.get("component_title_information");
		String modifyCTitle = (String)props.get("modify_component_title");
		
		JetRptObject comp = (JetRptObject) this.view.nameToObject(compName);
		
		if (!(comp instanceof JetRptChartPlatform))
		{
			throw new JRSInvalidParameterException(250004, new String[] { compName }, null);
		}

		boolean isURL = Tools.parseBoolean(sURL, false);
		// Without supplied properties, the chart's current ones are reused. Its value properties
		// are cleared in either case.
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
		newChartInfo.setTitleObjInfoUpdated(Tools.parseBoolean(modifyCTitle, true));
			
		return editService.formatChart(this.am, this.report, comp, newChartInfo, preExp,modify,rptViewCenter);

	}
	
	/**
	 * The undo and redo stacks belong to the action manager; these methods only return its result
	 * records.
	 */
	private Vector undo()
	{
		Vector rstinfos = this.am.undoActionForRstInfo();
		return rstinfos;
	}
    
	private Vector redo()
	{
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
		
		// Missing maps become empty ones, so the services below never receive null.
		if(render_properties == null) render_properties = new Hashtable();
		if(render_marks == null) render_marks = new Hashtable();
		if(renderChangeByFlag == null) renderChangeByFlag = new Hashtable();
		if(properties == null ) properties = new Hashtable();
		if(marks == null) marks = new Hashtable();
		if(changeByFlag == null) changeByFlag = new Hashtable();
		
		// When a system field's type changes, its format is reset to the first format available
		// for the new type. An unsupported type, or one with no formats, gets an empty string, and
		// the format is marked false.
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
		
		// In action environment 1, containers are not enlarged unless the request asks for it;
		// elsewhere enlarging is the default.
		if(this.actionEnv == 1 && sEnlargeP == null) {
			sEnlargeP = "false";
		}
		boolean enlarge = Tools.parseBoolean(sEnlargeP, true);
		Vector objs = new Vector();
		objs.add(o);
		Vector vComps = null; 
		// A render_type means the render type changes together with the properties; without one,
		// only the properties are edited.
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
			
		// Drilling applies only to group panels and crosstab header fields; any other source gives
		// null.
		if (!(fromObj instanceof JetRptGroupPanel || fromObj instanceof JetRptCTHdDBField))
		{
			return null;
		}

		String mappingName = null;
		String BLName = drillDestName;
		JetRptDataSet dataset = (JetRptDataSet) ReportTools.getDataSet(fromObj);

		if (fromObj instanceof JetRptGroupPanel)
		{
			vComp = editService.drillGroupToOther(am, this.report, fromObj, mappingName, BLName,rptViewCenter);
		}
		else
		{
			JetRptCTHdDBField field = (JetRptCTHdDBField) fromObj;
			DataElementInfo refData = (DataElementInfo) this.getRefDataElement(dataset, BLName);
			// This local props hides the request's props field for the rest of this branch.
			Hashtable props = getCatalogProperties(dataset, refData.getRefMappingName(), null);
			vComp = editService.drillCTColumnToOther(am, this.report, comp, field.isXheader.get(), field.depth.get(), "",
												mappingName, BLName, props, null, rptViewCenter);
		}

		return vComp;
	}
	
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

		// Business types 1 and 2 map to resource types 1 and 2; any other type gives 0, and the
		// search below then finds no business logic.
		int dataresourcetype = 0;
		if (this.getBusinessType() == 1)
			dataresourcetype = 1;
		if (this.getBusinessType() == 2)
			dataresourcetype = 2;
		datasourceinfo.setDataResourceType(dataresourcetype);

		String[] paras = JStringToolKit.splitString(datasetBlName, ".");
		// Fewer than three dot-separated parts cannot name a source, a query and a business logic,
		// so null is returned. For example, "ds.q.bl" splits into ds, q and bl.
		if(paras.length < 3){
			return null;
		}

		// With more than three parts, some name holds dots of its own, so the split can't be
		// trusted. Every data source and query is searched for a joined "source.query.logic" name
		// equal to the input, and both loops stop at the first match. If nothing matches, the
		// result carries only the resource type and its names stay null.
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
			datasourceinfo.setDataSourceName(paras[0]);
			datasourceinfo.setQueryName(paras[1]);
			datasourceinfo.setBLName(paras[2]);
		}
		return datasourceinfo;
	}

	/**
	 * Holding old/new dataset information.
	 */
	private class DataSetInfo
	{
		DataSet odataset, ndataset;

		boolean nIsBL;
	}
}
