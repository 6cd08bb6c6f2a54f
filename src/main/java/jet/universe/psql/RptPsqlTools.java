package jet.universe.psql;

import java.util.Vector;

import jet.universe.JetUFormula;
import jet.universe.JetUTableView;
import jet.universe.JetUUniverse;
import toolkit.db.PsqlTable;

/**
 * Helpers between catalog entities and parsed queries.
 */
public class RptPsqlTools {

	/** A parsed-query table of the catalog table, with its keys when withKeys. */
	public static PsqlTable UTableToPsqlTable(JetUTableView table, boolean withKeys) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The tables the formula's fields come from. */
	public static Vector getRefTablesOfFormula(JetUUniverse universe, JetUFormula formula) {
		throw new UnsupportedOperationException("not written yet");
	}
}
