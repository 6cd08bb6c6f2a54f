/*
 * Queues placement of a subreport into a container: X and Y edits, an insert with type code 67 at
 * the given index, then container growth so the subreport fits.
 */
package jet.reportLogic.builder;

import jet.controls.JetContainable;
import jet.ireport.IReport;
import jet.report.JRObjectTemplate;
import jet.report.JetRptSubReport;
import jet.report.JetRptView;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.OtherObjectAction;
import jet.reportLogic.action.PropertyAction;

public class InsertSubReportActionBuilder extends InsertingActionBuilder {
	private IReport report;
	private JetContainable parent;
	private JetRptSubReport subRpt;
	private int index;
	/**
	 * Kept as text for the property edits, then parsed back into ints for the growth math.
	 */
	private String x;
	private String y;
	private boolean keepOldStyle = false;
    public InsertSubReportActionBuilder(Object report, Object parent, Object subRpt, int index, int x, int y){
    	this(report, parent, subRpt, index, x, y, false);
    }
    public InsertSubReportActionBuilder(Object report, Object parent, Object subRpt, int index, int x, int y, boolean keepOldStyle){
    	this.report = (report == null) ? null : (IReport)report;
        this.parent = (JetContainable)parent;
        this.subRpt = (JetRptSubReport)subRpt;
        this.index = index;
        this.x = String.valueOf(x);
        this.y = String.valueOf(y);
        this.keepOldStyle = keepOldStyle;
    }

	public Action build() {
		JetRptView view = (JetRptView)getCurrentViewObj(this.report);
		
		PropertyAction pAction = new PropertyAction();
	    pAction.prepareToEditProperty(view, this.subRpt, "X", x, false);
	    getAction().addAtomicAction(pAction);
	    
	    pAction = new PropertyAction();
	    pAction.prepareToEditProperty(view, this.subRpt, "Y", y, false);
	    getAction().addAtomicAction(pAction);
	    
	    OtherObjectAction ooAction = new OtherObjectAction();
		ooAction.prepareToInsert(67, this.report, this.parent, this.subRpt, this.index, this.keepOldStyle);
		getAction().addAtomicAction(ooAction);
		
		int widthIncrs = 0, heightIncrs = 0;
		
		// Growth is the subreport's far edge minus the parent's size: x 20 with width 300 in a
		// parent 250 wide gives 70. A subreport that already fits gives zero or less, which is
		// passed on as is.
		widthIncrs = Integer.parseInt(this.x) + this.subRpt.width.getUnit() - ((JRObjectTemplate)parent).width.getUnit();
		heightIncrs = Integer.parseInt(this.y) + this.subRpt.height.getUnit() - ((JRObjectTemplate)parent).height.getUnit();
		// Width and height are measured separately, so only a direction that overflows gets a
		// positive increase.
		resetContainerSize(this.report, parent, widthIncrs, heightIncrs);

		return getAction();
	}
}
