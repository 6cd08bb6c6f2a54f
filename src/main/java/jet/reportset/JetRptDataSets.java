package jet.reportset;

import jet.report.JetRptContainer;

/**
 * The data sets of a report set.
 */
public class JetRptDataSets extends JetRptContainer {

	/** Adds a data set bound to a data container. */
	public void addDataSet(JetRptExtendsDataSet dataSet) {
		add(dataSet);
	}

}
