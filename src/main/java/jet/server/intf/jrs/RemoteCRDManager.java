/*
 * A remote interface over CRD entries, called through RMI. It covers initialising, fetching CRD
 * info and parameter infos by CRDInfoKey, upgrading by catalog path, getting and deleting results,
 * checking expiry by CRDResultKey, and storing and looking up data results under a JAutoCacheKey.
 * Every method declares RemoteException, as Remote requires.
 */
package jet.server.intf.jrs;

import com.mirevo.api.crd.CRDResult;
import com.mirevo.api.crd.DataResult;
import com.mirevo.api.crd.QueryInformation;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;
import jet.dataservice.api.autocachekey.JAutoCacheKey;
import jet.server.api.crd.CRDInfo;
import jet.server.api.crd.CRDInfoKey;
import jet.server.api.crd.CRDManageException;
import jet.server.crd.AutoCacheResult;
import jet.server.crd.CRDResultKey;

public interface RemoteCRDManager extends Remote {

	void init(boolean coordinatorOnly) throws CRDManageException, RemoteException;
	String getHomePath() throws RemoteException;
	CRDInfo getCRD(String loginUser, CRDInfoKey crdKey) throws CRDManageException, RemoteException;
	/**
	 * One overload takes the login user with the key; the one below takes only the key.
	 */
	List getParamInfos(String loginUser, CRDInfoKey crdKey) throws RemoteException, CRDManageException;
	List getParamInfos(CRDInfoKey crdKey) throws RemoteException, CRDManageException;
	void upgradeCRD(String catalogPath) throws CRDManageException, RemoteException;
	/**
	 * Takes a QueryInformation and declares no CRDManageException, unlike the key-based calls
	 * around it.
	 */
	CRDResult getCRDResult(QueryInformation queryInfo) throws RemoteException;
	void deleteCRDResult(CRDInfoKey crdKey) throws RemoteException, CRDManageException;
	boolean isExpired(CRDResultKey resultKey) throws RemoteException, CRDManageException;
	AutoCacheResult getAutoCacheResult(JAutoCacheKey queryKey) throws RemoteException;
	void registerDataResult(JAutoCacheKey queryKey, DataResult result) throws RemoteException;
	void quit() throws RemoteException;
}
