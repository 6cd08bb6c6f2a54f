package jet.universe.businesslogic.impl;

/**
 * The business view filter of a business logic (element type 16); a business logic has at most
 * one.
 */
public class BCFilter extends FilterImpl {

	public BCFilter() {
		setElementType(16);
	}

	public String getInstancePrefix() {
		return "BCFilter";
	}
}
