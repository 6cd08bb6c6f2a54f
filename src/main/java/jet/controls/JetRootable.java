package jet.controls;

import java.util.Hashtable;

/**
 * The root of a tree of objects (a report set, a catalog, a page), which keeps the names of the
 * objects in it, is shared by reference count while cached, and has a version.
 */
public interface JetRootable<T> {
	/** Instance name to object, for every named object of the tree. */
	public Hashtable<String, T> getNamingTable();

	public void setNamingTable(Hashtable<String, T> table);

	/** Name prefix to the count of names given with it so far. */
	public Hashtable<String, Integer> getNamingCount();

	public void setNamingCount(Hashtable<String, Integer> counts);

	/** Drops what the tree keeps in memory for its use. */
	public void clearMem();

	/** How many users hold the tree now. */
	public int getRefCount();

	/** One more user holds the tree. */
	public void refer();

	/** One user lets the tree go. */
	public void free();

	public void setCached(boolean cached);

	/** Whether the tree is kept in a cache. */
	public boolean isCached();

	public void setVersion(int ver);

	public int getVersion();
}
