package jet.util;

/**
 * A growable array of ints, used like a Vector of ints.
 */
public class IntVector implements Cloneable, java.io.Serializable {
	private static final long serialVersionUID = 1L;

	private int[] data;
	private int count;

	public IntVector() {
		this(10);
	}

	public IntVector(int initialCapacity) {
		data = new int[Math.max(initialCapacity, 0)];
	}

	private void ensure(int min) {
		if (min > data.length) {
			int[] n = new int[Math.max(min, data.length * 2 + 1)];
			System.arraycopy(data, 0, n, 0, count);
			data = n;
		}
	}

	public int size() {
		return count;
	}

	public boolean isEmpty() {
		return count == 0;
	}

	public int elementAt(int index) {
		if (index >= count || index < 0)
			throw new ArrayIndexOutOfBoundsException(index + " >= " + count);
		return data[index];
	}

	public int get(int index) {
		return elementAt(index);
	}

	public int firstElement() {
		return elementAt(0);
	}

	public int lastElement() {
		return elementAt(count - 1);
	}

	public void addElement(int value) {
		ensure(count + 1);
		data[count++] = value;
	}

	public void add(int value) {
		addElement(value);
	}

	public void insertElementAt(int value, int index) {
		if (index > count || index < 0)
			throw new ArrayIndexOutOfBoundsException(index + " > " + count);
		ensure(count + 1);
		System.arraycopy(data, index, data, index + 1, count - index);
		data[index] = value;
		count++;
	}

	public void setElementAt(int value, int index) {
		if (index >= count || index < 0)
			throw new ArrayIndexOutOfBoundsException(index + " >= " + count);
		data[index] = value;
	}

	public void removeElementAt(int index) {
		if (index >= count || index < 0)
			throw new ArrayIndexOutOfBoundsException(index + " >= " + count);
		System.arraycopy(data, index + 1, data, index, count - index - 1);
		count--;
	}

	/** Removes the first occurrence of value; true when there was one. */
	public boolean removeElement(int value) {
		int i = indexOf(value);
		if (i < 0)
			return false;
		removeElementAt(i);
		return true;
	}

	public void removeAllElements() {
		count = 0;
	}

	public int indexOf(int value) {
		for (int i = 0; i < count; i++)
			if (data[i] == value)
				return i;
		return -1;
	}

	public boolean contains(int value) {
		return indexOf(value) >= 0;
	}

	public void trimToSize() {
		if (data.length > count) {
			int[] n = new int[count];
			System.arraycopy(data, 0, n, 0, count);
			data = n;
		}
	}

	/** A copy of the elements, as an array of size() ints. */
	public int[] getAllElements() {
		int[] r = new int[count];
		System.arraycopy(data, 0, r, 0, count);
		return r;
	}

	public void copyInto(int[] array) {
		System.arraycopy(data, 0, array, 0, count);
	}

	public Object clone() {
		try {
			IntVector v = (IntVector) super.clone();
			v.data = getAllElements();
			return v;
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString());
		}
	}

	public String toString() {
		StringBuffer sb = new StringBuffer("[");
		for (int i = 0; i < count; i++)
			sb.append(i == 0 ? "" : ", ").append(data[i]);
		return sb.append(']').toString();
	}
}
