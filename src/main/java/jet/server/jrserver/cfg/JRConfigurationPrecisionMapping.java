package jet.server.jrserver.cfg;

import jet.server.api.admin.cfg.ConfigurationPrecisionMapping;

/**
 * The precision of each export format from the server's settings (bin/server.properties):
 * export.precision.&lt;export type&gt; (1 HTML, 2 PDF, 3 text, 4 Excel, 5 PostScript, 6 RTF, 7 XML),
 * 1 for the low precision, 0 (the default) for the high one.
 */
public class JRConfigurationPrecisionMapping implements ConfigurationPrecisionMapping {

	public int getPrecision(int exportType) {
		return jet.server.ServerEnv.getServerProps().getProperty("export.precision." + exportType, 0);
	}
}
