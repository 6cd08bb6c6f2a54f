/*
 * Carries the result of GMapAdapter.extract: the root WGroup and the GMapInfo it was built from,
 * plus ready and null flags that start false and change only through their setters.
 */
package jet.dataservice.impl.adapter;

import jet.dataservice.api.adapter.DataFragment;
import jet.dataservice.api.adapter.GMapDataModel;
import jet.dataservice.api.adapter.GMapInfo;
import jet.dataservice.api.adapter.WGroup;

public class GMapDataModelImpl implements DataFragment,GMapDataModel {

	private static final long serialVersionUID = 1158956435463486505L;

	private GMapInfo gMapInfo = null;
	private boolean ready = false;
	private WGroup wGroup = null;
	private boolean isNull = false;
	public GMapInfo getGMapInfo() {
		return this.gMapInfo;
	}

	public void setgMapinfo(GMapInfo gMapInfo){
		this.gMapInfo = gMapInfo;
	}
	
	public WGroup getGroup() {
		return wGroup;
	}

	public void setGroup(WGroup wGroup){
		this.wGroup = wGroup;
	}

	public void setReady(boolean ready){
		this.ready = ready;
	}
	
	public boolean isReady() {
		return ready;
	}
	
	public boolean isNull(){
		return isNull;
	}
	
	public void setNull(boolean isNull){
		this.isNull = isNull;
	}
	
	

}
