package jet.controls;

import java.util.Hashtable;

/**
 * The root of a tree of JetObjects, which keeps the names of the objects in it.
 */
public interface JetRootable {
	/** Instance name to object, for every named object of the tree. */
	public Hashtable getNamingTable();

	/** How many names were given in the tree so far. */
	public int getNamingCount();
}
