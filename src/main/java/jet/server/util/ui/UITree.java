package jet.server.util.ui;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.io.Writer;

import jet.server.log.ServiceLogger;

/**
 * A resource tree as shown to a user, written as XML: an element "tree" (attributes id and name)
 * holding the nested elements "node".
 */
public class UITree implements Serializable {

	private static final long serialVersionUID = 1L;

	protected final String id;
	protected final String name;
	protected UINode root;

	/**
	 * A tree whose root node has the given path, name, type and information.
	 */
	public UITree(String id, String name, String rootPath, String rootName, String rootType, String rootInfo) {
		this(id, name);
		root = new UINode(rootPath, rootName, rootType, rootInfo);
	}

	protected UITree(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public UINode getRoot() {
		return root;
	}

	/**
	 * Writes the tree as XML (UTF-8) into the file; false when it could not be written.
	 */
	public boolean toXML(String fileName) {
		File file = new File(fileName);
		File parent = file.getAbsoluteFile().getParentFile();
		if (parent != null && !parent.exists())
			parent.mkdirs();
		try {
			OutputStream out = new FileOutputStream(file);
			try {
				return toXML(out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			ServiceLogger.logError(e);
			return false;
		}
	}

	/**
	 * Writes the tree as XML (UTF-8) to the stream; false when it could not be written.
	 */
	public boolean toXML(OutputStream os) {
		try {
			Writer out = new OutputStreamWriter(os, "UTF-8");
			out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
			out.write("<tree");
			UINode.attribute(out, "id", id);
			UINode.attribute(out, "name", name);
			out.write(">\n");
			if (root != null)
				root.write(out, 1);
			out.write("</tree>\n");
			out.flush();
			return true;
		} catch (IOException e) {
			ServiceLogger.logError(e);
			return false;
		}
	}
}
