package toolkit.db;

import java.util.Vector;

import jet.dataengine.api.expression.IExpression;

/**
 * A join of two tables of a parsed SQL query: a column of each compared by an operator, inner
 * or outer, in SQL-92 or older syntax.
 */
public class PsqlJoin implements java.io.Serializable {

	protected PsqlTable tableFrom;
	protected PsqlTable tableTo;
	protected PsqlColumn columnFrom;
	protected PsqlColumn columnTo;
	protected String operator;
	protected boolean sql92;
	protected int outerJoin;
	protected transient IExpression joinCondition;

	public PsqlJoin(Vector tables, PsqlTable tableFrom, PsqlTable tableTo, PsqlColumn columnFrom,
			PsqlColumn columnTo, String operator) {
		this.tableFrom = tableFrom;
		this.tableTo = tableTo;
		this.columnFrom = columnFrom;
		this.columnTo = columnTo;
		this.operator = operator;
	}

	public PsqlTable getTableFrom() {
		return tableFrom;
	}

	public PsqlTable getTableTo() {
		return tableTo;
	}

	public PsqlColumn getColumnFrom() {
		return columnFrom;
	}

	public PsqlColumn getColumnTo() {
		return columnTo;
	}

	public String getOperator() {
		return operator;
	}

	public boolean isSql92() {
		return sql92;
	}

	public void setSql92(boolean b) {
		sql92 = b;
	}

	/** The outer join kind: 0 inner. */
	public int getOuterJoin() {
		return outerJoin;
	}

	public void setOuterJoin(int kind) {
		outerJoin = kind;
	}

	public IExpression getJoinCondition() {
		return joinCondition;
	}

	public void setJoinCondition(IExpression condition) {
		joinCondition = condition;
	}
}
