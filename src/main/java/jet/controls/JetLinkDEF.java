package jet.controls;

import java.util.Vector;

/**
 * The definition of a link to another report, read from its text form.
 */
public class JetLinkDEF {
	private String definition;

	public JetLinkDEF(String definition) {
		this.definition = definition;
	}

	/** The conditions of the link (jet.util.LinkPar), or null when it has none. */
	public Vector getLinkReportConditions() {
		throw new UnsupportedOperationException("not written yet");
	}
}
