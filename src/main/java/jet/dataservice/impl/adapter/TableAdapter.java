package jet.dataservice.impl.adapter;

import com.mirevo.util.JRLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import jet.connect.DbValue;
import jet.dataengine.api.DSException;
import jet.dataengine.api.Group;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.groupengine.LeafGroup;
import jet.dataservice.api.adapter.AdapterInfo;
import jet.dataservice.api.adapter.DataFragment;
import jet.dataservice.api.adapter.WDbValue;
import jet.dataservice.api.adapter.WGroupModel;

/**
 * This class is used to create WGroup tree for table display
 * 
 * The output data is organized as below
 * 
 *       R1<br>
 *      / \  <br>
 *    G11 G12<br>
 *   / \  \  <br>
 * R L   G21<br>
 *       \   <br>
 *       L   <br>
 * 
 * 
 */

public final class TableAdapter extends AbstractAdapter {

	/**
	 * Set from tableInfo on each extract call; it selects the expandable build over the paged
	 * builds.
	 */
	private boolean isExandable;
	/**
	 * Set in extract. In the expandable build it decides whether the lowest expanded leaves list
	 * every record or only their first and last; otherwise it picks the detail page over the
	 * summary page.
	 */
	private boolean showDetailPanel;
	/**
	 * Scratch record made from the root's buffer in extract and refilled by createGroupLevelData
	 * for each group, so its contents last only until the next group is handled.
	 */
	private JRecord tempRecord = null;
	/**
	 * Records added so far to the current detail page; extract resets it to 0 and every level of
	 * the recursion increments the same counter, so the page stops once the total reaches the
	 * requested count.
	 */
	int passRecords = 0;
	/**
	 * Level of the groups counted as page units in the summary build; set by
	 * getDataBlock_SummTable and compared with each group's model level.
	 */
	private int lowestGroupLevel =0;
	/**
	 * Groups counted so far in the summary page; reset in getDataTree_SummTable, raised for leaves
	 * at the page level and for non-leaf groups at or below it.
	 */
	private int passGroups = 0;

	/**
	 * Tree from the last extract call; judgeIsLastLeafGroupOfRoot reads it.
	 */
	Group root = null;

	@Override
	public DataFragment buildDummyData(AdapterInfo adin) {
		// No placeholder fragment is built; callers get null.
		return null;
	}

	/**
	 * Extract data from table context passed by Group tree.<br>
	 *
	 * @param dataObject the Group tree for table  
	 * @param adin set of table information
	 * @return DataFragment
	 */
	@Override
	public DataFragment extract(Object dataObject, AdapterInfo adin)
			throws DSException {

		long beginT = System.currentTimeMillis();

		// Any other input, null included, fails here before any field is changed.
		if (!(dataObject instanceof Group)) {
			throw new DSException("need group tree as input of table adapter");
		}

		root = (Group) dataObject;
		root.waitWholeReady();
		// Must be created before the first createGroupLevelData call, which fills it for every
		// group.
		tempRecord = root.getDbBuffer().createRecord();
		

		TableInfoImpl tableInfo = (TableInfoImpl) adin.getDataContainerInfo();
		WGroupModel groupModel = tableInfo.getGroupModel();
		tableInfo = (TableInfoImpl) adin.getDataContainerInfo();
	
		isExandable = tableInfo.isExpandable();
		showDetailPanel = tableInfo.hasDetail();
		
		WGroupImpl wRoot = null;
		if (isExandable) {
			int[][] gPath = tableInfo.getGroupPath();
			Group expandGroup = null;
			int gPathLength = 0;

			// With no path the root is expanded at depth 0; otherwise the group is looked up by
			// the path and the length of its first row is the depth. For example, a first row of 2
			// entries moves the model two getNext steps from the root model, so the model's level
			// matches the expanded group.
			if (null == gPath) {
				expandGroup = root;
				gPathLength = 0;
			} else {
				expandGroup = root.peek(gPath, false);
				gPathLength = gPath[0].length;
			}

			groupModel = getExpandGroupModel(groupModel, gPathLength);
			
			wRoot = getExpandedGroupPart(expandGroup, groupModel, tableInfo
					.getLowestGroupLevel(), showDetailPanel);

		} else {
			if (showDetailPanel) {
				// The detail walk counts against this field across all levels, so it must start at
				// zero for each page.
				passRecords = 0;
				wRoot = getDataBlock_DetailTable(root, groupModel, tableInfo
						.getCurRecordPosition(), tableInfo.getRecordCount());
			} else {
				wRoot = getDataTree_SummTable(root, groupModel, tableInfo
						.getCurLeafGroupPos(), tableInfo.getLeafGCount());
			}
		}
		
		// In the expandable build this stores the advanced model back into tableInfo; the other
		// builds store the same model unchanged.
		tableInfo.setGroupModel(groupModel);

		TableDataModelImpl tm = new TableDataModelImpl();
		// Totals cover the whole root, not only the page or part built above.
		tm.setTotalRecordCount(root.sizeOfRecords());
		tm.setTotalLeafGroupCnt(root.getLeafGroups().size());
		tm.setTableInfo(tableInfo);
		tm.setGroup(wRoot);
		
	
		if(JRLog.isTrace(5)){
			long timeElapse = System.currentTimeMillis() - beginT;
			JRLog.trace(5, "Extract data from table adapter, " +timeElapse + " milliseconds elapsed.");
		}
		return tm;
	}
	
