package jet.reportLogic.objectLogic;
import com.mirevo.util.JRLog;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jet.connect.DbColDesc;
import jet.controls.JetColumnName;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.groupengine.GroupConstant;
import jet.dataengine.groupengine.RangGroupBreaker;
import jet.ireport.IReport;
import jet.report.JetRptDBField;
import jet.report.JetRptField;
import jet.report.JetRptGroupFilter;
import jet.report.JetRptObject;
import jet.report.JetRptParameterField;
import jet.report.JetRptSystemField;
import jet.report.JetRptTextField;
import jet.report.JetRptTitleTextField;
import jet.report.mode.common.RptRenderer;
import jet.report.onTheFlyFormula.JetRptFlyFormula;
import jet.report.paragraph.build.JetRptParagraph;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.report.table.JetRptTableDetail;
import jet.report.table.JetRptTableFooter;
import jet.report.table.JetRptTableGroup;
import jet.report.table.JetRptTableGroupFooter;
import jet.report.table.JetRptTableGroupHeader;
import jet.report.table.JetRptTableHeader;
import jet.report.table.JetRptTableRowObject;
import jet.reportLogic.objectInfo.AdvanceOption;
import jet.reportLogic.objectInfo.DetailInfo;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.FilterInfo;
import jet.reportLogic.objectInfo.FooterInfo;
import jet.reportLogic.objectInfo.GroupInfo;
import jet.reportLogic.objectInfo.HeaderInfo;
import jet.reportLogic.objectInfo.SortInfo;
import jet.reportLogic.objectInfo.SpecifieldDesc;
import jet.reportLogic.objectInfo.SpecifieldOption;
import jet.reportLogic.objectInfo.TableInfo;
import jet.reportset.DataSet;
import jet.reportset.JetRptDataSet;
import jet.universe.JetUFormula;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUSummary;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.DataElementInfo;
import jet.universe.businesslogic.MeasureInfo;

class TableLogicImpl extends DataContainerLogicImpl implements TableLogic {
	/**
	 * 存放单张表类似的信息，使得在向createXXXInfo的过程中传递的参数达到最少
	 * 
	 */
	private class TableRelatedData
	{
		//nNewTable 表版本所对应的数据集
		private DataSet nUsedDataSet = null;
		 //onOldTable表版本所对应的数据集
		private DataSet oUsedDataSet = null;
		private IReport report = null;
		private JetRptNewTable table = null;
		
		private boolean isStudio =false;
	}
	
	/**
	 * 老版本表格的集中属性值
	 * 
	 */
	private class DefaultTableStatus {
		private boolean hideDetail = true;

		private boolean createGC = true;
		private boolean combineGH = true;
		private boolean hideDetailPane = true;
		
		private Vector<JetRptTableDetail> details = new Vector<JetRptTableDetail>();
		
		//Column
		private Vector dcs= new Vector();
		private Vector gcs= new Vector();//GlobalColumn
		private JetRptTableDetail firstVisibleDetail =null;
	}
	
