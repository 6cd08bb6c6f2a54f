package jet.reportset;

/**
 * A data set of a query of a data source.
 */
public class JetRptQueryDataSet extends JetRptDataSet {

	/** The data source the query belongs to. */
	public String getDsName() {
		return getDataSourceName();
	}

}
