package jet.universe;

/**
 * A file query built into the catalog for the value list of a cascading parameter.
 */
public class JetUParamBuildInFileQuery extends JetUFileQuery {

	public JetUParamBuildInFileQuery() {
		super();
	}
}
