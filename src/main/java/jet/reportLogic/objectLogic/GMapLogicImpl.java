/*
 * Converts a report map object and its chain of markers to plain info objects and back.
 * getGMapInfo reads the map's data-inheritance flag, dataset, filter and properties, then walks
 * into the first marker child, recursing through each marker's first sub-marker to collect
 * grouping, sorting, specified groups, group filters and event actions. createGMap builds a new
 * map and marker chain from such info. formatGMap writes info onto an existing map: it clears each
 * marker's old grouping state, group filters and extra sub-markers, then rewrites them. Property
 * values travel as unit strings plus an integer tag, and when written back the tag's tens digit
 * picks the change-by source.
 */
package jet.reportLogic.objectLogic;

import com.mirevo.util.JRLog;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import jet.controls.JetColumnName;
import jet.controls.JetCustomerProperty;
import jet.controls.JetMappingTable;
import jet.controls.JetNumber;
import jet.controls.JetProperty;
import jet.controls.JetReference;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.groupengine.GroupConstant;
import jet.dataengine.groupengine.GroupModel;
import jet.dataengine.groupengine.RangGroupBreaker;
import jet.report.JetRptGroupFilter;
import jet.report.JetRptObject;
import jet.report.gmap.JetRptGMap;
import jet.report.gmap.JetRptGMarker;
import jet.report.mode.JetRptMode;
import jet.report.mode.actions.JetRptEventToActionItem;
import jet.report.mode.common.RptEventToActionItem;
import jet.report.mode.common.RptMode;
import jet.report.mode.common.RptRenderer;
import jet.reportLogic.objectInfo.AdvanceOption;
import jet.reportLogic.objectInfo.EventToActionInfo;
import jet.reportLogic.objectInfo.FilterInfo;
import jet.reportLogic.objectInfo.GMapInfo;
import jet.reportLogic.objectInfo.GMarkerInfo;
import jet.reportLogic.objectInfo.SortInfo;
import jet.reportLogic.objectInfo.SpecifieldDesc;
import jet.reportLogic.objectInfo.SpecifieldOption;
import jet.reportset.DataSet;

class GMapLogicImpl extends DataContainerLogicImpl implements GMapLogic {

	/**
	 * If reading the filter throws a ConditionException, the error is logged at level 3 and the
	 * info is returned without a filter. Only the first JetRptGMarker child is read, and any later
	 * marker children are ignored.
	 */
	public GMapInfo getGMapInfo(JetRptGMap gmap) {
		boolean ih = gmap.dataInherit.booleanValue();
		DataSet ds = (DataSet) gmap.dataSet.getObject();
		GMapInfo retInfo = new GMapInfo(ih, ds);
		try {
		retInfo.setFilter(this.getIExpression(gmap));
		} catch (ConditionException e) {
			JRLog.error(3, e);
		}
		fillPropertiesToInfo(retInfo,gmap.getProperties());		
		
		
		Iterator it = gmap.getChildren().iterator();
		while(it.hasNext()){
			Object o = it.next();
			if (o instanceof JetRptGMarker){
				retInfo.setGMarkerInfo(getGMapMarkerInfo((JetRptGMarker) o));
				break;
			}
		}

		return retInfo;
	}
	
