package jet.universe;

/**
 * A view of a catalog connection.
 */
public class JetUView extends JetUTableView {

	public JetUView() {
		super();
	}
}
