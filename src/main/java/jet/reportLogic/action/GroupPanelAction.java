/*
 * Records and performs one undoable change to a report's group panels: creating one, placing it in
 * a section, detail panel or another group, removing it, regrouping it on another field, or
 * pivoting it with another group. A caller picks one prepareTo method, which stores the targets
 * and sets actionType, then runs the step through doAtomicAction; undo and redo reverse or replay
 * that same step from the state kept in the fields. Inserting and removing also apply indent-size
 * properties, first saving the prior values keyed by each owner's position under root so undo can
 * restore them. After each step the result list is rebuilt to describe what changed.
 */
package jet.reportLogic.action;

import com.mirevo.util.JRLog;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.report.JetRptDetailPanel;
import jet.report.JetRptGroupFooterPanel;
import jet.report.JetRptGroupHeaderPanel;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptObject;
import jet.report.JetRptSectionObject;
import jet.report.JetRptSectionPagePanel;
import jet.report.JetRptSystemField;
import jet.reportLogic.objectLogic.ObjectLogicFactory;

/**
 * GroupPanel Action. for Create, Insert, Remove, Edit, Undo and Redo GroupPanel
 */
public class GroupPanelAction  extends AtomicAction implements Creatable, Insertable,Removable, Editable, UndoRedoable {
    
    /**
     * Value of editType that makes edit drill the group to another field; undo drills back to the
     * old field and BL name.
     */
    public static final int EDIT_DRILL = 109;
    
    /**
     * Value of editType that makes edit pivot group with dstGroup; undo pivots with the two
     * swapped, and only this kind of edit adds an entry to the result list.
     */
    public static final int EDIT_PIVOT = 110;
    
    /**
     * Container the group goes into or leaves: a section, detail panel or group panel for inserts,
     * or the group's own parent captured before removal; insert, undo and the result info branch
     * on its runtime type.
     */
    private JetContainable parent;
    private JetRptGroupPanel group, dstGroup;
    /**
     * Position among the parent's children; set by prepareToAdd and prepareToRemove but not by
     * prepareToInsert.
     */
    private int index;
    private int editType;
    private int direction;
    /**
     * The old values are read from the group's inspector properties before a drill; the new ones
     * come from the caller.
     */
    private String oldGroupField, newGroupField, oldBLName, newBLName;
    /**
     * Copy of the group's children taken before removal, used by undo to move them back under the
     * group.
     */
    private Vector children;
    /**
     * True when the group is added beside a group panel rather than nested in it; together with
     * the type of parent it selects the insert and undo branch.
     */
    private boolean isParallel;
    private boolean removeAllChildren;
    private boolean isUndoable;
    private boolean isRedoable;
    /**
     * Ancestor from getCheckPosRoot; checkPos and getObjAtPos turn objects into int[] positions
     * relative to it and back.
     */
    private JetObject root;
    /**
     * Values from before the last indent change, mapping an int[] position to a table of property
     * to unit string; stays null until saveIndentProps runs with a section and a non-negative
     * indentSize.
     */
    private Hashtable savedProps;
    /**
     * Any negative value, including this default, makes saveIndentProps skip indent changes.
     */
    private int indentSize = -1;
        
    /**
     * Constructor
     *
    */
    public GroupPanelAction() {
        super(-1);
    }
    
    
    /**
     * Prepare to <code>GroupPanel</code> for a kind of Action base on the <code>actionType</code>
     * @param actionType 1 create, 2 insert, 3 remove, 4 edit
    */
    private void prepare(int actionType) {
        // actionType is inherited from AtomicAction; both flags are cleared so a freshly prepared
        // action is neither undoable nor redoable until it runs.
        this.actionType = actionType;
        isRedoable = false;
        isUndoable = false;
    }
    
    public void prepareToCreate(String blName, String groupedField) {
        prepare(1);
        newBLName = blName;
        newGroupField = groupedField;
    }
    
