/*
 * Measure keeps an ordered list of DetailInformation children in one Vector and holds an
 * aggregation-function string as a JetString property. Children enter through addInfo, which
 * rejects case-insensitive clashes of name or display name, or through add, which does no checks.
 * Lookups and removals scan the Vector and compare names case-insensitively. copy builds a new
 * Measure from copied properties and children. Static tables map each property name to an index
 * and list the properties in one display group.
 */
package jet.universe.businesslogic.impl;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.controls.JetString;
import jet.universe.businesslogic.BLDupleNameException;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.DetailInformation;
import jet.universe.businesslogic.MeasureInfo;
import jet.util.HashVector;

/**
 * A Measure is a BLNode Composite, each Measure instance may contain zero to many 
 * DetailInformation instances.
 */
public class Measure extends DataElement implements MeasureInfo, JetContainable{
   
   /**
    * Registered under "AggregationFunction", the same key that nameIdx and grpDesc use;
    * setAggFunction and getAggFunction read and write through it.
    */
   JetString theFunction;
   
   /**
    * Single store for the children, shared by the BLNode methods and the JetContainable methods;
    * getChildren hands out this live Vector.
    */
   Vector theDetailInformation = new Vector();
   
   /**
    * Constructs a Measure instance.
    */
   public Measure(){
      super();
      super.setElementType(5);
      this.theFunction = new JetString(this, "AggregationFunction");
   }
   
   /**
    * Gets all the DetailInformation instances in this Measure.
    */
   public DetailInformation[] getInformations() {

      BLNode[] children = getBLChildren();
      int retLength = children.length;
      DetailInformation[] ret = new DetailInformation[retLength];
      
      for (int i = 0; i < retLength; i++){
         // Every element must be a DetailInformation, or this cast throws ClassCastException;
         // children added through add(JetObject) are not type-checked.
         ret[i] = (DetailInformation)children[i];
      }
      
      return ret;
   }
   
   /**
    * Creates and returns a copy of this Measure.
    */
   public MeasureInfo copy() {
      
      Measure ret = new Measure();
      // Properties are copied first, so the new Measure has its name and function before any
      // children are attached.
      copyProperties(ret, this);
      
      DetailInformation[] detailInfo = getInformations();
      for (int i = 0; i < detailInfo.length; i++){
         
         // Each child is replaced by its copy() result before adding, and ret's parent link is set
         // by addInfo; a BLDupleNameException only prints a stack trace and skips that child, so
         // the copy may have fewer children.
         DetailInformation info = detailInfo[i].copy();           
         try{
            ret.addInfo(info);
         }
         catch (BLDupleNameException e){
            e.printStackTrace();
         }
      }
      
      return ret;
      
   }

   /**
    * Adds an DetailInformation instance to this Measure.
    * @param info the specified DetailInformation.
    */
   public DetailInformation addInfo(DetailInformation info) throws BLDupleNameException {
      
      //check duplicate names in Measure scope
      if (isUsedName(info.getName()))
         throw new BLDupleNameException(info.getName());
      
      // Names are checked before display names, so the exception carries whichever clashes first;
      // for example "Sales" is rejected if a child already has display name "sales".
      if (isUsedDisplayName(info.getDisplayName()))
          throw new BLDupleNameException(info.getDisplayName());
      
      theDetailInformation.add(info);
      // The parent link is set only after the child is stored, so a rejected child is never linked
      // to this Measure.
      info.setBLParent(this);
      
      return info;

   }

   /**
    * Removes the DetailInformation identified by the given name from this Measure.
    * @param name the name of the Detail information.
    * @return <code>DetailInformation</code>.
    */
   public DetailInformation removeInfoByName(String name) {

      // The lookup is case-insensitive and takes the first match; when nothing matches, null is
      // returned and nothing changes.
      DetailInformation ret = (DetailInformation) getChildByName(name);
      
      if (ret != null) {
         // The parent is cleared as well as the list entry, so the removed child no longer points
         // back here.
         ret.setBLParent(null);
         theDetailInformation.remove(ret);
      }
      
      return ret;
   }

   /**
    * Gets the DetailInformation instance by its name from the children of this Measure.
    * @param name the name of the DetailInformation instance.
    * @return <code>DetailInformation</code>.
    */
   public DetailInformation getInfoByName(String name) {

      DetailInformation ret = (DetailInformation) getChildByName(name);
      
      return ret;

   }

   /**
    * @see jet.universe.businesslogic.BLNode#getBLChildren()
    */
   public BLNode[] getBLChildren() {
      
      int length = theDetailInformation.size();

      Enumeration enu = theDetailInformation.elements();
      // The array is a snapshot of the Vector, so later adds or removes don't change an array
      // already handed out.
      BLNode[] ret = new BLNode[length];

      int i = 0;
      while (enu.hasMoreElements()) {
         ret[i] = (BLNode) enu.nextElement();
         i++;
      }

      return ret;
   }

   /**
    * @see jet.universe.businesslogic.BLNode#isUsedName(java.lang.String)
    */
   public boolean isUsedName(String name) {
      boolean ret = false;

      if (getChildByName(name) != null)
         ret = true;

      return ret;
   }

   /**
    * @see jet.universe.businesslogic.BLNode#getChildByName(java.lang.String)
    */
   public BLNode getChildByName(String name) {
      BLNode ret = null;

      Iterator iter = theDetailInformation.iterator();
      BLNode node;
      while (iter.hasNext()) {
         node = (BLNode) iter.next();
         // equalsIgnoreCase returns false for a null argument, so a null name finds nothing and
         // the method returns null.
         if (node.getName().equalsIgnoreCase(name)) {
            ret = node;
            break;
         }
      }
      return ret;
   }
   
