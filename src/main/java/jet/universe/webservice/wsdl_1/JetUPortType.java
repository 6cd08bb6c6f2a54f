package jet.universe.webservice.wsdl_1;

import jet.universe.JetUTreeNode;

/**
 * A node of the WSDL description of a web service connection.
 */
public class JetUPortType extends JetUTreeNode {

	public JetUPortType() {
		super();
	}
}