	private WGroupImpl getDataTree_SummTable(Group root, WGroupModel groupModel, int startPos,
			int leafGroupsCount) {
		
		// A negative bound means no paging: the whole tree is built, with no first or last record
		// requested from above.
		if(startPos <= -1 || leafGroupsCount <= -1){
			return group2Record_SummTable(root, groupModel, false, false);
		}
		
		// Measures depth along the first-child path until a leaf or an empty non-leaf group. For
		// example, root → G1 → leaf gives groupLevel 2, and a leaf root gives 0. That depth
		// becomes the level of the counted page units.
		int groupLevel = 0;
		Group subG = root;
		while(subG.getGroupType()==0){
			if(subG.getSubgroups().size() > 0){
				subG =(Group) subG.getSubgroups().get(0);
			}
			else{
				break;
			}
			groupLevel ++;
		}
	
		passGroups = 0;
		
		return getDataBlock_SummTable(root, groupModel,groupLevel, startPos, leafGroupsCount); 
	}


	/**
	 * Follows getNext depth times; depth 0 returns the model given.
	 */
	private WGroupModel getExpandGroupModel(WGroupModel groupModel, int depth) {
		WGroupModel model = groupModel;

		for (int i = 0; i < depth; i++) {
			model = model.getNext();
		}

		return model;
	}

	/**
	 * Starts the expandable build with no first or last record inherited from above.
	 */
	public WGroupImpl getExpandedGroupPart(Group expandGroup,
			WGroupModel model, int lowestGroupLevel, boolean showDetailPanel) throws DSException {

		return group2Record_flex(expandGroup, model, lowestGroupLevel,
				showDetailPanel, false,-1,false,-1);
	}

	/**
	 * Builds one node and, where the lowest expanded level allows, its children. Non-leaf groups
	 * at or above lowestGroupLevel are walked fully. Deeper groups get only a first branch here,
	 * and a last branch later through their parent. The flags and levels passed in carry the needs
	 * of the ancestors' headers and footers.
	 */
	public WGroupImpl group2Record_flex(Group group, WGroupModel model,
			int lowestGroupLevel, boolean showDetailPanel,
			boolean needFirstRecInUpLevel,
			int LowestLevelInUplevelHeaders,
            boolean needLastRecInUpLevel,
            int LowestLevelInUplevelFooters)  throws DSException {

		int type = group.getGroupType();

		WGroupImpl wGroup = createWgroup(group, model);
		createGroupLevelData(group, model, wGroup);

		// A detail record is needed if this model's header shows detail data or a parent asked for
		// one. When none is needed, the header branch goes down to the deeper of this model's and
		// the inherited level.
		boolean needFirstRecord = model.existedDetailInfoInHeader()||needFirstRecInUpLevel;
		int lowestLevelInHeader = model.getGroupLowestLevelInHeader();
		
		if(!needFirstRecord){
		    lowestLevelInHeader = Math.max(lowestLevelInHeader, LowestLevelInUplevelHeaders);
		}
		
		boolean needLastRecord = model.existedDetailInfoInFooter()||needLastRecInUpLevel; 
		int lowestLevelInFooter = model.getGroupLowestLevelInFooter();
		if(!needLastRecord){
			lowestLevelInFooter = Math.max(lowestLevelInFooter, LowestLevelInUplevelFooters);
		}
		
		// Fetches below start from the first child or record.
		group.setCursor(0);


		if (1 == type) {
			List detailMetas = model.getDetailMetaDatas();

			// lowest level expanded
			if (lowestGroupLevel == model.getGroupLevel()) {
				// At the lowest expanded level a leaf lists either all s records, or only the
				// first and last at positions 0 and s-1 when the header or footer needs them; a
				// leaf of 4 records with both needs yields positions 0 and 3.
				int s = group.size();
				if (showDetailPanel) {
				    
				    JRecord record = null;
					// A leaf without records gives none. getCursor() - 1 is the index of the
					// record just fetched.
					while (group.getCursor() < s) {
						record = group.fetchRecord();
						addDetailRecord2WGroup(wGroup, record, detailMetas, group
								.getCursor() - 1);
					}

				}else{
					
					JRecord record = null;
					if(needFirstRecord){
			             record = (JRecord) group.peek(0);
			             addDetailRecord2WGroup(wGroup, record, detailMetas, 0);
					}
					
					if(needLastRecord){
						record = (JRecord) group.peek(s-1);
						addDetailRecord2WGroup(wGroup, record, detailMetas, s-1);
					}
				}
			}else if(lowestGroupLevel > model.getGroupLevel()){
				// A leaf whose level is below lowestGroupLevel cannot reach it, so the requested
				// level is rejected.
				throw new DSException("InValid lowest expanded GroupLevel, now it big than leaf group level! please check the value of lowest group level in TableInfoImpl!");
			}
			else{
				// A leaf one level below the lowest expanded level adds only its first record
				// here; its last record, if needed, is added by the parent through
				// endGroupWithExistedChain.
				if(needFirstRecord){
					JRecord record = (JRecord) group.peek(0);
		             addDetailRecord2WGroup(wGroup, record, detailMetas, 0);
				}
			}

		} else if (0 == type) {

			// Children are walked only when the lowest expanded level is at or below this group;
			// otherwise only the first branch is built.
			if (lowestGroupLevel >= model.getGroupLevel()) {
				WGroupModel childModel = model.getNext();

				Group childGroup = null;
				WGroupImpl subG = null;
				int groupSize = group.size();
				group.setCursor(0);
				int gCursor = 0;

				while (gCursor < groupSize) {
					childGroup = group.fetchGroup();
					// After a fetch the cursor is the 1-based position of the child just read, so
					// 1 marks the first child and groupSize the last. For example, with 3 children
					// the first inherits the header needs, the third the footer needs and the
					// second neither; an only child inherits both.
					gCursor = group.getCursor();
						
					if(1 == gCursor){
						if(groupSize == gCursor){							
							subG = group2Record_flex(childGroup, childModel,lowestGroupLevel,
									showDetailPanel,
									needFirstRecord,lowestLevelInHeader,needLastRecord,lowestLevelInFooter);
						}else{
							subG =  group2Record_flex(childGroup, childModel,lowestGroupLevel,
									showDetailPanel,
									needFirstRecord,lowestLevelInHeader,false,-1);
							
						}
					}else{
						if(groupSize == gCursor){
							subG =  group2Record_flex(childGroup, childModel,lowestGroupLevel,
									showDetailPanel, false,-1,
									needLastRecord,lowestLevelInFooter);
						}else{
							subG =  group2Record_flex(childGroup, childModel,lowestGroupLevel,
									showDetailPanel, false,-1,false,-1);
					
						}
					}
					
					
					wGroup.addSubGroup(subG);
				}
				
				// After the loop, subG and childGroup refer to the last child. If that child lies
				// below the lowest expanded level, only its first branch exists so far, so the
				// last branch is added to it. With no children subG stays null and nothing is
				// added.
				if(subG != null && childModel.getGroupLevel() > lowestGroupLevel){
					endGroupWithExistedChain(childGroup,childModel,subG,needLastRecord,lowestLevelInFooter);
				}
				
			} else {
				
				// The group is not expanded, so only the branch for its header is built.
				startGroupInExpandStatus(group, model, wGroup, needFirstRecord, lowestLevelInHeader);

			}

		} else {
			// Only group types 0 and 1 are handled.
			throw new RuntimeException("Unsupport group type");
		}

		return wGroup;
	}

