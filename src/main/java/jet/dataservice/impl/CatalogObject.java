package jet.dataservice.impl;

import jet.universe.JetUUniverse;

public class CatalogObject {

	public CatalogObject(JetUUniverse jetUUniverse) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void decreaseNum() {
		throw new UnsupportedOperationException("not written yet");
	}

	public JetUUniverse getCatalog() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getNum() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void increaseNum() {
		throw new UnsupportedOperationException("not written yet");
	}
}
