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

	public void setRCName(String name) {
		rcName.set(name);
	}

	public void setQueryName(String name) {
		queryName.set(name);
	}

	public void setDatasourceName(String name) {
		datasourceName.set(name);
	}

	public void setDataSourceType(int type) {
		dataSourceType.set(type);
	}

	/** The catalog of the report's data set on the set's data source and query, or null. */
	public JetUUniverse getCurrentUniverse() {
		if (getParent() instanceof jet.reportset.JetRptReport)
			for (Object o : ((jet.reportset.JetRptReport) getParent()).getUsedDataSet()) {
				jet.reportset.DataSet ds = (jet.reportset.DataSet) o;
				if (getDatasourceName().equalsIgnoreCase(ds.getDataSourceName())
						&& getQueryName().equalsIgnoreCase(ds.getQueryName()))
					return ds.getCurrentUniverse();
			}
		return null;
	}
}
