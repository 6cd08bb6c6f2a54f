package jet.util;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.Map;

import jet.util.nls.NLSBundle;
import jet.util.nls.NLSToolKit;

/**
 * Loads the translation bundles of reports.
 */
public class NLSResourceBundleManager {
	/** The bundle of file for locale, read in encoding (the default one when null). */
	public static NLSBundle loadNLSResourceBundle(File file, Locale locale, String encoding) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The bundle of the report file reportFile for locale. */
	public static NLSResourceBundle loadReportNLSBundle(String reportFile, Locale locale, String encoding) throws IOException {
		throw new UnsupportedOperationException("not written yet");
	}

	/** An empty bundle for locale. */
	public static NLSResourceBundle newNLSBundleInstance(Locale locale) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The languages the report file reportFile has translations for. */
	public static Locale[] getAvailableLocalesOfReport(String reportFile) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Writes bundle as the translations of the report file reportFile for locale. */
	public static void saveReportNLSBundle(NLSResourceBundle bundle, String reportFile, Locale locale, boolean overwrite, boolean backup)
			throws IOException {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Sets the replacement mappings of bundle, by kind (see NLSToolKit.setReplaceMapping). */
	public static void setReplaceMapping(NLSResourceBundle bundle, Map<String, String>[] maps, boolean isclear) {
		NLSToolKit.setReplaceMapping(bundle, maps, isclear);
	}

	/** The replacement mappings of bundle, by kind. */
	public static Map<String, String>[] getReplaceMapping(NLSBundle bundle) {
		return NLSToolKit.getReplaceMapping(bundle);
	}
}
