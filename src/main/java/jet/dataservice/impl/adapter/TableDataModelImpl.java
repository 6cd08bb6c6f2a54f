/*
 * Carries one extract result for a grouped table: the root WGroup, a ready flag, total record and
 * leaf-group counts, the TableInfo describing the current position, and a null flag. Every field
 * is set only through its setter and read back unchanged; nothing is computed here.
 */
package jet.dataservice.impl.adapter;

import jet.dataservice.api.adapter.DataFragment;
import jet.dataservice.api.adapter.TableDataModel;
import jet.dataservice.api.adapter.TableInfo;
import jet.dataservice.api.adapter.WGroup;

public class TableDataModelImpl implements DataFragment ,TableDataModel{
	
	private static final long serialVersionUID = 6063172882483097120L;
	
	private WGroup group;
	private boolean ready;
	private int totalRecordCount;
	
	private TableInfo tInfo;
	/**
	 * Held apart from group, so nothing here keeps it in step with whether group is null.
	 */
	private boolean isNull;
	private int totalLeafGroupCnt;
	@Override
	public WGroup getGroup() {
		return group;
	}
	
	public void setGroup(WGroup group){
		this.group=group;
	}
	
	@Override
	public boolean isReady() {
		return ready;
	}
	
	public void setReady(boolean ready){
		this.ready=ready;
	}
	
	@Override
	public int getTotalRecordCount() {
		return totalRecordCount;
	}
	
	public void setTotalRecordCount(int totalRecordCount){
		this.totalRecordCount=totalRecordCount;
	}
	
	@Override
	public TableInfo getTableInfo(){
		return this.tInfo;
	}
	
	public void setTableInfo(TableInfo tInfo){
		this.tInfo = tInfo;
	}

	@Override
	public boolean isNull() {
		return this.isNull;
	}
	
	public void setNull(boolean isNull){
		this.isNull = isNull;
	}

	@Override
	public int getTotalLeafGroupCnt() {
		return this.totalLeafGroupCnt;
	}
	
	public void setTotalLeafGroupCnt( int total ){
		this.totalLeafGroupCnt = total;
	}
}
