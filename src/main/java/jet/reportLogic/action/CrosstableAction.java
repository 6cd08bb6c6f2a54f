/*
 * Records, applies, reverts and reapplies single edits to a report crosstab as an undoable action.
 * A caller first invokes one prepareTo method, which resets the positional params list, stores the
 * edit kind and the crosstab, and appends the new values plus any current values needed to undo.
 * doAtomicAction then either builds a crosstab (create path) or runs edit, which dispatches on
 * editType to a private method that delegates to the crosstab logic obtained from
 * ObjectLogicFactory. Several edit methods append undo data returned by that logic to params, and
 * the matching undo method reads it and removes it again, so redo, which just calls edit, finds
 * the list back in its prepared shape. The isUndoable and isRedoable flags alternate across
 * doAtomicAction, undo and redo, and each of these returns the crosstab being worked on.
 */
package jet.reportLogic.action;

import com.mirevo.util.JRLog;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.controls.JetStringList;
import jet.css.JCSSException;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptCTHdDBField;
import jet.report.JetRptCTHdTextField;
import jet.report.JetRptObject;
import jet.report.JetRptTitleTextField;
import jet.reportLogic.objectInfo.CTHdFldInfo;
import jet.reportLogic.objectInfo.CTSpecialFldInfo;
import jet.reportLogic.objectInfo.CTSumFldInfo;
import jet.reportLogic.objectInfo.CrosstableInfo;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.objectLogic.crosstabLogic.CrosstableGeometryState;
import jet.reportLogic.objectLogic.crosstabLogic.CrosstableStructureState;

/**
 * Holds one prepared action at a time: every prepareTo call replaces params, so an instance must
 * not be re-prepared while an earlier action on it still has to be undone.
 */
public class CrosstableAction extends AtomicAction implements Creatable, Editable, UndoRedoable {
	/**
	 * <p>
	 * Action types
	 * </p>
	 */
	public static final int EDIT_CROSSTAB_INSERT_AGGREGATION = 200;
	/**
	 * Each EDIT_ value is stored as editType by prepareToEdit; edit and undo switch on it and
	 * refreshActionResultInfo chooses the result notice from it, so a new kind needs a case in
	 * each of those places.
	 */
	public static final int EDIT_CROSSTAB_INSERT_COLUMN = 202;
	public static final int EDIT_CROSSTAB_INSERT_ROW = 203;
	public static final int EDIT_CROSSTAB_MOVE_AGGREGATION = 205;
	public static final int EDIT_CROSSTAB_MOVE_COLUMN = 206;
	public static final int EDIT_CROSSTAB_MOVE_ROW = 207;
	public static final int EDIT_CROSSTAB_PIVOT_HEADER = 208;
	public static final int EDIT_CROSSTAB_REMOVE_AGGREGATION = 209;
	public static final int EDIT_CROSSTAB_REMOVE_COLUMN = 210;
	public static final int EDIT_CROSSTAB_REMOVE_ROW = 211;
	public static final int EDIT_CROSSTAB_RESET_AGGREGATION = 212;
	public static final int EDIT_CROSSTAB_RESET_COLUMN = 214; // DRILL_INTO_COLS
	public static final int EDIT_CROSSTAB_RESET_ROW = 215;// DRILL_INTO_ROWS
	public static final int EDIT_CROSSTAB_RESET_SPECIALAGG = 216;
	public static final int EDIT_CROSSTAB_ROTATE = 217;
	public static final int EDIT_CROSSTAB_SET_AGGFIELD_HEIGHT = 218;
	public static final int EDIT_CROSSTAB_SET_AGGFIELD_WIDTH = 219;
	public static final int EDIT_CROSSTAB_SET_AGGTITLE_HEIGHT = 220;
	public static final int EDIT_CROSSTAB_SET_AGGTITLE_WIDTH = 221;//set property
	public static final int EDIT_CROSSTAB_SET_CLMHEADER_DBFLD_HEIGHT = 223;
	public static final int EDIT_CROSSTAB_SET_ROWHEADER_DBFLD_WIDTH = 224;
	public static final int EDIT_CROSSTAB_SET_REPEAT_AGGREGATION = 222; // set property
	public static final int EDIT_CROSSTAB_SET_VERTICAL_LAYOUT = 225; //set property
	public static final int EDIT_CROSSTAB_RESET_HEIGHT = 226; //set property
	public static final int EDIT_CROSSTAB_RESET_WIDTH = 227; //// set property
	public static final int EDIT_CROSSTAB_FORMAT = 228; //// set property
	public static final int EDIT_CROSSTAB_SUPPRESS_GROUND_TOTAL = 229;
	public static final int EDIT_CROSSTAB_SUPPRESS_SUBTOTAL = 230;
	
	/**
	 * The crosstab being edited, or the one built by create; doAtomicAction, undo, redo and
	 * getCreation all return it.
	 */
	private JetRptCTCrossTab crossTable;
	/**
	 * Becomes true only after the edit path has run in doAtomicAction or redo; the create path
	 * leaves it false.
	 */
	private boolean isUndoable;
	private boolean isRedoable;
	/**
	 * Set only on the edit path; a fresh instance that only creates keeps the default 0, which
	 * matches no EDIT_ constant.
	 */
	private int editType;

	/**
	 * Positional argument list shared by a prepareTo method and its edit and undo pair. Each pair
	 * reads fixed indexes, so the order of the add calls in a prepareTo method is a contract with
	 * those methods.
	 */
	private List<Object> params;
	/**
	 * Style-inheritance flag as it was when prepareToFormat ran, written into the old info that
	 * format keeps for undo.
	 */
	private boolean oldStyleInherit;
	/**
	 * Root from getCheckPosRoot; saved style owners are stored relative to it and resolved back
	 * from it in undoApplyStyle.
	 */
	private JetObject root;
	/**
	 * Property values captured by saveStyleProperties before a new style is applied, grouped per
	 * owner; undoApplyStyle writes them back.
	 */
	private Hashtable<Object, Hashtable<JetProperty, String>> styleProps;
	/**
	 * Optional title description for create; null means no title field is built.
	 */
	private DisplayFieldInfo compTitle;

	public CrosstableAction() {
		super(-1);
	}

	/**
	 * Common reset for every prepareTo method: a new empty params list keeps values from an
	 * earlier preparation out of the next action. Type 1 selects the create path and 4 the edit
	 * path in doAtomicAction, undo and redo.
	 */
	private void prepare(int actionType) {
		this.actionType = actionType;
		params = new LinkedList<Object>();
		isRedoable = false;
		isUndoable = false;
	}

	// Create crosstable
	public void prepareToCreate(CrosstableInfo ctInfo) {
		prepareToCreate(ctInfo, null);
	}

