/*
 * Records a request to create or edit a tabular report object, runs it through the tabular logic
 * from ObjectLogicFactory, and can undo and redo edits. A caller first calls one prepareTo method.
 * That method sets actionType to 1 (create) or 4 (edit), along with the edit code, the target
 * tabula and a positional params list. doAtomicAction then dispatches to create or edit. Edits
 * that one opposite call cannot reverse append extra entries to the end of params: either a backup
 * copy of the tabula with its cell contents, or a measured size difference. The matching undo
 * reads those trailing entries and removes them, so a later redo appends fresh ones. After each
 * edit and undo, rstInfo is rebuilt to say which component changed.
 */
package jet.reportLogic.action;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import jet.controls.JetObject;
import jet.report.tabular.JetRptColumnGroup;
import jet.report.tabular.JetRptRowGroup;
import jet.report.tabular.JetRptTabular;
import jet.report.tabular.JetRptTabularCell;
import jet.reportLogic.objectInfo.TabularInfo;
import jet.reportLogic.objectLogic.BasicComponentLogic;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.util.IntVector;

public class TabulaAction extends AtomicAction implements Creatable,Editable, UndoRedoable {

	/**
	 * Edit codes kept in editType. They run from 400 to 419 with each value used once. A new code
	 * has to be handled in edit, undo and refreshActionResultInfo.
	 */
	public final static int EDIT_TABULA_APPEND_COLUMN = 400;
	public final static int EDIT_TABULA_APPEND_ROW = 401;
	public final static int EDIT_TABULA_CHANGE_CELL_HEIGHT = 402;
	public final static int EDIT_TABULA_CHANGE_CELL_WIDTH = 403;
	public final static int EDIT_TABULA_CHANGE_TOTAL_HEIGHT = 404;
	public final static int EDIT_TABULA_CHANGE_TOTAL_WIDTH = 405;
	public final static int EDIT_TABULA_DELETE_COLUMN = 406;
	public final static int EDIT_TABULA_DELETE_COLUMN_GROUP = 407;
	public final static int EDIT_TABULA_DELETE_ROW = 408;
	public final static int EDIT_TABULA_DELETE_ROW_GROUP = 409;
	public final static int EDIT_TABULA_INSERT_COLUMN = 410;
	public final static int EDIT_TABULA_INSERT_ROW = 411;
	public final static int EDIT_TABULA_MERGE = 412;
	public final static int EDIT_TABULA_MOVE_COLUMN_GROUP = 413;
	public final static int EDIT_TABULA_MOVE_ROW_GROUP = 414;
	public final static int EDIT_TABULA_SET_TABULA_BORDER_WIDTH = 418;
	public final static int EDIT_TABULA_SET_TABULA_BORDER_SPACING = 417;
	public final static int EDIT_TABULA_SET_COLUMN_GRID_WIDTH = 415;
	public final static int EDIT_TABULA_SET_ROW_GRID_HEIGHT = 416;
	public final static int EDIT_TABULA_SPLIT = 419;

	/**
	 * The table being edited, or the one built by create. doAtomicAction, undo and redo all return
	 * it.
	 */
	private JetRptTabular tabula;
	/**
	 * Set to true only when an edit runs through doAtomicAction or redo, not after a create. undo
	 * turns it off again.
	 */
	private boolean isUndoable;
	private boolean isRedoable;
	private int editType;
	/**
	 * Positional arguments whose layout depends on editType. Each edit and its undo must use
	 * indexes that match the number of entries the prepare method added, because trailing backup
	 * entries start right after them.
	 */
	private List params;

	public TabulaAction() {
		// Passes -1 to the base class. A prepare method must set actionType before the action is
		// run.
		super(-1);
	}

	/**
	 * Shared start of every prepare method. It records create (1) or edit (4) and clears both the
	 * undo and redo flags.
	 */
	private void prepare(int actionType) {
		this.actionType = actionType;
		isRedoable = false;
		isUndoable = false;
	}

	public void prepareToCreate(int columnNumber, int rowNumber) {
		// Entry 0 is FALSE, which tells create() to build the table from the column and row counts
		// at entries 1 and 2.
		prepare(1);
		params = new LinkedList();
		params.add(Boolean.FALSE);
		params.add(new Integer(columnNumber));
		params.add(new Integer(rowNumber));
	}

	public void prepareToCreate(TabularInfo tInfo) {
		prepare(1);
		params = new LinkedList();
		// Entry 0 is TRUE, so create() builds from the TabularInfo at entry 1 instead of from
		// counts.
		params.add(Boolean.TRUE);
		params.add(tInfo);
	}

