package jet.reportset.exportoption;

public class ExportOptionFactory {

	public static ExportOption createExportOption(int arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

}
