/*
 * Implemented by objects able to hand back the RptRenderer they currently use.
 */
package jet.report;

import jet.report.mode.common.RptRenderer;

public interface Renderable {

	RptRenderer getCurrentUsedRenderer();

}