	@Override
	public TableInfo getTableInfo(
			JetRptNewTable table) {

		//构造传递参数
		TableRelatedData data =new TableRelatedData();
		data.nUsedDataSet = getUsedDataSet(table);
		// Both dataset slots hold the same dataset.
		data.oUsedDataSet =data.nUsedDataSet;
		data.report = ObjectLogicFactory.getBasicComponentLogic().getIReportOf(table);
		data.table = table;
		
		Vector infoChildren = new Vector();
		IExpression filter = null;
		// If the condition cannot be built, the error is logged and the table info is built with a
		// null filter.
		try {
			filter = getIExpression(table);
		} catch (ConditionException e) {
			JRLog.error(3, e);
		}

		TableInfo info = new TableInfo((JetRptDataSet) getUsedDataSet(table), filter, infoChildren,
				table.horizontal.get());
		info.setInheritDataSet(table.dataInherit.get());
		info.setWidth(table.width.getUnit());
		info.setHeight(table.height.getUnit());
		// This must stay before the child loop. Special groups reached from the loop write
		// keepOthers into the AdvanceOption set here.
		info.setAdvOption(createAdvOption(table));
		info.setSortInfos(createSortInfos(table));

		// 将table的子节点的属性加入到info的分组，header，footer等
		Vector children = table.getChildren();
		// Children are handled in order. Headers and footers go to their own lists, while groups
		// and details become children of the info. Other kinds are ignored.
		for (int i = 0; i < children.size(); i++) {
			JetRptObject obj = (JetRptObject) children.elementAt(i);
			if (obj instanceof JetRptTableHeader) {
				info.addHeaderInfo(createHeaderInfo(data, (JetRptTableRowObject) obj));
			} else if (obj instanceof JetRptTableFooter) {
				info.addFooterInfo(createFooterInfo(data, (JetRptTableRowObject) obj));
			} else if (obj instanceof JetRptTableGroup) {
				info.addChild(createGroupInfo(data, (JetRptTableGroup) obj, info));
			} else if (obj instanceof JetRptTableDetail) {
				info.addChild(createDetailInfo(data, (JetRptTableRowObject) obj));
			}
		}

		//设置TableInfo的Style属性
		info.setStyle(table.styleFile.get());
		info.setStyleInherit(table.styleInherit.get());
		
		info.setColumnInfos(this.getColumnInfos(table));
		
		//设置每个分组是否生成分组列、是否合并分组头(老版本表格的特性)
		this.setGroupTabInfo(info,table);
		
		return info;
	}
	
	
	private void setGroupTabInfo(TableInfo info,JetRptNewTable table) {
		
		DefaultTableStatus status = null;
		Vector ginfos = info.getGroupInfos();
		for(int i=0;i<ginfos.size();i++) {
			// The old-table status is parsed lazily and only once. A table without groups never
			// parses it, and every group gets the same createGC and combineGH values.
			if(status ==null)
				status = parseOldTable(table);
			
			GroupInfo ginfo = (GroupInfo) ginfos.get(i);
			ginfo.setCreateGroupColumn(status.createGC);
			ginfo.setCombineGroupHeader(status.combineGH);
		}
	}


	private HeaderInfo createHeaderInfo(TableRelatedData data, JetRptTableRowObject row) {
		Vector dispInfos = new Vector();
		HeaderInfo hInfo = new HeaderInfo(dispInfos, row.width.getUnit(), row.height.getUnit());
		fillRowInfo(dispInfos, row,data);
		hInfo.setDisplayInfos(dispInfos);
		setPropertyInfo(hInfo, row);
		hInfo.setVerticalToDetail(row.isInline());
		return hInfo;
	}

	private FooterInfo createFooterInfo(TableRelatedData data, JetRptTableRowObject row) {
		Vector dispInfos = new Vector();
		FooterInfo fInfo = new FooterInfo(dispInfos, row.width.getUnit(), row.height.getUnit());
		fillRowInfo(dispInfos, row,data);
		fInfo.setDisplayInfos(dispInfos);
		setPropertyInfo(fInfo, row);
		return fInfo;
	}
	
	private DetailInfo createDetailInfo(TableRelatedData data, JetRptTableRowObject row) {
		Vector dispInfos = new Vector();
		DetailInfo dInfo = new DetailInfo(dispInfos, row.width.getUnit(), row.height.getUnit(),false,false,false);
		fillRowInfo(dispInfos, row,data);
		dInfo.setDisplayInfos(dispInfos);
		setPropertyInfo(dInfo, row);
		return dInfo;
	}
	
	
	private AdvanceOption createAdvOption(JetRptNewTable table) {
		AdvanceOption advOption = new AdvanceOption();
		String selectType = table.selectType.getCurKey();
		advOption.setSelectType(selectType);
		advOption.setSelectStartPosition(table.selectStartPosition.get());

		// When selectN is bound to a parameter, the parameter's name is stored instead of the
		// fixed N.
		String name = (String) table.selectN.getChangeByObject();
		if (name != null)
			advOption.setParameterNameForSelectN(name);
		else
			advOption.setSelectN(table.selectN.get());

		return advOption;
	}

	//Table的SortInfo
	private Vector createSortInfos(JetRptNewTable table) {
		Vector sortby = (Vector) table.sortBy.get();
		Vector sortOrder = (Vector) table.sortOrder.get();

		Vector infos = new Vector();
		// sortOrder is read in step with sortBy, so it must be at least as long.
		for (int i = 0; i < sortby.size(); i++) {
			SortInfo info = new SortInfo((String) sortby.get(i),
					GroupConstant.getOrderForString((String) sortOrder.get(i)));
			infos.add(info);
		}
		return infos;
	}
	
