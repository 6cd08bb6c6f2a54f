/*
 * Pairs a sort key name with an order code, meant to be one of ASCENDING, DESCENDING or NOTSORTED;
 * the setters store any int as given without checking it against these constants.
 */
package jet.api;

public class SortInfo {
	
  public static final int ASCENDING  = 0;
  public static final int DESCENDING = 1;
  public static final int NOTSORTED  = 3;
  
  private String sortBy;
  private int    sortOrder;
   
  public SortInfo (String sortBy, int sortOrder) {
    this.sortBy    = sortBy;
    this.sortOrder = sortOrder;
  }
   
  public String getSortBy () {
    return this.sortBy;
  }
   
  public int getSortOrder () {
    return this.sortOrder;
  }
   
  public void setSortBy (String sortName) {
    this.sortBy = sortName;
  }
   
  public void setSortOrder (int sortOrder) {
    this.sortOrder = sortOrder;
  }
  public String toString() {
    return ", SortInfo[(" + sortBy + ',' + sortOrder + ")]";
  }
}
