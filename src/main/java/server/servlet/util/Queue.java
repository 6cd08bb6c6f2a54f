package server.servlet.util;

/**
 * A first-in first-out queue of a fixed capacity. It is not synchronized: callers lock it.
 */
public class Queue {

	private final Object[] items;
	private int head = 0;
	private int size = 0;

	public Queue(int capacity) {
		items = new Object[capacity > 0 ? capacity : 1];
	}

	/**
	 * Adds an object at the end of the queue.
	 */
	public void add(Object o) throws QueueFullException {
		if (size == items.length)
			throw new QueueFullException();
		items[(head + size) % items.length] = o;
		size++;
	}

	/**
	 * Takes the object at the head of the queue.
	 */
	public Object remove() throws QueueEmptyException {
		if (size == 0)
			throw new QueueEmptyException();
		Object o = items[head];
		items[head] = null;
		head = (head + 1) % items.length;
		size--;
		return o;
	}

	public boolean empty() {
		return size == 0;
	}
}
