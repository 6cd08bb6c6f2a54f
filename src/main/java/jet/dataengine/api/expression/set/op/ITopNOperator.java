package jet.dataengine.api.expression.set.op;

public interface ITopNOperator {
}
