/*
 * Read-only scope of a resource: six getters, five of them strings and one an int resource type.
 */
package jet.rptservice.api;

public interface FlyResourceScope {

	public String getBLName();

	public String getDataSourceName();

	public String getKeyword();

	public String getQueryName();

	public String getReportName();

	public int getResourceType();

}
