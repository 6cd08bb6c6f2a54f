/*
 * Collects structure results per report, looked up by report and view name, beside data set
 * results. merge folds in a report-logic result, and getReportSetActionResult converts back
 * through an info center provider.
 */
package jet.rptservice.api;

import jet.rptservice.design.StructureRptRst;

import jet.rptservice.design.StructureDataSetRst;

import jet.reportLogic.service.ReportSetActionResult;
import jet.rptservice.api.infocenter.InfoCenterProvider;

/**
 * The result of an action on a report set of the structure engine.
 */
public interface SRptSetActionResult {

	public void putRptRst(StructureRptRst rRst);

	public StructureRptRst getRptRst(String rptName, String viewName);

	public StructureDataSetRst[] getDataSetRsts();

	public StructureRptRst[] getRptRsts();

	public void merge(ReportSetActionResult reportSetRst);

	public ReportSetActionResult getReportSetActionResult(InfoCenterProvider infoCenterProvider);

	public SReportActionResult[] getReportResults();

	public String toString();

}