	/**
	 * The crosstab description goes to params index 0, which create reads.
	 */
	public void prepareToCreate(CrosstableInfo ctInfo, DisplayFieldInfo compTitle) {
		prepare(1);
		params.add(ctInfo);
		this.compTitle = compTitle;
	}

	/**
	 * All edit preparations pass through here; the cast throws ClassCastException if ct is not a
	 * JetRptCTCrossTab, before any params are added.
	 */
	private void prepareToEdit(int editType, Object ct) {
		prepare(4);
		this.editType = editType;
		crossTable = (JetRptCTCrossTab) ct;
	}

	// Format nCTInfo
	public void prepareToFormat(Object crossTable, Object ctInfo) {
		// params[0] is the new info; format appends the old info at index 1 when it runs.
		prepareToEdit(EDIT_CROSSTAB_FORMAT, crossTable);
		params.add(ctInfo);

		// Read now, before formatCrosstab can change styleInherit, so the old info that format
		// builds carries the pre-edit flag.
		oldStyleInherit = this.crossTable.styleInherit.get();
		root = getCheckPosRoot(this.crossTable);
	}

	/**
	 * params: [0] field info, [1] insert position; the undo only needs the position.
	 */
	public void prepareToInsertAggregation(Object crossTable, Object sumInfo, int pos) {
		prepareToEdit(EDIT_CROSSTAB_INSERT_AGGREGATION, crossTable);
		params.add((CTSumFldInfo) sumInfo);
		params.add(new Integer(pos));
	}

	public void prepareToInsertColumn(Object crossTable, Object clmInfo, int pos) {
		prepareToEdit(EDIT_CROSSTAB_INSERT_COLUMN, crossTable);
		params.add((CTHdFldInfo) clmInfo);
		params.add(new Integer(pos));
		// A description of the whole crosstab as it is now is kept at index 2, after the field
		// info at 0 and the position at 1.
		CrosstableInfo oCTInfo = CrosstableInfo.getCrosstableInfo(this.crossTable);
		params.add(oCTInfo);
	}

	public void prepareToInsertRow(Object crossTable, Object rowInfo, int pos) {
		prepareToEdit(EDIT_CROSSTAB_INSERT_ROW, crossTable);
		params.add((CTHdFldInfo) rowInfo);
		params.add(new Integer(pos));
		CrosstableInfo oCTInfo = CrosstableInfo.getCrosstableInfo(this.crossTable);
		params.add(oCTInfo);
	}

	/**
	 * The undo calls the same move with the two positions swapped, so a move from 1 to 3 is
	 * reverted by a move from 3 to 1.
	 */
	public void prepareToMoveAggregation(Object crossTable, int srcPos, int DesPos) {
		prepareToEdit(EDIT_CROSSTAB_MOVE_AGGREGATION, crossTable);
		params.add(new Integer(srcPos));
		params.add(new Integer(DesPos));
	}

	/**
	 * Unlike aggregation moves, column and row moves are reverted from data the logic returns,
	 * appended at index 2 by the edit.
	 */
	public void prepareToMoveColumn(Object crossTable, int srcPos, int DesPos) {
		prepareToEdit(EDIT_CROSSTAB_MOVE_COLUMN, crossTable);
		params.add(new Integer(srcPos));
		params.add(new Integer(DesPos));
	}

	public void prepareToMoveRow(Object crossTable, int srcPos, int DesPos) {
		prepareToEdit(EDIT_CROSSTAB_MOVE_ROW, crossTable);
		params.add(new Integer(srcPos));
		params.add(new Integer(DesPos));
	}

	/**
	 * Only the position is recorded here; the removed content comes back from the logic as undo
	 * data appended at index 1 when the edit runs.
	 */
	public void prepareToRemoveAggregation(Object crossTable, int pos) {
		prepareToEdit(EDIT_CROSSTAB_REMOVE_AGGREGATION, crossTable);
		params.add(new Integer(pos));
	}

	public void prepareToRemoveColumn(Object crossTable, int pos) {
		prepareToEdit(EDIT_CROSSTAB_REMOVE_COLUMN, crossTable);
		params.add(new Integer(pos));
	}

	public void prepareToRemoveRow(Object crossTable, int pos) {
		prepareToEdit(EDIT_CROSSTAB_REMOVE_ROW, crossTable);
		params.add(new Integer(pos));
	}

	/**
	 * params [0] new field info, [1] position; resetAggregation appends the field it replaces at
	 * index 2.
	 */
	public void prepareToResetAggregation(Object crossTable, Object sumInfo, int pos) {
		prepareToEdit(EDIT_CROSSTAB_RESET_AGGREGATION, crossTable);
		params.add((CTSumFldInfo) sumInfo);
		params.add(new Integer(pos));
	}

	/**
	 * Handled as a drill on the column axis by doDrill; params start as [0] new header info, [1]
	 * position.
	 */
	public void prepareToResetColumn(Object crossTable, Object clmInfo, int pos) {
		prepareToEdit(EDIT_CROSSTAB_RESET_COLUMN, crossTable);
		params.add((CTHdFldInfo) clmInfo);
		params.add(new Integer(pos));
	}

	/**
	 * Same as prepareToResetColumn but on the row axis.
	 */
	public void prepareToResetRow(Object crossTable, Object rowInfo, int pos) {
		prepareToEdit(EDIT_CROSSTAB_RESET_ROW, crossTable);
		params.add((CTHdFldInfo) rowInfo);
		params.add(new Integer(pos));
	}

	/**
	 * params [0] new special field info, [1] position; the replaced field is appended at index 2
	 * when the edit runs.
	 */
	public void prepareToResetSpecialAggregation(Object crossTable, Object spcInfo, int pos) {
		prepareToEdit(EDIT_CROSSTAB_RESET_SPECIALAGG, crossTable);
		params.add((CTSpecialFldInfo) spcInfo);
		params.add(new Integer(pos));
	}

	/**
	 * params [0] requested height, [1] height measured now, which undo restores. The old value is
	 * taken at prepare time, so a change to the height between preparation and doAtomicAction is
	 * not in the undo value.
	 */
	public void prepareToResetCTHeight(Object crossTable, int height) {
		prepareToEdit(EDIT_CROSSTAB_RESET_HEIGHT, crossTable);
		params.add(new Integer(height));
		params.add(new Integer(ObjectLogicFactory.getCrosstabLogic().getCrosstabHeight(this.crossTable)));
	}

	/**
	 * Same layout as prepareToResetCTHeight with widths.
	 */
	public void prepareToResetCTWidth(Object crossTable, int width) {
		prepareToEdit(EDIT_CROSSTAB_RESET_WIDTH, crossTable);
		params.add(new Integer(width));
		params.add(new Integer(ObjectLogicFactory.getCrosstabLogic().getCrosstabWidth(this.crossTable)));
	}