	private void prepareToEdit(int editType, Object tabula) {
		// The cast happens here, so a target that is not a JetRptTabular fails with
		// ClassCastException at prepare time.
		prepare(4);
		this.editType = editType;
		this.tabula = (JetRptTabular) tabula;
	}

	public void prepareToAppendColumn(Object tabula) {
		// Appends need no params. Undo finds the added cell from the table's tree instead.
		prepareToEdit(EDIT_TABULA_APPEND_COLUMN, tabula);
	}

	public void prepareToAppendRow(Object tabula) {
		prepareToEdit(EDIT_TABULA_APPEND_ROW, tabula);
	}

	public void prepareToChangeCellHeight(Object tabula, int selectedCellID,
			int dispersion) {
		// Cell height resizes the whole table by default, while cell width does not.
		prepareToChangeCellHeight(tabula, selectedCellID, dispersion, true);
	}

	public void prepareToChangeCellHeight(Object tabula, int selectedCellID,
			int dispersion, boolean resizeTabular) {
		prepareToEdit(EDIT_TABULA_CHANGE_CELL_HEIGHT, tabula);
		params = new LinkedList();
		// Layout: 0 is the cell ID, 1 the requested change, 2 the resize flag. changeCellHeight
		// later appends the measured change as entry 3.
		params.add(new Integer(selectedCellID));
		params.add(new Integer(dispersion));
		params.add(Boolean.valueOf(resizeTabular));
	}

	public void prepareToChangeCellWidth(Object tabula, int selectedCellID,
			int dispersion) {
		prepareToChangeCellWidth(tabula, selectedCellID, dispersion, false);
	}

	public void prepareToChangeCellWidth(Object tabula, int selectedCellID,
			int dispersion, boolean resizeTabular) {
		prepareToEdit(EDIT_TABULA_CHANGE_CELL_WIDTH, tabula);
		params = new LinkedList();
		params.add(new Integer(selectedCellID));
		params.add(new Integer(dispersion));
		params.add(Boolean.valueOf(resizeTabular));
	}

	public void prepareToChangeTotalHeight(Object tabula, int dispersion) {
		prepareToEdit(EDIT_TABULA_CHANGE_TOTAL_HEIGHT, tabula);
		params = new LinkedList();
		// The single entry is the signed change, and undo applies its negation. For example, 20 on
		// edit becomes -20 on undo.
		params.add(new Integer(dispersion));
	}

	public void prepareToChangeTotalWidth(Object tabula, int dispersion) {
		prepareToEdit(EDIT_TABULA_CHANGE_TOTAL_WIDTH, tabula);
		params = new LinkedList();
		params.add(new Integer(dispersion));
	}

	public void prepareToDeleteColumn(Object tabula, int selectedCellID) {
		prepareToEdit(EDIT_TABULA_DELETE_COLUMN, tabula);
		params = new LinkedList();
		// Only the target is stored here. deleteColumn appends the backup at entries 1 and 2.
		params.add(new Integer(selectedCellID));
	}

	public void prepareToDeleteColumnGroup(Object tabula,
			IntVector selectedCellIDs) {
		prepareToEdit(EDIT_TABULA_DELETE_COLUMN_GROUP, tabula);
		params = new LinkedList();
		// The IntVector is stored by reference, so changing it after prepare changes what edit and
		// redo delete.
		params.add(selectedCellIDs);
	}

	public void prepareToDeleteRow(Object tabula, int selectedCellID) {
		prepareToEdit(EDIT_TABULA_DELETE_ROW, tabula);
		params = new LinkedList();
		params.add(new Integer(selectedCellID));
	}

	public void prepareToDeleteRowGroup(Object tabula, IntVector selectedCellIDs) {
		prepareToEdit(EDIT_TABULA_DELETE_ROW_GROUP, tabula);
		params = new LinkedList();
		params.add(selectedCellIDs);
	}

	public void prepareToInsertColumn(Object tabula, int selectedCellID,
			int direction, boolean keepTabularSize) {
		prepareToEdit(EDIT_TABULA_INSERT_COLUMN, tabula);
		params = new LinkedList();
		params.add(new Integer(selectedCellID));
		// The direction code becomes a flag that is true for exactly the codes 99 and 97 and false
		// for any other value. insertColumn receives it as its second argument.
		params.add(new Boolean(direction == 99
				|| direction == 97));
		// Entries 0 to 2 are now filled, so insertColumn appends its backup at entries 3 and 4.
		params.add(Boolean.valueOf(keepTabularSize));
	}

