package jet.reportLogic.objectLogic;
import com.mirevo.util.JRLog;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import jet.controls.JetColumnName;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.dataengine.api.expression.IExpression;
import jet.ireport.IReport;
import jet.naming.EnumerationConstant;
import jet.report.JRObjectTemplate;
import jet.report.JetRptObject;
import jet.report.JetRptSystemField;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.report.table.JetRptTableFooter;
import jet.report.table.JetRptTableGroup;
import jet.report.table.JetRptTableGroupFooter;
import jet.report.table.JetRptTableGroupHeader;
import jet.report.table.JetRptTableRowObject;
import jet.reportLogic.objectInfo.DetailInfo;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.FooterInfo;
import jet.reportLogic.objectInfo.GroupInfo;
import jet.reportLogic.objectInfo.HeaderInfo;
import jet.reportLogic.objectInfo.TableCellInfo;
import jet.reportLogic.objectInfo.TableInfo;
import jet.reportset.DataSet;

class TableLogicImpl extends DataContainerLogicImpl implements TableLogic {
	
     
	private class TableRelatedData{
		private DataSet nUsedDataSet;
		private DataSet oUsedDataSet;
		private IReport report;
		private JetRptNewTable table;
		private boolean isStudio = false;
	}
	
	
	/**
	 * Places one copy of each column's field into every chosen row of a table or table group, and
	 * returns null for any other object. Visible footers are chosen first, with the table footer
	 * always counting as visible. Visible group headers come next, then invisible group footers.
	 * The result is empty when no row qualifies.
	 */
	private Vector<JetObject> insertSummaryFld(JetRptObject group, Hashtable<Integer, JetObject> clmFieldMap, Vector rows) {
		if (!(group instanceof JetRptNewTable || group instanceof JetRptTableGroup))
			return null;
		Vector children = group.getChildren();
		Vector<JetRptTableRowObject> selectHRows = new Vector<JetRptTableRowObject>();
		Vector<JetRptTableRowObject> selectFRows = new Vector<JetRptTableRowObject>();
		Vector<JetRptTableRowObject> invisibleFRows = new Vector<JetRptTableRowObject>();
		// Children are scanned back to front, so rows are chosen in reverse child order.
		for (int i = children.size() - 1; i >= 0; i--) {
			Object o = children.elementAt(i);
			if (o instanceof JetRptTableFooter) {
				selectFRows.add((JetRptTableRowObject)o);
			} else if (o instanceof JetRptTableGroupFooter) {
				if (!isInvisible((JetRptTableRowObject)o))
				 selectFRows.add((JetRptTableRowObject)o);
				else
				 invisibleFRows.add((JetRptTableRowObject)o);
			} else if (o instanceof JetRptTableGroupHeader) {
				if (!isInvisible((JetRptTableRowObject)o))
				 selectHRows.add((JetRptTableRowObject)o);
			}
		}
		if (selectFRows.size() == 0) {
			if (selectHRows.size() != 0)
				selectFRows = selectHRows;
			else
				selectFRows = invisibleFRows;
		}
		Vector<JetObject> rst = new Vector<JetObject>();
		if (selectFRows.size() > 0) {
			JetRptNewTable table = getTable(group);
			// Hashtable key order is unspecified, so the order of column entries in the result is
			// not fixed.
			Enumeration<Integer> clmIds = clmFieldMap.keys();
			while (clmIds.hasMoreElements()) {
				int clmId = clmIds.nextElement();
				JetObject field = clmFieldMap.get(clmId);
				for (int i = 0; i < selectFRows.size(); i++) {
					JetRptTableRowObject row = selectFRows.elementAt(i);
					// The row index comes from the caller's rows vector, so that vector must hold
					// every selected row.
					rst.add(insertField(table, rows.indexOf(row), clmId, field));
					// Each further row gets a fresh duplicate so no field object is placed twice.
					field = field.deepDupWithName();
				}
			}
		}
		return rst;
	}	
	
	
	public JetRptNewTable formatGroup(JetRptNewTable table, TableInfo info) {
		Hashtable gpObjs = getTableGroupInfoMap(table, info);
		DataSet dataset = getUsedDataSet(table);
		TableRelatedData data = getRelatedData(table,dataset, info.getDataSet());
		// The studio flag must be set before formatting, because group moves read it.
		data.isStudio = info.getTableEnv() == 1;
		formatGroup(data, table, table, info.getChildren(), gpObjs);
		// Size is recomputed only after all groups and rows are in place.
		setTableHeight(table,true);
		setTableWidth(table,true);
		return table;
	} 
	
