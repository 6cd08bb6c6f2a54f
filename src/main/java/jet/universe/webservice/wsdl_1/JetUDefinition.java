package jet.universe.webservice.wsdl_1;

import java.util.Vector;

import jet.universe.JetUTreeNode;

/**
 * The WSDL 1.1 definition of a web service connection: its services.
 */
public class JetUDefinition extends JetUTreeNode {

	public JetUDefinition() {
		super();
	}

	/** The services of the definition. */
	public Vector<JetUService11> getServices() {
		Vector<JetUService11> ret = new Vector<JetUService11>();
		Vector children = getChildren();
		for (int i = 0; i < children.size(); i++)
			if (children.elementAt(i) instanceof JetUService11)
				ret.add((JetUService11) children.elementAt(i));
		return ret;
	}
}
