package jet.server.api.admin.cfg;

/**
 * The precision of the numbers of each export format.
 */
public interface ConfigurationPrecisionMapping {

	public int getPrecision(int exportType);
}