	/**
	 * Index 0 holds a geometry snapshot taken now; rotate appends the logic's undo data at index
	 * 1, which undoRotate uses.
	 */
	public void prepareToRotate(Object crossTable) {
		prepareToEdit(EDIT_CROSSTAB_ROTATE, crossTable);
		params.add(new CrosstableGeometryState((JetRptCTCrossTab) crossTable));
	}

	/**
	 * params [0] yDepth, [1] index, [2] new height, [3] current height read from a fresh geometry
	 * snapshot, which undo applies.
	 */
	public void prepareToSetAggFieldHeight(Object crossTable, int yDepth, int index, int height) {
		prepareToEdit(EDIT_CROSSTAB_SET_AGGFIELD_HEIGHT, crossTable);
		params.add(new Integer(yDepth));
		params.add(new Integer(index));
		params.add(new Integer(height));
		params.add(new Integer(new CrosstableGeometryState(this.crossTable).getAggFieldHeight(yDepth, index)));
	}

	/**
	 * The int width becomes its decimal string and is marked as not changed by another source with
	 * flag -1, so setAggFieldWidth parses it back: 120 is stored as "120" and applied as 120.
	 */
	public void prepareToSetAggFieldWidth(Object crossTable, int xDepth, int index, int width) {
		prepareToSetAggFieldWidth(crossTable, xDepth, index, String.valueOf(width), false, -1);
	}

	/**
	 * params: [0] xDepth, [1] index, [2] width, [3] isChangeByOther, [4] changeByFlag, then the
	 * old state at [5] width unit string, [6] old change-by flag, [7] old change-by kind.
	 * setAggFieldWidth casts index 2 to String, so width must be a String although the parameter
	 * is Object.
	 */
	public void prepareToSetAggFieldWidth(Object crossTable, int xDepth, int index, Object width, boolean isChangeByOther, int changeByFlag) {
		prepareToEdit(EDIT_CROSSTAB_SET_AGGFIELD_WIDTH, crossTable);
		params.add(new Integer(xDepth));
		params.add(new Integer(index));
		params.add(width);
		params.add(Boolean.valueOf(isChangeByOther));
		params.add(Integer.valueOf(changeByFlag));
		JetProperty oldWidth = ObjectLogicFactory.getCrosstabLogic().getWidthOfAggField(this.crossTable, xDepth, index);
		params.add(oldWidth.toUnitString());
		boolean oldChangeBy = false;
		int oldChangeByFlag = 0;
		// A width changed by another object gives true with kind 0, one changed by BL gives true
		// with kind 2, and any other gives false with 0; undo reads only the boolean, to choose
		// between passing the string and parsing it as an int.
		if (oldWidth.isChangeByOther())
			oldChangeBy = true;
		else if (oldWidth.isChangeByBL()) {
			oldChangeBy = true;
			oldChangeByFlag = 2;
		}
		params.add(Boolean.valueOf(oldChangeBy));
		params.add(Integer.valueOf(oldChangeByFlag));
	}

	/**
	 * params [0] index, [1] new height, [2] current horizontal title height, which undo applies.
	 */
	public void prepareToSetAggTitleHeight(Object crossTable, int index, int height) {
		prepareToEdit(EDIT_CROSSTAB_SET_AGGTITLE_HEIGHT, crossTable);
		params.add(new Integer(index));
		params.add(new Integer(height));
		params.add(new Integer(new CrosstableGeometryState(this.crossTable).getHorizontalAggTitleHeight(index)));
	}

	/**
	 * params [0] index, [1] new width, [2] current vertical title width, which undo applies.
	 */
	public void prepareToSetAggTitleWidth(Object crossTable, int index, int width) {
		prepareToEdit(EDIT_CROSSTAB_SET_AGGTITLE_WIDTH, crossTable);
		params.add(new Integer(index));
		params.add(new Integer(width));
		params.add(new Integer(new CrosstableGeometryState(this.crossTable).getVerticalAggTitleWidth(index)));
	}

	/**
	 * params [0] header depth, [1] new height, [2] current height at that depth.
	 */
	public void prepareToSetClmHeaderDBFieldHeight(Object crossTable, int depth, int height) {
		prepareToEdit(EDIT_CROSSTAB_SET_CLMHEADER_DBFLD_HEIGHT, crossTable);
		params.add(new Integer(depth));
		params.add(new Integer(height));
		params.add(new Integer(new CrosstableGeometryState(this.crossTable).getColCTDBFieldHeight(depth)));
	}

	/**
	 * params [0] header depth, [1] new width, [2] current width at that depth.
	 */
	public void prepareToSetRowHeaderDBFieldWidth(Object crossTable, int depth, int width) {
		prepareToEdit(EDIT_CROSSTAB_SET_ROWHEADER_DBFLD_WIDTH, crossTable);
		params.add(new Integer(depth));
		params.add(new Integer(width));
		params.add(new Integer(new CrosstableGeometryState(this.crossTable).getRowCTDBFieldWidth(depth)));
	}

	/**
	 * params [0] requested flag, [1] flag read now from the crosstab; undo sets index 1 back.
	 */
	public void prepareToSetRepeatAgg(Object crossTable, boolean isRepeat) {
		prepareToEdit(EDIT_CROSSTAB_SET_REPEAT_AGGREGATION, crossTable);
		params.add(new Boolean(isRepeat));
		params.add(new Boolean(this.crossTable.repeatAgg.get()));
	}

	/**
	 * params [0] requested flag, [1] current flag, restored by undo.
	 */
	public void prepareToSetVerticalLayout(Object crossTable, boolean isVerticalLayout) {
		prepareToEdit(EDIT_CROSSTAB_SET_VERTICAL_LAYOUT, crossTable);
		params.add(new Boolean(isVerticalLayout));
		params.add(new Boolean(this.crossTable.verticalLayout.get()));
	}

	/**
	 * params [0] which axis, [1] new suppress flag, [2] current suppress state of that axis from
	 * the crosstab logic.
	 */
	public void prepareToSuppressGroudTotal(Object crossTable, boolean isXHeader, boolean suppress) {
		prepareToEdit(EDIT_CROSSTAB_SUPPRESS_GROUND_TOTAL, crossTable);
		params.add(new Boolean(isXHeader));
		params.add(new Boolean(suppress));
		params.add(new Boolean(ObjectLogicFactory.getCrosstabLogic().isSuppressGroundTotal(this.crossTable, isXHeader)));
	}

