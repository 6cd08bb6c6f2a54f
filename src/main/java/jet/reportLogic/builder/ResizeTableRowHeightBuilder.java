/*
 * Builds the action for dragging one row boundary by increment units, with limitedSize as the
 * minimum row height. Without increaseTable the table height is kept: height taken from one side
 * of the boundary is given back by the other, pinning rows that would drop below the minimum and
 * carrying the remainder on. With increaseTable only the dragged side changes, and on growth the
 * enclosing template may be enlarged, measured by its own width and height. Each change is a
 * TableAction added to getAction().
 */
package jet.reportLogic.builder;

import jet.controls.JetContainable;
import jet.ireport.IReport;
import jet.report.JRObjectTemplate;
import jet.report.JetRptObject;
import jet.report.table.JetRptNewTable;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.TableAction;
import jet.reportLogic.objectLogic.ObjectLogicFactory;

public class ResizeTableRowHeightBuilder extends EditingActionBuilder {
	private IReport report;
	private JetRptNewTable table;
	private JetRptNewTable originalTable;
	private int rowIndex;
	private int increment;
	private boolean increaseTable;
	private boolean increasePanel;
	private boolean autoResizeChildren;
	
	/**
	 * Minimum row height, 1000 by default; change it with setLimitedSize before build.
	 */
	private int limitedSize;

	public ResizeTableRowHeightBuilder(Object report, Object table, int rowIndex,
			int increment, boolean increaseTable, boolean increasePanel) {
		this(report,table,rowIndex,increment,increaseTable,increasePanel,true);
	}
	public ResizeTableRowHeightBuilder(Object report, Object table, int rowIndex,
			int increment, boolean increaseTable, boolean increasePanel, boolean autoResizeChildren) {
		this.report = report==null?null:(IReport)report;
		this.table = (JetRptNewTable)table;
		originalTable = (JetRptNewTable)this.getOriginalObject(this.report, this.table);
		this.rowIndex = rowIndex;
		this.increment = increment;
		this.increaseTable = increaseTable;
		this.increasePanel = increasePanel;
		this.autoResizeChildren = autoResizeChildren;
		limitedSize = 1000;
	}
	
