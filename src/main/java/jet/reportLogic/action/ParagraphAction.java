/*
 * Performs one undoable edit on a report paragraph: creating it, styling or clearing text ranges,
 * copying or deleting element ranges, inserting text, inserting or deleting replace elements, and
 * merging or splitting paragraphs. A caller first picks the edit with one prepareTo* method, which
 * sets actionType and editType and stores the arguments in editParams. doAtomicAction then runs
 * create or edit, and undo and redo dispatch on the same editType. Each forward step appends to
 * editParams the values its undo and redo need, such as lengths, positions, saved styles or
 * removed nodes, and they read them back by fixed index. The replace-element paths re-locate
 * paragraph and parent by saved position paths before undo or redo, and edits, undos and redos
 * fill rstInfo through refreshActionResultInfo when their handler has not.
 */
package jet.reportLogic.action;

import com.mirevo.util.JRLog;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;

import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.css.JCSSException;
import jet.report.JetRptFilterControl;
import jet.report.JetRptObject;
import jet.report.paragraph.build.JetRptParaReplaceElement;
import jet.report.paragraph.build.JetRptParagraph;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.objectLogic.paragraphLogic.ReplaceElement;
import jet.reportLogic.objectLogic.paragraphLogic.StyleTypeDef;
import jet.reportset.JetRptReport;

/**
 * This Class is for Paragraph Object
 */
