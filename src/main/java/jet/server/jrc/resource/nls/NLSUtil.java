package jet.server.jrc.resource.nls;

import java.util.Locale;

import jet.jetc.ReportLoader;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.server.log.ServiceLogger;
import jet.controls.JetObject;
import java.util.Properties;
import jet.util.nls.NLSDictionary;

public class NLSUtil {

	/**
	 * @return whether a report of the report file at realPath supports national languages; false
	 *         for a file that is not a report set.
	 */
	public static boolean isReportNationalLanguageSupport(String realPath) {
		if (realPath == null)
			return false;
		try {
			JetObject o = new ReportLoader(realPath, false).loadNoInit();
			if (o instanceof JetRptReportSet) {
				String[] names = ((JetRptReportSet) o).getAllReportsName();
				for (int i = 0; names != null && i < names.length; i++) {
					JetRptReport report = ((JetRptReportSet) o).getReport(names[i]);
					if (report != null && report.nationalLanguageSupport.get())
						return true;
				}
			}
		} catch (Exception e) {
			// not a report set that can be read
			ServiceLogger.logError(e, 3);
		}
		return false;
	}

	public static NLSDictionary getGlobalNLSDictionary() {
		throw new UnsupportedOperationException("not written yet");
	}

	public static Locale I(Locale resultLocale) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static Properties getHtmlNavNLS(Locale locale) {
		throw new UnsupportedOperationException("not written yet");
	}
}
