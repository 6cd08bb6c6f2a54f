/*
 * Collects the conditions of a special group, along with whether an "other" group is included and
 * the name it gets. The live entries are the first length elements of info, and toString joins
 * each entry's text with the two settings.
 */
package jet.api;

public class SpecGroupInfo {
  
  boolean includeOther;
  String othersName;
  
  SpecifieldDes[] info;
  int length;
  
  public SpecGroupInfo(SpecifieldDes specifieldDes, boolean includeOther, String othersName) {
    this.includeOther = includeOther;
    this.othersName = othersName;
    // length starts at 0, so the pre-increment both sizes the array to one slot and records one
    // entry.
    info = new SpecifieldDes[++length];
    info[0] = specifieldDes;
  }
 
  public SpecGroupInfo(SpecifieldDes[] specifieldDes, boolean includeOther, String othersName) {
    this.includeOther = includeOther;
    this.othersName = othersName;
    info = specifieldDes;
    length = specifieldDes == null ? 0 : specifieldDes.length;
  }
  
  public boolean getIncludeOther(){
    return this.includeOther;
  }
  
  public void setIncludeOther(boolean includeOther){
    this.includeOther = includeOther;
  }
  
  public String getOthersName(){
    return this.othersName;
  }
  
  public void setOthersName(String othersName){
    this.othersName = othersName;
  }
  
  /**
   * Returns the internal array itself rather than a copy, so changes to it affect this object.
   */
  public SpecifieldDes[] getSpecifieldDes(){
    return this.info;
  }
  
  public void setSpecifieldDes(SpecifieldDes[] info ){
    this.info = info;
    this.length = info == null ? 0 : info.length;
  }
  
  public void add(SpecifieldDes specifieldDes){
    // Each add copies into a new array exactly one slot larger. info must be non-null here, since
    // arraycopy is called on it even when length is 0.
    SpecifieldDes[] temp = new SpecifieldDes[length + 1];
    System.arraycopy(info, 0, temp, 0, length);
    temp[length ++] = specifieldDes;
    info = temp;  
  }
  
  public String toString() {
    String sRet = ", SpecGroupInfo[";
    for(int i = 0; i < length; i++){
      sRet += info[i].toString();
    }
    
    sRet += ", IncludeOther:" + includeOther + ", OthersName:" + othersName;
    
    return sRet +"]\n";
  }
  
}
