package jet.server.util.ui;

/**
 * A tree of the aliases of a user (or role), written as XML like UITree.
 */
public class AliasTree extends UITree {

	private static final long serialVersionUID = 1L;

	public AliasTree(String id, String name, String rootAliasPath, String rootName, String rootResourcePath, String rootType,
			String rootHidden) {
		super(id, name);
		root = new AliasNode(rootAliasPath, rootName, rootResourcePath, rootType, rootHidden);
	}

	public AliasNode getRoot() {
		return (AliasNode) root;
	}
}
