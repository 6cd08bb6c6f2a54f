package jet.server.crd;

import java.io.Serializable;

/**
 * A CRD whose result is being made now, as the list of running CRDs shows it.
 */
public class ExtRunningCRDInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private final ExtCRDInfo crdInfo;

	public ExtRunningCRDInfo(ExtCRDInfo crdInfo) {
		this.crdInfo = crdInfo;
	}

	/** @return the running CRD. */
	public ExtCRDInfo getCrdInfo() {
		return crdInfo;
	}
}
