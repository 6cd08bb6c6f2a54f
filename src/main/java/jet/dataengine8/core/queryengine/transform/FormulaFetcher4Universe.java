package jet.dataengine8.core.queryengine.transform;

public class FormulaFetcher4Universe {
}
