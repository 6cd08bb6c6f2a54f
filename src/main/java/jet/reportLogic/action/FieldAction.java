/*
 * Creates a simple report field or reformats the title of a component, and can undo and redo the
 * title change. A caller first runs prepareToCreate or prepareToFormatComponentTitle to choose the
 * action and its inputs, and doAtomicAction then sends control to create or edit. For a title
 * edit, the prepare step saves the title's current display info in params. Both formatTitle and
 * undoFormatTitle then hand the table logic a display info and record in rstInfo how the title
 * object changed. The redo and undo flags flip on each edit, undo and redo to report which step is
 * allowed next.
 */
package jet.reportLogic.action;

import java.util.LinkedList;
import java.util.List;

import jet.controls.JetObject;
import jet.report.JRObjectTemplate;
import jet.report.JetRptField;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.objectLogic.SimpleComponentLogic;

public class FieldAction extends AtomicAction implements Creatable, Editable,
    UndoRedoable {
    
    /**
     * These are the field types that prepare accepts. In create, each one maps to a different code
     * that is passed to createSimpleField.
     */
    public static final int OBJECT_TYPE_DBFIELD = 26;
    public static final int OBJECT_TYPE_SYSFIELD = 30;
    public static final int OBJECT_TYPE_PARAMFIELD = 31;
    
    public static final int OBJECT_TYPE_LABEL = 37;
    
    public static final int OBJECT_TYPE_MAPDBFIELD = 28;
    
    public static final int OBJECT_TYPE_MAPTEXTFIELD = 29;
    public static final int OBJECT_TYPE_MAPADDTEXTFIELD = 71;
    
    public static final int OBJECT_TYPE_COMPONENTTITLE = 72;
    public static final int OBJECT_TYPE_REFPARAMFIELD = 73;
    
    public static final int EDIT_FIELD_FORMAT_COMPONENT_TITLE = 600;

    /**
     * Set by prepare, so a create action must be prepared before it runs; title edits do not use
     * it.
     */
    private SimpleComponentLogic fieldLogic;
    private JetRptField field;
    /**
     * Keeps its previous value, which starts at 0, when prepare gets a type that is not listed;
     * create then matches no case and leaves field unchanged.
     */
    private int fieldType;
    private int renderType;
    private String blName;
    private String mappingName;
    /**
     * Set only by prepareToFormatComponentTitle; both title undo and redo act on this component.
     */
    private JRObjectTemplate belongTo = null;

    private boolean isRedoable;
    private boolean isUndoable;

    private DisplayFieldInfo fieldInfo;
    /**
     * Holds one DisplayFieldInfo, the title's display info from before formatting, which
     * undoFormatTitle reads at index 0.
     */
    private List params;
    private int editType;
    private Object returnObject;
    public FieldAction() {
        super(-1);
    }
    
    /**
     * Stores only the listed field types, and always fetches the shared component logic from the
     * factory.
     */
    private void prepare(int actionType, int fieldType) {
        this.actionType = actionType;
        switch (fieldType) {
        case OBJECT_TYPE_COMPONENTTITLE:
        case OBJECT_TYPE_DBFIELD:
        case OBJECT_TYPE_LABEL:
        case OBJECT_TYPE_MAPADDTEXTFIELD:
        case OBJECT_TYPE_MAPDBFIELD:
        case OBJECT_TYPE_MAPTEXTFIELD:
        case OBJECT_TYPE_PARAMFIELD:
        case OBJECT_TYPE_SYSFIELD:
        case OBJECT_TYPE_REFPARAMFIELD:
            this.fieldType = fieldType;
            break;
        default:
            break;
        }
        fieldLogic = ObjectLogicFactory.getSimpleComponentLogic();
    }
    
    private void prepareToEdit(int editType) {
        // Value 4 selects the edit branch in doAtomicAction.
        this.actionType = 4;//编辑
        this.editType = editType;
        this.isRedoable = false;   // 默认为不可redo
        this.isUndoable = false;   // 必须经过execute之后才能undo
    }

    public void prepareToCreate(int fieldType, String blName, String mappingName, int renderType) {
        // Value 1 selects the create branch in doAtomicAction.
        prepare(1, fieldType);
        this.blName = blName;
        this.mappingName = mappingName;
        this.renderType = renderType;
    }

    /**
     * 构造维表的格式化具体化的Action信息，使用此信息可以完成格式化具体话的undo操作
     * prepareToFormatComponentTitle
     *
     * @param belongToComponent JRObjectTemplate
     * @param fieldInfo DisplayFieldInfo
     */
    public void prepareToFormatComponentTitle(JRObjectTemplate belongToComponent,
                                              DisplayFieldInfo fieldInfo) {
        // The edit type decides what edit and undo do.
        prepareToEdit(EDIT_FIELD_FORMAT_COMPONENT_TITLE);
        this.field = belongToComponent.getTitleObject();
        this.fieldInfo = fieldInfo;
        this.belongTo = belongToComponent;
        // The info is taken from the data set used by the title's data container, and it is saved
        // now, before execution changes the title, so that undo can apply it again.
        this.params = new LinkedList();
        this.params.add(ObjectLogicFactory.getTableLogic().
                        getFieldDisplayInfo(ObjectLogicFactory.
                                            getDataContainerLogic().
                                            getUsedDataSet(
                ObjectLogicFactory.getDataContainerLogic().getDataContainer(
                        this.field, true)), this.field));
    }

    /* (non-Javadoc)
     * @see jet.reportLogic.action.AtomicAction#doAtomicAction()
     */
    protected Object doAtomicAction() {
        // A create returns the new field and a title edit returns belongTo. Any other actionType
        // returns whatever returnObject already holds, which is null on a fresh action.
        switch (actionType) {

        case 1: {
            create();
            this.returnObject = this.field;
            break;
        }

        case 4: {
            edit();
            break;
        }
        default:
            break;
        }
        return this.returnObject;
    }

    /**
     * Passes the mapping name, the business name and the render type to createSimpleField, along
     * with a fixed code for each field type. For example, OBJECT_TYPE_SYSFIELD (30) passes 37 and
     * OBJECT_TYPE_LABEL (37) passes 9.
     */
    public void create() {
        switch (fieldType) {

        case OBJECT_TYPE_DBFIELD://26
            field = fieldLogic.createSimpleField(mappingName, blName,
                                                 10,
                                                 renderType);
            break;

        case OBJECT_TYPE_MAPDBFIELD://28
            field = fieldLogic.createSimpleField(mappingName, blName,
                                                 60,
                                                 renderType);
            break;
        case OBJECT_TYPE_MAPTEXTFIELD://29
            field = fieldLogic.createSimpleField(mappingName, blName,
                                                 59,
                                                 renderType);
            break;
        case OBJECT_TYPE_MAPADDTEXTFIELD://71
            field = fieldLogic.createSimpleField(mappingName, blName,
                                                 323,
                                                 renderType);
            break;
        case OBJECT_TYPE_SYSFIELD://30
            field = fieldLogic.createSimpleField(mappingName, blName,
                                                 37,
                                                 renderType);
            break;
        case OBJECT_TYPE_PARAMFIELD://31
            field = fieldLogic.createSimpleField(mappingName, blName,
                                                 45,
                                                 renderType);
            break;
        case OBJECT_TYPE_LABEL://37
            field = fieldLogic.createSimpleField(mappingName, blName,
                                                 9,
                                                 renderType);
            break;
        case OBJECT_TYPE_COMPONENTTITLE://72
            field = fieldLogic.createSimpleField(mappingName, blName,
                                                 343,
                                                 renderType);
            break;
        case OBJECT_TYPE_REFPARAMFIELD://73
             field = fieldLogic.createSimpleField(mappingName, blName,
                                                  344,
                                                  renderType);
            break;
        default:
            break;
        }
    }

    public Object getCreation() {
        return this.field;
    }
    
    /**
     * Only EDIT_FIELD_FORMAT_COMPONENT_TITLE does any work here, yet isUndoable becomes true for
     * every edit type.
     */
    public void edit() {
        switch (editType) {
        case EDIT_FIELD_FORMAT_COMPONENT_TITLE: {
            this.formatTitle();
            this.returnObject = this.belongTo;
        }

        }
        this.isUndoable = true;
    }

    /**
     * Returns no converse action, because this class reverses its own edits through undo.
     */
    public AtomicAction getConverse() {
        return null;
    }

    public boolean isRedoable() {
        return this.isRedoable;
    }

    public boolean isUndoable() {
        return this.isUndoable;
    }

    /**
     * Runs edit again, which reapplies fieldInfo and marks the action undoable, then clears the
     * redo flag so one undo allows only one redo.
     */
    public Object redo() {
        this.edit();
        this.isRedoable = false;
        return this.returnObject;
    }

    /**
     * For a title edit, this restores the saved display info and swaps the flags so the next step
     * can only be redo. For any other edit type, nothing changes, field is returned and the flags
     * stay as they were.
     */
    public Object undo() {

        switch (editType) {

        case EDIT_FIELD_FORMAT_COMPONENT_TITLE:
            this.undoFormatTitle();
            this.isRedoable = true;
            this.isUndoable = false;
            return belongTo;

        default:
            return field;
        }

    }

    private void formatTitle() {
        // The old title is read before formatting because the table logic may replace the title
        // object, and the result record compares the old title with the new one.
        JetRptField oldField = this.belongTo.getTitleObject();
        /**
         * 具体化维表显示格式， 并建立格式化后的JetRptField跟维表对象之间的关系
         */
        JRObjectTemplate comp = ObjectLogicFactory.getTableLogic().
                                formatTitle(
                                        belongTo, this.fieldInfo);
        // rstInfo is cleared so that it describes only this step.
        this.rstInfo.clear();
        //维表对象格式化时的Action信息,用于undo操作
        ActionResultInfo info = this.getTitleActionRstInfo(oldField,
                comp.getTitleObject());
        if (info != null) {
            this.rstInfo.add(info);
        }
    }

    private void undoFormatTitle() {
        JetRptField oldField = this.belongTo.getTitleObject();
        // Relies on prepareToFormatComponentTitle having filled params with the title's original
        // display info.
        DisplayFieldInfo info = (DisplayFieldInfo)params.get(0);
        //undo 具体化维表显示格式
        JRObjectTemplate comp = ObjectLogicFactory.getTableLogic().
                                formatTitle(
                                        belongTo, info);
        this.rstInfo.clear();
        ActionResultInfo rstinfo = this.getTitleActionRstInfo(oldField,
                comp.getTitleObject());
        if (rstinfo != null) {
            this.rstInfo.add(rstinfo);
        }
    }

    /**
     * Sorts the title change into a result record. If both titles exist, the old title is recorded
     * with operation 3. If only the new title exists, it is recorded with operation 1, and if only
     * the old title exists, it is recorded with operation 2. With no title before or after,
     * nothing is recorded. For example, an old title of null and a new title T give
     * ActionResultInfo(T) with operation 1.
     */
    private ActionResultInfo getTitleActionRstInfo(JetRptField oldTitle,
            JetRptField newTitle) {
        if (oldTitle == null && newTitle == null) {
            return null;
        }
        ActionResultInfo info;
        if (oldTitle != null && newTitle != null) {
            info = new ActionResultInfo(oldTitle);
            info.setOperation(3);
        }
        else if (oldTitle == null) {
            info = new ActionResultInfo(newTitle);
            info.setOperation(1);
        }
        else if (newTitle == null) {
            info = new ActionResultInfo(oldTitle);
            info.setOperation(2);
        }
        else {
            return null;
        }
        // The record's parent is the parent of the owning component, not the component itself.
        info.setParentcomponent((JetObject) belongTo.getParent());
        return info;
    }
}
