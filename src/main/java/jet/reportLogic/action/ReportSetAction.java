/*
 * Creates a new report set for a universe and names it as a single action: prepareToCreate stores
 * the arguments and the set logic, and doAtomicAction builds the set, returning null when no
 * create was prepared.
 */
package jet.reportLogic.action;

import java.util.Vector;

import jet.reportLogic.objectLogic.ReportSetLogic;
import jet.reportLogic.objectLogic.ReportSetLogicImpl;
import jet.reportset.JetRptReportSet;
import jet.universe.JetUUniverse;

public class ReportSetAction extends AtomicAction implements Creatable {

	private ReportSetLogic rptSetLogic;

	private JetRptReportSet rptSet;

	private String displayName;

	private String description;

	private JetUUniverse universe;

	private String tplName;

	public ReportSetAction() {
		super(-1);
	}

	private void prepare(int actionType) {
		this.actionType = actionType;
	}

	// ---------------------- before the action is executed.
	public void prepareToCreate(String displayName, String description,
			Object universe, String tplName) {
		prepare(1);
		rptSetLogic = new ReportSetLogicImpl();
		this.displayName = displayName;
		this.description = description;
		this.universe = (JetUUniverse) universe;
		this.tplName = tplName;

	}

	// -----------------------do the action in atomic way
	protected Object doAtomicAction() {
		if (actionType == 1)
			create();
		return rptSet;
	}

	// ----------------------- export the action and dependent info
	protected void export() {
		// The export entry holds the class name, set, display name, description, universe and
		// template name in that order.
		Vector info = new Vector();
		info.add(this.getClass().getName());
		info.add(rptSet);
		info.add(displayName);
		info.add(description);
		info.add(universe);
		info.add(tplName);
		exportInfo.add(info);
	}

	// ----------------------create a report set
	public void create() {
		// Display name, description and template name are applied after the logic builds the set
		// for the given universe.
		rptSet = rptSetLogic.createReportSet(universe);
		rptSet.setDispName(displayName);
		rptSet.setDescription(description);
		rptSet.setTplName(tplName);
	}

	public Object getCreation() {
		return rptSet;
	}
}
