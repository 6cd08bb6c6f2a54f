package jet.dataengine8.core.queryengine.transform;

import com.mirevo.dataservice.relational.datasource.FormulaMapping;
import com.mirevo.dataservice.relational.datasource.ParameterMapping;
import com.mirevo.dataservice.schema.relational.datasource.DSDataField;
import java.util.Hashtable;
import jet.connect.DbValue;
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
import com.mirevo.dataservice.api.schema.relational.datasource.relational.JRdbConnection;

public class QueryTransform {

	public static DbValue[] computeConstantFormulas(AttributeContainer attributeContainer, SpecialFields specialFields, JavaFormula javaFormula) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static FormulaMapping createFormulaMapping(JetUFormula jetUFormula) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static ParameterMapping createParameterMapping(JetUUniverse jetUUniverse, String s, JetUQueriable jetUQueriable, ParamDesc paramDesc) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static DSDataField createRdbDataField(JetUResourceEntity jetUResourceEntity, Hashtable hashtable) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static JetUConnection getJetUConnection(JetUQueriable jetUQueriable) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Whether the formula's value is known before any record is read. */
	public static boolean isConstantFormula(JetUFormula jetUFormula) {
		return jetUFormula.isConstant();
	}

	public static boolean isPass1Formula(JetUFormula jetUFormula) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static JRdbConnection parseConnection(JetUJDBCConnection jetUJDBCConnection) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static String solveSQL(DataSourceQuery dataSourceQuery, AttributeContainer attributeContainer, String s) {
		throw new UnsupportedOperationException("not written yet");
	}
}
