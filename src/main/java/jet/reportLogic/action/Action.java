/*
 * Groups atomic actions into one composite that runs, undoes and redoes them as a unit. doAction
 * runs the list in order, undo walks it backwards and redo walks it forwards. Each of them uses a
 * private helper that calls the atomic action and then folds its result records into rstInfo,
 * which is cleared at the start of every pass. The isUndoable and isRedoable flags work as a small
 * state machine: doAction or redo enables undo only if every UndoRedoable member can undo, undo
 * enables redo only if every such member can redo, and each of undo and redo turns its own flag
 * off.
 */
package jet.reportLogic.action;

import java.util.ArrayList;
import java.util.Vector;

import jet.controls.JetObject;
import jet.report.mode.JetRptModeContainer;
import jet.report.mode.actions.JetRptActionContainer;
import jet.reportLogic.service.ActionTool;
import jet.reportset.JetRptReport;

/**
 * <p>Title: Action</p>
 *
 * <p>Description: 报表逻辑行为的数据类，通过加入原子行为组合。角色：Composite</p>
 *
 */

public class Action {
    //是否可以Undo
    private boolean isUndoable = false;
    //是否可以Redo
    private boolean isRedoable = false;
    //该组合行为包含的原子行为的集合
    private ArrayList atomicActions = new ArrayList();
    //某种行为导致的相关操作信息
    private Vector rstInfo = new Vector();

    public Action() {
    }

    /**
     * 执行该组合行为
     * 如果组合中任何一个undo/redo 原子行为不可以undo,
     * 则该组合将不可以undo
     * @return Vector 执行组合行为的返回信息（第几个原子操作返回的操作结果）
     */
    public Vector doAction() {
        // Result info describes only this pass, so entries left from an earlier undo or redo are
        // dropped first.
        clearActionResultInfo(); //清除操作信息
        // Stays true until some UndoRedoable member reports that it cannot undo; members that are
        // not UndoRedoable never affect it.
        boolean mark = true; //operation flag
        Vector result = new Vector();
        //按照组合中原子行为的顺序，依次执行组合中包含的原子行为
        for (int i = 0; i < atomicActions.size(); i++) {
            AtomicAction atomicAction = (AtomicAction) atomicActions.get(i);
            // Results are collected in run order, one entry per member, and an entry may be null
            // when the member returns nothing.
            result.add(doAtomicAction(atomicAction));
            //原子行为是UndoRedoable 类型的行为
            if (atomicAction.isUndoRedoImplement()) {
                //如果该原子行为不可以undo,则该组合行为Undo/Redo 具有破坏性
                if (! ( (UndoRedoable) atomicAction).isUndoable()) {
                    mark = false;
                }
            }
        }

        // Example: members A (UndoRedoable, undoable), B (UndoRedoable, not undoable) and C
        // (plain) all run, but B clears mark, so isUndoable ends false and a later undo() returns
        // null without touching anything.
        if (mark) { //组合中所有undo/redo 原子行为都可以undo，则该组合可以做undo
            isUndoable = true;
        }
        else {
            isUndoable = false;
        }

        return result;
    }

    /**
     * 执行原子行为，并构建对应该原子行为的操作信息
     * @param atomicAction AtomicAction
     * @return Object
     */
    private Object doAtomicAction(AtomicAction atomicAction) {
        // A null or non-JetObject result produces no generated records; only the member's own
        // records, if any, are merged.
        Object o = atomicAction.doAtomicAction();
        Vector infos = atomicAction.getActionResultInfo();

        //构建原子行为对应的操作信息
        if (o != null && o instanceof JetObject) {
            // When the member supplied no records itself, a default record is built for the
            // returned object with its parent attached; with ActionResultInfo defaults it has
            // action type 31 and operation 3, or action type 63 when the member reports
            // formulaCompile.
            if (infos.size() <= 0) { //如果原子行为不进行特别的操作信息的设置
                ActionResultInfo info = new ActionResultInfo( (JetObject) o);
                if (atomicAction.formulaCompile()) {
                    info.setActionType(63); //公式编译
                }
                info.setParentcomponent( (JetObject) ( (JetObject) o).getParent());
                infos.add(info);
            }

            //报表bean和行为的inspector应该更新
            JetRptReport report = JetRptReport.getReport( (JetObject) o);
            // For an object inside a report, records for the report's mode container and action
            // container are added with action type 1 and operation 3, so both are reported as
            // modified.
            if (report != null) {
                JetRptModeContainer modec = report.getModeContainer();
                ActionResultInfo info = new ActionResultInfo(modec);
                info.setActionType(1);
                info.setOperation(3);
                infos.add(info);

                JetRptActionContainer actionC = report.getActionContainer();
                info = new ActionResultInfo(actionC);
                info.setActionType(1);
                info.setOperation(3);
                infos.add(info);
            }
        }
        //添加原子行为产生的操作信息
        addResultInfo(rstInfo, infos);
        return o;
    }

