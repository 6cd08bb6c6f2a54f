package jet.dataengine.api.expression;

import jet.dataengine.api.expression.info.ISortInformationCollector;
import jet.dataengine.api.expression.info.ITopNInformation;
import jet.dataengine.api.expression.set.op.ITopNOperator;
import jet.dataengine.api.expression.tuple.op.IBinaryConditionOperator;
import jet.dataengine.api.expression.tuple.op.IBinaryLogicOperator;

public interface IOperatorFactory {

	IOperator createBinaryConditionOp(int i);

	IBinaryLogicOperator createBinaryLogicOp(int i);

	IBinaryConditionOperator createInOp();

	IOperator createMultiLogicOp(int i);

	Object createNotInOp();

	IOperator createNotOp();

	IOperator createSingleConsitionOp(int i);

	void createSortOp(ISortInformationCollector iSortInformationCollector);

	ITopNOperator createTopNOp(ITopNInformation iTopNInformation);

	IOperator createTripleConditionOp(int i);
}
