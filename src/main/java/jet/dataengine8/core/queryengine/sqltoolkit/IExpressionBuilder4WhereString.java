package jet.dataengine8.core.queryengine.sqltoolkit;

public class IExpressionBuilder4WhereString {

	public void getAllExpression() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void parser(DataEngineV8NameFinder dataEngineVNameFinder, String s) {
		throw new UnsupportedOperationException("not written yet");
	}
}
