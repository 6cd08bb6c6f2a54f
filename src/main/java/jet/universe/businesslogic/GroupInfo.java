package jet.universe.businesslogic;

/**
 * A group of a business view.
 */
public interface GroupInfo extends DimensionInfo, BVAttachable {

	GroupInfo copyGroup();

	DTInformation[] getDTInformations();

	DTInformation getDTInfoByName(String name);

	DTInformation removeDTInfoByName(String name);
}
