package com.mirevo.report.convert;

import jet.jetc.JetRptReportIOException;
import jet.jetc.ReadFailureException;
import jet.jetc.WriteFailureException;
import jet.universe.exception.UniverseFileException;
import jet.upgrade.JUpgradeNotSupportedException;

/**
 * Converts reports of earlier schema versions to the current one.
 */
public interface Converter {

	/** True when the report file is of an earlier schema version. */
	boolean isPreviousReportSchema(String reportFile) throws JetRptReportIOException;

	/** Converts the report, with its catalog, to the current schema, written to the output file. */
	void convertRptSchema(String catalogFile, String reportFile, String outputFile)
			throws ReadFailureException, UniverseFileException, JUpgradeNotSupportedException, WriteFailureException;
}
