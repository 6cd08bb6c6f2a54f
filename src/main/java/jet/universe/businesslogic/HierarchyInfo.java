package jet.universe.businesslogic;

/**
 * A hierarchy: an ordered list of dimensions, given by their qualified names.
 */
public interface HierarchyInfo extends BLNode {

	void setDimensions(String[] dimQualifyNames);

	String[] getDimensionQualifyNames();

	String getDownLevelDimQualifyName(String dimName);

	String getUpLevelDimQualifyName(String dimName);

	boolean containsDimension(String dimName);

	void removeDimension(String dimQualifyName);

	HierarchyInfo copy();
}
