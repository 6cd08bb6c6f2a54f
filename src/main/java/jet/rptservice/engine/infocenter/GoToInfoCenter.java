package jet.rptservice.engine.infocenter;

import java.util.Hashtable;

/** The goto information of a report view's data containers, by container name. */
public class GoToInfoCenter {

	private final Hashtable<String, GoToInfo> infos = new Hashtable<String, GoToInfo>();

	/** The container's goto information, or null. */
	public GoToInfo getGoToInfo(String containerName) {
		return infos.get(containerName);
	}

	/** Sets the container's goto information; null removes it. */
	public void setGoToInfo(String containerName, GoToInfo info) {
		if (info == null)
			infos.remove(containerName);
		else
			infos.put(containerName, info);
	}

}
