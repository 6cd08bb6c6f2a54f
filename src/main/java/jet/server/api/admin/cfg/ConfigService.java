/*
 * Hands out each part of the configuration as its own object: service, advanced, mail, cache,
 * LDAP, cluster, ad hoc upload, and precision mapping. Callers then reach one area at a time.
 */
package jet.server.api.admin.cfg;

/**
 * The configuration of the server, by part.
 */
public interface ConfigService {

	public ConfigurationService getConfigurationService();

	public ConfigurationAdvanced getConfigurationAdvanced();

	public ConfigurationMail getConfigurationMail();

	public ConfigurationCache getConfigurationCache();

	public ConfigurationLDAP getConfigurationLDAP();

	public ConfigurationCluster getConfigurationCluster();

	public ConfigurationAdhocUpload getConfigurationAdhocUpload();

	public ConfigurationPrecisionMapping getConfigurationPrecisionMapping();
}
