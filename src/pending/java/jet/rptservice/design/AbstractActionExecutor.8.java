package jet.rptservice.design;

import guitools.toolkit.Unit;

import java.awt.Font;
import java.util.Hashtable;
import java.util.Vector;
import jet.controls.JetContainable;
import jet.naming.EnumerationConstant;
import jet.report.JRObjectTemplate;
import jet.report.JetRptContainer;
import jet.report.JetRptDBField;
import jet.report.JetRptDataContainer;
import jet.report.JetRptField;
import jet.report.JetRptObject;
import jet.report.JetRptPagePanel;
import jet.report.JetRptPicture;
import jet.report.JetRptReportBody;
import jet.report.JetRptSectionObject;
import jet.report.JetRptSectionPagePanel;
import jet.report.JetRptTextBox;
import jet.report.JetRptTextField;
import jet.report.onTheFlyFormula.JetRptFlyMeasure;
import jet.report.table.JetRptTableCell;
import jet.report.tabular.JetRptTabularCell;
import jet.reportLogic.action.ActionException;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.IExpressionInfo;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.objectLogic.SimpleComponentLogic;
import jet.reportLogic.service.ActionManagerForService;
import jet.reportLogic.service.InsertObjectService;
import jet.reportset.DataSet;
import jet.reportset.JetRptReport;
import jet.rptservice.api.IDataSourceInfo;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.api.infocenter.IReportViewCenter;
import jet.rptservice.exception.JRSCanNotInsertDataException;
import jet.rptservice.exception.JRSInvalidParameterException;
import jet.rptservice.util.ReportTools;
import jet.rptservice.util.Tools;
import jet.universe.JetUResourceEntity;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.DataElementInfo;
import jet.universe.businesslogic.MeasureInfo;
import jet.util.FontSets;
import jet.util.IntVector;
import jet.util.TextBreaker;

public abstract class AbstractActionExecutor {
	
	private static InsertObjectService insertService = null;
	protected ActionManagerForService am = null;
	protected IReportViewCenter rptViewCenter = null;
	protected Hashtable props = null;
	protected JetRptReport report = null;
	protected JetRptReport view = null;
	protected int actionEnv = 0;

	private class DataSetInfo{
		DataSet odataset;
		DataSet ndataset;
		boolean nIsBL;
	}

	/**
	 * The data source comes from "datasource_info", or is looked up by "dhtml_view", falling back
	 * to "bl_name". With no data source the new dataset is the parent's current one.
	 * "modify_pre_expression" defaults to true when absent.
	 */
	private DataSetInfo processDataSourceInfo(JetRptObject parentObj, boolean isSelfBoundNewData)
		throws JRScheduleException {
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
		if (datasourceinfo != null) {
			// Self-bound new data skips this check; otherwise a refused insert throws
			// JRSCanNotInsertDataException.
			if (!isSelfBoundNewData && !canInsertData(oDataset, datasourceinfo, parentObj))
				throw new JRSCanNotInsertDataException();
			IExpressionInfo preExp = (IExpressionInfo) props.get("pre_expression");
			String sModifyPreExp = (String) props.get("modify_pre_expression");
			boolean modifyPreExp = Tools.parseBoolean(sModifyPreExp, true);
			if (modifyPreExp)
				ndataset = processDataSet(oDataset, datasourceinfo, preExp, actionEnv);
		}
		datasetinfo.odataset = oDataset;
		datasetinfo.ndataset = ndataset;
		// Any non-zero resource type counts as BL; a null dataset counts as not BL.
		datasetinfo.nIsBL = ndataset == null ? false : ndataset.getDataResourceType() != 0;
		return datasetinfo;
	}

	/**
	 * Inserts one data field for the first entry of field_names, plus a label with its display
	 * name. Needs field_names to be non-empty, and needs position_x and position_y to be integer
	 * strings, because parseInt throws on null or non-numeric text.
	 */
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
		DataSetInfo datasetinfo = processDataSourceInfo(comp, false);
		DataSet odataset = datasetinfo.odataset;
		DataSet ndataset = datasetinfo.ndataset;
		
		//处理大量插入的问题
		InsertingInfo inserting = isInsertAsFlowAction(comp);
		//标题组件
		JetRptObject titleParent = null;
		if (titleComp != null)
			titleParent = (JetRptObject) view.nameToObject(titleComp);

