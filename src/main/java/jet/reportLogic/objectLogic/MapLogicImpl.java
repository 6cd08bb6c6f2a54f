/*
 * Converts map report objects to and from their info descriptions, and edits maps in place.
 * getMapInfo and its helpers read a JetRptMap's properties, conditional items, area formulas,
 * group settings, areas and fields into a MapInfo, and formatMap writes such a MapInfo back. When
 * writing, existing children are matched to incoming infos by instance name so they are updated
 * rather than recreated. Infos without a match become fresh objects, and old children that no info
 * claims are removed. Child additions and removals go through basicComponentLogic, and leaf
 * objects and their infos are built by scLogic. Conditional settings travel as a two-element
 * array: conditions mapped to property changes, and area names mapped to property formulas.
 */
package jet.reportLogic.objectLogic;

import com.mirevo.util.JRLog;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Vector;

import jet.controls.JetBoolean;
import jet.controls.JetChangeBy;
import jet.controls.JetContainable;
import jet.controls.JetMappingTable;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.controls.JetReference;
import jet.controls.JetReferences;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.groupengine.GroupConstant;
import jet.dataengine.groupengine.GroupModel;
import jet.dataengine.groupengine.RangGroupBreaker;
import jet.naming.PropertyNameConstant;
import jet.report.JetRpt2DGeometryObject;
import jet.report.JetRptArea;
import jet.report.JetRptAreaDBText;
import jet.report.JetRptAreaText;
import jet.report.JetRptConditionalItem;
import jet.report.JetRptField;
import jet.report.JetRptGroupFilter;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptMap;
import jet.report.JetRptMapDBField;
import jet.report.JetRptMapTextField;
import jet.report.JetRptObject;
import jet.report.filter.JetFilterExpression;
import jet.reportLogic.objectInfo.AdvanceOption;
import jet.reportLogic.objectInfo.AreaInfo;
import jet.reportLogic.objectInfo.AreaTextInfo;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.FilterInfo;
import jet.reportLogic.objectInfo.GeometryObjInfo;
import jet.reportLogic.objectInfo.GroupInfo;
import jet.reportLogic.objectInfo.MapGroupInfo;
import jet.reportLogic.objectInfo.MapInfo;
import jet.reportLogic.objectInfo.SortInfo;
import jet.reportLogic.objectInfo.SpecifieldDesc;
import jet.reportLogic.objectInfo.SpecifieldOption;
import jet.reportset.DataSet;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReportSet;
import jet.util.HashVector;
import jet.util.ValueToUnit;

/**
 * Map-specific logic on top of the data container logic; basicComponentLogic, getUsedDataSet and
 * the expression conversion and filter helpers used below come from the superclass.
 */
