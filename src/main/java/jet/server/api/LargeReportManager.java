/*
 * Tracks large report runs by result name: their timeout, completion, error messages and sort
 * order between two entries.
 */
package jet.server.api;

public interface LargeReportManager {
	public void setTimeout(long timeout);

	public LargeReportRecord notifyCompleted(String tempResultName);

	public boolean isExchangeSortOrder(Object obj1, Object obj2);

	public void setErrorMessage(String rstName, String errorMessage);
}
