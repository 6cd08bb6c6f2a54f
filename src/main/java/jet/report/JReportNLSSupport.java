package jet.report;

import java.io.IOException;
import java.util.Locale;

/**
 * Applies a report's national language resources: the texts of the report, translated for a
 * locale from the resource bundles kept beside the report file.
 */
public class JReportNLSSupport {

	/**
	 * Translates the texts of report (loaded from reportPath) for locale; bundle, when given, is
	 * the resource bundle to read them from.
	 */
	public static void doProcessNLS(JetRptReportPanel report, String reportPath, Locale locale, Object bundle) throws IOException {
		throw new UnsupportedOperationException("not written yet");
	}
}
