/*
 * Describes a parameter made on the client side. It adds no fields or methods of its own to
 * ParamDesc.
 */
package jet.formula;

import java.util.Vector;

/**
 * A parameter description made on the client side from a client parameter.
 */
public class ClientParamDesc extends ParamDesc {

	public ClientParamDesc(String name, String type, String prompt, Vector limit, Vector values, String format,
			int operation, int defaultIndex, int beColumn, String dataSource, String column, Vector showValues,
			String binding, boolean distinct, boolean required, boolean multipleValue, boolean referedBy) {
		// Arguments pass by position, so this order must stay the same as the ParamDesc
		// constructor's parameter list.
		super(name, type, prompt, limit, values, format, operation, defaultIndex, beColumn, dataSource, column,
				showValues, binding, distinct, required, multipleValue, referedBy);
	}
}
