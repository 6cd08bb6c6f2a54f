package jet.formula;

import java.io.PrintStream;
import java.util.Vector;

import jet.connect.DbColDesc;
import jet.exception.FormulaSyntaxErrorException;
import jet.formula.syntaxtree.FormulaSymbol;
import jet.formula.syntaxtree.SpecialVariable;

/**
 * Translates parsed formulas to the Java source of the formula class.
 * <p>
 * A formula is one expression, optionally written as "return expression;". It refers to a field,
 * another formula or a parameter by its name after '@' (quoted when it holds other characters
 * than letters, digits and '_': @"Unit Price"); it holds numbers, "texts" and true / false, the
 * operators + - * / % (+ also joins texts), the comparisons = == != &lt;&gt; &lt; &lt;= &gt; &gt;=,
 * and, or, not (&amp;&amp; || !), parentheses and the aggregate functions of a field over the groups of
 * a group-by field (Sum(@AMOUNT, @REGION), see aggregate). Each formula becomes a method of the formula class
 * (a JavaFormula) that gives its value, null when a value it needs is null.
 */
public class FormulatoJava {

	protected String className;
	protected PrintStream writer;

	/** The package of the formula classes. */
	static final String PACKAGE = "jet.formula.javaformula";

	private static final String[] COMPARISONS = { "==", "!=", "<>", "<=", ">=", "=", "<", ">" };
	private static final int[] COMPARISON_CODES = { JavaFormula.EQ, JavaFormula.NE, JavaFormula.NE, JavaFormula.LE,
			JavaFormula.GE, JavaFormula.EQ, JavaFormula.LT, JavaFormula.GT };

	private JetRptFormula formula;
	private FormulaInfo info;
	private String text;
	private int pos;

	/** A translator writing the class of the given name to the writer; a null writer only checks. */
	public FormulatoJava(String className, PrintStream writer) {
		this.className = className;
		this.writer = writer;
	}

