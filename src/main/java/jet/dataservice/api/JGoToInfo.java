package jet.dataservice.api;

import jet.formula.JavaFormula;
import jet.rptservice.engine.infocenter.GoToInfo;

public interface JGoToInfo {

	GoToInfo getGoToInfo();

	JavaFormula getJavaFormula();

	boolean isNeedReset();
}