	/**
	 * Adds a last branch under wGroup without repeating the first branch already built. While the
	 * group has a single child, the first and last branches coincide, so the walk goes down
	 * through the existing first subgroup. If it reaches a leaf node that already has content,
	 * nothing is added; otherwise the last branch is built from where the walk stopped.
	 */
	private void endGroupWithExistedChain(Group group, WGroupModel model, WGroupImpl wGroup,
			boolean needLastRecord, int lowestLevelInFooter) {
		
		boolean needToCreate = true;
		while(wGroup.getChildrenSize() > 0 && group.size() == 1){
			if(wGroup.isLeafGroup()){
				needToCreate = false;
				break;
			}
			else{
				wGroup = (WGroupImpl) wGroup.getSubGroups().get(0);
				group = (Group) group.peek(0);
				model = model.getNext();
			}
		}
		
		if(needToCreate){
			endGroup(group, model, wGroup, needLastRecord,
					lowestLevelInFooter);
		}
	
	}

	/**
	 * A needed detail record builds a branch down to the last record; otherwise a branch of group
	 * nodes is built down to the footer's lowest level, if that level is below this group.
	 */
	private void endGroup(Group childGroup, WGroupModel childModel,
			WGroupImpl subG, boolean needLastRec,
			int groupLowestLevelInFooter) {
		if (needLastRec) {
			createLastBranchWithDetail(childGroup, subG, childModel);
		} else if (groupLowestLevelInFooter > childModel.getGroupLevel()) {
			createLastBranch(childGroup, subG, childModel,
					groupLowestLevelInFooter);
		}
	}

	/**
	 * Same choice as endGroup, but for the first child and first record.
	 */
	private void startGroupInExpandStatus(Group childGroup, WGroupModel childModel,
			WGroupImpl subG, boolean needFirstRec, int lowestLevel) {
		if (needFirstRec) {
			createFirstBranchWithDetail(childGroup, subG, childModel);
		} else if (lowestLevel > childModel.getGroupLevel()) {
			createFirstBranch(childGroup, subG, childModel,
					lowestLevel);
		}	
	}
	
	/**
	 * Cursors are set to the start position before the walk, and passRecords must already be
	 * reset, as extract does.
	 */
	public WGroupImpl getDataBlock_DetailTable(Group root, WGroupModel model,
			int startPos, int recordsCount) {		
		resumeGroupStack(root, startPos);
		return group2Record_DetailTable(root, model, recordsCount,false,-1,false,-1);
	}

