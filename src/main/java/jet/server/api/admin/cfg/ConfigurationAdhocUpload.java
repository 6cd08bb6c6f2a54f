package jet.server.api.admin.cfg;

/**
 * The configuration of the files users upload for ad hoc reports.
 */
public interface ConfigurationAdhocUpload {

	/** The largest file, in kilobytes. */
	public int getUploadUpperSize();

	/** The extensions of the files that may be uploaded. */
	public String[] getUploadEnableFileTypes();
}