	//Group的SortInfo
	private Vector createSortInfos(JetRptTableGroup group) {
		Vector sortby = (Vector) group.sortBy.get();
		Vector sortOrder = (Vector) group.sortOrder.get();

		Vector infos = new Vector();
		// sortOrder is read in step with sortBy, so it must be at least as long.
		for (int i = 0; i < sortby.size(); i++) {
			SortInfo info = new SortInfo((String) sortby.get(i),
					GroupConstant.getOrderForString((String) sortOrder.get(i)));
			infos.add(info);
		}
		return infos;
	}

	private AdvanceOption createAdvOption(JetRptTableGroup group) {
		AdvanceOption advOption = new AdvanceOption();
		if (group.keepOthers.get())
			advOption.setKeepOthers(true);
		else
			advOption.setKeepOthers(false);
		advOption.setOtherName(group.othersName.get());
		
		
		String selectType = group.selectType.getCurKey();
		advOption.setSelectType(selectType);
		advOption.setSelectStartPosition(group.selectStartPosition.get());

		// When selectN is bound to a parameter, the parameter's name is stored instead of the
		// fixed N.
		String name = (String) group.selectN.getChangeByObject();
		if (name != null)
			advOption.setParameterNameForSelectN(name);
		else
			advOption.setSelectN(group.selectN.get());

		return advOption;
	}

	// TODO 如果在Group节点中改变了，那么如何区分SpeciFieldOption是属于某个group节点的不是属于Table的啊！！！
	private SpecifieldOption createSpeciFieldOption(
			JetRptTableGroup group, TableInfo tableInfo) {
		
		String name = group.othersName.get();

		SpecifieldOption option = new SpecifieldOption(name);
		// keepOthers is written both to this group's option and to the table's AdvanceOption. When
		// several special groups exist, the table ends up with the last one's value.
		if (group.keepOthers.get()) {
			option.setKeepOthers(true);
			if(tableInfo!= null)
			tableInfo.getAdvOption().setKeepOthers(true);
		} else {
			option.setKeepOthers(false);
			if(tableInfo!= null)
			tableInfo.getAdvOption().setKeepOthers(false);
		}

		Vector specs = new Vector();

		Vector specNames = group.specNames.get();
		Vector ops = group.specOperators.get();
		Vector operandsNum = group.specOpNum.get();
		Vector gpOperands =group.specOprands.get();
		
		int count = 0;
		for (int i = 0; i < specNames.size(); i++) {
			String specName = (String) specNames.elementAt(i);
			String op = (String) ops.elementAt(i);
			// operandsNum says how many entries each spec takes from the flat specOprands list,
			// and count carries on across specs. For example, counts "1" and "2" give operands 0
			// for the first spec and 1 and 2 for the second. A non-numeric count throws
			// NumberFormatException.
			int num = Integer.parseInt((String) operandsNum.get(i));
			
			Vector operands = new Vector();
			for(int j=0;j<num;j++){
				operands.add(gpOperands.get(count));
				count++;
			}

			SpecifieldDesc desc = new SpecifieldDesc(specName, RangGroupBreaker.getOperatorByName(op),operands);
			specs.add(desc);
		}

		option.setSpecifieldDescs(specs);
		return option;
	}
	
	private void fillRowInfo(Vector dispInfos, JetRptTableRowObject row,TableRelatedData data) {
	    getUsedDataSet(getBindDataContainer(row));

		Vector cells = getTableCells(row);
		for (int i = 0; i < cells.size(); i++) {
			JetRptTableCell cell =
				(JetRptTableCell)cells.elementAt(i);

			//RowInfo情况
			Vector fields = cell.getChildren();
			for (int j = 0; j < fields.size(); j++) {
				// Paragraph中的模板对象逐个处理
				Object o = (Object) fields.get(j);
				// A paragraph is expanded into its template objects. Other report objects are used
				// directly, and children that are not report objects are ignored.
				if (o instanceof JetRptParagraph) {
					Vector pChildren = getObjectTemplate((JetRptParagraph) o);
					for (int k = 0; k < pChildren.size(); k++) {
						fillDisplayFieldInfo(dispInfos,data,(JetRptObject) pChildren.get(k));
					}
				} else if (o instanceof JetRptObject) {
					fillDisplayFieldInfo(dispInfos,data,(JetRptObject) o);
				}
			}
		}
	}

	private void fillDisplayFieldInfo(Vector dispInfos,
			TableRelatedData data,JetRptObject field) {
		// Only report fields are described, and fields whose object type is 4096 are skipped.
		if (!(field instanceof JetRptField) || ((JetRptField) field).getObjectType() == 4096)
			return;
		DisplayFieldInfo fieldInfo = getFieldInfo(data,field);
		if (fieldInfo != null)
			dispInfos.add(fieldInfo);
	}

