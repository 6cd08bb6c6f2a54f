package jet.reportLogic.objectLogic;

import com.mirevo.util.JRLog;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import jet.controls.JetColumnName;
import jet.controls.JetColumnVector;
import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.controls.JetVector;
import jet.report.JetChartProperty;
import jet.report.JetLink;
import jet.report.JetRptContainer;
import jet.report.JetRptDBField;
import jet.report.JetRptDataContainer;
import jet.report.JetRptFilterControl;
import jet.report.JetRptGroupFilter;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptParamLink;
import jet.report.JetRptSubLink;
import jet.report.JetRptSubLinkContainer;
import jet.report.JetRptSubReport;
import jet.report.JetRptSubReturnValueContainer;
import jet.report.Renderable;
import jet.report.chart.JetChartDefinition;
import jet.report.filter.JetFilterExpression;
import jet.report.filter.JetRptTypedFilterExpression;
import jet.report.gmap.JetRptGMap;
import jet.report.gmap.JetRptGMarker;
import jet.report.specialFunc.SpecialFunction;
import jet.report.table.JetRptTableColumn;
import jet.reportset.DataSet;
import jet.universe.businesslogic.BLNode;

/**
 * Each check method has a convert twin that walks the same tree in the same order. Check methods
 * stop at the first false and change nothing; convert methods rewrite properties in place.
 */
public class DataContainerConvertor {
	/**
	 * 此处只管转换单一对象，此对象不在GroupPanel内。
	 * @param isForBL
	 * @param jetObj
	 */
	private void convertQ_ObjectsNotInGroup(boolean isForBL, JetObject jetObj, DataSet dataset,
			Map<Integer, List<BLNode>> blbvInfo) 
	{
		// Parameter-panel filter controls are skipped here and again among the children below, so
		// they are never converted.
		if (jetObj instanceof JetRptFilterControl) {
			return; // ParaPanel的过滤控件不考虑处理
		}
		else if (jetObj instanceof JetRptDataContainer) {
			// A data container is converted only when dataInherit is true; otherwise it and all
			// its children are left untouched.
			if (((JetRptDataContainer)jetObj).dataInherit.booleanValue()) {
				doConvertQueryDCToBVBL(isForBL, (JetRptDataContainer)jetObj, dataset, blbvInfo);
			}
			return;
		}
		
		convertQ_SelfProperties(isForBL,  jetObj, dataset, blbvInfo);

		// The first lookup wins; the second is tried only when the first returns null, and its
		// result is stored as it is.
		if (jetObj instanceof JetRptDBField) {
			String mappingName = ((JetRptDBField)jetObj).columnName.get();
			String blMapping = qMappingNameToDD(isForBL, mappingName, blbvInfo);
			if (blMapping != null) {
				// The emptied columnName leaves blColumnName as the field's only column reference;
				// checkQ_SelfProperties relies on this and skips the ColumnName property of a
				// DBField.
				JRLog.trace(5, 5210551, new String[]{jetObj.getInstNameDirectly(), "ColumName", mappingName, blMapping});
			}
			else {
				blMapping = qMappingNameToDG(isForBL, mappingName, blbvInfo);
				JRLog.trace(5, 5210550, new String[]{jetObj.getInstNameDirectly(), "ColumName", mappingName, blMapping});
			}
			((JetRptDBField)jetObj).columnName.set("");
			((JetRptDBField)jetObj).blColumnName.set(blMapping);
		}
		else if (jetObj instanceof JetContainable) {
			Vector children = ((JetContainable)jetObj).getChildren();
			Iterator iter = children.iterator();
			while (iter.hasNext()) {
				Object obj = iter.next();
				if (obj instanceof JetRptDataContainer) {
					if (((JetRptDataContainer)obj).dataInherit.booleanValue())
						doConvertQueryDCToBVBL(isForBL, (JetRptDataContainer)obj,dataset, blbvInfo);
				}
				else if (obj instanceof JetRptFilterControl) // ParaPanel的过滤控件不考虑处理
					continue;
				else
					convertQ_ObjectsNotInGroup(isForBL, (JetObject)obj, dataset, blbvInfo);
			}
		}
	}

