package jet.dataengine8.core.queryengine.transform;

public class FormulaEnvTools {

	public String getAllNeedDbFieldMappingNames() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getAllNeedFormulaMappingNames() {
		throw new UnsupportedOperationException("not written yet");
	}
}
