package toolkit.db;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import java.sql.Connection;

/**
 * The tables of a JDBC database, read from its meta data.
 */
public class PsqlJdbcDSInfo {

	protected Connection con;
	protected boolean includeSystemTables;

	public PsqlJdbcDSInfo(Connection con, boolean includeSystemTables) {
		this.con = con;
		this.includeSystemTables = includeSystemTables;
	}

	/** Whether the database supports qualifiers (catalogs) and owners (schemas) in names. */
	public boolean bSuppQlf;
	public boolean bSuppOwner;
	protected Vector qualifiers = new Vector();

	/** Reads what the database supports from its meta data. */
	public void getSupportInfo() throws SQLException {
		DatabaseMetaData md = con.getMetaData();
		bSuppQlf = md.supportsCatalogsInTableDefinitions();
		bSuppOwner = md.supportsSchemasInTableDefinitions();
	}

	/** Reads the qualifiers (catalogs) of the database. */
	public void getQualifiers() throws SQLException {
		qualifiers = new Vector();
		ResultSet rs = con.getMetaData().getCatalogs();
		try {
			while (rs.next())
				qualifiers.add(rs.getString(1));
		} finally {
			rs.close();
		}
	}

	public Vector getQualifiersVector() {
		return qualifiers;
	}

	/** Reads the primary key columns (PsqlKeyCol) of the table. */
	public void updatePKey(PsqlTable table) throws SQLException {
		Vector keys = table.getPKeyCols();
		keys.removeAllElements();
		ResultSet rs = con.getMetaData().getPrimaryKeys(table.getQualifier(), table.getOwner(), table.getName());
		try {
			while (rs.next())
				keys.add(new PsqlKeyCol(rs.getString("COLUMN_NAME")));
		} finally {
			rs.close();
		}
	}

	/**
	 * Reads the primary keys and the foreign keys (PsqlFKey, one for each referred table) of the
	 * tables; with bForce also of tables whose keys were read before.
	 */
	public void updatePFKeysToPsqlTablesVector(Vector tables, boolean bForce) throws SQLException {
		for (int i = 0; i < tables.size(); i++) {
			PsqlTable table = (PsqlTable) tables.elementAt(i);
			if (table.gotPFK && !bForce)
				continue;
			updatePKey(table);
			Vector fks = table.getFKeys();
			fks.removeAllElements();
			ResultSet rs = con.getMetaData().getImportedKeys(table.getQualifier(), table.getOwner(), table.getName());
			try {
				PsqlFKey fk = null;
				while (rs.next()) {
					if (rs.getShort("KEY_SEQ") == 1 || fk == null) {
						fk = new PsqlFKey(rs.getString("FKCOLUMN_NAME"));
						fk.pkqlf = rs.getString("PKTABLE_CAT");
						fk.pkowner = rs.getString("PKTABLE_SCHEM");
						fk.pkname = rs.getString("PKTABLE_NAME");
						fks.add(fk);
					}
					fk.getKeyColsVector().add(new PsqlFKeyCol(rs.getString("FKCOLUMN_NAME"), rs.getString("PKCOLUMN_NAME")));
				}
			} finally {
				rs.close();
			}
			table.gotPFK = true;
		}
	}
}
