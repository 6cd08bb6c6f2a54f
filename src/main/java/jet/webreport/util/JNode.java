package jet.webreport.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Properties;

/**
 * A node of a named tree: a name, a value and ordered children.
 */
public class JNode implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;
	private String value;
	private ArrayList children = new ArrayList();

	public JNode(String name) {
		this(name, null);
	}

	public JNode(String name, String value) {
		this.name = name;
		this.value = value;
	}

	/** A copy of node's name and value, without its children. */
	public static JNode clone(JNode node) {
		return new JNode(node.name, node.value);
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void addChild(JNode child) {
		children.add(child);
	}

	public JNode getChild(int index) {
		return (JNode) children.get(index);
	}

	/** The first child named name; null when none. */
	public JNode getChild(String name) {
		for (int i = 0; i < children.size(); i++) {
			JNode child = (JNode) children.get(i);
			if (name == null ? child.name == null : name.equals(child.name))
				return child;
		}
		return null;
	}

	public Iterator getChildren() {
		return children.iterator();
	}

	public String[] getChildNames() {
		String[] names = new String[children.size()];
		for (int i = 0; i < names.length; i++)
			names[i] = ((JNode) children.get(i)).name;
		return names;
	}

	/** Drops the children of this node and of its descendants. */
	public void clear() {
		for (int i = 0; i < children.size(); i++)
			((JNode) children.get(i)).clear();
		children.clear();
	}

	/**
	 * The tree written as the XML the viewer reads, styled by props: an element a node, named by
	 * its name, its value the attribute value; the root element also carries the settings of props.
	 */
	public String toXML(Properties props) {
		StringBuffer buf = new StringBuffer();
		write(buf, props);
		return buf.toString();
	}

	private void write(StringBuffer buf, Properties props) {
		buf.append('<').append(name);
		if (value != null)
			buf.append(" value=\"").append(escape(value)).append('"');
		for (Iterator it = props == null ? null : new java.util.TreeSet(props.stringPropertyNames()).iterator(); it != null && it.hasNext();) {
			String key = (String) it.next();
			buf.append(' ').append(key).append("=\"").append(escape(props.getProperty(key))).append('"');
		}
		if (children.isEmpty()) {
			buf.append("/>");
			return;
		}
		buf.append('>');
		for (int i = 0; i < children.size(); i++)
			((JNode) children.get(i)).write(buf, null);
		buf.append("</").append(name).append('>');
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
