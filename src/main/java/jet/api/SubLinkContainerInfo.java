/*
 * Pairs a component name with its list of SubLinkInfo entries; the list reference is stored and
 * handed back unchanged, and both getters are package-private.
 */
package jet.api;

import java.util.List;

public class SubLinkContainerInfo {
  private String componentName;
  private List<SubLinkInfo> sublinkInfos; 
  
  public SubLinkContainerInfo(String componentName, List<SubLinkInfo> sublinkInfos) {
    this.componentName = componentName;
    this.sublinkInfos = sublinkInfos; 
  }
  
  List<SubLinkInfo> getSubLinks() {
    return this.sublinkInfos;
  }
  
  String getComponentName() {
    return this.componentName;
  }
}
