package jet.xml.model;

import java.util.Hashtable;
import java.util.Vector;

/**
 * An element of the structure of XML data: its name, its child elements, its attributes (by
 * name), and an object bound to it (the field it gives). A node is named by its full path, the
 * names from the root joined by pathDelimer.
 */
public class ElementNode implements java.io.Serializable {
	private static final long serialVersionUID = 1L;

	public static final String pathDelimer = "/";

	private String name;
	private ElementNode parent;
	private Vector children = new Vector();
	private Hashtable attributs = new Hashtable();
	private Object object;
	private String resourceName;

	public ElementNode(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public ElementNode getParent() {
		return parent;
	}

	/** The child elements, in order. */
	public Vector getChildren() {
		return children;
	}

	/** Attribute name to AttValuesNode. */
	public Hashtable getAttributs() {
		return attributs;
	}

	public void addAttribute(AttValuesNode att) {
		attributs.put(att.getName(), att);
		att.setParent(this);
	}

	/** Adds child as the last child element. */
	public void appendChild(ElementNode child) {
		child.parent = this;
		children.addElement(child);
	}

	/** See appendChild. */
	public void add(ElementNode child) {
		appendChild(child);
	}

	/** The first child element named childName, or null. */
	public ElementNode findChildByName(String childName) {
		for (int i = 0; i < children.size(); i++) {
			ElementNode c = (ElementNode) children.elementAt(i);
			if (c.name == null ? childName == null : c.name.equals(childName))
				return c;
		}
		return null;
	}

	/** A node without child elements (or attributes) is a leaf. */
	public boolean isLeaf() {
		return children.isEmpty() && attributs.isEmpty();
	}

	public Object getObject() {
		return object;
	}

	public void setObject(Object object) {
		this.object = object;
	}

	/** The name of the resource (field) the node is given as; its name when none was set. */
	public String getResourceName() {
		return resourceName != null ? resourceName : name;
	}

	public void setResourceName(String resourceName) {
		this.resourceName = resourceName;
	}

	/** The full path of the node. */
	public String getQualifyName() {
		return getFullPath();
	}

	/** The name the node's data is mapped by: its full path. */
	public String getRefMappingName() {
		return getFullPath();
	}

	public String getFullPath() {
		return getFullPath(this);
	}

	/** The names from the root down to node, joined by pathDelimer. */
	public static String getFullPath(ElementNode node) {
		if (node == null)
			return "";
		if (node.parent == null)
			return node.name;
		return getFullPath(node.parent) + pathDelimer + node.name;
	}

	/** A copy of the node and its branch, without parent and bound objects. */
	public ElementNode copy() {
		ElementNode c = new ElementNode(name);
		c.resourceName = resourceName;
		for (int i = 0; i < children.size(); i++)
			c.appendChild(((ElementNode) children.elementAt(i)).copy());
		for (java.util.Enumeration e = attributs.elements(); e.hasMoreElements();)
			c.addAttribute(((AttValuesNode) e.nextElement()).copy());
		return c;
	}

	public String toString() {
		return name;
	}
}
