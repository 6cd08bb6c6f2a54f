package jet.dataengine8.core.queryengine.transform;

import com.mirevo.dataservice.api.expression.relational.IRelationExpression;
import java.util.TimeZone;
import jet.dataengine.api.query.SpecialFields;
import jet.dataengine8.core.queryengine.FetchMessage;

public class XMLDataSourceQueryInfo extends AQueryInfo {

	public AttributeContainer getAttributeContainer() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getConstantFormulaValues() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getDataSourceName() {
		throw new UnsupportedOperationException("not written yet");
	}

	public FetchMessage getFetchMessage() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getInstanceSource() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getJavaFormula() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean getNeedSystemRefreshTime() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getOptions() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getQueryName() {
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

	public Object getSqlStatement() {
		throw new UnsupportedOperationException("not written yet");
	}

	public TimeZone getTimeZone() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getUniverse() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int queryInfoType() {
		throw new UnsupportedOperationException("not written yet");
	}
}