	private DisplayFieldInfo getFieldInfo(
			TableRelatedData data,JetRptObject field) {
		 
		DataSet dataset = data.nUsedDataSet;
		
		if (field == null)
			return null;
		DisplayFieldInfo fieldInfo = null;
		if (field instanceof JetRptTextField) {
			fieldInfo = new DisplayFieldInfo(null, null, ((JetRptTextField) field).text.get(), null);
			// A title text field is a text field subtype, so it has to be tested inside this
			// branch to get its own type.
			if (field instanceof JetRptTitleTextField)
				fieldInfo.setFieldType(343);
			else
				fieldInfo.setFieldType(9);
		} 
		else if (field instanceof JetRptDBField) {
			fieldInfo = new DisplayFieldInfo(((JetRptDBField) field).blColumnName.get(), 
					((JetRptDBField) field).columnName.getDispName(),
					((JetRptDBField) field).getDisplayName(), null);
			fieldInfo.setFieldType(10);
			setFieldTypeInfo(fieldInfo, (JetRptDBField) field,data);
			// The SQL type is set only when the table has a dataset. Otherwise the info keeps
			// whatever type DisplayFieldInfo starts with.
			if (dataset != null) {
				
				int sqlType = getFieldSqlType(data,(JetRptDBField) field);
				fieldInfo.setSqlType(sqlType);
			}
		} 
		else if (field instanceof JetRptParameterField) {
			fieldInfo = new DisplayFieldInfo(null, ((JetRptParameterField) field).param.getDispName(),
					((JetRptParameterField) field).getDisplayName(), null);
			fieldInfo.setFieldType(45);
		}
		
		else if (field instanceof JetRptSystemField) {
			fieldInfo = new DisplayFieldInfo(null, null, ((JetRptSystemField) field).getDisplayName(), null);
			fieldInfo.setFieldType(37);
			fieldInfo.setSystemFieldType(((JetRptSystemField) field).getFieldType());
		}
		
		if (fieldInfo != null) {
			setFieldPropInfo(fieldInfo, field);
			
			fieldInfo.setInstName(field.getInstName());
			
			//	设置DisplayFiledInfo的渲染模式
			int renderType =0;
			// With no current renderer the render type stays 0.
			RptRenderer fRender =ObjectLogicFactory.getModeRendererLogic().getComponentCurrentRenderer(field);
			if(fRender!=null)
				renderType = fRender.getRenderType();
			fieldInfo.setRenderType(renderType);
			
			fieldInfo.setActionStatus(0);
		}
		JetRptTableCell cell =getParentCell(field);
		if(cell!=null)
			fieldInfo.setRefClmIndex(cell.getXIndex());
		
		return fieldInfo;
	}

	//得到父亲单元格
	private JetRptTableCell getParentCell(JetObject o) {
		// This walks up the parents to the nearest enclosing cell and returns null when none is
		// found.
		JetObject p = (JetObject)o.getParent();
		while(p!=null) {
			if(p instanceof JetRptTableCell)
				return (JetRptTableCell)p;
			p=(JetObject)p.getParent();
		}
		return null;
	}
	
	private int getFieldSqlType(TableRelatedData data,JetRptField field) { 

		DataSet dataset = data.nUsedDataSet;
		// This default is returned when there is no dataset or field, or when the field is neither
		// a DB field nor a parameter field.
		int sqlType = -26803;
		
		if (dataset != null && field != null) {
			 Object o = null;
			if (field instanceof JetRptDBField) {
				
				sqlType = getDbFieldSqlType(data,(JetRptDBField) field);
			} else if (field instanceof JetRptParameterField) {
				sqlType = ObjectLogicFactory.getDataSetLogic().getDataSqlType(dataset.getCurrentUniverse(), 
						dataset.getDataSourceName(),dataset.getQueryName(), false,
						((JetRptParameterField) field).param.get());
				o = dataset.getResourceByName(((JetRptParameterField) field).param.get());
				
				// A parameter naming a summary takes the type produced by the summary's function
				// rather than the raw data type.
				if(o instanceof JetUSummary) {
					JetUSummary sum = (JetUSummary)o;
					sqlType = ObjectLogicFactory.getDataSetLogic().getFuncSqlType(sum.getFunction(),sqlType);
				}
			}
			
			
			return sqlType;
		}
		else
			return sqlType;
	}

