package jet.util;

/**
 * A list that QuickSorter sorts in place: it gives its items and swaps them.
 */
public interface QuickSortableVector {
	public int size();

	public QuickSortableNode nodeAt(int index);

	public void swap(int index1, int index2);

	/** Told when the items begin..end are in order; false stops the sort. */
	public boolean sortComplete(int begin, int end);
}
