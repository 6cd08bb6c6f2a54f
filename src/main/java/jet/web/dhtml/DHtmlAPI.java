package jet.web.dhtml;

import jet.server.api.UserPreferenceManager;
import jet.server.intf.jrs.ExResourceManager;

/**
 * The web viewer service as the report server sets it up.
 */
public interface DHtmlAPI extends SimpleDHtmlAPI {
	public void setUserPreferenceManager(UserPreferenceManager upm);

	public void setUserDHTMLPreferenceManager(UserPreferenceManager upm);

	public void setResourceManager(ExResourceManager rmg);
}
