package jet.util;

/**
 * The state of the export of a report result, for monitoring.
 */
public class ExportEngineInfo {
	private int exportPageNumber;

	public int getExportPageNumber() {
		return exportPageNumber;
	}

	public void setExportPageNumber(int exportPageNumber) {
		this.exportPageNumber = exportPageNumber;
	}
}
