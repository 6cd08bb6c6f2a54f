package jet.dataengine8.core.queryengine.transform;

import com.mirevo.dataservice.api.expression.relational.IRelationExpression;
import jet.dataengine.api.query.SpecialFields;
import jet.dataengine8.core.queryengine.FetchMessage;
import jet.dataengine8.core.queryengine.atapter.QueryOption;
import jet.formula.JavaFormula;
import jet.connect.DbValue;

public class AQueryInfo {
	protected AttributeContainer attributeContainer;
	protected DbValue[] constantFormulaValues;

	public AttributeContainer getAttributeContainer() {
		return attributeContainer;
	}

	public DbValue[] getConstantFormulaValues() {
		return constantFormulaValues;
	}

	public FetchMessage getFetchMessage() {
		throw new UnsupportedOperationException("not written yet");
	}

	public JavaFormula getJavaFormula() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean getNeedSystemRefreshTime() {
		throw new UnsupportedOperationException("not written yet");
	}

	public QueryOption getOptions() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getRawDataId() {
		throw new UnsupportedOperationException("not written yet");
	}

	public IRelationExpression getRelationExpression() {
		throw new UnsupportedOperationException("not written yet");
	}

	public SpecialFields getSpecialFields() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getSqlStatement() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int queryInfoType() {
		throw new UnsupportedOperationException("not written yet");
	}
}
