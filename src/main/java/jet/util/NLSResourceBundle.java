package jet.util;

import jet.util.nls.NLSBundle;

/**
 * The translations of a report for one language, kept in properties files named after the
 * report: name + FILENAME_CONCAT_CHAR + locale + PROPS_FILE_EXTENSION, or name +
 * PROPS_FILE_EXTENSION for the default.
 */
public interface NLSResourceBundle extends NLSBundle {
	public static final String FILENAME_CONCAT_CHAR = "_";
	public static final String PROPS_FILE_EXTENSION = ".properties";

	/** Adds the translations of other; those of other win when override. */
	public void mergeWith(NLSResourceBundle other, boolean override);
}
