package jet.webreport;

import jet.webreport.service.DataSource;
import jet.webreport.util.JNode;

/**
 * The data sources of a catalog and their resource handles, as a tree.
 */
public interface CatalogInfo {
	public String[] getDataSourceNames();

	public DataSource getDataSource(String dsName);

	/** The whole tree when includeAll, else only data sources and their handles. */
	public JNode getDataSourcesTree(boolean includeAll);

	public JNode getDataSourcesTree();
}