    public void prepareToAdd(Object refObj, Object group, int index, boolean isInsertInSection, int indentSize) {
        prepare(2);
        if (isInsertInSection) {
            // The casts here and below throw ClassCastException if refObj or group is of another
            // type.
            parent = (JetRptSectionObject)refObj;
        } else {
            isParallel = true;
            parent = (JetRptGroupPanel)refObj;
        }
        this.group = (JetRptGroupPanel)group;
        this.index = index;
        // root is computed now from the parent, before the tree is changed by the action.
        root = getCheckPosRoot((JetRptObject)parent);
        this.indentSize = indentSize;
    }
    
    /**
     * Prepare to insert <code>group</code> into <code>refObj</code>.
     *
    */
    public void prepareToInsert(Object refObj, Object group, 
                                boolean isBeforeDetail, int indentSize) {
        prepare(2);
        if (isBeforeDetail) {
            parent = (JetRptDetailPanel)refObj;
        } else {
            isParallel = false;
            parent = (JetRptGroupPanel)refObj;
        }
        this.group = (JetRptGroupPanel)group;
        root = (JetRptObject)getCheckPosRoot((JetRptObject)parent);
        this.indentSize = indentSize;
    }
        
    /**
     * Remove <code>group</code> from it's parent.
     *
    */
    public void prepareToRemove(Object group, boolean removeAllChildren, int indentSize) {
        prepare(3);
        this.group = (JetRptGroupPanel)group;
        parent = this.group.getParent();
        index = this.group.getIndexInChildren();
        this.removeAllChildren = removeAllChildren;
        // Copied now so undo still has the children whatever removeGroupPanel later does to the
        // group's own child list.
        children = new Vector();
        children.addAll(this.group.getChildren());
        root = (JetRptObject)getCheckPosRoot((JetRptObject)parent);
        this.indentSize = indentSize;
    }
    
    
    /**
     * Prepare to drill GroupPanel to another field. <br>
     * Note that if the <code>groupPanel</code> is not a group panel,
     * the prepare method will throw a instance of RuntimeException.
     *
     * @param groupPanel instance of <code>JetRptGroupPanel</code>.
     * @param toFieldName the field to group by
     * @param toBLName the business layer column to group by
    */
    public void prepareToDrillToOther(Object groupPanel, String toFieldName, String toBLName) {
        prepare(4);
        editType = EDIT_DRILL;
        
        group = (JetRptGroupPanel)groupPanel;
        // Reads the current inspector values of groupBy and blColumnName so undo can drill back to
        // them.
        oldGroupField = group.nameToProperty(group.groupBy.getName()).getInspValue();
        newGroupField = toFieldName;
        oldBLName = group.nameToProperty(group.blColumnName.getName()).getInspValue();
        newBLName = toBLName;
    }
    
    
    /**
     * Prepare to pivot two group panels. <br>
     * Note that if the <code>srcGroup</code> or <code>dstGroup</code> 
     * is not a group panel,
     * the prepare method will throw a instance of RuntimeException.
     *
     * @param srcGroup  instance of <code>JetRptGroupPanel</code>. The source GroupPanel to be pivoted. 
     * @param dstGroup instance of <code>JetRptGroupPanel</code>. The destination GroupPanel.
     * @param direction for indication up ot down side.
    */
    public void prepareToPivot(Object srcGroup, Object dstGroup, int direction){
        prepare(4);
        editType = EDIT_PIVOT;
        
        group = (JetRptGroupPanel)srcGroup;
        this.dstGroup = (JetRptGroupPanel)dstGroup;
        this.direction = direction;
    }
    

    /**
     * Do the real <code>GroupPanel</code> Atomic Action.
     *
     * @return the <code>GroupPanel</code> inserted / deleted / edit result.
    */
    @Override
    protected Object doAtomicAction() {
        // Create does not set isUndoable, so a created panel is handed out through getCreation
        // only, and refreshActionResultInfo(1) leaves the result list empty.
        switch (actionType) {
            case 1 :
                create();
                break;
            case 2 :
                insert();
                isUndoable = true;
                break;
            case 3 :
                remove();
                isUndoable = true;
                break;
            case 4 :
                edit();
                isUndoable = true;
                break;
            default :
                break;
        }
        refreshActionResultInfo(actionType);
        return group;
    }
    
    
    protected void export() {}
    
    
    /**
     * Create the <code>GroupPanel</code>
     *
    */
    @Override
    public void create() {
        // Relies on the new group's first child being a header whose first child is a system
        // field; any other layout fails with a cast or index exception.
        group = ObjectLogicFactory.getSectionObjectLogic().createGroupPanel(newBLName,
                    newGroupField, true);
        /* Set the default size of the first field in the group header. */
        JetRptSystemField field = (JetRptSystemField)((JetRptGroupHeaderPanel)
                                                      group.getChildren().get(0)).getChildren().get(0);
        field.width.set(100);
        field.height.set(20);
    }

