package jet.util;

/**
 * An object of the cross reference store: its name (I) and kind (Z, see
 * ReferRelationConstants).
 */
public class ReferObject implements java.io.Serializable {
	private static final long serialVersionUID = 1L;

	public String I;
	public int Z;

	public ReferObject(String name, int type) {
		I = name;
		Z = type;
	}

	public String getName() {
		return I;
	}

	public int getType() {
		return Z;
	}

	public boolean equals(Object o) {
		return o instanceof ReferObject && Z == ((ReferObject) o).Z && (I == null ? ((ReferObject) o).I == null : I.equals(((ReferObject) o).I));
	}

	public int hashCode() {
		return (I == null ? 0 : I.hashCode()) * 31 + Z;
	}

	public String toString() {
		return I + "[" + ReferRelationConstants.refTypeDesc(Z) + "]";
	}
}