	private boolean canConvertQ_GoogleMap(boolean isForBL, JetRptGMap gMap, DataSet dataset,
			Map<Integer, List<BLNode>> blbvInfo) 
	{
		JRLog.trace(4, 4210514, gMap.getInstNameDirectly());
		boolean canConvert = checkQ_SelfProperties(isForBL, gMap, dataset, blbvInfo);
		Vector<JetObject> children = gMap.getChildren();
		int size = children.size();
		// The loop ends at the first child that fails, so later children are neither checked nor
		// logged.
		for (int i = 0; i < size && canConvert; i++) {
			JetObject jetObj = children.get(i);
			if (jetObj instanceof JetRptGMarker) {
				canConvert = checkQ_GMarker(isForBL, (JetRptGMarker) jetObj, dataset, blbvInfo);
			} else {
				canConvert = checkQ_OtherChildInDC(isForBL, jetObj, dataset, blbvInfo);
			}
		}

		JRLog.trace(4, 4210514, new String[] { gMap.getInstNameDirectly(),
				String.valueOf(canConvert) });
		return canConvert;
	}

	private boolean doConvertQ_GoogleMap(boolean isForBL, JetRptGMap gMap, DataSet dataset,
			Map<Integer, List<BLNode>> blbvInfo)
	{
		JRLog.trace(5, 5210554, gMap.getInstNameDirectly());
		convertQ_SelfProperties(isForBL, gMap, dataset, blbvInfo);
		Vector<JetObject> children = gMap.getChildren();
		int size = children.size();
		for (int i = 0; i < size; i++) {
			JetObject jetObj = children.get(i);
			if (jetObj instanceof JetRptGMarker) {
				convertQ_GMarker(isForBL, (JetRptGMarker) jetObj, dataset, blbvInfo);
			} else {
				convertQ_OtherChildInDC(isForBL, jetObj, dataset, blbvInfo);
			}
		}
		JRLog.trace(5, 5210556, gMap.getInstNameDirectly());
		return true;
	}
	
	private boolean checkQ_GMarker(boolean isForBL, JetRptGMarker gMarker, DataSet dataset,
			Map<Integer, List<BLNode>> blbvInfo) 
	{
		boolean canConvert = checkQ_SelfProperties(isForBL, gMarker, dataset, blbvInfo);
		JetRptGMarker sub = gMarker.getSubGroupMarker();
		if (sub != null) {
			// Sub-group markers form a chain; every marker in it must pass, and convertQ_GMarker
			// walks the same chain.
			return canConvert && checkQ_GMarker(isForBL, sub, dataset, blbvInfo);
		}
		
		return canConvert;
	}

	private void convertQ_GMarker(boolean isForBL, JetRptGMarker gMarker, DataSet dataset,
			Map<Integer, List<BLNode>> blbvInfo)
	{
		convertQ_SelfProperties(isForBL, gMarker, dataset, blbvInfo);
		JetRptGMarker sub = gMarker.getSubGroupMarker();
		if (sub != null) convertQ_GMarker(isForBL, sub, dataset, blbvInfo);
	}

