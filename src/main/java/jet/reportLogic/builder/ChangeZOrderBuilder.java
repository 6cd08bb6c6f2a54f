/*
 * Builds a single ZOrderAction that moves a report object to a new index among its parent's
 * children. Page breakers and page starts block moves toward index 0, and page breakers and page
 * ends block moves toward the end. build computes the target index from the object's current index
 * and the requested change type, then passes it to prepareToChangeZOrder.
 */
package jet.reportLogic.builder;

import java.util.Vector;

import jet.ireport.IReport;
import jet.report.JetRptObject;
import jet.report.JetRptPageBreaker;
import jet.report.JetRptPageEnd;
import jet.report.JetRptPageStart;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.ZOrderAction;

public class ChangeZOrderBuilder extends EditingActionBuilder {
	
	public static final int ZORDER_TOP = 95;
	public static final int ZORDER_BOTTOM = 94;
	public static final int ZORDER_NEXT = 97;
	public static final int ZORDER_PREVIOUS = 96;
	
	private IReport report;
	private JetRptObject rptObject;
	private int changeType;

	public ChangeZOrderBuilder(Object report, Object rptObject, int changeType) {
		this.report = (report == null ? null : (IReport)report);
		this.rptObject = (JetRptObject)rptObject;
		this.changeType = changeType;
	}
	
	public Action build() {
		ZOrderAction zorderAction = new ZOrderAction();
		Vector sibling = this.rptObject.getParent().getChildren();
		int resultIndex = 0;
		int curIndex = this.rptObject.getIndexInChildren();
		switch (changeType) {
			case ZORDER_TOP: 
				// Scans toward index 0 for the nearest blocking sibling; the object lands just
				// after it, or at 0 if none is found. For children [A, PageStart, B, obj], i=2 is
				// B and i=1 is PageStart, so resultIndex is 2.
				for (int i=curIndex-1;i>=0;i--) {
					if (isUpStop(sibling.elementAt(i))) {
						resultIndex = i + 1;
						break;
					}
				}
				zorderAction.prepareToChangeZOrder(this.report, this.rptObject, resultIndex);
				this.getAction().addAtomicAction(zorderAction);
				return this.getAction();
			case ZORDER_NEXT:
				resultIndex = curIndex;
				// Moves one step toward the end unless the object is already last or the next
				// sibling is a page breaker or page end, in which case it stays put.
				if (curIndex < sibling.size() - 1) {
					if (!isDownStop(sibling.elementAt(curIndex + 1)))
						resultIndex = curIndex + 1;
				}
				break;
			case ZORDER_PREVIOUS:
				resultIndex = curIndex;
				if (curIndex > 0) {
					if (!isUpStop(sibling.elementAt(curIndex - 1)))
						resultIndex = curIndex - 1;
				}
				break;
			case ZORDER_BOTTOM:
				// Starts from the last index and stops just before the first page breaker or page
				// end found after the object.
				resultIndex = sibling.size() - 1;				
				for (int i=curIndex+1;i<sibling.size();i++) {
					if (isDownStop(sibling.elementAt(i))) {
						resultIndex = i - 1;
						break;
					}
				}
				zorderAction.prepareToChangeZOrder(this.report, this.rptObject, resultIndex);
				this.getAction().addAtomicAction(zorderAction);
				return this.getAction();					
		}
		// A changeType matching none of the four constants reaches here with resultIndex still 0.
		zorderAction.prepareToChangeZOrder(this.report, this.rptObject, resultIndex);
		this.getAction().addAtomicAction(zorderAction);
		return this.getAction();
	}
	
	private boolean isUpStop(Object object) {
		if (object instanceof JetRptPageBreaker || object instanceof JetRptPageStart)
			return true;
		return false;
	}
	
	private boolean isDownStop(Object object) {
		if (object instanceof JetRptPageBreaker || object instanceof JetRptPageEnd)
			return true;
		return false;
	}
}