    /**
     * Get the <code>GroupPanel</code> created by <code>this.create()</code>.
     *
     * @return the <code>GroupPanel</code> created.
    */
    @Override
    public Object getCreation() {
        return group;
    }

    /**
     * Insert the <code>GroupPanel</code> to specific parent.
     *
    */
    @Override
    public void insert() {
        // Section parents and parallel placement use addGroupPanel at index; detail panels and
        // nesting in a group use insertGroupPanel.
        if (parent instanceof JetRptSectionObject) {
            ObjectLogicFactory.getSectionObjectLogic().addGroupPanel((JetRptSectionObject)parent, group, index, false);
        } else if (parent instanceof JetRptDetailPanel) {
            ObjectLogicFactory.getSectionObjectLogic().insertGroupPanel((JetRptDetailPanel)parent, group);
        } else if (parent instanceof JetRptGroupPanel && isParallel) {
            ObjectLogicFactory.getSectionObjectLogic().addGroupPanel((JetRptGroupPanel)parent, group, index, false);
        } else {
            // Nesting under a group panel passes a fixed 99 rather than index, since
            // prepareToInsert stores no index.
            ObjectLogicFactory.getSectionObjectLogic().insertGroupPanel((JetRptGroupPanel)parent, group, 99);
        }
        
        // Indent values are applied only after the group is placed, so positions saved under root
        // describe the tree that contains the group.
        JetRptSectionObject section = ObjectLogicFactory.getSectionObjectLogic().getSectionObject((JetRptObject)parent);
        saveIndentProps(section);
        
        // Only header and footer panels of the group are styled; a group with no children gives an
        // empty list and applyStyle then changes nothing.
        Vector objects = new Vector(0);
        Vector secs = group.getChildren()==null?new Vector():group.getChildren();
        for(int i=0; i<secs.size(); i++){
            Object o = secs.elementAt(i);
            if(o instanceof JetRptGroupHeaderPanel || o instanceof JetRptGroupFooterPanel){
                objects.add(o);
            }
        }
        applyStyle(objects);
    }
    
    private void saveIndentProps(JetRptSectionObject section) {
        // The current values are saved before the new ones are set on the parent, so savedProps
        // always holds the pre-change state.
        if (section != null && indentSize >= 0) {
            Hashtable props = ObjectLogicFactory.getSectionObjectLogic().getIndentSize(section, indentSize);
            savedProps = new Hashtable(0);
            saveProperties(savedProps, props);
            ObjectLogicFactory.getViewLogic().setProperties(parent, props, true);
        }
    }
    
    private void applyStyle(Vector objects){
        // Styles come from the parent of the style object when it inherits styles, otherwise from
        // the object itself if a stylesheet name is set and is not "None*.css"; with neither,
        // nothing is styled.
        String stl = ObjectLogicFactory.getViewLogic().getCSSFileName(group);
        JetRptObject o = ObjectLogicFactory.getViewLogic().getApplyStyleObject((JetRptObject)parent);
        if(ObjectLogicFactory.getViewLogic().isStyleInherit(o)){
            Vector styleList = ObjectLogicFactory.getViewLogic().getStyleNameList((JetRptObject)o.getParent());
            for(int ii=0; ii<objects.size(); ii++){
                ObjectLogicFactory.getViewLogic().applyStyle(objects.elementAt(ii), styleList, true);
            }
        } else if(stl != null && stl.trim().length()!=0 && !stl.equals("None*.css")){
            Vector styleList = ObjectLogicFactory.getViewLogic().getStyleNameList(o);
            for(int ii=0; ii<objects.size(); ii++){
                ObjectLogicFactory.getViewLogic().applyStyle(objects.elementAt(ii), styleList, true);
            }
        }
    }
    
