package jet.reportset.exportoption;

/**
 * Its one static method takes an int export format and declares ExportOption.
 */
public class ExportOptionFactory {

	public static ExportOption createExportOption(int exportFormat) {
		throw new UnsupportedOperationException("not written yet");
	}

}