	private int getDbFieldSqlType(TableRelatedData data,JetRptDBField field) {
		 
		DataSet dataset = data.nUsedDataSet;
		IReport report = data.report;
		
		// This default is returned when there is no dataset or field, or when the column cannot be
		// resolved.
		int sqlType =-26803;
		if (dataset != null && field != null) {
			JetUResourceEntity en = null;
			String funcString ="";
			// A blank BL column name means a plain column, looked up by name in the data source's
			// database. Otherwise the field is resolved through its business-logic qualified name.
			if (field.blColumnName.get() == null || field.blColumnName.get().trim().length() == 0) {
				en = (dataset.getCurrentUniverse().getDatabase(
							dataset.getDataSourceName())).getResourceByName(
							field.columnName.get());
				if (en instanceof JetUSummary)
					funcString = ((JetUSummary) en).getFunction();
			}
			
			else {
					BLNode node = ObjectLogicFactory.getDataSetLogic().getRefDataElementByBLQualifyName(dataset.getCurrentUniverse(),
											report, dataset.getDataSourceName(),
											dataset.getQueryName(), dataset.getBlName(), dataset.getDataResourceType(), field.blColumnName.get());
				if (node != null && node instanceof DataElementInfo)
					en = ObjectLogicFactory.getDataSetLogic().getResourceEntity(dataset.getCurrentUniverse(), 
							report,dataset.getDataSourceName(), 
							dataset.getQueryName(), dataset.getBlName(), dataset.getDataResourceType(), (DataElementInfo) node);
				if(node instanceof MeasureInfo)
					funcString = ((MeasureInfo)node).getAggFunction();
				
			}
			if(en !=null)
			 {
				DbColDesc desc =en.getColDesc();
				// A resolved entity without a column descriptor gives 0, not the default above.
				sqlType = desc==null?0:desc.getSqlType();
			 }
			
			
			// A summary or measure function overrides the column type, starting from the column's
			// own type. An empty or blank function leaves the type unchanged.
			if(funcString != null &&funcString.trim().length()!= 0)
				sqlType = ObjectLogicFactory.getDataSetLogic().getFuncSqlType(funcString, sqlType);
			    
			return sqlType;
		} else
			return sqlType;
	
	}

	private void setFieldTypeInfo(DisplayFieldInfo info, JetRptDBField field, TableRelatedData data) {

		DataSet dataset = data.nUsedDataSet;
		IReport report = data.report;
		if (field != null && dataset != null) {
			// Plain columns are checked for summary or formula by name. BL columns are checked
			// through their node, where a measure becomes a summary with no group-by field.
			if (field.blColumnName.get() == null || field.blColumnName.get().trim().length() == 0) {
				 Object o = dataset.getResourceByName(field.columnName.get());
				if (o instanceof JetUSummary) {
					
					JetUSummary sum = (JetUSummary) o;
					info.setSummaryInfo(true, sum.getFunction(), sum.getGroupByFld());
					info.setSumOnFieldName(sum.getFieldName());
				}
				if (o instanceof JetUFormula)
					info.setFormula(true);
			} 
			else {
				BLNode node = ObjectLogicFactory.getDataSetLogic().getRefDataElementByBLQualifyName(dataset.getCurrentUniverse(),
						report, dataset.getDataSourceName(),
						dataset.getQueryName(), dataset.getBlName(), dataset.getDataResourceType(), field.blColumnName.get());
				
				if (node != null && node instanceof DataElementInfo){
					if (node instanceof MeasureInfo) {
						info.setSummaryInfo(true, ((MeasureInfo)node).getAggFunction(), null);
						info.setSumOnFieldName(((MeasureInfo)node).getRefMappingName());
					}
					else if(node instanceof JetRptFlyFormula) {
						//设成为公式
						info.setFormula(true);
						
					}
						
				}
			}

		}

	}

	private void setFieldPropInfo(DisplayFieldInfo info, JetRptObject field) {
		Hashtable props = field.getProperties();
		Enumeration keys = props.keys();
		while (keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			JetProperty p = (JetProperty) props.get(key);
			String value = p.toUnitString();
			//如果是跟其他属性绑定的
			if (p.isChangeByOther() || p.isChangeByBL()) {
				info.setMark(key, true);
				value = p.getChangeByObjectName();
				if (p.isChangeByBL()) {
					info.setFlag(key, 2);
					value = p.getChangeByBLName();
				}
			}
			if (key != null && value != null)
				info.setProperty(key, value);
		}

	}
	
