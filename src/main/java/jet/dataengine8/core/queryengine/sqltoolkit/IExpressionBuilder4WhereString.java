package jet.dataengine8.core.queryengine.sqltoolkit;

public class IExpressionBuilder4WhereString {

	public IExpressionBuilder4WhereString(ResourceContainer resourceContainer) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void getAllExpression() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void parser(DataEngineV8NameFinder dataEngineVNameFinder, String s) {
		throw new UnsupportedOperationException("not written yet");
	}
}
