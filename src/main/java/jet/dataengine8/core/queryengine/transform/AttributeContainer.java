package jet.dataengine8.core.queryengine.transform;

import com.mirevo.dataservice.api.schema.relational.JAttribute;
import com.mirevo.dataservice.api.schema.relational.datasource.JDSDataField;
import com.mirevo.dataservice.relational.datasource.FormulaMapping;
import com.mirevo.dataservice.relational.datasource.ParameterMapping;
import com.mirevo.dataservice.schema.relational.datasource.DSDataField;
import com.mirevo.dataservice.schema.relational.datasource.relational.RdbRelationModel;
import java.util.ArrayList;
import java.util.List;
import jet.dataengine.api.expression.IExpression;

public class AttributeContainer {
	/** The formula mappings added, in the order added. */
	private final List<FormulaMapping> functions = new ArrayList<FormulaMapping>();
	private String[] displayMappingNames;
	private boolean isOOJDBC;
	private boolean prepareSelColIndexs;
	private int qlfOpt;
	private boolean userDefineSQLStatement;
	private FormulaMapping whereFormula;
	private IExpression whereFormulaExpression;

	public void add(DSDataField dSDataField) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void add(ParameterMapping parameterMapping) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void add(FormulaMapping formulaMapping) {
		functions.add(formulaMapping);
	}

	public void add(JAttribute jAttribute) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void addRelationModelFromParse(String s, RdbRelationModel rdbRelationModel) {
		throw new UnsupportedOperationException("not written yet");
	}

	public JDSDataField[] getAllDBFields() {
		throw new UnsupportedOperationException("not written yet");
	}

	public JAttribute[] getAllElements() {
		throw new UnsupportedOperationException("not written yet");
	}

	public FormulaMapping[] getAllFunctions() {
		return functions.toArray(new FormulaMapping[functions.size()]);
	}

	public String[] getDisplayMappingNames() {
		return displayMappingNames;
	}

	public JAttribute getElementByAliasName(String s) {
		throw new UnsupportedOperationException("not written yet");
	}

	public String[] getOutputFunctionMappingNames() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isPrepareSelColIndexs() {
		return prepareSelColIndexs;
	}

	public boolean isUserDefineSQLStatement() {
		return userDefineSQLStatement;
	}

	public void setDisplayMappingNames(String[] s) {
		this.displayMappingNames = s;
	}

	public void setIsOOJDBC(boolean b) {
		this.isOOJDBC = b;
	}

	public void setPrepareSelColIndexs(boolean b) {
		this.prepareSelColIndexs = b;
	}

	public void setQlfOpt(int i) {
		this.qlfOpt = i;
	}

	public void setUserDefineSQLStatement(boolean b) {
		this.userDefineSQLStatement = b;
	}

	public void setWhereFormula(FormulaMapping formulaMapping) {
		this.whereFormula = formulaMapping;
	}

	public void setWhereFormulaExpression(IExpression iExpression) {
		this.whereFormulaExpression = iExpression;
	}

	public void updateColDescWithNonCutData() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean useAsName() {
		throw new UnsupportedOperationException("not written yet");
	}
}
