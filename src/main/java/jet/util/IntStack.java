package jet.util;

/**
 * A stack of ints.
 */
public class IntStack {
	private IntVector items = new IntVector();

	public void push(int value) {
		items.addElement(value);
	}

	/** Takes the top value off; the stack must not be empty. */
	public int pop() {
		int v = items.lastElement();
		items.removeElementAt(items.size() - 1);
		return v;
	}

	public boolean isEmpty() {
		return items.size() == 0;
	}
}
