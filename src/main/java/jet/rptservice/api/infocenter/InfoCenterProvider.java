package jet.rptservice.api.infocenter;

/**
 * Gives the information centers of a running report set: the one of the report set, of each of
 * its data sets, reports and report views.
 */
public interface InfoCenterProvider {

	public IReportSetCenter getRptSetCenter();

	public IDataSetCenter getDataSetCenter(String dataSetName);

	public IReportCenter getReportCenter(String rptName);

	public IReportViewCenter getReportViewCenter(String rptName, String viewName);
}
