/*
 * A plain holder of three settings: a vector of denied fields and the denyAll and doCLS flags,
 * each set and read on its own, with no checks between them and Java's defaults (null, false)
 * until set.
 */
package jet.rptengine.util;

import java.util.Vector;

public class CLSInfo {

	private Vector deniedFlds;

	private boolean denyAll;

	private boolean doCLS;

	public Vector getDeniedFlds() {
		return deniedFlds;
	}

	public boolean isDenyAll() {
		return denyAll;
	}

	public boolean isDoCLS() {
		return doCLS;
	}

	public void setDeniedFlds(Vector deniedFlds) {
		this.deniedFlds = deniedFlds;
	}

	public void setDenyAll(boolean denyAll) {
		this.denyAll = denyAll;
	}

	public void setDoCLS(boolean doCLS) {
		this.doCLS = doCLS;
	}

}
