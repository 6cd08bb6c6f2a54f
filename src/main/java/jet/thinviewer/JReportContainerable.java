package jet.thinviewer;

import jet.datastream.DSContainer;

/**
 * A viewer component that holds the views of the children of a result container.
 */
public interface JReportContainerable {
	/** Makes the views of the children of dsContainer. */
	public void createChildren(DSContainer dsContainer);
}
