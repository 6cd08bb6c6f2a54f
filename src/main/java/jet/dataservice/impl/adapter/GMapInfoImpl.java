/*
 * Carries the WGroupModel chain that GMapAdapter follows level by level while converting groups,
 * plus a dicName string; both stay null until their setters are called.
 */
package jet.dataservice.impl.adapter;

import jet.dataservice.api.adapter.GMapInfo;
import jet.dataservice.api.adapter.WGroupModel;

public class GMapInfoImpl implements GMapInfo {

	private String dicName = null;
	private static final long serialVersionUID = 6105742961922878380L;
	private WGroupModel wGroupModel = null;
	public WGroupModel getGroupModel() {
		return wGroupModel;
	}

	public void setGroupModel(WGroupModel wGroupModel){
		this.wGroupModel = wGroupModel;
	}

	public String getDicName() {
		return dicName;
	}

	public void setDicName(String dicName) {
		this.dicName = dicName;
	}


}
