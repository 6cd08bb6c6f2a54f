package jet.universe;

import java.sql.ResultSet;
import java.util.Vector;

import jet.controls.JetBoolean;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;

/**
 * What a JDBC connection's database supports, read from its meta data.
 */
public class JetUJdbcSupportInfo extends JetUSupportInfo {

	public JetUJdbcSupportInfo() {
		super();
	}

	/** Reads what the database supports from the connection's meta data. */
	public void fetchJDBCSupportInfo(Connection con) throws SQLException {
		DatabaseMetaData md = con.getMetaData();
		String extra = md.getExtraNameCharacters();
		extraNameChar.set(extra == null ? "" : extra);
		String quote = md.getIdentifierQuoteString();
		quoteChar.set(quote == null ? "" : quote.trim());
		String keywords = md.getSQLKeywords();
		extraKeywords.set(keywords == null ? "" : keywords);
		// the keys are supported where the meta data tells them
		supportPKey.set(answers(md, true));
		supportFKey.set(answers(md, false));
	}

	/**
	 * True when the meta data answers the primary (else the imported) keys of a table: only a driver
	 * that has no such call says so; one that refuses the empty name (MariaDB's) has it.
	 */
	private static boolean answers(DatabaseMetaData md, boolean primary) {
		try {
			ResultSet rs = primary ? md.getPrimaryKeys(null, null, "") : md.getImportedKeys(null, null, "");
			rs.close();
			return true;
		} catch (java.sql.SQLFeatureNotSupportedException e) {
			return false;
		} catch (SQLException e) {
			return true;
		}
	}

	public JetBoolean supportPKey = new JetBoolean(this, "SupportPKey");
	public JetBoolean supportFKey = new JetBoolean(this, "SupportFKey");

	public boolean isSupportPKey() {
		return supportPKey.get();
	}

	public boolean isSupportFKey() {
		return supportFKey.get();
	}

	/** Reads the data types of the database (DatabaseMetaData.getTypeInfo) as JetUJDBCTypeInfo children. */
	public void fetchJDBCTypeInfo(Connection con) throws SQLException {
		Vector old = getTypeInfo();
		for (int i = 0; i < old.size(); i++)
			remove((JetUJDBCTypeInfo) old.elementAt(i));
		ResultSet rs = con.getMetaData().getTypeInfo();
		try {
			while (rs.next()) {
				JetUJDBCTypeInfo t = new JetUJDBCTypeInfo();
				t.TypeName.set(rs.getString("TYPE_NAME"));
				t.DataType.set(rs.getInt("DATA_TYPE"));
				t.CaseSensitive.set(rs.getBoolean("CASE_SENSITIVE"));
				t.Searchable.set(rs.getShort("SEARCHABLE"));
				add(t);
			}
		} finally {
			rs.close();
		}
	}
}
