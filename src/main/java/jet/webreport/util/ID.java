package jet.webreport.util;

import java.io.Serializable;

/**
 * An identifier: a text that compares, hashes and prints as itself. Made by Tools.getUniqueID.
 */
public final class ID implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String value;

	ID(String value) {
		if (value == null)
			throw new IllegalArgumentException("id can not be null");
		this.value = value;
	}

	public boolean equals(Object o) {
		return o instanceof ID && ((ID) o).value.equals(value);
	}

	public int hashCode() {
		return value.hashCode();
	}

	public String toString() {
		return value;
	}
}
