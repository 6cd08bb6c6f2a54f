package jet.report;

import jet.controls.JetReference;
import jet.controls.JetString;

public class JetRptCTDBField extends JetRptDBField {

	/** The data source of the report the field's values come from (CrosstabHandler sets it). */
	public JetReference dataSource = new JetReference(this, "DataSource");

	/** Of the kind of object a cross tab field is (the creators and results tell it by 263). */
	public JetRptCTDBField() {
		setObjectType(263);
	}

}
