package jet.webreport;

import java.util.Properties;

/**
 * The user of a report channel: id, locale, encoding, resolution and customized preferences.
 */
public interface UserInfo {
	public String getUserID();

	public String getLanguage();

	public String getCountry();

	public String getEncoding();

	public int getResolution();

	public Properties getAllCustomizedPreferences();
}
