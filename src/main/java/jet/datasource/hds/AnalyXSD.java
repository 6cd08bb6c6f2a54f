package jet.datasource.hds;

import jet.xml.model.ElementNode;

/**
 * Reads the structure of an XML document from its XML schema.
 */
public class AnalyXSD {

	protected String xml;
	protected String xsd;
	protected String root;
	protected String basePath;

	public AnalyXSD(String xml, String xsd, String root, String basePath) {
		this.xml = xml;
		this.xsd = xsd;
		this.root = root;
		this.basePath = basePath;
	}

	/** The root element of the structure. */
	public ElementNode getRootNode() {
		throw new UnsupportedOperationException("not written yet");
	}
}
