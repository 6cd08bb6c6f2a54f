/*
 * Builds crosstab pivot edits: either one rotation of the whole crosstab, or one header pivot per
 * named header, all to the same position. The constructor decides which. The two-argument
 * constructor leaves the name arrays null and so selects rotation.
 */
package jet.reportLogic.builder;

import jet.report.JetRptCTCrossTab;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.CrosstableAction;
import jet.reportset.JetRptReport;

public class PivotCrossTabActionBuilder extends PivotingActionBuilder{

    private JetRptReport report;
    private JetRptCTCrossTab ct;
    private String[] columnNames, rowNames;
    private int pos;

    public PivotCrossTabActionBuilder(Object report, Object crossTable, String headerInstName, int newPos){
        this(report, crossTable, new String[]{headerInstName}, newPos);
    }

    public PivotCrossTabActionBuilder(Object report, Object crossTable, String[] headerInstNames, int newPos){
        this.report = (JetRptReport)report;
        ct = (JetRptCTCrossTab)crossTable;

        columnNames = headerInstNames;
        // The header constructors set rowNames to an empty array, so its loop in build adds
        // nothing.
        rowNames = new String[0];
        pos = newPos;
    }

  public PivotCrossTabActionBuilder(Object report, Object crossTable) {
    this.report = (JetRptReport)report;
    ct = (JetRptCTCrossTab)crossTable;
  }

  public Action build(){
        CrosstableAction ctAction;
        // Null columnNames marks the rotate form created by the two-argument constructor.
        if (columnNames == null) {
          ctAction = new CrosstableAction();
          ctAction.prepareToRotate(ct);
          getAction().addAtomicAction(ctAction);
        }
        else {
          // Headers are prepared last to first, all at the same pos. With {A, B}, the action for B
          // is added before the one for A.
          for(int i=columnNames.length-1; i>=0; i--){
              ctAction = new CrosstableAction();
              ctAction.prepareToPivotHeader(ct, columnNames[i],pos);
              getAction().addAtomicAction(ctAction);
          }

          for(int i=rowNames.length-1; i>=0; i--){
              ctAction = new CrosstableAction();
              ctAction.prepareToPivotHeader(ct, rowNames[i], pos);
              getAction().addAtomicAction(ctAction);
          }
        }

        return getAction();
    }

}
