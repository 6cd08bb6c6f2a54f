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
import com.mirevo.api.datatypes.Types;
import com.mirevo.dataservice.schema.relational.datasource.relational.RdbDataField;
import com.mirevo.dataservice.schema.relational.datasource.relational.RdbConnection;
import jet.universe.JetUColumnField;
import jet.universe.JetUDBField;
import jet.universe.JetUFileQueryField;

public class QueryTransform {

	/** The values of the constant formulas of the container; none when it holds no constant formula. */
	public static DbValue[] computeConstantFormulas(AttributeContainer attributeContainer, SpecialFields specialFields, JavaFormula javaFormula) {
		for (FormulaMapping f : attributeContainer.getAllFunctions())
			if (isConstantFormula(f.getFormula()))
				throw new UnsupportedOperationException("not written yet");
		return new DbValue[0];
	}

	/** The mapping of the formula; null for no formula. */
	public static FormulaMapping createFormulaMapping(JetUFormula jetUFormula) {
		return jetUFormula == null ? null : new FormulaMapping(jetUFormula);
	}

	public static ParameterMapping createParameterMapping(JetUUniverse jetUUniverse, String s, JetUQueriable jetUQueriable, ParamDesc paramDesc) {
		return new ParameterMapping(paramDesc);
	}

	/**
	 * The data field of a database field of the catalog (a column of a query, file query or
	 * table), of the data engine type of its SQL type; null for another entity. A file query's
	 * field keeps its column index in the statement's records.
	 */
	public static DSDataField createRdbDataField(JetUResourceEntity jetUResourceEntity, Hashtable hashtable) {
		if (!(jetUResourceEntity instanceof JetUDBField) || !(jetUResourceEntity instanceof JetUColumnField))
			return null;
		JetUColumnField fld = (JetUColumnField) jetUResourceEntity;
		RdbDataField ret = new RdbDataField(fld.getResourceName(), fld.getFldName(), Types.sqlTypeToType(fld.getSqlType()),
				fld.getPrecision(), fld.getScale(), fld.isCurrency());
		if (fld instanceof JetUFileQueryField)
			ret.setFieldIndex(((JetUFileQueryField) fld).getColIndex());
		return ret;
	}

	/** The connection the queriable runs on: the one it belongs to, else its data source's. */
	public static JetUConnection getJetUConnection(JetUQueriable jetUQueriable) {
		for (Object p = jetUQueriable.getParent(); p instanceof jet.controls.JetObject; p = ((jet.controls.JetObject) p).getParent())
			if (p instanceof JetUConnection)
				return (JetUConnection) p;
		return jetUQueriable.getDatabase().getConnection();
	}

	/** Whether the formula's value is known before any record is read. */
	public static boolean isConstantFormula(JetUFormula jetUFormula) {
		return jetUFormula.isConstant();
	}

	/** Whether the formula is computed on each record in the first pass (ReportTools.getFormulaType). */
	public static boolean isPass1Formula(JetUFormula jetUFormula) {
		return jet.rptservice.util.ReportTools.getFormulaType(null, null, jetUFormula) == jet.rptservice.util.ReportTools.FORMULA_TYPE_RECORD_LEVER_PASS1;
	}

	/** The relational connection of the catalog's JDBC connection. */
	public static JRdbConnection parseConnection(JetUJDBCConnection jetUJDBCConnection) {
		return new RdbConnection(jetUJDBCConnection.getURL(), jetUJDBCConnection.getUID(), jetUJDBCConnection.getJdbcDriver());
	}

	public static String solveSQL(DataSourceQuery dataSourceQuery, AttributeContainer attributeContainer, String s) {
		throw new UnsupportedOperationException("not written yet");
	}
}