	/**
	 * Builds one node of a detail page, continuing from each group's current cursor. A group the
	 * page starts inside first gets its header branch. The node then takes records or children
	 * until passRecords reaches recordsCount, and gets its footer branch when the page ends inside
	 * it.
	 */
	private WGroupImpl group2Record_DetailTable(Group group, WGroupModel model,
													int recordsCount,
			                                        boolean needFirstRecInUpLevel,
													int LowestLevelInUplevelHeaders,
									                boolean needLastRecInUpLevel,
									                int LowestLevelInUplevelFooters) {

		int type = group.getGroupType();
		
		WGroupImpl wGroup = createWgroup(group, model);
		createGroupLevelData(group, model, wGroup);

		boolean needFirstRec = model.existedDetailInfoInHeader()||needFirstRecInUpLevel;
		// -1 when a detail record is needed, since the first branch then goes all the way down to
		// a record.
		int LowestLevelinHeader = -1;
		if(!needFirstRec)
		   LowestLevelinHeader = Math.max(model.getGroupLowestLevelInHeader(), LowestLevelInUplevelHeaders);
		// Runs before setFirstPosInBlock, so the header context branch falls before the block's
		// first position.
		startGroup(group, model, wGroup, needFirstRec, LowestLevelinHeader);
		
		boolean needLastRec = model.existedDetailInfoInFooter()||needLastRecInUpLevel;
		int LowestLevelinFooter = -1;
		if(!needLastRec)
		    LowestLevelinFooter = Math.max(model.getGroupLowestLevelInFooter(), LowestLevelInUplevelFooters);
		

		// for indexing the record in the data block
		wGroup.setFirstPosInBlock(wGroup.getChildrenSize());

		// A leaf copies records from its cursor onward, with each record's position as cursor - 1
		// after the fetch.
		if (1 == type) {
			
			List detailMetas = model.getDetailMetaDatas();
			JRecord record = null;
			// This stops when the page holds recordsCount records or the leaf is exhausted, so a
			// leaf without records gives none. The count spans all groups of the block.
			while (passRecords < recordsCount
					&& group.getCursor() < group.sizeOfRecords()) {
				record = group.fetchRecord();
				passRecords++;
				addDetailRecord2WGroup(wGroup, record, detailMetas, group
						.getCursor() - 1);

			}

		} else if (0 == type) {
			Group childGroup = null;
			while (passRecords < recordsCount
					&& group.getCursor() < group.size()) {

				// childNumber is the 0-based index before the fetch. A group resumed partway never
				// sees index 0, so it passes no header need down; its header context came from
				// startGroup instead.
				int childNumber = group.getCursor();
				childGroup = group.fetchGroup();
				
				if(group.size() - 1 == childNumber){
					if(0 == childNumber){
						addSubGroup2Wgroup(wGroup, childGroup,model.getNext(),
			                     recordsCount,
			                     needFirstRec, LowestLevelinHeader,needLastRec, LowestLevelinFooter);
					}else{
						addSubGroup2Wgroup(wGroup, childGroup,model.getNext(),
			                     recordsCount,
			                     false, -1, needLastRec, LowestLevelinFooter);
					}
				}else{
					if(0 == childNumber){
						addSubGroup2Wgroup(wGroup, childGroup,model.getNext(),
			                     recordsCount,
			                     needFirstRec, LowestLevelinHeader,false, -1);
					}else{
						addSubGroup2Wgroup(wGroup, childGroup,model.getNext(),
			                     recordsCount,
			                     false, -1, false, -1);
					}		
				}			
			}

		} else {
			throw new RuntimeException("Unsupport group type");
		}
		
		// If the loop added nothing, this ends one below the first position, marking an empty
		// block.
		wGroup.setLastPosInBlock(wGroup.getChildrenSize() - 1);
		

		// Runs after the block bounds are set, so the trailing footer branch falls outside them.
		endGroup_DetailTable(group, model, wGroup, recordsCount, needLastRec,
				LowestLevelinFooter);

		return wGroup;
	}

	/**
	 * Only acts when the cursor is not 0, that is, when the page resumes partway into this group;
	 * a group read from its start shows its first child through the normal walk.
	 */
	private void startGroup(Group group, WGroupModel model, WGroupImpl wGroup,
			boolean needFirstRec, int lowestLevel) {
		if (0 != group.getCursor()) {
			if (needFirstRec) {
				createFirstBranchWithDetail(group, wGroup, model);
			} else if (lowestLevel > model.getGroupLevel()) {
				createFirstBranch(group, wGroup, model, lowestLevel);
			}
		}
	}

	/**
	 * Builds the child's node with the needs passed in and attaches it to the parent node.
	 */
	private void addSubGroup2Wgroup(WGroupImpl group, Group childGroup, WGroupModel childModel, int recordsCount, boolean needFirstRec,
			int lowestLevelinHeader, boolean needLastRec, int lowestLevelinFooter) {
		WGroupImpl subG = group2Record_DetailTable(childGroup,childModel,recordsCount,
                needFirstRec,lowestLevelinHeader,needLastRec,lowestLevelinFooter);
		group.addSubGroup(subG);
		
	}

	/**
	 * Builds the whole tree with no paging. Leaves add only their first and last records when a
	 * header or footer needs detail data, and each child inherits needs by the same first/last
	 * position rule as group2Record_flex.
	 */
	public WGroupImpl group2Record_SummTable(Group group, WGroupModel model,
			boolean needFirstRecInUpLevel, boolean needLasttRecInUpLevel) {

		int type = group.getGroupType();

		WGroupImpl wGroup = createWgroup(group, model);
		createGroupLevelData(group, model, wGroup);
		
		boolean needFirstRec = model.existedDetailInfoInHeader() || needFirstRecInUpLevel;
        boolean needLastRec = model.existedDetailInfoInFooter() || needLasttRecInUpLevel;

		if (1 == type) {
			List detailMetas = model.getDetailMetaDatas();

				WMetaDataImpl detailMeta = null;
				
				JRecord record = null;
                if (needFirstRec) {
                    record = (JRecord) group.peek(0);
                    addDetailRecord2WGroup(wGroup, record,
                            detailMetas, 0);
                }

				if (needLastRec) {
	                record = (JRecord) group.peek(group.size() - 1);
					addDetailRecord2WGroup(wGroup, record, detailMetas,
							group.size() - 1);
				}

		} else if (0 == type) {
			Group childGroup = null;
            WGroupModel childModel = model.getNext();			
			WGroupImpl subG = null;
			int s = group.size();
			int pos = 0;
			group.setCursor(0);

			while (pos < s) {
				childGroup = group.fetchGroup();
				pos = group.getCursor();
				
				if(1 == pos){
					if(s == pos){
						subG = group2Record_SummTable(childGroup, childModel, needFirstRec, needLastRec);
					}
					else{
					    subG = group2Record_SummTable(childGroup, childModel, needFirstRec, false);
					}
				}else{
					if(s == pos){
						subG = group2Record_SummTable(childGroup, childModel, false, needLastRec);
					}
					else{
						subG = group2Record_SummTable(childGroup, childModel, false, false);
					}
				}
				wGroup.addSubGroup(subG);
			}

		} else {
			throw new RuntimeException("Unsupport group type");
		}
	
		return wGroup;
	}

