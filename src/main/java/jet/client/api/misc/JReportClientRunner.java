package jet.client.api.misc;

import javax.swing.JFrame;

import jet.datastream.Communicator;
import jet.ie.io.RAHTTPInput;

/**
 * A frame of the client that views a report result.
 */
public class JReportClientRunner extends JFrame {
	private boolean embedded;
	private String result;
	private String rptSheet;
	private RAHTTPInput input;
	private String urlView;
	private Communicator communicator;
	private boolean alone = true;

	/** @param embedded true when run from an applet */
	public JReportClientRunner(boolean embedded) {
		this.embedded = embedded;
	}

	/** Sets the URL of the result to view. */
	public void setResult(String result) {
		this.result = result;
	}

	public void setRptSheet(String rptSheet) {
		this.rptSheet = rptSheet;
	}

	public void setRAHTTPInput(RAHTTPInput input) {
		this.input = input;
	}

	public void setURLView(String urlView) {
		this.urlView = urlView;
	}

	public void setCommunicator(Communicator communicator) {
		this.communicator = communicator;
	}

	/** Sets whether the frame runs alone, ending the program when closed. */
	public void setAlone(boolean alone) {
		this.alone = alone;
	}

	/** Shows the result in the frame. */
	public void viewIt() {
		throw new UnsupportedOperationException("not written yet");
	}
}