	/** The name turned into a Java identifier. */
	public static String regulateName(String name) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			sb.append(i == 0 ? (Character.isJavaIdentifierStart(c) ? c : '_')
					: (Character.isJavaIdentifierPart(c) ? c : '_'));
		}
		return sb.length() == 0 ? "_" : sb.toString();
	}

	/** The method of the formula class that computes the formula of the given name. */
	static String methodName(String formulaName) {
		return "__fml__" + regulateName(formulaName.toUpperCase());
	}

	/** A typed piece of a formula: its formula type and the Java expression (a DbValue) of it. */
	private static class Expr {
		final int type;
		final String code;

		Expr(int type, String code) {
			this.type = type;
			this.code = code;
		}
	}

	/**
	 * Parses the expression of the formula, filling info with its type and the names it refers to;
	 * gives the Java expression that computes it in the formula class. Formulas it refers to are
	 * parsed first.
	 */
	String translate(JetRptFormula f, FormulaInfo info) throws FormulaSyntaxErrorException {
		this.formula = f;
		this.info = info;
		this.text = f.getExpression() == null ? "" : f.getExpression();
		this.pos = 0;
		f.syntaxTree = new FormulaSymbol(text);
		if (text.trim().length() == 0)
			throw error("the formula is empty");
		acceptWord("return");
		Expr e = or();
		accept(";");
		skipBlanks();
		if (pos < text.length())
			throw error("unexpected \"" + text.substring(pos) + "\"");
		info.formulatype = new SymbolInfo(f.getName(), null, e.type, 0, 0, 0, !info.refAggregation.isEmpty());
		if (!info.refAggregation.isEmpty())
			info.aggdesc = ((Aggregation) info.refAggregation.elementAt(0)).getAggDesc();
		return e.code;
	}

	/**
	 * Writes the formula class holding a method for each formula parsed right, and for each formula of their
	 * data source they refer to (a catalog formula named by a formula on the fly).
	 */
	void writeClass(Vector formulas) {
		writer.println("package " + PACKAGE + ";");
		writer.println();
		writer.println("import jet.connect.*;");
		writer.println();
		writer.println("public class " + className + " extends jet.formula.JavaFormula implements jet.formula.ExecutableJavaFormula {");
		formulas = new Vector(formulas);
		java.util.Set written = new java.util.HashSet();
		for (int i = 0; i < formulas.size(); i++) {
			JetRptFormula f = (JetRptFormula) formulas.elementAt(i);
			if (f.javaCode == null || !f.isParsedOK() || !written.add(methodName(f.getName())))
				continue;
			for (int j = 0; j < f.formulainfo.refFormula.size(); j++)
				formulas.add(f.getDataSource().getFormula((String) f.formulainfo.refFormula.elementAt(j)));
			writer.println();
			writer.println("\tpublic DbValue " + methodName(f.getName()) + "() {");
			writer.println("\t\treturn " + f.javaCode + ";");
			writer.println("\t}");
		}
		writer.println("}");
		writer.flush();
	}

	private FormulaSyntaxErrorException error(String what) {
		return error(what, pos);
	}

	private FormulaSyntaxErrorException error(String what, int at) {
		return new FormulaSyntaxErrorException(formula.getName(), "syntax error at " + (at + 1) + ": " + what);
	}

	/** The position of the next item. */
	private int next() {
		skipBlanks();
		return pos;
	}

	private void skipBlanks() {
		while (pos < text.length() && Character.isWhitespace(text.charAt(pos)))
			pos++;
	}

	private boolean accept(String op) {
		skipBlanks();
		if (text.startsWith(op, pos)) {
			pos += op.length();
			return true;
		}
		return false;
	}

	private boolean acceptWord(String word) {
		skipBlanks();
		int end = pos + word.length();
		if (text.regionMatches(true, pos, word, 0, word.length())
				&& (end >= text.length() || !Character.isJavaIdentifierPart(text.charAt(end)))) {
			pos = end;
			return true;
		}
		return false;
	}

	private static boolean isNumeric(int type) {
		return type == DataTypeDef.INTEGER || type == DataTypeDef.NUMBER || type == DataTypeDef.CURRENCY;
	}

	/** Refuses the operator at the position for the operand when not ok. */
	private void need(boolean ok, String op, Expr e, int at) throws FormulaSyntaxErrorException {
		if (!ok)
			throw error("\"" + op + "\" can't be applied to " + DataTypeDef.getName(e.type), at);
	}

	private Expr logic(Expr l, Expr r, String op, String method, int at) throws FormulaSyntaxErrorException {
		need(l.type == DataTypeDef.BOOLEAN, op, l, at);
		need(r.type == DataTypeDef.BOOLEAN, op, r, at);
		return new Expr(DataTypeDef.BOOLEAN, method + "(" + l.code + ", " + r.code + ")");
	}

	private Expr or() throws FormulaSyntaxErrorException {
		Expr e = and();
		for (int at = next(); accept("||") || acceptWord("or"); at = next())
			e = logic(e, and(), "or", "or", at);
		return e;
	}

	private Expr and() throws FormulaSyntaxErrorException {
		Expr e = not();
		for (int at = next(); accept("&&") || acceptWord("and"); at = next())
			e = logic(e, not(), "and", "and", at);
		return e;
	}

	private Expr not() throws FormulaSyntaxErrorException {
		int at = next();
		if ((text.startsWith("!", pos) && !text.startsWith("!=", pos) && accept("!")) || acceptWord("not")) {
			Expr e = not();
			need(e.type == DataTypeDef.BOOLEAN, "not", e, at);
			return new Expr(DataTypeDef.BOOLEAN, "not(" + e.code + ")");
		}
		return comparison();
	}

	private Expr comparison() throws FormulaSyntaxErrorException {
		Expr l = additive();
		int at = next();
		for (int i = 0; i < COMPARISONS.length; i++) {
			if (accept(COMPARISONS[i])) {
				Expr r = additive();
				if (!(isNumeric(l.type) && isNumeric(r.type)) && l.type != r.type)
					throw error("can't compare " + DataTypeDef.getName(l.type) + " with " + DataTypeDef.getName(r.type), at);
				return new Expr(DataTypeDef.BOOLEAN, "compare(" + COMPARISON_CODES[i] + ", " + l.code + ", " + r.code + ")");
			}
		}
		return l;
	}

	/** The type of an arithmetic result: Currency over Number over Integer. */
	private static int arithmeticType(Expr l, Expr r) {
		return Math.max(l.type, r.type);
	}

	private Expr additive() throws FormulaSyntaxErrorException {
		Expr e = multiplicative();
		while (true) {
			int at = next();
			if (accept("+")) {
				Expr r = multiplicative();
				if (e.type == DataTypeDef.STRING || r.type == DataTypeDef.STRING)
					e = new Expr(DataTypeDef.STRING, "concat(" + e.code + ", " + r.code + ")");
				else {
					need(isNumeric(e.type), "+", e, at);
					need(isNumeric(r.type), "+", r, at);
					e = new Expr(arithmeticType(e, r), "add(" + e.code + ", " + r.code + ")");
				}
			} else if (accept("-")) {
				Expr r = multiplicative();
				need(isNumeric(e.type), "-", e, at);
				need(isNumeric(r.type), "-", r, at);
				e = new Expr(arithmeticType(e, r), "subtract(" + e.code + ", " + r.code + ")");
			} else
				return e;
		}
	}

	private Expr multiplicative() throws FormulaSyntaxErrorException {
		Expr e = unary();
		while (true) {
			int at = next();
			String op = accept("*") ? "*" : accept("/") ? "/" : accept("%") ? "%" : null;
			if (op == null)
				return e;
			Expr r = unary();
			need(isNumeric(e.type), op, e, at);
			need(isNumeric(r.type), op, r, at);
			if ("*".equals(op))
				e = new Expr(arithmeticType(e, r), "multiply(" + e.code + ", " + r.code + ")");
			else if ("/".equals(op))
				e = new Expr(Math.max(DataTypeDef.NUMBER, arithmeticType(e, r)), "divide(" + e.code + ", " + r.code + ")");
			else
				e = new Expr(arithmeticType(e, r), "remainder(" + e.code + ", " + r.code + ")");
		}
	}

	private Expr unary() throws FormulaSyntaxErrorException {
		int at = next();
		if (accept("-")) {
			Expr e = unary();
			need(isNumeric(e.type), "-", e, at);
			return new Expr(e.type, "negate(" + e.code + ")");
		}
		if (accept("+"))
			return unary();
		return primary();
	}

	private Expr primary() throws FormulaSyntaxErrorException {
		skipBlanks();
		if (pos >= text.length())
			throw error("the formula ends too early");
		char c = text.charAt(pos);
		if (c == '(') {
			pos++;
			Expr e = or();
			if (!accept(")"))
				throw error("\")\" is missing");
			return e;
		}
		if (c == '@') {
			int at = pos++;
			String n = name();
			int end = pos;
			formula.syntaxTree.addSpecialVariable(new SpecialVariable(n), at, end);
			pos = at;
			Expr e = reference(n);
			pos = end;
			return e;
		}
		if (c == '"') {
			String s = quoted();
			return new Expr(DataTypeDef.STRING, "new DbChar(" + javaString(s) + ")");
		}
		if (Character.isDigit(c) || c == '.')
			return number();
		if (acceptWord("true"))
			return new Expr(DataTypeDef.BOOLEAN, "new DbBit(true)");
		if (acceptWord("false"))
			return new Expr(DataTypeDef.BOOLEAN, "new DbBit(false)");
		for (int i = 0; i < Aggregation.FUNCTIONS.length; i++) {
			int at = pos;
			if (acceptWord(Aggregation.FUNCTIONS[i]) && accept("("))
				return aggregate(Aggregation.FUNCTIONS[i], at);
			pos = at;
		}
		throw error("unexpected \"" + text.substring(pos) + "\"");
	}

	/**
	 * An aggregate function of a field or formula, over the groups of a group-by field or formula
	 * (over all records without one), the group-by field optionally with the key of its special
	 * function: Sum(@AMOUNT, @REGION), Count(@ID), Maximum(@DAY, @DAY, "key"). The formula
	 * becomes a summary: its value is the one the group it is computed for gives for the
	 * aggregation (JavaFormula.agg).
	 */
	private Expr aggregate(String function, int at) throws FormulaSyntaxErrorException {
		String field = aggregated();
		Expr e = reference(field);
		if (formula.getDataSource().getFormula(field) != null)
			field = field.toUpperCase(); // a formula's by the upper-case name the report engine keys its formulas under
		String group = "", fullGroup = "";
		int back = pos;
		// a dynamic summary's group-by is a step up from the group it is placed in (0 its own, -1
		// the one above: Sum(@AMOUNT, @"0")), which the engine resolves where it computes it
		boolean dynamic = accept(",") && accept("@") && name().matches("-?\\d+");
		pos = back;
		if (dynamic) {
			accept(",");
			accept("@");
			group = fullGroup = name();
		} else if (accept(",")) {
			group = aggregated();
			reference(group);
			fullGroup = group.toUpperCase();
			if (accept(",")) {
				skipBlanks();
				if (!text.startsWith("\"", pos))
					throw error("the special function of the group is missing");
				fullGroup += AggDesc.delim + quoted();
			}
		}
		if (!accept(")"))
			throw error("\")\" is missing");
		need(SumaryFuncs.justify(function, DataTypeDef.FmlToSql(e.type)), function, e, at);
		Aggregation agg = null;
		for (int i = 0; i < info.refAggregation.size() && agg == null; i++)
			if (((Aggregation) info.refAggregation.elementAt(i)).is(function, field, fullGroup))
				agg = (Aggregation) info.refAggregation.elementAt(i);
		if (agg == null) {
			agg = Aggregation.mapCode(function, field, group, false)[0];
			agg.aggDesc.fullGroupName = fullGroup;
			agg.aggDesc.dynamicSummary = dynamic;
			agg.aggDesc.onFml = formula.getDataSource().getFormula(field) != null;
			info.refAggregation.add(agg);
			// an aggregate over all records is of the report's level, which the engine names "REPORT"
			addOnce(info.GroupbyNames, fullGroup.length() > 0 ? fullGroup : "REPORT");
		}
		int type = "Count".equals(function) || "DistinctCount".equals(function) ? DataTypeDef.INTEGER
				: "Sum".equals(function) || "Maximum".equals(function) || "Minimum".equals(function) ? e.type
				: DataTypeDef.NUMBER;
		return new Expr(type, "agg(" + javaString(function) + ", " + javaString(field) + ", " + javaString(fullGroup) + ")");
	}

	/** The name of the field or formula after '@' that an aggregate function takes. */
	private String aggregated() throws FormulaSyntaxErrorException {
		int at = next();
		if (!accept("@"))
			throw error("a field or formula is missing");
		String n = name();
		formula.syntaxTree.addSpecialVariable(new SpecialVariable(n), at, pos);
		FormulaContainer container = formula.getDataSource();
		if (container == null || container.getFormula(n) == null && container.getDbSQLType(n) == null)
			throw error("@" + n + " is no field or formula", at);
		return n;
	}

	private String name() throws FormulaSyntaxErrorException {
		if (pos < text.length() && text.charAt(pos) == '"')
			return quoted();
		int start = pos;
		while (pos < text.length() && Character.isJavaIdentifierPart(text.charAt(pos)))
			pos++;
		if (start == pos)
			throw error("a name is missing after \"@\"");
		return text.substring(start, pos);
	}

	/** The text between double quotes at pos; a doubled quote stands for one quote. */
	private String quoted() throws FormulaSyntaxErrorException {
		StringBuffer sb = new StringBuffer();
		pos++;
		while (true) {
			if (pos >= text.length())
				throw error("the closing '\"' is missing");
			char c = text.charAt(pos++);
			if (c == '"') {
				if (pos < text.length() && text.charAt(pos) == '"') {
					sb.append('"');
					pos++;
				} else
					return sb.toString();
			} else
				sb.append(c);
		}
	}

	private Expr number() throws FormulaSyntaxErrorException {
		int start = pos;
		while (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.'))
			pos++;
		String n = text.substring(start, pos);
		try {
			if (n.indexOf('.') < 0) {
				long l = Long.parseLong(n);
				return new Expr(DataTypeDef.INTEGER, l <= Integer.MAX_VALUE ? "new DbInteger(" + l + ")" : "new DbBigInt(" + l + "L)");
			}
			return new Expr(DataTypeDef.NUMBER, "new DbDouble(" + Double.parseDouble(n) + ")");
		} catch (NumberFormatException e) {
			pos = start;
			throw error("\"" + n + "\" is not a number");
		}
	}

	/** A field, formula or parameter of the formula's data source, by its name. */
	private Expr reference(String name) throws FormulaSyntaxErrorException {
		FormulaContainer container = formula.getDataSource();
		JetRptFormula other = container == null ? null : container.getFormula(name);
		if (other != null) {
			if (other == formula || other.parsing)
				throw error("the formula refers to itself through @" + name);
			if (!other.parseStatus)
				other.parseFormula(new FormulatoJava(className, null));
			if (!other.isParsedOK())
				throw error("the formula @" + name + " has errors");
			// by the upper-case name the report engine keys its formulas under
			addOnce(info.refFormula, other.getName().toUpperCase());
			// a formula of a summary is a summary of the same aggregations
			for (int i = 0; i < other.formulainfo.refAggregation.size(); i++)
				if (!info.refAggregation.contains(other.formulainfo.refAggregation.elementAt(i)))
					info.refAggregation.add(other.formulainfo.refAggregation.elementAt(i));
			for (int i = 0; i < other.formulainfo.GroupbyNames.size(); i++)
				addOnce(info.GroupbyNames, (String) other.formulainfo.GroupbyNames.elementAt(i));
			return new Expr(other.formulainfo.formulatype.getDataType(), methodName(other.getName()) + "()");
		}
		DbColDesc field = container == null ? null : container.getDbSQLType(name);
		if (field != null) {
			addOnce(info.refDBfield, name);
			return new Expr(DataTypeDef.SqlToFml(field.getSqlType(), false), "field(" + javaString(name) + ")");
		}
		SymbolInfo param = null;
		try {
			param = container == null ? null : container.getParameterType(name);
		} catch (NullPointerException e) {
			// the containers fail on the type of a parameter they don't have
		}
		if (param != null) {
			addOnce(info.refParameter, name);
			return new Expr(param.getDataType(), "param(" + javaString(name) + ")");
		}
		throw error("@" + name + " is no field, formula or parameter");
	}

	private static void addOnce(Vector v, String name) {
		for (int i = 0; i < v.size(); i++)
			if (name.equalsIgnoreCase(String.valueOf(v.elementAt(i))))
				return;
		v.add(name);
	}

	private static String javaString(String s) {
		StringBuffer sb = new StringBuffer("\"");
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '"' || c == '\\')
				sb.append('\\').append(c);
			else if (c < ' ')
				sb.append(String.format("\\%03o", (int) c));
			else if (c > '~')
				sb.append(String.format("\\u%04x", (int) c));
			else
				sb.append(c);
		}
		return sb.append('"').toString();
	}
}