	/**
	 * Does nothing without a model or header metadata. Otherwise it fills the shared tempRecord
	 * from the group's first available record and stores a header record built from it, if the
	 * metadata list is not empty.
	 */
	private void createGroupLevelData(Group group, WGroupModel model, WGroupImpl wGroup) {

		if(model == null){
			return;
		}
	
		List headerMetas = model.getGroupMetaDatas();
		if(null == headerMetas){
			return;
		}
		
		group.peekFirstAvailRecord(tempRecord);
		tempRecord.refresh(false);

		if (headerMetas.size() > 0) {

			// Position -1 marks a group header record rather than a detail row.
			WRecordImpl wRecord = createWRecord(tempRecord, headerMetas, -1);
			wGroup.setGroupRecord(wRecord);

		}
	}

	/**
	 * Adds the footer branch only when the page filled up with part of this group unread. For
	 * example, with recordsCount 10, a page filled at the tenth record of a 15-record leaf leaves
	 * the cursor at 10 < 15, so the last record is added for the footer.
	 */
	private void endGroup_DetailTable(Group group, WGroupModel model,
			WGroupImpl wGroup, int recordsCount, boolean needLastRec,
			int lowestLevelinFooter) {
		if (passRecords == recordsCount && group.size() > group.getCursor()) {

			if (needLastRec) {
				createLastBranchWithDetail(group, wGroup, model);
			} else if (lowestLevelinFooter > model.getGroupLevel()) {
				createLastBranch(group, wGroup, model, lowestLevelinFooter);
			}
		}

	}

	/**
	 * Builds group nodes only, down the last children to the footer's lowest level.
	 */
	private void createLastBranch(Group group, WGroupImpl wGroup2,
			WGroupModel model, int lowestLevelInFooter) {
		buildWGroupWithLevel(group, wGroup2, model, lowestLevelInFooter, false);
		
	}

	/**
	 * Wraps the record with detailMetas and appends it to the node's detail records.
	 */
	void addDetailRecord2WGroup(WGroupImpl wGroup, JRecord record,
			List detailMetas, int posInParentGroup) {
		WRecordImpl wRecord = createWRecord(record, detailMetas,
				posInParentGroup);
		wGroup.addDetailRecord(wRecord);
	}

	/**
	 * Returns null when metas is null. Otherwise it builds one value per metadata entry in list
	 * order and keeps the record's index and the given position.
	 */
	WRecordImpl createWRecord(JRecord jrecord, List metas, int posInParentGroup) {

		if (metas == null) {
			return null;
		}

		WRecordImpl wRecord = new WRecordImpl();
		List wDbValues = new ArrayList();

		for (int i = 0; i < metas.size(); i++) {
			WMetaDataImpl meta = (WMetaDataImpl) metas.get(i);
			// Written to the shared metadata on every call, so each entry's column index equals
			// its place in this list.
			meta.setColumnIndex(i);

			WDbValue wDbValue = createWdbValue(jrecord, meta);
			wDbValues.add(wDbValue);

		}
		
		wRecord.setRecordIndex(jrecord.getRecordIndex());
		wRecord.setPosInParentGroup(posInParentGroup);
		wRecord.setValues(wDbValues);
		return wRecord;
	}

	private WDbValue createWdbValue(JRecord record, WMetaDataImpl meta) {
		DbValue dbValue = null;
		try {
			dbValue = record.getCell(meta.getColumnName());
			// The column's SQL type is taken from each cell read, so the last record read sets it.
			meta.setSqlType(dbValue.getSqlType());
		} catch (Exception e) {
			if (JRLog.isError(2)) {
				JRLog.error(2, e);
			}
		}

		WDbValue wDbValue = DataKit.createWDbValue(dbValue);

		return wDbValue;
	}

