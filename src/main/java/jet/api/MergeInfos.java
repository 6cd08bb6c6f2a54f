/*
 * Keeps an ordered, growable list of MergeInfo entries and, beside it, nine hashtables keyed by
 * old name, one per type value. insert, remove and setInfo update both structures together, so
 * every entry's type must be 0 to 8. List lookups use identity, while each hashtable keeps only
 * the last entry put under a given old name.
 */
package jet.api;

import java.util.Hashtable;

public class MergeInfos {
  MergeInfo[] mInfo;
  int length;
  Hashtable[] info;
  MultiUserDesigner src, dest;
  String rpthandle, uID;
  Resources[] rsc;

  MergeInfos() {
    // One table per type value 0..8; MergeInfo.type indexes this array directly.
    info = new Hashtable[9];
    for (int i = 9; --i >= 0; ) {
      info[i] = new Hashtable();
    }
  }

  public MergeInfos(MultiUserDesigner src, MultiUserDesigner dest,
                    String rpthandle, String uID) {
    this();
    this.src = src;
    this.dest = dest;
    this.rpthandle = rpthandle;
    this.uID = uID;
  }

  public MergeInfos(MergeInfo[] mInfo) {
    this();
    this.mInfo = mInfo;
    // mInfo must be non-null. These entries are not put into the per-type tables; insert and
    // setInfo are the only methods that fill them.
    this.length = mInfo.length;
  }

  public void add(MergeInfo mIn) {
    insert(mIn, length);
  }

  public boolean insert(MergeInfo mIn, int index) {
    if (index < 0 || index > length) {
      return false;
    }
    if (mInfo == null) {
      mInfo = new MergeInfo[4];
    }
    if (mInfo.length == length) {
      // Doubles the size with a floor of 4: a full array of 4 becomes 8, then 16.
      MergeInfo[] temp = new MergeInfo[Math.max(4, length + length)];
      System.arraycopy(mInfo, 0, temp, 0, length);
      mInfo = temp;
    }
    // Shifts the entries from index onward one slot right to free index; appending skips the copy.
    if (index != length) {
      System.arraycopy(mInfo, index, mInfo, index + 1, length - index);
      mInfo[index] = mIn;
      length++;
    }
    else {
      mInfo[length++] = mIn;
    }
    info[mIn.type].put(mIn.oName, mIn);
    return true;
  }

  public MergeInfo remove(MergeInfo mIn) {
    // Found by identity, not equals; returns null when mIn is not in the list.
    return remove(indexOf(mIn)) ? mIn : null;
  }

  public boolean remove(int index) {
    if (index < 0 || index >= length) {
      return false;
    }
    MergeInfo mIn = mInfo[index];
    info[mIn.type].remove(mIn.oName);
    if (index < length - 1) {
      System.arraycopy(mInfo, index + 1, mInfo, index, length - index - 1);
    }
    length--;
    return true;
  }

  public boolean setInfo(MergeInfo mIn, int index) {
    if (index >= 0 && index < length) {
      info[mInfo[index].type].remove(mInfo[index].oName);
      mInfo[index] = mIn;
      info[mIn.type].put(mIn.oName, mIn);
      return true;
    }
    if (index == length) {
      // An index equal to length appends instead of replacing.
      add(mIn);
      return true;
    }
    return false;
  }

  public MergeInfo getInfo(int index) {
    if (index >= 0 && index < length) {
      return mInfo[index];
    }
    return null;
  }

  public int getLength() {
    return length;
  }

  public int indexOf(MergeInfo mIn) {
    for (int i = length; --i >= 0; ) {
      if (mIn == mInfo[i]) {
        return i;
      }
    }
    return -1;
  }

  public boolean hasConflict() {
    boolean ret = false;
    for (int i = length; --i >= 0; ) {
      // ORs every entry's flag, so the result is true if at least one entry conflicts.
      ret |= mInfo[i].conflict;
    }
    return ret;
  }

}
