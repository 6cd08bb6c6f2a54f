package jet.universe.businesslogic.impl;

/**
 * A prefilter of a business logic (element type 17).
 */
public class Prefilter extends FilterImpl {

	public Prefilter() {
		setElementType(17);
	}

	public String getInstancePrefix() {
		return "Prefilter";
	}
}