	public void prepareToInsertRow(Object tabula, int selectedCellID,
			int direction, boolean keepTabularSize) {
		prepareToEdit(EDIT_TABULA_INSERT_ROW, tabula);
		params = new LinkedList();
		params.add(new Integer(selectedCellID));
		params.add(new Boolean(direction == 99
				|| direction == 97));
		params.add(Boolean.valueOf(keepTabularSize));
	}

	public void prepareToMerge(Object tabula, IntVector mergableCellIDs) {
		prepareToMerge(tabula, mergableCellIDs, false);
	}

	public void prepareToMerge(Object tabula, IntVector mergableCellIDs,
			boolean keepOtherCellSize) {
		prepareToEdit(EDIT_TABULA_MERGE, tabula);
		params = new LinkedList();
		// Entries 0 and 1 are filled here. merge appends its backup at entries 2 and 3.
		params.add(mergableCellIDs);
		params.add(Boolean.valueOf(keepOtherCellSize));
	}

	public void prepareToMoveColumnGroup(Object tabula,
			Object movedColumnGroup, Object moveToColumnGroup) {
		prepareToEdit(EDIT_TABULA_MOVE_COLUMN_GROUP, tabula);
		params = new LinkedList();
		// Groups are stored by instance name and looked up again from the root on every edit and
		// undo. Each run therefore works on whichever object carries that name at that moment.
		params.add(((JetRptColumnGroup) movedColumnGroup).getInstName());
		params.add(((JetRptColumnGroup) moveToColumnGroup).getInstName());
	}

	public void prepareToMoveRowGroup(Object tabula, Object movedRowGroup,
			Object moveToRowGroup) {
		prepareToEdit(EDIT_TABULA_MOVE_ROW_GROUP, tabula);
		params = new LinkedList();
		params.add(((JetRptRowGroup) movedRowGroup).getInstName());
		params.add(((JetRptRowGroup) moveToRowGroup).getInstName());
	}

	public void prepareToSetColumnGridWidth(Object tabula, int clmGridIndex,
			int width) {
		prepareToEdit(EDIT_TABULA_SET_COLUMN_GRID_WIDTH, tabula);
		params = new LinkedList();
		params.add(new Integer(clmGridIndex));
		params.add(new Integer(width));
		// Entry 2 keeps the width at prepare time for undo. It is read through this.tabula because
		// prepareToEdit has already cast the target. Example: index 1 at width 80 set to 120
		// stores [1, 120, 80], and undo sets it back to 80.
		params.add(new Integer(this.tabula.getGridCellWidthAt(clmGridIndex)));
	}

	public void prepareToSetRowGridHeight(Object tabula, int rowGridIndex,
			int height) {
		prepareToEdit(EDIT_TABULA_SET_ROW_GRID_HEIGHT, tabula);
		params = new LinkedList();
		params.add(new Integer(rowGridIndex));
		params.add(new Integer(height));
		// Entry 2 keeps the height at prepare time, so each undo restores that same value however
		// often redo runs.
		params.add(new Integer(this.tabula.getGridCellHeightAt(rowGridIndex)));
	}

	public void prepareToSetBorderSpacing(Object tabula, int vertical,
			int horizontal) {
		prepareToEdit(EDIT_TABULA_SET_TABULA_BORDER_SPACING, tabula);
		params = new LinkedList();

		params.add(new Integer(vertical));
		params.add(new Integer(horizontal));

		// Entries 2 and 3 keep the current vertical and horizontal spacing as read by getUnit.
		// Undo passes them back in place of entries 0 and 1.
		params.add(new Integer(this.tabula.vBorderSpacing.getUnit()));
		params.add(new Integer(this.tabula.hBorderSpacing.getUnit()));
	}

	public void prepareToSetBorderWidth(Object tabula, int borderWidth) {
		prepareToEdit(EDIT_TABULA_SET_TABULA_BORDER_WIDTH, tabula);
		params = new LinkedList();
		params.add(new Integer(borderWidth));
		// Entry 1 keeps the border width at prepare time for undo.
		params.add(new Integer(this.tabula.borderWidth.getUnit()));
	}
	
