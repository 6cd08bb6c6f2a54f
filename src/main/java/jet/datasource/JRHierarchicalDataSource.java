package jet.datasource;

/**
 * A user data source that gives a hierarchical data set.
 */
public interface JRHierarchicalDataSource {

	JRHierarchicalDataset getHierarchicalDataset(String strParam) throws JRUserDataSourceException;
}
