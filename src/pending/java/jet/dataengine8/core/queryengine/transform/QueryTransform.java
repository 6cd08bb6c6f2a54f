package jet.dataengine8.core.queryengine.transform;

import java.util.Hashtable;
import jet.dataengine.api.query.SpecialFields;
import jet.dataengine8.query.DataSourceQuery;
import jet.formula.JavaFormula;
import jet.formula.ParamDesc;
import jet.universe.JetUConnection;
import jet.universe.JetUFormula;
import jet.universe.JetUJDBCConnection;
import jet.universe.JetUQueriable;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUUniverse;

public class QueryTransform {

	public static Object computeConstantFormulas(AttributeContainer attributeContainer, SpecialFields specialFields, JavaFormula javaFormula) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static Object createFormulaMapping(JetUFormula jetUFormula) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static Object createParameterMapping(JetUUniverse jetUUniverse, String s, JetUQueriable jetUQueriable, ParamDesc paramDesc) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static Object createRdbDataField(JetUResourceEntity jetUResourceEntity, Hashtable hashtable) {
		throw new UnsupportedOperationException("not written yet");
	}

	public JetUConnection getJetUConnection(JetUQueriable jetUQueriable) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static boolean isConstantFormula(JetUFormula jetUFormula) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static boolean isPass1Formula(JetUFormula jetUFormula) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object parseConnection(JetUJDBCConnection jetUJDBCConnection) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static Object solveSQL(DataSourceQuery dataSourceQuery, AttributeContainer attributeContainer, String s) {
		throw new UnsupportedOperationException("not written yet");
	}
}
