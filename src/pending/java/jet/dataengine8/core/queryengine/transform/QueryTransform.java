package jet.dataengine8.core.queryengine.transform;

import com.mirevo.dataservice.relational.datasource.FormulaMapping;
import com.mirevo.dataservice.schema.relational.datasource.DSDataField;
import java.util.Hashtable;
import jet.dataengine8.query.DataSourceQuery;
import jet.universe.JetUFormula;
import jet.universe.JetUJDBCConnection;
import jet.universe.JetUResourceEntity;

public class QueryTransform {

	public static FormulaMapping createFormulaMapping(JetUFormula jetUFormula) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static DSDataField createRdbDataField(JetUResourceEntity jetUResourceEntity, Hashtable hashtable) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static boolean isConstantFormula(JetUFormula jetUFormula) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static boolean isPass1Formula(JetUFormula jetUFormula) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void parseConnection(JetUJDBCConnection jetUJDBCConnection) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static String solveSQL(DataSourceQuery dataSourceQuery, AttributeContainer attributeContainer, String s) {
		throw new UnsupportedOperationException("not written yet");
	}
}
