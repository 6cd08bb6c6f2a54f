package jet.webreport.service;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import org.junit.jupiter.api.Test;

import jet.webreport.util.JNode;

/** The catalog info of the web report gives the data sources of a catalog and the resources under each handle. */
class CatalogInfoImplTest {

	private static CatalogInfoImpl catalog() {
		JNode root = new JNode("root");
		JNode ds = new JNode("Orders", "Orders");
		ds.addChild(new JNode("Sales", "h.sales"));
		ds.addChild(new JNode("Stock", "h.stock"));
		root.addChild(ds);
		CatalogInfoImpl info = new CatalogInfoImpl();
		info.setDataSourcesTree(root);
		return info;
	}

	/** A handle the data source does not have gives an empty tree, not the tree of the handle asked before. */
	@Test
	void anUnknownHandleGivesAnEmptyTree() {
		DataSource ds = catalog().getDataSource("Orders");
		assertArrayEquals(new String[0], ds.getResourceTree("h.none").getChildNames());
	}

	/** The tree a caller took from the info keeps its data sources when the info itself is collected. */
	@Test
	void aTreeTakenStaysWholeWhenTheInfoIsCollected() throws Throwable {
		CatalogInfoImpl info = catalog();
		JNode all = info.getDataSourcesTree(true);
		JNode names = info.getDataSourcesTree();
		info.finalize();
		assertArrayEquals(new String[] { "Orders" }, all.getChildNames());
		assertArrayEquals(new String[] { "Orders" }, names.getChildNames());
	}
}
