package jet.webreport;

/**
 * Builds the parameters of the common actions.
 */
public class ActionParameterBuilder {
	/** The parameters of saving the result of the active sheet as PDF. */
	public static ActionParameterImpl getParameterExportPDF() {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The parameters of saving the result of the active sheet as CSV text. */
	public static ActionParameterImpl getParameterExportCSV() {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The parameters of saving the result of the active sheet as Excel. */
	public static ActionParameterImpl getParameterExportXLS() {
		throw new UnsupportedOperationException("not written yet");
	}
}