	public Hashtable getIndentSize(JetRptNewTable table, TableInfo info) {
		Hashtable modifiedProps = new Hashtable();
		if (table.horizontal.get()) {
			int tableH = table.width.getUnit();
			int i = 0;
			Vector grps = table.getGroupPanels();
			Vector grpInfos = info.getGroupInfos();
			IndentInfo indentInfo = new IndentInfo();
			JetRptTableGroup panel = null;
			GroupInfo gpInfo = null;
			int indentSize = 0;
			for (i = 0; i < grps.size(); i++) {
				panel = (JetRptTableGroup) grps.get(i);
				// grpInfos must line up with the group panels and be at least as long, or get
				// throws.
				gpInfo = (GroupInfo) grpInfos.get(i);
				indentSize = gpInfo.getIndentSize();
				if (!gpInfo.isIndentGroupName()) {
					// A group not indented by its name uses this fixed size in place of its own
					// indent size.
					indentSize = 1037;
				}
				// The offset and the reverse flag carry from one group to the next, so each nested
				// group starts where the previous one ended.
				indentInfo = getHIndentSize(panel, indentInfo.indentSize,indentSize, indentInfo.reverseLayout, tableH, modifiedProps);
			}
		} else {
			int tableW = table.width.getUnit();
			int i = 0;
			Vector grps = table.getGroupPanels();
			Vector grpInfos = info.getGroupInfos();
			IndentInfo indentInfo = new IndentInfo();
			JetRptTableGroup panel = null;
			GroupInfo gpInfo = null;
			int indentSize = 0;
			for (i = 0; i < grps.size(); i++) {
				panel = (JetRptTableGroup) grps.get(i);
				gpInfo = (GroupInfo) grpInfos.get(i);
				indentSize = gpInfo.getIndentSize();
				if (!gpInfo.isIndentGroupName()) {
					indentSize = 6000;
				}
				indentInfo = getIndentSize(panel, indentInfo.indentSize,indentSize, indentInfo.reverseLayout, tableW, modifiedProps);
			}
		}
		return modifiedProps;
	}

	public Hashtable getIndentSize(JetRptNewTable table, int indentSize) {
		Hashtable modifiedProps = new Hashtable();
		if (table.horizontal.get()) {
			int tableH = table.width.getUnit();
			int i = 0;
			Vector grps = table.getGroupPanels();
			IndentInfo info = new IndentInfo();
			JetRptTableGroup panel = null;
			indentSize = 0;
			for (i = 0; i < grps.size(); i++) {
				panel = (JetRptTableGroup) grps.get(i);
				info = getHIndentSize(panel, info.indentSize,indentSize, info.reverseLayout, tableH, modifiedProps);
			}
		} else {
			int tableW = table.width.getUnit();
			int i = 0;
			Vector grps = table.getGroupPanels();
			IndentInfo info = new IndentInfo();
			JetRptTableGroup panel = null;
			for (i = 0; i < grps.size(); i++) {
				panel = (JetRptTableGroup) grps.get(i);
				info = getIndentSize(panel, info.indentSize, indentSize, info.reverseLayout, tableW, modifiedProps);
			}
		}
		return modifiedProps;
	}

	/**
	 * Running offset for the next nested group, and whether offsets have stopped growing.
	 */
	private class IndentInfo {
		private int indentSize = 0;
		private boolean reverseLayout = false;
	}

