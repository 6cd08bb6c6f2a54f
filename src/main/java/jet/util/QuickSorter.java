package jet.util;

/**
 * Sorts a QuickSortableVector in place by quicksort, ascending or descending.
 */
public class QuickSorter {
	private QuickSortableVector vector;
	private boolean ascending;
	private boolean stopped;

	public QuickSorter(QuickSortableVector vector, boolean ascending) {
		this.vector = vector;
		this.ascending = ascending;
	}

	public void sort() {
		stopped = false;
		if (vector.size() > 1)
			sort(0, vector.size() - 1);
	}

	private int compare(int i, int j) {
		int c = vector.nodeAt(i).compareTo(vector.nodeAt(j));
		return ascending ? c : -c;
	}

	private void sort(int begin, int end) {
		while (begin < end && !stopped) {
			int mid = (begin + end) >>> 1;
			vector.swap(mid, end);
			int store = begin;
			for (int i = begin; i < end; i++) {
				if (compare(i, end) < 0) {
					if (i != store)
						vector.swap(i, store);
					store++;
				}
			}
			if (store != end)
				vector.swap(store, end);
			if (store - begin < end - store) {
				sort(begin, store - 1);
				begin = store + 1;
			} else {
				sort(store + 1, end);
				end = store - 1;
			}
		}
		if (!stopped && begin <= end && !vector.sortComplete(begin, end))
			stopped = true;
	}
}
