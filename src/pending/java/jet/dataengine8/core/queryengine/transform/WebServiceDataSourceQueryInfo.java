package jet.dataengine8.core.queryengine.transform;

import com.mirevo.dataservice.api.expression.relational.IRelationExpression;
import java.util.Hashtable;
import java.util.TimeZone;
import jet.dataengine.api.datasource.xml.XMLInstanceSource;
import jet.dataengine.api.query.SpecialFields;
import jet.dataengine8.core.queryengine.FetchMessage;
import org.w3c.dom.Element;

public class WebServiceDataSourceQueryInfo extends AQueryInfo {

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

	public Element[][] getInputElements() {
		throw new UnsupportedOperationException("not written yet");
	}

	public XMLInstanceSource[] getInstanceSource() {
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

	public void getRelationalSchemas() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Hashtable getSecurityInfos() {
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
