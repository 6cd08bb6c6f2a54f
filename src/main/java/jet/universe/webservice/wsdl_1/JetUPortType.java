package jet.universe.webservice.wsdl_1;

import java.util.Vector;

import javax.xml.namespace.QName;


import jet.universe.JetUTreeNode;

/**
 * A node of the WSDL description of a web service connection.
 */
public class JetUPortType extends JetUTreeNode {

	public JetUPortType() {
		super();
	}

	protected QName qName;

	/** The qualified name in the WSDL document. */
	public QName getQName() {
		return qName;
	}

	public Vector<JetUOperation> getRelatedOperations() {
		Vector<JetUOperation> ret = new Vector<JetUOperation>();
		Vector children = getChildren();
		for (int i = 0; i < children.size(); i++)
			if (children.elementAt(i) instanceof JetUOperation)
				ret.add((JetUOperation) children.elementAt(i));
		return ret;
	}
}
