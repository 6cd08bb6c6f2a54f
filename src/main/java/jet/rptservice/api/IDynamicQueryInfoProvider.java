package jet.rptservice.api;

/**
 * Gives the dynamic query information of a report, by data source.
 */
public interface IDynamicQueryInfoProvider {

	public IDynamicQueryInfo getDynamicQueryInfo(String dataSourceName);

}
