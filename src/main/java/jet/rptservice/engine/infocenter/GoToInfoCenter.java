package jet.rptservice.engine.infocenter;

import java.util.Hashtable;

/** The goto information of a report view's data containers, by container name. */
public class GoToInfoCenter {

	private final Hashtable<String, GoToInfo> infos = new Hashtable<String, GoToInfo>();

	/** The container's goto information, or null. */
	public GoToInfo getGoToInfo(String arg0) {
		return infos.get(arg0);
	}

	/** Sets the container's goto information; null removes it. */
	public void setGoToInfo(String arg0, GoToInfo arg1) {
		if (arg1 == null)
			infos.remove(arg0);
		else
			infos.put(arg0, arg1);
	}

}
