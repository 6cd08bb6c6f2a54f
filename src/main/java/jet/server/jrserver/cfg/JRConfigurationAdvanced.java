/*
 * Reads and writes the advanced settings. Some getters ask ServerEnv, the rest read the shared
 * ExProperties with a fixed default, and both setters write keys of those properties.
 */
package jet.server.jrserver.cfg;

import jet.cs.ExProperties;
import jet.server.ServerEnv;
import jet.server.api.admin.cfg.ConfigurationAdvanced;

/**
 * The advanced settings of the server, as its settings (bin/server.properties) hold them.
 */
public class JRConfigurationAdvanced implements ConfigurationAdvanced {

	/**
	 * Fetched on each call instead of held in a field, so this class keeps no copy of the
	 * settings.
	 */
	private static ExProperties props() {
		return ServerEnv.getServerProps();
	}

	public boolean getEnableSecurityCheck() {
		return ServerEnv.needSecurity();
	}

	public void setEnableSecurityCheck(boolean enable) {
		props().setProperty("security.enabled", enable);
	}

	public boolean getEnablePublishTempToVersion() {
		return ServerEnv.isPublishTempToVersion();
	}

	public void setEnablePublishTempToVersion(boolean enable) {
		props().setProperty("version.publish_temp", enable);
	}

	/**
	 * Gives 100 when the key is absent.
	 */
	public int getMaxCompletedRecordCount() {
		return props().getProperty("task.completed.max_records", 100);
	}

	public boolean isEnableRoleBasedAuthorization() {
		return ServerEnv.isEnableRoleBasedAuthorization();
	}

	/**
	 * Defaults to true, so the user permission UI shows unless the key says otherwise; the role
	 * and group variants below work the same way.
	 */
	public boolean isEnableDispalyUserPermissionUI() {
		return props().getProperty("security.permission_ui.user", true);
	}

	public boolean isEnableDispalyRolePermissionUI() {
		return props().getProperty("security.permission_ui.role", true);
	}

	public boolean isEnableDispalyGroupPermissionUI() {
		return props().getProperty("security.permission_ui.group", true);
	}

	/**
	 * Defaults to false, so no prompt shows when the task queue is full unless it is enabled.
	 */
	public boolean isPromptTaskQueueFull() {
		return props().getProperty("task.queue.prompt_full", false);
	}

	public boolean isPromptActionQueueFull() {
		return props().getProperty("action.queue.prompt_full", false);
	}
}
