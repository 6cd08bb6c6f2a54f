package jet.formula;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.Hashtable;

import jet.connect.DbBigInt;
import jet.connect.DbBit;
import jet.connect.DbChar;
import jet.connect.DbDate;
import jet.connect.DbDecimal;
import jet.connect.DbDouble;
import jet.connect.DbInteger;
import jet.connect.DbNumber;
import jet.connect.DbReal;
import jet.connect.DbSecurityContext;
import jet.connect.DbTime;
import jet.connect.DbValue;
import jet.connect.Record;
import jet.crosstab.CrosstabDataAdapter;
import jet.dataengine.api.Group;

/**
 * The base of the Java classes compiled from formulas: one method for each formula, and the
 * system variables, record, parameters and scopes the formulas read.
 */
public abstract class JavaFormula implements Cloneable {

	private DbInteger recordNumber = new DbInteger(0);
	private DbInteger pageNumber = new DbInteger(0);
	private DbInteger globalPageNumber = new DbInteger(0);
	private DbInteger totalRecords = new DbInteger(0);
	private DbInteger totalFetchedRecords = new DbInteger(0);
	private DbChar userName = new DbChar("");
	private DbDate fetchDate = new DbDate();
	private DbTime fetchTime = new DbTime();
	private DbDate printDate = new DbDate();
	private DbTime printTime = new DbTime();
	private DbDate modifiedDate;
	private DbTime modifiedTime;
	private String reportName;
	private String localLanguage;

	protected Record record;
	protected CrosstabDataAdapter crosstabRecord;
	protected Hashtable parameters;
	protected boolean noRecord;
	protected DbSecurityContext securityContext;
	protected Hashtable<String, String[]> nameMapping;
	protected Group aggObject;
	private IGlobalVariableScope[] scopes = new IGlobalVariableScope[2];

	public JavaFormula() {
	}