	/**
	 * params [0] axis, [1] new flag, [2] a map from each header text child to its own current
	 * suppress value.
	 */
	public void prepareToSuppressSubTotal(Object crossTable, boolean isXHeader, boolean suppress) {
		prepareToEdit(EDIT_CROSSTAB_SUPPRESS_SUBTOTAL, crossTable);
		params.add(new Boolean(isXHeader));
		params.add(new Boolean(suppress));

		Vector v = this.crossTable.getChildren();
		Hashtable<JetRptObject, Boolean> suppressMap = new Hashtable<JetRptObject, Boolean>();
		for (int i = 0; i < v.size(); i++) {
			JetRptObject obj = (JetRptObject) v.get(i);
			// Comparing class names matches only objects whose runtime class is exactly
			// JetRptCTHdTextField, not subclasses, so only those are snapshotted and later
			// restored.
			if (obj.getClass().getName().equals(JetRptCTHdTextField.class.getName()))
				suppressMap.put(obj, new Boolean(((JetRptCTHdTextField) obj).suppressAggreate.booleanValue()));
		}
		// Keeping each child's own value lets undo restore mixed states that a single suppress
		// flag applied to all could not express.
		params.add(suppressMap);
	}

	/**
	 * Do atomic action using the Action information prepared.
	 */
	protected Object doAtomicAction() {
		// Only the edit path marks the action undoable; the value returned is the crosstab given
		// to prepareToEdit or the one create built.
		switch (actionType) {
			case 1:
				create();
				break;
			case 4:
				edit();
				isUndoable = true;
				break;
		}
		// Runs on both paths; on a fresh create-only instance editType is 0, so the result list is
		// cleared and left empty.
		refreshActionResultInfo(editType);
		return crossTable;
	}

	protected void export() {}

	/**
	 * Create an object according to action information prepared.
	 */
	public void create() {
		// params[0] is the CrosstableInfo stored by prepareToCreate; the crosstab built from it
		// replaces any earlier one in crossTable.
		CrosstableInfo info = (CrosstableInfo) params.get(0);
		crossTable = ObjectLogicFactory.getCrosstabLogic().createCrossTable(info);

		// apply crosstable title
		if (compTitle != null) {
			JetRptTitleTextField field = (JetRptTitleTextField) ObjectLogicFactory.getSimpleComponentLogic().createField(compTitle);
			// The title is linked both ways: the crosstab holds the field and the field records
			// the crosstab it belongs to.
			crossTable.setTitleObject(field);
			field.setBelongTo(crossTable);
		}
	}

	/**
	 * Get the creation.
	 */
	public Object getCreation() {
		// Null on a fresh instance until create has run or an edit preparation has set crossTable.
		return crossTable;
	}

	/**
	 * Edit an object according to information prepared.
	 */

	public void edit() {
		// An editType matching no case does nothing. Called by doAtomicAction and again by redo,
		// so each branch must accept params as its undo method left it.
		switch (editType) {
		// Add an aggregation field
			case EDIT_CROSSTAB_INSERT_AGGREGATION:
				insertAggregation();
				break;
			// Add a column header field
			case EDIT_CROSSTAB_INSERT_COLUMN:
				insertColumn();
				break;
			// Add a row header field
			case EDIT_CROSSTAB_INSERT_ROW:
				insertRow();
				break;

			// Move an aggregation field
			case EDIT_CROSSTAB_MOVE_AGGREGATION:
				moveAggregation();
				break;
			// Move a column header field
			case EDIT_CROSSTAB_MOVE_COLUMN:
				moveColumn();
				break;
			// Move a row header field
			case EDIT_CROSSTAB_MOVE_ROW:
				moveRow();
				break;

			case EDIT_CROSSTAB_PIVOT_HEADER:
				pivotHeader();
				break;

			// Remove an aggregation field
			case EDIT_CROSSTAB_REMOVE_AGGREGATION:
				removeAggregation();
				break;

			// Remove a column header field
			case EDIT_CROSSTAB_REMOVE_COLUMN:
				removeColumn();
				break;
			// Remove a row header field
			case EDIT_CROSSTAB_REMOVE_ROW:
				removeRow();
				break;
			case EDIT_CROSSTAB_RESET_AGGREGATION:
				resetAggregation();
				break;

			case EDIT_CROSSTAB_RESET_COLUMN:
				resetColumn();
				break;

			case EDIT_CROSSTAB_RESET_ROW:
				resetRow();
				break;

			case EDIT_CROSSTAB_RESET_SPECIALAGG:
				resetSpecialAggregation();
				break;

			case EDIT_CROSSTAB_SET_AGGFIELD_HEIGHT:
				setAggFieldHeight();
				break;

			case EDIT_CROSSTAB_SET_AGGFIELD_WIDTH:
				setAggFieldWidth();
				break;

			case EDIT_CROSSTAB_SET_AGGTITLE_HEIGHT:
				setAggTitleHeight();
				break;

			case EDIT_CROSSTAB_SET_AGGTITLE_WIDTH:
				setAggTitleWidth();
				break;

			case EDIT_CROSSTAB_RESET_HEIGHT:
				resetCTHeight();
				break;

			case EDIT_CROSSTAB_RESET_WIDTH:
				resetCTWidth();
				break;

			case EDIT_CROSSTAB_ROTATE:
				rotate();
				break;

			case EDIT_CROSSTAB_FORMAT:
				format();
				break;
			case EDIT_CROSSTAB_SET_CLMHEADER_DBFLD_HEIGHT:
				setClmHeaderDBFieldHeight();
				break;

			case EDIT_CROSSTAB_SET_ROWHEADER_DBFLD_WIDTH:
				setRowHeaderDBFieldWidth();
				break;

			case EDIT_CROSSTAB_SET_REPEAT_AGGREGATION:
				setRepeatAgg();
				break;

			case EDIT_CROSSTAB_SET_VERTICAL_LAYOUT:
				setVerticalLayout();
				break;

			case EDIT_CROSSTAB_SUPPRESS_GROUND_TOTAL:
				suppressGroudTotal();
				break;
			case EDIT_CROSSTAB_SUPPRESS_SUBTOTAL:
				suppressSubTotal();
				break;
		}
	}

