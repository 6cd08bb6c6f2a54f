package jet.util;

/**
 * A chain of ints used in least-recently-used order: the newest at the front, the oldest taken
 * from the back.
 */
public class intChain {
	private IntVector items;

	public intChain(int capacity) {
		items = new IntVector(capacity);
	}

	public void insertElementAt(int value, int index) {
		items.insertElementAt(value, index);
	}

	/** Takes the last value off; the chain must not be empty. */
	public int removeLastElement() {
		int v = items.lastElement();
		items.removeElementAt(items.size() - 1);
		return v;
	}
}
