package jet.datasource;

/**
 * A hierarchical data set: a tree of branches whose leaves hold the values.
 */
public interface JRHierarchicalDataset {

	JRHierarchicalDatasetMetaData getMetaData() throws JRUserDataSourceException;

	void close();
}
