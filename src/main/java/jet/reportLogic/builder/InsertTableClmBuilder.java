/*
 * Builds the undoable action that inserts a column into a table, either blank or pre-filled with a
 * field and a label. Every constructor packs its arguments into a TableColumnParamsInfo, and
 * setParameters copies that into fields. When the table must keep its size, setParameters halves
 * the reference column and gives that half to the field and label. build() either queues a width
 * change plus an insert, or it measures how much the table grows, compares that with the parent
 * container or page, and then grows the container, shrinks columns through resizeTable, or inserts
 * at natural size through insertTableClm. Each step is queued as an atomic TableAction on the
 * inherited action, which build returns.
 */
package jet.reportLogic.builder;

import jet.ireport.IReport;
import jet.report.JRObjectTemplate;
import jet.report.JetRptField;
import jet.report.JetRptObject;
import jet.report.JetRptReportBody;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableColumn;
import jet.report.table.JetRptTableDetail;
import jet.report.table.JetRptTableHeader;
import jet.report.table.JetRptTableRowObject;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.TableAction;
import jet.reportLogic.objectInfo.TableColumnParamsInfo;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.util.IntVector;

public class InsertTableClmBuilder extends EditingActionBuilder {

	private IReport report;
	private JetRptNewTable table;
	private int colIndex;
	private int direction;
	private JetRptField field;
	private JetRptField label;
	private boolean increaseTable;
	private boolean increasePanel;
	private boolean autoResetPageType;

	/**
	 * Kept for the halved column width and the column type, which build and the helpers read back.
	 */
	private TableColumnParamsInfo info;

	/**
	 * Blank column; the table is not widened, the panel is not grown and the page type is not
	 * reset.
	 */
	public InsertTableClmBuilder(Object report, Object table, int colIndex,
			int direction) {
		this(report, table, colIndex, direction, false);
	}

	/**
	 * 在表预置入数据插列
	 * 
	 * @param report
	 * @param table
	 * @param colIndex
	 * @param direction
	 * @param field
	 * @param label
	 */
	public InsertTableClmBuilder(Object report, Object table, int colIndex,
			int direction, Object field, Object label) {
		this(report, table, colIndex, direction, field, label, false, false, false);
	}

	public InsertTableClmBuilder(Object report, Object table, int colIndex,
			int direction, boolean increaseTable) {
		this(report, table, colIndex, direction, increaseTable, false);
	}

	public InsertTableClmBuilder(Object report, Object table, int colIndex,
			int direction, boolean increaseTable, boolean autoResetPageType) {
		this(report, table, colIndex, direction, null, null, increaseTable,
				false, autoResetPageType);
	}

	public InsertTableClmBuilder(Object report, Object table, int colIndex,
			int direction, Object field, Object label, boolean increaseTable) {
		this(report, table, colIndex, direction, field, label, increaseTable,
				false, false);
	}

	/**
	 * The column type is always 3 here. The field and label arrive untyped and are cast in
	 * setParameters, so they must be JetRptField or null.
	 */
	public InsertTableClmBuilder(Object report, Object table, int colIndex,
			int direction, Object field, Object label, boolean increaseTable,
			boolean increasePanel, boolean auotResetPageType) {
		TableColumnParamsInfo info = new TableColumnParamsInfo((IReport) report,
				(JetRptNewTable) table);
		info.setRefColumnIndex(colIndex);
		info.setDirection(direction);
		info.setColumnType(3);
		info.setField(field);
		info.setLabel(label);
		info.setIncreasePanel(increasePanel);
		info.setIncreaseTable(increaseTable);
		info.setAuotResetPageType(auotResetPageType);

		this.setParameters(info);
	}

	/**
	 * Both the argument constructors and the params constructor end here, so every field is set
	 * before build runs.
	 */
	private void setParameters(TableColumnParamsInfo info) {
		this.info = info;
		this.report = info.getReport();
		this.table = info.getTable();
		this.colIndex = info.getRefColumnIndex();
		this.direction = info.getDirection();
		this.increaseTable = info.isIncreaseTable();
		this.increasePanel = info.isIncreasePanel();
		this.autoResetPageType = info.isAuotResetPageType();
		this.field = (JetRptField) info.getField();
		this.label = (JetRptField) info.getLabel();

		// When the table keeps its size, the new column takes half of the reference column, by
		// integer division. A 5001-unit column gives 2500. colIndex must be a valid column index
		// for getColumWidth.
		if (!increaseTable) {
			int width = this.table.getColumWidth(colIndex).getUnit();
			int newWidth = width / 2;
			info.setColumnwidth(newWidth);
			// The field and label widths are changed in place so their cells fit the narrower
			// column.
			if (info.getField() != null) {
				((JetRptField) info.getField()).width.setUnitValue(newWidth);
			}
			if (info.getLabel() != null) {
				this.label.width.setUnitValue(newWidth);
			}
		}
	}

