package jet.controls;

import java.util.Hashtable;

/**
 * The root of a tree of objects, which keeps the names of the objects in it.
 */
public interface JetRootable<T> {
	/** Instance name to object, for every named object of the tree. */
	public Hashtable<String, T> getNamingTable();

	/** Name prefix to the count of names given with it so far. */
	public Hashtable<String, Integer> getNamingCount();
}
