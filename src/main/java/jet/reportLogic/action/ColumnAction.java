/*
 * Applies undoable edits to the columns of a JetRptSectionColumnInfo: resizing a column against
 * its right neighbour, linking or unlinking a field, adding a title/field pair (splitting a column
 * when needed), and deleting a column while spreading its width over the rest. One of the
 * prepareTo methods must run first; it stores the edit type, the target column, its index and the
 * inputs in editParams. doAtomicAction and redo both call edit, whose helpers append what undo
 * needs to editParams. Undo restores the saved state and trims editParams back to the prepared
 * inputs, so a later redo repeats the edit from the same start.
 */
package jet.reportLogic.action;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;

import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.controls.JetUnitNumber;
import jet.ireport.IReport;
import jet.report.JRObjectTemplate;
import jet.report.JetRptColumn;
import jet.report.JetRptDBField;
import jet.report.JetRptField;
import jet.report.JetRptObject;
import jet.report.JetRptSectionColumnInfo;
import jet.reportLogic.objectLogic.BasicComponentLogic;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.objectLogic.ViewLogic;

public class ColumnAction extends AtomicAction implements Editable, UndoRedoable {

	public static final int EDIT_COLUMN_ALTER_WIDTH = 121;		//改变多个列的宽度

	public static final int EDIT_COLUMN_ADD_FIELD = 119;		//添加域到列中

	public static final int EDIT_COLUMN_DEL_FIELD = 120;		//从列中删除域

	public static final int EDIT_COLUMN_ADD_COLUMN = 122;		//添加列

	public static final int EDIT_COLUMN_DEL_COLUMN = 123;		//删除列
	
	private BasicComponentLogic basicLogic;
	
	private ViewLogic vLogic;
	
	private IReport report;
	
	private JetRptSectionColumnInfo clmInfo;
	
	private JetRptColumn clm;
	
	/**
	 * 存放有关编辑参数的列表

	 */
	private List editParams;

	private int index;

	/**
	 * 编辑类型

	 */
	private int editType;

	private boolean isUndoable;
	
	private boolean isRedoable;

	public ColumnAction() {
		super(-1);
	}

	/**
	 * Shared setup for every prepareTo method: it resets both undo/redo flags and caches the
	 * column at clmIndex, so clmInfo must not be null and a non-null report must be an IReport.
	 */
	private void prepareToEdit(int editType, Object report, JetRptSectionColumnInfo clmInfo, int clmIndex) {
		actionType = 4;
		this.editType = editType;
		basicLogic = ObjectLogicFactory.getBasicComponentLogic();
		vLogic = ObjectLogicFactory.getViewLogic();

		isRedoable = false;
		isUndoable = false;
		this.report = report == null ? null : (IReport) report;
		
		this.clmInfo = clmInfo;
		clm = clmInfo.getColumn(clmIndex);
		index = clmIndex;
	}

	/**
	 * 改变列的宽度

	 * @param report
	 * @param increment 改变的幅度
	 */
	public void prepareToAlterWidth(Object report, JetRptSectionColumnInfo clmInfo, int clmIndex, int increment) {
		// editParams[0] is the signed increment; resizeClm appends its table of old values as
		// editParams[1].
		prepareToEdit(EDIT_COLUMN_ALTER_WIDTH, report, clmInfo, clmIndex);
		editParams = new LinkedList();
		editParams.add(new Integer(increment));
	}

	/**
	 * 添加域到列中

	 * @param report
	 * @param clmInfo
	 * @param clmIndex
	 * @param field
	 */
	public void prepareToAddField(Object report, JetRptSectionColumnInfo clmInfo, int clmIndex, JetRptField field) {
		prepareToEdit(EDIT_COLUMN_ADD_FIELD, report, clmInfo, clmIndex);
		editParams = new LinkedList();
		editParams.add(field);
	}

	/**
	 * 从列中删除域

	 * @param report
	 * @param clmInfo
	 * @param clmIndex
	 * @param field
	 */
	public void prepareToDelField(Object report, JetRptSectionColumnInfo clmInfo, int clmIndex, JetRptField field) {
		prepareToEdit(EDIT_COLUMN_DEL_FIELD, report, clmInfo, clmIndex);
		editParams = new LinkedList();
		editParams.add(field);
	}

