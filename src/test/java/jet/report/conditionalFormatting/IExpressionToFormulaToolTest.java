/*
 * Writes conditional-format condition trees as formula text through
 * IExpressionToFormulaTool.Expression2String and checks the exact strings. Each node is a dynamic
 * proxy that answers its getters from name/value pairs. Operators are proxies that return their
 * number from every method. Helpers build variable references, typed constants, special fields and
 * binary conditions. These are nested into OR, NOT, null-test, IN-list and NOT BETWEEN trees, plus
 * string constants holding quotes, and one bad left side that must throw.
 */
package jet.report.conditionalFormatting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import jet.dataengine.api.expression.ExpressionTypes;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.expression.OperatorTypes;
import jet.dataengine.api.expression.tuple.IBinaryBooleanExpression;
import jet.dataengine.api.expression.tuple.IMultiLogicExpression;
import jet.dataengine.api.expression.tuple.ISingleBooleanExpression;
import jet.dataengine.api.expression.tuple.ISingleLogicExpression;
import jet.dataengine.api.expression.tuple.ITripleTupleExpression;
import jet.dataengine.api.expression.tuple.op.ITupleOperator;
import jet.dataengine.api.expression.variable.IConstant;
import jet.dataengine.api.expression.variable.IVariableExpression;
import jet.dataengine.api.expression.variable.IVariableList;

import org.junit.jupiter.api.Test;

/** A conditional format's condition tree is written as formula text for the engine to compile. */
class IExpressionToFormulaToolTest {

	/** An expression node answering its getters from the given name/value pairs; setDataType is kept. */
	private static IExpression node(Class<?> kind, Object... values) {
		// Pairs are read two at a time as method name and return value, so an odd count would fail
		// on values[i + 1].
		Map<String, Object> m = new HashMap<String, Object>();
		for (int i = 0; i < values.length; i += 2)
			m.put((String) values[i], values[i + 1]);
		// isSpecialField defaults to false so a boolean getter never gets null, and getDataType
		// defaults to 0.
		m.putIfAbsent("isSpecialField", false);
		m.putIfAbsent("getDataType", 0);
		// A single-logic node also answers as a single boolean expression, since it carries one
		// sub-expression and an operator too.
		Class<?>[] kinds = kind == ISingleLogicExpression.class
				? new Class<?>[] { kind, ISingleBooleanExpression.class } : new Class<?>[] { kind };
		return (IExpression) Proxy.newProxyInstance(kind.getClassLoader(), kinds, (p, method, args) -> {
			// setDataType writes into the same map, so a later getDataType returns what the tool
			// set.
			if (method.getName().equals("setDataType")) {
				m.put("getDataType", args[0]);
				return null;
			}
			// A variable list is read by index and size from its "items" array; for [1,2,3] this
			// gives size 3 and the constants in order.
			if (method.getName().equals("getVariableExp"))
				return ((Object[]) m.get("items"))[(Integer) args[0]];
			if (method.getName().equals("size"))
				return ((Object[]) m.get("items")).length;
			if (method.getName().equals("toExpString"))
				return "node";
			return m.get(method.getName());
		});
	}

	private static ITupleOperator op(int type) {
		return (ITupleOperator) Proxy.newProxyInstance(ITupleOperator.class.getClassLoader(),
				new Class<?>[] { ITupleOperator.class }, (p, method, args) -> type);
	}

	/**
	 * A reference is written as @"name", as in @"a" in the expected text.
	 */
	private static IExpression ref(String name) {
		return node(IVariableExpression.class, "expressionType", ExpressionTypes.REFERENCE, "getName", name);
	}

	private static IExpression constant(String value, int dataType) {
		return node(IConstant.class, "expressionType", ExpressionTypes.CONSTANT, "getValue", value,
				"getName", value, "getDataType", dataType);
	}

