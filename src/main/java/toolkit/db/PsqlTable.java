package toolkit.db;

import java.util.Vector;

/**
 * A table of a parsed SQL query: its name parts, type (TABLE, VIEW, SYSTEM TABLE, SYNONYM,
 * ALIAS, as DatabaseMetaData.getTables gives), the name reports map it by, its columns and keys.
 */
public class PsqlTable implements java.io.Serializable {

	public String qualifier;
	public String owner;
	public String name;
	public String type;
	public String mappingName;
	public String correlationName;
	/** The catalog connection the table belongs to. */
	public String connection;
	/** True once the primary and foreign keys are fetched. */
	public boolean gotPFK;
	protected Vector columns = new Vector();
	protected Vector pKeyCols = new Vector();
	protected Vector fKeys = new Vector();

	public PsqlTable(String qualifier, String owner, String name, String type) {
		this.qualifier = qualifier;
		this.owner = owner;
		this.name = name;
		this.type = type;
	}

	/**
	 * The table of the given name among the tables (ignoring case): by mapping name when
	 * byMappingName, else by table name; null if there is none.
	 */
	public static PsqlTable getTableByWitchName(Vector tables, String name, boolean byMappingName) {
		for (int i = 0; tables != null && i < tables.size(); i++) {
			PsqlTable t = (PsqlTable) tables.elementAt(i);
			String n = byMappingName ? t.getMappingName() : t.getName();
			if (n != null && n.equalsIgnoreCase(name))
				return t;
		}
		return null;
	}

	public String getName() {
		return name;
	}

	public String getQualifier() {
		return qualifier;
	}

	public String getOwner() {
		return owner;
	}

	public String getCorrelationName() {
		return correlationName;
	}

	/** The mapping name; the table name when none is set. */
	public String getMappingName() {
		return mappingName == null ? name : mappingName;
	}

	/** The name as shown: with its qualifier and owner when qualified. */
	public String getShowName(boolean qualified) {
		if (!qualified)
			return name;
		StringBuffer sb = new StringBuffer();
		if (qualifier != null && qualifier.length() > 0)
			sb.append(qualifier).append('.');
		if (owner != null && owner.length() > 0)
			sb.append(owner).append('.');
		return sb.append(name).toString();
	}

	/** The columns (PsqlColumn). */
	public Vector getColumns() {
		return columns;
	}

	/** The column of the given name (ignoring case), null if there is none. */
	public PsqlColumn getColumnByName(String colName) {
		for (int i = 0; columns != null && i < columns.size(); i++) {
			PsqlColumn c = (PsqlColumn) columns.elementAt(i);
			if (c.getName() != null && c.getName().equalsIgnoreCase(colName))
				return c;
		}
		return null;
	}

	/** The primary key columns. */
	public Vector getPKeyCols() {
		return pKeyCols;
	}

	/** The foreign keys. */
	public Vector getFKeys() {
		return fKeys;
	}

	public boolean isTable() {
		return "TABLE".equalsIgnoreCase(type);
	}

	public boolean isView() {
		return "VIEW".equalsIgnoreCase(type);
	}

	public boolean isSystemTable() {
		return "SYSTEM TABLE".equalsIgnoreCase(type);
	}

	public boolean isSynonym() {
		return "SYNONYM".equalsIgnoreCase(type);
	}

	public boolean isAlias() {
		return "ALIAS".equalsIgnoreCase(type);
	}

	/** The table of the given name parts among the tables (ignoring case); null parts match any. */
	public static PsqlTable getTableByName(Vector tables, String qualifier, String owner, String name,
			boolean byMappingName) {
		for (int i = 0; tables != null && i < tables.size(); i++) {
			PsqlTable t = (PsqlTable) tables.elementAt(i);
			String n = byMappingName ? t.getMappingName() : t.getName();
			if (n == null || !n.equalsIgnoreCase(name))
				continue;
			if (qualifier != null && t.qualifier != null && !qualifier.equalsIgnoreCase(t.qualifier))
				continue;
			if (owner != null && t.owner != null && !owner.equalsIgnoreCase(t.owner))
				continue;
			return t;
		}
		return null;
	}
}
