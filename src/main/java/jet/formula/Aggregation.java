package jet.formula;

import java.math.BigDecimal;
import java.util.HashSet;

import jet.connect.DbNumber;
import jet.connect.DbValue;
import jet.connect.Record;

/**
 * An aggregate (summary) computation over records: a function of a field, computed record by
 * record. The functions are those the catalog names (ignoring case): Count, DistinctCount, Sum,
 * Average, Maximum, Minimum, PopulationStdDev, PopulationVariance, StdDev and Variance. Null
 * values are left out, as in SQL.
 */
public class Aggregation implements Cloneable, java.io.Serializable {

	static final String[] FUNCTIONS = { "Count", "DistinctCount", "Sum", "Average", "Maximum", "Minimum",
			"PopulationStdDev", "PopulationVariance", "StdDev", "Variance" };

	protected AggDesc aggDesc = new AggDesc();

	/** The function, as spelled in FUNCTIONS. */
	private String function;
	/** The SQL type of the field, from the first record taken. */
	private int baseSqlType = java.sql.Types.NULL;
	private long count;
	private BigDecimal sum = BigDecimal.ZERO;
	/** Running mean and sum of squared deviations (Welford), for the deviations. */
	private double mean, m2;
	/** The least or greatest value so far. */
	private DbValue extreme;
	private HashSet distinct = new HashSet();

	public Aggregation() {
	}

	/** The aggregations computing the function of the field over the group. */
	public static Aggregation[] mapCode(String function, String field, String groupField, boolean bGlobal) {
		for (int i = 0; i < FUNCTIONS.length; i++) {
			if (FUNCTIONS[i].equalsIgnoreCase(function == null ? "" : function.trim())) {
				Aggregation agg = new Aggregation();
				agg.function = FUNCTIONS[i];
				agg.aggDesc.fieldname = field;
				agg.aggDesc.groupname = groupField;
				return new Aggregation[] { agg };
			}
		}
		throw new IllegalArgumentException("Unknown aggregate function: " + function);
	}

	/** A copy of the aggregation in its current state; the descriptor is shared. */
	public Object clone() {
		try {
			Aggregation a = (Aggregation) super.clone();
			a.distinct = (HashSet) distinct.clone();
			return a;
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString());
		}
	}

	public AggDesc getAggDesc() {
		return aggDesc;
	}

	/** True when the aggregation computes the function of the field over the (full) group. */
	boolean is(String function, String field, String fullGroupName) {
		return function.equals(this.function) && field.equals(aggDesc.fieldname)
				&& fullGroupName.equals(aggDesc.fullGroupName);
	}

	/** The function read back is the one spelled in FUNCTIONS, which the computation compares by identity. */
	private Object readResolve() {
		function = function.intern();
		return this;
	}

	/** Takes the record into the aggregation. */
	public void exec(Record record) {
		DbValue v = record.getCell(aggDesc.fieldname);
		if (baseSqlType == java.sql.Types.NULL)
			baseSqlType = v.getSqlType();
		if (v.isNull())
			return;
		count++;
		if (function == "DistinctCount")
			distinct.add(v.clone());
		else if (function == "Maximum" || function == "Minimum") {
			int c = extreme == null ? 0 : v.compareTo(extreme);
			if (extreme == null || (function == "Maximum" ? c > 0 : c < 0))
				extreme = (DbValue) v.clone();
		} else if (function != "Count") {
			BigDecimal b = ((DbNumber) v).bigDecimalValue();
			sum = sum.add(b);
			double d = b.doubleValue() - mean;
			mean += d / count;
			m2 += d * (b.doubleValue() - mean);
		}
	}

	/** The aggregated value; NULL where no value was taken (or fewer than two for StdDev, Variance). */
	public DbValue getValue() {
		if (function == "Maximum" || function == "Minimum") {
			DbValue ret = DbValue.makeDbValue(baseSqlType);
			ret.setValue(extreme);
			return ret;
		}
		int sqlType = function == "Count" || function == "DistinctCount" ? java.sql.Types.INTEGER
				: function == "Sum" ? com.mirevo.api.datatypes.Types.getFuncSqlType("sum", baseSqlType)
				: java.sql.Types.DOUBLE;
		DbValue ret = DbValue.makeDbValue(sqlType);
		Object o;
		if (function == "Count")
			o = Long.valueOf(count);
		else if (function == "DistinctCount")
			o = Integer.valueOf(distinct.size());
		else if (count == 0)
			o = null;
		else if (function == "Sum")
			o = sum.toString();
		else if (function == "Average")
			o = Double.valueOf(sum.divide(BigDecimal.valueOf(count), java.math.MathContext.DECIMAL128).doubleValue());
		else if (function.startsWith("Population"))
			o = Double.valueOf(function.endsWith("StdDev") ? Math.sqrt(m2 / count) : m2 / count);
		else if (count < 2)
			o = null;
		else
			o = Double.valueOf(function == "StdDev" ? Math.sqrt(m2 / (count - 1)) : m2 / (count - 1));
		ret.setValue(o == null ? null : o.toString());
		return ret;
	}
}