	/**
	 * 添加新的列

	 * @param report
	 * @param clmInfo
	 * @param clmIndex
	 * @param field
	 */
	public void prepareToAddColumn(Object report, JetRptSectionColumnInfo clmInfo, int clmIndex, JetRptField title, JetRptField field, JetContainable detailPanel) {
		// editParams holds [title, field, detailPanel]; addClm appends the added column (or null)
		// and clm's old width, and undo removes them again.
		prepareToEdit(EDIT_COLUMN_ADD_COLUMN, report, clmInfo, clmIndex);
		editParams = new LinkedList();
		editParams.add(title);
		editParams.add(field);
		editParams.add(detailPanel);
	}

	/**
	 * 删除列

	 * @param report
	 * @param clmInfo
	 * @param clmIndex
	 */
	public void prepareToDelColumn(Object report, JetRptSectionColumnInfo clmInfo, int clmIndex) {
		// Starts empty; delClm appends the removed fields, their parents, their indexes and the
		// old width/x table.
		prepareToEdit(EDIT_COLUMN_DEL_COLUMN, report, clmInfo, clmIndex);
		editParams = new LinkedList();
	}

	protected Object doAtomicAction() {
		edit();
		isUndoable = true;
		return clmInfo;
	}

	protected void export()
	{
	}
	
	/**
	 * 编辑
	 */
	public void edit() {
		switch (editType) {
			case EDIT_COLUMN_ALTER_WIDTH:
				resizeClm();
				break;
			case EDIT_COLUMN_ADD_FIELD:
				referField(clm, (JetObject) editParams.get(0));
				break;
			case EDIT_COLUMN_DEL_FIELD:
				unReferField(clm, (JetObject) editParams.get(0));
				break;
			case EDIT_COLUMN_ADD_COLUMN:
				addClm();
				break;
			case EDIT_COLUMN_DEL_COLUMN:
				delClm();
				break;
		}

	}

	public Object undo() {
		switch (editType) {
			case EDIT_COLUMN_ALTER_WIDTH:
				// Maps every column and field that resizeClm touched to its {width, x} from before
				// the edit.
				Hashtable oldValue = (Hashtable) editParams.get(1);
				Enumeration e = oldValue.keys();
				while (e.hasMoreElements()) {
					Object obj = e.nextElement();
					int[] prop = (int[]) oldValue.get(obj);
					setUnitProperty(obj, ((JRObjectTemplate) obj).width, prop[0]);
					setUnitProperty(obj, ((JRObjectTemplate) obj).x, prop[1]);
				}
				// Dropping the table leaves only the increment, so redo's resizeClm appends a
				// fresh table at index 1.
				editParams.remove(1);
				break;
			case EDIT_COLUMN_ADD_FIELD:
				unReferField(clm, (JetObject) editParams.get(0));
				break;
			case EDIT_COLUMN_DEL_FIELD:
				referField(clm, (JetObject) editParams.get(0));
				break;
			case EDIT_COLUMN_ADD_COLUMN:
				// editParams: title, field, detailPanel, added column (or null), old width of clm
				JetRptColumn addedClm = (JetRptColumn) editParams.get(3);
				// When addClm created a column, the title and field were linked to it; otherwise
				// they were linked to clm.
				JetRptColumn owner = addedClm != null ? addedClm : clm;
				JetObject[] fields = { (JetObject) editParams.get(0), (JetObject) editParams.get(1) };
				for (int i = 0; i < fields.length; i++) {
					unReferField(owner, fields[i]);
					basicLogic.remove(fields[i]);
				}
				// A split halved clm, so its saved width is restored; when clm was null the new
				// column spanned clmInfo and there is no width to restore.
				if (addedClm != null) {
					basicLogic.remove(addedClm);
					if (clm != null)
						setUnitProperty(clm, clm.width, ((Integer) editParams.get(4)).intValue());
				}
				// Only the three inputs remain, so redo's addClm runs as the first time.
				editParams.remove(4);
				editParams.remove(3);
				break;
			case EDIT_COLUMN_DEL_COLUMN:
				// editParams: removed fields, their parents, their indexes, old width/x values
				int len = ((JetObject[]) editParams.get(0)).length;
				fields = ((JetObject[]) editParams.get(0));
				JetContainable[] parents = (JetContainable[]) editParams.get(1);
				int[] indexes = (int[]) editParams.get(2);
				oldValue = (Hashtable) editParams.get(3);

				// The column goes back at its old index before its fields. Fields are re-added in
				// reverse because each saved index was taken after the earlier removals: with
				// children A, B, C and fields A and C saved as 0 and 1, adding C at 1 and then A
				// at 0 rebuilds A, B, C.
				basicLogic.add(clmInfo, clm, index);
				for (int i = len - 1; i >= 0; i--) {
					basicLogic.add(parents[i], fields[i], indexes[i]);
				}
				for (int i = 0; i < len; i++) {
					referField(clm, fields[i]);
				}
				e = oldValue.keys();
				while (e.hasMoreElements()) {
					Object obj = e.nextElement();
					int[] prop = (int[]) oldValue.get(obj);
					setUnitProperty(obj, ((JRObjectTemplate) obj).width, prop[0]);
					setUnitProperty(obj, ((JRObjectTemplate) obj).x, prop[1]);
				}
				editParams.clear();

				break;
		}

		isUndoable = false;
		isRedoable = true;
		return clmInfo;
	}

