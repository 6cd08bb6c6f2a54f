package jet.universe;

import jet.connect.DbColDesc;

/**
 * A catalog node that reports can use by its resource (mapping) name: a field, formula,
 * summary, parameter, query, ...
 */
public class JetUResourceEntity extends JetUDBTreeNode {

	public JetUResourceEntity() {
		super();
	}

	public JetUResourceEntity(String strName, String strDesc) {
		super(strName, strDesc);
	}

	/** The description of the column this entity gives; null when it gives none. */
	public DbColDesc getColDesc() {
		return null;
	}

	/**
	 * True when the entity is of the same kind and has the same properties as this one, the name
	 * (compared ignoring case) included.
	 */
	public boolean isSimilar(JetUResourceEntity entity) {
		return isSimilarExceptName(entity)
				&& (getResourceName() == null ? entity.getResourceName() == null
						: getResourceName().equalsIgnoreCase(entity.getResourceName()));
	}

	/** True when the entity is of the same kind and has the same properties, the name aside. */
	public boolean isSimilarExceptName(JetUResourceEntity entity) {
		return entity != null && entity.getClass() == getClass();
	}

	/** Marks the column as compared ignoring case when its connection compares so. */
	protected void addCaseSensitiveInfo(DbColDesc coldesc) {
		JetUConnection cnnt = getConnectionOfDatabase();
		if (cnnt != null)
			coldesc.setIgnoreCase(!cnnt.isSQLTypeCaseSensitive(coldesc.getSqlType()));
	}

	/** Applies the encoding pattern of the connection to the column. */
	protected void addEncodingPattern(DbColDesc coldesc) {
		JetUConnection cnnt = getConnectionOfDatabase();
		if (cnnt == null)
			return;
		switch (cnnt.getEncodingPattern()) {
		case JetUConnection.ENCODINGYES:
			coldesc.setEncode(true);
			break;
		case JetUConnection.ENCODINGNO:
			coldesc.setEncode(false);
			break;
		default:
		}
	}

	private JetUConnection getConnectionOfDatabase() {
		JetUDatabase db = getDatabase();
		return db == null ? null : db.getConnection();
	}

	/**
	 * The reference of a resource name in a formula: "@name", or "@\"name\"" when the name holds
	 * characters other than letters, digits and "_" or starts with a digit.
	 */
	public static String qutoedWhenNeed(String name) {
		boolean plain = name.length() > 0 && !Character.isDigit(name.charAt(0));
		for (int i = 0; plain && i < name.length(); i++) {
			char c = name.charAt(i);
			plain = Character.isLetterOrDigit(c) || c == '_';
		}
		return plain ? "@" + name : "@\"" + name + "\"";
	}

	/** The name with its backslashes and quotes escaped for use inside a quoted reference. */
	public static String transferQuote(String name) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			if (c == '\\' || c == '"')
				sb.append('\\');
			sb.append(c);
		}
		return sb.toString();
	}

	/** True when the entity holds binary data (an image or other media). */
	public boolean isMediaField() {
		DbColDesc d = getColDesc();
		if (d == null)
			return false;
		switch (d.getSqlType()) {
		case java.sql.Types.BINARY:
		case java.sql.Types.VARBINARY:
		case java.sql.Types.LONGVARBINARY:
		case java.sql.Types.BLOB:
			return true;
		default:
			return false;
		}
	}
}