	/**
	 * A special field is a constant flagged isSpecialField and is written bare, as in pagenumber.
	 */
	private static IExpression special(String name) {
		return node(IConstant.class, "expressionType", ExpressionTypes.CONSTANT, "getName", name,
				"isSpecialField", true);
	}

	private static IExpression binary(IExpression a, int op, IExpression b) {
		return node(IBinaryBooleanExpression.class, "expressionType", ExpressionTypes.BINARY_CONDITION,
				"getExpression1", a, "getExpression2", b, "getOperator", op(op));
	}

	private static String text(IExpression e) throws Exception {
		return IExpressionToFormulaTool.Expression2String(e, null, "ds", "q", null, 0, null);
	}

	@Test
	void writesConditionTreesAsFormulaText() throws Exception {
		IExpression list = node(IVariableList.class, "expressionType", ExpressionTypes.VARIABLE_LIST,
				"items", new Object[] { constant("1", 4), constant("2", 4), constant("3", 4) });
		IExpression notNull = node(ISingleBooleanExpression.class, "expressionType", ExpressionTypes.SINGLE_CONDITION,
				"getExpression", ref("b"), "getOperator", op(OperatorTypes.NOT_ISNULL));
		IExpression negated = node(ISingleLogicExpression.class, "expressionType", ExpressionTypes.SINGLE_LOGIC,
				"getExpression", binary(ref("a"), OperatorTypes.LESS_THAN_EQUALS, ref("b")),
				"getOperator", op(OperatorTypes.NOT));
		IExpression all = node(IMultiLogicExpression.class, "expressionType", ExpressionTypes.MULTI_LOGIC,
				"getOperator", op(OperatorTypes.OR), "getExpressions", new IExpression[] {
						binary(ref("a"), OperatorTypes.MORE_THAN, ref("b")),
						binary(special("pagenumber"), OperatorTypes.IN, list), notNull, negated });
		// OR joins the four parts with " || " inside "( … )". NOT_ISNULL becomes notnull(@"b"),
		// and NOT gives " !(…)", hence the double space after the last ||.
		assertEquals("( @\"a\" > @\"b\" || pagenumber in [1,2,3] || notnull(@\"b\") ||  !(@\"a\" <= @\"b\"))", text(all));

		IExpression between = node(ITripleTupleExpression.class, "expressionType", ExpressionTypes.TRIPLE_CONDITION,
				"getExpression1", ref("n"), "getExpression2", constant("1", 4), "getExpression3", constant("9", 4),
				"getOperator", op(OperatorTypes.NOT_BETWEEN));
		// NOT_BETWEEN is written as a negated between call whose two bounds are the second and
		// third expressions.
		assertEquals("!(@\"n\" between(1,9))", text(between));
	}

	@Test
	void typesTheRightSideOfSpecialFieldsAndQuotesStrings() throws Exception {
		// The constant typed 12 is written bare as 3, while "bob" typed 4 is put in double quotes.
		assertEquals("pagenumber > 3", text(binary(special("pagenumber"), OperatorTypes.MORE_THAN, constant("3", 12))));
		assertEquals("username == \"bob\"", text(binary(special("username"), OperatorTypes.EQUALS, constant("bob", 4))));
		// A string holding double quotes but no single quote is put in single quotes.
		assertEquals("username != 'say \"hi\"'",
				text(binary(special("username"), OperatorTypes.NOT_EQUALS, constant("say \"hi\"", 0))));
		// With both quote kinds present, the value is split at each double quote: "it's " + '"' +
		// "x" + '"' + "" rebuilds it's "x".
		assertEquals("username == \"it's \" + '\"' + \"x\" + '\"' + \"\"",
				text(binary(special("username"), OperatorTypes.EQUALS, constant("it's \"x\"", 0))));
		// a constant on the left of anything but a plain variable is refused
		assertThrows(RuntimeException.class,
				() -> text(binary(binary(ref("a"), OperatorTypes.EQUALS, ref("b")), OperatorTypes.EQUALS, constant("1", 4))));
	}
}
