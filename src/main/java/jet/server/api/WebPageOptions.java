/*
 * Reads the web-page options of the server: security, publishing temporary results to versions, ad
 * hoc and servlet paths, role based authorization, monitoring, task auto recovery, and task
 * priorities.
 */
package jet.server.api;

public interface WebPageOptions {
	public boolean isShowNameWithPostfix();

	public boolean needSecurity();

	public boolean isShowVersionParamContents();

	public boolean isPublishTempToVersion();

	/**
	 * This form takes a file name, so the answer can differ from file to file.
	 */
	public boolean isPublishTempToVersion(String filename);

	public boolean isPipeline();

	public long getReportWaitTimeouts();

	public String getJSPWebAppName(String propname);

	public String getAdhocServletPath();

	public String getAdhocJspPath();

	public String getJRServletPath();

	public boolean getAdHoc();

	public int getActiveRealmScheme();

	public boolean useRelativeWebAppUrl();

	public boolean isEnableDynamicResource();

	public boolean isEnableRoleBasedAuthorization();

	public String getMultipleParameterValuesDelimiter();

	public String getMonitoringWebURL();

	public boolean isEnableMonitorLink();

	/**
	 * The auto recover settings go together: a maximum count, an interval held as a long, and
	 * whether to redo all.
	 */
	public int getAutoRecoverTaskMaxTimes();

	public long getAutoRecoverTaskInterval();

	public boolean getAutoRecoverTaskRedoAll();

	public boolean isEnableTaskDuration();

	public boolean isWebAdHoc();

	public boolean isLive();

	/**
	 * On-demand and scheduled tasks each get their own initial priority as an int.
	 */
	public int getOndemandTaskInitPriority();

	public int getScheduleTaskInitPriority();

	/** The encoding of the reports the engine runs where none is given. */
	public String getEngineDefaultEncoding();
}
