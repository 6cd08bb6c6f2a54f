/*
 * Carries the outcome of producing one report sheet: its set id and sheet name, an error code with
 * any exception, a design service used to fetch the sheet's communicator, an optional record for
 * detail reports, a data level, and per-engine data container names for drill paths.
 */
package jet.rptservice.design;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import jet.dataengine.api.dbbuffer.JRecord;
import jet.datastream.Communicator;
import jet.rptservice.api.design.DesignService;

public class ReportRst {
	//报表集ID
	private String rptSetId;
	//报表名称
	private String rptName;
	private String viewName;

	private Throwable exception;
	private int errorCode;
	private DesignService designService;

	private JRecord curRecordForDetailReport;
	/**
	 * Stays -1 until setDataLevel is called from within the package.
	 */
	private int dataLevel = -1;

	/**
	 * Maps an engine keyword to a String[] of distinct container names; it stays null until the
	 * first setDataContainerNameForDrillPath call.
	 */
	private HashMap hmDCNameForDrillPath;

	public ReportRst(String rptSetId, String rptName, String viewName,
                   int errorCode, Throwable exception, DesignService designService) {
		this.rptSetId = rptSetId;
		this.rptName = rptName;
		this.viewName = viewName;
		this.errorCode = errorCode;
		this.exception = exception;
		this.designService = designService;
	}

	public ReportRst(String rptSetId, String rptName, String viewName, int errorCode, Throwable exception,
			DesignService designService, JRecord curRecordForDetail) {
		this(rptSetId, rptName, viewName, errorCode, exception, designService);
		this.curRecordForDetailReport = curRecordForDetail;
	}

	public String getReportId() {
		return this.rptSetId;
	}

	public String getRptSheetName() {
		return this.rptName;
	}

	public Throwable getException() {
		return this.exception;
	}

	public int getErrorCode() {
		return this.errorCode;
	}

	public Communicator getCommunicator() {
		// With any nonzero error code, no communicator is requested from the design service.
		if (errorCode != 0) {
			return null;
		}
		return designService.getCommunicator(rptSetId, rptName);
	}

	public void setDataContainerNameForDrillPath(String engineKeyword, String dcName) {
		if (hmDCNameForDrillPath == null) {
			hmDCNameForDrillPath = new HashMap();
		}
		// Example: with {"A"} stored, adding "B" stores {"A","B"}; adding "A" again leaves the map
		// untouched, since put runs only for a new name.
		String[] dcNames = hmDCNameForDrillPath.containsKey(engineKeyword)
			? (String[])hmDCNameForDrillPath.get(engineKeyword)
			: new String[0];
		Vector v = new Vector();
		for (int i = 0; i < dcNames.length; i++) {
			v.addElement(dcNames[i]);
		}
		if (!v.contains(dcName)) {
			v.addElement(dcName);
			hmDCNameForDrillPath.put(engineKeyword, v.toArray(new String[v.size()]));
		}
	}

	public Map getDataContainerNamesForDrillPath() {
		// Returns the map field itself, or null when no name was ever added.
		return hmDCNameForDrillPath;
	}

	public JRecord getCurRecordForDetailReport() {
		return this.curRecordForDetailReport;
	}

	void setDataLevel(int level) {
		this.dataLevel = level;
	}

	int getDataLevel() {
		return this.dataLevel;
	}

	@Override
	public String toString() {
		return new StringBuffer().append("rptSetId: " + rptSetId + "\n")
				.append("rptName: " + rptName + "\n").append("viewName: " + viewName + "\n").append("errorCode: " + errorCode + "\n")
				.append(exception == null ? "no exception\n" : "exception: " + exception + "\n").append("designService: " + designService + "\n")
				.append("curRecordForDetailReport: " + curRecordForDetailReport).toString();
	}
}
