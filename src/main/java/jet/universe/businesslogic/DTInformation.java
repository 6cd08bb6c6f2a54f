package jet.universe.businesslogic;

/**
 * A detail of a business view group or aggregation.
 */
public interface DTInformation extends DetailInformation {

	DTInformation copyDetail();
}
