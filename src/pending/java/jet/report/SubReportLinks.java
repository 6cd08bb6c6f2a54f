package jet.report;

import jet.controls.JetString;

public class SubReportLinks {

	public String rptName;

	public JetString links = new JetString(this, "Links");

	public String urlValue;

}
