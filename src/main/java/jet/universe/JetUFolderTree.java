package jet.universe;

/**
 * The folder tree of the file queries of a connection.
 */
public class JetUFolderTree extends JetUTree {

	public JetUFolderTree() {
		super();
	}
}
