/*
 * Reads DHTML user preferences through the managers the HTTP report server supplies, fetched once
 * when the class loads.
 */
package jet.webreport.service;

import java.util.Properties;

import jet.server.api.ProfileManager;
import jet.server.api.UserPreferenceManager;
import jet.server.api.http.HttpRptServer;
import jet.server.api.http.HttpUtil;
import jet.webreport.Preference;

public final class PreferenceKit
{
	private static UserPreferenceManager prefersman;
	/**
	 * The report server must be reachable through HttpUtil when this class is first used.
	 */
	static
	{
		HttpRptServer rptServer = HttpUtil.getHttpRptServer();
		prefersman = rptServer.getUserDHTMLPreferenceManager();
		profileman = rptServer.getProfileManager();
	}
	
	private static ProfileManager profileman;

	private static Preference defaultPrefers;

	public static Properties getDefaultPreference()
	{
		Properties props = prefersman.getDefaultUserPreference();
		return props;
	}

	public static Properties getUserPreference(String user_id)
	{
		return prefersman.getUserPreference(user_id);
	}
	
	public static String getPreferenceValue(String user_id, String prefer_name)
	{
		Properties props = prefersman.getUserPreference(user_id);
		// Null when the user has no preferences or the name is not set.
		return props != null ? props.getProperty(prefer_name) : null;
	}
}
