package jet.universe;

/**
 * An access control entry of a catalog data source.
 */
public class JetUAcl extends JetUResourceEntity {

	public JetUAcl() {
		super();
	}

	public JetUAcl(String strName, String strDesc) {
		super(strName, strDesc);
	}

	/** A copy of the entry. */
	public JetUAcl cloneEntity() {
		return (JetUAcl) deepDup();
	}
}