	private boolean canConvertQ_SubReportCommmon(boolean isForBL, JetRptSubReport subreport, DataSet dataset,
			Map<Integer, List<BLNode>> blbvInfo)
	{
		JRLog.trace(4, 4210516, subreport.getInstNameDirectly());

		boolean canConvert = checkQ_SelfProperties(isForBL, subreport, dataset, blbvInfo);
		Vector<JetObject> children = subreport.getChildren();
		int size = children.size();
		for (int i = 0; i < size && canConvert; i++) {
			JetObject jetObj = children.get(i);
			if (jetObj instanceof JetRptSubLinkContainer) {
				Vector<JetObject> links = ((JetRptSubLinkContainer) jetObj).getChildren();
				for (JetObject link: links) {
					// Once canConvert is false, the && skips the check call for the remaining
					// links.
					canConvert = (canConvert && checkQ_SelfProperties(isForBL, link, dataset, blbvInfo));
				}
			} else if (jetObj instanceof JetRptSubReturnValueContainer) {
				Vector<JetObject> links = ((JetRptSubReturnValueContainer) jetObj).getChildren();
				for (JetObject link: links) {
					canConvert = (canConvert && checkQ_SelfProperties(isForBL, link, dataset, blbvInfo));
				}
			} else if (jetObj instanceof JetRptParamLink) {
				canConvert = checkQ_SelfProperties(isForBL, jetObj, dataset, blbvInfo);
			} else {
				canConvert = checkQ_OtherChildInDC(isForBL, jetObj, dataset, blbvInfo);
			}
		}

		JRLog.trace(4, 4210517, new String[] { subreport.getInstNameDirectly(), String.valueOf(canConvert) });
		return canConvert;
	}
	
	private void doConvertQ_SubReportCommmon(boolean isForBL, JetRptSubReport subreport, DataSet dataset,
			Map<Integer, List<BLNode>> blbvInfo)
	{
		JRLog.trace(5, 5210556, subreport.getInstNameDirectly());
		convertQ_SelfProperties(isForBL, subreport, dataset, blbvInfo);
		Vector<JetObject> children = subreport.getChildren();
		int size = children.size();
		for (int i = 0; i < size; i++) {
			JetObject jetObj = children.get(i);
			if (jetObj instanceof JetRptSubLinkContainer) {
				Vector<JetObject> links = ((JetRptSubLinkContainer) jetObj).getChildren();
				for (JetObject link: links) {
					convertQ_SelfProperties(isForBL, link, dataset, blbvInfo);
				}
			} else if (jetObj instanceof JetRptSubReturnValueContainer) {
				Vector<JetObject> links = ((JetRptSubReturnValueContainer) jetObj).getChildren();
				for (JetObject link: links) {
					convertQ_SelfProperties(isForBL, link, dataset, blbvInfo);
				}
			} else if (jetObj instanceof JetRptParamLink) {
				convertQ_SelfProperties(isForBL, jetObj, dataset, blbvInfo);
			} else {
				convertQ_OtherChildInDC(isForBL, jetObj, dataset, blbvInfo);
			}
		}
		JRLog.trace(5, 5210556, subreport.getInstNameDirectly());
	}
	
