package jet.reportLogic.objectLogic;

import com.mirevo.util.JRLog;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.report.JetRptDBField;
import jet.report.JetRptDataContainer;
import jet.report.JetRptDetailPanel;
import jet.report.JetRptFilterControl;
import jet.report.JetRptGeometryObject;
import jet.report.JetRptGroupFilter;
import jet.report.JetRptGroupFooterPanel;
import jet.report.JetRptGroupHeaderPanel;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptSection;
import jet.report.JetRptSectionFooter;
import jet.report.JetRptSectionHeader;
import jet.report.JetRptSectionObject;
import jet.report.JetRptSectionPagePanel;
import jet.report.JetRptSubLink;
import jet.report.filter.JetFilterExpression;
import jet.report.filter.JetRptTypedFilterExpression;
import jet.report.specialFunc.SpecialFunction;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableDetail;
import jet.report.table.JetRptTableFooter;
import jet.report.table.JetRptTableGrid;
import jet.report.table.JetRptTableGroup;
import jet.report.table.JetRptTableHeader;
import jet.reportset.DataSet;
import jet.universe.JetUSummary;
import jet.universe.businesslogic.BLNode;

public class DataContainerConvertor
{
	/*
	 * 返回业务逻辑模式的表格属性和容器相关属性、子对象是否可以转化
	 */
	@SuppressWarnings("deprecation")
	private boolean canConvertQ_TableCommon(boolean isForBL, JetRptNewTable table, Vector<Class<? extends JetRptDataContainer>> ingoreClassTypes, DataSet dataset, Map<Integer, List<BLNode>> blbvInfo)
	{
		String instName = table.getInstNameDirectly();
		JRLog.trace(4, 4210506, instName); // enter
		boolean canConvert = checkQ_SelfProperties(isForBL, table, dataset, blbvInfo);

		Vector<JetObject> children = table.getChildren();
		int size = children.size();
		// The loop stops at the first child that fails, so later children are never checked once
		// one part of the table cannot be converted.
		for(int i = 0; i < size && canConvert; ++i) 
		{
			JetObject jetObj = children.get(i);
			if(jetObj instanceof JetRptTableGroup)
			{
				canConvert = checkQ_GroupPanel(isForBL, (JetRptTableGroup)jetObj, ingoreClassTypes, dataset, blbvInfo, false);
			}
			else if((jetObj instanceof JetRptTableGrid)||(jetObj instanceof JetRptTableHeader)
					||(jetObj instanceof JetRptTableFooter)||(jetObj instanceof JetRptTableDetail))
			{
				// This overwrites the result of earlier children, which is sound only because the
				// loop condition has already ended the scan if that result was false. A failing
				// self-check here still walks the children, but the && skips every child check.
				canConvert = checkQ_SelfProperties(isForBL, jetObj, dataset, blbvInfo);
				Vector<?> secChildren = jetObj.getChildren();
				for(Object secChild : secChildren)
				{
					canConvert = canConvert && checkQ_ObjectsNotInGroup(isForBL, (JetObject) secChild, ingoreClassTypes, dataset, blbvInfo, false);
				}
			}
			else if(!ingoreClassTypes.contains(jetObj.getClass()))
			{
				canConvert = checkQ_OtherChildInDC(isForBL, jetObj, dataset, blbvInfo);	
			}
		}

		JRLog.trace(4, 4210507, new String[]{instName, String.valueOf(canConvert)}); // exit
		return canConvert;
	}

