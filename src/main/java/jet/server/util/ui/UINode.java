package jet.server.util.ui;

import java.io.IOException;
import java.io.Serializable;
import java.io.Writer;
import java.util.Vector;

/**
 * A node of a resource tree shown to a user: its path, name, type and one more piece of
 * information, with its child nodes.
 */
public class UINode implements Serializable {

	private static final long serialVersionUID = 1L;

	protected final String path;
	protected final String name;
	protected final String type;
	protected final String info;
	protected final Vector children = new Vector();

	public UINode(String path, String name, String type, String info) {
		this.path = path;
		this.name = name;
		this.type = type;
		this.info = info;
	}

	/**
	 * Adds a child node and returns it.
	 */
	public UINode addChild(String path, String name, String type, String info) {
		UINode child = new UINode(path, name, type, info);
		children.addElement(child);
		return child;
	}

	/** Writes the node and its children as XML elements "node", indented by depth. */
	void write(Writer out, int depth) throws IOException {
		indent(out, depth);
		out.write("<node");
		writeAttributes(out);
		if (children.isEmpty()) {
			out.write("/>\n");
			return;
		}
		out.write(">\n");
		for (int i = 0; i < children.size(); i++)
			((UINode) children.elementAt(i)).write(out, depth + 1);
		indent(out, depth);
		out.write("</node>\n");
	}

	protected void writeAttributes(Writer out) throws IOException {
		attribute(out, "path", path);
		attribute(out, "name", name);
		attribute(out, "type", type);
		attribute(out, "info", info);
	}

	static void indent(Writer out, int depth) throws IOException {
		for (int i = 0; i < depth; i++)
			out.write("  ");
	}

	static void attribute(Writer out, String key, String value) throws IOException {
		if (value == null)
			return;
		out.write(' ');
		out.write(key);
		out.write("=\"");
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '<':
				out.write("&lt;");
				break;
			case '>':
				out.write("&gt;");
				break;
			case '&':
				out.write("&amp;");
				break;
			case '"':
				out.write("&quot;");
				break;
			default:
				out.write(c);
			}
		}
		out.write('"');
	}
}