	private FilterInfo createGroupFilterInfo(JetRptGroupFilter filter) {
		return new FilterInfo(filter.not.get(), filter.func.get(), filter.dbField.get(), filter.exp1
				.get(), filter.oper.get(), filter.exp2.get(), filter.more.get());
	}

	
	private GroupInfo createGroupInfo(TableRelatedData data,
			JetRptTableGroup group, TableInfo tableInfo) {

		// A group of type 2 gets order -1 and its groupOrder is ignored. The same type switches
		// fillGroupInfo to a SpecifieldOption instead of an AdvanceOption.
		int ordertype = (group.groupType.get() == 2) ? -1 : GroupConstant
				.getOrderForString((String) group.groupOrder.get());

		String groupFieldName = "";
		String blColName= "";
		
		// With resource type 0 only the group field name is filled, taken from the column display
		// name. Otherwise only the BL column name is filled. The unused one stays "". A bound
		// property yields the bound object's name instead.
		if(data.nUsedDataSet.getDataResourceType() == 0){
			
			if (group.groupBy.isChangeByOther())
				groupFieldName = group.groupBy.getChangeByObjectName();
			else 
				groupFieldName = ((JetColumnName)group.groupBy).getDispName();
			
		}
		else {
			if(group.blColumnName.isChangeByOther())
				blColName = group.blColumnName.getChangeByObjectName();
			else
				blColName = group.blColumnName.get();
		}
		
		GroupInfo gInfo = new GroupInfo(blColName,groupFieldName, ordertype,
				group.getSpecialFunction());
		gInfo.setGroupType(group.groupType.get());
		fillGroupInfo(data,gInfo, group,tableInfo);
		
		// The group-name field keeps its display settings but takes the field name and BL name of
		// the group itself.
		DisplayFieldInfo groupNameInfo = getFieldInfo(data, getGroupName(group));
		if(groupNameInfo!=null) {
			String gpName = gInfo.getGroupFieldName();
			String blName =gInfo.getBLName();
			groupNameInfo.setFieldName(gpName);
			groupNameInfo.setBLName(blName);
			gInfo.setGroupFieldInfo(groupNameInfo);
		}
		
		gInfo.setInstName(group.getInstName());
		gInfo.setActionStatus(0);
		
		
		return gInfo;
	}
	
	private void fillGroupInfo(TableRelatedData data,GroupInfo gInfo, JetRptTableGroup group, TableInfo tableInfo) {
		 
		Vector children = group.getChildren();
		Vector hInfos = new Vector();
		Vector fInfos = new Vector();
		Vector gpfilterInfos = new Vector();
		
		for (int i = 0; i < children.size(); i++) {
			JetRptObject obj = (JetRptObject) children.elementAt(i);
			if (obj instanceof JetRptTableGroupHeader) {
				hInfos.add(createHeaderInfo(data,(JetRptTableGroupHeader) obj));
			} else if (obj instanceof JetRptTableGroupFooter) {
				fInfos.add(createFooterInfo(data, (JetRptTableGroupFooter) obj));
			} else if (obj instanceof JetRptTableGroup) {
				// Nested groups recurse with the same tableInfo, so they share the table's
				// AdvanceOption.
				gInfo.addChild(createGroupInfo(data,(JetRptTableGroup) obj, tableInfo));
			} else if (obj instanceof JetRptTableDetail) {
				
				gInfo.addChild(createDetailInfo(data,(JetRptTableDetail) obj));
			} else if (obj instanceof JetRptGroupFilter) {
				gpfilterInfos.add(createGroupFilterInfo((JetRptGroupFilter)obj));
			}
		}
		gInfo.setHeaderInfos(hInfos);
		gInfo.setFooterInfos(fInfos);
		// SpecOption and AdvOption are exclusive. The one that does not apply is always set to
		// null.
		if (group.groupType.get() == 2) {
			gInfo.setSpecOption(createSpeciFieldOption(group, tableInfo));
			gInfo.setAdvOption(null);
		}
		else {
			gInfo.setAdvOption(createAdvOption(group));
			gInfo.setSpecOption(null);
		}
		gInfo.setGroupFilterInfos(gpfilterInfos);
		//设置SortInfo信息
		gInfo.setSortInfos(createSortInfos(group));
	}
}
