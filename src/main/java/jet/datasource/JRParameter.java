package jet.datasource;

import jet.formula.ParamDesc;

/**
 * A host variable (catalog parameter) as a user data source sees it.
 */
public class JRParameter {

	private final ParamDesc desc;

	public JRParameter(ParamDesc desc) {
		this.desc = desc;
	}

	public String getName() {
		return desc.getName();
	}

	/** The current value of the parameter. */
	public Object getValue() {
		return desc.getValue();
	}
}
