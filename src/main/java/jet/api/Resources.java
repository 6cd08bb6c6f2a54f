package jet.api;

import java.util.Hashtable;

import jet.universe.JetUDBTreeNode;

/**
 * Ordered list of resources plus a name table keyed by the upper-cased resource name. Two
 * resources whose names differ only in case cannot both be inserted.
 */
class Resources {
  JetUDBTreeNode[] rscs = new JetUDBTreeNode[4]; // This array will record all resources data. 
  int length;  // The length of the 'Resources' array.
  Hashtable info = new Hashtable(); // This is an infomation table using the key as the resource name, and value as its data or
  // information. 
  
  /** 
   * 
   * Constructor of 'Resources'.
   *
   */
  public Resources() {
    length = 0;
    info = new Hashtable();
  }


  /**
   * Add a resource at the end of the resource array.
   *
   * @param rsc JetUDBTreeNode :The resource to be added.
   */
  public void add(JetUDBTreeNode rsc) {
    insert(rsc, length);
  }


  /**
   * Remove a resource from resource array.
   *
   * @param node JetUDBTreeNode :The resource to be removed.
   * @return JetUDBTreeNode: if remove successfully, it will return the resource itself, otherwise 'null' will be return.
   */
  public JetUDBTreeNode remove(JetUDBTreeNode node) {
    // Finds the node by identity. Returns the node when removed and null when it was not present.
    return remove(indexOf(node)) ? node : null;
  }


  /**
   * Remove a resource by the given index.
   *
   * @param index int :the  given index .
   */
  public boolean remove(int index) {
    if (index < 0 || index >= length) return false;
    JetUDBTreeNode rsc = rscs[index];
    // The name entry is dropped before the shift, so the same name can be inserted again
    // afterwards.
    info.remove(rsc.getResourceName().toUpperCase());
    if (index < length - 1) System.arraycopy(rscs, index + 1, rscs, index, length - index - 1);
    length --;
    return true;
  }


  /**
   * Insert a resource at the given index.
   *
   * @param rsc JetUDBTreeNode :the resource to be inserted.
   * @param index int :the given index.
   */
  public boolean insert(JetUDBTreeNode rsc, int index) {
    // A name already in the table, compared ignoring case, is rejected before the index is
    // checked. index == length appends.
    if (info.get(rsc.getResourceName().toUpperCase()) != null || index < 0 || index > length) return false;
    if (rscs == null) rscs = new JetUDBTreeNode[4];
    if (rscs.length == length) {
      // Doubles capacity, 4 to 8 to 16. An empty backing array restarts at 4.
      JetUDBTreeNode[] temp = new JetUDBTreeNode[(length == 0 ? 4 : length + length)];
      System.arraycopy(rscs, 0, temp, 0, length);
      rscs = temp;
    }
    if (index != length) {
      System.arraycopy(rscs, index, rscs, index + 1, length - index);
      rscs[index] = rsc;
      length++;
    } else rscs[length++] = rsc;
    info .put(rsc.getResourceName().toUpperCase(), rsc);
    return true;
  }


  /**
   * Set the resource at the index.
   *
   * @param rsc JetUDBTreeNode :the resource to be set.
   * @param index int :The given index at which Tthe resource will be set.
   */
  public boolean set (JetUDBTreeNode rsc, int index) {
    // An in-range index replaces in place unless another entry holds the name, index == length
    // appends through add, and anything else returns false.
    if (index >= 0 && index < length) {
      Object holder = info.get(rsc.getResourceName().toUpperCase());
      if (holder != null && holder != rscs[index]) return false;
      info.remove(rscs[index].getResourceName().toUpperCase());
      rscs[index] = rsc;
      info .put(rsc.getResourceName().toUpperCase(), rsc);
      return true;
    } else if (index == length) {
      add(rsc);
      return true;
    }
    return false;
  }


  /**
   * Get the resource at the given index.
   *
   * @param index int :the given index.
   * @return JetUDBTreeNode :return the resource if the index is smaller than the length of resource array and larger or equal to 0, otherwisw 'null' will be returned.
   */
  public JetUDBTreeNode get (int index) {
    if (index >= 0 && index < length) return rscs[index];
    return null;
  }


  /**
   * Get the length of the resource array.
   *
   * @return int :length of the resource array.
   */
  public int getLength() {
    return length;
  }


  /**
   * Get the index of the given resource in the resource array.
   *
   * @param node JetUDBTreeNode :the resource whose index will be returned.
   * @return int :if there is no desired resource 'node', it will return '-1', otherwise the desired index will be returned.
   */
  public int indexOf(JetUDBTreeNode node) {
    // Identity match, scanning from the end.
    for (int i = length; --i >= 0;) {
      if (node == rscs[i]) return i;
    }
    return -1;
  }
  /**
   * Drops all entries and resets capacity to 4.
   */
  public void clear() {
    rscs = new JetUDBTreeNode[4];
    length = 0;
    info.clear();
  }

}
