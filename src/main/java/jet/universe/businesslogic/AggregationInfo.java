package jet.universe.businesslogic;

/**
 * An aggregation of a business view.
 */
public interface AggregationInfo extends MeasureInfo, BVAttachable {

	AggregationInfo copyAgg();

	DTInformation[] getDTInformations();

	DTInformation getDTInfoByName(String name);

	DTInformation removeDTInfoByName(String name);
}
