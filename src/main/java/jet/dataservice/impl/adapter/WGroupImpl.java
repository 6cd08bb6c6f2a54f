/*
 * Node of a group tree: a leaf group holds detail records, a non-leaf group holds subgroups, and
 * either may carry its own group record, name, index and path. The leaf flag decides which add
 * method accepts input and which list getChildrenSize counts, so setLeafGroup must come before any
 * children are added.
 */
package jet.dataservice.impl.adapter;

import java.util.ArrayList;
import java.util.List;

import jet.dataservice.api.adapter.GroupPathInfo;
import jet.dataservice.api.adapter.WDbValue;
import jet.dataservice.api.adapter.WGroup;
import jet.dataservice.api.adapter.WRecord;

public class WGroupImpl  implements WGroup{
	
	/*detail records*/
	private List<WRecordImpl > detailRecords = null;
	private int    groupIndex;
	private WDbValue groupName;
	private List<WGroupImpl>   subGroups = null;
	private WRecord groupRecord;
	private boolean isLeafGroup;
	/**
	 * Package-private, unlike the other fields, so code in this package can reach it without the
	 * setter.
	 */
	int[][] groupPath = null;
	private int    childrenNum;
	
	/**
	 * Stores the list without the leaf check that addDetailRecord makes.
	 */
	public void setDetailRecords(List detailRecords ){
		this.detailRecords = detailRecords;
	}
	
	@Override
	public WDbValue getGroupName() {
		return groupName;
	}
	
	public void setGroupName(WDbValue groupName ){
		this.groupName = groupName;
	}
	
	/**
	 * Like setDetailRecords, this skips the leaf check; addSubGroups below also replaces the whole
	 * list rather than appending.
	 */
	public void setSubGroups( List subGroups ){
		this.subGroups = subGroups;
	}

	@Override
	public boolean isLeafGroup() {
		return isLeafGroup;
	}
	
	public void setLeafGroup(boolean isLeafGroup) {
		this.isLeafGroup = isLeafGroup;
	}
	
	public void addSubGroups( List  subGroups ) {
		this.subGroups = subGroups;
	}

	@Override
	public int getGroupIndex() {
		return groupIndex;
	}

	@Override
	public List getDetailRecords() {
		return detailRecords;
	}

	@Override
	public WRecord getGroupRecord() {
		return groupRecord;
	}
	
	public void setGroupRecord(WRecord groupRecord) {
		this.groupRecord = groupRecord;
	}
	
	public void setGroupIndex(int groupIndex) {
		this.groupIndex = groupIndex;
	}

	@Override
	public List getSubGroups() {
		return subGroups;
	}
	
	public void addDetailRecord( WRecordImpl wRecord ){
		// On a non-leaf group the record is dropped without notice.
		if( this.isLeafGroup ){
			if( null == this.detailRecords ){
				detailRecords = new ArrayList<WRecordImpl>();
			}
			detailRecords.add(wRecord);	
		}
	}
	
	public void addSubGroup(WGroupImpl subG){
		// On a leaf group the subgroup is dropped without notice.
		if( !isLeafGroup ){
			if( null == this.subGroups  ){
				subGroups = new ArrayList<WGroupImpl>();
			}
			subGroups.add(subG);
		}
	}
	
	/**
	 * Both stay -1 until set.
	 */
	private int firstPosInBlock = -1;
	private int lastPosInBlock = -1;
	
	@Override
	public int getFirstPosInBlock() {
		return firstPosInBlock;
	}
	public void setFirstPosInBlock(int firstPosInBlock) {
		this.firstPosInBlock = firstPosInBlock;
	}
	
	@Override
	public int getLastPosInBlock() {
		return lastPosInBlock;
	}
	public void setLastPosInBlock(int lastPosInBlock) {
		this.lastPosInBlock = lastPosInBlock;
	}

	@Override
	public int[][] getGroupPath() {
		return this.groupPath;
	}
	
	public void setGroupPath( int[][] path ){
		this.groupPath = path;
	}
	
	public int getChildrenSize(){
		// Counts only the list matching the leaf flag: a leaf holding 3 records reports 3 whatever
		// subGroups holds.
		if( isLeafGroup ){
			if( null == detailRecords )
				return 0;
			else
				return detailRecords.size();
		}else{
			if( null == subGroups )
				return 0;
			else 
				return subGroups.size();
		}
	}

	@Override
	public GroupPathInfo getGroupPathInfo() {
		return null;
	}

	@Override
	public int getChidrenNumber() {
		return this.childrenNum;
	}
	
	/**
	 * Stored as given; unlike getChildrenSize it is not counted from the lists.
	 */
	public void setChildrenNumber( int num ){
		this.childrenNum = num;
	}
}
