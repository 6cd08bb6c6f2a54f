package jet.server.jrserver.crd;

import java.rmi.RemoteException;
import java.util.List;

import com.mirevo.api.crd.CRDResult;
import com.mirevo.api.crd.QueryInformation;

import jet.dataservice.api.autocachekey.JAutoCacheKey;
import jet.dataservice.impl.DataResultImpl;
import jet.server.api.crd.CRDInfo;
import jet.server.api.crd.CRDInfoKey;
import jet.server.api.crd.CRDManageException;
import jet.server.crd.ExtCRDManager;
import jet.server.intf.jrs.RemoteCRDManager;
import jet.server.log.ServiceLogger;

/**
 * The server's manager of cached query results. It hands the work to the CRD manager of the
 * cluster's share memory node (this server's own one when it is such a node); a server without
 * one has no cached results.
 */
public class JRCRDManager implements ExtCRDManager, com.mirevo.api.crd.CRDManager {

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
			// this server's own manager was exported when it was made
			if (crdm instanceof java.rmi.server.UnicastRemoteObject)
				java.rmi.server.UnicastRemoteObject.unexportObject(crdm, true);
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

	public void upgradeCRD(String catalogPath) throws CRDManageException {
		try {
			manager().upgradeCRD(catalogPath);
		} catch (RemoteException e) {
			throw new CRDManageException(e);
		}
	}

	public void deleteCRDResult(CRDInfoKey key) throws CRDManageException {
		try {
			manager().deleteCRDResult(key);
		} catch (RemoteException e) {
			throw new CRDManageException(e);
		}
	}

	// ---- the data service's side: a failed call is logged and gives no cached result, so the
	// query runs again.

	public CRDResult getCRDResult(QueryInformation queryInfo) {
		if (crdm == null)
			return null;
		try {
			return crdm.getCRDResult(queryInfo);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public CRDResult getAutoCacheResult(JAutoCacheKey queryKey) {
		if (crdm == null)
			return null;
		try {
			return (CRDResult) crdm.getAutoCacheResult(queryKey);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public void registerDataResult(JAutoCacheKey queryKey, DataResultImpl result) {
		if (crdm == null)
			return;
		try {
			crdm.registerDataResult(queryKey, result);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
		}
	}
}