	/**
	 * Returns the offset for the next group and records changes as strings in modifiedProps
	 * without applying them. When the group name sits at the panel's indent and would overflow, it
	 * is pulled back to end at the table edge, clamped at 0, and later groups stop advancing. For
	 * example, tableW 10000, startX 8000 and name width 3000 give startX 7000 with vLayout set,
	 * and every later group stays at 7000. An inline header or a negative indentSize passes the
	 * offset through unchanged.
	 */
	private IndentInfo getIndentSize(JetRptTableGroup panel, int startX, int indentSize,boolean vLayout, int tableW, Hashtable modifiedProps) {
		if (!hasInlineHeaser(panel) && indentSize >= 0) {
			JetRptSystemField groupName = getGroupName(panel);
			int groupNameX = -1;
			// Defaults apply when the panel has no group name field; -1 only matches an indent of
			// -1.
			int groupNameW = 6000;
			if (groupName != null) {
				groupNameX = groupName.x.getUnit();
				groupNameW = groupName.width.getUnit();
			}
			if (panel.getIndentX() == groupNameX){
				if (!vLayout && startX + groupNameW > tableW) {
					startX = tableW - groupNameW;
					if (startX < 0)
						startX = 0;
					vLayout = true;
				}
				if (startX != groupNameX) {
					if (groupName != null)
						modifiedProps.put(groupName.nameToProperty("X"), String.valueOf(startX));
					// IndentX is recorded even without a group name field.
					modifiedProps.put(panel.nameToProperty("IndentX"), String.valueOf(startX));
				}
			}
			if (!vLayout)
				startX = startX + indentSize;
			IndentInfo ret = new IndentInfo();
			ret.indentSize = startX;
			ret.reverseLayout = vLayout;
			return ret;
		} else {
			IndentInfo ret = new IndentInfo();
			ret.indentSize = startX;
			ret.reverseLayout = vLayout;
			return ret;
		}
	}

	/**
	 * Same as getIndentSize but along Y. For example, tableH 5000, startY 4500 and name height
	 * 1037 give startY 3963.
	 */
	private IndentInfo getHIndentSize(JetRptTableGroup panel, int startY, int indentSize,boolean hLayout, int tableH, Hashtable modifiedProps) {
		if (!hasInlineHeaser(panel) && indentSize >= 0) {
			JetRptSystemField groupName = getGroupName(panel);
			int groupNameY = -1;
			int groupNameH = 1037;
			if (groupName != null) {
				groupNameY = groupName.y.getUnit();
				groupNameH = groupName.height.getUnit();
			}
			if (panel.getIndentX() == groupNameY){
				if (!hLayout && startY + groupNameH > tableH) {
					startY = tableH - groupNameH;
					if (startY < 0)
						startY = 0;
					hLayout = true;
				}
				if (startY != groupNameY) {
					if (groupName != null)
						modifiedProps.put(groupName.nameToProperty("Y"), String.valueOf(startY));
					modifiedProps.put(panel.nameToProperty("IndentX"), String.valueOf(startY));
				}
			}
			if (!hLayout)
				startY = startY + indentSize;
			IndentInfo ret = new IndentInfo();
			ret.indentSize = startY;
			ret.reverseLayout = hLayout;
			return ret;
		} else {
			IndentInfo ret = new IndentInfo();
			ret.indentSize = startY;
			ret.reverseLayout = hLayout;
			return ret;
		}
	}

	private boolean hasInlineHeaser(JetRptTableGroup group) {
		Vector objs = group.getChildren();
		for (int i = 0; i < objs.size(); i++) {
			Object o = objs.get(i);
			return o instanceof JetRptTableGroupHeader && ((JetRptTableGroupHeader) o).isInline();
		}
		return false;
	}
	
	
	/**
	 * Counts group headers laid out vertically next to the detail.
	 */
	private int getInlineHeaderNum(TableInfo info) {
		Vector rInfos = info.getRowInfo();
		int num = 0;
		for (int i = 0; i < rInfos.size(); i++) {
			Object o = rInfos.elementAt(i);
			if (o instanceof HeaderInfo && ((HeaderInfo) o).getParent() instanceof GroupInfo &&
					((HeaderInfo) o).isVerticalToDetail()) {
				num++;
			}
		}
		return num;
	}
			
	
	public void formatCellInfo(JetRptNewTable table, TableCellInfo cellInfos){
	}
	
	/**
	 * Removes old children missing from objs, then adds new ones. Templates go through addField,
	 * and other objects are appended at the end.
	 */
	private void replaceObjsInCell(JetRptTableCell cell, Vector objs) {
		Vector oldObjs = cell.getChildren();
		for (int i = 0; oldObjs != null && i < oldObjs.size(); i++) {
			JetObject o = (JetObject) oldObjs.elementAt(i);
			if (!objs.contains(o))
				this.basicComponentLogic.remove(o);
		}
		for (int i = 0; objs != null && i < objs.size(); i++) {
			JetObject o = (JetObject) objs.elementAt(i);
			if (!oldObjs.contains(o)) {
				JetObject obj = (JetObject) objs.elementAt(i);
				if (obj instanceof JRObjectTemplate) {
					addField(cell, (JRObjectTemplate)obj);
				} else
					this.basicComponentLogic.add(cell, obj, -1, false);
			}
		}
	}
	