	public InsertTableClmBuilder(TableColumnParamsInfo paramsInfo) {
		this.setParameters(paramsInfo);
	}

	@Override
	public Action build() {
		if (!increaseTable) {// 如果不增加表格面板的宽
			int newWidth = info.getColumnwidth();
			TableAction tAction = new TableAction();
			// The reference column shrinks to the same half first, so the two columns together
			// keep the old total width, or one unit less when that width is odd.
			tAction.prepareToSetColumnWidth(this.table, this.colIndex,
					newWidth, true);
			this.getAction().addAtomicAction(tAction);
			tAction = new TableAction();
			// With neither field nor label a blank column is inserted; otherwise the data variant
			// carries the field and label.
			if (field == null && label == null)
				tAction.prepareToInsertClm(this.table, this.colIndex,
						this.direction, newWidth, info.getColumnType());
			else
				tAction.prepareToInsertClmWithData(this.table, this.colIndex,
						this.direction, this.field, this.label, newWidth, info
								.getColumnType());
			this.getAction().addAtomicAction(tAction);

		} else {// 增加表格的宽
			int incW = 0;
			int incH = 0;

			// These are the default growths for a blank column: height for a horizontal table,
			// width otherwise. They match the sizes insertTableClm uses.
			if (table.horizontal.get()) {
				incW = 0;
				incH = 1037;
			} else {
				incW = 6000;
				incH = 0;
			}

			// This stays true only when no field or label is given. resizeTable uses it to choose
			// between spreading blank columns and scaling data columns.
			boolean incBlankClm = true;

			TableAction tAction = new TableAction();

			if (this.field != null || this.label != null) {
				boolean before = (this.direction == 99
						|| this.direction == 97) ? true
						: false;
				int clmId = before ? this.colIndex : this.colIndex + 1;

				// Scans rows from the top and stops at the first detail row. It remembers the last
				// header row seen before that detail row. The indexes stay -1 when no such row is
				// found.
				int num = table.getRowNum();
				int i = 0;
				int rowHId = -1;
				int rowDId = -1;
				JetRptTableRowObject row = table.getTableRowObj(i);
				JetRptTableRowObject hrow = null;
				JetRptTableRowObject drow = null;
				while (i < num) {
					if (row instanceof JetRptTableHeader) {
						rowHId = i;
						hrow = row;
					} else {
						if (row instanceof JetRptTableDetail) {
							rowDId = i;
							drow = row;
							break;
						}
					}
					i++;
					row = table.getTableRowObj(i);
				}

				// With a label and a header row, the growth is measured from the label's far edges
				// and replaces the defaults. Vertical example: label y 200, height 500 and header
				// row height 400 give incH 300, while incW is the label's x plus its width. A
				// horizontal table swaps which extent is reduced by the row height.
				if (label != null && rowHId != -1) {
					if (this.table.horizontal.get()) {
						incH = label.y.getUnit() + label.height.getUnit();
						incW = label.x.getUnit() + label.width.getUnit()
								- hrow.height.getUnit();
					} else {
						incH = label.y.getUnit() + label.height.getUnit()
								- hrow.height.getUnit();
						incW = label.x.getUnit() + label.width.getUnit();
					}
				}

				int s = 0;
				// The field is measured against the detail row the same way. It only raises incH
				// or incW, so the growth covers whichever cell sticks out more. When the label
				// step did not run, the comparison is against the defaults.
				if (field != null && rowDId != -1) {
					if (this.table.horizontal.get()) {
						s = field.y.getUnit() + field.height.getUnit();
						if (s > incH)
							incH = s;
						s = field.x.getUnit() + field.width.getUnit()
								- drow.height.getUnit();
						if (s > incW)
							incW = s;
					} else {
						s = field.y.getUnit() + field.height.getUnit()
								- drow.height.getUnit();
						if (s > incH)
							incH = s;
						s = field.x.getUnit() + field.width.getUnit();
						if (s > incW)
							incW = s;
					}
				}

				// Sends resizeTable into its data-column branch.
				incBlankClm = false;
			}

			// wh holds the table's current width and height; the new size adds the growth to each.
			int[] wh = ObjectLogicFactory.getTableLogic().getTableWidthHeight(
					table, false);
			int newTableW = wh[0] + incW;
			int newTableH = wh[1] + incH;

			int parentIncW = 0;
			int parentIncH = 0;
			Object parent = table.getParent();
			boolean resizeTable = false;
			// Only a JRObjectTemplate parent is measured; any other parent leads straight to
			// insertTableClm.
			if (parent instanceof JRObjectTemplate) {
				// In the report body only the width is checked, against the page. A positive
				// parentIncW means overflow. A page width of zero or less leaves it at 0, so no
				// resize follows.
				if (parent instanceof JetRptReportBody) {
					int pageW = getPageWidth(table);
					if (pageW > 0)
						parentIncW = table.x.getUnit() + newTableW - pageW;

					parentIncH = 0;
				} else {
					// When checkHorizontal holds for the parent, the parent's height and width are
					// compared the other way round.
					if (checkHorizontal((JetRptObject) parent)) {
						parentIncW = table.x.getUnit() + newTableW
								- ((JRObjectTemplate) parent).height.getUnit();
						parentIncH = table.y.getUnit() + newTableH
								- ((JRObjectTemplate) parent).width.getUnit();
					} else {
						parentIncW = table.x.getUnit() + newTableW
								- ((JRObjectTemplate) parent).width.getUnit();
						parentIncH = table.y.getUnit() + newTableH
								- ((JRObjectTemplate) parent).height.getUnit();
					}
				}

				if (parentIncH > 0 || parentIncW > 0) {
					resizeTable = true;
				}

				// The container is grown only when increasePanel is set; autoResetPageType is
				// passed on to resetContainerSize.
				if (resizeTable && (increasePanel || this.autoResetPageType)) {
					if (increasePanel)
						resetContainerSize(report, this.table.getParent(),
								parentIncW, parentIncH, this.autoResetPageType);
				}

				// Without panel growth, an overflow on the table's growth axis makes resizeTable
				// fit the columns. A horizontal table passes its height growth and current height;
				// any other table passes its width growth and current width. All other cases
				// insert at natural size.
				if (!increasePanel && resizeTable) {
					if (table.horizontal.get() && parentIncH > 0) {
						resizeTable(table, incH, incBlankClm, wh[1]);
					} else if (!table.horizontal.get() && parentIncW > 0) {
						resizeTable(table, incW, incBlankClm, wh[0]);
					} else {
						insertTableClm();
					}
				} else {
					insertTableClm();
				}
			} else {
				insertTableClm();
			}

		}
		// Returns the inherited action, which now holds the queued atomic actions in order.
		return this.getAction();
	}

