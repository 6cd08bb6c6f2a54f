package jet.universe.businesslogic;

/**
 * Detail information of a dimension or measure.
 */
public interface DetailInformation extends DataElementInfo {

	DetailInformation copy();
}
