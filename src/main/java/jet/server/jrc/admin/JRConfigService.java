/*
 * Hands out the server's configuration by part through the ConfigService getters. Five parts are
 * built once per instance into final fields, so repeated calls on one JRConfigService return the
 * same objects and share whatever state those objects hold; the LDAP part is instead looked up
 * from UserDataToolkit on every call.
 */
package jet.server.jrc.admin;

import jet.server.api.admin.cfg.ConfigService;
import jet.server.api.admin.cfg.ConfigurationAdhocUpload;
import jet.server.api.admin.cfg.ConfigurationAdvanced;
import jet.server.api.admin.cfg.ConfigurationCache;
import jet.server.api.admin.cfg.ConfigurationCluster;
import jet.server.api.admin.cfg.ConfigurationLDAP;
import jet.server.api.admin.cfg.ConfigurationMail;
import jet.server.api.admin.cfg.ConfigurationPrecisionMapping;
import jet.server.api.admin.cfg.ConfigurationService;
import jet.server.jrc.security.UserDataToolkit;

/**
 * The configuration of the server, by part.
 */
public class JRConfigService implements ConfigService {

	/**
	 * Built once with this instance; each getter call returns this same object, so settings
	 * changed through it are seen by every later caller of this service.
	 */
	private final ConfigurationService service = new jet.server.jrserver.cfg.JRConfigurationService();

	public ConfigurationService getConfigurationService() {
		return service;
	}

	private final ConfigurationAdvanced advanced = new jet.server.jrserver.cfg.JRConfigurationAdvanced();

	public ConfigurationAdvanced getConfigurationAdvanced() {
		return advanced;
	}

	private final ConfigurationMail mail = new jet.server.jrserver.cfg.JRConfigurationMail();

	public ConfigurationMail getConfigurationMail() {
		return mail;
	}

	private final ConfigurationCache cache = new jet.server.jrserver.cfg.JRConfigurationCache();

	public ConfigurationCache getConfigurationCache() {
		return cache;
	}

	/** The LDAP server that checks users: the server's LDAP manager, made at its start. */
	public ConfigurationLDAP getConfigurationLDAP() {
		// Not held in a field: each call asks UserDataToolkit again, so callers see the toolkit's
		// current manager.
		return UserDataToolkit.getLdapManager();
	}

	public ConfigurationCluster getConfigurationCluster() {
		throw new UnsupportedOperationException("not written yet");
	}

	public ConfigurationAdhocUpload getConfigurationAdhocUpload() {
		throw new UnsupportedOperationException("not written yet");
	}

	private final ConfigurationPrecisionMapping precision = new jet.server.jrserver.cfg.JRConfigurationPrecisionMapping();

	public ConfigurationPrecisionMapping getConfigurationPrecisionMapping() {
		return precision;
	}
}
