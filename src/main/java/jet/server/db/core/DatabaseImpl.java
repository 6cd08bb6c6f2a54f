package jet.server.db.core;

import jet.server.db.core.trans.TransExecutor;

import jet.server.db.Connector;

public class DatabaseImpl {

	public TransExecutor getResourceTransExecutor() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Connector getConnector() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getProductDBName() {
		throw new UnsupportedOperationException("not written yet");
	}
}