	/**
	 * A copy of the formula class to run apart from this one: it has its own system variable
	 * values and scope slots; the record, parameters and scopes set so far are shared.
	 */
	public Object clone() {
		JavaFormula f;
		try {
			f = (JavaFormula) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString());
		}
		f.recordNumber = (DbInteger) recordNumber.clone();
		f.pageNumber = (DbInteger) pageNumber.clone();
		f.globalPageNumber = (DbInteger) globalPageNumber.clone();
		f.totalRecords = (DbInteger) totalRecords.clone();
		f.totalFetchedRecords = (DbInteger) totalFetchedRecords.clone();
		f.userName = (DbChar) userName.clone();
		f.fetchDate = (DbDate) fetchDate.clone();
		f.fetchTime = (DbTime) fetchTime.clone();
		f.printDate = (DbDate) printDate.clone();
		f.printTime = (DbTime) printTime.clone();
		f.modifiedDate = modifiedDate == null ? null : (DbDate) modifiedDate.clone();
		f.modifiedTime = modifiedTime == null ? null : (DbTime) modifiedTime.clone();
		f.scopes = scopes.clone();
		return f;
	}

	public DbInteger __sys__RECORDNUMBER() {
		return recordNumber;
	}

	public void __sys__RECORDNUMBER(DbInteger v) {
		recordNumber = v;
	}

	public DbInteger __sys__PAGENUMBER() {
		return pageNumber;
	}

	public void __sys__PAGENUMBER(DbInteger v) {
		pageNumber = v;
	}

	public DbInteger __sys__GLOBALPAGENUMBER() {
		return globalPageNumber;
	}

	public void __sys__GLOBALPAGENUMBER(DbInteger v) {
		globalPageNumber = v;
	}

	public DbInteger __sys__TOTALRECORDS() {
		return totalRecords;
	}

	public void __sys__TOTALRECORDS(DbInteger v) {
		totalRecords = v;
	}

	public DbInteger __sys__TOTALFETCHEDRECORDS() {
		return totalFetchedRecords;
	}

	public void __sys__TOTALFETCHEDRECORDS(DbInteger v) {
		totalFetchedRecords = v;
	}

	public DbChar __sys__USERNAME() {
		return userName;
	}

	public void __sys__USERNAME(DbChar v) {
		userName = v;
	}

	public DbDate __sys__FETCHDATE() {
		return fetchDate;
	}

	public void __sys__FETCHDATE(DbDate v) {
		fetchDate = v;
	}

	public DbTime __sys__FETCHTIME() {
		return fetchTime;
	}

	public void __sys__FETCHTIME(DbTime v) {
		fetchTime = v;
	}

	public DbDate __sys__PRINTDATE() {
		return printDate;
	}

	public void __sys__PRINTDATE(DbDate v) {
		printDate = v;
	}

	public DbTime __sys__PRINTTIME() {
		return printTime;
	}

	public void __sys__PRINTTIME(DbTime v) {
		printTime = v;
	}

	/** The modified date of the report, null until set. */
	public DbDate __sys__MODIFIEDDATE() {
		return modifiedDate;
	}

	public void __sys__MODIFIEDDATE(DbDate v) {
		modifiedDate = v;
	}

	/** The modified time of the report, null until set. */
	public DbTime __sys__MODIFIEDTIME() {
		return modifiedTime;
	}

	public void __sys__MODIFIEDTIME(DbTime v) {
		modifiedTime = v;
	}

	public void REPORT_NAME(String name) {
		reportName = name;
	}

	public void LOCAL_LANGUAGE(String language) {
		localLanguage = language;
	}

	/** The record the formulas read their fields from. */
	public void setRecord(Record record) {
		this.record = record;
	}

	/** The crosstab cell data the formulas read their fields from. */
	public void setRecord(CrosstabDataAdapter record) {
		this.crosstabRecord = record;
	}

	/** The parameters' values (DbValue by upper-case name), as the engines' prepareJavaFormula hand them. */
	public void setParameters(Hashtable parameters) {
		this.parameters = parameters;
	}

	public void setNoRecord(boolean b) {
		noRecord = b;
	}

	public void setSecurityContext(DbSecurityContext context) {
		securityContext = context;
	}

	/** Formula names to the names of their methods. */
	public void setNameMapping(Hashtable<String, String[]> mapping) {
		nameMapping = mapping;
	}

	/** The group whose aggregations the summaries read. */
	public void setAggObject(Group group) {
		aggObject = group;
	}

	/** The scope of global variables: 0 report, 1 data container. */
	public IGlobalVariableScope getScope(int which) {
		return scopes[which];
	}

	public void setScope(int which, IGlobalVariableScope scope) {
		scopes[which] = scope;
	}

	protected boolean runningBursting;
	protected Object currentBurstingSchema;

	/** Whether the report runs with bursting. */
	public void setIsRunningBursting(boolean b) {
		runningBursting = b;
	}

	/** The bursting schema of the run. */
	public void setCurrentBurstingSchema(Object schema) {
		currentBurstingSchema = schema;
	}

	// What the methods of the compiled formulas call (see FormulatoJava). A null DbValue is a
	// null value: what is computed from it is null.

	/** The comparisons of compare. */
	protected static final int EQ = 0, NE = 1, LT = 2, LE = 3, GT = 4, GE = 5;

	/** The value of the field of the record, null when it is null or the record has no such field. */
	protected DbValue field(String name) {
		DbValue v = record != null ? record.getCell(name) : crosstabRecord != null ? crosstabRecord.getCell(name) : null;
		return v == null || v.isNull() ? null : v;
	}

	/** The aggregations of the formula computed, handed on by JetRptFormula.exec. */
	java.util.Vector aggregations;

	/**
	 * The value the group of the summaries (aggObject) computes for the aggregation of the formula
	 * computed, found by its function, field and full group name; null when it is null.
	 */
	protected DbValue agg(String function, String field, String fullGroupName) {
		for (int i = 0; aggregations != null && i < aggregations.size(); i++) {
			Aggregation a = (Aggregation) aggregations.elementAt(i);
			if (a.is(function, field, fullGroupName)) {
				DbValue v = aggObject.getAggValue(a.getAggDesc().calIndex);
				return v == null || v.isNull() ? null : v;
			}
		}
		throw new IllegalStateException(function + "(" + field + ") by " + fullGroupName + " is no aggregation of the formula");
	}

	/** The value of the parameter, null when it is null or not given. */
	protected DbValue param(String name) {
		DbValue v = parameters == null ? null : (DbValue) parameters.get(name.toUpperCase());
		return v == null || v.isNull() ? null : v;
	}

	/** 2 for a decimal, 1 for a floating number, 0 for an integral one. */
	private static int kind(DbValue v) {
		return v instanceof DbDecimal ? 2 : v instanceof DbDouble || v instanceof DbReal ? 1 : 0;
	}

	/** a op b for op + - * / %; null when either is null or a divisor is 0. */
	private static DbValue arithmetic(char op, DbValue a, DbValue b) {
		if (a == null || b == null)
			return null;
		DbNumber x = (DbNumber) a, y = (DbNumber) b;
		int k = Math.max(kind(a), kind(b));
		if (op == '/' && k == 0)
			k = 1;
		if ((op == '/' || op == '%') && y.doubleValue() == 0)
			return null;
		if (k == 2) {
			BigDecimal p = x.bigDecimalValue(), q = y.bigDecimalValue();
			return new DbDecimal(op == '+' ? p.add(q) : op == '-' ? p.subtract(q) : op == '*' ? p.multiply(q)
					: op == '/' ? p.divide(q, MathContext.DECIMAL64) : p.remainder(q));
		}
		if (k == 1) {
			double p = x.doubleValue(), q = y.doubleValue();
			return new DbDouble(op == '+' ? p + q : op == '-' ? p - q : op == '*' ? p * q : op == '/' ? p / q : p % q);
		}
		long p = x.longValue(), q = y.longValue();
		return new DbBigInt(op == '+' ? p + q : op == '-' ? p - q : op == '*' ? p * q : p % q);
	}

	protected static DbValue add(DbValue a, DbValue b) {
		return arithmetic('+', a, b);
	}

	protected static DbValue subtract(DbValue a, DbValue b) {
		return arithmetic('-', a, b);
	}

	protected static DbValue multiply(DbValue a, DbValue b) {
		return arithmetic('*', a, b);
	}

	protected static DbValue divide(DbValue a, DbValue b) {
		return arithmetic('/', a, b);
	}

	protected static DbValue remainder(DbValue a, DbValue b) {
		return arithmetic('%', a, b);
	}

	protected static DbValue negate(DbValue a) {
		return arithmetic('-', new DbBigInt(0), a);
	}

	/** The texts of a and b joined; a null value adds no text, two give null. */
	protected static DbValue concat(DbValue a, DbValue b) {
		if (a == null && b == null)
			return null;
		return new DbChar((a == null ? "" : a.toString()) + (b == null ? "" : b.toString()));
	}

	/** The comparison (EQ ... GE) of a and b, null when either is null. */
	protected static DbValue compare(int op, DbValue a, DbValue b) {
		if (a == null || b == null)
			return null;
		int c = a.compareTo(b);
		return new DbBit(op == EQ ? c == 0 : op == NE ? c != 0 : op == LT ? c < 0 : op == LE ? c <= 0 : op == GT ? c > 0 : c >= 0);
	}

	/** False when either is false, else null when either is null, else true. */
	protected static DbValue and(DbValue a, DbValue b) {
		if (a != null && !((DbBit) a).get() || b != null && !((DbBit) b).get())
			return new DbBit(false);
		return a == null || b == null ? null : new DbBit(true);
	}

	/** True when either is true, else null when either is null, else false. */
	protected static DbValue or(DbValue a, DbValue b) {
		if (a != null && ((DbBit) a).get() || b != null && ((DbBit) b).get())
			return new DbBit(true);
		return a == null || b == null ? null : new DbBit(false);
	}

	protected static DbValue not(DbValue a) {
		return a == null ? null : new DbBit(!((DbBit) a).get());
	}
}
