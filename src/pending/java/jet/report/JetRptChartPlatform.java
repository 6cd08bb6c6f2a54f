package jet.report;

import jet.controls.JetNumber;
import jet.controls.JetReference;
import jet.controls.JetString;
import jet.controls.JetUnitNumber;
import jet.controls.JetVector;

public class JetRptChartPlatform extends JRObjectTemplate {

	public JetNumber primaryType = new JetNumber(this, "PrimaryType", 0);

	public JetString isCombo = new JetString(this, "IsCombo");

	public JetVector catGroup = new JetVector(this, "CatGroup");

	public JetReference dataSource = new JetReference(this, "DataSource");

	public JetString secondType = new JetString(this, "SecondType");

	public JetVector group1 = new JetVector(this, "Group1");

	public JetString group2 = new JetString(this, "Group2");

	public JetString value = new JetString(this, "Value");

}