	/**
	 * Chooses which params layout split() decodes. Only the percentage overload changes it,
	 * setting it to SPLIT_TYPE_PERCENTAGE.
	 */
	private int splitType = SPLIT_TYPE_ROW_COLUMN;
    private static final int SPLIT_TYPE_ROW_COLUMN = 0;
    private static final int SPLIT_TYPE_PERCENTAGE = 1;
	public void prepareToSplit(Object tabula, int splitCellID, int rowNumber,
			int clmNumber) {
		prepareToEdit(EDIT_TABULA_SPLIT, tabula);
		params = new LinkedList();
		// Entries 0 to 2 are the cell ID, row count and column count. split appends its backup at
		// entries 3 and 4.
		params.add(new Integer(splitCellID));
		params.add(new Integer(rowNumber));
		params.add(new Integer(clmNumber));
	}
	public void prepareToSplit(Object tabula, int splitCellID, double[] xPercentage,double[] yPercentage) {
		prepareToEdit(EDIT_TABULA_SPLIT, tabula);
		params = new LinkedList();
		params.add(new Integer(splitCellID));
		// Both split layouts fill three entries, so undoSplit finds the backup at 3 and 4 either
		// way. The arrays are stored by reference.
		params.add(xPercentage);
		params.add(yPercentage);
		splitType = SPLIT_TYPE_PERCENTAGE;
	}

	protected Object doAtomicAction() {

		// Only type 1 and type 4 do any work. Only an edit makes the action undoable, so after a
		// create isUndoable stays false.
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
		return tabula;
	}

	public void create() {
		// Entry 0, set by one of the two prepareToCreate overloads, picks the TabularInfo form or
		// the column-and-row form.
		if (((Boolean) params.get(0)).booleanValue()) {
			tabula = ObjectLogicFactory.getTabularLogic().createTabular(
					(TabularInfo) params.get(1));
		} else {
			tabula = ObjectLogicFactory.getTabularLogic().createTabular(
					((Integer) params.get(1)).intValue(),
					((Integer) params.get(2)).intValue());
		}
	}

	public Object getCreation() {
		return tabula;
	}

	public void edit() {
		// redo calls this method again. So every edit must rebuild whatever trailing params
		// entries its undo removed, and the delete, insert, merge and split paths do that by
		// taking a new backup.
		switch (editType) {

		case EDIT_TABULA_APPEND_COLUMN:
			appendColumn();
			break;
		case EDIT_TABULA_APPEND_ROW:
			appendRow();
			break;
		case EDIT_TABULA_CHANGE_CELL_HEIGHT:
			changeCellHeight();
			break;
		case EDIT_TABULA_CHANGE_CELL_WIDTH:
			changeCellWidth();
			break;
		case EDIT_TABULA_CHANGE_TOTAL_HEIGHT:
			changeTotalHeight();
			break;
		case EDIT_TABULA_CHANGE_TOTAL_WIDTH:
			changeTotalWidth();
			break;
		case EDIT_TABULA_DELETE_COLUMN:
			deleteColumn();
			break;
		case EDIT_TABULA_DELETE_COLUMN_GROUP:
			deleteColumnGroup();
			break;
		case EDIT_TABULA_DELETE_ROW:
			deleteRow();
			break;
		case EDIT_TABULA_DELETE_ROW_GROUP:
			deleteRowGroup();
			break;
		case EDIT_TABULA_INSERT_COLUMN:
			insertColumn();
			break;
		case EDIT_TABULA_INSERT_ROW:
			insertRow();
			break;
		case EDIT_TABULA_MERGE:
			merge();
			break;
		case EDIT_TABULA_MOVE_COLUMN_GROUP:
			moveColumnGroup();
			break;
		case EDIT_TABULA_MOVE_ROW_GROUP:
			moveRowGroup();
			break;
		case EDIT_TABULA_SET_COLUMN_GRID_WIDTH:
			setColumnGridWidth();
			break;
		case EDIT_TABULA_SET_ROW_GRID_HEIGHT:
			setRowGridHeight();
			break;
		case EDIT_TABULA_SET_TABULA_BORDER_SPACING:
			setTabulaBorderSpacing();
			break;
		case EDIT_TABULA_SET_TABULA_BORDER_WIDTH:
			setTabulaBorderWidth();
			break;
		case EDIT_TABULA_SPLIT:
			split();
			break;
		default:
			break;
		}
		// Runs after any code. A code that none of the refresh cases match leaves rstInfo empty.
		refreshActionResultInfo(editType);
	}

