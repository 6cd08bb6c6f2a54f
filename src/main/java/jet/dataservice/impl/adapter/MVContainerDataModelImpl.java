/*
 * Holds the metadata list and converted records produced by MVContainerAdapter. getData returns
 * null until setData or the first addRecord, which creates the list; setData replaces the list
 * outright.
 */
package jet.dataservice.impl.adapter;

import java.util.ArrayList;
import java.util.List;

import jet.dataservice.api.adapter.DataFragment;
import jet.dataservice.api.adapter.MVContainerDataModel;
import jet.dataservice.api.adapter.WMetaData;
import jet.dataservice.api.adapter.WRecord;

public class MVContainerDataModelImpl implements DataFragment,MVContainerDataModel {

	private List<WMetaData> metas;
	private List<WRecord> datas;
	
	public List<WMetaData> getMetaData() {
		return metas;
	}

	public void setMetaData(List<WMetaData> metas) {
		this.metas = metas;
	}

	public List<WRecord> getData() {
		return datas;
	}

	public void setData(List<WRecord> datas) {
		this.datas = datas;
	}
	
	public void addRecord(WRecord record){
		if(datas == null){
			datas = new ArrayList<WRecord>();
		}
		datas.add(record);
	}

}
