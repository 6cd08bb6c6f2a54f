/*
 * Builds the action for dragging one column boundary by increment units while keeping every
 * touched column at least limitedSize wide. Without increaseTable the table width is kept: width
 * taken by one side of the boundary is given back by the other. A neighbour that would drop below
 * the minimum is pinned at limitedSize and the remainder moves on to the next column. With
 * increaseTable only the dragged side changes, and growth may enlarge the enclosing template; each
 * change is a TableAction added to getAction().
 */
package jet.reportLogic.builder;

import jet.controls.JetContainable;
import jet.ireport.IReport;
import jet.report.JRObjectTemplate;
import jet.report.JetRptObject;
import jet.report.JetRptReportBody;
import jet.report.table.JetRptNewTable;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.TableAction;
import jet.reportLogic.objectLogic.ObjectLogicFactory;

public class ResizeTableClmWidthBuilder extends EditingActionBuilder {
	private IReport report;
	private JetRptNewTable table;
	private int clmIndex;
	private int increment;
	private boolean increaseTable;
	private boolean increasePanel;
	private boolean autoResetPageType;
	private boolean autoResizeChildren;
	/**
	 * Minimum column width, 1000 by default; change it with setLimitedSize before build.
	 */
	private int limitedSize;

	public ResizeTableClmWidthBuilder(Object report, Object table, 
			int clmIndex, int increment, boolean increaseTable, boolean increasePanel) {
		this(report,table,clmIndex,increment,increaseTable,increasePanel,false);
	}
	public ResizeTableClmWidthBuilder(Object report,Object table, 
			int clmIndex, int increment, boolean increaseTable, boolean increasePanel,boolean autoResetPageType) {
		this(report,table,clmIndex,increment,increaseTable,increasePanel,autoResetPageType,true);
	}
	public ResizeTableClmWidthBuilder(Object report,Object table, 
			int clmIndex, int increment, boolean increaseTable, boolean increasePanel,boolean autoResetPageType,boolean autoResizeChildren) {
		this.report = report==null?null:(IReport)report;
		this.table = (JetRptNewTable)table;
		this.clmIndex = clmIndex;
		this.increment = increment;
		this.increaseTable = increaseTable;
		this.increasePanel = increasePanel;
		this.autoResetPageType=autoResetPageType;
		this.autoResizeChildren=autoResizeChildren;
		limitedSize = 1000;
	}
	
