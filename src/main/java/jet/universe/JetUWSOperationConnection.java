package jet.universe;

/**
 * A connection to one operation of a web service.
 */
public class JetUWSOperationConnection extends JetUXMLConnection {

	public JetUWSOperationConnection() {
		super();
	}
}