	public Object undo() {
		// Only edits are reversed. For any other actionType the flags still switch to redoable
		// below.
		switch (actionType) {

		case 4:
			switch (editType) {

			case EDIT_TABULA_APPEND_COLUMN:
				undoAppendColumn();
				break;
			case EDIT_TABULA_APPEND_ROW:
				undoAppendRow();
				break;
			case EDIT_TABULA_CHANGE_CELL_HEIGHT:
				undoChangeCellHeight();
				break;
			case EDIT_TABULA_CHANGE_CELL_WIDTH:
				undoChangeCellWidth();
				break;
			case EDIT_TABULA_CHANGE_TOTAL_HEIGHT:
				undoChangeTotalHeight();
				break;
			case EDIT_TABULA_CHANGE_TOTAL_WIDTH:
				undoChangeTotalWidth();
				break;
			case EDIT_TABULA_DELETE_COLUMN:
				undoDeleteColumn();
				break;
			case EDIT_TABULA_DELETE_COLUMN_GROUP:
				undoDeleteColumnGroup();
				break;
			case EDIT_TABULA_DELETE_ROW:
				undoDeleteRow();
				break;
			case EDIT_TABULA_DELETE_ROW_GROUP:
				undoDeleteRowGroup();
				break;
			case EDIT_TABULA_INSERT_COLUMN:
				undoInsertColumn();
				break;
			case EDIT_TABULA_INSERT_ROW:
				undoInsertRow();
				break;
			case EDIT_TABULA_MERGE:
				undoMerge();
				break;
			case EDIT_TABULA_MOVE_COLUMN_GROUP:
				undoMoveColumnGroup();
				break;
			case EDIT_TABULA_MOVE_ROW_GROUP:
				undoMoveRowGroup();
				break;
			case EDIT_TABULA_SET_COLUMN_GRID_WIDTH:
				undoSetColumnGridWidth();
				break;
			case EDIT_TABULA_SET_ROW_GRID_HEIGHT:
				undoSetRowGridHeight();
				break;
			case EDIT_TABULA_SET_TABULA_BORDER_SPACING:
				undoSetTabulaBorderSpacing();
				break;
			case EDIT_TABULA_SET_TABULA_BORDER_WIDTH:
				undoSetTabulaBorderWidth();
				break;
			case EDIT_TABULA_SPLIT:
				undoSplit();
				break;
			default:
				break;
			}
			refreshActionResultInfo(editType);

			break;
		default:
			break;
		}
		isUndoable = false;
		isRedoable = true;
		return tabula;
	}

	public Object redo() {

		switch (actionType) {

		case 4:
			// Replays edit() with the leading params still in place. undo has already removed the
			// trailing entries, so the edit appends a fresh backup or measured difference.
			edit();
			break;
		default:
			break;
		}
		isUndoable = true;
		isRedoable = false;
		return tabula;
	}

	public AtomicAction getConverse() {
		// No converse action is supplied. Reversal goes through undo() instead.
		return null;
	}

	public boolean isUndoable() {
		return isUndoable;
	}

	public boolean isRedoable() {
		return isRedoable;
	}

	private void appendColumn() {
		ObjectLogicFactory.getTabularLogic().appendColumn(tabula);
	}

	private void undoAppendColumn() {
		// The cell to delete is the last ID in the last IntVector of the tabular tree. The same
		// lookup is used when undoing an appended row.
		Vector cells = tabula.getTabularTree();
		int cellID = ((IntVector) cells.lastElement()).lastElement();
		ObjectLogicFactory.getTabularLogic().deleteColumn(tabula, cellID);
	}

	private void appendRow() {
		ObjectLogicFactory.getTabularLogic().appendRow(tabula);
	}

	private void undoAppendRow() {
		Vector cells = tabula.getTabularTree();
		int cellID = ((IntVector) cells.lastElement()).lastElement();
		ObjectLogicFactory.getTabularLogic().deleteRow(tabula, cellID);
	}

	private void changeCellHeight() {
		int selectedCellID = ((Integer) params.get(0)).intValue();
		int dispersion = ((Integer) params.get(1)).intValue();
		boolean resizeTabular = ((Boolean) params.get(2)).booleanValue();
		// The height is read before and after the change, and the difference is stored instead of
		// the requested dispersion. Undo then reverses the change that actually took place.
		// Example: 40 before and 55 after stores -15 at entry 3.
		int value = tabula.getTabularCellHeight(selectedCellID);
		ObjectLogicFactory.getTabularLogic().changeTabularCellHeight(tabula,
				selectedCellID, dispersion, resizeTabular);
		params.add(new Integer(value
				- tabula.getTabularCellHeight(selectedCellID)));
	}

	private void undoChangeCellHeight() {
		ObjectLogicFactory.getTabularLogic().changeTabularCellHeight(tabula,
				((Integer) params.get(0)).intValue(),
				((Integer) params.get(3)).intValue(),
				((Boolean) params.get(2)).booleanValue());
		// Removing entry 3 returns params to three entries, so redo can append a new measured
		// difference.
		params.remove(3);
	}

