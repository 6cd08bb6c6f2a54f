package jet.export.excel.imp.xls;

/**
 * Compiles the text of a cell formula into BIFF8 formula tokens (rgce), collecting the errors and
 * warnings met.
 */
public class Script {

	/** number of errors met by the last compile */
	public int errors = 0;

	private StringBuffer errorText = new StringBuffer();

	private StringBuffer warnings = new StringBuffer();

	/**
	 * Compiles the formula text of the cell into its tokens; null when it can not be compiled.
	 */
	public byte[] compile(String formula, Formula cell) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The errors of the last compile, one a line. */
	public StringBuffer getErrors() {
		return errorText;
	}

	/** The warnings of the last compile, one a line. */
	public StringBuffer getWarnnings() {
		return warnings;
	}
}
