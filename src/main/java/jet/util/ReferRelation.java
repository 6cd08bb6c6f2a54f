package jet.util;

/**
 * A reference in a data source (I) from one object (Z, of kind B) to another (C, of kind D).
 */
public class ReferRelation implements java.io.Serializable {
	private static final long serialVersionUID = 1L;

	public String I;
	public String Z;
	public int B;
	public String C;
	public int D;

	public ReferRelation(String dataSource, String fromName, int fromType, String toName, int toType) {
		I = dataSource;
		Z = fromName;
		B = fromType;
		C = toName;
		D = toType;
	}
}
