/*
 * Typed front over QueryInfo for QBEInfo items, kept in insertion order, with growth and shrinking
 * handled in QueryInfo.
 */
package jet.api;

public class QueryQBEInfo_2 extends QueryInfo {
  public QueryQBEInfo_2() {
  }

  public QueryQBEInfo_2(int capacity) {
    super(capacity);
  }
  
  public void addQBEInfo(QBEInfo info){
    super.add(info);
  }
  
  public boolean insertQBEInfo(QBEInfo info, int index){
    return super.insert(info,index);
  }
  
  public QBEInfo getQBEInfo( int index){
    return (QBEInfo) getInfo(index);
  }
  
  /**
   * Returns a new QBEInfo array sized to the current count.
   */
  public QBEInfo[] getQBEInfos(){
    Object[] infos = super.getInfos();
    QBEInfo[] ret = new QBEInfo[infos.length];
    System.arraycopy(infos, 0, ret, 0, infos.length);
    return ret;
  }
  
}
