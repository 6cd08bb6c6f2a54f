package jet.report.onTheFlyFormula;

import jet.controls.JetNumber;
import jet.controls.JetString;
import jet.universe.JetUUniverse;
import jet.report.JetRptContainer;

/**
 * The on-the-fly formulas and dynamic measures of one data resource (business view or query)
 * of a report.
 */
public class JetRptFlyFormulaMeasureSet extends JetRptContainer {

	private JetString rcName = new JetString(this, "RCName");

	private JetString queryName = new JetString(this, "QueryName");

	private JetString datasourceName = new JetString(this, "DatasourceName");

	private JetNumber dataSourceType = new JetNumber(this, "DataSourceType");

	public String getRCName() {
		return rcName.get();
	}

	public String getQueryName() {
		return queryName.get();
	}

	public String getDatasourceName() {
		return datasourceName.get();
	}

	public int getDataSourceType() {
		return dataSourceType.get();
	}

	public JetUUniverse getCurrentUniverse() {
		throw new UnsupportedOperationException("not written yet");
	}
}