public class ParagraphAction extends AtomicAction implements Creatable,
        Editable, UndoRedoable {

    /**
     * Edit kinds stored in editType and dispatched by edit, undo, redo and
     * refreshActionResultInfo; the values are not in declaration order, so branch on the names and
     * not on their ordering.
     */
    public static final int EDIT_PARAGRAPH_APPLY_TEXT_STYLE = 500;
    public static final int EDIT_PARAGRAPH_CLEAR_TEXT_STYLE = 501;
    public static final int EDIT_PARAGRAPH_COPY_SELECTION = 502;
    public static final int EDIT_PARAGRAPH_DELETE_ELEMENTS = 506;
    public static final int EDIT_PARAGRAPH_DELETE_REPLACE_ELEMENT = 505;
    public static final int EDIT_PARAGRAPH_INSERT_REPLACE_ELEMENT = 504;
    public static final int EDIT_PARAGRAPH_INSERT_TEXT = 503;
    public static final int EDIT_PARAGRAPH_MERGE_PARAGRAPH = 507;
    public static final int EDIT_PARAGRAPH_SPLIT_PARAGRAPH = 508;

    /**
     * Container of paragraph, captured at prepare time and re-read by edit; refresh re-resolves it
     * from parentPos, and split and merge add or remove paragraphs under it.
     */
    private JetContainable parent;
    /**
     * Paragraph being edited, or the new paragraph after create; it is also what doAtomicAction,
     * undo and redo return.
     */
    private JetRptParagraph paragraph;
    /**
     * Replace element being inserted or deleted; undoing a deletion swaps in the node it
     * reinserted, and refreshActionResultInfo reports on this field.
     */
    private JetRptObject replaceElement;
    /**
     * Shared by several edits: a dup holding the restyled or removed range at position 0 for
     * apply-style and delete, the destination paragraph for copy-selection, and a deep copy of the
     * absorbed paragraph for merge.
     */
    private JetRptParagraph backupParagraph;
    /**
     * Position of paragraph among its parent's children, read by each edit; split adds the second
     * paragraph at index + 1.
     */
    private int index;

    /**
     * Set after an edit runs or is redone and cleared by undo; create never sets it, so a create
     * action is never reported undoable.
     */
    private boolean isUndoable;
    private boolean isRedoable;

    private int editType;
    /**
     * Per-edit argument list filled by a prepareTo* method and then extended by the forward step
     * with values that undo and redo read back by fixed index; each method below gives its layout.
     */
    private List editParams;

    /**
     * When true, an inserted replace element keeps its current style instead of getting the CSS
     * style computed for it.
     */
    private boolean keepOldStyle = false;
    
    /**
     * Root and position paths recorded when an edit is prepared; refresh uses them to find
     * whatever paragraph and parent sit at those paths later.
     */
    private JetObject root;
    private int[] paragraphPos;
    private int[] parentPos;

    /**
     * Stays -1 until a replace-element deletion is prepared; then holds the element's position in
     * the paragraph, used to find it on redo and to reinsert it on undo.
     */
    private int replaceElementIndex = -1;

    /**
     * Constructor.
     */
    public ParagraphAction() {
        // Starts with action type -1, which matches no branch in doAtomicAction, undo or redo
        // until a prepare method sets 1 or 4.
        super(-1);
    }

    /**
     * Resets both flags so a re-prepared action cannot be undone or redone until doAtomicAction
     * runs again; actionType 1 selects create and 4 selects edit in the dispatchers.
     */
    private void prepare(int actionType) {
        this.actionType = actionType;
        isRedoable = false;
        isUndoable = false;
    }

    public void prepareToCreate() {
        prepare(1);
    }
    
    /**
     * A non-null table is stored at editParams index 0 for create to pass to
     * createParagraphObject; with null, editParams is left unchanged.
     */
    public void prepareToCreateWithDefStl(Hashtable defStls){
        prepare(1);
        if (defStls != null) {
            editParams = new LinkedList();
            editParams.add(defStls);
        }
    }

    /**
     * Common setup for every edit: a fresh editParams list, the current parent, and position paths
     * of paragraph and parent under the root from getCheckPosRoot. A null paragraph leaves parent
     * and both paths null, so refresh later keeps those fields as they are.
     */
    private void  prepareToEdit(int editType, Object paragraph) {
        prepare(4);
        this.editType = editType;
        this.paragraph = (JetRptParagraph) paragraph;
        editParams = new LinkedList();
        parent = this.paragraph == null ? null : this.paragraph.getParent();
        root = getCheckPosRoot(this.paragraph);
        paragraphPos = this.paragraph == null ? null : checkPos(root, this.paragraph);
        parentPos = parent == null ? null : checkPos(root, (JetObject)parent);
    }

    /**
     * editParams layout: [begin, end, styleName, value]; begin and end bound the element range
     * that gets the style.
     */
    public void prepareToApplyTextStyle(Object paragraph,
            int begin, int end, String styleName, String value) {

        prepareToEdit(EDIT_PARAGRAPH_APPLY_TEXT_STYLE, paragraph);
        editParams.add(new Integer(begin));
        editParams.add(new Integer(end));
        editParams.add(styleName);
        editParams.add(value);
    }

    /**
     * Snapshots styles before clearing: after [begin, end] it appends one Hashtable per position
     * from begin to end - 1, holding the inspector value of each style named in
     * StyleTypeDef.TYPE_NAME. For begin 3 and end 5, index 2 describes position 3 and index 3
     * position 4; an empty range adds no tables.
     */
    public void prepareToClearTextStyle(Object paragraph,
            int begin, int end) {

        prepareToEdit(EDIT_PARAGRAPH_CLEAR_TEXT_STYLE, paragraph);
        editParams.add(new Integer(begin));
        editParams.add(new Integer(end));
        for (int i = begin; i < end; i++) {
            Hashtable src = ObjectLogicFactory.getParagraphLogic().getStylesByPosition(this.paragraph, i);
            Hashtable prop = new Hashtable();
            Enumeration keys = src.keys();
            while(keys.hasMoreElements()){
                String name = (String) keys.nextElement();
                for (int j = 0; j < StyleTypeDef.TYPE_NAME.length; j++) {
                    if (StyleTypeDef.TYPE_NAME[j].equals(name)) {
                        // Properties without an inspector value are left out, as a Hashtable
                        // cannot hold null values, so undo leaves those styles cleared.
                        if (((JetProperty)src.get(name) != null) && ((JetProperty) src.get(name)).getInspValue() != null) {
                            prop.put(name, ((JetProperty) src.get(name)).getInspValue());
                        }
                        // Stops scanning the name list at the first match, so each key is copied
                        // at most once.
                        break;
                    }
                }
            }
            
            editParams.add(prop);
        }
    }

    /**
     * Here paragraph is the source and backupParagraph the destination; editParams is [begin, end,
     * pos], pos being the insertion point in the destination.
     */
    public void prepareToCopySelection(Object src,
            int begin, int end, Object dst, int pos) {

        prepareToEdit(EDIT_PARAGRAPH_COPY_SELECTION, src);
        backupParagraph = (JetRptParagraph) dst;
        editParams.add(new Integer(begin));
        editParams.add(new Integer(end));
        editParams.add(new Integer(pos));
    }

    /**
     * editParams layout: [begin, end]; the removed elements are kept in backupParagraph when the
     * edit runs.
     */
    public void prepareToDeleteParagraphElements(Object paragraph,
            int begin, int end) {

        prepareToEdit(EDIT_PARAGRAPH_DELETE_ELEMENTS, paragraph);
        editParams.add(new Integer(begin));
        editParams.add(new Integer(end));
    }

    /**
     * Stores the element at index 0 and its current position in replaceElementIndex;
     * deleteReplaceElement later appends the removed node at index 1, so the list holds one entry
     * before the deletion and two after.
     */
    public void prepareToDeleteReplaceElement(Object paragraph, Object object) {

        prepareToEdit(EDIT_PARAGRAPH_DELETE_REPLACE_ELEMENT, paragraph);
        this.replaceElement = (JetRptObject) object;
        editParams.add((JetRptObject) object);
        replaceElementIndex = ObjectLogicFactory.getParagraphLogic().getReplaceElementPositionIn(
                this.paragraph, (JetRptParaReplaceElement) replaceElement, false);
    }

    public void prepareToInsertReplaceElement(Object paragraph, int pos, Object object) {
        prepareToInsertReplaceElement(paragraph, pos, object, false);
    }
    
    /**
     * editParams starts as [pos, object]; insertReplaceElement appends the element's resulting
     * position at index 2 and the saved styles at index 3, and undo appends the removed node at
     * index 4.
     */
    public void prepareToInsertReplaceElement(Object paragraph, int pos, Object object, boolean keepOldStyle) {

        prepareToEdit(EDIT_PARAGRAPH_INSERT_REPLACE_ELEMENT, paragraph);
        this.replaceElement = (JetRptObject) object;
        editParams.add(new Integer(pos));
        editParams.add((JetRptObject) object);
        this.keepOldStyle = keepOldStyle;
    }

    /**
     * editParams layout: [pos, text]; undo uses the text length to find the inserted range.
     */
    public void prepareToInsertText(Object paragraph, int pos, String text) {

        prepareToEdit(EDIT_PARAGRAPH_INSERT_TEXT, paragraph);
        editParams.add(new Integer(pos));
        editParams.add(text);
    }

    /**
     * paragraph1 absorbs paragraph2, which is stored at index 0; merge appends both lengths and
     * the reinsertion index after it.
     */
    public void prepareToMerge(Object paragraph1, Object paragraph2) {
        prepareToEdit(EDIT_PARAGRAPH_MERGE_PARAGRAPH, paragraph1);
        this.editType = EDIT_PARAGRAPH_MERGE_PARAGRAPH;
        this.editParams.add(paragraph2);
    }

    /**
     * editParams starts as [pos]; splite appends the JetRptParagraph[] returned by splitParagraph
     * at index 1.
     */
    public void prepareToSplite(Object paragraph, int pos) {

        prepareToEdit(EDIT_PARAGRAPH_SPLIT_PARAGRAPH, paragraph);
        this.editParams.add(new Integer(pos));
    }

    /**
     * Runs create for action type 1 or edit for 4; only an edit makes the action undoable, and the
     * result is paragraph in every case.
     */
    protected Object doAtomicAction() {

        switch (actionType) {
        case 1:
            create();
            break;
        case 4:
            edit();
            isUndoable = true;
            break;
        default:
            break;
        }

        return paragraph;
    }

    /**
     * Uses the default-style table at editParams index 0 when prepareToCreateWithDefStl supplied
     * one, otherwise the no-argument factory method.
     */
    public void create() {
        if (editParams == null || editParams.size() == 0) {
            this.paragraph = ObjectLogicFactory.getParagraphLogic().createParagraphObject();
        } else {
            this.paragraph = ObjectLogicFactory.getParagraphLogic().createParagraphObject((Hashtable)editParams.get(0));
        }
    }

    public Object getCreation() {
        return paragraph;
    }
    
    /**
     * Walks up the parent chain and returns the first JetRptReport, obj itself included, or null
     * when the chain ends without one; each non-report object on the way must be a JetObject for
     * the cast to hold.
     */
    protected Object getReportObject(Object obj) {
        while (obj != null) {
            if (obj instanceof JetRptReport) {
                return obj;
            }

            obj = ((JetObject) obj).getParent();
        }

        return obj;
    }


    /**
     * Re-reads parent and index from the live tree before dispatching, so split inserts next to
     * the paragraph's current position.
     */
    public void edit() {

        parent = paragraph.getParent();
        index = paragraph.getIndexInChildren();

        switch (editType) {
        case EDIT_PARAGRAPH_APPLY_TEXT_STYLE:
            applyTextStyle();
            break;
        case EDIT_PARAGRAPH_CLEAR_TEXT_STYLE:
            clearTextStyle();
            break;
        case EDIT_PARAGRAPH_COPY_SELECTION:
            copySelection();
            break;
        case EDIT_PARAGRAPH_INSERT_TEXT:
            insertText();
            break;
        case EDIT_PARAGRAPH_INSERT_REPLACE_ELEMENT:
            insertReplaceElement();
            break;
        case EDIT_PARAGRAPH_DELETE_REPLACE_ELEMENT:
            deleteReplaceElement();
            break;
        case EDIT_PARAGRAPH_DELETE_ELEMENTS:
            deleteParagraphElements();
            break;
        case EDIT_PARAGRAPH_MERGE_PARAGRAPH:
            merge();
            break;
        case EDIT_PARAGRAPH_SPLIT_PARAGRAPH:
            splite();
            break;
        default:
            break;
        }
        
        // check if result info is not set in this action's methods
        if (rstInfo.size() == 0) {
            // The replace-element handlers fill rstInfo themselves; the other handlers do not, so
            // their result is built here from editType.
            refreshActionResultInfo(editType);
        }
    }

    /**
     * Dispatches only for action type 4, so undoing a create changes nothing but the flags;
     * afterwards the action is redoable and not undoable.
     */
    public Object undo() {

        switch (actionType) {
        case 4:
            switch (editType) {
            case EDIT_PARAGRAPH_APPLY_TEXT_STYLE:
                undoApplyTextStyle();
                break;
            case EDIT_PARAGRAPH_CLEAR_TEXT_STYLE:
                undoClearTextStyle();
                break;
            case EDIT_PARAGRAPH_COPY_SELECTION:
                undoCopySelection();
                break;
            case EDIT_PARAGRAPH_INSERT_TEXT:
                undoInsertText();
                break;
            case EDIT_PARAGRAPH_INSERT_REPLACE_ELEMENT:
                undoInsertReplaceElement();
                break;
            case EDIT_PARAGRAPH_DELETE_REPLACE_ELEMENT:
                undoDeleteReplaceElement();
                break;
            case EDIT_PARAGRAPH_DELETE_ELEMENTS:
                undoDeleteParagraphElements();
                break;
            case EDIT_PARAGRAPH_MERGE_PARAGRAPH:
                undoMerge();
                break;
            case EDIT_PARAGRAPH_SPLIT_PARAGRAPH:
                undoSplite();
                break;
            default:
                break;
            }
            break;
        default:
            break;
        }
        
        // check if result info is not set in this action's methods
        if (rstInfo.size() == 0) {
            refreshActionResultInfo(editType);
        }

        isUndoable = false;
        isRedoable = true;

        return paragraph;
    }

    /**
     * Mirror of undo: most redo methods rerun the forward step, and the flags flip back to
     * undoable.
     */
    public Object redo() {

        switch (actionType) {
        case 4:
            switch (editType) {
            case EDIT_PARAGRAPH_APPLY_TEXT_STYLE:
                redoApplyTextStyle();
                break;
            case EDIT_PARAGRAPH_CLEAR_TEXT_STYLE:
                redoClearTextStyle();
                break;
            case EDIT_PARAGRAPH_COPY_SELECTION:
                redoCopySelection();
                break;
            case EDIT_PARAGRAPH_INSERT_TEXT:
                redoInsertText();
                break;
            case EDIT_PARAGRAPH_INSERT_REPLACE_ELEMENT:
                redoInsertReplaceElement();
                break;
            case EDIT_PARAGRAPH_DELETE_REPLACE_ELEMENT:
                redoDeleteReplaceElement();
                break;
            case EDIT_PARAGRAPH_DELETE_ELEMENTS:
                redoDeleteParagraphElements();
                break;
            case EDIT_PARAGRAPH_MERGE_PARAGRAPH:
                redoMerge();
                break;
            case EDIT_PARAGRAPH_SPLIT_PARAGRAPH:
                redoSplite();
                break;
            default:
                break;
            }
            break;
        default:
            break;
        }
        
        // check if result info is not set in this action's methods
        if (rstInfo.size() == 0) {
            refreshActionResultInfo(editType);
        }

        isUndoable = true;
        isRedoable = false;

        return paragraph;
    }

    /**
     * No converse action is provided; reversal goes through undo and redo.
     */
    public AtomicAction getConverse() {
    	return null;
    }

    public boolean isUndoable() {
        return isUndoable;
    }

    public boolean isRedoable() {
        return isRedoable;
    }

    /**
     * Before styling, copies the range begin..end to position 0 of a dup of the paragraph so undo
     * can put the unstyled elements back; redo reruns this, replacing backupParagraph each time.
     */
    public void applyTextStyle() {

        int begin = ((Integer) editParams.get(0)).intValue();
        int end = ((Integer) editParams.get(1)).intValue();

        backupParagraph = paragraph.dup();

        ObjectLogicFactory.getParagraphLogic().insertSelectionTo(paragraph, begin, end, 
                			backupParagraph, 0);
        ObjectLogicFactory.getParagraphLogic().applyTextStyle(
                paragraph, begin, end, (String) editParams.get(2), (String) editParams.get(3));
    }

    /**
     * Replaces the styled range with the backup's first end - begin elements; for begin 2 and end
     * 6 it deletes elements 2..6 and reinserts backup elements 0..4 at position 2.
     */
    public void undoApplyTextStyle() {

        int begin = ((Integer) editParams.get(0)).intValue();
        int end = ((Integer) editParams.get(1)).intValue();

        ObjectLogicFactory.getParagraphLogic().deleteParagraphElements(paragraph, begin, end);
        ObjectLogicFactory.getParagraphLogic().insertSelectionTo(
            backupParagraph, 0, end - begin, paragraph, begin);
    }

    public void redoApplyTextStyle() {
        applyTextStyle();
    }

    /**
     * The styles removed here were captured by prepareToClearTextStyle, since clearing leaves
     * nothing to restore from.
     */
    public void clearTextStyle() {

        ObjectLogicFactory.getParagraphLogic().clearTextStyle(paragraph, 
        			((Integer) editParams.get(0)).intValue(), ((Integer) editParams.get(1)).intValue());
    }

    /**
     * Walks positions begin..end - 1 alongside editParams index k from 2, reapplying each saved
     * style to the one-element range i..i + 1.
     */
    public void undoClearTextStyle() {

        int begin = ((Integer) editParams.get(0)).intValue();
        int end = ((Integer) editParams.get(1)).intValue();

        for (int i = begin, k = 2; i < end; i ++, k ++) {
        	
            Hashtable p = (Hashtable)(editParams.get(k));

            Enumeration e = p.keys();
            while (e.hasMoreElements()) {
                String name = (String) e.nextElement();
                if (((String) p.get(name)) != null) {
                    ObjectLogicFactory.getParagraphLogic().applyTextStyle(paragraph, i, i+1, 
                    			name, (String) p.get(name));
                }
            }
        }

    }

    public void redoClearTextStyle() {
        clearTextStyle();
    }

    /**
     * Inserts paragraph's elements begin..end into backupParagraph at pos.
     */
    public void copySelection() {

        int begin = ((Integer) editParams.get(0)).intValue();
        int end = ((Integer) editParams.get(1)).intValue();
        int pos = ((Integer) editParams.get(2)).intValue();

        ObjectLogicFactory.getParagraphLogic().insertSelectionTo(paragraph, begin, end, backupParagraph, pos);
    }

    /**
     * Removes end - begin elements from the destination starting at pos; for begin 2, end 6 and
     * pos 10 that is 10..14, which holds only while the destination's elements before pos are as
     * they were after the copy.
     */
    public void undoCopySelection() {

        int begin = ((Integer) editParams.get(0)).intValue();
        int end = ((Integer) editParams.get(1)).intValue();
        int pos = ((Integer) editParams.get(2)).intValue();

        ObjectLogicFactory.getParagraphLogic().deleteParagraphElements(backupParagraph, pos, pos + end - begin);
    }
    
    public void redoCopySelection() {
        copySelection();
    }

    /**
     * Saves the range at position 0 of a dup before deleting it, so undo can reinsert it.
     */
    public void deleteParagraphElements() {

        int begin = ((Integer) editParams.get(0)).intValue();
        int end = ((Integer) editParams.get(1)).intValue();

        backupParagraph = paragraph.dup();

        ObjectLogicFactory.getParagraphLogic().insertSelectionTo(paragraph, begin, end, backupParagraph, 0);
        ObjectLogicFactory.getParagraphLogic().deleteParagraphElements(paragraph, begin, end);
    }

    /**
     * Puts the backup's first end - begin elements back at begin.
     */
    public void undoDeleteParagraphElements() {

        int begin = ((Integer) editParams.get(0)).intValue();
        int end = ((Integer) editParams.get(1)).intValue();

        ObjectLogicFactory.getParagraphLogic().insertSelectionTo(backupParagraph, 0, end - begin, paragraph, begin);
    }

    public void redoDeleteParagraphElements() {
        deleteParagraphElements();
    }

    /**
     * Recomputes the element's position at run time, fetches the tree node there and deletes that
     * node. The node is kept at editParams index 1 for undo, and the result info is set here so
     * edit skips its generic one.
     */
    public void deleteReplaceElement() {

        replaceElementIndex = ObjectLogicFactory.getParagraphLogic().getReplaceElementPositionIn(
                this.paragraph, (JetRptParaReplaceElement) replaceElement, false);

        JetRptParaReplaceElement ele = (JetRptParaReplaceElement) (ObjectLogicFactory.getParagraphLogic()
                .getParaTreeNodeByPosition(this.paragraph, replaceElementIndex, false));

        ObjectLogicFactory.getParagraphLogic().deleteParagraphReplaceElement(paragraph, ele);

        // 需要更新 view 上的数据
        editParams.add(ele);
        refreshActionResultInfo(EDIT_PARAGRAPH_DELETE_REPLACE_ELEMENT);
    }

    /**
     * Resolves paragraph through refresh, reinserts the saved node at the recorded position, then
     * records its new position and makes it replaceElement so redo and the result info refer to
     * it. Removing index 1 returns editParams to its prepared size so redo can append there again.
     */
    public void undoDeleteReplaceElement() {
        refresh();
        JetRptParaReplaceElement ele = (JetRptParaReplaceElement) editParams.get(1);

        ObjectLogicFactory.getParagraphLogic().insertReplaceObjectAtPosition(this.paragraph, ele, replaceElementIndex);
        replaceElement = ele;
        replaceElementIndex = ObjectLogicFactory.getParagraphLogic().getReplaceElementPositionIn(
                this.paragraph, (JetRptParaReplaceElement) replaceElement, false);
        
        editParams.remove(1);

        refreshActionResultInfo(EDIT_PARAGRAPH_INSERT_REPLACE_ELEMENT);
    }

    /**
     * Repeats the deletion on the node now at replaceElementIndex, which undo updated after
     * reinserting, and stores it at index 1 again.
     */
    public void redoDeleteReplaceElement() {
        refresh();
        JetRptParaReplaceElement ele = (JetRptParaReplaceElement) (ObjectLogicFactory.getParagraphLogic()
                .getParaTreeNodeByPosition(this.paragraph, replaceElementIndex, false));
        ObjectLogicFactory.getParagraphLogic().deleteParagraphReplaceElement(paragraph, ele);

        // 需要更新 view 上的数据
        editParams.add(ele);
        refreshActionResultInfo(EDIT_PARAGRAPH_DELETE_REPLACE_ELEMENT);
    }

    /**
     * Chooses how to insert by the object: a replace element is inserted directly, an object whose
     * parent is a replace element inserts that parent, and anything else goes through
     * insertReplaceElement, after which its parent is read as the replace element. Each branch
     * appends that element's position at index 2.
     */
    public void insertReplaceElement() {
    	
        JetRptObject obj = (JetRptObject) editParams.get(1);
        if (obj instanceof JetRptParaReplaceElement) {
            ObjectLogicFactory.getParagraphLogic().insertReplaceObjectAtPosition(paragraph,
                    (JetRptParaReplaceElement) obj, ((Integer) editParams.get(0)).intValue());
            editParams.add(new Integer(
                    ObjectLogicFactory.getParagraphLogic().getReplaceElementPositionIn(
                            paragraph, (JetRptParaReplaceElement) obj, false)));
            
        } else if (obj.getParent() instanceof JetRptParaReplaceElement) {
            ObjectLogicFactory.getParagraphLogic().insertReplaceObjectAtPosition(
                    paragraph, (JetRptParaReplaceElement) obj.getParent(),
                    ((Integer) editParams.get(0)).intValue());
            editParams.add(new Integer(
                    ObjectLogicFactory.getParagraphLogic().getReplaceElementPositionIn(
                                paragraph, (JetRptParaReplaceElement) obj.getParent(), false)));
        
        } else{
            ObjectLogicFactory.getParagraphLogic().insertReplaceElement(paragraph, 
                        ((Integer) editParams.get(0)).intValue(), obj);
            editParams.add(new Integer(
                    ObjectLogicFactory.getParagraphLogic().getReplaceElementPositionIn(
                                paragraph, (JetRptParaReplaceElement) obj.getParent(), false)));
                        
        }
        
        // Unless keepOldStyle is set, finds the inserted node, computes the CSS style for its
        // wrapped object, saves the current values of those properties and applies the new ones.
        // Index 3 always gets a table, empty when styling is skipped, so undo's read of index 3
        // holds in both cases.
        Hashtable<JetProperty, Object> oldstyleprops = new Hashtable<JetProperty, Object>();
        if(!keepOldStyle){
            JetRptParaReplaceElement ele = (JetRptParaReplaceElement) (ObjectLogicFactory.getParagraphLogic()
                    .getParaTreeNodeByPosition(this.paragraph, ((Integer) editParams.get(2)).intValue(), false));
            JetRptObject applyObj = ele.getObject();
            Hashtable<JetProperty, Object> styleprops = getStyleProps(applyObj);
            oldstyleprops = getSavingStyleProps(styleprops);
            setStyle(styleprops);
        }
        editParams.add(oldstyleprops);
        refreshActionResultInfo(EDIT_PARAGRAPH_INSERT_REPLACE_ELEMENT);
    }    
    
    /**
     * Resolves the object that supplies the style, its CSS file name and whether style is
     * inherited, then asks the overloaded getStyleProps for a property-to-value table. A
     * JCSSException is traced at level 6 and yields an empty table, so no style is applied.
     */
    private Hashtable<JetProperty, Object> getStyleProps(JetRptObject object){
        JetRptObject applyStlO = ObjectLogicFactory.getViewLogic().getApplyStyleObject(object);
        String stl = ObjectLogicFactory.getViewLogic().getCSSFileName(applyStlO);
        boolean inheritStyle = ObjectLogicFactory.getViewLogic().isStyleInherit(object);
        JRLog.trace(6, "apply style on:"+object+"style:"+stl+"inherit style:"+inheritStyle);
        Hashtable<JetProperty, Object> p = new Hashtable<JetProperty, Object>();
        try {
            p = (Hashtable<JetProperty, Object>)getStyleProps(JetRptReport.getReport(object), object, stl, inheritStyle, false);
        } catch (JCSSException e) {
            if(JRLog.isTrace(6))
                JRLog.trace(6, e);
        }
        return p;
    }

    /**
     * Builds the undo snapshot: for every property in the new style table it records the
     * property's current value, as a unit string when the new value is a String and as an object
     * otherwise, matching how setStyle writes it back. Properties whose current value is null are
     * left out, so undo leaves them at the new value.
     */
    private Hashtable<JetProperty,Object> getSavingStyleProps(Hashtable<JetProperty,Object> styleProps){
        Hashtable<JetProperty,Object> props = new Hashtable<JetProperty,Object>();
        Enumeration<JetProperty> keys = styleProps.keys();
        while(keys.hasMoreElements()){
            JetProperty key = keys.nextElement();
            Object v = styleProps.get(key);
            Object ov = null;
            if(v instanceof String){
                ov = key.toUnitString();
            }else{
                ov = key.getObject();
            }
            if(ov == null)
                continue;
            props.put(key, ov);
        }
        return props;
    }
    
    /**
     * Writes each value into its property, through setUnitValue for strings and setObject
     * otherwise; used both to apply new styles and to restore the snapshot.
     */
    private void setStyle(Hashtable<JetProperty,Object> styleProps){
        Enumeration<JetProperty> keys = styleProps.keys();
        while(keys.hasMoreElements()){
            JetProperty key = keys.nextElement();
            Object v = styleProps.get(key);
            if(v instanceof String){
                key.setUnitValue((String)v);
            }else{
                key.setObject(v);
            }
            // Properties whose parent is not a JetRptObject are still set but not passed to the
            // view logic.
            if(key.getParent() instanceof JetRptObject){
            ObjectLogicFactory.getViewLogic().setProperty((JetRptObject)key.getParent(), key);
            }
        }
    }
    
    /**
     * Finds the inserted node by the position saved at index 2, restores the style snapshot from
     * index 3, deletes the node and keeps it at index 4 for redo.
     */
    public void undoInsertReplaceElement() {
        refresh();
        JetRptParaReplaceElement ele = (JetRptParaReplaceElement) (ObjectLogicFactory.getParagraphLogic()
                .getParaTreeNodeByPosition(this.paragraph, ((Integer) editParams.get(2)).intValue(), false));
        ele.getObject();
        Hashtable<JetProperty, Object> oldstyleprops = (Hashtable<JetProperty, Object>) editParams.get(3);
        setStyle(oldstyleprops);
        
        ObjectLogicFactory.getParagraphLogic().deleteParagraphReplaceElement(paragraph, ele);
        //记录undo前的优化过的element
        editParams.add(ele);

        refreshActionResultInfo(EDIT_PARAGRAPH_DELETE_REPLACE_ELEMENT);
    }

    /**
     * Reinserts the node saved at index 4 at the original pos, restyling its object first unless
     * keepOldStyle. The snapshot at index 3 is not retaken, so a later undo restores the values
     * saved on the first run; removing index 4 lets the next undo append there again.
     */
    public void redoInsertReplaceElement() {
        refresh();
        JetRptParaReplaceElement ele = (JetRptParaReplaceElement) editParams.get(4);
        if(!keepOldStyle){
            JetRptObject applyObj = ele.getObject();
            Hashtable<JetProperty, Object> styleprops = getStyleProps(applyObj);
            setStyle(styleprops);
        }
        
        ObjectLogicFactory.getParagraphLogic().insertReplaceObjectAtPosition(paragraph, ele,
                ((Integer) editParams.get(0)).intValue());
        editParams.remove(4);
        refreshActionResultInfo(EDIT_PARAGRAPH_INSERT_REPLACE_ELEMENT);
    }
    
    public void insertText() {

        ObjectLogicFactory.getParagraphLogic().insertText(paragraph, ((Integer) editParams.get(0)).intValue(),
                (String) editParams.get(1));
    }

    /**
     * Treats each character as one element: for pos 4 and text "abc" it deletes elements 4..7.
     */
    public void undoInsertText() {

        int begin = ((Integer) editParams.get(0)).intValue();
        int end = begin + ((String) editParams.get(1)).length();

        ObjectLogicFactory.getParagraphLogic().deleteParagraphElements(paragraph, begin, end);
    }

    public void redoInsertText() {
        insertText();
    }

    /**
     * Keeps a deep copy of the absorbed paragraph, records both lengths at indexes 1 and 2,
     * merges, empties mp, records the index just after paragraph at 3 and removes mp from the
     * tree. mp itself stays at index 0 for undo to put back.
     */
    public void merge() {

        JetRptParagraph mp = (JetRptParagraph) editParams.get(0);
        backupParagraph = (JetRptParagraph) mp.deepDupWithName();

        int length1 = ObjectLogicFactory.getParagraphLogic().getParagraphSize(paragraph);
        int length2 = ObjectLogicFactory.getParagraphLogic().getParagraphSize(backupParagraph);

        editParams.add(new Integer(length1));
        editParams.add(new Integer(length2));

        ObjectLogicFactory.getParagraphLogic().mergeParagraph(paragraph, mp);
        // Emptying mp matters for undo, which refills it from backupParagraph at position 0
        // without clearing it first.
        ObjectLogicFactory.getParagraphLogic().deleteParagraphElements(mp, 0, length2);
        editParams.add(new Integer(paragraph.getIndexInChildren() + 1));

        ObjectLogicFactory.getBasicComponentLogic().remove(mp);
    }

    /**
     * Cuts the merged-in elements from paragraph, so with length1 5 and length2 3 it deletes 5..8.
     * It then re-adds mp under parent at the saved index and refills it with the backup's first
     * length2 elements.
     */
    public void undoMerge() {

        int begin = ((Integer) editParams.get(1)).intValue();
        int end = ((Integer) editParams.get(2)).intValue();
        ObjectLogicFactory.getParagraphLogic().deleteParagraphElements(paragraph, begin, begin + end);
        ObjectLogicFactory.getBasicComponentLogic().add(parent, (JetRptParagraph) editParams.get(0),
                ((Integer) editParams.get(3)).intValue());
        ObjectLogicFactory.getParagraphLogic().insertSelectionTo(backupParagraph, 0, end,
                (JetRptParagraph) editParams.get(0), 0);
    }

    /**
     * Repeats the merge on the same mp object undo restored; no new backup, lengths or index are
     * taken.
     */
    public void redoMerge() {

        JetRptParagraph mp = (JetRptParagraph) editParams.get(0);
        ObjectLogicFactory.getParagraphLogic().mergeParagraph(paragraph, mp);
        ObjectLogicFactory.getParagraphLogic().deleteParagraphElements(mp, 0, ((Integer) editParams.get(2))
                .intValue());
        ObjectLogicFactory.getBasicComponentLogic().remove(mp);
    }

    /**
     * Keeps splitParagraph's result array at index 1 and adds its element 1 to parent at index +
     * 1.
     */
    public void splite() {

        editParams.add(ObjectLogicFactory.getParagraphLogic().splitParagraph(paragraph,
                ((Integer) editParams.get(0)).intValue()));
        ObjectLogicFactory.getBasicComponentLogic().add(parent, ((JetRptParagraph[]) editParams.get(1))[1], index + 1);
    }

    /**
     * Merges a deep copy of the stored second paragraph back into paragraph and then removes that
     * stored paragraph from the tree.
     */
    public void undoSplite() {

        ObjectLogicFactory.getParagraphLogic().mergeParagraph(paragraph,
                (JetRptParagraph) ((JetRptParagraph[]) editParams.get(1))[1].deepDup());
        ObjectLogicFactory.getBasicComponentLogic().remove(((JetRptParagraph[]) editParams.get(1))[1]);
    }

    /**
     * Splits again at pos but adds the paragraph stored by the first split, not the array returned
     * now, so later undo and redo keep using that same object.
     */
    public void redoSplite() {

        ObjectLogicFactory.getParagraphLogic().splitParagraph(paragraph, ((Integer) editParams.get(0)).intValue());
        ObjectLogicFactory.getBasicComponentLogic().add(parent, ((JetRptParagraph[]) editParams.get(1))[1], index + 1);
    }

    /**
     * Replaces paragraph and parent with the objects now found at the saved paths under root; a
     * null root or path keeps the current field.
     */
    private void refresh() {
	    if (root != null) {
	    	if (paragraphPos != null) paragraph = (JetRptParagraph)getObjAtPos(root, paragraphPos);
	    	if (parentPos != null) parent = (JetContainable)getObjAtPos(root, parentPos);
	    }
    }
    
    
    /**
     * Rebuilds rstInfo for the given edit kind. Plain text edits report the paragraph with
     * operation 3 and action type 3; replace-element insertion reports operation 1 and deletion
     * operation 2, with action type 15 for a filter control and 3 for an object that
     * isDataRelative rejects. Infos are changed after being added, which the list sees because it
     * holds references.
     */
    private void refreshActionResultInfo(int actionType) {
    	rstInfo.clear();
    	ActionResultInfo info = null;
		switch (actionType) {
			case EDIT_PARAGRAPH_CLEAR_TEXT_STYLE:
			case EDIT_PARAGRAPH_APPLY_TEXT_STYLE:
			case EDIT_PARAGRAPH_COPY_SELECTION:
			case EDIT_PARAGRAPH_INSERT_TEXT:
			case EDIT_PARAGRAPH_DELETE_ELEMENTS:
			case EDIT_PARAGRAPH_MERGE_PARAGRAPH:
			case EDIT_PARAGRAPH_SPLIT_PARAGRAPH:
				info = new ActionResultInfo(paragraph);
				info.setParentcomponent((JetObject)parent);
				info.setOperation(3);
				info.setActionType(3);
				rstInfo.add(info);
				break;
			case ParagraphAction.EDIT_PARAGRAPH_INSERT_REPLACE_ELEMENT:
				info = new ActionResultInfo(replaceElement);
				info.setParentcomponent((JetObject)replaceElement.getParent());
				info.setOperation(1);
				rstInfo.add(info);
				// When paragraph is not the inserted object's direct parent, the object sits
				// inside a wrapper, which is reported as a second added item under paragraph.
				if (paragraph != replaceElement.getParent()) {
					if (replaceElement instanceof JetRptFilterControl) {
						info.setActionType(15);
					} else if (!isDataRelative(replaceElement)) {
						info.setActionType(3);
					}
					info = new ActionResultInfo((JetObject)replaceElement.getParent());
					info.setParentcomponent(paragraph);
					info.setOperation(1);
					info.setActionType(3);
					rstInfo.add(info);
				} else {
					JetRptObject o;
					// A ReplaceElement is judged by the object it wraps.
					if (replaceElement instanceof ReplaceElement) {
						o = ((ReplaceElement)replaceElement).getObject();
					} else { 
						o = replaceElement;
					}
					if (o instanceof JetRptFilterControl) {
						info.setActionType(15);
					} else if (!isDataRelative(o)) {
						info.setActionType(3);
					}
				}
				break;
			case ParagraphAction.EDIT_PARAGRAPH_DELETE_REPLACE_ELEMENT:
				info = new ActionResultInfo(replaceElement);
				info.setParentcomponent(paragraph);
				info.setOperation(2);
				JetRptObject o;
				if (replaceElement instanceof ReplaceElement) {
					o = ((ReplaceElement)replaceElement).getObject();
				} else { 
					o = replaceElement;
				}
				if (o instanceof JetRptFilterControl) {
					info.setActionType(15);
				} else if (!isDataRelative(o)) {
					info.setActionType(3);
				}
				rstInfo.add(info);
				break;
		}
    }
}