	public Action build() {
		// build overwrites the rowIndex and increment fields while walking rows, so a second call
		// would start from the changed values.
		boolean isIncreased = increment >= 0 ? true : false;
		int nextIndex = rowIndex + 1;
		int newHeight = 0;
		int nextHeight = 0;

		if (increaseTable == false) {
			if (isIncreased) {
				// Taken before the loop alters increment, so the dragged row grows by the full
				// amount unless every later row gets pinned.
				newHeight = increment + table.getRowHeight(rowIndex).getUnit();
				while (nextIndex < table.getRowNum()) {
					// e.g. increment 400 on an 1100 row leaves 700, which is pinned at 1000, and
					// 300 is carried to the following row.
					nextHeight = table.getRowHeight(nextIndex).getUnit() - increment;
					if (nextHeight >= limitedSize) {
						TableAction tAction = new TableAction();
						tAction.prepareToSetRowHeight(table, nextIndex, nextHeight,autoResizeChildren);
						getAction().addAtomicAction(tAction);

						break;
					} else {
						TableAction tAction = new TableAction();
						tAction.prepareToSetRowHeight(table, nextIndex, limitedSize,autoResizeChildren);
						getAction().addAtomicAction(tAction);

					}
					nextIndex++;
					increment = -nextHeight + limitedSize;
				}
				// All later rows were pinned, so the dragged row takes the table height minus the
				// rows above it minus limitedSize per later row.
				if (nextIndex == table.getRowNum()) {
					newHeight = table.height.getUnit();
					for (int i = 0; i < rowIndex; i++)
						newHeight -= table.getRowHeight(i).getUnit();
					for (int i = table.getRowNum() - 1; i > rowIndex; i--)
						newHeight -= limitedSize;
				}

				TableAction tAction = new TableAction();
				tAction.prepareToSetRowHeight(table, rowIndex, newHeight,autoResizeChildren);
				getAction().addAtomicAction(tAction);
			} else {
				// Requires a row after rowIndex; that row grows by the full amount unless the
				// fallback below recomputes it.
				nextHeight = table.getRowHeight(nextIndex).getUnit() - increment;
				while (rowIndex >= 0) {
					newHeight = table.getRowHeight(rowIndex).getUnit() + increment;
					// A row falling below the minimum is pinned and its negative shortfall passes
					// to the row above.
					if (newHeight >= limitedSize) {
						TableAction tAction = new TableAction();
						tAction.prepareToSetRowHeight(table, rowIndex, newHeight,autoResizeChildren);
						getAction().addAtomicAction(tAction);
						
						break;
					} else {
						TableAction tAction = new TableAction();
						tAction.prepareToSetRowHeight(table, rowIndex, limitedSize,autoResizeChildren);
						getAction().addAtomicAction(tAction);
					}
					rowIndex--;
					increment = newHeight - limitedSize;
				}
				// Every row above the boundary was pinned, so the row below takes the leftover
				// table height.
				if (rowIndex < 0) {
					nextHeight = table.height.getUnit();
					for (int i = 0; i < nextIndex; i++)
						nextHeight -= limitedSize;
					for (int i = table.getRowNum() - 1; i > nextIndex; i--)
						nextHeight -= table.getRowHeight(i).getUnit();
				}

				TableAction tAction = new TableAction();
				tAction.prepareToSetRowHeight(table, nextIndex, nextHeight,autoResizeChildren);
				getAction().addAtomicAction(tAction);

			}
		} else {
			if (isIncreased) {
				newHeight = increment + table.getRowHeight(rowIndex).getUnit();

				TableAction tAction = new TableAction();
				tAction.prepareToSetRowHeight(table, rowIndex, newHeight,autoResizeChildren);
				getAction().addAtomicAction(tAction);

			} else {
				// Same upward shrink with carry, but no row grows, so the table gets shorter.
				while (rowIndex >= 0) {
					newHeight = table.getRowHeight(rowIndex).getUnit() + increment;
					if (newHeight >= limitedSize) {
						TableAction tAction = new TableAction();
						tAction.prepareToSetRowHeight(table, rowIndex, newHeight,autoResizeChildren);
						getAction().addAtomicAction(tAction);
						
						break;
					} else {
						TableAction tAction = new TableAction();
						tAction.prepareToSetRowHeight(table, rowIndex, limitedSize,autoResizeChildren);
						getAction().addAtomicAction(tAction);
					}
					rowIndex--;
					increment = newHeight - limitedSize;
				}
			}

			// Only growth can overflow; parents are walked up to the first JRObjectTemplate.
			if (increasePanel && isIncreased) {
				JetContainable parent = table.getParent();
				while (!(parent instanceof JRObjectTemplate)) {
					parent = ((JetRptObject) parent).getParent();
				}
				
				int[] tableWH =ObjectLogicFactory.getTableLogic().getTableWidthHeight(table,false);

				if (parent instanceof JRObjectTemplate) {
					if (table.horizontal.get() == false) {
						// Rows of a non-horizontal table stack along y: overflow is top + current
						// height + increment - container height; e.g. y 200, height 2000,
						// increment 300, container 2300 gives 200. A horizontal table grows along
						// x instead.
						int newInc =table.y.getUnit() + tableWH[1] +increment - ((JRObjectTemplate) parent).height.getUnit();

						if (newInc > 0) {
							resetContainerSize(report, parent, 0, newInc);
						}
					} else {
						int newInc =table.x.getUnit() + tableWH[0] +increment - ((JRObjectTemplate) parent).width.getUnit();
						if (newInc > 0) {
							resetContainerSize(report, parent, newInc, 0);
						}
					}
				}
			}
		}
		return getAction();
	}
	public int getLimitedSize(){
		return limitedSize;
	}
	public void setLimitedSize(int limitedSize){
		this.limitedSize = limitedSize;
	}
}
