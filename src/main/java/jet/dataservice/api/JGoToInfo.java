package jet.dataservice.api;

public interface JGoToInfo {

	Object getGoToInfo();

	Object getJavaFormula();

	boolean isNeedReset();
}
