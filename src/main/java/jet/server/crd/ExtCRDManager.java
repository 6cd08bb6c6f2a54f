package jet.server.crd;

import jet.server.api.crd.CRDInfoKey;
import jet.server.api.crd.CRDManageException;
import jet.server.api.crd.CRDManager;

/**
 * The server's manager of cached report data (CRD), with what the server itself does to it.
 */
public interface ExtCRDManager extends CRDManager {

	/** Brings the CRDs of the catalog up to date after the catalog changed. */
	void upgradeCRD(String catalogPath) throws CRDManageException;

	/** Drops the cached result of the CRD. */
	void deleteCRDResult(CRDInfoKey key) throws CRDManageException;
}