	/*
	 * 完成业务逻辑模式的表格属性和容器相关属性、子对象的转化
	 */
	@SuppressWarnings("deprecation")
	private boolean doConvertQ_TableCommon(boolean isForBL, JetRptNewTable table, DataSet dataset, Map<Integer, List<BLNode>> blbvInfo)
	{
		JRLog.trace(5, 5210554, table.getInstNameDirectly());

		/* 转化自身属性 */
		convertQ_SelfProperties(isForBL, table, dataset, blbvInfo);

		Vector<JetObject> children = table.getChildren();
		int size = children.size();
		for(int i = 0; i < size; ++i) 
		{
			JetObject jetObj = children.get(i);
			if(jetObj instanceof JetRptTableGroup)
			{
				convertQ_GroupPanel(isForBL, (JetRptTableGroup)jetObj, dataset, blbvInfo);
			}
			else if((jetObj instanceof JetRptTableGrid)||(jetObj instanceof JetRptTableHeader)
					||(jetObj instanceof JetRptTableFooter)||(jetObj instanceof JetRptTableDetail))
			{
				convertQ_SelfProperties(isForBL, jetObj, dataset, blbvInfo);
				Vector<?> secChildren = jetObj.getChildren();
				for(Object secChild : secChildren)
				{
					convertQ_ObjectsNotInGroup(isForBL, (JetObject) secChild, dataset, blbvInfo);
				}
			}
			else
			{
				convertQ_OtherChildInDC(isForBL, jetObj, dataset, blbvInfo);
			}
		}

		JRLog.trace(5, 5210556, table.getInstNameDirectly());

		// The conversion walk has no failure path and always reports true. Run it only after the
		// matching canConvert check has passed.
		return true;
	}
	/*
	 * 返回业务逻辑模式的节的属性和容器相关属性、子对象是否可以转化
	 */
	@SuppressWarnings("deprecation")
	private boolean canConvertQ_SectionObject(boolean isForBL, JetRptSectionObject sectionObj, Vector<Class<? extends JetRptDataContainer>> igoreClassTypes, DataSet dataset, Map<Integer, List<BLNode>> blbvInfo)
	{
		JRLog.trace(4, 4210518, sectionObj.getInstNameDirectly());

		boolean canConvert = checkQ_SelfProperties(isForBL, sectionObj, dataset, blbvInfo);
		Vector<JetObject> children = sectionObj.getChildren();
		int size = children.size();
		for(int i = 0; i < size && canConvert; ++i) 
		{
			JetObject jetObj = children.get(i);
			if((jetObj instanceof JetRptSectionHeader)||(jetObj instanceof JetRptSectionFooter))
			{
				canConvert = checkQ_SelfProperties(isForBL, jetObj, dataset, blbvInfo);
				Vector<?> secChildren = jetObj.getChildren();
				for(Object secChild : secChildren)
				{
					canConvert = canConvert && checkQ_ObjectsNotInGroup(isForBL, (JetObject) secChild, igoreClassTypes, dataset, blbvInfo, true);
				}
			}
			else if(jetObj instanceof JetRptSectionPagePanel)
			{
				// A page panel that fails its own check fails the section without looking at its
				// children.
				if(checkQ_SelfProperties(isForBL, jetObj, dataset, blbvInfo))
				{
					Vector<?> ppChildren = ((JetRptSectionPagePanel)jetObj).getChildren();
					for(Object ppChild : ppChildren)
					{
						if(ppChild instanceof JetRptGroupPanel)
						{
							canConvert = canConvert && checkQ_GroupPanel(isForBL, (JetRptGroupPanel) ppChild, igoreClassTypes, dataset, blbvInfo, true);
						}
						else
						{
							// Every page-panel child that is not a group panel is cast to
							// JetRptSection. Any other type there throws ClassCastException
							// instead of returning false.
							canConvert = canConvert && checkQ_SelfProperties(isForBL, ((JetRptSection)ppChild), dataset, blbvInfo);

							Vector<?> secChildren = ((JetRptSection)ppChild).getChildren();
							for(Object secChild : secChildren)
							{
								canConvert = canConvert && checkQ_ObjectsNotInGroup(isForBL, (JetObject) secChild, igoreClassTypes, dataset, blbvInfo, true);
							}
						}
					}
				}
				else
				{
					canConvert = false;
				}
			}
			else if(jetObj instanceof JetRptGeometryObject)
			{
				canConvert = checkQ_SelfProperties(isForBL, jetObj, dataset, blbvInfo);
			}
			else
			{
				canConvert = checkQ_OtherChildInDC(isForBL, jetObj, dataset, blbvInfo);	
			}
		}

		JRLog.trace(4, 4210518, new String[]{sectionObj.getInstNameDirectly(), String.valueOf(canConvert)});

		return canConvert;
	}

