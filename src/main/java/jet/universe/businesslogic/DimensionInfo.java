package jet.universe.businesslogic;

/**
 * A dimension: a data element that reports group on.
 */
public interface DimensionInfo extends DataElementInfo, BLContainer, Attachable {

	DetailInformation[] getInformations();

	HierarchyInfo[] getHierarchies();

	HierarchyInfo getDefaultHierarchy();

	DimensionInfo copy();

	DetailInformation removeInfoByName(String name);

	DetailInformation getInfoByName(String name);

}
