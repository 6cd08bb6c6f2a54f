package jet.export.excel.imp.xlsx;

/**
 * A part of the xlsx package other than a relationships part. Its relationships to other parts
 * are kept in its relationships part, made when first asked for.
 */
public abstract class NoneRelsPart {

	private final OPCPackage pack;

	private RelsPart relsPart;

	protected NoneRelsPart(OPCPackage pack) {
		this.pack = pack;
	}

	public OPCPackage getPack() {
		return pack;
	}

	/**
	 * The relationships part of this part; when there is none yet, a new one if create is true,
	 * else null.
	 */
	public RelsPart getRelsPart(boolean create) {
		if (relsPart == null && create)
			relsPart = new RelsPart(this);
		return relsPart;
	}

	/** The name of the part in the package, such as /xl/drawings/drawing1.xml. */
	public abstract String getPartName();

	/** The type of the relationship that points to this part. */
	public abstract String getRelationshipType();
}
