/*
 * Memberless key type that AutoCacheKeyFactory.getAutoCacheKey returns for a query.
 */
package jet.dataservice.api.autocachekey;

public interface JAutoCacheKey {
}
