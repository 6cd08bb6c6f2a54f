/*
 * Builds a table-group edit that either pivots two groups or moves one group relative to another
 * in a direction. The constructor used sets editType: the five-argument one selects a move and the
 * four-argument one a pivot. In both cases the edit is first prepared on the given table and
 * groups. It is repeated on the objects getOriginalObject returns only when both groups resolve to
 * different objects.
 */
package jet.reportLogic.builder;

import jet.ireport.IReport;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableGroup;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.TableAction;

public class PivotTableGroupActionBuilder extends PivotingActionBuilder{

  private IReport report;
  private JetRptNewTable table, originalTable;
  private JetRptTableGroup srcGroup, originalSrc;
  private JetRptTableGroup dstGroup, originalDst;
  private int direction;

  private static final int EDIT_TYPE_PIVOT = 0;
  private static final int EDIT_TYPE_MOVE = 1;
  private int editType = EDIT_TYPE_PIVOT; //默认他是交换工作组

  public PivotTableGroupActionBuilder(Object report, Object table, Object srcGroup, Object dstGroup, int direction){
    this.report = report == null ? null : (IReport) report;
    this.table = (JetRptNewTable) table;
    this.originalTable = (JetRptNewTable) getOriginalObject(this.report, this.table);
    this.srcGroup = (JetRptTableGroup) srcGroup;
    this.dstGroup = (JetRptTableGroup) dstGroup;
    this.originalSrc = (JetRptTableGroup) getOriginalObject(this.report, this.srcGroup);
    this.originalDst = (JetRptTableGroup) getOriginalObject(this.report, this.dstGroup);
    this.direction = direction;
    // Supplying a direction means a move, which overrides the field's initial value.
    editType = EDIT_TYPE_MOVE;
  }

  public PivotTableGroupActionBuilder(Object report, Object table, Object srcGroup, Object dstGroup){
    this.report = report == null ? null : (IReport) report;
    this.table = (JetRptNewTable) table;
    this.originalTable = (JetRptNewTable) getOriginalObject(this.report, this.table);
    this.srcGroup = (JetRptTableGroup) srcGroup;
    this.dstGroup = (JetRptTableGroup) dstGroup;
    this.originalSrc = (JetRptTableGroup) getOriginalObject(this.report, this.srcGroup);
    this.originalDst = (JetRptTableGroup) getOriginalObject(this.report, this.dstGroup);
    // direction stays 0 here because the pivot path does not pass it on.
    editType = EDIT_TYPE_PIVOT;
  }

  public Action build(){
    TableAction tAction = new TableAction();
    switch (editType) {
      case EDIT_TYPE_PIVOT:
        tAction.prepareToPivotGroup(table, srcGroup, dstGroup);
        getAction().addAtomicAction(tAction);
        // Only the two groups are compared. The table is switched to originalTable without its own
        // check.
        if (srcGroup != originalSrc && dstGroup != originalDst) {
          tAction = new TableAction();
          tAction.prepareToPivotGroup(originalTable, originalSrc, originalDst);
          getAction().addAtomicAction(tAction);
        }
        break;
      case EDIT_TYPE_MOVE:
        // The move form also passes direction, which only the five-argument constructor sets.
        tAction.prepareToMoveGroup(table, srcGroup, dstGroup,direction);
        getAction().addAtomicAction(tAction);
        if (srcGroup != originalSrc && dstGroup != originalDst) {
        tAction =new TableAction();
        tAction.prepareToMoveGroup(originalTable,originalSrc,originalDst,direction);
        getAction().addAtomicAction(tAction);
        }
        break;
      // Any other editType adds nothing and returns the action unchanged.
      default:
        break;
    }
    return getAction();
  }

}
