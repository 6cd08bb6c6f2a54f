package jet.dataengine.api.expression;

/**
 * Codes of the kinds of expressions.
 * <p>
 * Variable expressions have the bit 0x8000 and one bit for their kind. Tuple expressions have
 * the bit 0x100000, the boolean bit 0x1000, 1 for logic or 2 for condition, and their arity
 * (0x20000 single, 0x40000 binary, 0x80000 triple, 0x200000 multi). Set expressions have the
 * bit 0x400000, relation expressions the bit 0x800000.
 */
public class ExpressionTypes {

	public static final int VARIABLE = 0x8000;
	public static final int REFERENCE = 0x8001;
	public static final int CONSTANT = 0x8002;
	public static final int FORMULA = 0x8004;
	public static final int PARAMETER = 0x8008;
	public static final int VARIABLE_LIST = 0x8010;
	public static final int QUERYINFO_REFERENCE = 0x8020;
	public static final int UNCHECKED_VARIABLE = 0x8040;
	public static final int QUERYINFO_FORMULA = 0x8080;
	/** Calculated variables (arithmetic over variables): 0x8100 and the kinds below it. */
	public static final int CALCULATE = 0x8100;

	public static final int TUPLE = 0x100000;
	public static final int BOOLEAN = 0x1000;
	public static final int LOGIC = 0x1;
	public static final int CONDITION = 0x2;
	public static final int SINGLE = 0x20000;
	public static final int BINARY = 0x40000;
	public static final int TRIPLE = 0x80000;
	public static final int MULTI = 0x200000;

	public static final int SINGLE_LOGIC = TUPLE | SINGLE | BOOLEAN | LOGIC;
	public static final int SINGLE_CONDITION = TUPLE | SINGLE | BOOLEAN | CONDITION;
	public static final int BINARY_LOGIC = TUPLE | BINARY | BOOLEAN | LOGIC;
	public static final int BINARY_CONDITION = TUPLE | BINARY | BOOLEAN | CONDITION;
	public static final int TRIPLE_CONDITION = TUPLE | TRIPLE | BOOLEAN | CONDITION;
	public static final int MULTI_LOGIC = TUPLE | MULTI | BOOLEAN | LOGIC;
	public static final int UNCHECKED_MULTI = TUPLE | MULTI;

	public static final int SET = 0x400000;
	public static final int SORT = SET | 0x1;
	public static final int TOPN = SET | 0x2;

	public static final int RELATION = 0x800000;
	public static final int SINGLE_RELATION = RELATION | SINGLE;
	public static final int BINARY_RELATION = RELATION | BINARY;
	public static final int RELATION_MODEL = RELATION | 0x1;

	public static final int UNCHECKED = 0x10000;

	private static final int[] CODES = { REFERENCE, CONSTANT, FORMULA, PARAMETER, VARIABLE_LIST,
			QUERYINFO_REFERENCE, UNCHECKED_VARIABLE, QUERYINFO_FORMULA, CALCULATE, SINGLE_LOGIC,
			SINGLE_CONDITION, BINARY_LOGIC, BINARY_CONDITION, TRIPLE_CONDITION, MULTI_LOGIC,
			UNCHECKED_MULTI, SORT, TOPN, SINGLE_RELATION, BINARY_RELATION, RELATION_MODEL, UNCHECKED };
	private static final String[] NAMES = { "Reference", "Constant", "Formula", "Parameter",
			"VariableList", "QueryInfoReference", "UnCheckedVariable", "QueryInfoFormula", "Calculate",
			"SingleLogic", "SingleCondition", "BinaryLogic", "BinaryCondition", "TripleCondition",
			"MultiLogic", "UnCheckedMulti", "Sort", "TopN", "SingleRelation", "BinaryRelation",
			"RelationModel", "UnChecked" };

	/** Name of the kind of expression of the given code, or "Unknown(code)". */
	public static String getExpressionName(int type) {
		for (int i = 0; i < CODES.length; i++) {
			if (CODES[i] == type) {
				return NAMES[i];
			}
		}
		return "Unknown(" + type + ")";
	}
}