	/**
	 * 检查数据容器本身的属性以及其内部元素是否可以转换
	 * @param isForBL
	 * @param dataContainer
	 * @param ignoreClassTypes:需要忽略的数据容器类型
	 * @param isInSectionObj
	 * @return
	 */
	private boolean canConvertQ_DataContainerCommon(boolean isForBL, JetRptDataContainer dataContainer,
			Vector<Class<? extends JetRptDataContainer>> ignoreClassTypes, DataSet dataset,
			Map<Integer, List<BLNode>> blbvInfo, boolean isInSectionObj)
	{
		// Ignoring is by exact class: Class equality in Vector.contains does not match subclasses,
		// and an ignored container counts as convertible without any check.
		if (ignoreClassTypes.contains(dataContainer.getClass())) return true;

		JRLog.trace(4, 4210522, dataContainer.getInstNameDirectly());

		boolean canConvert = checkQ_SelfProperties(isForBL, dataContainer, dataset, blbvInfo);
		Vector<JetObject> children = dataContainer.getChildren();
		int size = children.size();
		for (int i = 0; i < size && canConvert; i++) {
			JetObject jetObj = children.get(i);
			if (jetObj instanceof JetRptDataContainer) {
				// A nested container that is ignored, or has dataInherit false, leaves canConvert
				// unchanged.
				if (!ignoreClassTypes.contains(jetObj.getClass())) {
					if (((JetRptDataContainer)jetObj).dataInherit.booleanValue())
						canConvert = canConvertQueryDCToBVBL(isForBL, (JetRptDataContainer)jetObj,
								ignoreClassTypes, dataset,blbvInfo,isInSectionObj);
				}
			}
			else if (jetObj instanceof JetRptTypedFilterExpression) {
				canConvert = checkQ_SelfProperties(isForBL, ((JetRptTypedFilterExpression)jetObj).getJetFilterExpression(), dataset, blbvInfo);
			}
			else if (jetObj instanceof JetFilterExpression) {
				canConvert = checkQ_SelfProperties(isForBL, (JetFilterExpression)jetObj, dataset, blbvInfo);
			}
			else if (jetObj instanceof JetRptSubLink) {
				canConvert = checkQ_SelfProperties(isForBL, (JetRptSubLink)jetObj, dataset, blbvInfo);
			}
			else if (jetObj instanceof JetRptContainer) {
				canConvert = checkQ_ContainerCommon(isForBL, jetObj,ignoreClassTypes, dataset,blbvInfo);
			}
			else {
				canConvert = checkQ_NonContainerCommon(isForBL, jetObj, dataset, blbvInfo);
			}
		}
		
		JRLog.trace(4, 4210523, new String[] { dataContainer.getInstNameDirectly(), String.valueOf(canConvert) });
		return canConvert;
	}
	
	/**
	 * 转换数据容器本身的属性以及其内部元素
	 * @param dataContainer
	 * @return
	 */
	private boolean doConvertQ_DataContainerCommon(boolean isForBL, JetRptDataContainer dataContainer,
			DataSet dataset, Map<Integer, List<BLNode>> blbvInfo)
	{
		JRLog.trace(5, 5210554, dataContainer.getInstNameDirectly());

		convertQ_SelfProperties(isForBL, dataContainer, dataset, blbvInfo);
		Vector<JetObject> children = dataContainer.getChildren();
		int size = children.size();
		for (int i = 0; i < size; i++) {
			JetObject jetObj = children.get(i);
			if (jetObj instanceof JetRptDataContainer) {
				if (((JetRptDataContainer)jetObj).dataInherit.booleanValue())
					doConvertQueryDCToBVBL(isForBL, (JetRptDataContainer)jetObj,dataset,blbvInfo);
			}
			else if (jetObj instanceof JetRptTypedFilterExpression) {
				convertQ_SelfProperties(isForBL, ((JetRptTypedFilterExpression)jetObj).getJetFilterExpression(), dataset, blbvInfo);
			}
			else if (jetObj instanceof JetFilterExpression) {
				convertQ_SelfProperties(isForBL, (JetFilterExpression)jetObj,dataset,blbvInfo);
			}
			else if (jetObj instanceof JetRptSubLink) {
				convertQ_SelfProperties(isForBL, (JetRptSubLink)jetObj, dataset, blbvInfo);
			}
			else if (jetObj instanceof JetRptContainer) {
				convertQ_ContainerCommon(isForBL, jetObj, dataset, blbvInfo);
			}
			else {
				convertQ_NonContainerCommon(isForBL, jetObj, dataset, blbvInfo);
			}
		}
		JRLog.trace(5, 5210556, dataContainer.getInstNameDirectly());
		return true;
	}
	
