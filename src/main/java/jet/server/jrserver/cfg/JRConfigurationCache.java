package jet.server.jrserver.cfg;

import java.util.Hashtable;

/**
 * The resources that the server loads into its cache at start, by the name given in the
 * configuration ("name-V&lt;n&gt;" for a version), with the real path each stands for.
 */
public class JRConfigurationCache {

	public static final Hashtable resources = new Hashtable();

	private JRConfigurationCache() {
	}
}
