/*
 * Growable Object array shared by the *_2 query classes, whose typed wrappers call the protected
 * add, insert and getInfo. Entries stay packed in infos[0..length). capacity is both the starting
 * size and the floor the array shrinks back to.
 */
package jet.api;

public class QueryInfo {
  Object[] infos;
  int length;
  final static int DEFAULTCAPACITY = 10;
  int capacity;

  protected QueryInfo() {
    this(DEFAULTCAPACITY);
  }

  protected QueryInfo(int capacity) {
    // A non-positive capacity falls back to 10.
    this.capacity = (capacity > 0) ? capacity : DEFAULTCAPACITY;
    this.infos = new Object[this.capacity];
  }

  protected void add(Object info) {
    insert(info, length);
  }

  protected boolean insert(Object info, int index) {
    if (index < 0 || index > length) {
      return false;
    }
    if (length == infos.length) {
      reallocateArray();
    }
    if (length > 0) {
      // Shifts index..length-1 one slot right; when index equals length the copy count is 0.
      System.arraycopy(infos, index, infos, index + 1, length - index);
    }
    infos[index] = info;
    length++;
    return true;
  }

  private void reallocateArray() {
    // Doubles the size: a full array of 10 becomes 20.
    Object[] newInfos = new Object[length + length];
    System.arraycopy(infos, 0, newInfos, 0, length);
    infos = newInfos;
  }

  public boolean remove(Object info) {
    return remove(indexOf(info));
  }

  public boolean remove(int index) {
    if (index < 0 || index >= length) {
      return false;
    }
    if (index != length - 1) {
      System.arraycopy(infos, index + 1, infos, index, length - index - 1);
    }
    length--;
	// shrink the array once it is exactly half used
	if( length == infos.length-length && length >= capacity ){
		// With capacity 10, an array of 40 shrinks to a full array of 20 when length drops to 20,
		// and the next insert doubles it again.
		Object[] newInfos = new Object[length];
    	System.arraycopy(infos, 0, newInfos, 0, length);
    	infos = newInfos;
	}
    return true;
  }

  public void removeAll() {
    if (length <= 0)
      return;
    // Only an array larger than capacity is replaced; otherwise the old slots stay and length
    // alone marks them unused.
    if( infos.length > capacity ){
    	infos = new Object[capacity];
	}
    length = 0;
  }

  public int indexOf(Object info) {
    for (int i = 0; i < length; i++) {
      // Uses equals, so JoinInfo entries match ignoring case.
      if (infos[i].equals(info)) {
        return i;
      }
    }
    return -1;
  }

  protected Object[] getInfos() {
    // Returns a copy sized to length, not the backing array.
    Object[] newInfos = new Object[length];
    System.arraycopy(infos, 0, newInfos, 0, length);
    return newInfos;
  }

  protected Object getInfo(int index) {
    if (index >= 0 && index < length) {
      return infos[index];
    } else {
      return null;
    }
  }
  
  public int getInfoNumber(){
  	return length;
  }
}