	private void changeCellWidth() {

		int selectedCellID = ((Integer) params.get(0)).intValue();
		int dispersion = ((Integer) params.get(1)).intValue();
		boolean resizeTabular = ((Boolean) params.get(2)).booleanValue();
		// Same before-and-after measurement as for height. The stored difference becomes the
		// dispersion passed by undoChangeCellWidth.
		int value = tabula.getTabularCellWidth(selectedCellID);
		ObjectLogicFactory.getTabularLogic().changeTabularCellWidth(tabula,
				selectedCellID, dispersion, resizeTabular);
		params.add(new Integer(value
				- tabula.getTabularCellWidth(selectedCellID)));
	}

	private void undoChangeCellWidth() {
		ObjectLogicFactory.getTabularLogic().changeTabularCellWidth(tabula,
				((Integer) params.get(0)).intValue(),
				((Integer) params.get(3)).intValue(),
				((Boolean) params.get(2)).booleanValue());
		params.remove(3);
	}

	private void changeTotalHeight() {
		ObjectLogicFactory.getTabularLogic().changeTotalHeight(tabula,
				((Integer) params.get(0)).intValue());
	}

	private void undoChangeTotalHeight() {
		// Negates the stored change, so edit and undo cancel as long as the logic applies the full
		// amount both ways.
		ObjectLogicFactory.getTabularLogic().changeTotalHeight(tabula,
				-((Integer) params.get(0)).intValue());
	}

	private void changeTotalWidth() {
		ObjectLogicFactory.getTabularLogic().changeTotalWidth(tabula,
				((Integer) params.get(0)).intValue());
	}

	private void undoChangeTotalWidth() {
		ObjectLogicFactory.getTabularLogic().changeTotalWidth(tabula,
				-((Integer) params.get(0)).intValue());
	}

	private void deleteColumn() {
		// The backup is taken before the delete so that it still holds the cells and children the
		// delete removes.
		backupTabula();
		ObjectLogicFactory.getTabularLogic().deleteColumn(tabula,
				((Integer) params.get(0)).intValue());
	}

	private void undoDeleteColumn() {
		// Entry 2 is removed before entry 1 so the first removal does not shift the other.
		// Afterwards only the target at entry 0 remains, ready for redo.
		upDateTabula((JetRptTabular) params.get(1), (Hashtable) params.get(2));
		params.remove(2);
		params.remove(1);
	}

	private void deleteColumnGroup() {
		backupTabula();
		ObjectLogicFactory.getTabularLogic().deleteColumnGroup(tabula,
				(IntVector) params.get(0));
	}

	private void undoDeleteColumnGroup() {
		// Same restore as for a single column. The backup sits after the single IntVector entry.
		upDateTabula((JetRptTabular) params.get(1), (Hashtable) params.get(2));
		params.remove(2);
		params.remove(1);
	}

	private void deleteRow() {
		backupTabula();
		ObjectLogicFactory.getTabularLogic().deleteRow(tabula,
				((Integer) params.get(0)).intValue());
	}

	private void undoDeleteRow() {
		upDateTabula((JetRptTabular) params.get(1), (Hashtable) params.get(2));
		params.remove(2);
		params.remove(1);
	}

	private void deleteRowGroup() {
		backupTabula();
		ObjectLogicFactory.getTabularLogic().deleteRowGroup(tabula,
				(IntVector) params.get(0));
	}

	private void undoDeleteRowGroup() {
		upDateTabula((JetRptTabular) params.get(1), (Hashtable) params.get(2));
		params.remove(2);
		params.remove(1);
	}

	private void insertColumn() {
		// The backup comes first because the insert changes the structure the copy must capture.
		backupTabula();
		ObjectLogicFactory.getTabularLogic().insertColumn(tabula,
				((Integer) params.get(0)).intValue(),
				((Boolean) params.get(1)).booleanValue(),
				((Boolean) params.get(2)).booleanValue());
	}

	private void undoInsertColumn() {
		// The backup sits after the three entries set by prepareToInsertColumn.
		upDateTabula((JetRptTabular) params.get(3), (Hashtable) params.get(4));
		params.remove(4);
		params.remove(3);
	}

	private void insertRow() {
		backupTabula();

		ObjectLogicFactory.getTabularLogic().insertRow(tabula,
				((Integer) params.get(0)).intValue(),
				((Boolean) params.get(1)).booleanValue(),
				((Boolean) params.get(2)).booleanValue());
	}

	private void undoInsertRow() {
		upDateTabula((JetRptTabular) params.get(3), (Hashtable) params.get(4));
		params.remove(4);
		params.remove(3);
	}

