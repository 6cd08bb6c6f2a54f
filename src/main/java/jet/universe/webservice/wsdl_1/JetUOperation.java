package jet.universe.webservice.wsdl_1;

import java.util.Vector;

import javax.xml.namespace.QName;


import jet.universe.JetUTreeNode;

/**
 * A node of the WSDL description of a web service connection.
 */
public class JetUOperation extends JetUTreeNode {

	public JetUOperation() {
		super();
	}

	protected QName qName;

	/** The qualified name in the WSDL document. */
	public QName getQName() {
		return qName;
	}
}
