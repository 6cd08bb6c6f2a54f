package jet.webreport.service;

/**
 * What an action runs in: the channel, report and active sheet ids, and named objects.
 */
public interface ActionEnv {
	public String getChannelID();

	public String getReportID();

	public String getActiveSheetID();

	/** The object of the environment named key, null when none. */
	public Object getObject(String key);
}
