package jet.universe.psql;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collections;
import java.util.Vector;

import guitools.toolkit.JDebug;

import jet.universe.JetUConnection;
import jet.universe.JetUField;
import jet.universe.JetUFormula;
import jet.universe.JetUJDBCConnection;
import jet.universe.JetUJdbcSupportInfo;
import jet.universe.JetUTableView;
import jet.universe.JetUUniverse;
import toolkit.db.ConnectionToolkit;
import toolkit.db.PsqlColumn;
import toolkit.db.PsqlJdbcDSInfo;
import toolkit.db.PsqlTable;

/**
 * Helpers between catalog entities and parsed queries.
 */
public class RptPsqlTools {

	/**
	 * A parsed-query table of the catalog table: its name parts, its type as the database meta
	 * data names it, its resource name as mapping name, its connection and a column for each of
	 * its fields; with its keys, read from the database of its JDBC connection, when withKeys.
	 * Null for no table.
	 */
	public static PsqlTable UTableToPsqlTable(JetUTableView table, boolean withKeys) {
		if (table == null)
			return null;
		String type = table.isView() ? "VIEW" : table.isSynonym() ? "SYNONYM" : table.isAlias() ? "ALIAS" : "TABLE";
		PsqlTable ret = new PsqlTable(table.getQualifier(), table.getOwner(), table.getTableName(), type);
		ret.mappingName = table.getResourceName();
		ret.correlationName = table.getCorrelationName();
		if (table.getParent() instanceof JetUConnection)
			ret.connection = ((JetUConnection) table.getParent()).getResourceName();
		Vector fields = table.getFields();
		for (int i = 0; i < fields.size(); i++) {
			JetUField fld = (JetUField) fields.elementAt(i);
			PsqlColumn col = new PsqlColumn(fld.getFldName(), fld.getSqlType(), null, fld.getPrecision(), 0,
					fld.getScale(), 0, fld.getNullable(), null);
			col.mappingName = fld.getResourceName();
			ret.getColumns().add(col);
		}
		if (withKeys && table.getParent() instanceof JetUJDBCConnection) {
			JetUJDBCConnection jCon = (JetUJDBCConnection) table.getParent();
			JetUJdbcSupportInfo info = jCon.getJdbcSupportInfo();
			if (info == null || info.isSupportPKey() || info.isSupportFKey()) {
				try {
					Connection con = ConnectionToolkit.getConnection(jCon);
					try {
						new PsqlJdbcDSInfo(con, false).updatePFKeysToPsqlTablesVector(new Vector(Collections.singleton(ret)), true);
					} finally {
						ConnectionToolkit.freeConnection(con);
					}
				} catch (SQLException e) {
					JDebug.WARNING(e);
				} catch (ClassNotFoundException e) {
					JDebug.WARNING(e);
				}
			}
		}
		return ret;
	}

	/** The tables the formula's fields come from. */
	public static Vector getRefTablesOfFormula(JetUUniverse universe, JetUFormula formula) {
		throw new UnsupportedOperationException("not written yet");
	}
}
