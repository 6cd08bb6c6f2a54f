package jet.util;

/**
 * An item that QuickSorter orders: comparable with the other items.
 */
public interface QuickSortableNode extends Comparable {
}
