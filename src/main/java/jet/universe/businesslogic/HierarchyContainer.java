package jet.universe.businesslogic;

/**
 * The node that holds the hierarchies of a business logic (element type 15).
 */
public interface HierarchyContainer extends BLContainer {

	/** The hierarchies of this container. */
	HierarchyInfo[] getHierarchies();

	/** The hierarchies of this container that hold the named dimension. */
	HierarchyInfo[] getHierarchies(String dimName);

	/** The hierarchies of this container and the default hierarchies of the dimensions. */
	HierarchyInfo[] getAllHierarchies();

	HierarchyInfo addHierarchy(HierarchyInfo hierarchy) throws BLDupleNameException;
}
