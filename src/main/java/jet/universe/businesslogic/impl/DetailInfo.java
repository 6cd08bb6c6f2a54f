package jet.universe.businesslogic.impl;

import jet.universe.businesslogic.DetailInformation;

/**
 * Detail information of a dimension or measure (element type 7).
 */
public class DetailInfo extends DataElement implements DetailInformation {

	public DetailInfo() {
		setElementType(7);
	}

	/** A new detail information with the same properties. */
	public DetailInformation copy() {
		DetailInfo ret = new DetailInfo();
		copyProperties(ret, this);
		return ret;
	}

	public String getInstancePrefix() {
		return "DetailInfo";
	}
}
