package jet.reportLogic.objectLogic;

import com.mirevo.util.JRLog;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import jet.controls.JetBLColumnName;
import jet.controls.JetBLColumnVector;
import jet.controls.JetBLColumnable;
import jet.controls.JetMappingTable;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.controls.JetVector;
import jet.report.JetChartProperty;
import jet.report.JetLink;
import jet.report.JetRptCTDBField;
import jet.report.JetRptContainer;
import jet.report.JetRptDataContainer;
import jet.report.JetRptFilterControl;
import jet.report.JetRptGroupFilter;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptSubLink;
import jet.report.Renderable;
import jet.report.SubReportLinks;
import jet.report.chart.JetChartDefinition;
import jet.report.filter.JetFilterExpression;
import jet.report.filter.JetRptTypedFilterExpression;
import jet.report.filter.variable.JetReferenceExpression;
import jet.report.filter.variable.JetVariableExpression;
import jet.report.specialFunc.SpecialFunction;
import jet.report.table.JetRptTableColumn;
import jet.reportset.DataSet;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.universe.businesslogic.BLNode;
import jet.util.LinkPar;

public class DataContainerConvertor {
	//把一般的DataContainer转换成驱动BV的DataContainer
	private boolean doConvertR_DataContainerCommon(JetRptDataContainer dataContainer,
			DataSet dataset, Map<String,BLNode> qName2BL, Map<Integer,List<BLNode>> blbvInfo) {
		String instname = dataContainer.getInstNameDirectly();
		JRLog.trace(5, 5210565, instname);
		
		convertR_SelfProperties(dataContainer, dataset, qName2BL, blbvInfo);
		Vector<JetObject> children = dataContainer.getChildren();
		for(int i = 0, size = children.size(); i < size; i++){
			JetObject jetObj = children.get(i);

			if(jetObj instanceof JetRptDataContainer ){
				// A nested data container is converted, recursively, only when it inherits data.
				// Otherwise it and everything under it are left untouched.
				if(((JetRptDataContainer)jetObj).dataInherit.booleanValue())
					doConvertRCDCToBV((JetRptDataContainer) jetObj, dataset, qName2BL, blbvInfo);
			}else if(jetObj instanceof JetRptTypedFilterExpression	){
				// A typed filter wraps a filter expression, and only the wrapped expression is
				// rewritten.
				convertR_SelfProperties(((JetRptTypedFilterExpression)jetObj).getJetFilterExpression(), dataset, qName2BL, blbvInfo);				
			}else if(jetObj instanceof JetFilterExpression	){
				convertR_SelfProperties((JetFilterExpression)jetObj, dataset, qName2BL, blbvInfo);				
			}else if(jetObj instanceof JetRptSubLink		){
				convertR_SelfProperties((JetRptSubLink)jetObj, dataset, qName2BL, blbvInfo);	
			}else if(jetObj instanceof JetRptContainer 	){
				convertR_ContainerCommon(jetObj, dataset, qName2BL, blbvInfo);				
			}else{
				convertR_SelfProperties(jetObj, dataset, qName2BL, blbvInfo);
			}
		}
		
		JRLog.trace(5, 5210567, instname);
		return true;
	}
	
	//检查是否可以把一般的DataContainer转换成驱动BV的DataContainer
	private boolean checkR_ContainerCommon(JetObject jetObj, Vector<Class<? extends  JetRptDataContainer>> igoreClassTypes,
			DataSet dataset, Map<String,BLNode> qName2BL, Map<Integer,List<BLNode>> bvInfoTbl){
		boolean canConvert = true;
		// A group panel is judged entirely by checkR_GroupPanel. Its own properties and children
		// are not checked here.
		if(jetObj instanceof JetRptGroupPanel)	{
			return checkR_GroupPanel((JetRptGroupPanel)jetObj, igoreClassTypes, dataset, qName2BL, bvInfoTbl);
		}
		canConvert = checkR_SelfProperties(jetObj, dataset, qName2BL, bvInfoTbl);
		Vector<?> secChildren = jetObj.getChildren();
		for(Object secChild:secChildren){
			// The && short-circuits, so once one child fails, the remaining children are not
			// checked.
			canConvert = canConvert && checkR_ObjectsNotInGroup((JetObject)secChild, igoreClassTypes, dataset, qName2BL, bvInfoTbl);
		}
		return canConvert;
	}
	
