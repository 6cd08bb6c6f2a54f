/*
 * Lists a report result's sheets as a Vector and may throw RptServerException.
 */
package jet.server.api;

import java.util.Vector;

public interface RstResultInfo {
	public Vector getReportSheetInfos() throws RptServerException;
}
