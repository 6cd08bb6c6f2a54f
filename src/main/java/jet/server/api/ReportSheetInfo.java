/*
 * Describes one report sheet: names, description, bursting flag and export format code.
 */
package jet.server.api;

public interface ReportSheetInfo {
	public String getName();

	public String getDisplayName();

	public String getDesc();

	public boolean isBurstingReport();

	public int getExportFormat();
}
