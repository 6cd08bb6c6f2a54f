/*
 * Holds a flat result as two lists, detail records and their column metadata, filled either
 * wholesale through the setters or one item at a time through the add methods, which create a list
 * when none is held yet.
 */
package jet.dataservice.impl.adapter;

import java.util.ArrayList;
import java.util.List;

import jet.dataservice.api.adapter.DataFragment;
import jet.dataservice.api.adapter.SimpleDCDataModel;
import jet.dataservice.api.adapter.WMetaData;
import jet.dataservice.api.adapter.WRecord;

public class SimpleDCDataModelImpl  implements SimpleDCDataModel,DataFragment {
	private List<WRecord> wrs;
	private List<WMetaData> metas;
	
	@Override
	public List<WRecord> getDetailRecords() {
		return wrs;
	}
	
	/**
	 * Keeps the caller's list itself, so later addDetailRecord calls append to that same list.
	 */
	public void setDeailRecords(List<WRecord> wrs){
		this.wrs=wrs;
	}
	public void addDetailRecord(WRecord wr) {
		if (wrs == null) {
			wrs = new ArrayList<WRecord>();
		}
		wrs.add(wr);
	}
	
	@Override
	public List<WMetaData> getDetailMetas() {
		return metas;
	}
	
	public void setDetailMetas(List<WMetaData> metas){
		this.metas = metas;
	}
	public void addDetailMeta(WMetaData meta) {
		if( metas == null ){
			metas = new ArrayList<WMetaData>();
		}
		metas.add(meta);
	}

}