public class MapLogicImpl extends DataContainerLogicImpl implements
		MapLogic {
	
	/**
	 * Applies both halves of the conditional settings: cond2Chg drives the map's conditional item
	 * children and name2Fml drives per-area formulas. Either may be null, which clears that half.
	 */
	public void setConditionalSettings(JetRptMap map, HashVector cond2Chg,
			Hashtable name2Fml)
	throws ConditionException {
		setMapConditionalItems(map, cond2Chg);
		setAreaConditional(map, name2Fml);
	}
	
	
	private void setMapConditionalItems(JetRptMap map, HashVector cond2Chg)
	throws ConditionException {
		List condiItems = getConditionalItems(map); 
		int existSize = condiItems.size();
		int condiSize = cond2Chg == null ? 0 : cond2Chg.size();
		// Existing items are reused in order. With 3 existing items and 2 conditions, item 2 is
		// removed and items 0 and 1 are rewritten; with 1 existing item and 3 conditions, item 0
		// is rewritten and two new items are appended.
		if(existSize >= condiSize){
			// Removing from the end keeps the lower indexes of condiItems meaningful; condiItems
			// is a separate list, and afterwards only indexes below condiSize are read from it.
			for(int i = existSize -1; i >= condiSize; i--){
				basicComponentLogic.remove((JetRptConditionalItem)condiItems.get(i));
			}
			int i = 0;
			for(; i < condiSize; i++){
				JetRptConditionalItem item = (JetRptConditionalItem)condiItems.get(i);
				// cond2Chg is read both by position (its i-th key) and by key (the change map for
				// that expression). It must therefore keep insertion order and map each expression
				// to a property-name-to-value map.
				IExpression key = (IExpression)cond2Chg.get(i);
				resetConditionExpression(item, key);
				resetConditionContents(item, (Map)cond2Chg.get(key));
			}
		}else{
			int i = 0;
			for(; i < existSize; i++){
				JetRptConditionalItem item = (JetRptConditionalItem)condiItems.get(i);
				IExpression key = (IExpression)cond2Chg.get(i);
				resetConditionExpression(item, key);
				resetConditionContents(item, (Map)cond2Chg.get(key));
			}
			for(; i < condiSize; i++){
				// New items are marked editable and fully filled before being attached to the map.
				JetRptConditionalItem item = new JetRptConditionalItem();
				item.setEditable();
				IExpression key = (IExpression)cond2Chg.get(i);
				resetConditionExpression(item, key);
				resetConditionContents(item, (Map)cond2Chg.get(key));
				basicComponentLogic.add(map, item);
			}
		}
	}
	
	/**
	 * Collects the map's conditional item children, in child order, into a new list so that later
	 * removals from the map do not shift it.
	 */
	private List getConditionalItems(JetRptMap map){
		List children = map.getChildren();
		List condiItems = new Vector(); 
		for(int i = 0; i < children.size(); i++){
			Object obj = children.get(i);
			if(obj instanceof JetRptConditionalItem){
				condiItems.add(obj);
			}
		}
		return condiItems;
	}
	
	/**
	 * Replaces all expression children of the item with one converted expression. The loop removes
	 * the first child sz times rather than indexing by i, because each removal moves the remaining
	 * children forward.
	 */
	private void resetConditionExpression(JetRptConditionalItem item, IExpression exp)
			throws ConditionException{
		List children = item.getChildren();
		int sz = children.size();
		for(int i = 0; i < sz; i++){
			basicComponentLogic.remove((JetFilterExpression)children.get(0));
		}
		basicComponentLogic.add(item, convertExpressionItoJ(exp));
		
	}
	
	/**
	 * Clears the stored changes first so that keys absent from pToChg do not survive; keys and
	 * values must be strings and pToChg must not be null.
	 */
	private void resetConditionContents(JetRptConditionalItem item, Map pToChg){
		item.clearAllConditionChanged();
		for (Iterator it = pToChg.entrySet().iterator(); it
				.hasNext();) {
			Map.Entry e = (Entry) it.next();
			item.appendConditionChanged((String)e.getKey(), (String)e.getValue());
		}
	}

	/**
	 * Stores each area name's formula map as a flat key/value list in the map's areaFml table, and
	 * also applies the formulas directly to every non-default area.
	 */
	private void setAreaConditional(JetRptMap map, Hashtable name2Fml) {
	    Map setMap = new Hashtable();
	    if (name2Fml != null) {
	        for (Iterator it = name2Fml.entrySet().iterator(); it.hasNext();) {
	            Map.Entry entry = (Entry) it.next();
	            setMap.put(entry.getKey(), convertMapToList((Map) entry.getValue()));
	        }
	    }
	    // Passing false skips type-0 areas, such as the one createDefaultArea builds, so the
	    // global area gets no formulas.
	    List list = getAllAreas(map, false);
	    for (int i = 0; i < list.size(); i++) {
	        JetRptArea area = (JetRptArea) list.get(i);
	        setAreaConditional(area, name2Fml);
	    }
	    // The mapping table is replaced as a whole, so area names from an earlier call do not
	    // linger.
	    map.areaFml.setMappingHash(setMap);
	}

	private void setAreaConditional(JetRptArea area, Hashtable name2Fml) {
		// The name used for lookup is the name property's change-by source when it is linked,
		// otherwise its literal value.
		String name = area.name.isChangeByOther() ? (String)area.name.getChangeByObject() : area.name.get();
		JetBoolean useDefault = (JetBoolean)area.getPropertyByName("UseDefault");
		useDefault.set(false);
		// Properties named in the formula map take the formula as their change-by source, and keys
		// that name no property on the area are skipped. Any default key not given a formula is
		// reset to its default value, so properties left over from an earlier formula set are
		// cleared.
		if(name2Fml != null && name2Fml.containsKey(name)){
			Iterator it = ((Map)name2Fml.get(name)).entrySet().iterator();
			Hashtable def = AreaInfo.getConditionDefault();
			// defKeys is a separate list, so removing the keys that received formulas leaves def
			// itself unchanged.
			List defKeys = new Vector(def.keySet());
			while(it.hasNext()){
				Entry e = (Entry) it.next();
				JetProperty prop = area.nameToProperty((String)e.getKey());
				if(prop == null){
					continue;
				}
				prop.setChangeByObject((String)e.getValue());
				defKeys.remove(e.getKey());
			}
			for(int i = 0; i < defKeys.size(); i++){
				String key = (String)defKeys.get(i);
				JetProperty prop = area.getPropertyByName(key);
				if(prop == null){
					continue;
				}
				prop.setChangeByObject(null);
				prop.setUnitValue((String)def.get(key));
			}
		}else{
			// There are no formulas for this name, so every default property drops its change-by
			// source and takes its default unit value.
			Hashtable def = AreaInfo.getConditionDefault();
			Iterator it = def.entrySet().iterator();
			while(it.hasNext()){
				Entry e = (Entry) it.next();
				JetProperty prop = area.getPropertyByName((String)e.getKey());
				if(prop == null){
					continue;
				}
				prop.setChangeByObject(null);
				prop.setUnitValue((String)e.getValue());
			}
		}
	}

	/**
	 * Groups the map's non-default areas by their literal name, keeping child order within each
	 * list. Example: non-default children A, B, A give {A:[first A, second A], B:[B]}.
	 */
	public Hashtable<String, List<JetRptArea>> getSameNameAreas(JetRptMap map){
	    Hashtable<String, List<JetRptArea>> anToArea = new Hashtable<String, List<JetRptArea>>();
	    List<?> children = map.getChildren();
	    int sz = children.size();
	    for(int i = 0; i < sz; i++){
	        Object obj = children.get(i);
	        if(!(obj instanceof JetRptArea) || ((JetRptArea)obj).isDefaultTypeArea()){
	            continue;
	        }
	        String name = ((JetRptArea)obj).name.get();
	        List<JetRptArea> list = anToArea.get(name);
	        if (list != null){
	        	list.add((JetRptArea)obj);
	        }else{
	        	list = new Vector<JetRptArea>();
	        	list.add((JetRptArea)obj);
	        	anToArea.put(name, list);
	        }
	    }
	    return anToArea;
	}
	
	/**
	 * Flattens a map into alternating key and value entries in iteration order; for example {x=1,
	 * y=2} becomes [x,1,y,2]. An empty map becomes two empty strings, so the stored list is never
	 * empty, and convertListToMap turns that back into one entry with an empty key.
	 */
	private List convertMapToList(Map tbl){
		List list = new Vector(tbl.size() * 2);
		if(tbl.size() > 0){
			for(Iterator it = tbl.entrySet().iterator(); it.hasNext(); ){
				Entry e = (Entry) it.next();
				list.add(e.getKey());
				list.add(e.getValue());
			}
		}else{
			list.add("");
			list.add("");
		}
		return list;
	}
	
	/**
	 * Inverse of convertMapToList: it consumes elements two at a time, as key then value. An
	 * odd-length list makes the second next() throw, and Hashtable rejects a null key or value.
	 */
	private Map convertListToMap(List list){
		Map tbl = new Hashtable(list.size() / 2);
		Iterator it = list.listIterator();
		while(it.hasNext()){
			tbl.put(it.next(), it.next());
		}
		return tbl;
	}

	/**
	 * Reads back both halves in the shape setConditionalSettings accepts. Index 0 is a HashVector
	 * from expression to change map, or null when the map has no conditional items. Index 1 maps
	 * area names to formula maps, or is null when areaFml is empty.
	 */
	public Object[] getConditionalSettings(JetRptMap map)
			throws ConditionException {
		List condiItems = getConditionalItems(map);
		HashVector cond2Chg = null;
		if(condiItems.size() > 0){
			cond2Chg = new HashVector();
			for(int i = 0; i < condiItems.size(); i++){
				JetRptConditionalItem item =
					(JetRptConditionalItem)condiItems.get(i);
				IExpression exp = getConditionExpression(item);
				Map tbl = getConditionContents(item);
				cond2Chg.put(exp, tbl);
			}
		}
		Map areaFml = map.areaFml.getMappingHash();
		Hashtable name2Fml = null;
		if(areaFml.size() > 0){
			name2Fml = new Hashtable(areaFml.size());
			for(Iterator it = areaFml.entrySet().iterator(); it.hasNext(); ){
				Entry e = (Entry)it.next();
				name2Fml.put(e.getKey(), convertListToMap((List)e.getValue()));
			}
		}
		return new Object[]{cond2Chg, name2Fml};
	}
	
	/**
	 * Reads only the first child, which setMapConditionalItems keeps as the sole expression; an
	 * item with no children throws here.
	 */
	public IExpression getConditionExpression(JetRptConditionalItem item){
		List children = item.getChildren();
		return convertExpressionJtoI((JetFilterExpression)children.get(0));
	}
	
	/**
	 * Stored changes map each property name to a list of values, and only the first value of each
	 * is returned. The copy is built from saved and then overwritten key by key, so saved itself
	 * is not modified.
	 */
	private Map getConditionContents(JetRptConditionalItem item){
		Map saved = item.getConditionChangeds();
		Map retHash = new Hashtable(saved);
		for(Iterator it = saved.entrySet().iterator(); it.hasNext(); ){
			Entry e = (Entry)it.next();
			retHash.put(e.getKey(), ((List)e.getValue()).get(0));
		}
		return retHash;
	}
	
	/**
	 * Shared builder for leaf objects (fields, area texts, geometry) and their infos, assigned
	 * when this logic object is constructed.
	 */
	SimpleComponentLogic scLogic = ObjectLogicFactory.getSimpleComponentLogic();
	
	/**
	 * Builds a standalone, non-inheriting map of 5 by 4 inches, converted to the current unit,
	 * holding one global area and one text field labelled Label.
	 */
	public JetRptMap createMapObject(){
		JetRptMap map = new JetRptMap();
		map.setEditable();
		map.isData.set(false);
		map.dataInherit.set(false);
		map.name.set("Map");
		map.width.setUnitValue(ValueToUnit.convertInchToUnit(5.0));
		map.height.setUnitValue(ValueToUnit.convertInchToUnit(4.0));
		map.actWidth.setUnitValue(ValueToUnit.convertInchToUnit(5.0));
		map.actHeight.setUnitValue(ValueToUnit.convertInchToUnit(4.0));
		
		JetRptArea area = createDefaultArea();
		basicComponentLogic.add(map, area);
		JetRptMapTextField label = scLogic.createMapTextField("Label");
		basicComponentLogic.add(map, label);
		return map;
	}
	
	/**
	 * Type 0 is the type getAllAreas(map, false) filters out, so this area is kept out of per-area
	 * formulas and listings.
	 */
	public JetRptArea createDefaultArea(){
		JetRptArea area = new JetRptArea();
		area.setEditable();
		area.type.set(new Integer(0));
		area.name.set("Global Area");
		return area;
	}
	
	/**
	 * Creates an empty editable map and lets formatMap fill everything, including its children,
	 * from mapInfo.
	 */
	public JetRptMap createMapObject(MapInfo mapInfo){
		JetRptMap map = new JetRptMap();
		map.setEditable();
		formatMap(map, mapInfo);
		return map;
	}
	
	/**
	 * Builds a fresh area from its info: properties first, then one text child per AreaTextInfo in
	 * list order. Entries of any other class are skipped.
	 */
	public JetRptArea createAreaObject(AreaInfo areaInfo){
		JetRptArea area = new JetRptArea();
		area.setEditable();
		setPropertiesToObject(area,
				areaInfo.getProperties(),
				areaInfo.getMarks());
		
		List fInfos = areaInfo.getAreaTextInfos();
		for(int i = 0; i < fInfos.size(); i++){
			if(fInfos.get(i) instanceof AreaTextInfo){
				AreaTextInfo textInfo = (AreaTextInfo)fInfos.get(i);
				// Text type code 320 yields a plain area text; any other code yields a DB-bound
				// area text.
				if( textInfo.getTextInfoType() == 320){
					JetRptAreaText rptObj = scLogic.createAreaText(textInfo);
					basicComponentLogic.add(area, rptObj);
				}else{
					JetRptAreaDBText rptObj = scLogic.createAreaDBText(textInfo);
					basicComponentLogic.add(area, rptObj);
				}
			}
		}
		return area;
	}
	
	/**
	 * Resets every group property and group filter first, so a null grpInfo leaves the map
	 * ungrouped. The group type selects which settings are written: 0 uses a single order, 1 a
	 * list of sort fields, and 2 named specified groups. The advanced option applies only to types
	 * other than 2; filters and summaries are added for all types.
	 */
	public void setGroupInfo(MapGroupInfo grpInfo, JetRptMap map){
		clearGroupSettings(map);
		if(grpInfo == null){
			return;
		}
		map.groupBy.set(grpInfo.getGroupBy());
		map.groupType.set(grpInfo.getGroupType());
		switch(grpInfo.getGroupType()){
			case 0: {
				map.groupOrder.set(GroupConstant.getStringForOrder(grpInfo.getGroupOrder()));
				break;
			}
				
			case 1: {
				List sortInfos = grpInfo.getSortInfos();
				int len = sortInfos == null ? 0 : sortInfos.size();
				if(len > 0){
					for(int i = 0; i < len; i ++){
						SortInfo sortInfo = (SortInfo)sortInfos.get(i);
						// sortBy, sortOrder and branch are parallel vectors that collectGroupInfo
						// later reads by a shared index.
						map.sortBy.add(sortInfo.getFieldName());
						map.sortOrder.add(GroupConstant.getStringForOrder(sortInfo.getSortType()));
						map.branch.add(sortInfo.getBranch());
					}
				}
				break;
			}
			case 2:{
				SpecifieldOption specifieldOption = grpInfo.getSpecOption();
				if(specifieldOption.isKeepOthers()){
					map.keepOthers.set(true);
					map.othersName.set(specifieldOption.getOtherName());
				}else{
					map.keepOthers.set(false);
				}
				Vector v = specifieldOption.getSpecifieldDescs();
				Vector optionVec = new Vector();
				int len = v.size();
				// Keeps only descriptions whose operator has a presentation name and that have at
				// least one operand; the rest are dropped without error.
				for(int i = 0; i < len; i ++){
					SpecifieldDesc desc = (SpecifieldDesc)v.get(i);
					int operator = desc.getOperator();
					String sOperator = RangGroupBreaker.getPresentationName(operator);
					Vector operands = desc.getOperands();
					int operandsNum = operands.size();
					if(sOperator == null || operandsNum <= 0){
						continue;
					}else{
						optionVec.add(desc);
					}
				}
				// The four spec vectors hold a flattened layout in which specOpNum records how
				// many operands each group contributed to specOprands. Example: G1 with operands
				// a,b and G2 with c give specNames [G1,G2], specOpNum [2,1] and specOprands
				// [a,b,c].
				if(optionVec.size() > 0){
					map.specNames.clear();
					map.specOperators.clear();
					map.specOpNum.clear();
					map.specOprands.clear();
					int len1 = optionVec.size();
					for(int i = 0; i < len1;i ++){
						SpecifieldDesc desc = (SpecifieldDesc)optionVec.get(i);
						int operator = desc.getOperator();
						String sOperator = RangGroupBreaker.getPresentationName(operator);
						Vector operands = desc.getOperands();
						int operandsNum = operands.size();
						map.specNames.add(desc.getGroupName());
						map.specOperators.add(sOperator);
						map.specOpNum.add(String.valueOf(operands.size()));
						
						for(int k = 0 ; k < operandsNum; k ++){
							map.specOprands.add((operands.get(k)).toString());
						}
					}
				}
				break;
			}
		}
		if(grpInfo.getGroupType() != 2){
			AdvanceOption advanceOption = grpInfo.getAdvOption();
			if(advanceOption != null){
				map.othersName.set(advanceOption.getOtherName());
				map.keepOthers.set(advanceOption.isKeepOthers());
				map.selectType.set(advanceOption.getSelectType());
				// The start position is written only for select type 3; otherwise it keeps the
				// value 1 set by clearGroupSettings.
				if(map.selectType.intValue() == 3){
					map.selectStartPosition.set(advanceOption.getSelectStartPosition());
				}
				// A parameter name makes selectN driven by that parameter; otherwise any earlier
				// parameter link is removed and the literal count is set.
				if(advanceOption.getParameterNameForSelectN() != null){
					map.selectN.setChangeByObject(advanceOption.getParameterNameForSelectN());
				}else{
					map.selectN.setChangeByObject(null);
					map.selectN.set(advanceOption.getSelectN());
				}
			}
		}
		map.setSpecialFunction(grpInfo.getSpecialFunction());
		List filters = grpInfo.getGroupFilterInfos();
		int len = filters == null ? 0 : filters.size();
		for(int i = 0; i < len; i++){
			FilterInfo filterInfo = (FilterInfo)filters.get(i);
			JetRptGroupFilter filter = createGroupFilter(filterInfo);
			basicComponentLogic.add(map, filter);
		}
		
		// Summaries are added as ordinary map children; getMapInfo later separates them out by
		// matching their break field against groupBy.
		List sums = grpInfo.getSummaryInfos();
		len = sums == null ? 0 : sums.size();
		for(int i = 0; i < len; i++){
			JetRptField summary = scLogic.createField((DisplayFieldInfo)sums.get(i));
			basicComponentLogic.add(map, summary);
		}
	}
	
	/**
	 * Puts the map into the ungrouped state: empty groupBy, type 0, default order, selectN -1,
	 * start position 1, the name Others, and no sorts, specs, group filters or special function.
	 */
	private void clearGroupSettings(JetRptMap map){
		map.groupBy.set("");
		map.groupType.set(0);
		map.groupOrder.set(GroupModel.getStringForOrder(0));
		map.othersName.set("Others");
		map.keepOthers.set(false);
		map.selectType.set(new Integer(0));
		map.selectStartPosition.set(1);
		map.selectN.set(-1);
		map.sortBy.clear();
		map.sortOrder.clear();
		map.branch.clear();
		map.keepOthers.set(false);
		map.specNames.clear();
		map.specOperators.clear();
		map.specOpNum.clear();
		map.specOprands.clear();
		List l = map.getGroupFilters();
		for(int i = 0; i < l.size(); i++){
			basicComponentLogic.remove((JetObject)l.get(i));
		}
		map.setSpecialFunction(null);
	}
	
	/**
	 * Copies each FilterInfo attribute onto a new editable group filter, mapping fieldName1 to
	 * dbField, fieldName2 to exp1 and value to exp2; getGroupFilterInfo applies the reverse
	 * mapping.
	 */
	private JetRptGroupFilter createGroupFilter(FilterInfo filterInfo){
		boolean not = filterInfo.isNot();
		String fieldname1 = filterInfo .getFieldName1();
		String fieldname2 = filterInfo .getFieldName2();
		String func = filterInfo .getFunction();
		String more = filterInfo.getMore();
		String operator = filterInfo .getOperator();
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

	private FilterInfo getGroupFilterInfo(JetRptGroupFilter filter){
		boolean not = filter.not.get();
		String filedName1 = (filter.dbField.get());
		String filedName2 = (filter.exp1.get());
		String operator = (filter.oper.get());
		String value = (filter.exp2.get());
		String func = (filter.func.get());
		String more = filter.more.get();
		FilterInfo filterInfo = new FilterInfo(not, func, filedName1, filedName2, operator, value , more);
		return filterInfo;
	}
	
	/**
	 * Writes string values from props onto the properties of the same name. A true mark means the
	 * value is a change-by source rather than a literal. Otherwise the link is cleared and the
	 * value is parsed as a unit value. Keys with no property, or of an ignored property kind, are
	 * skipped, and a key missing from marks counts as false.
	 */
	private void setPropertiesToObject(JetObject obj,
			Hashtable props, Hashtable marks){
		for(Iterator it = props.entrySet().iterator(); it.hasNext(); ){
			Entry e = (Entry)it.next();
			String value = (String)e.getValue();
			Boolean mark = (Boolean)marks.get(e.getKey());
			JetProperty prop = obj.nameToProperty((String)e.getKey());
			if(isIngoreProperty(prop)){
				continue;
			}
			if(mark != null && mark.booleanValue()){
				prop.setChangeByObject(value);
			}else{
				prop.setChangeByObject(null);
				prop.setUnitValue(value);
			}
		}
	}
	
	/**
	 * Reverse of setPropertiesToObject: linked properties store their source with a TRUE mark,
	 * while literal ones store their unit string with no mark, which setPropertiesToObject reads
	 * as false.
	 */
	private void fillObjectProperties(JetObject obj, Hashtable props, Hashtable marks){
		for(Iterator it = obj.getProperties().values().iterator(); it.hasNext(); ){
			JetProperty prop = (JetProperty)it.next();
			if(isIngoreProperty(prop)){
				continue;
			}
			if(prop.isChangeByOther()){
				props.put(prop.getName(), prop.getChangeByObject());
				marks.put(prop.getName(), Boolean.TRUE);
			}else{
				props.put(prop.getName(), prop.toUnitString());
			}
		}
	}
	
	/**
	 * Excludes properties that cannot be carried as one string: missing ones, references,
	 * reference lists, mapping tables, and any whose unit string is null.
	 */
	private boolean isIngoreProperty(JetProperty prop){
		if(prop == null ||  (prop instanceof JetReference) ||
			(prop instanceof JetReferences)
			||	(prop instanceof JetMappingTable) ||
			((prop instanceof JetChangeBy) && (((JetChangeBy)prop).toUnitString() == null)) ||
			prop.toUnitString() == null ){
			return true;
		}
		return false;
	}
	
	/**
	 * Snapshots the map into a new MapInfo: properties, data set choice, conditional settings,
	 * area infos, other child infos, group info and the filter expression. A failing condition
	 * conversion is logged and leaves the conditional settings unset instead of aborting.
	 */
	public MapInfo getMapInfo(JetRptMap map){
		MapInfo retInfo = new MapInfo();
		Hashtable props = new Hashtable(), marks = new Hashtable();
		fillObjectProperties(map, props, marks);
		retInfo.resetAllProperties(props, marks);
		retInfo.resetDataSetInfo(map.dataInherit.booleanValue(), getUsedDataSet(map));
		try{
			Object[] objs = getConditionalSettings(map);
			retInfo.setConditionalSettingsDirectly((HashVector)objs[0], (Hashtable)objs[1]);
			// Marks the area formulas as already being in name-to-formula form, so that formatMap
			// writes them straight into areaFml.
			retInfo.setConditionalTransToArea(true);
		}catch(ConditionException e){
			if(JRLog.isError(2)){
				JRLog.error(3, e);
			}
		}
		
		// add all others
		DataSet ds = getUsedDataSet(map);
		List children = map.getChildren();
		List mapDBFields = new Vector();
		List otherInfos = new Vector();
		List areaInfos = new Vector();
		// The else-if chain puts each child into at most one list. Map DB fields are kept apart so
		// that group summaries can be split out below, and map text fields are converted without a
		// data set.
		for(int i = 0, sz = children.size(); i < sz; i++){
			Object obj = children.get(i);
			if(obj instanceof JetRptArea){
				areaInfos.add(getAreaInfo((JetRptArea)obj));
			}else if(obj instanceof JetRptMapDBField){
				mapDBFields.add(scLogic.createFieldInfo((JetRptMapDBField)obj, ds));
			}else if(obj instanceof JetRptMapTextField){
				otherInfos.add(scLogic.createFieldInfo((JetRptMapTextField)obj, null));
			}else if(obj instanceof JetRptField){
				otherInfos.add(scLogic.createFieldInfo((JetRptField)obj, ds));
			}else if(obj instanceof JetRpt2DGeometryObject){
				otherInfos.add(scLogic.createGeometryInfo((JetRpt2DGeometryObject)obj));
			}
		}
		retInfo.resetAreaInfos(areaInfos);
		MapGroupInfo grpInfo = collectGroupInfo(map);
		// Without grouping, every map DB field is an ordinary field. With grouping, fields whose
		// break field equals groupBy, ignoring case, become the group's summaries, mirroring how
		// setGroupInfo adds them.
		if(grpInfo == null){
			otherInfos.addAll(mapDBFields);
		}else{
			// separate the group break fields from the other map fields
			Vector gSums = new Vector();
			for(int i = 0, sz = mapDBFields.size(); i < sz; i++){
				DisplayFieldInfo fInfo = (DisplayFieldInfo)mapDBFields.get(i);
				String str = fInfo.getBreakFieldName();
				if(str != null && str.equalsIgnoreCase(grpInfo.getGroupBy())){
					gSums.add(fInfo);
				}else{
					otherInfos.add(fInfo);
				}
			}
			if(gSums.size() > 0){
               grpInfo.setSummaryInfos(gSums);	
			}
		}
		retInfo.resetOtherInfos(otherInfos);
		retInfo.resetGroupInfo(grpInfo);
		try {
			retInfo.setFilterInfo(getIExpression(map));
		} catch (ConditionException e) {
			JRLog.error(3, e);
			retInfo.setFilterInfo(null);
		}
		return retInfo;
	}
	
	/**
	 * Performs the same group extraction as getMapInfo without building the rest of the info. It
	 * returns null when groupBy is blank, and otherwise attaches as summaries the map DB fields
	 * whose break field matches groupBy.
	 */
	public MapGroupInfo getGroupInfo(JetRptMap map) {
		MapGroupInfo grpInfo = collectGroupInfo(map);
		if(grpInfo == null){
			return null;
		}
		// collect the map's DB fields
		DataSet ds = getUsedDataSet(map);
		List children = map.getChildren();
		List mapDBFields = new Vector();
		for(int i = 0, sz = children.size(); i < sz; i++){
			Object obj = children.get(i);
			if(obj instanceof JetRptMapDBField){
				mapDBFields.add(scLogic.createFieldInfo((JetRptMapDBField)obj, ds));
			}
		}
		// keep only the group break fields
		Vector gSums = new Vector();
		for(int i = 0, sz = mapDBFields.size(); i < sz; i++){
			DisplayFieldInfo fInfo = (DisplayFieldInfo)mapDBFields.get(i);
			String str = fInfo.getBreakFieldName();
			if(str != null && str.equalsIgnoreCase(grpInfo.getGroupBy())){
				gSums.add(fInfo);
			}
		}
		if(gSums.size() > 0){
           grpInfo.setSummaryInfos(gSums);	
		}
		return grpInfo;
	}
	
	/**
	 * Rebuilds a MapGroupInfo from the map's group properties. It returns null when groupBy's
	 * display name is blank or the group type is not 0, 1 or 2.
	 */
	private MapGroupInfo collectGroupInfo(JetRptMap map){
		String grpBy = map.groupBy.getDispName();
		if(grpBy == null || grpBy.trim().length() == 0){
			return null;
		}
		MapGroupInfo grpInfo;
		int groupType = map.groupType.get();
		if(groupType == 2){
			String other = null;
			if(map.keepOthers.get()){
				other = map.othersName.get();
			}
			SpecifieldOption specifieldOption = new SpecifieldOption(other);
			specifieldOption.setKeepOthers(map.keepOthers.get());
			Vector specNames = map.specNames.get();
			Vector specOperators = map.specOperators.get();
			Vector specNums = map.specOpNum.get();
			Vector operands = map.specOprands.get();
			Vector v = new Vector();
			// startIndex walks the flat operand vector, and each group takes the next num entries.
			// With specOpNum [2,1] and specOprands [a,b,c], group 0 takes a,b and group 1 takes c,
			// leaving startIndex at 3.
			int startIndex = 0;
			for(int i = 0,len = specNames.size(); i < len; i ++){
				String groupName = (String)( specNames.get(i));
				String sOp = (String)( specOperators.get(i));
				int operator = RangGroupBreaker.getOperatorByName(sOp);
				int num = ( new Integer( (String)( specNums.get(i)))).intValue();
				
				Vector operand = new Vector();
				for(int k = 0; k < num; k ++){
					operand.add(operands.get(startIndex + k));
				}
				startIndex += num;
				 
				SpecifieldDesc specifieldDesc = new SpecifieldDesc(groupName, operator, operand);
				v.add(specifieldDesc);
			}
			specifieldOption.setSpecifieldDescs(v);
			grpInfo = new MapGroupInfo(grpBy, specifieldOption);
			grpInfo.setSortType(-1);
		}else{
			AdvanceOption advanceOption = new AdvanceOption();
			String otherName = map.othersName.get();
			advanceOption.setKeepOthers(map.keepOthers.get());
			if(map.keepOthers.get()){// disabled when not keep
				advanceOption.setOtherName(otherName);
			}
			advanceOption.setSelectType(map.selectType.getCurKey());
			advanceOption.setSelectStartPosition(map.selectStartPosition.get());
			if(map.selectN.isChangeByOther()){
				advanceOption.setParameterNameForSelectN((String)map.selectN.getChangeByObject());
			}else{
				advanceOption.setSelectN(map.selectN.get());
			}
			if(groupType == 0){
				String order = map.groupOrder.get();
				int iOrder;
				iOrder = GroupConstant.getOrderForString(order);
				grpInfo = new MapGroupInfo(grpBy, iOrder, advanceOption);
				grpInfo.setSortType(GroupConstant.getOrderForString(order));
			}else if(groupType == 1){
				Vector sortInfos = new Vector();
				Vector sortBy = map.sortBy.get();
				Vector sortOrder = map.sortOrder.get();
				Vector branches = map.branch.get();
				for(int i = 0, len = sortBy.size(); i < len; i++){
					String sortName = (String)sortBy.get(i);
					String order = (String)sortOrder.get(i);
					int iOrder;
					iOrder = GroupConstant.getOrderForString(order);
					SortInfo info = new SortInfo(sortName, iOrder);
					// branch may be shorter than sortBy; sort entries beyond its end get no
					// branch.
					if(branches != null && i < branches.size()){
						String branch = (String)branches.get(i);
						info.setBranch(branch);
					}
					sortInfos.add(info);
				}
				grpInfo = new MapGroupInfo(grpBy, sortInfos);
				grpInfo.setAdvOption(advanceOption);
			}
			else{
				grpInfo = null;				
			}
		}
		if(grpInfo == null){
			return grpInfo;
		}
		grpInfo.setSpecialFunction(map.getSpecialFunction());
		Vector filters = map.getGroupFilters();
		if(filters != null){
			for(int i = 0; i < filters.size(); i++){
				filters.set(i, getGroupFilterInfo((JetRptGroupFilter)filters.get(i)));
			}
		}
		grpInfo.setGroupFilterInfos(filters);
		return grpInfo;
	}

    /**
     * Captures the area's properties and its instance name, which formatAreas uses to match the
     * area later. It also adds one info per area text or DB text child in child order, resolving
     * DB texts against the area's data set.
     */
    public AreaInfo getAreaInfo(JetRptArea area){
    	AreaInfo retInfo = new AreaInfo();
    	Hashtable props = new Hashtable(), marks = new Hashtable();
		fillObjectProperties(area, props, marks);
		retInfo.resetAllProperties(props, marks);
        retInfo.setInstName(area.getInstNameDirectly());
    	DataSet ds = getUsedDataSet(area);

		List textInfos = new Vector();
		List children = area.getChildren();
		for(int i = 0, sz = children.size(); i < sz; i++){
			Object obj = children.get(i);
			if(obj instanceof JetRptAreaText){
				textInfos.add(scLogic.createAreaTextInfo((JetRptAreaText)obj));
			}else if(obj instanceof JetRptAreaDBText){
				textInfos.add(scLogic.createAreaTextInfo((JetRptAreaDBText)obj, ds));
			}
		}
		retInfo.setAreaTextInfo(textInfos);
    	return retInfo;
    }
	
    /**
     * Applies a MapInfo to an existing map in a fixed order: properties, data set, children
     * reconciled by instance name, conditional settings, grouping, then filter. Conditional items
     * and group children are written after reconciliation because reconciliation removes every
     * child that no area or other info claims.
     */
    public void formatMap(JetRptMap map, MapInfo mapInfo){
		setPropertiesToObject(map,
				mapInfo.getProperties(), mapInfo.getMarks());
		JetRptDataSet oldDs = null, newDs = null;
		// The old data set is remembered only when the map currently owns one; an inheriting map
		// has none to release.
		if(!map.dataInherit.booleanValue()){
			oldDs = (JetRptDataSet)map.dataSet.getObject();
		}
		map.dataInherit.set(mapInfo.isInheritDataSet());
		if(!mapInfo.isInheritDataSet()){
			newDs = (JetRptDataSet)mapInfo.getDataSet();
		}else{
			newDs = null;
		}
		// The comparison is by identity, so re-applying the same data set object does nothing. A
		// new data set with no parent is added to the report set's data sets when the map's root
		// is a report set.
		if(newDs != oldDs){
    		if(newDs != null){
    			map.dataSet.setObject(newDs);
        		if(newDs.getParent() == null){
        			JetObject root = JetRptMap.getRoot(map);
        			if(root instanceof JetRptReportSet){
        				basicComponentLogic.add(
        						((JetRptReportSet)root).getDataSets(),
								newDs);
        			}
        		}
    		}else{
    			map.dataSet.set((String)null);
    		}
    		
    		// The previous data set is removed once no object refers to it anymore.
    		if(oldDs != null && oldDs.getRefObjects().size() == 0){
    			basicComponentLogic.remove(oldDs);
    		}
    	}

    	Hashtable oldObjs = new Hashtable();
    	List children = map.getChildren();
		// The index advances only when a child is kept, because removing a child moves the next
		// one into slot i. Children without an instance name cannot be matched to infos, so they
		// are dropped.
		for(int i = 0; i < children.size();){
			JetObject obj = (JetObject)children.get(i);
			String inst = obj.getInstNameDirectly();
			if(inst != null){
				oldObjs.put(inst, obj);
				i ++;
			}else{
				basicComponentLogic.remove(obj);
			}
		}
		
		// then all chilren is objects need to reuse
		formatAreas(map, oldObjs, mapInfo.getAreaInfos());
    	formatOthers(map, oldObjs, mapInfo.getOtherInfos());
		
    	// Whatever the area and other infos did not claim by instance name is removed here.
    	for(Iterator it = oldObjs.values().iterator(); it.hasNext(); ){
    		basicComponentLogic.remove((JetObject)it.next());
    	}
		
		// Index 0 is the condition-to-changes HashVector and index 1 is the area-name-to-formula
		// table, as produced by getConditionalSettings.
		Object[] obj = mapInfo.getConditionalSettings();
		try {
			setMapConditionalItems(map, (HashVector)obj[0]);
			// When the info came from getMapInfo, the formulas go straight into areaFml without
			// touching area properties; otherwise they are also applied to every non-default area.
			if(mapInfo.isConditionalTransToArea()){
			    Map setMap = new Hashtable();
			    if (obj[1] != null) {
			        for (Iterator it = ((Hashtable)obj[1]).entrySet().iterator(); it.hasNext();) {
			            Map.Entry entry = (Entry) it.next();
			            setMap.put(entry.getKey(), convertMapToList((Map) entry.getValue()));
			        }
			    }
			    map.areaFml.setMappingHash(setMap);
			    getConditionalSettings(map);
			}else{
				setAreaConditional(map, (Hashtable)obj[1]);
			}
		} catch (ConditionException e) {
			if(JRLog.isError(2)){
				JRLog.error(3, e);
			}
		}
		// setGroupInfo clears the old group settings and filters itself, so a null group info here
		// leaves the map ungrouped.
		setGroupInfo(mapInfo.getGroupInfo(), map);
		
		IExpression filter = mapInfo.getFilterInfo();
		// A null filter leaves the map's existing filter expression as it is.
		if(filter != null){
			setIExpression(map, filter);
		}
    }

    /**
     * Areas whose info carries a known instance name are updated in place and claimed from
     * oldObjs. Infos without a name, or whose name is not found, are created afterwards, so new
     * areas follow all updated ones.
     */
    private void formatAreas(JetRptMap map, Hashtable oldObjs, List areaInfos){
		int sz = areaInfos.size();
		List newInfos = new Vector();
		for(int i = 0; i < sz; i++){
			AreaInfo aInfo = (AreaInfo)areaInfos.get(i);
			if(aInfo.getInstName() == null){
				newInfos.add(aInfo);
			}else{
				String instName = aInfo.getInstName();
				JetRptArea area = (JetRptArea)oldObjs.get(instName);
				if(area == null){
					newInfos.add(aInfo);
				}else{
					oldObjs.remove(instName);
					formatArea(area, aInfo);
				}
			}
		}
		for(Iterator it = newInfos.listIterator(); it.hasNext(); ){
			basicComponentLogic.add(map, createAreaObject((AreaInfo)it.next()));
		}
    }
    
    /**
     * Applies the same reconcile pattern one level down: named texts are updated, unknown ones
     * created and unclaimed ones removed. The area's children are then reordered to follow the
     * info order.
     */
    private void formatArea(JetRptArea area, AreaInfo areaInfo){
    	Hashtable texts = new Hashtable();
		List children = area.getChildren();
		// Iterates over a copy because unnamed texts are removed from the live child list during
		// the loop.
		for(Iterator it = new Vector(children).listIterator(); it.hasNext(); ){
			JetObject obj = (JetObject)it.next();
			if((obj instanceof JetRptAreaText) || (obj instanceof JetRptAreaDBText) ){
				if(obj.getInstNameDirectly() != null){
					texts.put(obj.getInstNameDirectly(), obj);
				}else{
					basicComponentLogic.remove(obj);
				}
			}
		}
		
		setPropertiesToObject(area,
				areaInfo.getProperties(),
				areaInfo.getMarks());
		List fInfos = areaInfo.getAreaTextInfos();
		List orders = new Vector(fInfos.size());
		for(int i = 0; i < fInfos.size(); i++){
			if(fInfos.get(i) instanceof AreaTextInfo){
				AreaTextInfo textInfo = (AreaTextInfo)fInfos.get(i);
				if(textInfo.getInstName() == null){
					JetObject obj = null;
					if( textInfo.getTextInfoType() == 320){
						obj = scLogic.createAreaText(textInfo);
					}else{
					 	obj = scLogic.createAreaDBText(textInfo);
					}
					basicComponentLogic.add(area, obj);
					orders.add(obj);
				}else{
					String instName = textInfo.getInstName();
					JetContainable rptObj = (JetContainable)texts.remove(instName);
					if(rptObj == null){
						if( textInfo.getTextInfoType() == 320){
							rptObj = scLogic.createAreaText(textInfo);
						}else{
						 	rptObj = scLogic.createAreaDBText(textInfo);
						}
						basicComponentLogic.add(area, (JetObject)rptObj);
					}else{
						formatAreaText(rptObj, textInfo);
					}
					orders.add(rptObj);
				}
			}
		}
		for(Iterator it = texts.values().iterator(); it.hasNext(); ){
			basicComponentLogic.remove((JetObject)it.next());
		}
		// Swaps each text into the slot given by its order index. Example: children [t2, t1] with
		// orders [t1, t2] swap slots 0 and 1 at coIdx 0, after which coIdx 1 already matches.
		List exists = area.getChildren();
		for(int coIdx = 0; coIdx < orders.size(); coIdx++){
			JetObject coObj = (JetObject)orders.get(coIdx);
			int eIdx = exists.indexOf(coObj);
			if(eIdx != coIdx){
				JetObject eObj = (JetObject)exists.get(coIdx);
				exists.set(coIdx, coObj);
				exists.set(eIdx, eObj);
			}
		}
    }
    
    /**
     * Reconciles an area text's geometry children the same way: named ones are updated in place,
     * unnamed or unknown infos create new objects, and geometries left unclaimed are removed.
     * Unlike formatArea, this method does not rearrange the child order.
     */
    private void formatAreaText(JetContainable alText, AreaTextInfo info){
    	Hashtable exists = new Hashtable();
		List children = alText.getChildren();
		for(Iterator it = new Vector(children).listIterator(); it.hasNext(); ){
			JetObject obj = (JetObject)it.next();
			if(obj instanceof JetRpt2DGeometryObject){
				if(obj.getInstNameDirectly() != null){
					exists.put(obj.getInstNameDirectly(), obj);
				}else{
					basicComponentLogic.remove(obj);
				}
			}
		}
    	setPropertiesToObject((JetObject)alText, info.getProperties(), info.getMarks());
		List gInfos = info.getGeometryInfos();
		for(int i = 0; i < gInfos.size(); i++){
			if(gInfos.get(i) instanceof GeometryObjInfo){
				GeometryObjInfo gInfo = (GeometryObjInfo)gInfos.get(i);
				if(gInfo.getInstName() == null){
					basicComponentLogic.add(alText, scLogic.createGeometryObject(gInfo));
				}else{
					String instName = gInfo.getInstName();
					JetRpt2DGeometryObject rptObj = (JetRpt2DGeometryObject)exists.remove(instName);
					if(rptObj == null){
						basicComponentLogic.add(alText, scLogic.createGeometryObject(gInfo));
					}else{
						scLogic.resetPropertiesToGeometryObj(rptObj, gInfo);
					}
				}
			}
		}
		for(Iterator it = exists.values().iterator(); it.hasNext(); ){
			basicComponentLogic.remove((JetObject)it.next());
		}
    	
    }
    
    /**
     * Named infos update the matching old field or geometry and claim it from oldObjs, while the
     * rest create new children. A null list, unlike an empty one, adds a fresh Label text field.
     */
    private void formatOthers(JetRptMap map, Hashtable oldObjs, List otherInfos){
    	if(otherInfos != null){
			for(int i = 0, sz = otherInfos.size(); i < sz; i++){
				if(otherInfos.get(i) instanceof DisplayFieldInfo){
					DisplayFieldInfo fInfo = (DisplayFieldInfo)otherInfos.get(i);
					// Field infos of type 60 are passed over, so they neither create nor claim a
					// child.
					if(fInfo.getFieldType() == 60){
						continue;
					}
					String instName = fInfo.getInstName();
					if(instName == null){
		    			basicComponentLogic.add(map, scLogic.createField(fInfo));
					}else{
						JetRptField field = (JetRptField)oldObjs.get(instName);
	                    if(field == null){
	    	    			basicComponentLogic.add(map, scLogic.createField(fInfo));
	                    }else{
	                    	oldObjs.remove(instName);
							setPropertiesToObject(field, fInfo.getProperties(), fInfo.getMarks());
	                    }
					}
				}else if(otherInfos.get(i) instanceof GeometryObjInfo){	
					GeometryObjInfo gInfo = (GeometryObjInfo)otherInfos.get(i);
					String instName = gInfo.getInstName();
					if(instName == null){
		    			basicComponentLogic.add(map, scLogic.createGeometryObject(gInfo));
					}else{
						JetRpt2DGeometryObject geometry = (JetRpt2DGeometryObject)oldObjs.get(instName);
	                    if(geometry == null){
	    	    			basicComponentLogic.add(map, scLogic.createGeometryObject(gInfo));
	                    }else{
	                    	oldObjs.remove(instName);
	                    	scLogic.resetPropertiesToGeometryObj(geometry, gInfo);
	                    }
					}
				}
			}
    	}else{
    		basicComponentLogic.add(map, scLogic.createMapTextField("Label"));
    	}
    }
    
	/**
	 * Appends each non-default area and returns the size of the input list, which also counts the
	 * skipped default areas; a null list returns 0.
	 */
	public int appendAllAreas(JetRptMap map, List<JetRptArea> areas) {
		int sz = areas == null ? 0 : areas.size();
		for(int i = 0; i < sz; i++){
			JetRptArea area = areas.get(i);
			if(!area.isDefaultTypeArea()){
				basicComponentLogic.add(map, area);
			}
		}
		return sz;
	}

	/**
	 * With alsoDef true every area child is returned; with false only areas whose type is not 0.
	 * The result follows child order.
	 */
	public List<JetRptArea> getAllAreas(JetRptMap map, boolean alsoDef) {
		Iterator it = map.getChildren().listIterator();
		List<JetRptArea> retList = new Vector<JetRptArea>();
		if(alsoDef){
			while(it.hasNext()){
				JetObject obj = (JetObject) it.next();
				if (obj instanceof JetRptArea) {
					retList.add((JetRptArea)obj);
				}
			}
		}else{
			while(it.hasNext()){
				JetObject obj = (JetObject) it.next();
				if (obj instanceof JetRptArea && ((JetRptArea)obj).type.intValue() != 0) {
					retList.add((JetRptArea)obj);
				}
			}
		}
		return retList;
	}

	/**
	 * Removes every area, including the default one.
	 */
	public int removeAllAreas(JetRptMap map){
		return removeAllAreas(map, true);
	}
	
	/**
	 * Walks backward so that removals do not shift children not yet visited, and counts the
	 * removed areas. All area formulas in areaFml are cleared even when alsoDef keeps the default
	 * area.
	 */
	public int removeAllAreas(JetRptMap map, boolean alsoDef) {
		List children = map.getChildren();
		int sz = 0;
		for(int i = children.size(); i-- > 0;){
			JetObject obj = (JetObject)children.get(i);
			if(obj instanceof JetRptArea){
				JetRptArea area = (JetRptArea)obj;
				if((!alsoDef) && area.isDefaultTypeArea()){
					continue;
				}
				basicComponentLogic.remove(obj);
				sz ++;
			}
		}
		map.areaFml.clearMapping();
		return sz;
	}

	/**
	 * Returns true only when the map inherits data, has a nonblank groupBy, and the first group
	 * panel among its grandparent's children passes groupMatch. Any missing link returns false.
	 */
	public boolean canGoToDetail(JetRptMap map){
		if(map.dataInherit.get()){
			
			String grpBy = map.groupBy.getDispName();
			if(grpBy == null || grpBy.trim().length() == 0){
				return false;
			}

			JetObject parent = (JetObject)map.getParent();
			if(parent == null){
				return false;
			}
			JetRptGroupPanel basedGp = null;
			JetContainable gp = parent.getParent();
			Vector children = gp.getChildren();
			for(int i = 0; children != null && i < children.size(); i++){
				if(children.get(i) instanceof JetRptGroupPanel){
					basedGp = (JetRptGroupPanel)children.get(i);
					break;
				}
			}
			if(basedGp == null){
				return false;
			}
			
			return groupMatch(basedGp, map);
		}
		return false;
	}
	
	/**
	 * Compares the group-by names first, ignoring case, then the full group identity built from
	 * both sides' group infos.
	 */
	private boolean groupMatch(JetRptGroupPanel group, JetRptMap map){
		String mapGrpBy = map.groupBy.getDispName();
		String gpGrpBy = "";
		gpGrpBy = group.sNGroupBy;
		if(!mapGrpBy.equalsIgnoreCase(gpGrpBy)){
			return false;
		}

		GroupInfo mapGpInfo = getGroupInfo(map);
		GroupInfo groupGpInfo = ObjectLogicFactory.getSectionObjectLogic().getGroupInfo(group,null);

		return groupGpInfo.isGroupIdentEquals(mapGpInfo);
	}

	/**
	 * Returns {props, marks} built from the object's default property set, with every kept
	 * property explicitly marked TRUE or FALSE. Only areas, map DB fields and map text fields are
	 * accepted; anything else raises IllegalAccessError.
	 */
	public Hashtable[] getDefaultSettingsOn(JetRptObject obj) {
		if(!(obj instanceof JetRptArea)
				&& (!(obj instanceof JetRptMapDBField))
				&& (!(obj instanceof JetRptMapTextField))){
			throw new IllegalAccessError();
		}
		Hashtable props = new Hashtable(), marks = new Hashtable();
		Hashtable defs = null;
		if(obj instanceof JetRptArea){
			defs = ((JetRptArea)obj).getDefaultProperties();
		}else if(obj instanceof JetRptMapTextField){
			defs = ((JetRptMapTextField)obj).getAreaTextDefSettings();				
		}else if(obj instanceof JetRptMapDBField){
			defs = ((JetRptMapDBField)obj).getAreaDBTextDefSettings();
		}

        for(Iterator it = defs.values().iterator(); it.hasNext(); ){
			JetProperty p = (JetProperty)it.next();
			if(isIngoreProperty(p)){
				continue;
			}
			if(p.isChangeByOther()){
				props.put(p.getName(), p.getChangeByObject());
				marks.put(p.getName(), Boolean.TRUE);
			}else{
				props.put(p.getName(), p.toUnitString());
				marks.put(p.getName(), Boolean.FALSE);
			}
		}
		
		return new Hashtable[]{props, marks};
        
	}

	/**
	 * Returns, for each non-default area in child order, its DB text bound to the summary's
	 * column, or null in that slot when none matches. A null summary gives an empty list.
	 */
	public List<JetRptAreaDBText> getAreaDBTextsForSummary(JetRptMap map, JetRptMapDBField summary) {
		List<JetRptAreaDBText> retList = new Vector<JetRptAreaDBText>();
		if(summary == null){
			return retList;
		}
		String colName = summary.sNColumnName;
		for(ListIterator it = map.getChildren().listIterator(); it.hasNext(); ){
			JetObject obj = (JetObject)it.next();
			if(obj instanceof JetRptArea && !((JetRptArea)obj).isDefaultTypeArea() ){
				retList.add(searchAreaDBText((JetRptArea)obj, colName));
			}
		}
		return retList;
	}
	
	private JetRptAreaDBText searchAreaDBText(JetRptArea area, String colName){
		for(ListIterator it = area.getChildren().listIterator(); it.hasNext(); ){
			JetObject obj = (JetObject)it.next();
			if(obj instanceof JetRptAreaDBText ){
				String aCol = ((JetRptAreaDBText)obj).sNColumnName;
				// A blank column name never matches; otherwise the first DB text whose column
				// equals colName, ignoring case, is returned.
				if(colName.trim().length() > 0 && colName.equalsIgnoreCase(aCol)){
					return (JetRptAreaDBText)obj;
				}
			}
		}
		return null;
	}

	/**
	 * Holds one entry per non-default area, in child order: that area's own area text.
	 */
	public List<JetRptAreaText> getAreaTextsUsedInMap(JetRptMap map) {
		List<JetRptAreaText> retList = new Vector<JetRptAreaText>();
		for(ListIterator it = map.getChildren().listIterator(); it.hasNext(); ){
			JetObject obj = (JetObject)it.next();
			if(obj instanceof JetRptArea && !((JetRptArea)obj).isDefaultTypeArea() ){
				retList.add(((JetRptArea)obj).getAreaText());
			}
		}
		return retList;
	}
	
	/**
	 * @param objects	{(JetRptObject)JetRptField|JetRptAreaText : (Boolean)HiddenDublictedLabels}
	 * */
    public void hiddenDuplicatedLabels(Hashtable objects){
    	// Sets the property with name ID 1085 to the requested boolean and pushes it through the
    	// view logic. When this changed something, or the value was already true, the object's
    	// UseDefault is turned off so the explicit setting takes effect.
    	for(Iterator it = objects.entrySet().iterator(); it.hasNext(); ){
    		Entry entry = (Entry)it.next();
    		JetRptObject obj = (JetRptObject)entry.getKey();
    		JetBoolean p = (JetBoolean)obj.nameToProperty(PropertyNameConstant
    				.getNameByID(1085));
    		boolean chgUseDef = false;
	    	if(p != null){
	    		// check the value to set
	    		// if value changed, see if use default is set false before
	    		if(p.isChangeByOther()){
	    			boolean newVal = ((Boolean)entry.getValue())
					.booleanValue();
					p.setChangeByObject(null);
					p.set(newVal);
					chgUseDef = true;
					ObjectLogicFactory.getViewLogic().setProperty(obj, p);
	    		}else{
	    			boolean oldVal = p.booleanValue();
					boolean newVal = ((Boolean)entry.getValue())
							.booleanValue();
					
					if(oldVal != newVal){
						p.set(newVal);
						chgUseDef = true;
						ObjectLogicFactory.getViewLogic().setProperty(obj, p);
					}else{
						chgUseDef = oldVal;
					}
	    		}
			}

    		if(!chgUseDef){
    			continue;
    		}
			// reset use default
    		p = (JetBoolean)obj.nameToProperty("UseDefault");
    		// Only a UseDefault that is currently true is switched off and reported; a missing or
    		// false one is left alone.
    		if(p != null){
    			boolean oldVal = p.booleanValue();
				if(!oldVal){
					continue;
				}
				p.set(false);
				ObjectLogicFactory.getViewLogic().setProperty(obj, p);
    		}

    	}
    }
    
    /**
     * Turns UseDefault back on for every non-default area and for each area text and DB text
     * inside it. The view logic is notified only for values that actually change.
     */
    public void resetAllProperties(JetRptMap map){
    	List children = map.getChildren();
    	for(int i = 0, sz = children.size(); i < sz; i++){
    		JetObject obj = (JetObject)children.get(i);
    		if(obj instanceof JetRptArea){
    			resetAllProperties((JetRptArea)obj);
    		}
    	}
    }
    
    private void resetAllProperties(JetRptArea area){
    	if(area.isDefaultTypeArea()){
    		return;
    	}
		JetBoolean p = (JetBoolean)area.nameToProperty("UseDefault");
		if(p != null){
			boolean oldVal = p.booleanValue();
			if(!oldVal){
				p.set(true);
				ObjectLogicFactory.getViewLogic().setProperty(area, p);
			}
		}
    	List children = area.getChildren();
    	for(int i = 0, sz = children.size(); i < sz; i++){
    		JetObject obj = (JetObject)children.get(i);
    		if(obj instanceof JetRptAreaText || obj instanceof JetRptAreaDBText){
        		p = (JetBoolean)obj.nameToProperty("UseDefault");
        		if(p == null){
        			continue;
        		}
    			boolean oldVal = p.booleanValue();
    			if(!oldVal){
    				p.set(true);
    				ObjectLogicFactory.getViewLogic().setProperty((JetRptObject)obj, p);
    			}
    		}
    	}
    }

}
