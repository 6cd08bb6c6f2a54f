/*
 * Builds moves of one or more crosstab rows to a single destination, one CrosstableAction per
 * sorted source position. When the crosstab has a distinct original, the same row moves are
 * repeated there. The constructor copies, sorts and adjusts the positions.
 */
package jet.reportLogic.builder;

import java.util.Arrays;

import jet.ireport.IReport;
import jet.report.JetRptCTCrossTab;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.CrosstableAction;

public class MoveCTRowsBuilder extends EditingActionBuilder {
	
	private IReport report;
	
	private JetRptCTCrossTab ct,originalCT;
	
	private int[] srcPos;
	
	private int desPos;

	public MoveCTRowsBuilder(Object report,Object crossTable,int[] srcPos,int desPos) {
		this.report = report==null?null:(IReport)report;
		this.ct = (JetRptCTCrossTab)crossTable;
		this.originalCT = (JetRptCTCrossTab)getOriginalObject(this.report,this.ct);
		// Working on a copy leaves the caller's array as it was; an empty array throws when
		// srcPos[0] is read.
		this.srcPos = new int[srcPos.length];
		System.arraycopy(srcPos, 0, this.srcPos, 0, srcPos.length);
		Arrays.sort(this.srcPos);
		// Sources are adjusted only when desPos is past the smallest one, and each source below
		// desPos is reduced by its sorted index. For example {0,1,2} with desPos 3 becomes
		// {0,0,0}.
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
		
		// Moves are added in ascending order of the adjusted positions, the order the adjustment
		// was computed for.
		for(int i = 0; i < this.srcPos.length; i ++) {
			CrosstableAction cAction = new CrosstableAction();
			cAction.prepareToMoveRow(ct, srcPos[i], desPos);
			getAction().addAtomicAction(cAction);
		}
		if(originalCT != ct) {
			for(int i = 0; i < this.srcPos.length; i ++) {
				CrosstableAction cAction = new CrosstableAction();
				cAction.prepareToMoveRow(originalCT, srcPos[i], desPos);
				getAction().addAtomicAction(cAction);
			}
		}	
		
		return getAction();
	}

}
