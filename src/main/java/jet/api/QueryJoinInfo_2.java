/*
 * Typed front over QueryInfo for JoinInfo items; finding and removing by object go through
 * JoinInfo.equals and ignore case in table, column and operator names.
 */
package jet.api;

public class QueryJoinInfo_2 extends QueryInfo{
  public QueryJoinInfo_2() {
  }

  public QueryJoinInfo_2(int capacity) {
    super(capacity);
  }

  public void addJoinInfo(JoinInfo info){
    super.add(info);  
  }
  
  public boolean insertJoinInfo(JoinInfo info, int index){
    return super.insert(info, index);
  }
  
  public JoinInfo getJoinInfo(int index){
    return (JoinInfo) getInfo(index);
  }
  
  /**
   * Copies the live entries into a new JoinInfo array.
   */
  public JoinInfo[] getJoinInfos(){
    Object[] infos = super.getInfos();
    JoinInfo[] ret = new JoinInfo[infos.length];
    System.arraycopy(infos, 0, ret, 0, infos.length);
    return ret;
  }
}
