package jet.report.lc;

import jet.lc.LCConfiguration;
import jet.report.JetRptDataContainer;

/**
 * The configuration panel of a report made from a library component: a data container that
 * takes the controls of the component's configuration.
 */
public class JetRptConfig extends JetRptDataContainer {

	public JetRptConfig() {
		setObjectType(2565);
	}

	/** A panel for the configuration config, as wide as the component (in the report unit). */
	public JetRptConfig(LCConfiguration config, int widthInUnit) {
		this();
		width.setUnitValue(widthInUnit);
	}

	public String getInstancePrefix() {
		return "Configuration";
	}

	/** True when the panel holds no control. */
	public boolean isEmpty() {
		return getChildren().isEmpty();
	}
}