	public Action build() {
		// build overwrites the clmIndex and increment fields while walking columns, so a second
		// call would start from the changed values.
		boolean isIncreased = increment >= 0 ? true : false;
		int nextIndex = clmIndex + 1;
		int newWidth = 0;
		int nextWidth = 0;
		if (increaseTable == false) {
			if (isIncreased) {
				// Taken before the loop changes increment, so the dragged column grows by the full
				// amount unless the fallback below replaces it.
				newWidth = increment + table.getColumWidth(clmIndex).getUnit();
				while (nextIndex < table.getColumNum()) {
					// e.g. increment 500 on a 1200 column leaves 700, below 1000, so it is pinned
					// at 1000 and 300 is carried to the next column.
					nextWidth = table.getColumWidth(nextIndex).getUnit() - increment;
					if (nextWidth >= limitedSize) {
						TableAction tAction = new TableAction();
						tAction.prepareToSetColumnWidth(table, nextIndex, nextWidth,autoResizeChildren);
						getAction().addAtomicAction(tAction);

						break;
					} else {
						TableAction tAction = new TableAction();
						tAction.prepareToSetColumnWidth(table, nextIndex, limitedSize,autoResizeChildren);
						getAction().addAtomicAction(tAction);
					}
					nextIndex++;
					increment = -nextWidth + limitedSize;
				}
				// Every later column got pinned, so the dragged column takes what remains: table
				// width minus earlier columns minus limitedSize per later column.
				if (nextIndex == table.getColumNum()) {
					newWidth = table.width.getUnit();
					for (int i = 0; i < clmIndex; i++)
						newWidth -= table.getColumWidth(i).getUnit();
					for (int i = table.getColumNum() - 1; i > clmIndex; i--)
						newWidth -= limitedSize;
				}

				TableAction tAction = new TableAction();
				tAction.prepareToSetColumnWidth(table, clmIndex, newWidth,autoResizeChildren);
				getAction().addAtomicAction(tAction);

			} else {
				// nextIndex must exist here, so this branch needs clmIndex below the last column;
				// that column grows by the full amount before the loop alters increment.
				nextWidth = table.getColumWidth(nextIndex).getUnit() - increment;
				while (clmIndex >= 0) {
					newWidth = table.getColumWidth(clmIndex).getUnit() + increment;
					// A column that would fall below the minimum is pinned and its negative
					// shortfall passes to the column on its left; e.g. 1100 - 300 = 800 pins at
					// 1000 and carries -200.
					if (newWidth >= limitedSize) {
						TableAction tAction = new TableAction();
						tAction.prepareToSetColumnWidth(table, clmIndex, newWidth,autoResizeChildren);
						getAction().addAtomicAction(tAction);

						break;
					} else {
						TableAction tAction = new TableAction();
						tAction.prepareToSetColumnWidth(table, clmIndex, limitedSize,autoResizeChildren);
						getAction().addAtomicAction(tAction);

					}
					clmIndex--;
					increment = newWidth - limitedSize;
				}
				// Every column left of the boundary was pinned, so the right neighbour takes the
				// leftover table width instead.
				if (clmIndex < 0) {
					nextWidth = table.width.getUnit();
					for (int i = 0; i < nextIndex; i++)
						nextWidth -= limitedSize;
					for (int i = table.getColumNum() - 1; i > nextIndex; i--)
						nextWidth -= table.getColumWidth(i).getUnit();
				}

				TableAction tAction = new TableAction();
				tAction.prepareToSetColumnWidth(table, nextIndex, nextWidth,autoResizeChildren);
				getAction().addAtomicAction(tAction);

			}
		} else {
			if (isIncreased) {
				newWidth = increment + table.getColumWidth(clmIndex).getUnit();
				TableAction tAction = new TableAction();
				tAction.prepareToSetColumnWidth(table, clmIndex, newWidth,autoResizeChildren);
				getAction().addAtomicAction(tAction);
				
			} else {
				// Same leftward shrink with carry as above, but no column grows, so the table
				// narrows.
				while (clmIndex >= 0) {
					newWidth = table.getColumWidth(clmIndex).getUnit() + increment;
					if (newWidth >= limitedSize) {
						TableAction tAction = new TableAction();
						tAction.prepareToSetColumnWidth(table, clmIndex, newWidth,autoResizeChildren);
						getAction().addAtomicAction(tAction);
						
						break;
					} else {
						TableAction tAction = new TableAction();
						tAction.prepareToSetColumnWidth(table, clmIndex, limitedSize,autoResizeChildren);
						getAction().addAtomicAction(tAction);
					}
					clmIndex--;
					increment = newWidth - limitedSize;
				}
			}

			// Only growth can overflow. Parents are walked up to the first JRObjectTemplate, and a
			// report body is measured by page size.
			if (increasePanel && isIncreased) {
				JetContainable parent = table.getParent();
				while (!(parent instanceof JRObjectTemplate)) {
					parent = ((JetRptObject) parent).getParent();
				}
				int parentW = 0;
				int parentH = 0;
				if (parent instanceof JetRptReportBody) {
					parentW = getPageWidth((JetRptObject) parent);
					parentH = getPageHeight((JetRptObject) parent);
				} else {
					parentW = ((JRObjectTemplate) parent).width.getUnit();
					parentH =((JRObjectTemplate) parent).height.getUnit();
				}
				int[] tableWH =ObjectLogicFactory.getTableLogic().getTableWidthHeight(table,false);
				if (parent instanceof JRObjectTemplate) {
					if (table.horizontal.get() == false) {
						// Overflow is left edge + current table width + increment - container
						// width; e.g. x 500, width 3000, increment 400, container 3500 gives 400,
						// added to the container's width. A horizontal table grows along y and the
						// height instead.
						int newInc =table.x.getUnit() + tableWH[0] +increment - parentW;

						if (newInc > 0) {
							resetContainerSize(report, parent, newInc, 0,autoResetPageType);
						}
					} else {
						int newInc =table.y.getUnit() + tableWH[1] +increment -parentH;
						if (newInc > 0) {
							resetContainerSize(report, parent, 0, newInc,autoResetPageType);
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
