package jet.table;

import jet.report.table.JetRptNewTable;
import jet.rptengine.creator.ContainerCreator;
import jet.rptengine.creator.ExecuteEnv;

/**
 * Lays out the result of a table of a report.
 */
public class TableCreator extends ContainerCreator {

	private JetRptNewTable table;

	private ExecuteEnv envData;

	/** Creates the result of table in the run environment envData. */
	public TableCreator(JetRptNewTable table, ExecuteEnv envData) {
		super(table);
		this.table = table;
		this.envData = envData;
	}

	/** The number of group totals the tables laid out so far made. */
	public static int getGTNum() {
		throw new UnsupportedOperationException("not written yet");
	}
}