    private void saveProperties(Hashtable styleProps, JetProperty p) {
        JetObject owner = p.getParent();
        Hashtable tprops = (Hashtable)styleProps.get(owner);
        if (tprops == null) {
            tprops = new Hashtable(0);
            // The owner is stored under its int[] position from checkPos rather than as an object,
            // so undo can find it again with getObjAtPos.
            styleProps.put(checkPos(root, (JetRptObject)owner), tprops);
        }
        // Records the property's current value as a unit string, read before setProperties changes
        // it.
        tprops.put(p, p.toUnitString());
    }
    
    private void saveProperties(Hashtable savedProps, Hashtable props) {
        Enumeration en = props.keys();
        while (en.hasMoreElements()) {
            JetProperty p = (JetProperty)en.nextElement();
            saveProperties(savedProps, p);
        }
    }
    
    private void undoSetProperties(Hashtable savedProps) {
        if (savedProps == null) {
            return;
        }
        JetProperty p;
        Enumeration en = savedProps.keys();
        while (en.hasMoreElements()) {
            int[] key = (int[])en.nextElement();
            Hashtable props = (Hashtable)savedProps.get(key);
            // With root set, each saved property is swapped for the property of the same name on
            // the object now at that position, so values go to the live object; with root null the
            // saved property objects are set as they are.
            if (root != null) {
                JetObject obj = getObjAtPos(root, key);
                // A position that no longer resolves is logged when level-2 errors are enabled and
                // skipped, so the remaining owners are still restored.
                if (obj == null) {
                    if (JRLog.isError(2)) {
                        JRLog.error(2, new NullPointerException("Saved proerties for null object"));
                    }
                    continue;
                }
                Enumeration keys = props.keys();
                Hashtable liveProps = new Hashtable(0);
                while (keys.hasMoreElements()) {
                    p = (JetProperty)keys.nextElement();
                    Object value = props.get(p);
                    p = obj.nameToProperty(p.getName());
                    liveProps.put(p, value);
                }
                props = liveProps;
            }
            ObjectLogicFactory.getViewLogic().setProperties(parent, props, true);
        }
    }
    
    /**
     * Remove the <code>GroupPanel</code> from it's parent.
     *
    */
    @Override
    public void remove() {
        // Indent values are saved after removal, so their positions describe the tree without the
        // group.
        ObjectLogicFactory.getSectionObjectLogic().removeGroupPanel(group, removeAllChildren);
        JetRptSectionObject section = ObjectLogicFactory.getSectionObjectLogic().getSectionObject((JetRptObject)parent);
        saveIndentProps(section);
    }

    /**
     * Edit the <code>GroupPanel</code>.
     *
    */
    @Override
    public void edit() {
        // Any editType other than EDIT_DRILL pivots.
        if(editType == EDIT_DRILL)
            ObjectLogicFactory.getSectionObjectLogic().drillTo(group, newGroupField, newBLName);
        else
            ObjectLogicFactory.getSectionObjectLogic().pivotGroupPanel(group, dstGroup, direction);
    }
    
