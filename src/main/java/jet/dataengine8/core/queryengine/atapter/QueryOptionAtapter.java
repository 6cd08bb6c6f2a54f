package jet.dataengine8.core.queryengine.atapter;

import jet.dataengine.api.DSException;
import jet.dataengine.api.query.RawDataQueryOption;

public class QueryOptionAtapter {

	/** The engine's option of a raw data query's option. */
	public static QueryOption getOption(Object o) throws DSException {
		RawDataQueryOption option = (RawDataQueryOption) o;
		return new QueryOption(option.getMaxRecords(), option.isDistinct(), option.isFastPass(), option.isNoRecord());
	}
}
