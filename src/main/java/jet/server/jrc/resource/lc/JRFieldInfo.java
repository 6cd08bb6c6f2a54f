/*
 * A FieldInfo built from a catalog, a data source, a query and an array of paths.
 */
package jet.server.jrc.resource.lc;

import jet.server.api.lc.FieldInfo;

public class JRFieldInfo implements FieldInfo {

	public JRFieldInfo(String catalog, String datasource, String qry, String[] paths) {
		throw new UnsupportedOperationException("not written yet");
	}
}
