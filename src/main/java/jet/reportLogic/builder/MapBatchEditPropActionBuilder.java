/*
 * Builds a batch property edit for objects inside a map. When edProps holds "UseDefault", build
 * sets an edit flag on a fixed set of property names for area objects and for area text objects
 * separately, then writes UseDefault to every object. Otherwise it writes all of edProps with the
 * converted marks in one action. The property-name sets are computed once and cached in static
 * fields shared by every instance.
 */
package jet.reportLogic.builder;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Vector;

import jet.report.JetRptArea;
import jet.report.JetRptAreaDBText;
import jet.report.JetRptAreaText;
import jet.report.JetRptMap;
import jet.report.JetRptObject;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.MultiObjsPropertyAction;
import jet.util.HashVector;

public class MapBatchEditPropActionBuilder extends EditingActionBuilder {

    /**
     * Passed as the map to every MultiObjsPropertyAction this builder prepares; the no-argument
     * constructor leaves it null.
     */
    JetRptMap ancestor = null;

    List<? extends JetRptObject> editObjs;
    Hashtable<String, String> edProps;
    Hashtable<String, Integer> edMarks;
    public MapBatchEditPropActionBuilder() {
        editObjs = new Vector();
        edProps = new Hashtable<String, String>();
        edMarks = new Hashtable<String, Integer>();
    }
    /**
     * editObjs and edProps are stored by reference, while marks are converted into a new table
     * where true becomes 0 and false becomes -1, so {Color=true, Font=false} becomes {Color=0,
     * Font=-1}.
     */
    public MapBatchEditPropActionBuilder(JetRptMap map,
                                         List<? extends JetRptObject> editObjs,
                                         Hashtable<String, String> edProps,
                                         Hashtable<String, Boolean> marks) {
        this.ancestor = map;
        this.editObjs = editObjs;
        this.edProps = edProps;
        edMarks = new Hashtable<String, Integer>();
        Iterator<Map.Entry<String, Boolean>> it = marks.entrySet().iterator();
        Map.Entry<String, Boolean> entry;
        while(it.hasNext()){
            entry = it.next();
            edMarks.put(entry.getKey(), entry.getValue() ? 0 : -1);
        }
    }
    public Action build() {
        String isUseDefault =  edProps.get("UseDefault");
        if(isUseDefault != null){
            // Boolean.parseBoolean ignores case, so "TRUE" gives 0, while "false" or any other
            // text gives 2.
            int edFlag = Boolean.parseBoolean(isUseDefault) ? 0 : 2;
            List<JetRptArea> areas = new Vector<JetRptArea>();
            List<Object> texts = new Vector<Object>();
            List<Object> others = new Vector<Object>();
            // Splits the objects into areas, area texts and others; only the first two groups get
            // an edit-flag action.
            for (ListIterator<?> it_relayerID = editObjs.listIterator(); it_relayerID.hasNext(); ) {
                Object obj = it_relayerID.next();
                if(obj instanceof JetRptArea){
                    areas.add((JetRptArea)obj);
                }else if(obj instanceof JetRptAreaText || obj instanceof JetRptAreaDBText){
                    texts.add(obj);
                }else{
                    others.add((JetRptObject)obj);
                }
            }
            if(areas.size()>0){
                // The names come from the first area only and are applied to every area in the
                // list.
                List<String> propNames = getUnderSpecialCtrlPropNames(areas.get(0));
                MultiObjsPropertyAction atomic = new MultiObjsPropertyAction();
                atomic.prepareEditEditFlag(ancestor, areas, propNames, edFlag);
                getAction().addAtomicAction(atomic);
            }
            if(texts.size()>0){
                List<String> propNames = getUnderSpecialCtrlPropNames((JetRptObject)texts.get(0));
                MultiObjsPropertyAction atomic = new MultiObjsPropertyAction();
                atomic.prepareEditEditFlag(ancestor, texts, propNames, edFlag);
                getAction().addAtomicAction(atomic);
            }

            // Runs even when no area or text was found, and covers the whole editObjs list with
            // mark -1.
            MultiObjsPropertyAction atomic = new MultiObjsPropertyAction();
            atomic.prepareEditProperty(ancestor, editObjs, "UseDefault", isUseDefault, -1);
            getAction().addAtomicAction(atomic);
        }
        else{
            // Without UseDefault the per-property marks from the constructor decide the edit, and
            // an empty Hashtable fills the last argument.
            MultiObjsPropertyAction atomic = new MultiObjsPropertyAction();
            atomic.prepareEditProperty(ancestor, editObjs, edProps, edMarks,new Hashtable());
            getAction().addAtomicAction(atomic);
        }
        return getAction();
    }

    /**
     * Static caches filled on the first call for each kind from whichever object arrives first;
     * every later call, from any instance, gets that same list object, so a caller that modifies
     * the returned list changes it for all.
     */
    private static List<String> areaForbidden = null;
    private static List<String> areaMemoForbidden = null;
    /**
     * For an area the result is every property name outside the "Shape" and "General" groups
     * except "Name". For an area text it is every name outside "General" except X, Y, Width,
     * Height, ColumnName and Text. Any other object gets a new empty list. Each group name is read
     * by index from the HashVector and then used as the key for its list of names.
     */
    private List<String> getUnderSpecialCtrlPropNames(JetRptObject object){
        if(object instanceof JetRptArea){
            if(areaForbidden == null){
                areaForbidden  = new Vector<String> ();
                HashVector<String, List<String>> edPropGrpDesc = object.getPropGrpsDesc();
                for (int i = 0; i < edPropGrpDesc.size(); i++) {
                    String grp = edPropGrpDesc.get(i);
                    if (grp.equals("Shape") || grp.equals("General"))
                        continue;
                    List<String> names = edPropGrpDesc.get(grp);
                    for (int j = 0; j < names.size(); j++) {
                        String name = names.get(j);
                        if (name.equals("Name"))
                            continue;
                        areaForbidden.add(name);
                    }
                }
            }
            return areaForbidden;
        }else if(object instanceof JetRptAreaDBText || object instanceof JetRptAreaText){
            if(areaMemoForbidden == null){
                areaMemoForbidden  = new Vector<String> ();
                HashVector<String, List<String>> edPropGrpDesc = object.getPropGrpsDesc();
                for (int i = 0; i < edPropGrpDesc.size(); i++) {
                    String grp = edPropGrpDesc.get(i);
                    if (grp.equals("General"))
                        continue;
                    List<String> names = edPropGrpDesc.get(grp);
                    for (int j = 0; j < names.size(); j++) {
                        String name = names.get(j);
                        if (name.equals("X") || name.equals("Y") || name.equals("Width") || name.equals("Height") || name.equals("ColumnName") ||  name.equals("Text") )
                            continue;
                        areaMemoForbidden.add(name);
                    }
                }
            }
            return areaMemoForbidden;
        }else{
            return new Vector<String>();
        }
    }
}
