/*
 * Builds one undoable edit that sets a single named property to one string value on many report
 * objects at once. The constructor keeps only the objects that have that property. build then
 * splits them into area and area-text objects and all other objects, and adds one
 * MultiObjsPropertyAction for each group that has members. For the area group, the edit may also
 * change UseDefault and flag each property that UseDefault controls, using the VALUE_ constants as
 * marks. The lists of controlled properties are cached in static fields that all instances share.
 */
package jet.reportLogic.builder;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import jet.report.JetRptArea;
import jet.report.JetRptAreaDBText;
import jet.report.JetRptAreaText;
import jet.report.JetRptObject;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.MultiObjsPropertyAction;
import jet.util.HashVector;

public class MultiObjsEditPropertyActionBuilder extends EditingActionBuilder{
  
  /** value changed by other properties */
    public static final int VALUE_CHGBYOTHER = 0;
  
  /** value changed by formate string */
    public static final int VALUE_CHGBYFMTT = 1;
  
  /** value changed by binding */
    public static final int VALUE_CHGBYBL = 2;
  
  /** simplely value change */
    public static final int VALUE_NORMAL = -1;
    
    /**
     * Passed unchanged to every action prepared here. dEdObjs holds only objects whose
     * nameToProperty(dEdPropName) returned non-null.
     */
    private JetRptObject ancestor = null;
    private List dEdObjs = new Vector();
    private String dEdPropName;
    private String dEdPropVal;
    /**
     * One of the VALUE_ constants. It becomes the mark for dEdPropName and decides whether the
     * UseDefault handling runs.
     */
    private int dEdValType;
  
  protected MultiObjsEditPropertyActionBuilder(){
    
  }
  
  /**
   * Filters editObjs in order and drops any object without the property, so dEdObjs can end up
   * empty; build handles that case.
   */
  private MultiObjsEditPropertyActionBuilder(JetRptObject ancestor, List editObjs, String propName){
    this.ancestor = ancestor;
    for(int i=0; i<editObjs.size(); i++){
      JetRptObject obj = (JetRptObject)editObjs.get(i);
      if(obj.nameToProperty(propName)!=null)
        dEdObjs.add(obj);
    }
    dEdPropName = propName;
  }
  
  public MultiObjsEditPropertyActionBuilder(JetRptObject ancestor, List editObjs, String propName, String strVal, int valType){
    this(ancestor, editObjs, propName);
    dEdPropVal = strVal;
    dEdValType = valType;
  }
  
   public Action build(){
        List mapSpItems = new Vector(), otherObj = new Vector();
        
        for(Iterator it = dEdObjs.listIterator(); it.hasNext(); ){
            JetRptObject obj = (JetRptObject)it.next();
            if(obj instanceof JetRptArea || obj instanceof JetRptAreaText ||obj instanceof JetRptAreaDBText)
                mapSpItems.add(obj);
            else
                otherObj.add(obj);
        }
        // Only a plain change or a change caused by other properties may trigger the UseDefault
        // handling. With VALUE_CHGBYFMTT (1) or VALUE_CHGBYBL (2), canDoSpecial is false and only
        // the named property is written.
        boolean canDoSpecial = dEdValType == VALUE_NORMAL || dEdValType == VALUE_CHGBYOTHER;
        buildForMapSpecialItems(mapSpItems, canDoSpecial);
        buildForOtherItems(otherObj);
        // When no object had the property, both groups are empty and nothing was added. An action
        // with an empty object list and empty tables is added so the result still holds one atomic
        // action.
        if(getAction().getAtomicActionCount() == 0){
            MultiObjsPropertyAction action = new MultiObjsPropertyAction();
            action.prepareEditProperty(ancestor, new Vector(), new Hashtable(), new Hashtable(), new Hashtable());
            getAction().addAtomicAction(action);
        }
     return getAction();
   }
  