	//做一般的DataContainer转换成驱动BV的DataContainer需要做的转换
	private boolean convertR_ContainerCommon(JetObject jetObj, 
			DataSet dataset, Map<String,BLNode> qName2BL, Map<Integer,List<BLNode>> blbvInfo){
		boolean canConvert = true;
		if(jetObj instanceof JetRptGroupPanel)	{
			convertR_GroupPanel((JetRptGroupPanel)jetObj, dataset, qName2BL, blbvInfo);
		}else{
			convertR_SelfProperties(jetObj, dataset, qName2BL, blbvInfo);
			convertR_ObjectsNotInGroup(jetObj, dataset, qName2BL, blbvInfo);
		}
		return canConvert;
	}

	//检查jetObj的属性里面是否有和当前dataset里面的BVInfo不一样的
	private boolean checkR_SelfProperties(JetObject jetObj, 
			DataSet dataset, Map<String,BLNode> qName2BL, Map<Integer,List<BLNode>> bvInfoTbl){
		String instName = jetObj.getClass().getName()+":"+jetObj.getInstNameDirectly();
		JRLog.trace(4, 4210552, instName);
		boolean	retVal = true;
		// For a sub link only blMainColumn is checked. Its other properties and any renderer are
		// not checked.
		if(jetObj instanceof JetRptSubLink){
			String mappingName = ((JetRptSubLink)jetObj).blMainColumn.get();			
			retVal = checkR_OtherMappingName(mappingName, qName2BL, bvInfoTbl);
			JRLog.trace(4, 4210553, new String[]{instName, String.valueOf(retVal)});
			return retVal;
		}
		if(jetObj instanceof JetRptGroupFilter	){
			String mappingName = ((JetRptGroupFilter)jetObj).blDBField.get();			
			retVal = checkR_OtherMappingName(mappingName, qName2BL, bvInfoTbl);
			mappingName = ((JetRptGroupFilter)jetObj).blExp1.get();			
			retVal = retVal && checkR_OtherMappingName(mappingName, qName2BL, bvInfoTbl);
			if(retVal){
				String value = ((JetRptGroupFilter)jetObj).exp2.get();	
				// A leading "@" or ":" is stripped, then one pair of surrounding quotes, so
				// @"Total" becomes Total. The name is only checked if the dataset resolves it as a
				// resource.
				if(value.startsWith("@")||value.startsWith(":")){
					value = value.substring(1);
					if(value.startsWith("\"") && value.endsWith("\"")){
						value = value.substring(1,value.length() - 1);
					}
				}
				Object tempObj = dataset.getResourceByName(value);			
				if(tempObj != null){
					retVal = checkR_OtherMappingName(value, qName2BL,bvInfoTbl);
				}
			}
			JRLog.trace(4, 4210553, new String[]{instName, String.valueOf(retVal)});
			return retVal;
		}
		if(jetObj instanceof JetFilterExpression){
			// Only qualified database-field references must map to a driving BV. The first one
			// that does not map ends the check with false.
			List<String>[] groups = JetFilterExpressionToolKit.getFilterGroupedResourceListDetail((JetFilterExpression)jetObj);
			for(String col:groups[JetFilterExpressionToolKit.REF_DBFIELD_QUALIFED]){
				if(this.getCorrectBVName(qName2BL.get(col), bvInfoTbl) == null){
					JRLog.error(3, 3210527, col);
					JRLog.trace(4, 4210553, new String[]{instName, "false"});
					return false;
				}
			}
			JRLog.trace(4, 4210553, new String[]{instName, "true"});
			return true;
		}
		if(jetObj instanceof SpecialFunction){
			JRLog.trace(4, 4210553, new String[]{instName, "true"});
			return true;			
		}
		if(jetObj instanceof JetRptTableColumn	){
			String mappingName = ((JetRptTableColumn)jetObj).getBindDataName();
			// An empty bind name counts as convertible.
			retVal = mappingName.length() == 0 || checkR_OtherMappingName(mappingName, qName2BL, bvInfoTbl);
		}
		
		Iterator<JetProperty> it = jetObj.getProperties().values().iterator();
		// Scanning stops at the first property that fails, so later properties keep their earlier
		// result unchecked.
		boolean l_c = it.hasNext() && retVal;
		boolean bout = false;
		while(l_c){
			JetProperty prop = it.next();
			if(bout)System.out.println(prop.getName());
			do{
				if(prop instanceof JetChartDefinition || prop instanceof JetChartProperty)
					break;
				// A property changed by another property is skipped before the BL test. A
				// format-driven property makes the whole object fail at once.
				if(prop.isChangeByOther())break; 
				if(prop.isChagneByFmtt())return false;				
				if(prop.isChangeByBL()){
					String fmlName = String.valueOf(prop.getChangeByBL());
					retVal  = checkR_OtherMappingName(fmlName,qName2BL, bvInfoTbl);
					break;
				}				
				if(prop instanceof JetBLColumnName){
					String mappingName = ((JetBLColumnName)prop).get(); 
					retVal  = checkR_OtherMappingName(mappingName,qName2BL, bvInfoTbl);
					break;
				}			
				if(prop instanceof JetBLColumnVector){
					Vector vct = ((JetVector)prop).get();
					for(int i=0; i<vct.size(); i++){
					 	if(!retVal)break; 
					 	// Names are upper-cased before lookup, so qName2BL keys must be upper
					 	// case. Empty entries are ignored.
					 	String cName = vct.elementAt(i).toString().toUpperCase();
						if(cName == null || cName.length() == 0)
							continue;
					 	retVal = checkR_OtherMappingName(cName, qName2BL, bvInfoTbl);
					}
					break;
				}
				if(prop instanceof JetLink) {
					retVal = checkR_LinkResource(jetObj, (JetLink)prop, dataset, qName2BL, bvInfoTbl);
				}					
			}while(false);
			l_c = it.hasNext() && retVal;
		}
		// A renderer is checked only when its owner already passed.
		if(retVal && jetObj instanceof Renderable){
			retVal = checkR_SelfProperties((JetObject)((Renderable)jetObj).getCurrentUsedRenderer(), 
					dataset, qName2BL, bvInfoTbl);
		}
		JRLog.trace(4, 4210553, new String[]{instName, String.valueOf(retVal)});
		return retVal;
	}	

