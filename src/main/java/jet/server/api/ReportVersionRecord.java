/*
 * A version record that also names the report it belongs to.
 */
package jet.server.api;

public interface ReportVersionRecord extends VersionRecord {
	public String getReport();
}