	private boolean checkQ_ContainerCommon(boolean isForBL, JetObject jetObj,
			Vector<Class<? extends JetRptDataContainer>> igoreClassTypes, DataSet dataset,
			Map<Integer, List<BLNode>> blbvInfo)
	{
		boolean canConvert = true;
		// Group panels take their own path, which also covers their sections and children.
		if (jetObj instanceof JetRptGroupPanel) {
			return checkQ_GroupPanel(isForBL, (JetRptGroupPanel)jetObj,igoreClassTypes,dataset,blbvInfo,false);
		}
		else {
			canConvert = checkQ_SelfProperties(isForBL, jetObj,dataset,blbvInfo);
			Vector secChildren = jetObj.getChildren();
			Iterator ci = secChildren.iterator();
			while (ci.hasNext()) {
				Object obj = ci.next();					
				// After the first false, the && skips the remaining children.
				canConvert = canConvert && checkQ_ObjectsNotInGroup(isForBL, (JetObject)obj,igoreClassTypes,dataset,blbvInfo,false);
			}
		}
		return canConvert;
	}
	
	private boolean convertQ_ContainerCommon(boolean isForBL, JetObject jetObj,
			DataSet dataset, Map<Integer, List<BLNode>> blbvInfo)
	{
		boolean canConvert = true;
		// This always returns true; failures are expected to be caught by the matching check
		// method first.
		if (jetObj instanceof JetRptGroupPanel) {
			convertQ_GroupPanel(isForBL, (JetRptGroupPanel)jetObj,dataset,blbvInfo);
		}
		else {
			convertQ_SelfProperties(isForBL, jetObj,dataset,blbvInfo);
			convertQ_ObjectsNotInGroup(isForBL, jetObj,dataset,blbvInfo);
		}
		return canConvert;
	}

	private boolean checkQ_NonContainerCommon(boolean isForBL, JetObject jetObj,
			DataSet dataset, Map<Integer, List<BLNode>> blbvInfo)
	{
		boolean canConvert = checkQ_SelfProperties(isForBL, jetObj,dataset,blbvInfo);
		if (jetObj instanceof JetRptDBField) {
			String mappingName = ((JetRptDBField)jetObj).columnName.get();
			canConvert = checkQ_OtherMappingName(isForBL, mappingName,dataset,blbvInfo);
		}
		return canConvert;
	}
	
	private void convertQ_NonContainerCommon(boolean isForBL, JetObject jetObj,
			DataSet dataset, Map<Integer, List<BLNode>> blbvInfo)
	{
		convertQ_SelfProperties(isForBL, jetObj,dataset,blbvInfo);
		if (jetObj instanceof JetRptDBField) {
			String mappingName = ((JetRptDBField)jetObj).columnName.get();
			String blMapping = qMappingNameToDD(isForBL, mappingName,blbvInfo);
			if (blMapping != null) {
				JRLog.trace(5, 5210551, new String[]{jetObj.getInstNameDirectly(), "ColumName", mappingName, blMapping});
			}
			else {
				blMapping = qMappingNameToDG(isForBL, mappingName,blbvInfo);
				JRLog.trace(5, 5210550, new String[]{jetObj.getInstNameDirectly(), "ColumName", mappingName, blMapping});
			}
			((JetRptDBField)jetObj).columnName.set("");
			((JetRptDBField)jetObj).blColumnName.set(blMapping);
		}
	}

