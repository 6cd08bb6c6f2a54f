/*
 * Pairs a component name with its list of SubReturnValueInfo entries; the list reference is stored
 * and returned unchanged, and both getters are package-private.
 */
package jet.api;

import java.util.List;

public class SubReturnValueContainerinfo {
  private String componentName;
  private List<SubReturnValueInfo> subReturnInfos; 
  
  public SubReturnValueContainerinfo(String componentName, List<SubReturnValueInfo> subReturnInfos) {
    this.componentName = componentName;
    this.subReturnInfos = subReturnInfos; 
  }
  
  List<SubReturnValueInfo> getSubReturnInfos() {
    return this.subReturnInfos;
  }
  
  String getComponentName() {
    return this.componentName;
  }
}
