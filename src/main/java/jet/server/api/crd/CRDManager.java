package jet.server.api.crd;

import java.util.List;

/**
 * The cached query results (CRD) of the server.
 */
public interface CRDManager {

	/** The cached result of the query, or null. */
	public CRDInfo getCRD(String loginUser, CRDInfoKey key) throws CRDManageException;

	/** The parameters (ParamInfo) of the query. */
	public List getParamInfos(String loginUser, CRDInfoKey key) throws CRDManageException;
}
