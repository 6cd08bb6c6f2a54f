/*
 * Records where a table view stands: current record position and record count, current leaf-group
 * position and leaf-group count, the lowest group level, detail and expandable flags, and the
 * group model and path info. It is a plain value holder; no value is derived from another.
 */
package jet.dataservice.impl.adapter;

import jet.dataservice.api.adapter.GroupPathInfo;
import jet.dataservice.api.adapter.TableInfo;
import jet.dataservice.api.adapter.WGroupModel;

public class TableInfoImpl implements TableInfo {
	
	private static final long serialVersionUID = -9193344575034529284L;
	
	/**
	 * Set through setCureRecordPos but read through getCurRecordPosition; several pairs here
	 * differ in name this way, such as setRecordCnt with getRecordCount and setLeafGCount with
	 * getLeafGCount.
	 */
	private int cureRecordPos;
	private int recordCnt;
	private WGroupModel gModel;
	private GroupPathInfo groupPath;
	private boolean hasDetail;
	private boolean expandable;
	/**
	 * Returned by getLowestGroupLevel and stays 0 until set.
	 */
	private int lowestGroupLevel;
	
	/**
	 * Read through getCurLeafGroupPos and set through setCurLeafGroupPos.
	 */
	private int leafGroupPos;
	private int leafGroupCnt;

	

	@Override
	public int getCurRecordPosition() {
		return this.cureRecordPos;
	}

	@Override
	public WGroupModel getGroupModel() {
		return this.gModel;
	}

	@Override
	public int[][] getGroupPath() {
		return null;
	}

	@Override
	public int getRecordCount() {
		return this.recordCnt;
	}

	@Override
	public boolean hasDetail() {
		return this.hasDetail;
	}
	
	@Override
	public boolean isExpandable(){
		return this.expandable;
	}

	@Override
	public GroupPathInfo getGroupPathInfo() {
		return groupPath;
	}
	
	
	public void setCureRecordPos(int cureRecordPos){
		this.cureRecordPos = cureRecordPos;
	}
	
	public void setRecordCnt(int recordCnt){
		this.recordCnt = recordCnt;
	}
	
	public void setGroupModel(WGroupModel model){
		this.gModel = model;
	}
	
	public void setGroupPathInfo( GroupPathInfo groupPath ){
		this.groupPath = groupPath;
	}
	
	
	public void setGroupPath( int[][] groupPath ){
	}
	
	public void setHasDetail(boolean hasDetail){
		this.hasDetail = hasDetail;
	}
	
	public void setExpandable(boolean expandable){
		this.expandable = expandable;
	}

	@Override
	public int getLowestGroupLevel() {
		return this.lowestGroupLevel;
	}
	
	public void setLowestGroupLevel( int lowestGroupLevel ){
		this.lowestGroupLevel = lowestGroupLevel;
	}

	@Override
	public int getCurLeafGroupPos() {
		return this.leafGroupPos;
	}

	@Override
	public int getLeafGCount() {
		return this.leafGroupCnt;
	}
	
	public void setCurLeafGroupPos( int pos ){
		this.leafGroupPos = pos;
	}
	
	public void setLeafGCount( int count ){
		this.leafGroupCnt = count;
	}

}
