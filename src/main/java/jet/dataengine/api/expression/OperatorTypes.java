package jet.dataengine.api.expression;

/**
 * Codes of the operators of condition and logic expressions, with their names and their
 * engine text.
 * <p>
 * A code is built from three parts: the arity in the top nibble (1 single, 2 binary, 4 triple,
 * 8 multi), the kind in the next byte (0x13 condition, 0x15 logic) and a flag in the low bits.
 */
public class OperatorTypes {

	public static final int ISNULL = 0x11300001;
	public static final int NOT_ISNULL = 0x11300002;
	public static final int IN = 0x21300001;
	public static final int NOT_IN = 0x21300002;
	public static final int LIKE = 0x21300004;
	public static final int NOT_LIKE = 0x21300008;
	public static final int EQUALS = 0x21300010;
	public static final int NOT_EQUALS = 0x21300020;
	public static final int MORE_THAN = 0x21300040;
	public static final int MORE_THAN_EQUALS = 0x21300080;
	public static final int LESS_THAN = 0x21300100;
	public static final int LESS_THAN_EQUALS = 0x21300200;
	public static final int BETWEEN = 0x41300001;
	public static final int NOT_BETWEEN = 0x41300002;
	public static final int NOT = 0x11500001;
	public static final int AND = 0x81500002;
	public static final int OR = 0x81500004;

	static final int ARITY_MASK = 0xF0000000;
	static final int KIND_MASK = 0x0FF00000;
	static final int SINGLE = 0x10000000;
	static final int BINARY = 0x20000000;
	static final int TRIPLE = 0x40000000;
	static final int MULTI = 0x80000000;
	static final int CONDITION = 0x01300000;
	static final int LOGIC = 0x01500000;

	private static final int[] CODES = { ISNULL, NOT_ISNULL, IN, NOT_IN, LIKE, NOT_LIKE, EQUALS,
			NOT_EQUALS, MORE_THAN, MORE_THAN_EQUALS, LESS_THAN, LESS_THAN_EQUALS, BETWEEN,
			NOT_BETWEEN, NOT, AND, OR };
	private static final String[] NAMES = { "ISNULL", "NOT ISNULL", "IN", "NOT IN", "LIKE",
			"NOT LIKE", "EQUALS", "NOT EQUALS", "MORE THAN", "MORE THAN EQUALS", "LESS THAN",
			"LESS THAN EQUALS", "BETWEEN", "NOT BETWEEN", "NOT", "AND", "OR" };
	private static final String[] VALUES = { "is null", "is not null", "in", "not in", "like",
			"not like", "=", "<>", ">", ">=", "<", "<=", "between", "not between", "not", "and",
			"or" };

	private static int indexOf(int type) throws ConditionException {
		for (int i = 0; i < CODES.length; i++) {
			if (CODES[i] == type) {
				return i;
			}
		}
		throw new ConditionException("Unknown operator type: " + type);
	}

	/** Name of the operator, as "NOT EQUALS". */
	public static String getOpTypeName(int type) throws ConditionException {
		return NAMES[indexOf(type)];
	}

	/** Text of the operator in the engine's condition format, as "&lt;&gt;". */
	public static String getOpTypeValue(int type) throws ConditionException {
		return VALUES[indexOf(type)];
	}

	/** Code of the operator of the given name or engine text (case ignored), or -1. */
	public static int getOpType(String nameOrValue) {
		for (int i = 0; i < CODES.length; i++) {
			if (NAMES[i].equalsIgnoreCase(nameOrValue) || VALUES[i].equalsIgnoreCase(nameOrValue)) {
				return CODES[i];
			}
		}
		return -1;
	}
}