	private boolean checkQ_SelfProperties(boolean isForBL, JetObject jetObj,DataSet dataset, Map<Integer, List<BLNode>> blbvInfo)
	{
		// The class name is prefixed so trace lines can tell objects with the same instance name
		// apart.
		String instName = jetObj.getClass().getName() + ":" + jetObj.getInstNameDirectly();
		JRLog.trace(4, 4210502, instName);
		boolean retVal = true;
		if (jetObj instanceof JetRptSubLink) {
			// The main column is upper-cased before lookup, the same as table-column bind names
			// and column-vector entries below.
			String mappingName = ((JetRptSubLink) jetObj).getMainColumn().toUpperCase();
			retVal = checkQ_OtherMappingName(isForBL, mappingName, dataset, blbvInfo);
			JRLog.trace(4, 4210503, new String[] { instName, String.valueOf(retVal) });
			return retVal;
		} 
		else if (jetObj instanceof JetRptGroupFilter) {
			String mappingName = ((JetRptGroupFilter) jetObj).dbField.get();
			retVal = checkQ_OtherMappingName(isForBL, mappingName, dataset, blbvInfo);
			mappingName = ((JetRptGroupFilter) jetObj).exp1.get();
			retVal = retVal && checkQ_OtherMappingName(isForBL, mappingName, dataset, blbvInfo);
			if (retVal) {
				String value = ((JetRptGroupFilter) jetObj).exp2.get();
				// A leading "@" or ":" is removed, then one pair of surrounding double quotes,
				// e.g. @"Total" becomes Total. The name is looked up only when the dataset has a
				// resource by that name.
				if (value.startsWith("@") || value.startsWith(":")) {
					value = value.substring(1);
					if (value.startsWith("\"") && value.endsWith("\""))
						value = value.substring(1, value.length() - 1);
				}
				Object tempObj = dataset.getResourceByName(value);
				if (tempObj != null) {
					retVal = checkQ_OtherMappingName(isForBL, value, dataset, blbvInfo);
				}// end if	
			} 
			JRLog.trace(4, 4210503, new String[] { instName, String.valueOf(retVal) });
			return true;
		}// end if
		else if (jetObj instanceof JetRptGroupPanel) {
			JetRptGroupPanel g = ((JetRptGroupPanel) jetObj);
			String mappingName = g.groupBy.get();
			int iRet = checkQ_MappingName(mappingName, dataset);
			// Here code 2 is an error, unlike in checkQ_OtherMappingName. Code 1 is logged but
			// does not fail by itself. Any other code passes only if it is Integer.MAX_VALUE.
			if (iRet == 2) {
				JRLog.error(3, 3210517, mappingName);
				retVal = false;
			} else if (iRet == 1) {
				JRLog.error(3, 3210511, mappingName);
			}
			else {
				retVal = iRet == Integer.MAX_VALUE;
			}
			if (!retVal) {
				JRLog.trace(4, 4210503, new String[] { instName, "false" });
				return false;
			}
			// The group-by name must resolve through qMappingNameToDG alone; qMappingNameToDD is
			// not tried for groups.
			if (qMappingNameToDG(isForBL, mappingName, blbvInfo) == null) {
				JRLog.error(3, 3210512, mappingName);
				JRLog.trace(4, 4210503, new String[] { instName, "false" });
				return false; // 查找不到
			}
		}
		else if (jetObj instanceof JetFilterExpression) {
			// Only the formula and DB-field resource groups of the filter are checked; the
			// property scan below is not reached for filter expressions.
			List[] groups = JetFilterExpressionToolKit
			   .getFilterGroupedResourceListDetail( (JetFilterExpression) jetObj);
			Iterator it = groups[JetFilterExpressionToolKit.RES_FORMULA].iterator();
			while (it.hasNext()) {
				String col = (String) it.next();
				retVal = retVal && checkQ_OtherMappingName(isForBL, col, dataset, blbvInfo);
			}
			it = groups[JetFilterExpressionToolKit.RES_DBFIELD].iterator();
			while (it.hasNext()) {
				String col = (String) it.next();
				retVal = retVal && checkQ_OtherMappingName(isForBL, col, dataset, blbvInfo);
			}
			JRLog.trace(4, 4210503, new String[] { instName, String.valueOf(retVal) });
			return retVal;
		}
		else if (jetObj instanceof SpecialFunction) {
			// Special functions pass without any property scan or renderer check.
			JRLog.trace(4, 4210503, new String[] { instName, "true" });
			return true;
		}
		else if (jetObj instanceof JetRptTableColumn) {
			String mappingName = ((JetRptTableColumn)jetObj).getBindDataName();
			mappingName = mappingName.toUpperCase();
			// An empty bind name needs no lookup and passes.
			retVal = mappingName.length() == 0 || checkQ_OtherMappingName(isForBL, mappingName, dataset, blbvInfo);
		}
		
		Iterator<JetProperty> it = jetObj.getProperties().values().iterator();
		boolean bout = false;
		// The scan stops as soon as one property fails.
		while (it.hasNext() && retVal) {
			JetProperty prop = (JetProperty) it.next();
			if (bout)
				System.out.println(prop.getName());
			// Chart definitions, chart properties, and properties already set by the business
			// layer or by formatting are not checked.
			if (prop instanceof JetChartDefinition ||
			   (prop instanceof JetChartProperty))
				continue;
			else if (prop.isChangeByBL() ||
					 prop.isChagneByFmtt()) {
				continue;
			}
			else if (prop.isChangeByOther()) { // 由其他对象引用的属性
				// A property driven by another object is accepted only when that object's
				// upper-cased name gives Integer.MAX_VALUE or 2. No further mapping lookup is made
				// here.
				String fmlName = String.valueOf(prop.getChangeByObject()).toUpperCase();
				int iRet = checkQ_MappingName(fmlName, dataset);
				retVal =  (iRet == Integer.MAX_VALUE)||(iRet == 2);
				continue;
			}
			else if (prop instanceof JetColumnName) {
				// A DBField's own ColumnName is checked by callers through columnName, not here.
				if (jetObj instanceof JetRptDBField) {
					if (prop.getName().equals("ColumnName")) { 
						// 处理过，这些信息在BLColumName上
					}
				}
				else {
					String mappingName = ((JetColumnName)prop).get();
					// Null or empty column names need no mapping and are skipped.
					if (mappingName != null && mappingName.length() != 0)
						retVal = checkQ_OtherMappingName(isForBL, mappingName, dataset, blbvInfo);
				}
			}
			else if (prop instanceof JetColumnVector) {
				Vector vct = ((JetVector)prop).get();
				for (int i = 0; i < vct.size(); i++) {
					// Each entry is compared through its upper-cased toString(). Empty entries are
					// skipped, and a failure is kept for the rest of the vector.
					String cName = vct.elementAt(i).toString().toUpperCase();
					if (cName != null && cName.length() != 0) {
						cName = cName.toUpperCase();
						retVal = retVal && checkQ_OtherMappingName(isForBL, cName, dataset, blbvInfo);
					}
				}
			}
			else if (prop instanceof JetLink) {
				retVal = checkQ_LinkResource(isForBL, jetObj,(JetLink)prop,dataset,blbvInfo);
			}
		} // end while

		// A renderable object also needs its current renderer to pass the same checks.
		if (jetObj instanceof Renderable) {
			retVal = retVal && checkQ_SelfProperties(isForBL, (JetObject)((Renderable)jetObj).getCurrentUsedRenderer(),dataset,blbvInfo);
		}
		JRLog.trace(4, 4210503, new String[] { instName, String.valueOf(retVal) });
		return retVal;
	}

	/**
	 * Codes from checkQ_MappingName: Integer.MAX_VALUE passes only if the name resolves through
	 * either lookup; 2 passes without a lookup; 1 is logged and fails; any other code fails
	 * silently.
	 */
	private boolean checkQ_OtherMappingName(boolean isForBL, String mappingName,DataSet dataset, Map<Integer, List<BLNode>> blbvInfo)
	{
		boolean retVal = true;
		int iRet = checkQ_MappingName(mappingName, dataset);
		if (iRet == Integer.MAX_VALUE) {
			if ((qMappingNameToDD(isForBL, mappingName, blbvInfo) == null) &&
				(qMappingNameToDG(isForBL, mappingName, blbvInfo) == null)) {
				JRLog.error(3, 3210515, mappingName);
				JRLog.error(3, 3210512, mappingName);
				retVal = false; // 查找不到
			}
			else retVal = true;
		}
		else if (iRet == 2) {
			retVal = true;
		}
		else if (iRet == 1) { // 报错
			JRLog.error(3, 3210511, mappingName);
			retVal = false;
		}
		else {
			retVal = false;
		}
		return retVal;
	}

};
