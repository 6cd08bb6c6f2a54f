package jet.universe.psql;

import java.util.Vector;

import jet.universe.JetUConnection;
import jet.universe.JetUField;
import jet.universe.JetUFormula;
import jet.universe.JetUTableView;
import jet.universe.JetUUniverse;
import toolkit.db.PsqlColumn;
import toolkit.db.PsqlTable;

/**
 * Helpers between catalog entities and parsed queries.
 */
public class RptPsqlTools {

	/**
	 * A parsed-query table of the catalog table: its name parts, its type as the database meta
	 * data names it, its resource name as mapping name, its connection and a column for each of
	 * its fields; with its keys when withKeys.
	 */
	public static PsqlTable UTableToPsqlTable(JetUTableView table, boolean withKeys) {
		if (withKeys)
			// the table views of this catalog keep no keys to give
			throw new UnsupportedOperationException("not written yet");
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
		return ret;
	}

	/** The tables the formula's fields come from. */
	public static Vector getRefTablesOfFormula(JetUUniverse universe, JetUFormula formula) {
		throw new UnsupportedOperationException("not written yet");
	}
}
