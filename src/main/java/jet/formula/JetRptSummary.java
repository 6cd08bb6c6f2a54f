package jet.formula;

/**
 * A summary formula: an aggregate function of a field over a group.
 */
public class JetRptSummary extends JetRptFormula {

	public JetRptSummary() {
	}

	/** Sets the expression from the function, field and group-by field: Sum(@"AMOUNT", @"REGION"). */
	public void setExpression(String function, String field, String groupBy) {
		setExpression(function, field, groupBy, null);
	}

	/**
	 * Sets the expression from the function, field, group-by field and special function (the key
	 * of the special function of the group-by field): Sum(@"AMOUNT", @"DAY", "key"). Without a
	 * group-by field the function runs over all records.
	 */
	public void setExpression(String function, String field, String groupBy, String specFunction) {
		StringBuffer sb = new StringBuffer(String.valueOf(function)).append("(@").append(quote(field));
		if (groupBy != null && groupBy.length() > 0) {
			sb.append(", @").append(quote(groupBy));
			if (specFunction != null && specFunction.length() > 0)
				sb.append(", ").append(quote(specFunction));
		}
		setExpression(sb.append(')').toString());
	}

	/** The text in double quotes, a quote in it doubled. */
	private static String quote(String s) {
		return "\"" + String.valueOf(s).replace("\"", "\"\"") + "\"";
	}

	/**
	 * A summary made at run time (a dynamic summary, a measure's: ReportTools.buildRptFormula) is in
	 * no formula class: its value is its aggregation's, which the group the engine computes it for
	 * (aggObject) holds. The others run as any formula.
	 */
	public void exec(JavaFormula jf) {
		if (!(jf instanceof JavaFormulaContainer) || ((JavaFormulaContainer) jf).getHolder(FormulatoJava.methodName(getName())) != null) {
			super.exec(jf);
			return;
		}
		jet.connect.DbValue cell = jf.record != null ? jf.record.getCell(getName())
				: jf.crosstabRecord != null ? jf.crosstabRecord.getCell(getName()) : null;
		if (cell == null)
			return;
		jet.connect.DbValue v = jf.aggObject.getAggValue(formulainfo.aggdesc.calIndex);
		if (v == null || v.isNull())
			cell.setNull();
		else
			cell.set(v);
	}
}
