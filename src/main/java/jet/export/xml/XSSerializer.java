package jet.export.xml;

import org.w3c.dom.Element;

import jet.export.xml.xs.XSAttribute;

/**
 * The XML schema that the XML export writes against: with an old schema it is read and tells
 * which elements and attributes may be written; with a new schema (isNewXS) the schema is built
 * from what is written.
 */
public class XSSerializer {

	/** The namespace of the schema instance attributes (the "xsi" prefix). */
	public static final String C = "http://www.w3.org/2001/XMLSchema-instance";

	private boolean newXS;

	public XSSerializer(boolean newXS) {
		this.newXS = newXS;
	}

	/** Whether the schema is built from what is written. */
	public boolean isNewXS() {
		return newXS;
	}

	/** Whether names are turned into tags (through the tag table) before they are written. */
	public boolean C() {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The declaration of the attribute of that name for the element, or null when the schema has none. */
	public XSAttribute I(Element element, String attributeName) {
		throw new UnsupportedOperationException("not written yet");
	}

	/**
	 * Adds the attribute to the schema built for the element.
	 * @return whether the schema already declares it with that value as default, so it need not be written
	 */
	public boolean I(Element element, XSAttribute attribute) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Adds an element of that tag, of the type named, to the schema built. */
	public void I(String tagName, String typeName) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Adds the child element under its parent to the schema built. */
	public void I(Element parent, Element child) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The declaration of the element of that tag under the parent, or null when the schema allows none. */
	public Object Z(Element parent, String tagName) {
		throw new UnsupportedOperationException("not written yet");
	}
}
