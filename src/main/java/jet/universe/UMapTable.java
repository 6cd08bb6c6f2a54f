package jet.universe;

import java.util.Enumeration;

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

	/**
	 * Keeps the entity under its upper-case resource name; a name already kept keeps its first
	 * entity (a query's field does not hide the table field it shows).
	 */
	public void addEntity(JetUResourceEntity entity) {
		String n = entity.getResourceNameInUpperCase();
		if (n != null && table.get(n) == null)
			table.put(n, entity);
	}

	/** The entities of the table. */
	public Enumeration elements() {
		return table.elements();
	}

	/** Empties the table. */
	public void clearMem() {
		table.clear();
	}
}
