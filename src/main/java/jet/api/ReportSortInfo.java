/*
 * Holds an ordered list of sort keys with a top-N flag and count, kept in a growable array where
 * length counts the used slots and the array's capacity may be larger. Keys are added, inserted,
 * removed, found and moved one step through index-based methods, and getSortInfo returns a trimmed
 * copy of only the used slots. Lookups by name compare getSortBy ignoring case and scan from the
 * end, so with duplicate names the highest index wins.
 */
package jet.api;

public class ReportSortInfo {
  boolean needTopN;
  int topN;
  int length;
  
  /**
   * Only the first length entries are read by any method; slots past length are spare capacity.
   */
  SortInfo[] sortInfo;
  
  public ReportSortInfo(boolean needTopN, int topN) {
    this.needTopN = needTopN;
    this.topN = topN;
  }
  public ReportSortInfo(boolean needTopN, int topN, SortInfo[] sortInfo) {
    this.needTopN = needTopN;
    this.topN = topN;
    setSortInfo(sortInfo);
  }
  
  public boolean getNeedTopN(){
    return needTopN;
  }
  
  public int getTopN(){
    return this.topN;
  }
  
  public void setTopN(int topN){
    this.topN = topN;
  }
  
  public void setNeedTopN(boolean needTopN){
    // nothing to do
  }
  
  public void setSortInfo(SortInfo[] sinfo) {
    // Null and empty input both leave sortInfo null with length 0, and insertSortInfo later
    // replaces that with a fresh array of four.
    if(sinfo == null || sinfo.length == 0){
      sortInfo = null;
      length = 0;
    }else{
      sortInfo = sinfo;
      length = sinfo.length;
    }
  }
  
  public void addSortInfo(SortInfo info){
    this.insertSortInfo(info, length);
  }
  
  /**
   * Index may equal length to append; anything outside 0..length returns false with no change.
   */
  public boolean insertSortInfo(SortInfo sinfo, int index) {
    if (index < 0 || index > length) return false;
    if(sortInfo == null) sortInfo = new SortInfo[4];
    // A full array doubles its capacity, e.g. 4 used of 4 grows to 8, before entries from index
    // onward shift right by one slot.
    if (sortInfo.length == length) {
      SortInfo[] temp = new SortInfo[length + length];
      System.arraycopy(sortInfo, 0, temp, 0, length);
      sortInfo = temp;
    }
    if(index == length){
      sortInfo[length ++] = sinfo;
    }else{
      System.arraycopy(sortInfo, index, sortInfo, index + 1, length - index);
      sortInfo[index] = sinfo;
      length ++;
    }
    return true;
  }
  
  public void removeSortInfo(SortInfo info) {
    removeSortInfo(indexOfSortInfo(info));
  }
 
  public void removeSortInfo(String sortBy){
    removeSortInfo(indexOfSortInfo( sortBy));
  }
  
  public void removeSortInfo(int index) {
    if (index < 0 || index >= length) return ;
    if (index < length - 1) System.arraycopy(sortInfo, index + 1, sortInfo, index, length - index - 1);
    length --;
    // Shrinks to length + 1 slots once fewer than half are used, e.g. removing one of 4 entries in
    // an 8-slot array leaves 3 < 4, so the capacity becomes 4.
    if (length < sortInfo.length / 2) {
      SortInfo[] temp = new SortInfo[length + 1];
      System.arraycopy(sortInfo, 0, temp, 0, length);
      sortInfo = temp;
    }
  }
  
  public int indexOfSortInfo(String sortBy) {
    // Scanning down from length - 1 returns the highest matching index, or -1 when length is 0.
    for (int i = length; --i >= 0;) {
      if (sortBy.equalsIgnoreCase(sortInfo[i].getSortBy())) return i;
    }
    return -1;
  }
  
  public int indexOfSortInfo(SortInfo info) {
    for (int i = length; --i >= 0;) {
      if (info == sortInfo[i]) return i;
    }
    return -1;
  }
  
  public void upSortInfo(int index) {
    if (index > 0 && index < this.length) {
      SortInfo info = sortInfo[index];
      sortInfo[index] = sortInfo[index - 1];
      sortInfo[index - 1] = info;
    }
  }
 
  public void downSortInfo(int index) {
    if (index >= 0 && index < this.length - 1) {
      SortInfo info = sortInfo[index];
      sortInfo[index] = sortInfo[index + 1];
      sortInfo[index + 1] = info;
    }
  }
 
  public boolean isSortIn (String sortBy) {
    for (int i = length; --i >= 0;) {
      if (sortBy.equalsIgnoreCase(sortInfo[i].getSortBy())) return true;
    }
    return false;
  }
  
  /**
   * The result is a new array sized to length, so callers never see spare slots; an empty list
   * gives a zero-length array.
   */
  public SortInfo[] getSortInfo (){
    SortInfo[] ret = new SortInfo[length];
    if(length > 0) System.arraycopy(sortInfo, 0, ret, 0, length);
    return ret;
  }
}
