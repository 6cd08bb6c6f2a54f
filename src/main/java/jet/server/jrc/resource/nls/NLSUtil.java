package jet.server.jrc.resource.nls;

import java.util.Locale;
import java.util.Properties;
import jet.util.nls.NLSDictionary;

public class NLSUtil {

	public static boolean isReportNationalLanguageSupport(String realPath) {
		throw new UnsupportedOperationException("not written yet");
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
