package jet.server.jrc.resource.nls;

import java.util.Locale;
import java.util.ResourceBundle;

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

	public static Locale getParentLocale(Locale resultLocale) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The keys of the texts of an HTML result's navigation bar that the HTML exporter reads (first, previous, next, last, back, refresh, page number). */
	private static final String[][] HTML_NAV = { { "4000101", "HTML_FIRST" }, { "4000102", "HTML_PREV" },
			{ "4000103", "HTML_NEXT" }, { "4000104", "HTML_LAST" }, { "4000105", "HTML_BACK" },
			{ "4000106", "HTML_REFRESH" }, { "4000107", "HTML_PAGENUMBERMSG" } };

	/** The texts of an HTML result's navigation bar in the locale, by the exporter's keys. */
	public static Properties getHtmlNavNLS(Locale locale) {
		Properties ret = new Properties();
		ResourceBundle bundle = ResourceBundle.getBundle("jet.resource.JResource", locale);
		for (int i = 0; i < HTML_NAV.length; i++)
			if (bundle.containsKey(HTML_NAV[i][1]))
				ret.put(HTML_NAV[i][0], bundle.getString(HTML_NAV[i][1]));
		return ret;
	}
}
