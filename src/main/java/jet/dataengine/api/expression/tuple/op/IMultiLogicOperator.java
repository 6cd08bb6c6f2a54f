package jet.dataengine.api.expression.tuple.op;

import jet.dataengine.api.expression.IOperator;

public interface IMultiLogicOperator extends ITupleOperator {
}
