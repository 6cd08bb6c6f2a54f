package jet.server.jrserver.crd;

import java.rmi.RemoteException;
import java.util.List;

import jet.server.api.crd.CRDInfo;
import jet.server.api.crd.CRDInfoKey;
import jet.server.api.crd.CRDManageException;
import jet.server.api.crd.CRDManager;
import jet.server.intf.jrs.RemoteCRDManager;
import jet.server.log.ServiceLogger;

/**
 * The server's manager of cached query results. It hands the work to the CRD manager of the
 * cluster's share memory node (this server's own one when it is such a node); a server without
 * one has no cached results.
 */
public class JRCRDManager implements CRDManager {

	private RemoteCRDManager crdm;
	private boolean shareMemoryNode;

	public JRCRDManager(RemoteCRDManager crdm, boolean shareMemoryNode) {
		this.crdm = crdm;
		this.shareMemoryNode = shareMemoryNode;
	}

	/** Starts the manager when this server is the share memory node. */
	public void init() throws CRDManageException, RemoteException {
		if (crdm != null && shareMemoryNode)
			crdm.init(false);
	}

	/**
	 * This server becomes the share memory node: the given manager takes over (and recovers the
	 * results when this server coordinates the cluster).
	 */
	public void promoteToShareMemoryNode(RemoteCRDManager local) throws CRDManageException, RemoteException {
		crdm = local;
		shareMemoryNode = true;
		local.init(true);
	}

	public void quit() {
		if (crdm == null)
			return;
		try {
			crdm.quit();
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
		}
	}

	private RemoteCRDManager manager() throws CRDManageException {
		if (crdm == null)
			throw new CRDManageException("No manager of cached query results runs in this server.");
		return crdm;
	}

	public CRDInfo getCRD(String loginUser, CRDInfoKey key) throws CRDManageException {
		try {
			return manager().getCRD(loginUser, key);
		} catch (RemoteException e) {
			throw new CRDManageException(e);
		}
	}

	public List getParamInfos(String loginUser, CRDInfoKey key) throws CRDManageException {
		try {
			return manager().getParamInfos(loginUser, key);
		} catch (RemoteException e) {
			throw new CRDManageException(e);
		}
	}
}
