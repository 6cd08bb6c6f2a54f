/*
 * Pairs an instance name with a display name, and the one-argument constructor uses the name for
 * both. equals and hashCode use only these two parts, with nulls counted as equal.
 */
package jet.webreport.beans;

import java.io.Serializable;

/**
 * The instance name and display name of an object; two names are equal when both parts are.
 */
public class Name implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;
	private String dispName;

	public Name(String name) {
		this(name, name);
	}

	public Name(String name, String dispName) {
		this.name = name;
		this.dispName = dispName;
	}

	public String getName() {
		return name;
	}

	public String getDispName() {
		return dispName;
	}

	public void setDispName(String dispName) {
		this.dispName = dispName;
	}

	public boolean equals(Object o) {
		if (this == o)
			return true;
		// getClass is compared rather than instanceof, so a FieldName never equals a plain Name or
		// a Parameter with the same names.
		if (o == null || o.getClass() != getClass())
			return false;
		Name n = (Name) o;
		return (name == null ? n.name == null : name.equals(n.name))
			&& (dispName == null ? n.dispName == null : dispName.equals(n.dispName));
	}

	public int hashCode() {
		// For example, name "a" with a null dispName gives 97 * 31 + 0 = 3007.
		return (name == null ? 0 : name.hashCode()) * 31 + (dispName == null ? 0 : dispName.hashCode());
	}

	public String toString() {
		return name;
	}
}
