package jet.report.filter.variable;

import jet.controls.JetNumber;
import jet.controls.JetString;
import jet.report.filter.tuple.JetTupleExpression;

/**
 * A leaf of a filter: a field, constant, formula, parameter or list, with its name and the SQL
 * data type of its value.
 */
public abstract class JetVariableExpression extends JetTupleExpression {

	private JetString name = new JetString(this, "Name");

	private JetNumber dataType = new JetNumber(this, "DataType");

	public String getName() {
		return name.get();
	}

	public void setName(String name) {
		this.name.set(name);
	}

	public int getDataType() {
		return dataType.get();
	}

	public void setDataType(int dataType) {
		this.dataType.set(dataType);
	}
}
