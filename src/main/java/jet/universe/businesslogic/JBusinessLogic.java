package jet.universe.businesslogic;

import jet.controls.JetObject;

/**
 * The business logic of a catalog query: the top category of its dimensions, measures, details,
 * hierarchies and filters.
 */
public interface JBusinessLogic extends CategoryInfo {

	HierarchyContainer getHierarchyContainer();

	/** The node of the given qualified name, null if there is none. */
	BLNode get(String qualifyName);

	/** A new node of the given element type. */
	BLNode getNewNode(int type);

	/** A new node of the given element type, named freely under the given container. */
	BLNode getNewNode(BLContainer base, int type);

	/** Adds the node under the container of the given qualified name. */
	BLNode addNode(String base, BLNode info) throws BLDupleNameException, BLNoSuchElementException;

	BLNode removeNode(String qualifyName);

	boolean isUsedName(String base, String name);

	/** The catalog query this business logic belongs to. */
	JetObject getQuery();

	void setQuery(JetObject query);

	JBusinessLogic copy();

	FilterInfo getBCFilterInfo();

	FilterInfo[] getPrefilterInfo();

	FilterInfo addBCFilter(FilterInfo bcFilter) throws BLDupleNameException;

	FilterInfo addPrefilter(FilterInfo preFilter) throws BLDupleNameException;
}