	/**
	 * Implement undoable action interface 'undo' method.
	 * 
	 * @return the object what is undoed.
	 */
	public Object undo() {
		// Only edit actions are reverted; for a create action nothing changes but the flags still
		// switch to redoable.
		switch (actionType) {
			case 4:
				switch (editType) {
					// Add an aggregation field
					case EDIT_CROSSTAB_INSERT_AGGREGATION:
						undoInsertAggregation();
						break;

					// Move an aggregation field
					case EDIT_CROSSTAB_MOVE_AGGREGATION:
						undoMoveAggregation();
						break;
					// Add a column header field
					case EDIT_CROSSTAB_INSERT_COLUMN:
						undoInsertColumn();
						break;
					// Add a row header field
					case EDIT_CROSSTAB_INSERT_ROW:
						undoInsertRow();
						break;
					// Move a column header field
					case EDIT_CROSSTAB_MOVE_COLUMN:
						undoMoveColumn();
						break;
					// Move a row header field
					case EDIT_CROSSTAB_MOVE_ROW:
						undoMoveRow();
						break;

					case EDIT_CROSSTAB_PIVOT_HEADER:
						undoPivotHeader();
						break;

					// Remove an aggregation field
					case EDIT_CROSSTAB_REMOVE_AGGREGATION:
						undoRemoveAggregation();
						break;

					// Remove a column header field
					case EDIT_CROSSTAB_REMOVE_COLUMN:
						undoRemoveColumn();
						break;
					// Remove a row header field
					case EDIT_CROSSTAB_REMOVE_ROW:
						undoRemoveRow();
						break;
					case EDIT_CROSSTAB_RESET_AGGREGATION:
						undoResetAggregation();
						break;

					case EDIT_CROSSTAB_RESET_COLUMN:
						undoResetColumn();
						break;

					case EDIT_CROSSTAB_RESET_ROW:
						undoResetRow();
						break;

					case EDIT_CROSSTAB_RESET_SPECIALAGG:
						undoResetSpecialAggregation();
						break;

					case EDIT_CROSSTAB_SET_AGGFIELD_HEIGHT:
						undoSetAggFieldHeight();
						break;

					case EDIT_CROSSTAB_SET_AGGFIELD_WIDTH:
						undoSetAggFieldWidth();
						break;

					case EDIT_CROSSTAB_SET_AGGTITLE_HEIGHT:
						undoSetAggTitleHeight();
						break;

					case EDIT_CROSSTAB_SET_AGGTITLE_WIDTH:
						undoSetAggTitleWidth();
						break;

					case EDIT_CROSSTAB_RESET_HEIGHT:
						undoResetCTHeight();
						break;

					case EDIT_CROSSTAB_RESET_WIDTH:
						undoResetCTWidth();
						break;

					case EDIT_CROSSTAB_ROTATE:
						undoRotate();
						break;

					case EDIT_CROSSTAB_FORMAT:
						undoFormat();
						break;
					case EDIT_CROSSTAB_SET_CLMHEADER_DBFLD_HEIGHT:
						undoSetClmHeaderDBFieldHeight();
						break;

					case EDIT_CROSSTAB_SET_ROWHEADER_DBFLD_WIDTH:
						undoSetRowHeaderDBFieldWidth();
						break;

					case EDIT_CROSSTAB_SET_REPEAT_AGGREGATION:
						undoSetRepeatAgg();
						break;

					case EDIT_CROSSTAB_SET_VERTICAL_LAYOUT:
						undoSetVerticalLayout();
						break;
					case EDIT_CROSSTAB_SUPPRESS_GROUND_TOTAL:
						undoSuppressGroudTotal();
						break;
					case EDIT_CROSSTAB_SUPPRESS_SUBTOTAL:
						undoSuppressSubTotal();
						break;
				}
				break;
		}
		// Refreshed after the revert, so rotate and size undos report the same kind of change as
		// the edit did.
		refreshActionResultInfo(editType);
		isUndoable = false;
		isRedoable = true;
		return crossTable;
	}

	/**
	 * Implement undoable action interface 'redo' method.
	 * 
	 * @return the object what is redoed.
	 */
	public Object redo() {
		// Reapplies by running edit again from the stored params; unlike doAtomicAction it does
		// not call refreshActionResultInfo, so rstInfo keeps what undo last put there.
		switch (actionType) {
			case 4:
				edit();
				break;
		}
		isUndoable = true;
		isRedoable = false;
		return crossTable;
	}

	/**
	 * Get the converse atomic action of this atomic action. If the action is not undoable, ignore this method and return null.
	 * 
	 * @return the converse action
	 */
	public AtomicAction getConverse() {
		// Null: reverting happens in place through undo rather than through a separate converse
		// action.
		return null;
	}

	/**
	 * Implements interface method in undoable interface.
	 */
	public boolean isUndoable() {
		return isUndoable;
	}

	/**
	 * Implements interface method in undoable interface.
	 */
	public boolean isRedoable() {
		return isRedoable;
	}

	private void format() {
		// The old state is read here, just before formatting, and its style-inherit flag is then
		// replaced by the one captured in prepareToFormat.
		CrosstableInfo oCTInfo = CrosstableInfo.getCrosstableInfo(crossTable);
		oCTInfo.setStyleInherit(oldStyleInherit);
		// Index 1 for undoFormat, which removes it again so a redo appends a new one.
		params.add(oCTInfo);

		CrosstableInfo nCTInfo = (CrosstableInfo) params.get(0);
		ObjectLogicFactory.getCrosstabLogic().formatCrosstab(crossTable, nCTInfo);

		// apply new style
		Hashtable<?, ?> tprops = new Hashtable<Object, Object>(0);
		try {
			// If building the style properties throws JCSSException, the error is logged and the
			// empty table is kept, so no style is applied and nothing is saved for undo.
			tprops = getStyleProps(ObjectLogicFactory.getBasicComponentLogic().getIReportOf(crossTable), crossTable, nCTInfo.getStyle(), nCTInfo.isStyleInherit(), false);
		} catch (JCSSException e) {
			JRLog.trace(6, e);
		}
		// save styles
		saveStyleProperties(tprops);

		// Saving must come before this call because saveStyleProperties reads each property's
		// current value; afterwards it would capture the new style and undo would restore nothing.
		ObjectLogicFactory.getViewLogic().setProperties(crossTable, tprops, true);
	}

	/**
	 * Records the current value of each property about to change as its unit string, grouped by
	 * owner under the key checkPos returns for root. styleProps is replaced on each call, so only
	 * the latest format can be undone.
	 */
	private void saveStyleProperties(Hashtable<?, ?> props) {
		Enumeration<?> en = props.keys();
		styleProps = new Hashtable<Object, Hashtable<JetProperty, String>>(0);
		while (en.hasMoreElements()) {
			JetProperty p = (JetProperty) en.nextElement();
			JetObject owner = p.getParent();
			Hashtable<JetProperty, String> tprops = styleProps.get(owner);
			if (tprops == null) {
				tprops = new Hashtable<JetProperty, String>(0);
				styleProps.put(checkPos(root, owner), tprops);
			}
			tprops.put(p, p.toUnitString());
		}
	}

