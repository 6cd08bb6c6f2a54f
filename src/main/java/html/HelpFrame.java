package html;

import java.awt.Frame;
import java.net.URL;

/**
 * A window showing help documents.
 */
public class HelpFrame extends Frame {
	private static final long serialVersionUID = 1L;

	public HelpFrame() {
		super("Help");
	}

	/** Shows the document at url. */
	public void setLocation(URL url) {
		throw new UnsupportedOperationException("not written yet");
	}
}
