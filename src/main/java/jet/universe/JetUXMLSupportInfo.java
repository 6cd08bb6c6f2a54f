package jet.universe;

/**
 * What an XML connection supports.
 */
public class JetUXMLSupportInfo extends JetUSupportInfo {

	public JetUXMLSupportInfo() {
		super();
	}
}