	/**
	 * Writes saved values back per owner. Keys are cast to int[] positions; when root is set, each
	 * position is resolved to the object there now and each saved property is matched by name on
	 * it, so values land on that current object. Without a root the saved property objects are
	 * used as they are.
	 */
	private void undoApplyStyle() {
		Enumeration<?> en = styleProps.keys();
		while (en.hasMoreElements()) {
			int[] key = (int[]) en.nextElement();
			Hashtable<?, ?> props = styleProps.get(key);
			if (root != null) {
				JetObject obj = getObjAtPos(root, key);
				Hashtable<JetProperty, Object> mapped = new Hashtable<JetProperty, Object>(0);
				Enumeration<?> keys = props.keys();
				while (keys.hasMoreElements()) {
					JetProperty p = (JetProperty) keys.nextElement();
					Object value = props.get(p);
					p = obj.nameToProperty(p.getName());
					mapped.put(p, value);
				}
				props = mapped;
			}
			ObjectLogicFactory.getViewLogic().setProperties(crossTable, props, true);
		}

	}

	/**
	 * Styles are restored first, then the crosstab is reformatted from the old info at index 1,
	 * which is dropped so params is back in its prepared form.
	 */
	private void undoFormat() {
		// restore styles
		undoApplyStyle();
		ObjectLogicFactory.getCrosstabLogic().formatCrosstab(crossTable, (CrosstableInfo) params.get(1));
		params.remove(1);
	}

	// Add an aggregation field
	private void insertAggregation() {
		// Reads [0] info and [1] position; nothing is appended, so undo and redo share the
		// prepared list unchanged.
		ObjectLogicFactory.getCrosstabLogic().insertAggregation2(crossTable, (CTSumFldInfo) params.get(0), (Integer) params.get(1));
	}

	private void undoInsertAggregation() {
		// Only the position is needed to take the inserted field out again.
		ObjectLogicFactory.getCrosstabLogic().undoInsertAggregation2(crossTable, (Integer) params.get(1));
	}

	// Add a column header field
	private void insertColumn() {
		// Same shape as insertAggregation; the snapshot at index 2 is not read here or in the
		// undo.
		ObjectLogicFactory.getCrosstabLogic().insertColumn2(crossTable, (CTHdFldInfo) params.get(0), (Integer) params.get(1));
	}

	private void undoInsertColumn() {
		ObjectLogicFactory.getCrosstabLogic().undoInsertColumn2(crossTable, (Integer) params.get(1));
	}

	// Add a row header field
	private void insertRow() {
		ObjectLogicFactory.getCrosstabLogic().insertRow2(crossTable, (CTHdFldInfo) params.get(0), (Integer) params.get(1));
	}

	private void undoInsertRow() {
		ObjectLogicFactory.getCrosstabLogic().undoInsertRow2(crossTable, (Integer) params.get(1));
	}

	// Move an aggregation field
	private void moveAggregation() {
		ObjectLogicFactory.getCrosstabLogic().moveAggregation(crossTable, (Integer) params.get(0), (Integer) params.get(1));
	}

	private void undoMoveAggregation() {
		ObjectLogicFactory.getCrosstabLogic().moveAggregation(crossTable, (Integer) params.get(1), (Integer) params.get(0));
	}

	// Move a column header field
	private void moveColumn() {
		// The data to reverse the move goes to index 2; undo reads and removes it, so a redo
		// appends a new one at the same index.
		Vector<?> v = ObjectLogicFactory.getCrosstabLogic().moveColumn2(crossTable, (Integer) params.get(0), (Integer) params.get(1));
		params.add(v);
	}

	private void undoMoveColumn() {
		Vector<?> v = (Vector<?>) params.get(2);
		ObjectLogicFactory.getCrosstabLogic().undoMoveColumn2(crossTable, v);
		params.remove(2);
	}

	// Move a row header field
	private void moveRow() {
		// Same pattern as moveColumn for row headers.
		Vector<?> v = ObjectLogicFactory.getCrosstabLogic().moveRow2(crossTable, (Integer) params.get(0), (Integer) params.get(1));
		params.add(v);
	}

	private void undoMoveRow() {
		Vector<?> v = (Vector<?>) params.get(2);
		ObjectLogicFactory.getCrosstabLogic().undoMoveRow2(crossTable, v);
		params.remove(2);
	}

	// params = (isXheader of the header to pivot, its depth, new position)
	public void prepareToPivotHeader(Object crossTable, String oldHeaderInstName, int newPos) {
		prepareToEdit(EDIT_CROSSTAB_PIVOT_HEADER, crossTable);
		// The header is found by instance name from the root of the crosstab's object tree; only
		// its axis flag and depth are kept, not the object.
		JetRptCTHdDBField header = ((JetRptCTHdDBField) JetObject.getRoot(this.crossTable).nameToObject(oldHeaderInstName));
		// pivot from column to row
		params.add(new Boolean(header.isXheader.get()));
		// pivot depth
		params.add(new Integer(header.depth.get()));
		// pivot postion
		params.add(new Integer(newPos));
	}

	private void pivotHeader() {
		Boolean fromColumnToRow = (Boolean) params.get(0);
		// params [0] axis flag, [1] depth, [2] new position; the returned undo data goes to index
		// 3.
		Vector<?> undoInfo = ObjectLogicFactory.getCrosstabLogic().pivotHeader2(crossTable, fromColumnToRow, (Integer) params.get(1), (Integer) params.get(2));
		params.add(undoInfo);
	}

	private void undoPivotHeader() {
		Vector<?> undoInfo = (Vector<?>) params.get(3);
		ObjectLogicFactory.getCrosstabLogic().undoPivotHeader2(crossTable, undoInfo);
		params.remove(3);
	}

	// Remove an aggregation field
	private void removeAggregation() {
		int pos = (Integer) params.get(0);
		// The returned undo data goes to index 1 and is removed again by undoRemoveAggregation.
		Vector<?> undoInfo = ObjectLogicFactory.getCrosstabLogic().removeAggregation2(crossTable, pos);
		params.add(undoInfo);
	}

	private void undoRemoveAggregation() {
		Vector<?> undoInfo = (Vector<?>) params.get(1);
		ObjectLogicFactory.getCrosstabLogic().undoRemoveAggregation2(crossTable, undoInfo);
		params.remove(1);
	}

	// Remove a column header field
	private void removeColumn() {
		int pos = (Integer) params.get(0);
		Vector<?> undoInfo = ObjectLogicFactory.getCrosstabLogic().removeColumn2(crossTable, pos);
		params.add(undoInfo);
	}

	/**
	 * Needs the original position at index 0 and the removed content at 1; index 1 is removed
	 * afterwards so a redo rebuilds it.
	 */
	private void undoRemoveColumn() {
		int pos = (Integer) params.get(0);
		Vector<?> undoInfo = (Vector<?>) params.get(1);
		ObjectLogicFactory.getCrosstabLogic().undoRemoveColumn2(crossTable, pos, undoInfo);
		params.remove(1);
	}



