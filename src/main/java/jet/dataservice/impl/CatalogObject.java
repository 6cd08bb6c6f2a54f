package jet.dataservice.impl;

import jet.universe.JetUUniverse;

/**
 * A catalog registered in a CatalogContainer, with the number of registrations not yet undone.
 */
public class CatalogObject {

	private final JetUUniverse catalog;
	private int num;

	public CatalogObject(JetUUniverse jetUUniverse) {
		this.catalog = jetUUniverse;
	}

	public void decreaseNum() {
		num--;
	}

	public JetUUniverse getCatalog() {
		return catalog;
	}

	public int getNum() {
		return num;
	}

	public void increaseNum() {
		num++;
	}

	public String toString() {
		return "CatalogObject[" + catalog + ", registered " + num + "]";
	}
}
