/*
 * Describes one item in a merge: its old and new name, a type index, an integer flag, and conflict
 * and locked markers. MergeInfos keeps these in order and also indexes them by type and old name.
 */
package jet.api;

public class MergeInfo {
  public static final int RENAME = 0;
  public static final int REPLACE = 1;
  public static final int SKIP = 2;
  int type, flag;
  String oName, nName;
  boolean conflict, locked;
  public MergeInfo(String oName, String nName, int type, int flag, boolean conflict, boolean locked) {
    this.oName = oName;
    this.nName = nName;
    this.type = type;
    this.flag = flag;
    this.conflict = conflict;
    this.locked = locked;
  }

  public String getOldName() {
    return oName;
  }

  public String getNewName() {
    return nName;
  }

  public void setNewName(String name) {
    nName = name;
  }

  public int getFlag() {
    return flag;
  }

  public void setFlag(int flag) {
    this.flag = flag;
  }

  public int getType() {
    return type;
  }

  /**
   * type indexes MergeResourceTool.CLASSTYPE directly, so it must lie inside that array's bounds.
   */
  public String getTypeName() {
    return MergeResourceTool.CLASSTYPE[type];
  }

  public boolean getConflict() {
    return conflict;
  }

  public void setConflict(boolean conflict) {
    this.conflict = conflict;
  }

  public void setLocked(boolean locked) {
    this.locked = locked;
  }

  public boolean getLocked() {
    return this.locked;
  }

  /**
   * The locked marker is not part of this text.
   */
  public String toString() {
    String sRet = "MergeInfo[(" + oName + ',' + nName + ',' + type + ',' + flag + ',' + conflict + ')' + "]\n";

    return sRet;
  }

}
