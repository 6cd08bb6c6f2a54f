package jet.util;

/**
 * A reference in a data source from one object (fromName, of kind fromType) to another (toName, of kind toType).
 */
public class ReferRelation implements java.io.Serializable {
	private static final long serialVersionUID = 1L;

	public String dataSource;
	public String fromName;
	public int fromType;
	public String toName;
	public int toType;

	public ReferRelation(String dataSource, String fromName, int fromType, String toName, int toType) {
		this.dataSource = dataSource;
		this.fromName = fromName;
		this.fromType = fromType;
		this.toName = toName;
		this.toType = toType;
	}
}
