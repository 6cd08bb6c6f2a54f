package jet.dataengine.api.expression;

/**
 * Tests on operator codes (see {@link OperatorTypes}).
 */
public class OperatorToolKit {

	/** True for the operators a plain SQL condition can't hold and the engine works out itself. */
	public static boolean isExtend(int type) {
		return (type & OperatorTypes.KIND_MASK) != OperatorTypes.CONDITION
				&& (type & OperatorTypes.KIND_MASK) != OperatorTypes.LOGIC;
	}

	public static boolean isConditionOp(int type) {
		return (type & OperatorTypes.KIND_MASK) == OperatorTypes.CONDITION;
	}

	public static boolean isLogicOp(int type) {
		return (type & OperatorTypes.KIND_MASK) == OperatorTypes.LOGIC;
	}

	public static boolean isBetween(int type) {
		return type == OperatorTypes.BETWEEN;
	}

	public static boolean isNotBetween(int type) {
		return type == OperatorTypes.NOT_BETWEEN;
	}

	public static boolean isNull(int type) {
		return type == OperatorTypes.ISNULL;
	}

	public static boolean isNotNull(int type) {
		return type == OperatorTypes.NOT_ISNULL;
	}

	public static boolean isNot(int type) {
		return type == OperatorTypes.NOT;
	}
}
