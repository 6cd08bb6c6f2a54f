package jet.webreport;

/**
 * Builds the parameters of the common actions.
 */
public class ActionParameterBuilder {
	/** The parameters of saving the result of the active sheet as PDF. */
	public static ActionParameterImpl getParameterExportPDF() {
		return getParameterSaveResult(2);
	}

	/** The parameters of saving the result of the active sheet as CSV text. */
	public static ActionParameterImpl getParameterExportCSV() {
		ActionParameterImpl parameter = getParameterSaveResult(5);
		parameter.setParameter("delimiter", ",");
		parameter.setParameter("b_normal_text", "false");
		parameter.setParameter("quote_mark", "true");
		return parameter;
	}

	/** The parameters of saving the result of the active sheet as Excel. */
	public static ActionParameterImpl getParameterExportXLS() {
		return getParameterSaveResult(6);
	}

	/**
	 * The save action of the channel, with the format as the web viewer's save page names it
	 * (option_format: 2 PDF, 5 text, 6 Excel), saved to a file of the result.
	 */
	private static ActionParameterImpl getParameterSaveResult(int format) {
		ActionParameterImpl parameter = new ActionParameterImpl("SaveResultAction");
		parameter.setParameter("option_format", String.valueOf(format));
		parameter.setParameter("Save_to_File", "true");
		return parameter;
	}
}