	/**
	 * 检查mappingName能否在bvInfoTbl中找到针对的驱动BV<br>
	 * @param mappingName
	 * @param qName2BL
	 * @param bvInfoTbl
	 */
	private boolean checkR_OtherMappingName(String mappingName, 
			Map<String, BLNode> qName2BL, Map<Integer,List<BLNode>> bvInfoTbl){
		// A null or empty name means no BL binding and passes. A name fails when it has no BLNode
		// or that node has no driving BV.
		if( mappingName == null || mappingName.length() == 0 )
			return true;
		BLNode blNode = qName2BL.get(mappingName);
		if(this.getCorrectBVName(blNode, bvInfoTbl) == null){
			JRLog.error(3, 3210527, mappingName);
			return false;
		}
		return true;
	}
	
	//检查JetLink中的ColumnName如果是BL,是否可以对应到新的驱动BV名称
	private boolean checkR_LinkResource(JetObject propOwner, JetLink linkProp, DataSet dataset,
			Map<String, BLNode> qName2BL, Map<Integer,List<BLNode>> bvInfoTbl){
		// Link types 0 and 2 carry sub links and target-component conditions. All other types are
		// checked through their single column name.
		if(linkProp.getLinkType() == 0 ||
				linkProp.getLinkType() == 2){
			SubReportLinks	l = linkProp.getLink();
			if( l!= null && l.links != null ) {
				for( int i=0; i<l.links.size(); i++){
					JetRptSubLink sub = (JetRptSubLink )l.links.elementAt(i);
					String mainColumnName = sub.blMainColumn.get();
					// Names shaped like [A][B] are not BL names and are skipped. indexOf > 0
					// requires "][" after the first character.
					if(mainColumnName.startsWith("[") && mainColumnName.endsWith("]")
							&& mainColumnName.indexOf("][") > 0) 
						continue;
					if(!checkR_OtherMappingName(mainColumnName, qName2BL, bvInfoTbl))
						return false;
				}
			}
			// For JetRptCTDBField, conditions whose left side starts with "[" are not checked.
			boolean isSkip = propOwner instanceof JetRptCTDBField;
			JetMappingTable linkCondi = (JetMappingTable)propOwner.nameToProperty("LinkTargetCompCondition");
			if(linkCondi != null){
				Map<String, List<String>> condiMap = linkCondi.getMappingHash();
				Iterator<Map.Entry<String, List<String>>> mapIt = condiMap.entrySet().iterator();
				while(mapIt.hasNext()){
					Map.Entry<String, List<String>> entry = mapIt.next();
					List<String> condiStrVec = entry.getValue();
					for( int cI=0, cSize=condiStrVec.size(); cI < cSize; cI++){
						String s = condiStrVec.get(cI);
						if(s == null || s.trim().length() == 0)
							continue;
						LinkPar par = new LinkPar(s);
						if( isSkip && par.left.startsWith("[")) continue;
						String mainColumnName = par.blLeft.toUpperCase();
						if(!checkR_OtherMappingName(mainColumnName, qName2BL, bvInfoTbl))
							return false;
					}
				}
			}
		}
		else {	
			String name = linkProp.getColumnName();
			if (name != null && name.length() > 0) {
				if(this.getCorrectBVName(qName2BL.get(name), bvInfoTbl) == null)
					return false;
			}
		}	
		return true; 
	}
	
