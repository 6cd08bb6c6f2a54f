/*
 * Typed front over QueryInfo for AndInfo items: adds, inserts and reads go to the shared growable
 * array and are cast on the way out.
 */
package jet.api;

public class QueryAndInfo_2 extends QueryInfo {
  public QueryAndInfo_2() {
  }

  public QueryAndInfo_2(int capacity) {
    super(capacity);
  }

  public void addAndInfo(AndInfo info) {
    super.add(info);
  }

  public boolean insertAndInfo(AndInfo info, int index) {
    return super.insert(info, index);
  }

  public AndInfo getAndInfo(int index) {
    return (AndInfo) getInfo(index);
  }

  /**
   * Copies the live entries into a new AndInfo array of the current count.
   */
  public AndInfo[] getAndInfos() {
    Object[] infos = getInfos();
    AndInfo[] ret = new AndInfo[infos.length];
    System.arraycopy(infos, 0, ret, 0, infos.length);
    return ret;
  }
}