    /**
     * Undo某原子行为，并构建对应该原子行为undo的操作信息
     * @param atomicAction UndoRedoable
     * @return Object
     */
    private Object undoAtomicAction(UndoRedoable atomicAction) {
        // Mirrors doAtomicAction but calls undo(); there is no formulaCompile check, so a default
        // record keeps action type 31.
        Object o = atomicAction.undo();
        Vector infos = ( (AtomicAction) atomicAction).getActionResultInfo();
        //构建原子行为对应的操作信息
        if (o != null && o instanceof JetObject) {
            if (infos.size() <= 0) { //如果原子行为不进行特别的操作信息的设置
                ActionResultInfo info = new ActionResultInfo( (JetObject) o);
                info.setParentcomponent( (JetObject) ( (JetObject) o).getParent());
                infos.add(info);
            }
            //报表bean和行为的inspector应该更新
            JetRptReport report = JetRptReport.getReport( (JetObject) o);
            if (report != null) {
                JetRptModeContainer modec = report.getModeContainer();
                ActionResultInfo info = new ActionResultInfo(modec);
                info.setActionType(1);
                info.setOperation(3);
                infos.add(info);

                JetRptActionContainer actionC = report.getActionContainer();
                info = new ActionResultInfo(actionC);
                info.setActionType(1);
                info.setOperation(3);
                infos.add(info);
            }
        }
        //添加原子行为undo产生的操作信息
        addResultInfo(rstInfo, infos);
        return o;
    }

    /**
     * Redo某原子行为，并构建对应该原子行为redo的操作信息
     * @param atomicAction UndoRedoable
     * @return Object
     */
    private Object redoAtomicAction(UndoRedoable atomicAction) {
        // Builds the same records as undoAtomicAction, around the member's redo().
        Object o = atomicAction.redo();
        Vector infos = ( (AtomicAction) atomicAction).getActionResultInfo();
        //构建原子行为对应的操作信息
        if (o != null && o instanceof JetObject) {
            if (infos.size() <= 0) { //如果原子行为不进行特别的操作信息的设置
                ActionResultInfo info = new ActionResultInfo( (JetObject) o);
                info.setParentcomponent( (JetObject) ( (JetObject) o).getParent());
                infos.add(info);
            }
            //报表bean和行为的inspector应该更新
            JetRptReport report = JetRptReport.getReport( (JetObject) o);
            if (report != null) {
                JetRptModeContainer modec = report.getModeContainer();
                ActionResultInfo info = new ActionResultInfo(modec);
                info.setActionType(1);
                info.setOperation(3);
                infos.add(info);

                JetRptActionContainer actionC = report.getActionContainer();
                info = new ActionResultInfo(actionC);
                info.setActionType(1);
                info.setOperation(3);
                infos.add(info);
            }
        }
        //添加原子行为redo产生的操作信息
        addResultInfo(rstInfo, infos);
        return o;
    }

    /**清除操作信息*/
    private void clearActionResultInfo() {
        rstInfo.clear();
    }

    /**获取该组合行为的操作信息，member：ActionResultInfo*/
    public Vector getActionResultInfo() {
        // The live Vector is returned, so its contents change on the next doAction, undo or redo.
        return rstInfo;
    }

    /**
     * 将每次组合行为产生的操作信息都合并
     * @param infoList Vector  已经存在的操作信息
     * @param newRstInfo Vector 新的操作信息
     */
    private void addResultInfo(Vector infoList, Vector newRstInfo) {
        // Each new record is handed to ActionTool.mergeResultInfo together with the accumulated
        // list rather than appended directly.
        for (int i = 0; i < newRstInfo.size(); i++) {
            ActionTool.mergeResultInfo(infoList, (ActionResultInfo) newRstInfo.get(i));
        }
    }

