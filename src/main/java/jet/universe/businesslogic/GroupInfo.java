package jet.universe.businesslogic;

/**
 * A group of a business view.
 */
public interface GroupInfo extends DimensionInfo, BVAttachable {

	DTInformation[] getDTInformations();
}