	/*
	 * 完成业务逻辑模式的节的属性和容器相关属性、子对象转化
	 */
	@SuppressWarnings("deprecation")
	private boolean doConvertQ_SectionObject(boolean isForBL, JetRptSectionObject sectionObj, DataSet dataset, Map<Integer, List<BLNode>> blbvInfo)
	{
		JRLog.trace(5, 5210554, sectionObj.getInstNameDirectly());
		convertQ_SelfProperties(isForBL, sectionObj, dataset, blbvInfo);
		Vector<JetObject> children = sectionObj.getChildren();
		int size = children.size();
		for(int i = 0; i < size; ++i) 
		{
			JetObject jetObj = children.get(i);
			if((jetObj instanceof JetRptSectionHeader)||(jetObj instanceof JetRptSectionFooter))
			{
				convertQ_SelfProperties(isForBL, jetObj, dataset, blbvInfo);
				Vector<?> secChildren = jetObj.getChildren();
				for(Object secChild : secChildren)
				{
					convertQ_ObjectsNotInGroup(isForBL, (JetObject) secChild, dataset, blbvInfo);
				}
			}
			else if(jetObj instanceof JetRptSectionPagePanel)
			{
				convertQ_SelfProperties(isForBL, jetObj, dataset, blbvInfo);
				Vector<?> ppChildren = ((JetRptSectionPagePanel)jetObj).getChildren();
				for(Object ppChild: ppChildren)
				{
					if(ppChild instanceof JetRptGroupPanel)
					{
						convertQ_GroupPanel(isForBL, (JetRptGroupPanel) ppChild, dataset, blbvInfo);
					}
					else
					{
						convertQ_SelfProperties(isForBL, ((JetRptSection)ppChild), dataset, blbvInfo);
						Vector<?> secChildren = ((JetRptSection)ppChild).getChildren();
						for(Object secChild : secChildren)
						{
							convertQ_ObjectsNotInGroup(isForBL, (JetObject) secChild, dataset, blbvInfo);
						}
					}
				}
			}
			else if(jetObj instanceof JetRptGeometryObject)
			{
				convertQ_SelfProperties(isForBL, jetObj, dataset, blbvInfo);
			}
			else
			{
				convertQ_OtherChildInDC(isForBL, jetObj, dataset, blbvInfo);	
			}
		}

		JRLog.trace(5, 5210556, sectionObj.getInstNameDirectly());

		return true;
	}
	/*
	 * 检查容器中的过滤表达式和子报表链接对象是否可以转化
	 */
	private boolean checkQ_OtherChildInDC(boolean isForBL, JetObject jetObj, DataSet dataset, Map<Integer, List<BLNode>> blbvInfo)
	{
		// The typed wrapper is tested first, so the inner filter expression it holds is what gets
		// checked, not the wrapper itself.
		if(jetObj instanceof JetRptTypedFilterExpression)
		{
			return checkQ_SelfProperties(isForBL, ((JetRptTypedFilterExpression)jetObj).getJetFilterExpression(), dataset, blbvInfo);
		}
		else if(jetObj instanceof JetFilterExpression)
		{
			return checkQ_SelfProperties(isForBL, (JetFilterExpression)jetObj, dataset, blbvInfo);
		}
		else if(jetObj instanceof JetRptSubLink)
		{
			return checkQ_SelfProperties(isForBL, (JetRptSubLink)jetObj, dataset, blbvInfo);
		}
		else
		{
			// Any other child type makes the whole container unconvertible and is logged as an
			// error.
			JRLog.error(3, 3210516, jetObj.getClass().getName());
			return false;
		}
	}
	/*
	 * 转化容器中的过滤表达式和子报表链接对象
	 */
	private void convertQ_OtherChildInDC(boolean isForBL, JetObject jetObj, DataSet dataset, Map<Integer, List<BLNode>> blbvInfo)
	{
		if(jetObj instanceof JetRptTypedFilterExpression)
		{
			convertQ_SelfProperties(isForBL, ((JetRptTypedFilterExpression)jetObj).getJetFilterExpression(), dataset, blbvInfo);
		}
		else if(jetObj instanceof JetFilterExpression)
		{
			convertQ_SelfProperties(isForBL, (JetFilterExpression)jetObj, dataset, blbvInfo);
		}
		else if(jetObj instanceof JetRptSubLink)
		{
			convertQ_SelfProperties(isForBL, (JetRptSubLink)jetObj, dataset, blbvInfo);
		}
		else
		{
			// Unknown child types are only traced and left unchanged. Only the check side rejects
			// them.
			JRLog.trace(5, 5210555, jetObj.getClass().getName());
		}
	}
	/*
	 * 返回业务逻辑模式的分组属性和容器相关属性、分组中子对象是否可以转化
	 */
	@SuppressWarnings("deprecation")
	private boolean checkQ_GroupPanel(boolean isForBL, JetRptGroupPanel group, Vector<Class<? extends JetRptDataContainer>> ingoreClassTypes, DataSet dataset, Map<Integer, List<BLNode>> blbvInfo, boolean isInSection)
	{
		String instName = group.getInstNameDirectly();

		JRLog.trace(4, 4210508, instName);
		boolean canConvert = true;
		if(checkQ_SelfProperties(isForBL, group, dataset, blbvInfo))
		{
			/* GroupBy字段一不能为特殊函数 */
			if(group.getSpecialFunction()!= null)
			{
				canConvert = false;
				JRLog.error(3, 3210518, instName);
			}
			else
			{
				/* GroupBy字段二不能为空 */
				if(qMappingNameToDG(isForBL, group.groupBy.get(), blbvInfo)== null)
				{
					JRLog.error(3, 3210512, group.groupBy.get());
					canConvert = false;
				}
			}
		}
		else
		{
			canConvert = false;
		}

		Vector<?> groupChildren = group.getChildren();
		// After a failed group check the && skips every child check. Nested groups are therefore
		// never visited.
		for(Object groupChild : groupChildren)
		{
			// Children are checked against this group's own group-by field. Nested groups pass
			// their own field in when they recurse.
			canConvert = canConvert && checkQ_ObjectsInGroup(isForBL, (JetObject) groupChild, ingoreClassTypes, dataset, blbvInfo, group.groupBy.get(), isInSection);
		}

		JRLog.trace(4, 4210509, new String[]{instName, String.valueOf(canConvert)});
		return canConvert;
	}
	/*
	 * 完成业务逻辑模式的分组属性和容器相关属性、分组中子对象转化
	 */
	@SuppressWarnings("deprecation")
	private void convertQ_GroupPanel(boolean isForBL, JetRptGroupPanel group, DataSet dataset, Map<Integer, List<BLNode>> blbvInfo)
	{
		/* 转换分组相关属性 */
		convertQ_SelfProperties(isForBL, group, dataset, blbvInfo);
		/* 转换分组内相关属性 */
		Vector<?> groupChildren = group.getChildren();
		for(Object groupChild : groupChildren)
		{
			convertQ_ObjectsInGroup(isForBL, (JetObject) groupChild, dataset, blbvInfo);
		}
	}
	/*
	 * 返回业务逻辑模式的分组里面对象属性是否可以转化
	 */
	@SuppressWarnings("deprecation")
	private boolean checkQ_ObjectsInGroup(boolean isForBL, JetObject jetObj, Vector<Class<? extends JetRptDataContainer>> ingoreClassTypes, DataSet dataset, Map<Integer, List<BLNode>> blbvInfo, String groupBy, boolean isInSectionObj)
	{
		String instName = jetObj.getClass().getName() + ":" + jetObj.getInstancePrefix();

		JRLog.trace(4, 4210510, instName);
		// Header, footer and detail panels skip this block. They go straight to the self-property
		// check and child scan below.
		if(!(jetObj instanceof JetRptGroupHeaderPanel) && !(jetObj instanceof JetRptGroupFooterPanel)
				&& !(jetObj instanceof JetRptDetailPanel))
		{
			if(jetObj instanceof JetRptGroupPanel)
			{
				boolean bret = checkQ_GroupPanel(isForBL, (JetRptGroupPanel) jetObj, ingoreClassTypes, dataset, blbvInfo, isInSectionObj);
				JRLog.trace(4, 4210511, new String[]{instName, String.valueOf(bret)});
				return bret;
			}
			else if(jetObj instanceof JetRptDataContainer)
			{
				if(ingoreClassTypes.contains(jetObj.getClass()))
				{// 不需要别转化的数据
					return true;
				}
				else if(((JetRptDataContainer)jetObj).dataInherit.booleanValue())
				{
					boolean bret = canConvertQueryDCToBVBL(isForBL, (JetRptDataContainer)jetObj, ingoreClassTypes, dataset, blbvInfo, isInSectionObj);
					JRLog.trace(4, 4210511, new String[]{instName, String.valueOf(bret)});
					return bret;
				}
				else
				{
					// A data container that does not inherit data is accepted as is and never
					// converted.
					return true;
				}
			}
			else if(jetObj instanceof JetRptFilterControl)
			{
				JRLog.trace(4, 4210511, new String[]{instName, "Not need[TRUE]"});
				return true;
			}
		}

		boolean canConvert = checkQ_SelfProperties(isForBL, jetObj, dataset, blbvInfo);
		// Special functions and group filters are judged on their own properties only. Their
		// fields and children are not examined.
		if((jetObj instanceof SpecialFunction) || (jetObj instanceof JetRptGroupFilter))
		{
			JRLog.trace(4, 4210511, new String[]{instName, String.valueOf(canConvert)});
			return canConvert;
		}
		else if(!canConvert)
		{
			JRLog.trace(4, 4210511, new String[]{instName, String.valueOf(canConvert)});
			return false;
		}

		if(jetObj instanceof JetRptDBField)
		{
			String mappingName = ((JetRptDBField)jetObj).columnName.get();

			// A return of 1 marks a summary field and Integer.MAX_VALUE marks an acceptable plain
			// field. Any other value rejects the field.
			int iRet = checkQ_MappingName(mappingName, dataset);
			if(iRet == 1)
			{
				// 用于分组的字段必须与此字段的groupBy字段相同
				JetUSummary sum = (JetUSummary)dataset.getResourceByName(mappingName);
				String sGroupBy = sum.getGroupByFld();
				// A summary inside a group must be grouped by the same field as the group,
				// ignoring case. Here groupBy must be non-null.
				if(!groupBy.equalsIgnoreCase(sGroupBy))
				{
					JRLog.error(3, 3210519, mappingName);
					canConvert = false;
				}
			}
			else if(iRet != Integer.MAX_VALUE)
			{
				canConvert = false;
			}

			/* 子对象连接属性 */
			if(canConvert)
			{
				// The field passes if it maps either way. Both errors are logged because neither
				// mapping was found.
				if((qMappingNameToDD(isForBL, mappingName, blbvInfo)== null) && (qMappingNameToDG(isForBL, mappingName, blbvInfo)== null))
				{
					JRLog.error(3, 3210515, mappingName);
					JRLog.error(3, 3210512, mappingName);
					canConvert = false;
				}
			}
		}
		// For a DB field, children are scanned only if the field passed. For other containables,
		// canConvert is already true here.
		if((jetObj instanceof JetContainable) && canConvert)
		{
			Vector<?> children = ((JetContainable) jetObj).getChildren();
			for(Object child : children)
			{
				if(child instanceof JetRptDataContainer)
				{
					if(ingoreClassTypes.contains(child.getClass()))
					{// 不需要别转化的数据
						continue;
					}
					else if(!((JetRptDataContainer)child).dataInherit.booleanValue())
					{
						continue;
					}
					canConvert = canConvert && canConvertQueryDCToBVBL(isForBL, (JetRptDataContainer) child, ingoreClassTypes, dataset, blbvInfo, isInSectionObj);
				}
				else
				{
					canConvert = canConvert && checkQ_ObjectsInGroup(isForBL, (JetObject) child, ingoreClassTypes, dataset, blbvInfo, groupBy, isInSectionObj);
				}
			}
		}
		JRLog.trace(4, 4210511, new String[]{instName, String.valueOf(canConvert)});
		return canConvert;
	}
	/*
	 * 完成业务逻辑模式的分组里面对象属性的转化
	 */
	@SuppressWarnings("deprecation")
	private void convertQ_ObjectsInGroup(boolean isForBL, JetObject jetObj, DataSet dataset, Map<Integer, List<BLNode>> blbvInfo)
	{
		if(!(jetObj instanceof JetRptGroupHeaderPanel) && !(jetObj instanceof JetRptGroupFooterPanel)
				&& !(jetObj instanceof JetRptDetailPanel))
		{
			if(jetObj instanceof JetRptGroupPanel)
			{
				convertQ_GroupPanel(isForBL, (JetRptGroupPanel)jetObj, dataset, blbvInfo);
				return;
			}
			else if(jetObj instanceof JetRptDataContainer)
			{
				if(((JetRptDataContainer)jetObj).dataInherit.booleanValue())
				{
					doConvertQueryDCToBVBL(isForBL, (JetRptDataContainer)jetObj, dataset, blbvInfo);
				}
				return;
			}
			else if(jetObj instanceof JetRptFilterControl)
			{
				return;
			}
		}

		// Containers, filter controls and nested groups have returned above. Only panels and plain
		// objects get their own properties converted here.
		convertQ_SelfProperties(isForBL, jetObj, dataset, blbvInfo);
		if(jetObj instanceof SpecialFunction)
		{
			return;
		}
		else if(jetObj instanceof JetRptGroupFilter)
		{
			return;
		}

		if(jetObj instanceof JetRptDBField){
			String mappingName = ((JetRptDBField)jetObj).columnName.get();
			// The DD mapping is preferred and DG is the fallback. The check step has ensured at
			// least one exists, so blMapping is non-null after a passed check.
			String blMapping = qMappingNameToDD(isForBL, mappingName, blbvInfo);
			if(blMapping != null)
			{
				JRLog.trace(5, 5210551, new String[]{jetObj.getInstNameDirectly(), "ColumName", mappingName, blMapping});
			}
			else
			{
				blMapping = qMappingNameToDG(isForBL, mappingName, blbvInfo);
				JRLog.trace(5, 5210550, new String[]{jetObj.getInstNameDirectly(), "ColumName", mappingName, blMapping});
			}
			((JetRptDBField)jetObj).columnName.set("");
			((JetRptDBField)jetObj).blColumnName.set(blMapping);

			// A DB field's children are never visited during conversion.
			return;
		}

		if(jetObj instanceof JetContainable)
		{
			Vector<?> children = ((JetContainable) jetObj).getChildren();
			for(Object child : children)
			{
				if(child instanceof JetRptDataContainer)
				{
					if(((JetRptDataContainer)child).dataInherit.booleanValue())
					{
						doConvertQueryDCToBVBL(isForBL, (JetRptDataContainer) child, dataset, blbvInfo);
					}
				}
				else if(child instanceof JetRptFilterControl)
				{
					// Filter controls are left untouched, matching the check step, which accepts
					// them without inspection.
					continue;
				}
				else
				{
					convertQ_ObjectsInGroup(isForBL, (JetObject) child, dataset, blbvInfo);

				}
			}
		}
	}
	/*
	 * 返回业务逻辑模式的不在分组中子对象是否可以转化
	 */
	private boolean checkQ_ObjectsNotInGroup(boolean isForBL, JetObject jetObj, Vector<Class<? extends JetRptDataContainer>> ingoreClassTypes, DataSet dataset, Map<Integer, List<BLNode>> blbvInfo, boolean isInSectionObj)
	{
		String instName = jetObj.getClass().getName() + ":" + jetObj.getInstancePrefix();

		JRLog.trace(4, 4210512, instName);
		// Filter controls need no conversion and always pass.
		if(jetObj instanceof JetRptFilterControl)
		{
			JRLog.trace(4, 4210513, new String[]{instName, "Not need[TRUE]"});
			return true;
		}
		else if(jetObj instanceof JetRptDataContainer)
		{
			if(ingoreClassTypes.contains(jetObj.getClass()))
			{// 不需要别转化的数据
				return true;
			}
			else if(((JetRptDataContainer)jetObj).dataInherit.booleanValue())
			{
				boolean bret = canConvertQueryDCToBVBL(isForBL, (JetRptDataContainer)jetObj, ingoreClassTypes, dataset, blbvInfo, isInSectionObj);
				JRLog.trace(4, 4210513, new String[]{instName, String.valueOf(bret)});
				return bret;
			}
		}

		boolean canConvert = checkQ_SelfProperties(isForBL, jetObj, dataset, blbvInfo);

		if(!canConvert)
		{
			JRLog.trace(4, 4210513, new String[]{instName, "false"});
			return false;
		}

		if(jetObj instanceof JetRptDBField)
		{
			String mappingName = ((JetRptDBField) jetObj).columnName.get();
			// A DB field outside a group is judged only by checkQ_OtherMappingName, with no
			// group-by match. Its children are not scanned.
			boolean bret = checkQ_OtherMappingName(isForBL, mappingName, dataset, blbvInfo);
			JRLog.trace(4, 4210513, new String[]{instName, String.valueOf(bret)});
			return bret;
		}
		// canConvert is always true at this point, because a false result has already returned.
		if((jetObj instanceof JetContainable) && canConvert)
		{
			Vector<?> children = ((JetContainable) jetObj).getChildren();
			for(Object child : children)
			{
				if(child instanceof JetRptDataContainer)
				{
					if(ingoreClassTypes.contains(child.getClass()))
					{// 不需要别转化的数据
						continue;
					}
					else if(!((JetRptDataContainer)child).dataInherit.booleanValue())
					{
						continue;
					}
					canConvert = canConvert && canConvertQueryDCToBVBL(isForBL, (JetRptDataContainer) child, ingoreClassTypes, dataset, blbvInfo, isInSectionObj);

				}
				else
				{
					canConvert = canConvert && checkQ_ObjectsNotInGroup(isForBL, (JetObject) child, ingoreClassTypes, dataset, blbvInfo, isInSectionObj);
				}
			}
		}
		JRLog.trace(4, 4210513, new String[]{instName, String.valueOf(canConvert)});
		return canConvert;
	}
}