    /**
     * Undo 该组合行为，按原子行为的逆序进行。
     * 属性行为在加入时已放在队列的最前面，所以最后被undo。
     * @return Vector 返回undo的结果（undo 队列中原子行为undo的结果）
     */
    public Vector undo() {
        // Info is cleared even when the undo is refused, so a refused undo leaves an empty result
        // list.
        clearActionResultInfo(); //清除以前undo 或redo 的信息
        // Before any doAction, or right after an undo, the flag is false and null is returned
        // instead of an empty Vector.
        if (!isUndoable) { //如果该组合行为的undo 具有破坏性
            return null;
        }
        boolean mark = true; //operation flag
        Vector result = new Vector();
        //按照组合中原子行为的逆序，依次将组合中包含的UndoRedoable 原子行为undo
        for (int i = atomicActions.size() - 1; i >= 0; i--) {
            // Walking from the last index undoes members in reverse run order; property actions
            // that addAtomicAction placed at the front are therefore undone last.
            AtomicAction atomicAction = (AtomicAction) atomicActions.get(i);
            if (atomicAction.isUndoRedoImplement()) { //original atomic action ==> ((UndoRedoable)atomicAction...)is UndoRedoable
                // A member that cannot undo is skipped but is still checked for redo below, so the
                // result Vector may hold fewer entries than there are members.
                if ( ( (UndoRedoable) atomicAction).isUndoable()) {
                    result.add(undoAtomicAction( (UndoRedoable) atomicAction));
                }
                if (! ( (UndoRedoable) atomicAction).isRedoable()) {
                    mark = false;
                }
            }
        }
        // Undo is one-shot: a second undo() returns null until redo() has run.
        isUndoable = false; //该组合不可以再undo
        if (mark) {
            isRedoable = true; //组合中invoker 可redo 则Composite 可以做redo
        }
        else {
            isRedoable = false;
        }
        return result;
    }

    /**
     * Redo 该组合行为，按原子行为的顺序进行
     * @return Vector 返回redo的结果（原子行为redo的结果）
     */
    public Vector redo() {
        clearActionResultInfo(); //清除以前undo 或redo 的信息
        // Redo is only possible straight after an undo that set the flag.
        if (!isRedoable) {
            return null;
        }
        boolean mark = true; //operation flag
        Vector result = new Vector();
        //按照组合中原子行为的顺序，依次将组合中包含的UndoRedoable 原子行为redo
        for (int i = 0; i < atomicActions.size(); i++) {
            AtomicAction atomicAction = (AtomicAction) atomicActions.get(i);
            if (atomicAction.isUndoRedoImplement()) { //original atomic action ==> ((UndoRedoable)atomicAction...)is UndoRedoable
                if ( ( (UndoRedoable) atomicAction).isRedoable()) {
                    result.add(redoAtomicAction( (UndoRedoable) atomicAction));
                }
                // After redo, the composite becomes undoable again only if every UndoRedoable
                // member now reports isUndoable.
                if (! ( (UndoRedoable) atomicAction).isUndoable()) {
                    mark = false;
                }
            }
        }
        if (mark) {
            isUndoable = true;
        }
        else {
            isUndoable = false;
        }
        // Clearing the flag keeps redo from running twice in a row.
        isRedoable = false;
        return result;
    }

    /**判断该组合行为是否可以undo
     * 原子行为中每一个UndoRedoable 类型都必须能够做undo*/
    public boolean isUndoable() {
        return isUndoable;
    }

    /**判断该组合行为是否可以redo
    * 原子行为中每一个UndoRedoable 类型都必须能够做redo*/
    public boolean isRedoable() {
        return isRedoable;
    }

    /**向该组合行为中加入原子行为*/
    public void addAtomicAction(AtomicAction atomicAction) {
        // Each newly added property action goes ahead of all earlier members; for example, adding
        // X, P1, Y, P2 gives the run order P2, P1, X, Y.
        if (atomicAction instanceof PropertyAction) { //后加入的属性行为放在队列的最前面
            atomicActions.add(0, atomicAction);
        }
        else {
            atomicActions.add(atomicAction);
        }
    }

    //在原有的行为队列后加action
    public void appendAtomicAction(AtomicAction atomicAction) {
        // Unlike addAtomicAction, keeps insertion order even for property actions.
        atomicActions.add(atomicAction);
    }

    /**获取该复合行为中包含的某个原子行为，参数为该原子行为的序号*/
    public AtomicAction getAtomicAction(int index) {
        // Throws IndexOutOfBoundsException for an index outside 0 to count minus one.
        return (AtomicAction) atomicActions.get(index);
    }

    /**获取该复合行为中包含的原子行为个数*/
    public int getAtomicActionCount() {
        return atomicActions.size();
    }
}
