package jet.universe;

/**
 * Records the edits of a catalog.
 */
public class UniverseEditor {

	protected JetUUniverse universe;

	public UniverseEditor(JetUUniverse universe) {
		this.universe = universe;
	}
}
