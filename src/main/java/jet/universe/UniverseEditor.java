package jet.universe;

import java.util.Hashtable;

import jet.jetc.ReportLoader;
import jet.jetc.WriteFailureException;

/**
 * Records the edits of a catalog.
 */
public class UniverseEditor {

	protected JetUUniverse universe;

	public UniverseEditor(JetUUniverse universe) {
		this.universe = universe;
	}

	/** The joins edited, by name. */
	public Hashtable joins = new Hashtable();

	/** Records a table view added to the named data source. */
	public void addTableView(JetUTableView tableView, String dataSourceName) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Records a table view removed from the named data source. */
	public void removeTableView(String tableName, String dataSourceName) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Writes the edits of the named data source to its file. */
	public void saveToFile(String dataSourceName) throws WriteFailureException {
		JetUPrejoins prejoins = (JetUPrejoins) joins.get(dataSourceName);
		// no joins edited for the data source: nothing to write
		if (prejoins == null)
			return;
		ReportLoader.save(prejoins, dataSourceName, universe.getFilePath() + universe.getName() + dataSourceName + JetUUniverse.PREJOIN_FILE_EXTENSION);
	}
}
