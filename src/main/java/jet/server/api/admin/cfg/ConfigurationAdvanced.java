/*
 * Reads and sets the advanced switches of the server. Here only the security check and publishing
 * temporary results to versions have setters; role based authorization, the permission pages and
 * the queue-full prompts are read only.
 */
package jet.server.api.admin.cfg;

/**
 * The advanced configuration of the server.
 */
public interface ConfigurationAdvanced {

	public boolean getEnableSecurityCheck();

	public void setEnableSecurityCheck(boolean enable);

	public boolean getEnablePublishTempToVersion();

	public void setEnablePublishTempToVersion(boolean enable);

	/** How many completed records are kept. */
	public int getMaxCompletedRecordCount();

	public boolean isEnableRoleBasedAuthorization();

	/**
	 * These three flags choose, per user, role and group, whether the permission page is shown.
	 */
	public boolean isEnableDispalyUserPermissionUI();

	public boolean isEnableDispalyRolePermissionUI();

	public boolean isEnableDispalyGroupPermissionUI();

	public boolean isPromptTaskQueueFull();

	public boolean isPromptActionQueueFull();
}