	/**
	 * Blank columns get 6000 units, or 1037 for a horizontal table. With data, the field's width
	 * is used, or the label's when there is no field (the height when horizontal).
	 */
	private void insertTableClm() {
		int colw = 6000;
		TableAction tAction = new TableAction();

		if (table.horizontal.get())
			colw = 1037;
		if (field == null && label == null)
			tAction.prepareToInsertClm(table, colIndex, direction, colw,
					info.getColumnType());
		else {
			JetRptField f = field != null ? field : label;
			colw = f.width.getUnit();
			if (table.horizontal.get())
				colw = f.height.getUnit();
			tAction.prepareToInsertClmWithData(table, colIndex, direction,
					field, label, colw, info.getColumnType());
		}
		this.getAction().addAtomicAction(tAction);
	}

	/**
	 * incW and tableW are the growth and the current size along the table's growth axis, which is
	 * height for a horizontal table.
	 */
	private void resizeTable(JetRptNewTable table, int incW,
			boolean incBlankClm, int tableW) {
		Object parent = this.table.getParent();
		// colW keeps the blank columns' widths in index order. blankW sums only the visible ones,
		// but invisible widths are still stored and scaled later.
		IntVector index = ObjectLogicFactory.getTableLogic().getBlankClmIndex(
				this.table);
		IntVector colW = new IntVector(index.size());
		int blankW = 0;

		// 计算空白列的列宽
		for (int i = 0; i < index.size(); i++) {

			JetRptTableColumn col = table.getTableColumn(index.elementAt(i));
			int w = col.getWidth().getUnit();
			if (!col.isInvisible())
				blankW += w;
			colW.addElement(w);
		}

		// 计算数据列宽
		int dataW = 0;
		// The data size is the current size minus the blank columns and the two borders on that
		// axis: border indexes 0 and 1 when horizontal, 2 and 3 otherwise.
		if (table.horizontal.get()) {
			dataW = tableW
					- blankW
					- ObjectLogicFactory.getTableLogic().getTableBorderWidth(
							table, 0)
					- ObjectLogicFactory.getTableLogic().getTableBorderWidth(
							table, 1);
		} else {
			dataW = tableW
					- blankW
					- ObjectLogicFactory.getTableLogic().getTableBorderWidth(
							table, 2)
					- ObjectLogicFactory.getTableLogic().getTableBorderWidth(
							table, 3);
		}

		// 计算父容器的宽度
		int parentW = 0;
		// The room available is the page height or width in the report body, otherwise the parent
		// container's height or width.
		if (parent instanceof JetRptReportBody) {
			if (table.horizontal.get())
				parentW = getPageHeight(table);
			else
				parentW = getPageWidth(table);
		} else {
			if (table.horizontal.get())
				parentW = ((JRObjectTemplate) parent).height.getUnit();
			else
				parentW = ((JRObjectTemplate) parent).width.getUnit();
		}

		// The free space to the parent's edge plus the blank width is shared in proportion between
		// the old blank columns and the new column of incW. Example: parentW 20000, x 2000, tableW
		// 16000, blankW 4000 gives preBlankW 6000 and newBlankW 10000, so 0.6. A 4000 blank column
		// becomes 2400 and the new column 3600.
		if (incBlankClm) {
			int newBlankW = blankW + incW;
			int preBlankW = 0;

			if (table.horizontal.get()) {
				preBlankW = parentW - (this.table.y.getUnit() + tableW)
						+ blankW;
			} else {
				preBlankW = parentW - (this.table.x.getUnit() + tableW)
						+ blankW;
			}

			float percentage = (float) preBlankW / (float) newBlankW;

			for (int i = 0; i < index.size(); i++) {
				TableAction tAction = new TableAction();
				tAction.prepareToSetColumnWidth(table, index.elementAt(i),
						(int) (colW.elementAt(i) * percentage), true);
				this.getAction().addAtomicAction(tAction);
			}

			TableAction tAction = new TableAction();
			tAction.prepareToInsertClm(this.table, this.colIndex, this.direction,
					(int) (incW * percentage),
					info.getColumnType());
			this.getAction().addAtomicAction(tAction);

		} else {// 插入预置数据列

			// With data, f is the field when present, else the label.
			JetRptField f = field != null ? field : label;
			int ndatatableW = 0;
			// ndatatableW is the far edge of the data area after growth. Blank columns are left
			// out because they can shrink to make room.
			if (table.horizontal.get()) {
				ndatatableW = table.y.getUnit() + dataW + incW;
			} else {
				ndatatableW = table.x.getUnit() + dataW + incW;
			}

			// Data overflows, so blank columns go to 0 and every other column scales by preW/newW.
			// Example: parentW 20000, x 2000, dataW 16000, incW 4000 gives 18000/20000 = 0.9, so a
			// 5000 column becomes 4500.
			if (ndatatableW > parentW) {// 如果表数据区的宽度大于父容器的宽度，则重新计算每列列宽

				for (int i = 0; i < index.size(); i++) {
					TableAction tAction = new TableAction();
					tAction.prepareToSetColumnWidth(table,
							index.elementAt(i), 0, true);
					this.getAction().addAtomicAction(tAction);
				}

				int newW = dataW + incW;
				int preW = 0;
				if (table.horizontal.get()) {
					preW = parentW - table.y.getUnit();
				} else {
					preW = parentW - table.x.getUnit();
				}
				float percentage = (float) preW / (float) newW;

				for (int i = 0; i < table.getColumNum(); i++) {
					if (index.contains(i))
						continue;

					TableAction tAction = new TableAction();
					int w = this.table.getColumWidth(i).getUnit();
					tAction.prepareToSetColumnWidth(table, i,
							(int) (w * percentage), true);
					this.getAction().addAtomicAction(tAction);
				}

				// The label gets the scaled field width (the label's own without a field) so both
				// cells of the new column match.
				int fW = (int) (f.width.getUnit() * percentage);
				f.width.setUnitValue(fW);
				if (label != null)
					label.width.setUnitValue(fW);

				TableAction tAction = new TableAction();
				tAction.prepareToInsertClmWithData(this.table, this.colIndex,
						this.direction, this.field, this.label, fW, info
								.getColumnType());
				this.getAction().addAtomicAction(tAction);
			} else if (ndatatableW <= parentW) {

				int newBlankW = blankW;
				int preBlankW = 0;

				if (table.horizontal.get()) {
					preBlankW = parentW - table.y.getUnit() - dataW - incW;
				} else {
					preBlankW = parentW - table.x.getUnit() - dataW - incW;
				}

				float percentage = (float) preBlankW / (float) newBlankW;

				for (int i = 0; i < index.size(); i++) {
					TableAction tAction = new TableAction();
					tAction.prepareToSetColumnWidth(table,
							index.elementAt(i), (int) (colW.elementAt(i)
									* percentage), true);
					this.getAction().addAtomicAction(tAction);
				}

				TableAction tAction = new TableAction();
				// The label takes f's width unscaled, so both cells of the new column match the
				// inserted width.
				if (label != null)
					label.width.setUnitValue(f.width.getUnit());
				tAction.prepareToInsertClmWithData(this.table, this.colIndex,
						this.direction, this.field, this.label, f.width
								.getUnit(), info.getColumnType());
				this.getAction().addAtomicAction(tAction);
			}

		}

	}
}
