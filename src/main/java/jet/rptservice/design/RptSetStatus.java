package jet.rptservice.design;

import java.util.ArrayList;

import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;

/** 
 * Contains the names of the opened and closed reports of a report set.
 */
public class RptSetStatus {
	private String currRptName;
	private ArrayList<String> openedRptNames;
	private ArrayList<String> closedRptNames;

	/** 
	 * To construct an instance of this class
	 * @param rptSet - Input.
	 */
	public RptSetStatus(JetRptReportSet rptSet) {
		// The current report id is read before the null check, so it is set even when the set
		// lists no reports.
		currRptName = rptSet.getCurReportId();
		openedRptNames = new ArrayList<String>();
		closedRptNames = new ArrayList<String>();
		String[] rptNames = rptSet.getAllReportsName();
		if (rptNames == null) {
			return;
		}
		
		for (int i=0; i<rptNames.length; i++) {
			// A null report for a listed name would throw a NullPointerException on the next line.
			JetRptReport rpt = rptSet.getReport(rptNames[i]);
			// status 0 means the report is opened
			if (rpt.getStatus() == 0) {
				openedRptNames.add(rptNames[i]);
			}
			else {
				closedRptNames.add(rptNames[i]);
			}
		}
	} 
	
	/** 
	 * Get the name of the current report.
	 * @return String.
	 */
	public String getCurrRptName() {
		return currRptName;
	}
	
	/** 
	 * Get a list of opened report.
	 * @return String [] - A list of reports opened.
	 */
	public String[] getOpenedRptNames() {
		// toArray copies, so callers cannot change the internal lists.
		return (openedRptNames == null) ? new String[0] : openedRptNames.toArray(new String[0]);
	}
	
	/** 
	 * Get a list of reports closed.
	 * @return String []
	 */
	public String[] getClosedRptNames() {
		return (closedRptNames == null) ? new String[0] : closedRptNames.toArray(new String[0]);
	}
}