	public Object redo() {
		edit();
		isUndoable = true;
		isRedoable = false;
		return clmInfo;
	}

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
	 * Sets the unit value and passes the property to the view logic with its owner, so the owner
	 * must be a JetRptObject; every width and x change here goes through this method.
	 */
	private void setUnitProperty(Object owner, JetUnitNumber p, int value) {
		p.setUnitValue(value);
		vLogic.setProperty((JetRptObject) owner, p);
	}

	private void referField(JetRptColumn clm, JetObject field) {
		clm.refers.set(field);
	}

	private void unReferField(JetRptColumn clm, JetObject field) {
		clm.refers.removeReference(field);
	}

	/**
	 * With no clm, a new column spanning clmInfo's width is appended. If clm already links a
	 * JetRptDBField whose parent is the detail panel, clm is split: width 200 at x 50 gives clm
	 * 100 and a new 100-wide column at x 150, inserted at index + 1. Otherwise the pair joins clm
	 * at its full width. The title goes into the top attach container and the field into the
	 * detail panel, both at the chosen width.
	 */
	private void addClm() {
		boolean isNew = false;
		JetRptColumn newClm = null;
		int width;
		int oldWidth = clm == null ? 0 : clm.width.getUnit();
		if (clm != null) {
			JetObject[] fields = clm.refers.get();
			for (int i = 0; i < fields.length; i++) {
				if (fields[i] instanceof JetRptDBField && fields[i].getParent() == editParams.get(2)) {
					isNew = true;
					break;
				}
			}
			if (isNew) {
				// Integer division, so an odd width such as 201 gives 100 to each half.
				width = clm.width.getUnit() / 2;
				setUnitProperty(clm, clm.width, width);
				newClm = new JetRptColumn();
				JetObject.copyProperties(newClm, clm);
				// The copy drops each of clm's field links, so only the new title and field end up
				// in it.
				for (int i = 0; i < fields.length; i++)
					unReferField(newClm, (JetRptField) fields[i]);
				setUnitProperty(newClm, newClm.width, width);
				setUnitProperty(newClm, newClm.x, clm.x.getUnit() + width);
				basicLogic.add(clmInfo, newClm, index + 1);
			} else {
				width = clm.width.getUnit();
			}
		} else {
			isNew = true;
			width = clmInfo.width.getUnit();

			newClm = new JetRptColumn();
			setUnitProperty(newClm, newClm.width, width);
			basicLogic.add(clmInfo, newClm);
		}
		basicLogic.add((JetContainable) clmInfo.topAttach.getObject(), (JetObject) editParams.get(0));
		basicLogic.add((JetContainable) editParams.get(2), (JetObject) editParams.get(1));
		setUnitProperty(editParams.get(0), ((JetRptField) editParams.get(0)).width, width);
		setUnitProperty(editParams.get(1), ((JetRptField) editParams.get(1)).width, width);
		if (isNew) {
			referField(newClm, (JetRptField) editParams.get(0));
			referField(newClm, (JetRptField) editParams.get(1));
		} else {
			referField(clm, (JetRptField) editParams.get(0));
			referField(clm, (JetRptField) editParams.get(1));
		}
		// Always two entries: the new column (null when the pair joined clm), then clm's width
		// from before any halving; undo reads them as editParams[3] and [4].
		editParams.add(newClm);
		editParams.add(new Integer(oldWidth));
	}

