package jet.dataengine8.core.queryengine.transform;

import com.mirevo.dataservice.api.expression.relational.IRelationExpression;
import java.util.TimeZone;
import jet.dataengine.api.query.SpecialFields;
import jet.formula.JavaFormula;

public class XMLDataSourceQueryInfo extends AQueryInfo {

	public String getDataSourceName() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getInstanceSource() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getQueryName() {
		throw new UnsupportedOperationException("not written yet");
	}

	public TimeZone getTimeZone() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getUniverse() {
		throw new UnsupportedOperationException("not written yet");
	}
}
