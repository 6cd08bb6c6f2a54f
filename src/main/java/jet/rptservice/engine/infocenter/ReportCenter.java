package jet.rptservice.engine.infocenter;

import java.util.Hashtable;
import jet.reportset.JetRptReport;
import jet.rptservice.api.exception.JRScheduleException;

public class ReportCenter implements jet.rptservice.api.infocenter.IReportCenter {

	private String rptName;

	private JetRptReport report;

	private ReportSetCenter rptSetCenter;

	/** The errors of the subreports that could not be found, by subreport name. */
	private Hashtable<String, Exception> htMissedShared = new Hashtable<String, Exception>();

	private Hashtable<String, Exception> htMissedNoShared = new Hashtable<String, Exception>();

	public ReportCenter(String rptName, JetRptReport report, ReportSetCenter rptSetCenter) {
		this.rptName = rptName;
		this.report = report;
		this.rptSetCenter = rptSetCenter;
	}

	public void addMissedNoSharedSubReportException(String subRptName, Exception e) {
		htMissedNoShared.put(subRptName, e);
	}

	public void addMissedNoSharedSubReportException(String subRptName, JRScheduleException e) {
		htMissedNoShared.put(subRptName, e);
	}

	public void addMissedSharedSubReportException(String subRptFullPath, Exception e) {
		htMissedShared.put(subRptFullPath, e);
	}

	public void addMissedSharedSubReportException(String subRptFullPath, JRScheduleException e) {
		htMissedShared.put(subRptFullPath, e);
	}

	public Exception getMissedNoSharedSubReportException(String subRptName) {
		return htMissedNoShared.get(subRptName);
	}

	public Exception getMissedSharedSubReportException(String subRptFullPath) {
		return htMissedShared.get(subRptFullPath);
	}

	public JetRptReport getReport() {
		return report;
	}

	public String getRptName() {
		return rptName;
	}

	public ReportViewCenter getReportViewCenter(String viewName) {
		return rptSetCenter.getReportViewCenter(rptName, viewName);
	}

	public ReportSetCenter getRptSetCenter() {
		return rptSetCenter;
	}

	/** The names of the views of the report that run. */
	public String[] getViewNames() {
		return rptSetCenter.getRptSetEngine().getReportEngine(rptName).getViewNames();
	}

	/** Nothing: a run's report center keeps nothing built from a structure engine's view center. */
	public void refresh(jet.rptservice.structurengine.engine.infocenter.SReportViewCenter viewCenter) {
	}

	/** Drops the errors of the missed subreports. */
	public void clearMem() {
		htMissedShared.clear();
		htMissedNoShared.clear();
	}

}
