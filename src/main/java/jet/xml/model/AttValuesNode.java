package jet.xml.model;

/**
 * An attribute of an element of XML data, with the object bound to it (the field it gives).
 */
public class AttValuesNode implements java.io.Serializable {
	private static final long serialVersionUID = 1L;

	private String name;
	private ElementNode parent;
	private Object object;

	public AttValuesNode(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public ElementNode getParent() {
		return parent;
	}

	void setParent(ElementNode parent) {
		this.parent = parent;
	}

	public Object getObject() {
		return object;
	}

	public void setObject(Object object) {
		this.object = object;
	}

	AttValuesNode copy() {
		return new AttValuesNode(name);
	}

	public String toString() {
		return name;
	}
}
