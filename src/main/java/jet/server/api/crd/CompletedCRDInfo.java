package jet.server.api.crd;

import java.util.Date;

/**
 * A finished run that made a cached query result.
 */
public interface CompletedCRDInfo {

	public int getId();

	public String getCatalogPath();

	public CRDInfo getCrdInfo();

	public Date getStartTime();

	public Date getCompletedTime();

	public boolean isSuccess();
}