	/**
	 * This method is used to find a leaf group which contains the specified
	 * start position. In pagination process, an element is identified by a
	 * record number sequence in Root Group, and its position is zero-based. The
	 * startPos is defined in zero-based too.
	 * 
	 * @param root
	 * @param startPos
	 * @return Group the counterpart leaf group, the root where the tree holds no record
	 */
	public Group locateLeafGroup(Group root, int startPos) {

		// Adds up the record counts of the leaves in order until the total passes or reaches
		// startPos. The chosen leaf's cursor is set from the remaining offset, and the search
		// stops there.
		List leafGroups = root.getLeafGroups();
		root.resetCursor();

		// passSize1 counts the records of the leaf groups passed so far
		int passSize1 = 0;
		Group leafG =root;
		for (int i = 0; i < leafGroups.size(); i++) {
			 leafG =  (Group) leafGroups.get(i);
			 passSize1 += leafG.sizeOfRecords();
			
			 int offset = 0;
			 // For example, with leaves of 5 and 5 records and startPos 7, the total 10 passes 7
			 // at the second leaf: offset = 10 - 7 = 3, then 5 - 3 = 2, so the cursor is set to 1.
			 if (passSize1 > startPos) {
					offset = passSize1 - startPos;
					offset = leafG.sizeOfRecords() - offset; 
					leafG.setCursor(offset - 1);
					break;
				} else if(passSize1 == startPos){ // 	to fetch next group
					// For example, with leaves of 5 and 5 records and startPos 5, the first leaf's
					// total equals 5, so that leaf is chosen with its cursor at 4.
					leafG.setCursor(leafG.sizeOfRecords() - 1);
					break;
				}
		}
		
		// If startPos is at or past the total, the loop ends without a break and the last leaf is
		// returned with no cursor set by this loop.
		return leafG;
	}

	/**
	 * Locates the leaf group containing the specified zero-based start
	 * position and sets the cursors of all its ancestor groups so that they
	 * point to the branch leading to it.
	 * 
	 * @param root
	 * @param startPos
	 */
	public void resumeGroupStack(Group root, int startPos) {

		// Each ancestor's cursor is set to the number of the child on the path, so the later
		// fetchGroup at each level resumes with that child.
		Group leafG = locateLeafGroup(root, startPos);
		Group parent = leafG.getParent();

		while (parent != null) {

			parent.setCursor(leafG.groupNumber());
			leafG = parent;
			parent = leafG.getParent();
		}
	}

	/**
	 * Returns the last model in the getNext chain; the recursion is as deep as the chain is long.
	 */
	private WGroupModel findLeafGroupModel(WGroupModel groupModel) {

		WGroupModel next = groupModel.getNext();

		if (next == null) {
			return groupModel;
		} else {
			return findLeafGroupModel(next);
		}
	}

	/**
	 * Reads the root field, so extract must have run. It compares by identity with the last leaf
	 * of the first LG list, and a list with no leaves makes get(-1) throw
	 * IndexOutOfBoundsException.
	 */
	boolean judgeIsLastLeafGroupOfRoot(Group leafG) {
		
		List leafGroups  = root.getLGList()[0].getLeafGroups();
		if(leafGroups.get(leafGroups.size()-1) == leafG){
			return true;
		}
		
		return false;
	}

	/**
	 * Returns null when groupLevel is 0.
	 */
	private WGroupModel locateGroupModel(int groupLevel, WGroupModel root) {

		WGroupModel next = null;
		for (int i = 0; i != groupLevel; i++) {
			next = root.getNext();
		}

		return next;
	}

	/**
	 * Goes down through first children to a leaf and adds that leaf's first record, giving each
	 * group node on the way its header record.
	 */
	private void createFirstBranchWithDetail(Group parentG,
			WGroupImpl parentWG, WGroupModel parentModel) {

		if (0 == parentG.getGroupType()) {
			buildWgroup(parentG, parentWG, parentModel, true);
		} else {
			buildWRecord((LeafGroup) parentG, parentWG, parentModel, true);
		}
	}

	/**
	 * Same as createFirstBranchWithDetail, but through last children to the last record.
	 */
	private void createLastBranchWithDetail(Group parentG, WGroupImpl parentWG,
			WGroupModel parentModel) {

		if (0 == parentG.getGroupType()) {
			buildWgroup(parentG, parentWG, parentModel, false);
		} else {
			buildWRecord((LeafGroup) parentG, parentWG, parentModel, false);
		}
	}

	/**
	 * Picks the first or last child, builds its node with the next model and its header record,
	 * attaches it and goes on down the same side.
	 */
	private void buildWgroup(Group parentG, WGroupImpl parentWG,
			WGroupModel parentModel, boolean isFirst) {

		Group group = null;
		if (isFirst) {
			group = (Group) parentG.peek(0);
		} else {
			group = (Group) parentG.peek(parentG.size() - 1);
		}

		WGroupModel model = parentModel.getNext();
		WGroupImpl wGroup = createWgroup(group, model);
		
		createGroupLevelData(group, model, wGroup);

		parentWG.addSubGroup(wGroup);

		if (isFirst) {
			createFirstBranchWithDetail(group, wGroup, model);
		} else {
			createLastBranchWithDetail(group, wGroup, model);
		}
	}

