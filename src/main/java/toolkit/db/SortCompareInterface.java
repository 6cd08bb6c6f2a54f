package toolkit.db;

/**
 * Orders the elements sorted by MiniSort.
 */
public interface SortCompareInterface {

	/** True when obj1 must come after obj2. */
	boolean isExchangeSortOrder(Object obj1, Object obj2);

	boolean isLargerOrEqual(Object obj1, Object obj2);

	boolean isLessOrEqual(Object obj1, Object obj2);
}
