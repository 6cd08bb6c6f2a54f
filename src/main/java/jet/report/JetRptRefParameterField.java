/*
 * A parameter field that also keeps a data source name in its DataSourceName property.
 */
package jet.report;

import jet.controls.JetString;
import jet.controls.JetUnitNumber;

public class JetRptRefParameterField extends JetRptParameterField {
	private JetString dataSourceName = new JetString(this, "DataSourceName");


	/**
	 * Both accessors go straight through the DataSourceName property.
	 */
	public String getDataSourceName() {
		return dataSourceName.get();
	}

	public void setDataSourceName(String name) {
		dataSourceName.set(name);
	}

}
