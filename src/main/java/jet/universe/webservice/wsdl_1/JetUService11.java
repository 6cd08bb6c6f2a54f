package jet.universe.webservice.wsdl_1;

import java.util.Vector;

import javax.xml.namespace.QName;


import jet.universe.JetUTreeNode;

/**
 * A node of the WSDL description of a web service connection.
 */
public class JetUService11 extends JetUTreeNode {

	public JetUService11() {
		super();
	}

	protected QName qName;

	/** The qualified name in the WSDL document. */
	public QName getQName() {
		return qName;
	}

	public Vector<JetUPortType> getRelatedPortTypes() {
		Vector<JetUPortType> ret = new Vector<JetUPortType>();
		Vector children = getChildren();
		for (int i = 0; i < children.size(); i++)
			if (children.elementAt(i) instanceof JetUPortType)
				ret.add((JetUPortType) children.elementAt(i));
		return ret;
	}
}