	//把组件的属性里保存的BVField转换成驱动的BV
	private void convertR_SelfProperties(JetObject jetObj,
			DataSet dataset, Map<String,BLNode> qName2BL, Map<Integer,List<BLNode>> blbvInfo){
		// Whatever getCorrectBVName returns is stored, even with no driving BV. Run the matching
		// checkR_ method first.
		if(jetObj instanceof JetRptSubLink){
			String mappingName = ((JetRptSubLink)jetObj).blMainColumn.get();					
			String newMapping = this.getCorrectBVName(qName2BL.get(mappingName), blbvInfo);
			JRLog.trace(5, 5210568, new String[]{
					jetObj.getInstNameDirectly(), "BLMainColumn", mappingName, newMapping});
			((JetRptSubLink)jetObj).blMainColumn.set(newMapping);
			return;
		}
		if(jetObj instanceof JetFilterExpression	){
			List<JetVariableExpression> vars = JetFilterExpressionToolKit.getAllVariableExpressions((JetFilterExpression)jetObj);
			for(JetVariableExpression var : vars){
				// Only qualified references are renamed. Attribute name and name are set to the
				// same value so they stay in step.
				if(var instanceof JetReferenceExpression && ((JetReferenceExpression)var).isQualifyName()){
					String mappingName = ((JetReferenceExpression)var).getAtrributeName();
					String newMapping = this.getCorrectBVName(qName2BL.get(mappingName), blbvInfo);
					JRLog.trace(5, 5210568, new String[]{
							jetObj.getInstNameDirectly(), "AttributeName", mappingName, newMapping});
					((JetReferenceExpression)var).setAttributeName(newMapping);
					((JetReferenceExpression)var).setName(newMapping);
				}
			}
			return;
		}		
		// These types return here without any of their properties or renderer being rewritten.
		if( jetObj instanceof SpecialFunction){
			return;
		}
		if(jetObj instanceof JetRptGroupFilter	){
			return;
		}
		if( jetObj instanceof JetRptFilterControl ){
			return;
		}		
		if(jetObj instanceof JetRptTableColumn	){
			String mappingName = ((JetRptTableColumn)jetObj).getBindDataName();
			if(mappingName.length() > 0){
				String newMapping = this.getCorrectBVName(qName2BL.get(mappingName), blbvInfo);
				JRLog.trace(5, 5210568, new String[]{
						jetObj.getInstNameDirectly(), "BindDataName", mappingName, newMapping});
				((JetRptTableColumn)jetObj).setBindDataName(newMapping);
			}
		}
		
		// BL column properties are collected in a first pass and rewritten in a second.
		List<JetBLColumnable> blCols = new Vector<JetBLColumnable>();
		Iterator<JetProperty> it = jetObj.getProperties().values().iterator();
		while( it.hasNext() ){
			JetProperty prop = it.next();
			do{
				if(prop instanceof JetChartDefinition || prop instanceof JetChartProperty)
					break;
				// Properties driven by BL, format or another property are skipped, as are links
				// and the master/detail join and column lists.
				if(prop.isChangeByBL())break;
				if(prop.isChagneByFmtt())break;				
				if(prop.isChangeByOther())break;

				if(prop instanceof JetLink) break;
				if(prop.getName().equals("BLMasterJoin") || prop.getName().equals("BLDetailJoin")
						|| prop.getName().equals("BLDetailCols") || prop.getName().equals("BLMasterCols")){
					break;
				}
				if(prop instanceof JetBLColumnable)
					blCols.add((JetBLColumnable)prop);
			}while(false);
		}
		Iterator<JetBLColumnable> cIt = blCols.iterator();
		while(cIt.hasNext()){
			JetBLColumnable prop = cIt.next();
			if(prop instanceof JetBLColumnName){
				String mappingName = ((JetBLColumnName)prop).get();
				if(mappingName != null && mappingName.length() != 0){
					String newMapping = this.getCorrectBVName(qName2BL.get(mappingName), blbvInfo);
					JRLog.trace(5, 5210568, new String[]{
							jetObj.getInstNameDirectly(), ((JetBLColumnName)prop).getName(), 
							mappingName, newMapping});
					System.out.println("set " + jetObj.getInstNameDirectly() + "'s" + ((JetBLColumnName)prop).getName() + ":"+mappingName+"->" + newMapping);
					((JetBLColumnName)prop).set(newMapping);
				}else{
					System.out.println("set " + jetObj.getInstNameDirectly() + "'s" + ((JetBLColumnName)prop).getName() + ":"+mappingName+"->(empty)");
				}
			}else if(prop instanceof JetBLColumnVector){
				Vector mappings = ((JetBLColumnVector)prop).get();
				Vector<String> blMappings = new Vector<String>();
				for(Object mapping:mappings){
					// A null or empty entry is kept as "" so each result stays at the same index
					// as its source.
					if(mapping == null || ((String)mapping).length() == 0){
						blMappings.add("");
						continue;
					}
					String blMapping = this.getCorrectBVName(qName2BL.get(mapping), blbvInfo);
					blMappings.add(blMapping);
				}
				((JetBLColumnVector)prop).set(blMappings);
				JRLog.trace(5, 5210569, new String[]{
						jetObj.getInstNameDirectly(), ((JetBLColumnVector)prop).getName(), 
						mappings.toString(),blMappings.toString()});
			}
		}
		
		// The renderer in use is converted with the same maps, after its owner.
		if(jetObj instanceof Renderable){
			convertR_SelfProperties((JetObject)((Renderable)jetObj).getCurrentUsedRenderer(), 
					dataset, qName2BL, blbvInfo);
		}
		
	}
	
