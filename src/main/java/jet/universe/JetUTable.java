package jet.universe;

/**
 * A table of a catalog connection.
 */
public class JetUTable extends JetUTableView {

	public JetUTable() {
		super();
	}
}
