package jet.dataservice.impl;

import jet.universe.JetUUniverse;

public class CatalogObject {

	public CatalogObject(JetUUniverse jetUUniverse) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object decreaseNum() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getCatalog() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getNum() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object increaseNum() {
		throw new UnsupportedOperationException("not written yet");
	}
}