	/**
	 * For each property, stores its unit string as the normal value. If the property is driven by
	 * a formula, a BL value or another object, it also stores the driving value and its type code.
	 * Properties that buildPropertyValue rejects return null and are skipped.
	 */
	private void fillPropertiesToInfo(GMapInfo info,Hashtable properties) {
		Iterator it = properties.entrySet().iterator();
		
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			String  pName = (String) entry.getKey();
			JetProperty prop = (JetProperty) entry.getValue();
			Object[] pVals = buildPropertyValue(prop);			
			if (pVals == null)continue;		
			info.setPropertyNormalValue(pName, (String)pVals[1]);
			if (((Boolean)pVals[2]).booleanValue()){
				info.setPropertyChangeByValue(pName, (String) pVals[0], (Integer)pVals[3]);
			}
			
		}
	}
	

	
	/**
	 * Does the same copy as the GMapInfo overload, but writes into a GMarkerInfo.
	 */
	private void fillPropertiesToInfo(GMarkerInfo info,Hashtable properties) {
		Iterator it = properties.entrySet().iterator();
		
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			String  pName = (String) entry.getKey();
			JetProperty prop = (JetProperty) entry.getValue();
			Object[] pVals = buildPropertyValue(prop);			
			if (pVals == null)continue;		
			info.setPropertyNormalValue(pName, (String)pVals[1]);
			if (((Boolean)pVals[2]).booleanValue()){
				info.setPropertyChangeByValue(pName, (String) pVals[0], (Integer)pVals[3]);
			}
			
		}
	}
	
	
	
	/**
	 * Returns {current value, normal value, is-changed-by flag, type code}, or null for reference,
	 * customer and mapping-table properties. The formula binding is checked first, then the BL
	 * binding, then the object binding, and only the first match is used. Example: a property with
	 * unit "10" and no binding gives {"10","10",FALSE,-1}. The same property changed by a formula
	 * gives {formula string,"10",TRUE,1}.
	 */
	private Object[] buildPropertyValue(JetProperty prop) {
		if (prop instanceof JetReference
				|| prop instanceof JetCustomerProperty
				|| prop instanceof JetMappingTable)
			return null;
		String norVal = prop.toUnitString();
		String curVal = norVal;
		boolean isChgBy = false;
		int chgByType = -1;

		if (prop.isChagneByFmtt()) {
			curVal = String.valueOf(prop.getChangeByFmtt());
			isChgBy = true;
			chgByType = 1;
		}
		else if (prop.isChangeByBL()) {
			curVal = String.valueOf(prop.getChangeByBL());
			isChgBy = true;
			chgByType = 2;
		}
		else if (prop.isChangeByOther()) {
			curVal = String.valueOf(prop.getChangeByObject());
			isChgBy = true;
			chgByType = 0;
		}
		return new Object[]{curVal,norVal,new Boolean(isChgBy),new Integer(chgByType)};		
	}	
	
	/**
	 * Builds the info for one marker and recurses into its first sub-marker, so the result is a
	 * chain rather than a tree. groupBy must be a JetColumnName or the cast fails.
	 */
	private GMarkerInfo getGMapMarkerInfo(JetRptGMarker marker) {

		String sBLColumnName = marker.blColumnName.get();
		String sGroupBy = ((JetColumnName) marker.groupBy).getDispName();

		GMarkerInfo info = new GMarkerInfo(sBLColumnName, sGroupBy);
		
		fillPropertiesToInfo(info, marker.getProperties());
		int groupType = ((Integer) marker.groupType.get()).intValue();
		String order = marker.groupOrder.get();
		// Specified-order grouping (type 2) has no sort direction, so its sort type is stored as
		// -1. Other types convert the order string through GroupConstant.
		int iOrder = groupType==2?-1:GroupConstant.getOrderForString(order);

		info.setSortType(iOrder);
		info.setGroupType(groupType);
		info.setSpecialFunction(marker.getSpecialFunction());
		// Type 0 takes only the advanced options, type 1 also takes the sort list, and type 2
		// takes the specified-group options instead. Any other type gets neither.
		switch (groupType) {
		case 0:
			info.setAdvOption(getAdvOption(marker));
			break;
		case 1:
			info.setAdvOption(getAdvOption(marker));
			info.setSortInfos(getSortInfos(marker));			
			break;
		case 2:
			info.setSpecOption(getSpecOption(marker));
			break;
		default:
		}
		
		List<RptEventToActionItem> e2aItemList = marker.getEventToActionItemList();
		List<EventToActionInfo> e2aInfoList = new Vector<EventToActionInfo>(e2aItemList.size());
		for (RptEventToActionItem e2aItem : e2aItemList) {
			e2aInfoList.add(new EventToActionInfo(e2aItem.getEventType(),e2aItem.getCondition(),e2aItem.getRefAction()));
		}
		info.setBehaviorList(e2aInfoList);		

		// Every group-filter child is collected. Only the first marker child becomes the
		// sub-marker, and later marker children are skipped because of this flag.
		boolean subMarkSet = false;
		Iterator it = marker.getChildren().iterator();
		while (it.hasNext()) {
			Object o = it.next();
			if (o instanceof JetRptGroupFilter) {
				info
						.addGroupFilterInfo(getGroupFilterInfo((JetRptGroupFilter) o));

			}
			else if (o instanceof JetRptGMarker) {
				if (subMarkSet == false) {
					info
							.setSubGMarkerInfo(getGMapMarkerInfo((JetRptGMarker) o));
					subMarkSet = true;
				}
			}
		}

		return info;
	}

	/**
	 * othersName is copied only when keepOthers is true, so the info carries no other-name
	 * otherwise.
	 */
	private AdvanceOption getAdvOption(JetRptGMarker marker) {

		AdvanceOption advanceOption = new AdvanceOption();
		String otherName = marker.othersName.get();
		advanceOption.setKeepOthers(marker.keepOthers.get());
		if (advanceOption.isKeepOthers())
			advanceOption.setOtherName(otherName);
		advanceOption.setSelectType(((Integer) marker.selectType.get())
				.intValue());
		advanceOption.setSelectStartPosition(((Integer) marker.selectStartPosition.get())
				.intValue());
		JetNumber selectN = marker.selectN;
		String param = null;
		// When selectN is bound to another object, only that object's name is kept as a parameter
		// name and the literal N is not read. Otherwise the literal number is stored.
		if (selectN.isChangeByOther()) {
			param = selectN.getChangeByObjectName();
			advanceOption.setParameterNameForSelectN(param);
		}
		else
			advanceOption.setSelectN(selectN.get());

		return advanceOption;
	}

	/**
	 * sortBy and sortOrder are parallel by index, so sortOrder must be at least as long as sortBy.
	 * branch may be null or shorter, and missing branches are simply left unset.
	 */
	private Vector<SortInfo> getSortInfos(JetRptGMarker marker) {
    	Vector<SortInfo> sortInfos = new Vector<SortInfo>();
		Vector sortBy = marker.sortBy.get();
		Vector sortOrder = marker.sortOrder.get();
		Vector branches = marker.branch.get();
		int len = sortBy.size();
		for (int i = 0; i < len; i++) {
			String sortName = (String) sortBy.get(i);
			String order = (String) sortOrder.get(i);
			int iOrder = GroupConstant.getOrderForString(order);
			SortInfo info = new SortInfo(sortName, iOrder);
			if(branches != null && i < branches.size()){
				String branch = (String) branches.get(i);
				info.setBranch(branch);
			}
			sortInfos.add(info);
		}		
		return sortInfos;
	}

	private SpecifieldOption getSpecOption(JetRptGMarker marker) {

		String other = null;
		// The other-group name is passed to the option only when keepOthers is on; otherwise the
		// option is built with null.
		if (marker.keepOthers.get()){
			other = marker.othersName.get();
		}
		SpecifieldOption specifieldOption = new SpecifieldOption(other);
		specifieldOption.setKeepOthers(marker.keepOthers.get());
		Vector specNames = marker.specNames.get();
		Vector specOperators = marker.specOperators.get();
		Vector specNums = marker.specOpNum.get();
		Vector operands = marker.specOprands.get();
		Vector v = new Vector();

		// operands of all groups are stored flat; specNums holds each group's count
		int startIndex = 0;
		int len = specNames.size();
		for (int i = 0; i < len; i++) {
			String groupName = (String) specNames.get(i);
			String sOp = (String) specOperators.get(i);
			int operator = RangGroupBreaker.getOperatorByName(sOp);
			// Counts are stored as strings and parsed here, so a non-numeric entry throws
			// NumberFormatException. Example: names [A,B], counts ["2","1"], operands [x,y,z]. A
			// takes x and y, startIndex moves to 2, and B takes z.
			int num = Integer.parseInt((String) specNums.get(i));
			Vector operand = new Vector();
			for (int k = 0; k < num; k++) {
				operand.add(operands.get(startIndex + k));
			}
			startIndex += num;
			SpecifieldDesc specifieldDesc = new SpecifieldDesc(groupName,
					operator, operand);
			v.add(specifieldDesc);
		}
		specifieldOption.setSpecifieldDescs(v);
		return specifieldOption;
	}

	

	/**
	 * Maps the filter's fields onto FilterInfo: dbField becomes field name 1, exp1 becomes field
	 * name 2 and exp2 becomes the value. createGroupFilter applies the reverse mapping.
	 */
	private FilterInfo getGroupFilterInfo(JetRptGroupFilter filter) {
        String filedName1;
        String filedName2 ;
        String operator ;
        String value ;
        String func ;
        String more ;
		   
        boolean not = ((Boolean) filter.not.get()).booleanValue();		
		filedName1 = filter.dbField.get();
		filedName2 = filter.exp1.get();
		operator = filter.oper.get();
		value = filter.exp2.get();
		func = filter.func.get();
		more = filter.more.get();
		
        FilterInfo filterInfo = new FilterInfo(not,func,filedName1,filedName2,operator,value,more);
		return filterInfo;
	}

	/**
	 * Builds a new editable map. Properties are written with clearStatus true, and the marker
	 * chain from the info is attached as a child.
	 */
	public JetRptGMap createGMap(GMapInfo gInfo) {
		
		JetRptGMap gmap = new JetRptGMap();
		gmap.setEditable();
		fillPropertiesToObj(gInfo.getProperties(),gInfo.getPropMarks(),gInfo.getPropNormals(),gmap,true);
		gmap.dataInherit.set(gInfo.isInheritDataSet());
		// An inherited map keeps no dataset of its own, so the dataset name is cleared. Otherwise
		// the info's dataset object is attached.
		if(gInfo.isInheritDataSet()){
			gmap.dataSet.set((String)null);			
		}else{
			gmap.dataSet.setObject(gInfo.getDataSet());
		}
		
		IExpression iexp = gInfo.getFilter();
		// The filter is set only when present, leaving a new map unfiltered otherwise.
		if (iexp != null){
			setIExpression(gmap,iexp);
		}
		if(gInfo.getGMarkerInfo()!=null){
			basicComponentLogic.add(gmap, createGMarker(gInfo.getGMarkerInfo()));
		}
		return gmap;
	}


	/**
	 * Each property is looked up on the object by name, and its tag comes from propmarks. A
	 * missing tag means the value is a plain unit value.
	 */
	private void fillPropertiesToObj(Hashtable<String,String> properties, Hashtable<String,Integer> propmarks,
			Hashtable<String,String> propNormals, JetRptObject rptObj, boolean clearStatus) {
        Iterator<Map.Entry<String, String>> it = properties.entrySet().iterator();
        String unitStr = null;
        String pName = null;
        Integer valTag = null;
        JetProperty prop = null;
        while (it.hasNext()) {
			Map.Entry<String,String> entry =  it.next();
			unitStr = entry.getValue();
			pName = entry.getKey();
			valTag = propmarks.get(pName);		
			prop = rptObj.nameToProperty(pName);
			setJetProperty(unitStr,valTag,prop, clearStatus);
								
		}
		
	}


	/**
	 * Unknown names (null property) and reference, customer and mapping-table properties are left
	 * untouched, matching what buildPropertyValue skips on read.
	 */
	private void setJetProperty(String unitStr, Integer valTag, JetProperty prop, boolean clearStatus) {
		if (prop==null || prop instanceof JetReference 
				|| prop instanceof JetCustomerProperty 
				|| prop instanceof JetMappingTable )return;
		// Without a tag, the plain value is set after dropping bindings. When creating
		// (clearStatus true), BL and formula bindings are cleared. When formatting, object and BL
		// bindings are cleared, and only if they are set.
		if (valTag == null) {
			if (clearStatus){
				prop.setChangeByBL(null);
				prop.setChangeByFmtt(null);				
			}else{
				if(prop.isChangeByOther()){
					prop.setChangeByObject(null);
				}
				if (prop.isChangeByBL()){
					prop.setChangeByBL(null);					
				}
			}
			prop.setUnitValue(unitStr);
		}
		else {
			// the tens digit of the tag is the change-by type
			int chgByType = valTag.intValue() / 10;
			int fmlType = valTag.intValue() % 10;
			// Example: tag 21 gives type 2, so the string becomes the BL binding and the formula
			// and object bindings are cleared. Tag 5 gives type 0, an object binding. A tens digit
			// above 2 changes nothing.
			switch (chgByType) {
				case 0: {
					prop.setChangeByObject(unitStr);
					prop.setChangeByBL(null);
					prop.setChangeByFmtt(null);
					break;
				}
				case 1: {
					prop.setChangeByFmtt(unitStr);
					prop.setChangeByBL(null);
					prop.setChangeByObject(null);
					break;
				}
				case 2: {
					prop.setChangeByBL(unitStr);
					prop.setChangeByFmtt(null);
					prop.setChangeByObject(null);
					break;
				}
			}
		}
		
	}

	/**
	 * Creates an editable marker and gives it a new mode from createMode(16). Each event-action
	 * item from the info is added to that mode's current renderer. The sub-marker info, if any, is
	 * built recursively and added as a child.
	 */
	private JetRptGMarker createGMarker(GMarkerInfo info) {
		JetRptGMarker marker = new JetRptGMarker();
		marker.setEditable();
		fillPropertiesToObj(info.getProperties(), info.getPropMarks(), info.getPropNormals(), marker, true);
		fillGroupInfoToMarker(marker,info);
		ModeRendererLogic mrLogic = ObjectLogicFactory.getModeRendererLogic();
		RptMode mode = mrLogic.createMode(16);
        marker.getModeProperty().setObject(mode);
        RptRenderer render = mode.getCurrentRender();
        
		List<EventToActionInfo> eaInfoList = info.getBehaviorList();
        for (EventToActionInfo eaInfo : eaInfoList) {
			JetRptEventToActionItem item = new JetRptEventToActionItem(eaInfo.getEventType(), 
					eaInfo.getCondition(), eaInfo.getAction());
			mrLogic.addEventActionToRenderer(render, item);
		}
		
		GMarkerInfo subInfo = info.getSubGMarkerInfo();
		if (subInfo != null) {
			basicComponentLogic.add(marker, createGMarker(subInfo));
		}
		return marker;
	}


	/**
	 * Sort entries are appended, not replaced, so an existing marker must be cleared first, as
	 * formatGMarker does. groupBy, the BL column, the special function and the group filters are
	 * written for every group type.
	 */
	private void fillGroupInfoToMarker(JetRptGMarker marker, GMarkerInfo info) {
		
		if (info.getGroupType() == 1) {
			Vector<SortInfo> v = info.getSortInfos();
			int len = v == null ? 0 : v.size();
			for (int i = 0; i < len; i++) {
				SortInfo sortInfo = v.get(i);
				marker.sortBy.add(sortInfo.getFieldName());
				int sortType = sortInfo.getSortType();
				String sSortType = GroupConstant.getStringForOrder(sortType);
				marker.sortOrder.add(sSortType);
				marker.branch.add(sortInfo.getBranch());
			}
			setAdvanceOption(marker, info.getAdvOption());
			marker.groupType.set(1);
		}
		else if (info.getGroupType() == 2) {
			// If no valid specified group survives, the marker falls back to group type 0 rather
			// than keeping an empty specified grouping.
			boolean isSpecifiedorder = setSpecifieldOption(marker, info
					.getSpecOption());
			if (isSpecifiedorder) {
				marker.groupType.set(2);
			}
			else {
				marker.groupType.set(0);
			}
		}
		else {
			// Any group type other than 1 or 2 is stored as type 0, with its sort type turned back
			// into an order string.
			int groupBySortType = info.getSortType();
			String sGroupBySortType = GroupConstant
					.getStringForOrder(groupBySortType);
			marker.groupOrder.set(sGroupBySortType);
			marker.groupType.set(0);
			setAdvanceOption(marker, info.getAdvOption());
		}
		marker.groupBy.set(info.getGroupBy());
		marker.blColumnName.set(info.getBLGroupBy());
		marker.setSpecialFunction(info.getSpecialFunction());
		Vector<FilterInfo> v = info.getGroupFilterInfos();
		int len = v == null ? 0 : v.size();
		for (int i = 0; i < len; i++) {
			// Each filter info becomes a new group-filter child, so old filters must be removed
			// first when formatting.
			basicComponentLogic.add(marker, createGroupFilter(v.get(i)));
		}

	}
	


	/**
	 * A null option leaves the marker's advanced settings as they were. The start position is
	 * written only for select type 3.
	 */
	private void setAdvanceOption(JetRptGMarker marker,
			AdvanceOption advanceOption) {

		if (advanceOption == null)
			return;
		
		marker.othersName.set(advanceOption.getOtherName());
		marker.keepOthers.set(advanceOption.isKeepOthers());
		marker.selectType.set(advanceOption.getSelectType());
		if (marker.selectType.intValue() == 3)
			marker.selectStartPosition.set(advanceOption.getSelectStartPosition());
		// A parameter name takes precedence: N is then bound to that object instead of being set
		// as a number, mirroring getAdvOption.
		String param = advanceOption.getParameterNameForSelectN();
		
		if (param != null)
			marker.selectN.setChangeByObject(param);
		else
			marker.selectN.set(advanceOption.getSelectN());
	}

	
	/**
	 * Resets the advanced settings to their defaults: empty other name, keep-others off, select
	 * type 0, start position 1, and N set to -1 with no binding.
	 */
	private void clearAdvanceOption(JetRptGMarker marker) {
		marker.othersName.set("");
		marker.keepOthers.set(false);
		marker.selectType.set(new Integer(0));
		marker.selectStartPosition.set(1);
		marker.selectN.setChangeByObject(null);
		marker.selectN.set(-1);
	}
	

	/**
	 * The first pass keeps only descriptors whose operator has a presentation name and that have
	 * at least one operand. The marker's four lists are replaced only if at least one survives.
	 * Otherwise they stay as they were and false is returned, so the caller uses type 0.
	 */
	private boolean setSpecifieldOption(JetRptGMarker marker,
			SpecifieldOption specifieldOption) {
		if(specifieldOption==null)return false;
		
		String other = specifieldOption.getOtherName();
		if(other!=null)marker.othersName.set(other);
		marker.keepOthers.set(specifieldOption.isKeepOthers());

		Vector v = specifieldOption.getSpecifieldDescs();

		Vector optionVec = new Vector();
		int len = v == null ? 0 : v.size();

		for (int i = 0; i < len; i++) {
			SpecifieldDesc desc = (SpecifieldDesc) v.get(i);
			int operator = desc.getOperator();
			String sOperator = RangGroupBreaker.getPresentationName(operator);

			Vector operands = desc.getOperands();
			int operandsNum = operands.size();
			if (sOperator == null || operandsNum <= 0)
				continue;
			optionVec.add(desc);
		}

		if (optionVec.size() > 0) {
			marker.specNames.clear();		
			marker.specOperators.clear();
			marker.specOpNum.clear();
			marker.specOprands.clear();
			int len1 = optionVec.size();
			for (int i = 0; i < len1; i++) {
				SpecifieldDesc desc = (SpecifieldDesc) optionVec.get(i);
				int operator = desc.getOperator();
				String sOperator = RangGroupBreaker
						.getPresentationName(operator);

				Vector operands = desc.getOperands();
				int operandsNum = operands.size();

				marker.specNames.add(desc.getGroupName());			

				marker.specOperators.add(sOperator);
				// Each group's operand count is stored as a string, and its operands are appended
				// to one flat list. This is the layout getSpecOption parses back.
				marker.specOpNum.add("" + operandsNum);
				for (int k = 0; k < operandsNum; k++) {
					marker.specOprands.add(operands.get(k).toString());
				}

			}
			return true;
		}else{
			return false;
		}

	}
	
	/**
	 * Empties the specified-group lists and resets keep-others and the other name, leaving the
	 * marker ready for fillGroupInfoToMarker.
	 */
	private void clearSpecifieldOption(JetRptGMarker marker) {
		
		marker.othersName.set("");
		marker.keepOthers.set(false);
		marker.specNames.clear();		
		marker.specOperators.clear();
		marker.specOpNum.clear();
		marker.specOprands.clear();
	}
	
	
	private JetRptGroupFilter createGroupFilter(FilterInfo filterInfo) {
		
		// Builds a new editable filter, using the reverse of the field mapping in
		// getGroupFilterInfo.
		boolean not = filterInfo.isNot();
		String fieldname1 = filterInfo.getFieldName1();
		String fieldname2 = filterInfo.getFieldName2();
		String func = filterInfo.getFunction();
		String more = filterInfo.getMore();
		String operator = filterInfo.getOperator();
		String value = filterInfo.getValue();
		
		
		JetRptGroupFilter filter = new JetRptGroupFilter();
		filter.setEditable();
		filter.not.set(not);
		filter.dbField.set(fieldname1);
		filter.exp1.set(fieldname2);
		filter.oper.set(operator);
		filter.exp2.set(value);
		filter.func.set(func);
		filter.more.set(more);
		
		return filter;
	}


	/**
	 * Unlike createGMap, properties are written with clearStatus false, which keeps formula
	 * bindings on plain values. The filter is set even when the info's filter is null.
	 */
	public void formatGMap(JetRptGMap gmap, GMapInfo gInfo) {
		fillPropertiesToObj(gInfo.getProperties(),gInfo.getPropMarks(),gInfo.getPropNormals(),gmap,false);
		gmap.dataInherit.set(gInfo.isInheritDataSet());
		if(gInfo.isInheritDataSet()){
			gmap.dataSet.set((String)null);			
		}else{
			gmap.dataSet.setObject(gInfo.getDataSet());
		}
		setIExpression(gmap,gInfo.getFilter());
		JetRptGMarker dMarker = null;
		Vector children = gmap.getChildren();
		for (Object o :children) {
			if (o instanceof JetRptGMarker) {
				dMarker = (JetRptGMarker)o;
				break;
			}
		}
		
		// An existing marker is removed when the info has none or reports no data match; otherwise
		// it is updated in place. A new marker is created only when none exists and the info
		// matches.
		GMarkerInfo iMarker = gInfo.getGMarkerInfo();
		if(dMarker != null){
			if(iMarker == null || iMarker.isDataMatch() == false){
				basicComponentLogic.remove(dMarker);
			}else{
				formatGMarker(dMarker, iMarker);
			}
		}else{
			if(iMarker != null && iMarker.isDataMatch()){
				basicComponentLogic.add(gmap, createGMarker(iMarker));
			}
			 
		}
	}


	/**
	 * Old grouping state is cleared according to the marker's current group type, which is read
	 * before fillGroupInfoToMarker overwrites it. fillGroupInfoToMarker only appends sort entries,
	 * so leftovers would otherwise mix in.
	 */
	private void formatGMarker(JetRptGMarker marker, GMarkerInfo info) {
		fillPropertiesToObj(info.getProperties(),info.getPropMarks(),info.getPropNormals(),marker,false);
		int gType = ((Integer)marker.groupType.get()).intValue();
		switch(gType){
			case 1:
				marker.sortBy.clear();
				marker.sortOrder.clear();
				marker.branch.clear();
				clearAdvanceOption(marker);
				break;
			case 2:
				clearSpecifieldOption(marker);
				break;
			default:
				clearAdvanceOption(marker);
				marker.groupOrder.set(GroupModel.getStringForOrder(0));
		}				
		// Sub-markers are collected for later reconciliation, and every group-filter child is
		// removed so the info's filters can be re-added.
		Vector<JetRptGMarker> subMarks = new Vector<JetRptGMarker>();
		Vector children = marker.getChildren();
		int csz = children.size();
		// removing a group filter shrinks the children list, so the index stays put
		for (int i = 0; i < csz;) {
			Object o = children.get(i);
			if(o instanceof JetRptGMarker){
				subMarks.add((JetRptGMarker)o);				
				i++;
			}else if (o instanceof JetRptGroupFilter) {
				basicComponentLogic.remove(((JetRptGroupFilter) o));
				csz--;
			}else{
				i++;
			}
		}	
		fillGroupInfoToMarker(marker,info);
		
		ModeRendererLogic mrLogic = ObjectLogicFactory.getModeRendererLogic();
		JetRptMode mode = (JetRptMode) marker.getModeProperty().getObject();
		boolean isNewMode = false;
		RptRenderer render = null;
		// A mode referenced only by this marker has its renderer edited in place. A shared mode is
		// deep-duplicated so other markers keep their event actions, and the copy is registered
		// with the container after its actions are rebuilt.
		if(mode.getRefObjects().size() == 1){
			render = mode.getCurrentRender();
			isNewMode = false;
		}else{
			JetRptMode modeX = (JetRptMode)mode.deepDup();
			marker.getModeProperty().setObject(modeX);
			render = modeX.getCurrentRender();
			isNewMode = true;			
		}
		// All existing event actions are removed first, so the renderer ends up with exactly the
		// info's list.
		mrLogic.removeAllEventActionInRenderer(render);
		List<EventToActionInfo> eaInfoList = info.getBehaviorList();
		for (EventToActionInfo eaInfo : eaInfoList) {
			JetRptEventToActionItem item = new JetRptEventToActionItem(eaInfo.getEventType(), 
					eaInfo.getCondition(), eaInfo.getAction());
			mrLogic.addEventActionToRenderer(render, item);
		}
		if(isNewMode){
			mrLogic.addModeToContainer(marker);
		}
		
		GMarkerInfo iMarker = info.getSubGMarkerInfo();
		// With no sub-marker, one is created if the info has one. Otherwise only the first
		// sub-marker is kept: extras are removed from the end, and the first is removed too when
		// the info has none, or else formatted recursively.
		if(subMarks.size()==0){
			if(iMarker !=null){
				basicComponentLogic.add(marker, createGMarker(iMarker));
			}
		}else{
			for (int i = subMarks.size()-1; i >= 1; i--) {
				basicComponentLogic.remove(subMarks.remove(i));
			}
			if(iMarker ==null){
				basicComponentLogic.remove(subMarks.remove(0));
			}else{
				formatGMarker(subMarks.get(0),iMarker);
			}
		}
		
	}



}
