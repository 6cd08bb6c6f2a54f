/*
 * Creates a report, adds it to or removes it from a report set, or switches a report's columned
 * mode, each as one action. A prepare method stores the action type and arguments, and
 * doAtomicAction runs the matching step and returns the report.
 */
package jet.reportLogic.action;

import java.util.Vector;

import jet.export.excel.ColumnedRptTool;
import jet.reportLogic.objectLogic.ReportSetLogic;
import jet.reportLogic.objectLogic.ReportSetLogicImpl;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;

public class ReportAction extends AtomicAction implements Creatable, Insertable,
		PropertyEditable, Removable {

	private ReportSetLogic rptSetLogic;

	private JetRptReportSet rptset;

	private JetRptReport report;

	private String name;

	private String description;

	public ReportAction() {
		super(-1);
	}

	/**
	 * Only create, insert and remove (types 1 to 3) use the report set logic; the columned edit
	 * (type 5) works on the report directly.
	 */
	private void prepare(int actionType) {
		this.actionType = actionType;
		switch (actionType) {
		case 1:
		case 2:
		case 3:
			rptSetLogic = new ReportSetLogicImpl();
			break;
		default:
			break;
		}
	}

	// ---------------------- before the action is executed.
	public void prepareToCreate(String name, String description) {
		prepare(1);
		this.name = name;
		this.description = description;
	}

	public void prepareToInsert(Object rptset, Object report, int index) {
		prepare(2);
		this.rptset = (JetRptReportSet) rptset;
		this.report = (JetRptReport) report;
	}

	public void prepareToRemove(Object rptset, Object report) {
		prepare(3);
		this.rptset = (JetRptReportSet) rptset;
		this.report = (JetRptReport) report;
	}

	// the columned flag is carried in the description field
	public void prepareToSetColumned(Object report, boolean isColumned) {
		prepare(5);
		this.report = (JetRptReport) report;
		description = String.valueOf(isColumned);
	}

	// ------------------------ do the action in atomic way
	protected Object doAtomicAction() {
		switch (actionType) {
		case 1:
			create();
			break;
		case 2:
			insert();
			break;
		case 3:
			remove();
			break;
		case 5:
			editProperties();
			break;
		}
		return report;
	}

	// ----------------------------- export the action and dependent info
	protected void export() {
		// One export entry lists the class name, report set, report, name and description in that
		// order.
		Vector info = new Vector();
		info.add(this.getClass().getName());
		info.add(rptset);
		info.add(report);
		info.add(name);
		info.add(description);
		exportInfo.add(info);
	}

	// -----------------------create\remove\edit report
	public void create() {
		report = rptSetLogic.createReport();
		report.setDisplayName(name);
		report.setDescription(description);
	}

	public Object getCreation() {
		return report;
	}

	public void insert() {
		rptSetLogic.addReport(rptset, report);
	}

	public void remove() {
		rptSetLogic.removeReport(rptset, report);
	}

	public void editProperties() {

		// description holds "true" or "false" from prepareToSetColumned; Boolean.valueOf gives
		// true only for "true" in any case. Row and column indexes are assigned before both
		// columned flags are set.
		boolean isColumned = Boolean.valueOf(description).booleanValue();
		if (isColumned)
			new ColumnedRptTool().setRowColumnIndex(report, null);
		report.columned.set(isColumned);
		report.isColumned.set(isColumned);
	}

}
