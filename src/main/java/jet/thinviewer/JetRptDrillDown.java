package jet.thinviewer;

import jet.datastream.DSPage;
import jet.datastream.DataStream;

/**
 * Shows the pages a drill down in the viewer opens.
 */
public interface JetRptDrillDown {
	/** Adds a card for the drill down page of the group groupby and its value. */
	public void addDrillDownCard(DSPage drillDownPage, String groupby, String groupValue, DataStream dataStream);
}
