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

	/** Reads the primary key of the table. */
	public void updatePKey(PsqlTable table) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Reads the primary and foreign keys of the tables. */
	public void updatePFKeysToPsqlTablesVector(Vector tables, boolean b) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}
}