	/**
	 * The first record has position 0 and the last has sizeOfRecords() - 1.
	 */
	private void buildWRecord(LeafGroup group, WGroupImpl parentWG,
			WGroupModel parentModel, boolean isFirst) {

		int pos = 0 ;
		JRecord record = null;
		if (isFirst) {
			record = (JRecord) group.peek(0);	
		} else {
			pos = group.sizeOfRecords() - 1;
			record = (JRecord) group.peek(pos);
		}

		List detailMetas = parentModel.getDetailMetaDatas();

		WRecordImpl wRecord = createWRecord(record, detailMetas, pos);
		parentWG.addDetailRecord(wRecord);
	}

	
	/**
	 * groupModel must not be null here. childrenNumber is the group's full size, even when only
	 * part of the children is built.
	 */
	private WGroupImpl createWgroup(Group group, WGroupModel groupModel) {
		WGroupImpl wGroup = new WGroupImpl();
		wGroup.setGroupIndex(group.groupNumber());
		wGroup.setChildrenNumber(group.size());
		
		WDbValue groupName = DataKit.createWDbValue(group.getGroupName());

		WMetaDataImpl groupMeta = (WMetaDataImpl) groupModel.getGroupMetaData();
		// The group metadata's SQL type follows the group name's type whenever both exist.
		if (groupMeta != null && groupName !=null) {
			groupMeta.setSqlType(group.getGroupName().getSqlType());
		}
		wGroup.setGroupName(groupName);
		
		wGroup.setGroupPath(group.getGroupPath(false));

		if (group.getGroupType() == 1) {
			wGroup.setLeafGroup(true);
		}
		return wGroup;
	}

	/**
	 * Builds group nodes only, down the first children to the header's lowest level.
	 */
	private void createFirstBranch(Group parentG, WGroupImpl parentWG, WGroupModel parentModel, int lowestLevelInHeader) {

		buildWGroupWithLevel(parentG, parentWG, parentModel, lowestLevelInHeader, true);
	
	}

	/**
	 * Adds child nodes, without header records, until the child model's level reaches lowestLevel.
	 * For example, from a parent at level 1 with lowestLevel 3, it adds a level-2 node, then a
	 * level-3 node, and stops.
	 */
	private void buildWGroupWithLevel(Group parentGroup, WGroupImpl parentWG, WGroupModel parentModel, int lowestLevel, boolean isFirst) {
		
		Group subGroup = null;
		if(isFirst){
			subGroup = (Group)parentGroup.peek(0);
		}
		else{
			subGroup = (Group)parentGroup.peek(parentGroup.size()-1);
		}
		
		WGroupModel model = parentModel.getNext();
		WGroupImpl subG = createWgroup(subGroup, model);
		parentWG.addSubGroup(subG);
		
		if(lowestLevel > model.getGroupLevel()){
			
			if(isFirst){
				buildWGroupWithLevel(subGroup, subG, model, lowestLevel,true);
			}
			else{
				buildWGroupWithLevel(subGroup, subG, model, lowestLevel,false);
			}
		}
	}

	/**
	 * Records the page level in lowestGroupLevel, sets cursors to the startPos-th group of that
	 * level and builds the page from the root.
	 */
	private WGroupImpl getDataBlock_SummTable(Group root, WGroupModel model,
			 int grouplevel, int startPos, int subGroupsCount) {
		
		lowestGroupLevel = grouplevel;
		resumeGroupStack_SummTable(root, grouplevel , startPos);
		return group2SubGroup_SummTable(root, model, subGroupsCount,false, -1,false, -1);
			
	}

	/**
	 * Only a root above the page level has cursors to set. The startPos-th group of that level,
	 * counted across the whole tree in order, gives the path whose ancestors point at it.
	 */
	private void resumeGroupStack_SummTable(Group root, int groupLevel , int startPos) {
			
			root.resetCursor();
			int gLevel = root.getGroupModel().getGroupLevel();
			if(gLevel < groupLevel ){
				// A startPos outside the level's group count makes Vector.get throw
				// ArrayIndexOutOfBoundsException.
				Group group = (Group) getSpecLevelSubGroups(root,groupLevel).get(startPos);
				Group parent = group.getParent();

				while (parent != null) {		
					parent.setCursor(group.groupNumber());
					group = parent;
					parent = group.getParent();
				}
			}

	}

	/**
	 * Summary counterpart of group2Record_DetailTable, counting groups at lowestGroupLevel instead
	 * of records. It attaches header and footer branches by the same rules and continues each
	 * group's children from its current cursor.
	 */
	private WGroupImpl group2SubGroup_SummTable(Group group, WGroupModel model, 
			int subGroupsCount, boolean needFirstRecInUpLevel, int LowestLevelInUplevelHeaders, 
            boolean needLastRecInUpLevel, int LowestLevelInUplevelFooters) {
		
		
		
		WGroupImpl wGroup = createWgroup(group, model);
		createGroupLevelData(group, model, wGroup);


		boolean needFirstRec = model.existedDetailInfoInHeader()||needFirstRecInUpLevel;
		int LowestLevelinHeader = -1;
		if(!needFirstRec)
		   LowestLevelinHeader = Math.max(model.getGroupLowestLevelInHeader(), LowestLevelInUplevelHeaders);
		startGroup_SummTable(group, model, wGroup, needFirstRec, LowestLevelinHeader);
		
		boolean needLastRec = model.existedDetailInfoInFooter()||needLastRecInUpLevel;
		int LowestLevelinFooter = -1;
		if(!needLastRec)
			LowestLevelinFooter = Math.max(model.getGroupLowestLevelInFooter(), LowestLevelInUplevelFooters);
			

		wGroup.setFirstPosInBlock(wGroup.getChildrenSize());

		int type = group.getGroupType();
		if (1 == type) {
			
			// A leaf counts as a page unit only when it sits at the page level.
			if(group.getGroupModel().getGroupLevel() == lowestGroupLevel) 
				passGroups ++;

		} else if (0 == type) {
			
			// Only groups above the page level have their children walked; a non-leaf at or below
			// it counts as one unit. The do-while fetches at least one child before checking
			// whether the page is full or the children are used up.
			if(group.getGroupModel().getGroupLevel() < lowestGroupLevel){
		
			Group childGroup = null;
			do {

				int childNumber = group.getCursor();
				childGroup = group.fetchGroup();
				
				if(group.size() - 1 == childNumber){
					if(0 == childNumber){
						addSubGroup2Wgroup_SummTable(wGroup, childGroup,model.getNext(),
			                     subGroupsCount,
			                     needFirstRec, LowestLevelinHeader,needLastRec, LowestLevelinFooter);
					}else{
						addSubGroup2Wgroup_SummTable(wGroup, childGroup,model.getNext(),
			                     subGroupsCount,
			                     false, -1, needLastRec, LowestLevelinFooter);
					}
				}else{
					if(0 == childNumber){
						addSubGroup2Wgroup_SummTable(wGroup, childGroup,model.getNext(),
			                     subGroupsCount,
			                     needFirstRec, LowestLevelinHeader,false, -1);
					}else{
						addSubGroup2Wgroup_SummTable(wGroup, childGroup,model.getNext(),
			                     subGroupsCount,
			                     false, -1, false, -1);
					}		
				}			
			} while (passGroups < subGroupsCount && group.getCursor() < group.size());
		}else 
			passGroups ++;
			
		}else {
			throw new RuntimeException("Unsupport group type");
		}
		
		 // If no child was added, this ends one below the first position.
		 wGroup.setLastPosInBlock(wGroup.getChildrenSize() - 1);
		 
		 endGroup_SummTable(group, model, wGroup, subGroupsCount, needLastRec,
					LowestLevelinFooter);

		return wGroup;

	}

