package jet.formula;

import jet.parameter.definition.BindColumn;

/**
 * The definition of a parameter's value list: the column it is bound to.
 */
public class ParamDefinition {

	private BindColumn bindColumn;

	public ParamDefinition(BindColumn bindColumn) {
		this.bindColumn = bindColumn;
	}

	/** The column the value list comes from; null when it is still to be bound. */
	public BindColumn getBindColumn() {
		return bindColumn;
	}
}
