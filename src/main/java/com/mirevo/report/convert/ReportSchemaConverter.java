package com.mirevo.report.convert;

import jet.controls.JetObject;
import jet.jetc.JetRptReportIOException;
import jet.jetc.ReadFailureException;
import jet.jetc.ReportLoader;
import jet.jetc.WriteFailureException;
import jet.reportset.JetRptReportSet;
import jet.universe.JetUUniverse;
import jet.universe.exception.UniverseFileException;
import jet.upgrade.JUpgradeNotSupportedException;
import jet.upgrade.UpgradeUtil;

/**
 * The converter of report files: a file of the current schema holds a report set; an earlier one
 * is upgraded to a report set with its catalog.
 */
class ReportSchemaConverter implements Converter {

	public boolean isPreviousReportSchema(String reportFile) throws JetRptReportIOException {
		return !(new ReportLoader(reportFile).loadNoInit() instanceof JetRptReportSet);
	}

	public void convertRptSchema(String catalogFile, String reportFile, String outputFile)
			throws ReadFailureException, UniverseFileException, JUpgradeNotSupportedException, WriteFailureException {
		JetObject report = new ReportLoader(reportFile).loadNoInit();
		JetObject set = UpgradeUtil.upgradeRpt(report, catalogFile == null ? null : JetUUniverse.LoadUniverse(catalogFile));
		ReportLoader.save(set, report.getInstName(), outputFile);
	}
}
