package jet.report;

import jet.controls.JetString;
import jet.controls.JetUnitNumber;

public class ChartDefine {

	public JetUnitNumber x = new JetUnitNumber(this, "X", 0);

	public JetUnitNumber y = new JetUnitNumber(this, "Y", 0);

	public String z;

	public boolean b3D;

	public JetString xGroup = new JetString(this, "XGroup");

	public JetString zGroup = new JetString(this, "ZGroup");

	public JetString owner = new JetString(this, "Owner");

}