	private void formatTableProp(JetRptNewTable table, TableInfo info) {
		table.dataSet.setReference(info.getDataSet());
		setProperty(table.height,info.getHeight()+"",true);
		setProperty(table.width,info.getWidth()+"",true);
		setProperty(table.horizontal,info.isHorizontal()+"",true);
		setProperty(table.dataInherit,info.isInheritDataSet()+"",true);		
	}

	private void formatIExpression(JetRptNewTable table, IExpression expression) {
		this.setIExpression(table, expression);
	}
	
	private void formatHeader(JetRptNewTable table, JetRptTableRowObject header, HeaderInfo info) {
		if (header == null) {
			return;
		}
		if (info == null)
			return;
		if (info.getHeight() > 0)
			setProperty(header.height,info.getHeight()+"",true);
		if (info.getWidth() > 0)
			setProperty(header.width,info.getWidth()+"",true);
		setProperties(header, info.getProperties(), info.getMarks(), info.getFlags(), true);
		JetRptObject p = (JetRptObject) header.getParent();
		// Label kind is 0 for a header directly under the table and 3 under a group.
		header.label.set(getLabel(p, (p == table) ? 0 : 3));
	}
		
	/**
	 * Cell key properties, data-related properties and keys the cell lacks are skipped. A String
	 * value is set directly. A JetProperty copies only the change markers it has set, then its
	 * value if it has a unit string.
	 */
	private void setCellProperties(JetRptTableCell cell, Hashtable props) {
		if (cell == null || props == null)
			return;
		Hashtable oldProps = cell.getProperties();
		Enumeration keys = props.keys();
		while (keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			JetProperty oldP = (JetProperty) oldProps.get(key);
			if (cell.isTableCellKeyProp(key))
				continue;
			if (this.isDataRelatve(oldP))
				continue;
			if (oldProps.containsKey(key)) {
				Object v = props.get(key);
				if (v instanceof String) {
					setProperty(oldP,(String)props.get(key),true);
				} else if (v instanceof JetProperty) {
					if (((JetProperty)v).isChangeByBL())
						oldP.setChangeByBL(((JetProperty)v).getChangeByBL());
					if (((JetProperty)v).isChagneByFmtt())
						oldP.setChangeByFmtt(((JetProperty)v).getChangeByFmtt());
					if (((JetProperty)v).isChangeByOther())
						oldP.setChangeByObject(((JetProperty)v).getChangeByObject());
					if (((JetProperty)v).toUnitString() != null)
						setProperty(oldP,((JetProperty)v).toUnitString(),true);
				} 
			}
		}
	}

	
	private void formatFooter(JetRptNewTable table, JetRptTableRowObject footer, FooterInfo info) {
		if (footer == null) {
			return;
		}
		if (info == null)
			return;
		if (info.getHeight() > 0)
			setProperty(footer.height,info.getHeight()+"",true);
		if (info.getWidth() > 0)
			setProperty(footer.width,info.getWidth()+"",true);
		setProperties(footer, info.getProperties(), info.getMarks(), info.getFlags(), true);
		JetRptObject p = (JetRptObject) footer.getParent();
		// Label kind is 1 for a footer directly under the table and 4 under a group.
		footer.label.set(getLabel(p, (p == table) ? 1 : 4));
	}
	
	/**
	 * Unlike header and footer, height and width are always set. The info must have an "Invisible"
	 * property.
	 */
	private void formatDetail(TableRelatedData data, JetRptTableRowObject detail, DetailInfo info, int inlineHeaderNum) {
		if (detail == null)
			return;
		setProperty(detail.height,info.getHeight()+"",true);
		setProperty(detail.width,info.getWidth()+"",true);
		setProperties(detail, info.getProperties(), info.getMarks(), info.getFlags(), true);
		formatFieldInfo(data, detail, info.getDisplayInfos(), inlineHeaderNum, info.getProperty("Invisible").equals("true"));
	}
	
