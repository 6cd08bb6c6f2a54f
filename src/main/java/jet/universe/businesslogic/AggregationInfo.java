package jet.universe.businesslogic;

/**
 * An aggregation of a business view.
 */
public interface AggregationInfo extends MeasureInfo, BVAttachable {

	DTInformation[] getDTInformations();
}
