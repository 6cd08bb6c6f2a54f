package jet.parameter.runtime.valuelist;

import java.util.Vector;

import jet.formula.ParamDesc;

/**
 * Fetches the value list of a parameter, in the context it is given.
 */
public interface IValueListFetcher {

	void setValueListFetcherContext(IValueListFetcherContext context);

	/** The value list of the parameter: [0] the values (DbValue), [1] the values as shown. */
	Vector[] fetch(ParamDesc param) throws Exception;
}
