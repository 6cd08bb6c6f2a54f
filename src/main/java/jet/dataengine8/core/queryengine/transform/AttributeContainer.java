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
	/** The data fields added, in the order added. */
	private final List<DSDataField> dbFields = new ArrayList<DSDataField>();
	/** The parameters added, in the order added. */
	private final List<ParameterMapping> parameters = new ArrayList<ParameterMapping>();
	/** The other attributes added, in the order added. */
	private final List<JAttribute> attributes = new ArrayList<JAttribute>();
	private String[] displayMappingNames;
	private boolean isOOJDBC;
	private boolean prepareSelColIndexs;
	private int qlfOpt;
	private boolean userDefineSQLStatement;
	private FormulaMapping whereFormula;
	private IExpression whereFormulaExpression;

	public void add(DSDataField dSDataField) {
		dbFields.add(dSDataField);
	}

	public void add(ParameterMapping parameterMapping) {
		parameters.add(parameterMapping);
	}

	public void add(FormulaMapping formulaMapping) {
		functions.add(formulaMapping);
	}

	public void add(JAttribute jAttribute) {
		if (jAttribute instanceof DSDataField)
			dbFields.add((DSDataField) jAttribute);
		else
			attributes.add(jAttribute);
	}

	public void addRelationModelFromParse(String s, RdbRelationModel rdbRelationModel) {
		throw new UnsupportedOperationException("not written yet");
	}

	public JDSDataField[] getAllDBFields() {
		return dbFields.toArray(new JDSDataField[dbFields.size()]);
	}

	/** The data fields, then the other attributes, each in the order added. */
	public JAttribute[] getAllElements() {
		List<JAttribute> ret = new ArrayList<JAttribute>(dbFields);
		ret.addAll(attributes);
		return ret.toArray(new JAttribute[ret.size()]);
	}

	public FormulaMapping[] getAllFunctions() {
		return functions.toArray(new FormulaMapping[functions.size()]);
	}

	public String[] getDisplayMappingNames() {
		return displayMappingNames;
	}

	/** The data field or attribute of the (mapping) name in any case; null when there is none. */
	public JAttribute getElementByAliasName(String s) {
		for (JAttribute a : getAllElements())
			if (a.getAttributeName().equalsIgnoreCase(s))
				return a;
		return null;
	}

	/** The mapping names of the formulas added. */
	public String[] getOutputFunctionMappingNames() {
		String[] ret = new String[functions.size()];
		for (int i = 0; i < ret.length; i++)
			ret[i] = functions.get(i).getAliasName();
		return ret;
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

	/** True when a data field's mapping name is not its column's name, so the statement names it AS its mapping name. */
	public boolean useAsName() {
		for (DSDataField f : dbFields)
			if (f.getName() != null && !f.getName().equalsIgnoreCase(f.getAliasName()))
				return true;
		return false;
	}
}
