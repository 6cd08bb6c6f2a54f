package jet.server.db;

import java.sql.Connection;

public class Connector {

	public Connection getConnection() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void destroy() {
		throw new UnsupportedOperationException("not written yet");
	}
}
