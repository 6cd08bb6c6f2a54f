package jet.util;

/**
 * Tells whether two query keys stand for the same query.
 */
public interface QueryKeyInfoComparator {
	public boolean isEquals(QueryKeyInfo key1, QueryKeyInfo key2);
}
