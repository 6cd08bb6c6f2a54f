package jet.universe;

import java.util.Hashtable;

/**
 * The resources of a catalog data source by their upper-case mapping names.
 */
public class UMapTable {

	private final Hashtable table = new Hashtable();

	public UMapTable() {
	}

	/** The resource of the given upper-case mapping name, null if there is none. */
	public JetUResourceEntity getResourceByName(String name) {
		return (JetUResourceEntity) table.get(name);
	}
}
