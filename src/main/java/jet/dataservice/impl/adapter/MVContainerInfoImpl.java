/*
 * Holds the ordered metadata list that MVContainerAdapter reads; addMetaData creates the list on
 * first use, and the order of addition becomes each column's index during extraction.
 */
package jet.dataservice.impl.adapter;

import java.util.ArrayList;
import java.util.List;

import jet.dataservice.api.adapter.MVContainerInfo;
import jet.dataservice.api.adapter.WMetaData;

public class MVContainerInfoImpl implements MVContainerInfo {

	private List<WMetaData> metas = null;
	
	public List<WMetaData> getMetaData() {
		return metas;
	}

	public void setMetaData(List<WMetaData> metas){
		this.metas = metas;
	}
	
	public void addMetaData(WMetaData meta){
		if(metas == null){
			metas = new ArrayList<WMetaData>();
		}
		metas.add(meta);
	}

}
