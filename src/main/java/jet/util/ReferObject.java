package jet.util;

/**
 * An object of the cross reference store: its name and kind (type, see
 * ReferRelationConstants).
 */
public class ReferObject implements java.io.Serializable {
	private static final long serialVersionUID = 1L;

	public String name;
	public int type;

	public ReferObject(String name, int type) {
		this.name = name;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}

	public boolean equals(Object o) {
		return o instanceof ReferObject && type == ((ReferObject) o).type && (name == null ? ((ReferObject) o).name == null : name.equals(((ReferObject) o).name));
	}

	public int hashCode() {
		return (name == null ? 0 : name.hashCode()) * 31 + type;
	}

	public String toString() {
		return name + "[" + ReferRelationConstants.refTypeDesc(type) + "]";
	}
}
