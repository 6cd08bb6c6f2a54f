package jet.dataengine8.core.queryengine.transform;

public class FormulaEnvTools {

	public FormulaEnvTools(String[] s, FormulaFetcher4Universe formulaFetcherUniverse) {
		throw new UnsupportedOperationException("not written yet");
	}

	public String[] getAllNeedDbFieldMappingNames() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String[] getAllNeedFormulaMappingNames() {
		throw new UnsupportedOperationException("not written yet");
	}
}
