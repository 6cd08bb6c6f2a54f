package jet.parameter.runtime.valuelist;

/**
 * Fetches the value list of a parameter, in the context it is given.
 */
public interface IValueListFetcher {

	void setValueListFetcherContext(IValueListFetcherContext context);
}