	// Remove a row header field
	private void removeRow() {
		// Same pattern as removeColumn for row headers.
		int pos = (Integer) params.get(0);
		Vector<?> undoInfo = ObjectLogicFactory.getCrosstabLogic().removeRow2(crossTable, pos);
		params.add(undoInfo);
	}

	private void undoRemoveRow() {
		int pos = (Integer) params.get(0);
		Vector<?> undoInfo = (Vector<?>) params.get(1);
		ObjectLogicFactory.getCrosstabLogic().undoRemoveRow2(crossTable, pos, undoInfo);
		params.remove(1);
	}

	private void resetAggregation() {
		int pos = (Integer) params.get(1);
		// The field currently at pos is recorded at index 2 before the reset replaces it; with the
		// two steps reversed, the new field would be recorded and undo would change nothing.
		params.add(new CrosstableStructureState(crossTable).vecSum.get(pos));
		ObjectLogicFactory.getCrosstabLogic().resetAggregation(crossTable, (CTSumFldInfo) params.get(0), pos);
	}

	private void undoResetAggregation() {
		ObjectLogicFactory.getCrosstabLogic().resetAggregation(crossTable, (CTSumFldInfo) params.get(2), (Integer) params.get(1));
		params.remove(2);
	}

	private void resetColumn() {
		doDrill(true);
	}

	private void undoResetColumn() {
		undoDrill(true);
	}

	private void resetRow() {
		doDrill(false);
	}

	private void undoResetRow() {
		undoDrill(false);
	}

	private void resetSpecialAggregation() {
		int pos = (Integer) params.get(1);
		// The cast requires the aggregation now at pos to be a special field; otherwise it throws
		// before anything is changed.
		params.add((CTSpecialFldInfo) new CrosstableStructureState(crossTable).vecSum.get(pos));
		ObjectLogicFactory.getCrosstabLogic().resetSpecialAggregation(crossTable, (CTSpecialFldInfo) params.get(0), (Integer) params.get(1));
	}

	private void undoResetSpecialAggregation() {
		ObjectLogicFactory.getCrosstabLogic().resetSpecialAggregation(crossTable, (CTSpecialFldInfo) params.get(2), (Integer) params.get(1));
		params.remove(2);
	}

	private void resetCTHeight() {
		// Applies index 0; undo applies the height measured at prepare time from index 1.
		ObjectLogicFactory.getCrosstabLogic().setCrosstabHeight(crossTable, (Integer) params.get(0));
	}

	private void undoResetCTHeight() {
		ObjectLogicFactory.getCrosstabLogic().setCrosstabHeight(crossTable, (Integer) params.get(1));
	}

	private void resetCTWidth() {
		ObjectLogicFactory.getCrosstabLogic().setCrosstabWidth(crossTable, (Integer) params.get(0));
	}

	private void undoResetCTWidth() {
		ObjectLogicFactory.getCrosstabLogic().setCrosstabWidth(crossTable, (Integer) params.get(1));
	}

	private void rotate() {
		// The returned undo data sits at index 1, after the geometry snapshot at 0.
		Vector<?> v = ObjectLogicFactory.getCrosstabLogic().rotateCrosstab2(crossTable);
		params.add(v);
	}

	private void undoRotate() {
		Vector<?> v = (Vector<?>) params.get(1);
		ObjectLogicFactory.getCrosstabLogic().undoRotateCrosstab2(crossTable, v);
		params.remove(1);
	}

	private void setAggFieldHeight() {
		// Applies the new height at index 2; undo applies the prepared old height at index 3 with
		// the same depth and index.
		ObjectLogicFactory.getCrosstabLogic().setHeightOfAggField(crossTable, (Integer) params.get(0), (Integer) params.get(1), (Integer) params.get(2));
	}

	private void undoSetAggFieldHeight() {
		ObjectLogicFactory.getCrosstabLogic().setHeightOfAggField(crossTable, (Integer) params.get(0), (Integer) params.get(1), (Integer) params.get(3));
	}

	private void setAggFieldWidth() {
		// prepareToSetAggFieldWidth(Object crossTable,int xDepth, int index,
		// Object width, boolean isChangeByOther, int changeByFlag)
		String sWidth = (String) params.get(2);

		// A width marked as changed by another source is passed on as a string; otherwise it must
		// be integer text, and Integer.parseInt throws NumberFormatException for anything else.
		boolean isChangeBy = ((Boolean) params.get(3)).booleanValue();
		if (isChangeBy)
			ObjectLogicFactory.getCrosstabLogic().setWidthOfAggField(crossTable, ((Integer) params.get(0)).intValue(), ((Integer) params.get(1)).intValue(), sWidth);
		else {
			int width = Integer.parseInt(sWidth);
			ObjectLogicFactory.getCrosstabLogic().setWidthOfAggField(crossTable, ((Integer) params.get(0)).intValue(), ((Integer) params.get(1)).intValue(), width);
		}
	}

	private void undoSetAggFieldWidth() {
		// Same choice as setAggFieldWidth, applied to the old state: the unit string at index 5 is
		// passed through when index 6 is true, else parsed as an int.
		String sWidth = (String) params.get(5);
		boolean isChangeBy = ((Boolean) params.get(6)).booleanValue();
		if (isChangeBy)
			ObjectLogicFactory.getCrosstabLogic().setWidthOfAggField(crossTable, ((Integer) params.get(0)).intValue(), ((Integer) params.get(1)).intValue(), sWidth);
		else {
			int width = Integer.parseInt(sWidth);
			ObjectLogicFactory.getCrosstabLogic().setWidthOfAggField(crossTable, ((Integer) params.get(0)).intValue(), ((Integer) params.get(1)).intValue(), width);
		}
	}

	private void setAggTitleHeight() {
		// params [0] index, [1] new height; undo uses [2].
		ObjectLogicFactory.getCrosstabLogic().setHeightOfAggTitle(crossTable, (Integer) params.get(0), (Integer) params.get(1));
	}

	private void undoSetAggTitleHeight() {
		ObjectLogicFactory.getCrosstabLogic().setHeightOfAggTitle(crossTable, (Integer) params.get(0), (Integer) params.get(2));
	}

	private void setAggTitleWidth() {
		ObjectLogicFactory.getCrosstabLogic().setWidthOfAggTitle(crossTable, (Integer) params.get(0), (Integer) params.get(1));
	}

	private void undoSetAggTitleWidth() {
		ObjectLogicFactory.getCrosstabLogic().setWidthOfAggTitle(crossTable, (Integer) params.get(0), (Integer) params.get(2));
	}

	private void setClmHeaderDBFieldHeight() {
		// params [0] depth, [1] new height; undo uses the prepared height at [2].
		ObjectLogicFactory.getCrosstabLogic().setHeightOfColumnDBHDField(crossTable, (Integer) params.get(0), (Integer) params.get(1));
	}