	private void delClm() {
		Hashtable oldValues = new Hashtable();
		countWidthX(clmInfo, index, oldValues);
		JetObject[] fields = clm.refers.get();
		JetContainable[] parents = new JetContainable[fields.length];
		int[] indexes = new int[fields.length];

		for (int i = 0; i < fields.length; i++) {
			parents[i] = fields[i].getParent();
			// Each index is taken after the earlier fields were removed, which undo's reverse
			// re-adding relies on.
			indexes[i] = getChildrenIndex((JetRptObject) parents[i], fields[i]);
			basicLogic.remove(fields[i]);
		}
		basicLogic.remove(clm);
		editParams.add(fields);
		editParams.add(parents);
		editParams.add(indexes);
		editParams.add(oldValues);
	}

	/**
	 * Gives the deleted column's width to the remaining columns in proportion to their own widths
	 * and lays them out left to right from column 0's old x, skipping index. Example: clmInfo 300
	 * wide, removed column 100, others 120 and 80; leftWidth is 200, the increments are 60 and 40,
	 * and the new widths are 180 and 120.
	 */
	private void countWidthX(JetRptSectionColumnInfo clmInfo, int index, Hashtable oldValues) {
		/*clm.width - clm[index].width
		 = clm[0].width + clm[1].width + ... + clm[index - 1].width + clm[index + 1].width +  clm[number - 1].width*/
		int clmWidth = clm.width.getUnit();
		// Used as a divisor, so the other columns must have a nonzero total width; integer
		// division can leave a few units undistributed.
		int leftWidth = clmInfo.width.getUnit() - clmWidth;
		int clmNum = clmInfo.getChildren().size();
		// When index is 0 the removed column is column 0, so the first remaining column moves to
		// where the deleted one began.
		int x = clmInfo.getColumn(0).x.getUnit();
		int xCount = x;
		int crtWidth, increment, newWidth;
		int j;
		for (int i = 0; i < index; i++) {
			JetRptColumn c = clmInfo.getColumn(i);
			crtWidth = c.width.getUnit();
			increment = clmWidth * crtWidth / leftWidth;
			newWidth = crtWidth + increment;

			double percentage = (double) newWidth / crtWidth;
			x = c.x.getUnit();

			oldValues.put(c, new int[] { crtWidth, x});
			setUnitProperty(c, c.width, newWidth);
			setUnitProperty(c, c.x, xCount);
			JetObject[] fields = c.refers.get();
			for (j = 0; j < fields.length; j++) {
				if (fields[j] instanceof JetRptField) {
					crtWidth = ((JetRptField) fields[j]).width.getUnit();
					oldValues.put(fields[j], new int[] { crtWidth, ((JetRptField) fields[j]).x.getUnit()});
					setUnitProperty(fields[j], ((JetRptField) fields[j]).width, (int) (crtWidth * percentage));
					// The field's x is read before it is set, so its offset is measured from the
					// column's old x and scaled by the same ratio as its width.
					setUnitProperty(fields[j], ((JetRptField) fields[j]).x, xCount + (int) ((((JetRptField) fields[j]).x.getUnit() - x) * percentage));
				}
			}
			xCount += newWidth;
		}
		for (int i = index + 1; i < clmNum; i++) {
			JetRptColumn c = clmInfo.getColumn(i);
			crtWidth = c.width.getUnit();
			increment = clmWidth * crtWidth / leftWidth;
			newWidth = crtWidth + increment;

			double percentage = (double) newWidth / crtWidth;
			x = c.x.getUnit();

			oldValues.put(c, new int[] { crtWidth, x});
			setUnitProperty(c, c.width, newWidth);
			setUnitProperty(c, c.x, xCount);
			JetObject[] fields = c.refers.get();
			for (j = 0; j < fields.length; j++) {
				if (fields[j] instanceof JetRptField) {
					crtWidth = ((JetRptField) fields[j]).width.getUnit();
					oldValues.put(fields[j], new int[] { crtWidth, ((JetRptField) fields[j]).x.getUnit()});
					setUnitProperty(fields[j], ((JetRptField) fields[j]).width, (int) (crtWidth * percentage));
					setUnitProperty(fields[j], ((JetRptField) fields[j]).x, xCount + (int) ((((JetRptField) fields[j]).x.getUnit() - x) * percentage));
				}
			}
			xCount += newWidth;
		}
	}

