/*
 * Turns a list of aggregation infos into one compound action of reset steps for a cross table.
 * Each info is paired with the position stored at the same index, and the same steps are then
 * repeated on the object getOriginalObject returns when that is a different cross table.
 */
package jet.reportLogic.builder;

import java.util.Vector;

import jet.ireport.IReport;
import jet.report.JetRptCTCrossTab;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.CrosstableAction;
import jet.util.IntVector;

/**
 * <b>Description: </b><br>
 * Cross table aggregations reset action builder.
 * <p>
 */

public class ResetCTAggregationsBuilder extends EditingActionBuilder
{
   private IReport report;
   private JetRptCTCrossTab ct;
   private JetRptCTCrossTab originalCT;
   private Vector infos;
   /**
    * Positions matched to infos by index, so it must hold at least as many entries as infos.
    */
   private IntVector pos;

   public ResetCTAggregationsBuilder(Object report, Object crossTable, Vector smrInfos,
         IntVector positions)
   {
      this.report = report == null ? null : (IReport) report;
      this.ct = (JetRptCTCrossTab) crossTable;
      this.originalCT = (JetRptCTCrossTab) getOriginalObject(this.report, this.ct);
      this.infos = smrInfos;
      this.pos = positions;
   }

   public Action build()
   {
      for(int i = 0; i < infos.size(); i++)
      {
         CrosstableAction cAction = new CrosstableAction();
         cAction.prepareToResetAggregation(ct, infos.get(i), pos.elementAt(i));
         getAction().addAtomicAction(cAction);
      }

      // With two infos and a distinct original, four atomic actions result, the copy's two first.
      if(originalCT != ct)
      {
         for(int i = 0; i < infos.size(); i++)
         {
            CrosstableAction cAction = new CrosstableAction();
            cAction.prepareToResetAggregation(originalCT, infos.get(i), pos.elementAt(i));
            getAction().addAtomicAction(cAction);
         }
      }

      return (getAction());
   }
}
