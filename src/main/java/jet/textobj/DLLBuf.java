package jet.textobj;

/**
 * A node of the rich-text trees: its children form a doubly linked list, from head to tail.
 */
public class DLLBuf {

	protected DLLBuf parent;
	protected DLLBuf head;
	protected DLLBuf tail;
	protected DLLBuf prev;
	protected DLLBuf next;

	/** The first child, or null. */
	public DLLBuf getHead() {
		return head;
	}

	/** The next sibling, or null. */
	public DLLBuf getNext() {
		return next;
	}

	/** The child at index, or null past the end. */
	public Object objAt(int index) {
		DLLBuf b = head;
		for (int i = 0; b != null && i < index; i++)
			b = b.next;
		return b;
	}
}
