package jet.dataengine8.core.queryengine.transform;

public interface JRExternalRunnerQueryInfo {

	Object getExternalObj();

	Object getSqlStatement();
}
