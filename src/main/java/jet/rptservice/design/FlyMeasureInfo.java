/*
 * Describes a measure built on another resource: the based resource, its display name and the
 * function to apply, all fixed at construction.
 */
package jet.rptservice.design;

public class FlyMeasureInfo {
    private String basedResource;
    private String displayName;
    private String function;
    private DisplayName nameInfo;

 public FlyMeasureInfo( String basedResource, String displayName, String function ) {
   this.basedResource = basedResource;
   this.displayName = displayName;
   this.function = function;
 }

 public String getBasedResource() {
   return this.basedResource;
 }

 public String getDisplayName() {
   return this.displayName;
 }

 public String getFunction() {
   return this.function;
 }
 
 /**
  * Null until setFlyMeasureNameInfomation attaches a DisplayName; calling the setter again
  * replaces it.
  */
 public DisplayName getFlyMeasureNameInfomation() {
     return nameInfo;
 }
 
 public void setFlyMeasureNameInfomation( DisplayName flyMeasureNameInfo ) {
     nameInfo = flyMeasureNameInfo;
 }
}
