package jet.universe;

/**
 * Converts a catalog of an earlier version.
 */
public class ConvertCat {

	protected Object source;
	protected JetUUniverse universe;

	public ConvertCat(Object source, JetUUniverse universe) {
		this.source = source;
		this.universe = universe;
	}

	public void convert() {
		throw new UnsupportedOperationException("not written yet");
	}
}
