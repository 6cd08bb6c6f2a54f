package jet.universe.webservice.wsdl_1;

import jet.universe.JetUTreeNode;

/**
 * A node of the WSDL description of a web service connection.
 */
public class JetUService11 extends JetUTreeNode {

	public JetUService11() {
		super();
	}
}
