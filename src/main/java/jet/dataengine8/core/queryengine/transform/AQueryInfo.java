/*
 * Holds one raw data query's info: an attribute container, constant formula values, a fetch
 * message, a QueryOption and an int kind. The formula, refresh, id and special-field answers are
 * read live from the wrapped ARawDataQuery.
 */
package jet.dataengine8.core.queryengine.transform;

import com.mirevo.dataservice.api.expression.relational.IRelationExpression;
import jet.dataengine.api.query.SpecialFields;
import jet.dataengine8.core.queryengine.FetchMessage;
import jet.dataengine8.core.queryengine.atapter.QueryOption;
import jet.formula.JavaFormula;
import jet.connect.DbValue;
import jet.dataengine8.query.ARawDataQuery;

public class AQueryInfo {
	/**
	 * These fields are protected and have no setters here, so subclasses or same-package code must
	 * fill them before the getters return anything but null.
	 */
	protected AttributeContainer attributeContainer;
	protected DbValue[] constantFormulaValues;
	/** The query the info is of, its fetch message, its option and the kind of info. */
	protected ARawDataQuery query;
	protected FetchMessage fetchMessage;
	protected QueryOption options;
	protected int type;

	public AttributeContainer getAttributeContainer() {
		return attributeContainer;
	}

	public DbValue[] getConstantFormulaValues() {
		return constantFormulaValues;
	}

	public FetchMessage getFetchMessage() {
		return fetchMessage;
	}

	/**
	 * Asks query on every call; with query unset, this getter and the other query-backed getters
	 * throw NullPointerException.
	 */
	public JavaFormula getJavaFormula() {
		return query.getJavaFormula();
	}

	public boolean getNeedSystemRefreshTime() {
		return query.isNeedSystemRefreshTime();
	}

	public QueryOption getOptions() {
		return options;
	}

	public int getRawDataId() {
		return query.getRawDataId();
	}

	public IRelationExpression getRelationExpression() {
		throw new UnsupportedOperationException("not written yet");
	}

	public SpecialFields getSpecialFields() {
		return query.getSpecialFields();
	}

	public String getSqlStatement() {
		throw new UnsupportedOperationException("not written yet");
	}

	/**
	 * Zero until a subclass or package code sets type.
	 */
	public int queryInfoType() {
		return type;
	}
}
