package jet.reportset;

/**
 * A data set of a query of a data source.
 */
public class JetRptQueryDataSet extends JetRptDataSet {

	/** The data source the query belongs to. */
	public String getDsName() {
		return getDataSourceName();
	}

	/** A query data set (ContainerInfo.DATASET_QUERY). */
	public int getMappingListSrc() {
		return 1;
	}

	public int getDatasetType() {
		return 1;
	}
}
