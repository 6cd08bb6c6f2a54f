package jet.udos;

import java.awt.Rectangle;
import java.util.List;

import jet.datastream.JRVisiableResult;
import jet.udo.HtmlGeneratable;

/**
 * The result of a hyperlink object: the links with their areas, the lines of its text and the
 * attributes of its HTML anchors.
 */
public class JHyperLinkRslt extends JRVisiableResult implements HtmlGeneratable {

	private String styleClass;

	public void setClass(String styleClass) {
		this.styleClass = styleClass;
	}

	public String toHTML() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getStyle() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String[] getHyperLinks() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Rectangle[] getHyperLinkAreas() {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The language of each link, for its hreflang attribute. */
	public String[] getHreflangs() {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The access key of each link. */
	public String[] getAccesskeys() {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The lines of the text (JHyperlinkLineInfo). */
	public List getLines() {
		throw new UnsupportedOperationException("not written yet");
	}
}