		String[] mappingName = new  String[fieldNames.length];
		String[] blName = new String[fieldNames.length];
		// For a BL dataset, fields are referenced by BL column name with an empty mapping name.
		// Otherwise the given names are mapping names and every blName stays null, so
		// createDBField looks the names up by mapping name.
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
		JetRptObject o = null;
		if (comp instanceof JetRptTableCell) {
			// The layout direction follows the horizontal flag of the enclosing table or section
			// object. Every other container is treated as vertical.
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
			// With horizontal layout (v false), x moves to the right edge of the rightmost child
			// and y to the bottom edge of the lowest child. For example, a child at x=1000 with
			// width 2000 gives x=3000. With vertical layout, the converted request position is
			// kept.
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
		JetRptDBField field = createDBField(ndataset,mappingName[0],blName[0]);
		field.x.setUnitValue(nx);
		field.y.setUnitValue(ny);
		DataElementInfo refData = (DataElementInfo)getRefDataElement(ndataset,fieldNames[0]);
		setFieldStyle(ndataset,refData,field);
		
		field.position.set(position_value);
		setProperties(field, fieldProps, null);
		
		String title = refData.getDisplayName();
		JetRptTextField label =
			simpleComponentLogic.createTextField(
				title);
		// Provisional size; the width is replaced below by the measured text width.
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
		// Style is built from the label's bold and italic flags so measurement uses the font the
		// label renders with.
		int fontStyle = (label.bold.booleanValue()? Font.BOLD : Font.PLAIN) | (label.italic.booleanValue() ? Font.ITALIC : Font.PLAIN);
		Font labelFont =
			FontSets.getFont(
					label.fontName.get(),
					fontStyle,
				   label.fontSize.getUnit(), Unit.getResolution());
		// Label width is the measured text width in units, plus left and right padding, plus one
		// border width for each side whose border key is not "None".
		int labelWidth = TextBreaker.charsWidth(title, labelFont, false);
		labelWidth = Unit.convertPixelToUnit(labelWidth,Unit.getResolution());
		labelWidth += label.leftPadding.getUnit() + label.rightPadding.getUnit();
		if(label.left.getCurKey() != "None") labelWidth+= label.borderWidth.getUnit();
		if(label.right.getCurKey() != "None") labelWidth+= label.borderWidth.getUnit();
		label.width.setUnitValue(labelWidth);
		parents.add(comp);
		fields.add(field);
		// The binding decision is made against the container above comp's bound container before
		// insertion. It is applied at the end, after the view has changed.
		boolean binddata=bindNewData(getBindDataContainer((JetRptObject)getBindDataContainer(comp).getParent()),ndataset,odataset);
		IncreasingContainerInfo incinfo = getIncreasingContainerInfo();
		Vector vComp = null;
		if(!inserting.isFlowAction){
			IntVector vIndex = new IntVector();
			IntVector vX = new IntVector();
			IntVector vY = new IntVector();
			vIndex.addElement(inserting.index);
			vX.addElement(0);
			vY.addElement(0);
			if(titleParent != null) {
				// When the title goes in the same container, label and field are inserted together
				// as one grouped vector, with the field placed 300 units past the label's right
				// edge.
				if(titleParent == comp){
					fields.remove(field);
					//标题与数据在同一容器内，用一个vector组合在一起
					int fieldX = label.x.getUnit() + label.width.getUnit() + 300;
					field.x.setUnitValue(fieldX);
					Vector eles = new Vector();
					eles.add(label);
					eles.add(field);
					fields.add(eles);
				}
				else{
					// A separate title parent gets its own entry in parents, fields, vIndex, vX
					// and vY. These vectors are read in parallel, one entry per parent.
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
		bcontainer = getBindDataContainer((JetRptObject)view.nameToObject(comp.getInstName()));
		bindData(bcontainer,ndataset,binddata);
		return vComp;
	}
	
	private void setFieldStyle(DataSet dataset,DataElementInfo element,JetRptField field){
		String func = null;
		// The aggregate function, if any, is passed to the style logic; other element kinds pass
		// null.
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
		if (comp instanceof JetContainable) {
		} else {
			throw new JRSInvalidParameterException();
		}
		//处理大量插入的问题
		InsertingInfo inserting = isInsertAsFlowAction(comp);
		Vector parents = new Vector();
		Vector objs = new Vector();
		if (datasourceName != null && fInfo != null) {
			JetUResourceEntity en = null;
			String funcstr = null;
			for (DisplayFieldInfo f : fInfo) {
				if (f.getFieldName() != null) {
					// The resource is looked up in the database named by dhtml_view.
					en = getUniverse().getDatabase(datasourceName).getResourceByName(
							f.getFieldName());
				}
				fillFieldInfo(f, en, funcstr);
			}

		}
		IncreasingContainerInfo incinfo = getIncreasingContainerInfo();
		Vector vComp = null;
		if(!inserting.isFlowAction){
			IntVector vIndex = new IntVector();
			IntVector vX = new IntVector();
			IntVector vY = new IntVector();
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
			// In flow mode all titles and fields go as one grouped vector under a single parent
			// with one offset and line type.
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
	 * Returns 1 for a report body on a non-section page and 0 in every other case, including when
	 * no page is found.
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
	
	private boolean isFlowContainer(JetRptObject obj){
		return obj instanceof JetRptTableCell || 
				obj instanceof JetRptTabularCell || 
				obj instanceof JetRptReportBody || 
				obj instanceof JetRptTextBox;
	}
	/**
	 * Flow insertion uses offset and lineType; index-based insertion uses index.
	 */
	private class InsertingInfo{
		boolean isFlowAction = false;
		int index;
		int offset;
		int lineType;
	}
	/**
	 * Index rules: a given index always wins over a given offset, and a parent that is not a flow
	 * container always forces index-based insertion. A missing offset or line type becomes 0. A
	 * missing index comes from getInsertingIndex. Non-numeric values throw NumberFormatException.
	 */
	private InsertingInfo isInsertAsFlowAction(JetRptObject parent){
		//DHTML提供的位置信息
		String sIndex = (String) props.get("index");
		String sOffset = (String) props.get("offset");
		String sLineType = (String) props.get("insert_as_new_line_type");
		boolean flowAction = false;
		int index = (sIndex == null)? getInsertingIndex(parent):Integer.parseInt(sIndex);
		int offset = sOffset == null? 0: Integer.parseInt(sOffset);
		int lineType = sLineType == null? 0: Integer.parseInt(sLineType);
		//如果指定了offset，则认为flowaction
		if(sOffset != null) flowAction = true;
		//如果指定了index，则认为非flowaction
		if(sIndex != null) flowAction = false;
		//如果父容器不是flow支持的类型
		if(!isFlowContainer(parent)) flowAction = false;
		InsertingInfo info = new InsertingInfo();
		info.isFlowAction = flowAction;
		info.index = index;
		info.offset = offset;
		info.lineType = lineType;
		return info;
	}
	private class IncreasingContainerInfo{
		boolean isIncContainer = true;
		boolean autoResetPage = false;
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
		if(oAutoSetPage instanceof String){
			autoSetPage = Tools.parseBoolean((String)oAutoSetPage,false);
		}else if(oAutoSetPage instanceof Boolean)
			autoSetPage = ((Boolean)oAutoSetPage).booleanValue();
		info.autoResetPage = autoSetPage;
		return info;
	}
	/**
	 * The parent must be a JetRptContainer or JetRptDataContainer, else
	 * JRSInvalidParameterException is thrown. A missing position or size defaults to 0.
	 */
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
		
		if (comp instanceof JetRptContainer
			|| comp instanceof JetRptDataContainer) {
			
		} else {
			throw new JRSInvalidParameterException();
		}
		
		//处理大量插入的问题
		InsertingInfo inserting = isInsertAsFlowAction(comp);
		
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
			// An index of -1 on the report body of a non-section page becomes the last child's
			// position (size 1 less; three children give 2). Otherwise -1 is passed through
			// unchanged.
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
	 * A non-blank mapping name resolves the column directly; otherwise the BL element is used. An
	 * unresolved column leaves the SQL type at 0 and so creates field type 0.
	 */
	private JetRptDBField createDBField(DataSet dataset, String mappingName, String blColumnName) {
		SimpleComponentLogic simpleComponentLogic = ObjectLogicFactory.getSimpleComponentLogic();
		JetUResourceEntity en = null;
		int sqltype = 0;
		if (mappingName != null && mappingName.trim().length() != 0) {
			en = (JetUResourceEntity) dataset.getResourceByName(mappingName);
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
	 * Returns 0 when no resource entity is found. For an on-the-fly measure the aggregate function
	 * can change the result type.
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
	 * A null element gives null without touching the dataset.
	 */
	private JetUResourceEntity getResourceEntity(DataSet dataset, DataElementInfo element) {
		if (element == null)
			return null;
		return getResourceEntity(dataset.getCurrentUniverse(), dataset.getDataSourceName(), dataset.getQueryName(),
				dataset.getBlName(), dataset.getDataResourceType(), element);
	}
}