	/**
	 * Looks at direct children only. A change-by-other reference takes precedence over the BL
	 * column or group-by name. Groups whose name is null are logged and left out.
	 */
	private Vector getTableGroup(JetRptObject obj){
		Vector ret = new Vector();
		Vector children = obj.getChildren();
		for (int i=0;i<children.size();i++){
			JetRptObject temp = (JetRptObject)children.elementAt(i);
			if (temp instanceof JetRptTableGroup){
				String groupFieldName = null;
				JetRptTableGroup tGroup = (JetRptTableGroup)temp;
				if (ObjectLogicFactory.getDataSetLogic().isFromBl(temp)){
					if (tGroup.blColumnName.isChangeByOther()){
						groupFieldName = tGroup.blColumnName.getChangeByObjectName();
					}else{
						groupFieldName = tGroup.blColumnName.get();
					}
				}else{
					if (tGroup.groupBy.isChangeByOther()){
						groupFieldName = tGroup.groupBy.getChangeByObjectName();
					}else{
						groupFieldName = ((JetColumnName)tGroup.groupBy).getDispName();
					}
				}
				if (groupFieldName != null)
					ret.add(temp);
				else
					JRLog.trace(2, "NPE + group name can not be null");
			}
		}
		return ret;
	}
	
	
	/**
	 * Infos without an instance name are absent from the map, so formatChangeGroup treats them as
	 * having no template group.
	 */
	private Hashtable<GroupInfo,JetRptTableGroup>getTableGroupInfoMap(JetRptNewTable table, TableInfo info) {
		Vector gpinfos = getGroupInfoKeys(info.getChildren(), new Vector());
		Hashtable<GroupInfo,JetRptTableGroup> ret = new Hashtable<GroupInfo,JetRptTableGroup>();
		GroupInfo ginfo = null;
		for (int i=0;i<gpinfos.size();i++){			
			ginfo = (GroupInfo)gpinfos.elementAt(i);
			if (ginfo.getInstName() != null)
				ret.put(ginfo,(JetRptTableGroup)table.nameToObject(ginfo.getInstName()));
		}
		return ret;
	}											   
	
	
	/**
	 * Follows only the first GroupInfo at each level, giving the nesting chain from outermost to
	 * innermost.
	 */
	private Vector<GroupInfo> getGroupInfoKeys(Vector infos, Vector<GroupInfo> ret) {
		for (int i=0;i<infos.size();i++){
			Object temp = infos.elementAt(i);
			if (temp instanceof GroupInfo ){
				GroupInfo info = (GroupInfo)temp;
				ret.add((GroupInfo)temp);
				getGroupInfoKeys(info.getChildren(),ret);
				break;
			}
		}
		return ret;
	}	
	
	
	/**
	 * Existing and moved groups are formatted first, queued new groups are added next, and groups
	 * no longer in the infos are removed last.
	 */
	private void formatChildren(TableRelatedData data, JetRptNewTable table, JetRptObject parent, Vector infos, Hashtable allGpObjs, int inlineHeaderNum) {
       Hashtable<Object,GroupInfo> addGroup = new Hashtable<Object,GroupInfo>();
       Vector<Object> parents = new Vector<Object>();
       formatChildren(data, table, parent, infos, allGpObjs, addGroup, parents, inlineHeaderNum);
       formatAddGroup(data, addGroup, parents);
       Vector gpInfoKeys = getGroupInfoKeys(infos,new Vector());
       removeGroups(table, gpInfoKeys);
	}
	
	/**
	 * Details are formatted before groups. The parent is reassigned per group, so each group's
	 * children go under that group's object.
	 */
	private void formatChildren(TableRelatedData data, JetRptNewTable table, JetRptObject parent, Vector infos, Hashtable allGpObjs, Hashtable<Object,GroupInfo> addGroupInfo, Vector<Object> parents, int inlineHeaderNum) {
		Vector details = new Vector();
		Vector groups = new Vector();
		Vector gHeaders = new Vector();
		Vector gFooters = new Vector();
		classfyInfos(infos, details, groups, gHeaders, gFooters);
		formatDetails(data, parent, details, inlineHeaderNum);
		GroupInfo gpInfo = null;
		// Taken before any group at this level is moved.
		Vector gpObj = getTableGroup(parent);
		for (int i = 0; i < groups.size(); i++) {
			gpInfo = (GroupInfo) groups.elementAt(i);
			parent = formatChangeGroup(data, parent, gpInfo, gpObj, allGpObjs, addGroupInfo, parents);
			formatChildren(data, table,parent, gpInfo.getChildren(), allGpObjs, addGroupInfo, parents, inlineHeaderNum);
		}
	}

