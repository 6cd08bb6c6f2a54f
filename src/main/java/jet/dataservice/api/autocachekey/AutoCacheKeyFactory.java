/*
 * Stateless static factory that maps a raw data query to a JAutoCacheKey.
 */
package jet.dataservice.api.autocachekey;

import jet.dataengine.api.query.JRawDataQuery;

public class AutoCacheKeyFactory {

	public static JAutoCacheKey getAutoCacheKey(JRawDataQuery jRawDataQuery) {
		throw new UnsupportedOperationException("not written yet");
	}
}
