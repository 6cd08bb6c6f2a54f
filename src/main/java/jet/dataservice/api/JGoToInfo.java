/*
 * Data info carrying a go-to target, a formula object and whether a reset is needed.
 */
package jet.dataservice.api;

import jet.formula.JavaFormula;
import jet.rptservice.engine.infocenter.GoToInfo;

public interface JGoToInfo extends JDataInfo {

	GoToInfo getGoToInfo();

	JavaFormula getJavaFormula();

	boolean isNeedReset();
}