   /**
    * @see jet.universe.businesslogic.BLNode#getChildByDisplayName(java.lang.String)
    */
   public BLNode getChildByDisplayName(String name) {
       BLNode ret = null;
       Iterator iter = theDetailInformation.iterator();
       BLNode node;
       while (iter.hasNext()) {
          node = (BLNode) iter.next();
          if (node.getDisplayName().equalsIgnoreCase(name)) {
             ret = node;
             break;
          }
       }

       return ret;
    }

   /**
    * Detaches and removes all children of this Measure.
    * @return the removed children.
    */
   public BLNode[] removeChildren() {

      BLNode[] ret = getBLChildren();

      // Each child is detached before the list is cleared; clear() below empties the list without
      // touching parent links.
      for (int i = 0; i < ret.length; i++)
         ret[i].setBLParent(null);

      theDetailInformation.clear();

      return ret;
   }

   public BLNode removeChildByName(String name) {
      BLNode ret = removeInfoByName(name);

      return ret;
   }

   /**
    * @see jet.controls.JetContainable#add(jet.controls.JetObject)
    */
   public JetObject add(JetObject child) {
      // Unlike addInfo, no duplicate-name check is made and the parent is set through setParent
      // rather than setBLParent.
      child.setParent(this);
      theDetailInformation.add(child);
      return child;
   }

   /**
    * @see jet.controls.JetContainable#remove(jet.controls.JetObject)
    */
   public JetObject remove(JetObject child) {

      DetailInfo ret = null;
      // Only DetailInfo children are removed, and by name through removeInfoByName; any other
      // JetObject gives null and stays in the list.
      if (child instanceof DetailInfo) {
         ret = (DetailInfo) child;
         ret = (DetailInfo) removeInfoByName(ret.getName());
      }
      return ret;
   }
   /**
    * @see jet.controls.JetObject#broadcast(jet.controls.JetObject, int)
    */
   public void broadcast(JetObject sender, int iMessage) {}

   /**
    * @see jet.controls.JetContainable#getChildren()
    */
   public Vector getChildren() {
      return this.theDetailInformation;
   }

   /**
    * @see jet.controls.JetContainable#clear()
    */
   public void clear() {
      theDetailInformation.clear();
   }

   public boolean isSimilar(BLNode node) {
      // The superclass comparison runs first, and the cast of node to MeasureInfo is reached only
      // when it passes.
      if (!super.isSimilar(node)) return false;
      
      MeasureInfo meas = (MeasureInfo)node;
      
      DetailInformation[] deinfos1 = this.getInformations();
      DetailInformation[] deinfos2 = meas.getInformations();
      
      // After the inherited checks pass, the two measures are also compared on their child arrays.
      return BLNodeImpl.isSimilar(deinfos1, deinfos2);
   }

   public void setAggFunction(String function) {
      this.theFunction.set(function);
   }

   public String getAggFunction() {
      String ret = this.theFunction.get();
      return ret;
   }
   
   public String getInstancePrefix() {
      return "Measure";
   }
   
   public boolean isUsedDisplayName(String displayName) {
       
       boolean ret = false;
       Iterator iter = theDetailInformation.iterator();
       BLNode node;
       while (iter.hasNext()) {
          node = (BLNode) iter.next();
          if (node.getDisplayName().equalsIgnoreCase(displayName)) {
             ret = true;
             break;
          }
       }

       return ret;
    }
   
   /**
    * Shared by all instances; maps each of the seven property names to an index from 0 to 6.
    */
   private final static HashMap nameIdx = new HashMap(7);
   static {
   	nameIdx.put("name",new Integer(0));
   	nameIdx.put("AggregationFunction",new Integer(1));
   	nameIdx.put("BLElementType",new Integer(2));
   	nameIdx.put("Description",new Integer(3));
   	nameIdx.put("DisplayName",new Integer(4));
   	nameIdx.put("Prompt",new Integer(5));
   	nameIdx.put("RefMappingName",new Integer(6));
   }
   
   public HashMap getIndecialMap() {
   	return nameIdx;
   }
   
   private final static HashVector grpDesc;
   static{
   	// One group, "General", lists the same seven properties; DisplayName comes last here, unlike
   	// its index 4 in nameIdx.
   	grpDesc = new HashVector(1);
   	
   	String grpName = null;
   	Vector grpItems = null;
   	
   	grpName = "General";
   	grpItems = new Vector(7);
   	grpItems.add("name");
   	grpItems.add("AggregationFunction");
   	grpItems.add("BLElementType");
   	grpItems.add("Description");
   	grpItems.add("Prompt");
   	grpItems.add("RefMappingName");
   	grpItems.add("DisplayName");
   	grpDesc.put(grpName,grpItems);
   }

   public HashVector getPropGrpsDesc() {
   	return grpDesc;
   }
   
   public String getRecommendedDisplayName(String displayName){
       String ret = displayName;
       String[] reserveWords = { ".", "\t", "\n" };
       
       // Null or empty input is returned unchanged, with no replacement or suffix.
       if (ret == null || ret.equals(""))
           return ret;       
           
       for (int i = 0; i < reserveWords.length; i++) {
           ret = ret.replace(reserveWords[i], "_");            
       }
           
       String validDisName = ret;
       int j = 1;
       // The counter is appended to the cleaned base each time, not to the last try; for example
       // "Sales.Total" becomes "Sales_Total", then "Sales_Total1", "Sales_Total2" and so on until
       // no child uses it.
       while (isUsedDisplayName(validDisName)) {
           validDisName = ret + (j++); 
       } 
       
       return validDisName;
   }
}