	private void merge() {
		backupTabula();
		ObjectLogicFactory.getTabularLogic().merge(tabula,
				(IntVector) params.get(0),
				((Boolean) params.get(1)).booleanValue());
	}

	private void undoMerge() {
		// The backup sits after the two entries set by prepareToMerge.
		upDateTabula((JetRptTabular) params.get(2), (Hashtable) params.get(3));
		params.remove(3);
		params.remove(2);
	}

	private void moveColumnGroup() {
		ObjectLogicFactory.getTabularLogic().moveColumnGroup(
				tabula,
				(JetRptColumnGroup) JetObject.getRoot(tabula).nameToObject(
						(String) params.get(0)),
				(JetRptColumnGroup) JetObject.getRoot(tabula).nameToObject(
						(String) params.get(1)));
	}

	private void undoMoveColumnGroup() {
		// Undo makes the same logic call with the two names in reverse order, instead of restoring
		// from a backup.
		ObjectLogicFactory.getTabularLogic().moveColumnGroup(
				tabula,
				(JetRptColumnGroup) JetObject.getRoot(tabula).nameToObject(
						(String) params.get(1)),
				(JetRptColumnGroup) JetObject.getRoot(tabula).nameToObject(
						(String) params.get(0)));
	}

	private void moveRowGroup() {
		ObjectLogicFactory.getTabularLogic().moveRowGroup(
				tabula,
				(JetRptRowGroup) JetObject.getRoot(tabula).nameToObject(
						(String) params.get(0)),
				(JetRptRowGroup) JetObject.getRoot(tabula).nameToObject(
						(String) params.get(1)));
	}

	private void undoMoveRowGroup() {
		ObjectLogicFactory.getTabularLogic().moveRowGroup(
				tabula,
				(JetRptRowGroup) JetObject.getRoot(tabula).nameToObject(
						(String) params.get(1)),
				(JetRptRowGroup) JetObject.getRoot(tabula).nameToObject(
						(String) params.get(0)));
	}
	private void setColumnGridWidth() {
		ObjectLogicFactory.getTabularLogic().setColumnGridWidth(tabula, (Integer) params.get(0), (Integer) params.get(1));
	}
	private void undoSetColumnGridWidth() {
		// Entry 2 is the width captured by prepareToSetColumnGridWidth, so repeated undo and redo
		// keep restoring that same value.
		ObjectLogicFactory.getTabularLogic().setColumnGridWidth(tabula, (Integer) params.get(0), (Integer) params.get(2));
	}
	private void setRowGridHeight() {
		ObjectLogicFactory.getTabularLogic().setRowGridHeight(tabula, (Integer) params.get(0), (Integer) params.get(1));
	}
	private void undoSetRowGridHeight() {
		ObjectLogicFactory.getTabularLogic().setRowGridHeight(tabula, (Integer) params.get(0), (Integer) params.get(2));
	}
	private void setTabulaBorderSpacing() {
		ObjectLogicFactory.getTabularLogic().setTabularBorderSpacing(tabula, (Integer) params.get(0), (Integer) params.get(1));
	}
	private void undoSetTabulaBorderSpacing() {
		// Entries 2 and 3 hold the spacing read at prepare time.
		ObjectLogicFactory.getTabularLogic().setTabularBorderSpacing(tabula, (Integer) params.get(2), (Integer) params.get(3));
	}
	private void setTabulaBorderWidth() {
		// Edit and undo pass the same trailing argument 4, so they differ only in the width value
		// taken from entry 0 or entry 1.
		ObjectLogicFactory.getTabularLogic().setTabularBorder(tabula, (Integer) params.get(0), 4);
	}
	private void undoSetTabulaBorderWidth() {
		ObjectLogicFactory.getTabularLogic().setTabularBorder(tabula, (Integer) params.get(1), 4);
	}
	
	private void split(){
		// The backup comes first for both split forms. splitType then decides whether entries 1
		// and 2 are read as integers or as percentage arrays.
		backupTabula();
		if(splitType == SPLIT_TYPE_ROW_COLUMN)
			ObjectLogicFactory.getTabularLogic().split(tabula, ((Integer)params.get(0)).intValue(),((Integer)params.get(1)).intValue(),((Integer)params.get(2)).intValue());
		else
			ObjectLogicFactory.getTabularLogic().split(tabula, ((Integer)params.get(0)).intValue(),(double[])params.get(1),(double[])params.get(2));
	}

