package jet.thinviewer;

import javax.swing.JPanel;

import jet.datastream.DSTextBox;

/**
 * The panel that shows the configuration of a library component in the viewer.
 */
public class JReportLCConfigPanel extends JPanel {
	public JReportLCConfigPanel(int width, int height) {
		setSize(width, height);
	}

	/** Makes the controls of the configuration lcConfig; show tells whether it is shown now. */
	public void create(DSTextBox lcConfig, boolean show) {
		throw new UnsupportedOperationException("not written yet");
	}
}