   private void buildForMapSpecialItems(List mapSpItems, boolean canDoSpecial){
        if(mapSpItems.size()>0){
           // The controlled list comes from the first object only, so the whole group uses the
           // list for that object's type.
           List underDef = getUnderSpecialCtrlPropNames((JetRptObject)mapSpItems.get(0));
            Hashtable edProps = new Hashtable(), edMarks = new Hashtable(), edFlags = new Hashtable();
            edProps.put(dEdPropName, dEdPropVal);
            edMarks.put(dEdPropName, new Integer(dEdValType));
            // Two cases: editing UseDefault itself, or editing a property that UseDefault
            // controls.
            if(canDoSpecial && (dEdPropName.equals("UseDefault")|| underDef.contains(dEdPropName)) ){
               boolean disable = false;
               if(dEdPropName.equals("UseDefault")){
                  // Boolean.valueOf returns true only for "true" in any letter case. Any other
                  // text, or null, leaves the controlled properties enabled.
                  disable =  Boolean.valueOf(dEdPropVal).booleanValue();
               }
               else{
                  // Setting a controlled property switches UseDefault off in the same edit, marked
                  // as a plain change.
                  edProps.put("UseDefault", "false");
                  edMarks.put("UseDefault", new Integer(VALUE_NORMAL));
               }
               // Example: UseDefault set to "true" flags each controlled property VALUE_CHGBYOTHER
               // (0). UseDefault "false", or an edit to any controlled property, flags them
               // VALUE_CHGBYBL (2).
               for(Iterator pIt = underDef.listIterator(); pIt.hasNext(); ){
                  edFlags.put(pIt.next(), new Integer(disable?VALUE_CHGBYOTHER:VALUE_CHGBYBL));
               }
            }
            MultiObjsPropertyAction action = new MultiObjsPropertyAction();
            action.prepareEditProperty(ancestor, mapSpItems, edProps, edMarks, edFlags);
            getAction().addAtomicAction(action);
        }
        
    }
    
    private void buildForOtherItems(List otherObjs){
        if(otherObjs.size()>0){
            MultiObjsPropertyAction action = new MultiObjsPropertyAction();
            // Other objects get the single-property form, with no marks or flags tables.
            action.prepareEditProperty(ancestor, otherObjs, dEdPropName, dEdPropVal, dEdValType);
            getAction().addAtomicAction(action);
        }
    }

  /**
   * Built on first use from whichever object arrives first, then reused by every later call in all
   * instances.
   */
  private static List areaForbidden = null;
  private static List areaMemoForbidden = null;

  private List getUnderSpecialCtrlPropNames(JetRptObject object) {
    if (object instanceof JetRptArea) {
      if (areaForbidden == null) {
        areaForbidden = new Vector();
        // getPropGrpsDesc is read two ways: get(i) gives a group name, and get(name) gives that
        // group's list of property names.
        HashVector edPropGrpDesc = (object).getPropGrpsDesc();
        for (int i = 0; i < edPropGrpDesc.size(); i++) {
          String grp = (String) edPropGrpDesc.get(i);
          // Every group except Shape and General contributes its properties, except Name.
          if (grp.equals("Shape") || grp.equals("General") ) {
            continue;
          }
          List names = (List) edPropGrpDesc.get(grp);
          for (int j = 0; j < names.size(); j++) {
            String name = (String) names.get(j);
            if (name.equals("Name")) {
              continue;
            }
            areaForbidden.add(name);
          }
        }
      }
      return areaForbidden;
    }
    else if ( (object instanceof JetRptAreaDBText) || (object instanceof JetRptAreaText)) {
      if (areaMemoForbidden == null) {
        areaMemoForbidden = new Vector();
        HashVector edPropGrpDesc = (object).getPropGrpsDesc();
        for (int i = 0; i < edPropGrpDesc.size(); i++) {
          String grp = (String) edPropGrpDesc.get(i);
          if (grp.equals("General")) {
            continue;
          }
          List names = (List) edPropGrpDesc.get(grp);
          for (int j = 0; j < names.size(); j++) {
            String name = (String) names.get(j);
            // Position, size, ColumnName and Text stay editable. Every other property outside
            // General is controlled.
            if (name.equals("X") || name.equals("Y") ||
                name.equals("Width") || name.equals("Height") ||
                name.equals("ColumnName") || name.equals("Text")) {
              continue;
            }
            areaMemoForbidden.add(name);
          }
        }
      }
      return areaMemoForbidden;
    }
    else {
      // Any other object has no controlled properties and gets a new empty list.
      return new Vector();
    }
  }


}