	/**
	 * Builds the child's summary node with the needs passed in and attaches it to the parent node.
	 */
	private void addSubGroup2Wgroup_SummTable(WGroupImpl group, Group childGroup,
			WGroupModel childModel,int leafGroupsCount, boolean needFirstRec,
			int lowestLevelinHeader, boolean needLastRec, int lowestLevelinFooter) {
		
		WGroupImpl subG = group2SubGroup_SummTable(childGroup,childModel,leafGroupsCount,
                needFirstRec,lowestLevelinHeader,needLastRec,lowestLevelinFooter);
		group.addSubGroup(subG);
	}

	/**
	 * A leaf adds its first record only when a detail record is needed.
	 */
	private void startGroup_SummTable(Group group, WGroupModel model, WGroupImpl wGroup,
			boolean needFirstRec, int lowestLevel) {
		
		if (0 == group.getGroupType()) {
			
			// A group resumed partway gets its header branch here. A group at the page level also
			// gets it, because its children are never walked.
			if (0 != group.getCursor() || model.getGroupLevel() == lowestGroupLevel) {
				if (needFirstRec) {
					
					createFirstBranchWithDetail(group, wGroup, model);
					
				} else if (lowestLevel > model.getGroupLevel()) {
					createFirstBranch(group, wGroup, model, lowestLevel);	
				}
			}
			
		} else if (1 == group.getGroupType()) {
			if (needFirstRec) {
				createFirstBranchWithDetail(group, wGroup, model);
			}
					
		} else {
			throw new RuntimeException("Unsupport group type");
		}	
	}
	
	/**
	 * A group at the page level gets its last branch, reusing any single-child chain already
	 * built. A group above that level gets it only when the page filled with children left unread.
	 */
	private void endGroup_SummTable(Group group, WGroupModel model, WGroupImpl wGroup,
			int midGroupsCount, boolean needLastRec, int lowestLevelinFooter) {
		
		if (0 == group.getGroupType()) {
			
			if(model.getGroupLevel() == lowestGroupLevel) {
				 endGroupWithExistedChain(group,model,wGroup,needLastRec,lowestLevelinFooter);
			}
			else if (passGroups == midGroupsCount && group.size() > group.getCursor()) {
				endGroup(group, model, wGroup, needLastRec, lowestLevelinFooter);
			}		
		} else if (1 == group.getGroupType()) {		
			// A leaf with one record that got it as its first record does not add it again.
			if (needLastRec && (group.size() > 1 || wGroup.getChildrenSize() == 0)) {
				createLastBranchWithDetail(group, wGroup, model);
			}		
		} else {
			throw new RuntimeException("Unsupport group type");
		}
		
	}
	
	/**
	 * Returns all groups one level below the page boundary at groupLevel, in tree order. It fails
	 * when the root is already at or below that level.
	 */
	private Vector getSpecLevelSubGroups(Group rootG, int groupLevel) {

		if (rootG.getGroupModel().getGroupLevel() >= groupLevel)
			throw new RuntimeException(
					"can not find subgroup with specified level");

		Vector groups = new Vector();
		groupToSubgroups(rootG, groupLevel, groups);

		return groups;
	}
	
	/**
	 * Collects depth-first, so the list follows subgroup order across the whole tree. Leaves above
	 * the wanted level add nothing, and a group one level above adds all of its subgroups at once.
	 */
	private void groupToSubgroups(Group group, int groupLevel, Vector groups) {
		
		if (group.getGroupType() == 0) {
			if (group.getGroupModel().getGroupLevel() == groupLevel - 1) {
				groups.addAll(group.getSubgroups());
			} else {
				Vector subgroups = group.getSubgroups();

				for (int i = 0; i < subgroups.size(); i++) {
					groupToSubgroups((Group) subgroups.elementAt(i),
							groupLevel, groups);
				}
			}
		}
	}
}
