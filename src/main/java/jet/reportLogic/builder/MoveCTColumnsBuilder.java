/*
 * Builds moves of one or more crosstab columns to a single destination, adding one
 * CrosstableAction per source position in sorted order. When the crosstab has a distinct original,
 * the same column moves are added for it afterwards. Positions are sorted and adjusted in the
 * constructor.
 */
package jet.reportLogic.builder;

import java.util.Arrays;

import jet.ireport.IReport;
import jet.report.JetRptCTCrossTab;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.CrosstableAction;

public class MoveCTColumnsBuilder extends EditingActionBuilder {
	
	private IReport report;
	
	private JetRptCTCrossTab ct,originalCT;
	
	private int[] srcPos;
	
	private int desPos;

	public MoveCTColumnsBuilder(Object report,Object crossTable,int[] srcPos,int desPos) {
		this.report = report==null?null:(IReport)report;
		this.ct = (JetRptCTCrossTab)crossTable;
		this.originalCT = (JetRptCTCrossTab)getOriginalObject(this.report,this.ct);
		// The caller's array is copied, not sorted in place, and it needs at least one element for
		// the srcPos[0] check.
		this.srcPos = new int[srcPos.length];
		System.arraycopy(srcPos, 0, this.srcPos, 0, srcPos.length);
		Arrays.sort(this.srcPos);
		// A destination at or before the smallest source leaves all positions unchanged. Otherwise
		// each source below desPos drops by its index: {2,4,8} with desPos 6 becomes {2,3,8}, and
		// the loop breaks at 8.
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
		
		// The adjusted positions are used in ascending order, which the per-index adjustment
		// relies on.
		for(int i = 0; i < this.srcPos.length; i ++) {
			CrosstableAction cAction = new CrosstableAction();
			cAction.prepareToMoveColumn(ct, srcPos[i], desPos);
			getAction().addAtomicAction(cAction);
		}
		if(originalCT != ct) {
			for(int i = 0; i < this.srcPos.length; i ++) {
				CrosstableAction cAction = new CrosstableAction();
				cAction.prepareToMoveColumn(originalCT, srcPos[i], desPos);
				getAction().addAtomicAction(cAction);
			}
		}	
		
		return getAction();
	}

}