	//JetLink中的ColumnName如果是BL,转换成新的驱动BV名称
	private void convertR_LinkResource(JetObject propOwner, JetLink linkProp, DataSet dataset,
			Map<String,BLNode> qName2BL, Map<Integer,List<BLNode>> blbvInfo){
		// Mirrors checkR_LinkResource and relies on it having passed. For JetRptCTDBField the test
		// here is on blLeft starting with "[".
		if(linkProp.getLinkType() == 0 ||
				linkProp.getLinkType() == 2){
			SubReportLinks	l = linkProp.getLink();		
			if( l!= null && l.links != null ) {
				String newMapping;
				for( int i=0; i<l.links.size(); i++){
					JetRptSubLink sub = (JetRptSubLink )l.links.elementAt(i);
					String mainColumnName = sub.blMainColumn.get();
					if(mainColumnName.startsWith("[") && mainColumnName.endsWith("]")
							&& mainColumnName.indexOf("][") > 0) continue;					
					newMapping = this.getCorrectBVName(qName2BL.get(mainColumnName), blbvInfo);
					JRLog.trace(5, 5210568, new String[]{
						propOwner.getInstNameDirectly(), "Link", mainColumnName, newMapping});
					sub.blMainColumn.set(newMapping);
				}
			}
			boolean isSkip = propOwner instanceof JetRptCTDBField;
			JetMappingTable linkCondi = (JetMappingTable)propOwner.nameToProperty("LinkTargetCompCondition");
			if(linkCondi != null){
				Map<String, List<String>> condiMap = linkCondi.getMappingHash();
				// The conditions are rebuilt into a new Hashtable and swapped in whole, so the
				// table is never seen half converted. Hashtable rejects null keys or values.
				Map<String, List<String>> blMap = new Hashtable<String, List<String>>();
				Iterator<Map.Entry<String, List<String>>> mapIt = condiMap.entrySet().iterator();
				while(mapIt.hasNext()){
					Map.Entry<String, List<String>> entry = mapIt.next();
					List<String> condiStrVec = entry.getValue();
					List<String> blCondiStrVec = new Vector<String>(condiStrVec.size());
					for( int cI=0, cSize=condiStrVec.size(); cI<cSize; cI++){
						String s = condiStrVec.get(cI);
						if(s == null || s.trim().length() == 0){
							// A blank condition stays as "" to keep positions aligned with the
							// original list.
							blCondiStrVec.add("");
							continue;
						}
						LinkPar par = new LinkPar(s);
						if( isSkip && par.blLeft.startsWith("[")){						
							//不更改
						} else {
							String mainColumnName = par.blLeft.toUpperCase();
							mainColumnName = this.getCorrectBVName(qName2BL.get(mainColumnName), blbvInfo);
							par.blLeft = mainColumnName;							
						}
						blCondiStrVec.add(par.toString());
					}
					JRLog.trace(5, 5210569, new String[]{
							propOwner.getInstNameDirectly(), "LinkTargetCompCondition", 
							condiStrVec.toString(), blCondiStrVec.toString()});
					blMap.put(entry.getKey(), blCondiStrVec);
				}
				linkCondi.setMappingHash(blMap);
			}
		}
		else{
			String name = linkProp.getBLColumnName();
			if(name != null && name.length() > 0){
				name = this.getCorrectBVName(qName2BL.get(name), blbvInfo);
				linkProp.setURLBlColumnName(name);
			}
		}	
	}
	
