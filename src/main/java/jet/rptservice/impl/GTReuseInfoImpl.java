/*
 * Mutable JGTReuseInfo holding a reuse flag and an integer returned as the group query id; the
 * constructor sets both.
 */
package jet.rptservice.impl;

import jet.dataservice.api.JGTReuseInfo;

public class GTReuseInfoImpl implements JGTReuseInfo {

	private boolean isReuse;
	private int id;
	public GTReuseInfoImpl(int id, boolean isReuse){
		this.isReuse=isReuse;
		this.id=id;
	}

	public boolean isReuse() {
		return isReuse;
	}

	public void setReuse(boolean isReuse) {
		this.isReuse = isReuse;
	}

	public int getGroupQueryid() {
		return id;
	}

	public void setGroupQueryid(int id) {
		this.id = id;
	}

}