	/**
	 * Action status 1 queues the group for adding. Otherwise the template group is reused in
	 * place, or moved under the first existing group here when it is not a direct child.
	 */
	private JetRptObject formatChangeGroup(TableRelatedData data, JetRptObject parent, GroupInfo gpInfo, Vector gpObj, Hashtable allGpObjs, Hashtable<Object,GroupInfo> addGroupInfo, Vector<Object> parents) {
		JetRptNewTable table = data.table;
		JetRptTableGroup gp = null , tempGp = null;
		tempGp = (JetRptTableGroup) allGpObjs.get(gpInfo);
		if (gpInfo.getActionStatus() != 1) {
			if (tempGp == null) {
				JRLog.trace(6, new Exception("GroupInfo operation is not to add, "
						+ gpInfo.toString() + " .Template has no corresponding group."));
				return parent;
			}
			if (!gpObj.contains(tempGp) ) {
				Vector<GroupInfo> gpInfoInSerialOrder = checkGroupLevelNum(tempGp, gpInfo);
				JetRptTableGroup newGroup = null;
				GroupInfo tInfo = null;
				if (gpObj.size() > 0) {
					newGroup = (JetRptTableGroup) gpObj.elements().nextElement();
					tInfo = (GroupInfo) getHashKeyWithValue(allGpObjs, newGroup);
				}
				if (newGroup != null) {
					gp = moveGroup(table, tempGp, gpInfoInSerialOrder.size(),newGroup, true,data.isStudio);

					//update groupinfos from inner to outter
					JetRptTableGroup pGroup = newGroup;
					// After the move the matched groups sit above newGroup, so the innermost info
					// maps to its parent and each outer info maps one level higher.
					for (int i = gpInfoInSerialOrder.size()-1; i >= 0; i--) {
						GroupInfo inf = (GroupInfo) gpInfoInSerialOrder.elementAt(i);
						pGroup = (JetRptTableGroup) pGroup.getParent();
						gp = pGroup;
						allGpObjs.put(inf, gp);
					}
					gp = setGroupInfo(gp, gpInfo);
				}
			} else {
				removeGroupFilter(tempGp);
				gp = setGroupInfo(tempGp, gpInfo);
			}
			formatGHGFFieldInfo(data, gp, gpInfo);
			parent = gp;
		} else {
			// add
			DisplayFieldInfo groupField = gpInfo.getGroupFieldInfo();
			groupField.setProperty("Bold", "true");
			groupField.setProperty("HorizontalAlignment", EnumerationConstant.ALIGNMENT_HOR_STR_NAMES[0]);			
			// When the parent is itself queued, the new group is keyed by its info's parent so it
			// nests under the pending group. The parents vector keeps the insertion order that the
			// Hashtable loses.
			if (addGroupInfo.get(parent) != null){
				addGroupInfo.put(gpInfo.getParent(), gpInfo);
				parents.add(gpInfo.getParent());
			}
			else {
				addGroupInfo.put(parent, gpInfo);
				parents.add(parent);
			}
		}
		return parent;
	}
	private Vector<GroupInfo> checkGroupLevelNum(JetRptTableGroup group, GroupInfo groupInfo) {
		Vector<GroupInfo> rst = new Vector<GroupInfo>();
		rst.add(groupInfo);
		GroupInfo nextGpInfo = getNextGroupInfo(groupInfo);
		while (nextGpInfo != null) {
			JetRptTableGroup o = getChildTableGroup(group);
			if (o == null || nextGpInfo.getInstName() != o.getInstNameDirectly()) {
				break;
			} else {
				rst.add(nextGpInfo);
				nextGpInfo = getNextGroupInfo(nextGpInfo);
			}
		} 
		return rst;
	}
	
	private GroupInfo getNextGroupInfo(GroupInfo gpinfo) {
		Vector v = gpinfo.getChildren();
		for (int i = 0; i < v.size(); i++)
			if (v.elementAt(i) instanceof GroupInfo)
				return (GroupInfo)v.elementAt(i);
		return null;
	}

	/**
	 * Linear scan that returns the first key found in unspecified order, or null when no value
	 * equals the argument.
	 */
	private Object getHashKeyWithValue(Hashtable<Object,Object> table, Object value){
		Enumeration<Object> keys = table.keys();
		while(keys.hasMoreElements()){
			Object k = keys.nextElement();
			Object v = (Object)table.get(k);
			if (v.equals(value))
				return k;
		}
		return null;
	}
	
}