	private void undoSplit() {
			// The backup sits after the three split entries, whichever overload prepared them.
			upDateTabula((JetRptTabular) params.get(3), (Hashtable) params.get(4));
			params.remove(4);
			params.remove(3);
	}
		
	
	/*
	 * 备份表格的层次结构
	 */
	private void backupTabula() {
		// The copy is made with names, and its cells are then emptied. The live cells' children
		// are kept in cellMap, keyed by the copy's cell at the same index, so undo can reattach
		// the original child objects instead of duplicates. Cells are paired by array position, so
		// the copy must list its cells in the same order and number as the live table.
		JetRptTabular tabulaBak = (JetRptTabular) tabula.deepDupWithName();
		Hashtable cellMap = new Hashtable();
		JetRptTabularCell[] cells1 = tabula.getTabularCells();
		JetRptTabularCell[] cells2 = tabulaBak.getTabularCells();
		for (int i = 0; i < cells1.length; i++) {
			cells2[i].getChildren().clear();
			Vector v = new Vector();
			// A new Vector is filled so later changes to the live cell's own child list do not
			// alter the saved list. The child objects themselves are shared.
			v.addAll(cells1[i].getChildren());
			cellMap.put(cells2[i], v);
		}
		// These two entries are appended after whatever the prepare method added, and each undo
		// reads them at that offset.
		params.add(tabulaBak);
		params.add(cellMap);
	}

	/*
	 * 恢复表格备份的层次结构
	 */
	private void upDateTabula(JetRptTabular tabulaBak, Hashtable cellMap) {
		// Restores in three stages: properties from the copy, then the copy's children in place of
		// the live ones, then the saved child objects into each copy cell. afterInit runs once
		// everything is attached.
		JetObject.copyProperties(tabula, tabulaBak);
		Vector v = tabula.getChildren();
		int length = v.size();
		BasicComponentLogic bl = ObjectLogicFactory.getBasicComponentLogic();
		int i;
		// The count is read once and index 0 is taken each pass, relying on each remove call
		// taking that child out of this same vector.
		for (i = 0; i < length; i++)
			bl.remove((JetObject) v.get(0));

		v = tabulaBak.getChildren();
		length = v.size();
		// The copy's direct children are attached to the live table in their stored order.
		for (i = 0; i < length; i++)
			bl.add(tabula, (JetObject) v.get(i));

		// Each key is a cell from the backup copy. It receives the child objects that its paired
		// live cell held when the backup was taken.
		for (Enumeration e = cellMap.keys(); e.hasMoreElements();) {
			JetRptTabularCell cell = (JetRptTabularCell) e.nextElement();
			v = (Vector) cellMap.get(cell);
			length = v.size();
			for (i = 0; i < length; i++)
				bl.add(cell, (JetObject) v.get(i));

		}
		tabula.afterInit();
	}

	private void refreshActionResultInfo(int actionType) {
		// The parameter receives editType and shadows the actionType field. rstInfo is cleared
		// first, so deletes leave it empty, while every other listed edit adds one entry with
		// action type 3 naming the table and its parent.
		rstInfo.clear();
		ActionResultInfo info = new ActionResultInfo(tabula);
		info.setParentcomponent((JetObject) tabula.getParent());

		switch (actionType) {
		case EDIT_TABULA_APPEND_COLUMN:
		case EDIT_TABULA_APPEND_ROW:
		case EDIT_TABULA_CHANGE_CELL_HEIGHT:
		case EDIT_TABULA_CHANGE_CELL_WIDTH:
		case EDIT_TABULA_CHANGE_TOTAL_HEIGHT:
		case EDIT_TABULA_CHANGE_TOTAL_WIDTH:
		case EDIT_TABULA_INSERT_COLUMN:
		case EDIT_TABULA_INSERT_ROW:
		case EDIT_TABULA_MERGE:
		case EDIT_TABULA_MOVE_COLUMN_GROUP:
		case EDIT_TABULA_MOVE_ROW_GROUP:
		case EDIT_TABULA_SET_COLUMN_GRID_WIDTH:
		case EDIT_TABULA_SET_ROW_GRID_HEIGHT:
		case EDIT_TABULA_SET_TABULA_BORDER_SPACING:
		case EDIT_TABULA_SET_TABULA_BORDER_WIDTH:
		case EDIT_TABULA_SPLIT:
			info.setActionType(3);
			rstInfo.add(info);
			break;
		case EDIT_TABULA_DELETE_COLUMN:
		case EDIT_TABULA_DELETE_COLUMN_GROUP:
		case EDIT_TABULA_DELETE_ROW:
		case EDIT_TABULA_DELETE_ROW_GROUP:
			break;
		}
	}
}