	private void undoSetClmHeaderDBFieldHeight() {
		ObjectLogicFactory.getCrosstabLogic().setHeightOfColumnDBHDField(crossTable, (Integer) params.get(0), (Integer) params.get(2));
	}

	private void setRowHeaderDBFieldWidth() {
		ObjectLogicFactory.getCrosstabLogic().setWidthOfRowDBHDField(crossTable, (Integer) params.get(0), (Integer) params.get(1));
	}

	private void undoSetRowHeaderDBFieldWidth() {
		ObjectLogicFactory.getCrosstabLogic().setWidthOfRowDBHDField(crossTable, (Integer) params.get(0), (Integer) params.get(2));
	}

	private void setRepeatAgg() {
		ObjectLogicFactory.getCrosstabLogic().setRepeatAggregation(crossTable, (Boolean) params.get(0));
	}

	private void undoSetRepeatAgg() {
		ObjectLogicFactory.getCrosstabLogic().setRepeatAggregation(crossTable, (Boolean) params.get(1));
	}

	private void setVerticalLayout() {
		ObjectLogicFactory.getCrosstabLogic().setVerticalLayout(crossTable, (Boolean) params.get(0));
	}

	private void undoSetVerticalLayout() {
		ObjectLogicFactory.getCrosstabLogic().setVerticalLayout(crossTable, (Boolean) params.get(1));
	}

	private void suppressGroudTotal() {
		// params [0] axis, [1] new flag; undo applies the prepared state at [2] for the same axis.
		ObjectLogicFactory.getCrosstabLogic().setSuppressGroundTotal(crossTable, (Boolean) params.get(0), (Boolean) params.get(1));
	}

	private void undoSuppressGroudTotal() {
		ObjectLogicFactory.getCrosstabLogic().setSuppressGroundTotal(crossTable, (Boolean) params.get(0), (Boolean) params.get(2));
	}

	private void suppressSubTotal() {
		// Applies one flag to the axis; the undo instead restores each child from the snapshot
		// taken at prepare time.
		ObjectLogicFactory.getCrosstabLogic().setSuppressAllSubTotal(crossTable, (Boolean) params.get(0), (Boolean) params.get(1));
	}

	private void undoSuppressSubTotal() {
		// Walks the current children and restores only those in the snapshot; children created
		// after preparation keep their value. The cast holds because the map contains only objects
		// of exactly that class.
		Vector<?> v = crossTable.getChildren();
		Hashtable<?, ?> suppressMap = (Hashtable<?, ?>) params.get(2);

		for (int i = 0; i < v.size(); i++) {
			JetRptObject obj = (JetRptObject) v.get(i);
			if (suppressMap.containsKey(obj))
				((JetRptCTHdTextField) obj).suppressAggreate.set(((Boolean) suppressMap.get(obj)).booleanValue());
		}
	}

	/**
	 * params before: [0] new header info, [1] position. Appended: [2] old column name, [3] old
	 * format, [4] position again, [5] data returned by doDrill2. Data container type 2 stores the
	 * BL column name, any other type the field name.
	 */
	private void doDrill(boolean onColumn) {
		int pos = (Integer) params.get(1);
		CTHdFldInfo newInfo = (CTHdFldInfo) params.get(0);
		CTHdFldInfo oldInfo;
		if (onColumn)
			oldInfo = CrosstableInfo.getCrosstableInfo(crossTable).getColumnFldInfo(pos).duplicate();
		else
			oldInfo = CrosstableInfo.getCrosstableInfo(crossTable).getRowFldInfo(pos).duplicate();

		// blColumnName (on a query the column name, which undoDrill2 sets back there)
		params.add(ObjectLogicFactory.getDataContainerLogic().getDataContainerType(crossTable) == 2 ? oldInfo.get_blColumnName() : oldInfo.get_fldname());
		// old format
		JetStringList olfFmat = (JetStringList) oldInfo.getProperty("Format");
		// The old format comes from the old info as a JetStringList and is stored as its plain
		// value for undoDrill.
		params.add(olfFmat.get());
		// index
		params.add(new Integer(pos));

		// new format
		Object format = newInfo.getProperty("Format");
		// The new info's Format must be a String here, unlike the old info's JetStringList, or the
		// cast throws; a column with no format of its own gives none (""), the default of its type.
		String sFormat = format == null ? "" : (String) format;
		// new BL column name
		String newColName = newInfo.get_blColumnName();

		// doDrill2 receives the new BL column name and format string; what it returns is kept at
		// index 5 for undoDrill2.
		Vector<?> savedCF = ObjectLogicFactory.getCrosstabLogic().doDrill2(crossTable, onColumn, newColName, sFormat, pos);
		params.add(savedCF);
	}

	// params =(changedCTHdFldInfo, index, oldFieldName, oldFormat, index, savedCF)
	private void undoDrill(boolean onColumn) {
		String oldBlName = (String) params.get(2);
		String oldFormat = (String) params.get(3);
		int oldPos = ((Integer) params.get(4)).intValue();
		Vector<?> savedCF = (Vector<?>) params.get(5);
		ObjectLogicFactory.getCrosstabLogic().undoDrill2(crossTable, onColumn, oldBlName, oldFormat, oldPos, savedCF);
		// Removed from the highest index down so each remove leaves the lower indexes where they
		// are; removing index 2 first would shift 3 to 5 down and drop the wrong entries.
		// Afterwards only [0] and [1] remain, as prepared, so redo can drill again.
		params.remove(5);
		params.remove(4);
		params.remove(3);
		params.remove(2);
	}

	/**
	 * Clears rstInfo each time, then records the crosstab with kind 15 for a rotate or kind 3 for
	 * any size change; every other edit returns early and leaves rstInfo empty.
	 */
	private void refreshActionResultInfo(int actionType) {
		rstInfo.clear();
		ActionResultInfo info = new ActionResultInfo(crossTable);
		switch (actionType) {
			case EDIT_CROSSTAB_ROTATE:
				info.setActionType(15);
				break;
			case EDIT_CROSSTAB_SET_AGGFIELD_HEIGHT:
			case EDIT_CROSSTAB_SET_AGGFIELD_WIDTH:
			case EDIT_CROSSTAB_SET_AGGTITLE_HEIGHT:
			case EDIT_CROSSTAB_SET_AGGTITLE_WIDTH:
			case EDIT_CROSSTAB_SET_CLMHEADER_DBFLD_HEIGHT:
			case EDIT_CROSSTAB_SET_ROWHEADER_DBFLD_WIDTH:
			case EDIT_CROSSTAB_RESET_HEIGHT:
			case EDIT_CROSSTAB_RESET_WIDTH:
				info.setActionType(3);
				break;
			default:
				return;
	    }
	    rstInfo.add(info);
    }
}
