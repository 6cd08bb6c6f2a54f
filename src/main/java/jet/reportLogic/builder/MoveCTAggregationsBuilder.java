/*
 * Builds moves of one or more crosstab aggregations to a single destination, one CrosstableAction
 * per source position. When the crosstab has a distinct original, the same moves are repeated on
 * it. The constructor sorts a copy of the positions and adjusts them before build uses them.
 */
package jet.reportLogic.builder;

import java.util.Arrays;

import jet.ireport.IReport;
import jet.report.JetRptCTCrossTab;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.CrosstableAction;

public class MoveCTAggregationsBuilder extends EditingActionBuilder {
	
	private IReport report;
	
	private JetRptCTCrossTab ct,originalCT;
	
	private int[] srcPos;
	
	private int desPos;

	public MoveCTAggregationsBuilder(Object report,Object crossTable,int[] srcPos,int desPos) {
		this.report = report==null?null:(IReport)report;
		this.ct = (JetRptCTCrossTab)crossTable;
		this.originalCT = (JetRptCTCrossTab)getOriginalObject(this.report,this.ct);
		// Copying keeps the caller's array unsorted and unchanged; srcPos must hold at least one
		// entry, or the read of this.srcPos[0] throws.
		this.srcPos = new int[srcPos.length];
		System.arraycopy(srcPos, 0, this.srcPos, 0, srcPos.length);
		Arrays.sort(this.srcPos);
		// When the destination lies past the smallest source, each later source below the
		// destination is lowered by its index in the sorted array. For example {5,1,3} with desPos
		// 4 sorts to {1,3,5}; 3 becomes 2, and the loop stops at 5, giving {1,2,5}.
		if(desPos > this.srcPos[0]) {
			for(int i = 1; i < this.srcPos.length; i ++) {
				if(this.srcPos[i] < desPos) {
					this.srcPos[i] = this.srcPos[i]-i;
				}else {
					break;
				}
			}
		}
		this.desPos = desPos;
	}

	public Action build() {								
		
		// The moves are prepared in ascending order of the adjusted positions, matching the order
		// the adjustment assumes.
		for(int i = 0; i < this.srcPos.length; i ++) {
			CrosstableAction cAction = new CrosstableAction();
			cAction.prepareToMoveAggregation(ct, srcPos[i], desPos);
			getAction().addAtomicAction(cAction);
		}
		if(originalCT != ct) {
			for(int i = 0; i < this.srcPos.length; i ++) {
				CrosstableAction cAction = new CrosstableAction();
				cAction.prepareToMoveAggregation(originalCT, srcPos[i], desPos);
				getAction().addAtomicAction(cAction);
			}
		}	
		
		return getAction();
	}

}
