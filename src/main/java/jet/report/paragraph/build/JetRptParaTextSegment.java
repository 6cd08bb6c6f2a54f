package jet.report.paragraph.build;

import jet.report.JRObjectTemplate;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A run of text of a paragraph with one style.
 */
public class JetRptParaTextSegment extends JRObjectTemplate {

	public Vector getTextVector() {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The style properties of the segment (JetProperty), by property name. */
	public Hashtable getStyles() {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The style properties of the segment; with refresh, taken again from its text. */
	public Hashtable getStyles(boolean refresh) {
		throw new UnsupportedOperationException("not written yet");
	}
}
