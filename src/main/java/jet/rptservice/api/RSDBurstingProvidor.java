package jet.rptservice.api;

/**
 * Gives what a bursting report on result sets (RSD) runs on: the catalog and, for each report
 * set, its environment.
 */
public interface RSDBurstingProvidor {

	public CatalogProvidor getCatalogProvidor();

	public ReportSetEnv getReportSetEnv(int index);

	public String[] getReportSetNames();

}
