package jet.universe.businesslogic;

/**
 * A measure: a data element that reports summarize with an aggregate function.
 */
public interface MeasureInfo extends DataElementInfo, BLContainer, Attachable {

	DetailInformation[] getInformations();

	MeasureInfo copy();

	DetailInformation removeInfoByName(String name);

	DetailInformation getInfoByName(String name);

	void setAggFunction(String function);

	String getAggFunction();

}
