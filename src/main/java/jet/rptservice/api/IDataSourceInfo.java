package jet.rptservice.api;


/**
 * The data source (catalog, connection, query) a data container takes its data from.
 */
public interface IDataSourceInfo {

	public String getDataSourceName();

	public String getQueryName();

	public String getBLName();

	public int getDataResourceType();

}
