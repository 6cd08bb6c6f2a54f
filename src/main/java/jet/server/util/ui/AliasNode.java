package jet.server.util.ui;

import java.io.IOException;
import java.io.Writer;

/**
 * A node of a tree of aliases: the alias path, the name, the resource it stands for, the type of
 * that resource and whether the alias is hidden.
 */
public class AliasNode extends UINode {

	private static final long serialVersionUID = 1L;

	protected final String resourcePath;

	public AliasNode(String aliasPath, String name, String resourcePath, String type, String hidden) {
		super(aliasPath, name, type, hidden);
		this.resourcePath = resourcePath;
	}

	/**
	 * Adds a child alias node and returns it.
	 */
	public AliasNode addChild(String aliasPath, String name, String resourcePath, String type, String hidden) {
		AliasNode child = new AliasNode(aliasPath, name, resourcePath, type, hidden);
		children.addElement(child);
		return child;
	}

	protected void writeAttributes(Writer out) throws IOException {
		attribute(out, "path", path);
		attribute(out, "name", name);
		attribute(out, "resource", resourcePath);
		attribute(out, "type", type);
		attribute(out, "hidden", info);
	}
}