	public boolean isCanConvertDataContainer(JetRptDataContainer dataContainer){
		return isCanConvertDataContainerToBLRC(dataContainer);
	}
	
	public boolean doConvertDataContainer(JetRptDataContainer dataContainer){
		return doConvertDataContainerToBLRC(dataContainer, true);
	}
	
	/**
	 * Returns how many data containers anywhere under the report reported a successful conversion.
	 * Zero when none exist.
	 */
	public int doConvertDataContainerInReport(JetRptReport report){
		List<JetRptDataContainer> retList = new Vector<JetRptDataContainer>();
		ObjectLogicFactory.getBasicComponentLogic().getAllPosterityComponentByClass(report, JetRptDataContainer.class, retList);
		int size = retList.size();
		int updated = 0; 
		for(int i=0; i<size; i++){
			JetRptDataContainer dc = retList.get(i);
			boolean update = doConvertDataContainerToBLRC(dc,true);
			if(update)updated ++;
		}
		return updated;
	}
	
	public int doConvertDataContainerInReportSet(JetRptReportSet reportset){
		Vector<JetObject> reports = reportset.getReports().getChildren();
		int ret = 0;
		for(JetObject report : reports){
			// Only reports with initRptCube set are converted. Every child of getReports() is cast
			// to JetRptReport.
			boolean b = ((JetRptReport)report).initRptCube.booleanValue();
			if(b){
				ret += doConvertDataContainerInReport((JetRptReport)report);
			}
		}
		return ret;
	}
}
