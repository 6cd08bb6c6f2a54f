package jet.universe;

import toolkit.db.DataSourceInfo;

/**
 * A user data source: a class that gives a result set for a parameter string.
 */
public class JetUUserDataSource extends JetUQueriable {

	public JetUUserDataSource() {
		super();
	}

	public JetUUserDataSource(DataSourceInfo dsInfo) {
		super();
		throw new UnsupportedOperationException("not written yet");
	}
}
