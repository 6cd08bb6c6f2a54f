package jet.report.onTheFlyFormula;

import jet.controls.JetBytes;
import jet.controls.JetString;
import jet.report.JetRptContainer;

/**
 * The compiled class of the on-the-fly formulas of a report: its name and its bytes.
 */
public class JetRptFlyFormulaClass extends JetRptContainer {

	private JetString className = new JetString(this, "ClassName");

	private JetBytes classBytes = new JetBytes(this, "ClassBytes");

	public String getClassName() {
		return className.get();
	}

	public byte[] getClassBytes() {
		return classBytes.get();
	}

	public void setClassName(String name) {
		className.set(name);
	}

	public void setClassBytes(byte[] bytes) {
		classBytes.set(bytes);
	}
}
