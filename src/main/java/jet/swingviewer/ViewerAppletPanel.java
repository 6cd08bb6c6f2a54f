package jet.swingviewer;

import javax.swing.JPanel;

import jet.datastream.Communicator;

/**
 * The panel of the viewer applet that shows a report result.
 */
public class ViewerAppletPanel extends JPanel {
	private boolean inApplet;
	private String url;

	/** @param inApplet true when shown in an applet */
	public ViewerAppletPanel(boolean inApplet) {
		this.inApplet = inApplet;
	}

	/** Sets the URL of the result shown. */
	public void setUrl(String url) {
		this.url = url;
	}

	/** Shows the result that c holds. */
	public void runReport(Communicator c) {
		setLayout(new java.awt.BorderLayout());
		jet.bean.JRResultViewer viewer = new jet.bean.JRResultViewer();
		viewer.setCommunicator(c);
		add(viewer, java.awt.BorderLayout.CENTER);
		viewer.runReport();
	}
}
