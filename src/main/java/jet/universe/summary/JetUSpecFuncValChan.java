package jet.universe.summary;

import jet.controls.JetBoolean;

/**
 * A special function of a summary's group-by field.
 */
public class JetUSpecFuncValChan extends JetUSpecFuncInfo {

	public JetUSpecFuncValChan() {
		super();
	}

	public JetBoolean increase = new JetBoolean(this, "Increase");

	public boolean getIncrease() {
		return increase.get();
	}

	public void setIncrease(boolean b) {
		increase.set(b);
	}
}