    /**
     * Undo the <code>GroupPanel</code> Atomic Action.
     *
     * @return the <code>GroupPanel</code> undo result.
    */
    @Override
    public Object undo() {
        switch (actionType) {
            case 2 :
                // Restored before removal because the positions were recorded with the group in
                // place, after insert.
                undoSetProperties(savedProps);
                // Section parents and parallel placement remove with true; detail panels and
                // nested groups remove with false.
                if (parent instanceof JetRptSectionObject) {
                    ObjectLogicFactory.getSectionObjectLogic().removeGroupPanel(group, true);
                } else if (parent instanceof JetRptDetailPanel) {
                    ObjectLogicFactory.getSectionObjectLogic().removeGroupPanel(group, false);
                } else if (parent instanceof JetRptGroupPanel && isParallel) {
                    ObjectLogicFactory.getSectionObjectLogic().removeGroupPanel(group, true);
                } else {
                    ObjectLogicFactory.getSectionObjectLogic().removeGroupPanel(group, false);
                }
                // An undone insert is reported as a removal.
                refreshActionResultInfo(3);
                break;
            case 3 :
                // Restored before re-adding because the positions were recorded after the group
                // was removed.
                undoSetProperties(savedProps);
                // A section page panel parent is resolved to its enclosing section object before
                // re-adding; a parent of any other type is not re-added here.
                if (parent instanceof JetRptSectionPagePanel) {
                    ObjectLogicFactory.getSectionObjectLogic().
                        addGroupPanel((JetRptSectionObject)((JetRptSectionPagePanel)parent).getParent(), group, index);
                } else if (parent instanceof JetRptGroupPanel) {
                    ObjectLogicFactory.getSectionObjectLogic().
                        addGroupPanel((JetRptGroupPanel)parent, group, index, false);
                }
                // When removal kept the children, each saved child is detached from wherever it
                // now is and added to the group again, in snapshot order.
                if (!removeAllChildren) {
                    for (int i = 0; i < children.size(); i++) {
                        ObjectLogicFactory.getBasicComponentLogic().remove((JetObject)children.get(i));
                        ObjectLogicFactory.getBasicComponentLogic().add(group, (JetObject)children.get(i), -1, false);
                    }
                }
                // An undone removal is reported as an insert.
                refreshActionResultInfo(2);
                break;
            case 4 :
                if(editType == EDIT_DRILL)
                    ObjectLogicFactory.getSectionObjectLogic().drillTo(group, oldGroupField, oldBLName);
                else
                    ObjectLogicFactory.getSectionObjectLogic().pivotGroupPanel(dstGroup, group, direction);
                refreshActionResultInfo(4);
                break;
            default :
                break;
        }
        // After undo only redo is allowed, and after redo only undo.
        isUndoable = false;
        isRedoable = true;
        return group;
    }
    
    /**
     * Redo the <code>GroupPanel</code> Atomic Action.
     *
     * @return the <code>GroupPanel</code> redo result.
    */
    @Override
    public Object redo() {
        // Redo reruns the same step, so insert and remove save indent values again and overwrite
        // savedProps for the next undo.
        switch (actionType) {
            case 2 :
                insert();
                break;
            case 3 :
                remove();
                break;
            case 4 :
                edit();
                break;
            default :
                break;
        }
        refreshActionResultInfo(actionType);
        isUndoable = true;
        isRedoable = false;
        return group;
    }

    /**
     * Get the converse action of <code>GroupPanel</code>.
     *
    */
    @Override
    public AtomicAction getConverse() {
        // No converse action exists; undo and redo are handled by this object itself.
        return null;
    }
    

    /**
     * Get the <code>GroupPanel</code> could be undo or not.
     *
     * @return whether the <code>GroupPanel</code> Atomic Action can be undone. <br>
     * <code>true</code> is undoable, otherwise <code>false</code>.
    */
    @Override
    public boolean isUndoable() {
        return isUndoable;
    }
    
    /**
     * Get the <code>GroupPanel</code> could be redo or not.
     *
     * @return whether the <code>GroupPanel</code> Atomic Action can be redone. <br>
     * <code>true</code> is redoable, otherwise <code>false</code>.
    */
    @Override
    public boolean isRedoable() {
        return isRedoable;
    }
    
    private void refreshActionResultInfo(int actionType) {
        // The list is cleared first, so a step that adds nothing leaves it empty rather than
        // stale.
        rstInfo.clear();
        ActionResultInfo info = new ActionResultInfo(group);
        info.setParentcomponent((JetObject)parent);
        switch (actionType) {
            case 2 :
                // Operation 1 marks an insert and 2 a removal, with the group and its parent
                // attached.
                info.setOperation(1);
                break;
            case 3 :
                info.setOperation(2);
                break;
            case 4 :
                // Only a pivot adds an entry, with action type 15; a drill returns early and
                // leaves the list empty.
                if(editType == EDIT_PIVOT)
                    info.setActionType(15);
                else
                    return;
                break;
            default :
                return;
        }
        rstInfo.add(info);
    }
}