	/**
	 * The column grows by increment while its right neighbour shrinks by the same amount and moves
	 * right by it, so the pair's outer right edge stays put; a column must exist at index + 1.
	 * Fields are scaled by their column's width ratio, width and offset alike: clm 100 wide with
	 * increment 20 gives 1.2, so a 50-wide field at offset 10 becomes 60 wide at offset 12.
	 */
	private void resizeClm() {
		JetRptColumn neighbor = clmInfo.getColumn(index + 1);
		Hashtable oldValues = new Hashtable();

		// Kept because the neighbour moves before its fields are placed, and their offsets must
		// come from its old x.
		int neighborX = neighbor.x.getUnit();
		int clmWidth = clm.width.getUnit();
		int increment = ((Integer) editParams.get(0)).intValue();
		double per = (double) (clmWidth + increment) / clmWidth;
		oldValues.put(clm, new int[] { clmWidth, clm.x.getUnit()});
		oldValues.put(neighbor, new int[] { neighbor.width.getUnit(), neighbor.x.getUnit()});
		setUnitProperty(clm, clm.width, clmWidth + increment);
		JetObject[] fields = clm.refers.get();
		for (int i = 0; i < fields.length; i++) {
			if (fields[i] instanceof JetRptField) {
				int width = ((JetRptField) fields[i]).width.getUnit();
				oldValues.put(fields[i], new int[] { width, ((JetRptField) fields[i]).x.getUnit()});
				setUnitProperty(fields[i], ((JetRptField) fields[i]).width, (int) (width * per));
				width = ((JetRptField) fields[i]).x.getUnit() - clm.x.getUnit();
				setUnitProperty(fields[i], ((JetRptField) fields[i]).x, (int) (clm.x.getUnit() + width * per));
			}
		}
		clmWidth = neighbor.width.getUnit();
		// Example: a neighbour 80 wide at x 150 with increment 20 gets ratio 0.75, width 60 and x
		// 170.
		per = (double) (clmWidth - increment) / clmWidth;
		setUnitProperty(neighbor, neighbor.width, neighbor.width.getUnit() - increment);
		setUnitProperty(neighbor, neighbor.x, neighbor.x.getUnit() + increment);
		fields = neighbor.refers.get();
		for (int i = 0; i < fields.length; i++) {
			if (fields[i] instanceof JetRptField) {
				int width = ((JetRptField) fields[i]).width.getUnit();
				oldValues.put(fields[i], new int[] { width, ((JetRptField) fields[i]).x.getUnit()});
				setUnitProperty(fields[i], ((JetRptField) fields[i]).width, (int) (width * per));
				width = ((JetRptField) fields[i]).x.getUnit() - neighborX;
				setUnitProperty(fields[i], ((JetRptField) fields[i]).x, (int) (neighbor.x.getUnit() + width * per));
			}
		}
		editParams.add(oldValues);
	}
}
