package jet.webreport.service;

import jet.webreport.util.JNode;

/**
 * A data source of a catalog with its resource handles.
 */
public interface DataSource {
	public String getName();

	/** A tree of the handle whose value is handle. */
	public JNode getResourceTree(String handle);
}
