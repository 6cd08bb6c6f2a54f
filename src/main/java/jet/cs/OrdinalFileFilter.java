package jet.cs;

import java.io.File;
import java.io.FilenameFilter;

/** 
 * a FilenameFilter  that select file according to the regular expression.
 * <p></p>
 */
class OrdinalFileFilter implements FilenameFilter {

	private String regex = null;

	/** 
	 * Constructs an OrdinalFileFilter with the regular expression.
	 * @param regex the regular expression
	 */
	public OrdinalFileFilter(String regex) {
		this.regex = regex;
	}

	/** 
	 * Tells whether or not a file with the name should be accepted.
	 * @param dir the directory of the file to be accepted.
	 * @param fileName the name of the file to be accepted.
	 */
	@Override
	public boolean accept(File dir, String fileName) {
		// matches() requires the whole file name to fit the expression, not just part of it; dir
		// is ignored, and a null regex throws NullPointerException.
		return fileName.matches(regex);
	}
}
