package jet.report.lc;

import jet.controls.JetBoolean;
import jet.controls.JetUnitNumber;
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

	/** The widths of the panel's borders, in units (the text box creator lays it out within them). */
	public JetUnitNumber borderLeftWidth = new JetUnitNumber(this, "border-left-width", 0);

	public JetUnitNumber borderRightWidth = new JetUnitNumber(this, "border-right-width", 0);

	public JetUnitNumber borderTopWidth = new JetUnitNumber(this, "border-top-width", 0);

	public JetUnitNumber borderBottomWidth = new JetUnitNumber(this, "border-bottom-width", 0);

	public JetBoolean suppressedIfNoRecords = new JetBoolean(this, "SuppressedIfNoRecords");

	/** Whether the viewer shows the panel open at first (JReportLCContainer). */
	public JetBoolean defaultShow = new JetBoolean(this, "DefaultShow");

	/**
	 * A panel for the configuration config, as wide as the component (in the report unit), of the
	 * configuration's height, borders, default show and data set. It is laid out on its own, before
	 * the body, with no parent layout to take a record from: as the body, it does not inherit its data.
	 */
	public JetRptConfig(LCConfiguration config, int widthInUnit) {
		this();
		width.setUnitValue(widthInUnit);
		height.setUnitValue(config.getHeightInUnit());
		int[] borders = config.getBorderWidthsInUnit();
		borderTopWidth.setUnitValue(borders[0]);
		borderRightWidth.setUnitValue(borders[1]);
		borderBottomWidth.setUnitValue(borders[2]);
		borderLeftWidth.setUnitValue(borders[3]);
		defaultShow.set(config.isDefaultShowed());
		dataInherit.set(false);
		dataSet.setObject(config.getUsedDataSet());
	}

	public String getInstancePrefix() {
		return "Configuration";
	}

	/** True when the panel holds no control but the configuration's own OK, Cancel and check box. */
	public boolean isEmpty() {
		return jet.lc.impl.JetLCConfiguration.isEmpty(jet.lc.impl.JetLCConfiguration.getAllElements(getChildren()));
	}
}
