package jet.upgrade;

import jet.controls.JetObject;
import jet.universe.JetUUniverse;

/**
 * Upgrades reports of older versions to report sets of this version.
 */
public class UpgradeUtil {
	public static JetObject upgradeRpt(JetObject report) throws JUpgradeNotSupportedException {
		throw new UnsupportedOperationException("not written yet");
	}

	/** As upgradeRpt(JetObject), with the catalog universe the report uses. */
	public static JetObject upgradeRpt(JetObject report, JetUUniverse universe) throws JUpgradeNotSupportedException {
		// a report set is of this version already
		if (report instanceof jet.reportset.JetRptReportSet)
			return report;
		throw new UnsupportedOperationException("not written yet");
	}
}
